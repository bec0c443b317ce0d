DECLARE
    v_obj VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
BEGIN
    OPEN ? FOR
        SELECT name, type, referenced_name, referenced_type
          FROM all_dependencies
         WHERE owner = v_own AND referenced_owner = v_own
           AND (name = v_obj OR referenced_name = v_obj)
         ORDER BY name, referenced_name;
END;
