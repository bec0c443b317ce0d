DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_str VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
        v_str := v_str || CASE WHEN v_str IS NULL THEN 'SET    ' ELSE ',' || CHR(10) || '       ' END
                 || c.column_name || ' = :' || c.column_name;
    END LOOP;
    ? := v_str || CHR(10);
END;
