DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_str VARCHAR2(32767);
BEGIN
    FOR k IN (SELECT cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_str := v_str || CASE WHEN v_str IS NULL THEN 'WHERE  ' ELSE CHR(10) || '  AND  ' END
                 || k.column_name || ' = :' || k.column_name;
    END LOOP;
    IF v_str IS NULL THEN
        FOR c IN (SELECT column_name FROM all_tab_columns
                   WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
            v_str := v_str || CASE WHEN v_str IS NULL THEN 'WHERE  ' ELSE CHR(10) || '  AND  ' END
                     || c.column_name || ' = :' || c.column_name;
        END LOOP;
    END IF;
    ? := v_str;
END;
