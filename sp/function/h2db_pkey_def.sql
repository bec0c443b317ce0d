DECLARE
    v_tab  VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_cols VARCHAR2(32767);
BEGIN
    FOR k IN (SELECT cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ', ' END || k.column_name;
    END LOOP;
    IF v_cols IS NOT NULL THEN
        ? := 'PRIMARY KEY (' || v_cols || ')';
    END IF;
END;
