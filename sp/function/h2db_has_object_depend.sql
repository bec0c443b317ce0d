DECLARE
    v_obj VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_cnt PLS_INTEGER;
BEGIN
    SELECT COUNT(*) INTO v_cnt FROM all_dependencies
     WHERE (owner = v_own AND name = v_obj)
        OR (referenced_owner = v_own AND referenced_name = v_obj);
    ? := CASE WHEN v_cnt > 0 THEN 'YES' ELSE 'N' END;
END;
