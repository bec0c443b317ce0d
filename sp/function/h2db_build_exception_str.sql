DECLARE
    v_obj VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_str VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT 'v_' || column_name var_name, column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_obj AND nullable = 'N'
              UNION ALL
              SELECT argument_name, argument_name FROM all_arguments
               WHERE owner = v_own AND (object_name = v_obj OR package_name = v_obj)
                 AND data_level = 0 AND argument_name IS NOT NULL AND in_out LIKE 'IN%') LOOP
        v_str := v_str || 'IF ' || c.var_name || ' IS NULL THEN' || CHR(10)
                 || '    RAISE_APPLICATION_ERROR(-20001, ''' || v_obj || ': ' || c.column_name
                 || ' must not be null'');' || CHR(10) || 'END IF;' || CHR(10);
    END LOOP;
    ? := v_str;
END;
