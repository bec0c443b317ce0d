DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_str VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT t.column_name FROM all_tab_columns t
               WHERE t.owner = v_own AND t.table_name = v_tab
                 AND NOT EXISTS (SELECT 1 FROM all_constraints p, all_cons_columns cc
                                  WHERE p.owner = t.owner AND p.table_name = t.table_name
                                    AND p.constraint_type = 'P' AND cc.owner = p.owner
                                    AND cc.constraint_name = p.constraint_name
                                    AND cc.column_name = t.column_name)
               ORDER BY t.column_id) LOOP
        v_str := v_str || CASE WHEN v_str IS NULL THEN 'SET    ' ELSE ',' || CHR(10) || '       ' END
                 || c.column_name || ' = :' || c.column_name;
    END LOOP;
    ? := v_str || CHR(10);
END;
