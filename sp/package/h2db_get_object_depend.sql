DECLARE
    v_obj VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
BEGIN
    OPEN ? FOR
        SELECT name || ' (' || type || ')' || ' depends on  '
               || CASE WHEN referenced_owner <> owner THEN referenced_owner || '.' END
               || referenced_name || ' (' || referenced_type || ')' || CHR(10)
          FROM all_dependencies
         WHERE owner = v_own AND (v_obj = '*' OR name = v_obj OR referenced_name = v_obj)
         ORDER BY name, referenced_owner, referenced_name;
END;
