DECLARE
    v_tab   VARCHAR2(128) := ?;
    v_own   VARCHAR2(128) := ?;
    v_order PLS_INTEGER   := ?;
    v_str   VARCHAR2(32767);
    v_where VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT table_name, column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name IN (v_tab, UPPER(v_tab))
               ORDER BY DECODE(v_order, 1, column_name), column_id) LOOP
        v_str := v_str || CASE WHEN v_str IS NULL THEN 'SELECT ' ELSE ',' || CHR(10) || '       ' END || c.column_name;
        v_tab := c.table_name;
    END LOOP;
    FOR k IN (SELECT cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_where := v_where || CASE WHEN v_where IS NULL THEN ' WHERE ' ELSE CHR(10) || '   AND ' END
                   || k.column_name || ' = :' || k.column_name;
    END LOOP;
    IF v_str IS NOT NULL THEN
        v_str := v_str || CHR(10) || '  FROM ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab
                 || CASE WHEN v_where IS NOT NULL THEN CHR(10) || v_where END;
    END IF;
    ? := v_str;
END;
