DECLARE
    v_list    VARCHAR2(300) := ?;
    v_own     VARCHAR2(128) := ?;
    v_pprefix VARCHAR2(128) := ?;
    v_cprefix VARCHAR2(128) := ?;
    v_parent  VARCHAR2(128);
    v_child   VARCHAR2(128);
    v_cons    VARCHAR2(128);
    v_str     VARCHAR2(32767);
BEGIN
    v_parent := SUBSTR(v_list, 1, INSTR(v_list, ':') - 1);
    v_child  := SUBSTR(v_list, INSTR(v_list, ':') + 1);
    FOR j IN (SELECT f.constraint_name, fc.column_name fcol, pc.column_name pcol
                FROM all_constraints f, all_constraints p, all_cons_columns fc, all_cons_columns pc
               WHERE f.owner = v_own AND f.table_name = v_child AND f.constraint_type = 'R'
                 AND p.owner = f.r_owner AND p.constraint_name = f.r_constraint_name AND p.table_name = v_parent
                 AND fc.owner = f.owner AND fc.constraint_name = f.constraint_name
                 AND pc.owner = p.owner AND pc.constraint_name = p.constraint_name AND pc.position = fc.position
               ORDER BY f.constraint_name, fc.position) LOOP
        EXIT WHEN v_cons IS NOT NULL AND v_cons <> j.constraint_name;
        v_cons := j.constraint_name;
        v_str := v_str || CASE WHEN v_str IS NOT NULL THEN ' AND ' END
                 || v_cprefix || j.fcol || ' = ' || v_pprefix || j.pcol;
    END LOOP;
    ? := v_str;
END;
