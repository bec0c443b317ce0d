DECLARE
    v_tab   VARCHAR2(128) := ?;
    v_own   VARCHAR2(128) := ?;
    v_name  VARCHAR2(300);
    v_decl  VARCHAR2(32767);
    v_cols  VARCHAR2(32767);
    v_into  VARCHAR2(32767);
    v_where VARCHAR2(32767);
BEGIN
    v_name := CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab;
    FOR c IN (SELECT column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
        v_decl := v_decl || '    v_' || c.column_name || '  ' || v_name || '.' || c.column_name || '%TYPE;' || CHR(10);
        v_cols := v_cols || CASE WHEN v_cols IS NULL THEN '    SELECT ' ELSE ',' || CHR(10) || '           ' END || c.column_name;
        v_into := v_into || CASE WHEN v_into IS NULL THEN '      INTO ' ELSE ',' || CHR(10) || '           ' END || 'v_' || c.column_name;
    END LOOP;
    FOR k IN (SELECT cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_where := v_where || CASE WHEN v_where IS NULL THEN '     WHERE ' ELSE CHR(10) || '       AND ' END
                   || k.column_name || ' = v_' || k.column_name;
    END LOOP;
    IF v_cols IS NOT NULL THEN
        ? := 'DECLARE' || CHR(10) || v_decl || 'BEGIN' || CHR(10) || v_cols || CHR(10) || v_into || CHR(10)
             || '      FROM ' || v_name || CASE WHEN v_where IS NOT NULL THEN CHR(10) || v_where END || ';' || CHR(10)
             || 'END;' || CHR(10) || '/';
    END IF;
END;
