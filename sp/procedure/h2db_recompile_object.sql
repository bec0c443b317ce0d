BEGIN
    DBMS_UTILITY.COMPILE_SCHEMA(schema => ?, compile_all => FALSE);
END;
