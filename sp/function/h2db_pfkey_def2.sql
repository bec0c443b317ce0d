DECLARE
    v_tab   VARCHAR2(128) := ?;
    v_own   VARCHAR2(128) := ?;
    v_pkey  PLS_INTEGER   := ?;
    v_named PLS_INTEGER   := ?;
    v_cons  VARCHAR2(128);
    v_cols  VARCHAR2(32767);
BEGIN
    FOR k IN (SELECT p.constraint_name, cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_cons := k.constraint_name;
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ', ' END || k.column_name;
    END LOOP;
    IF v_pkey = 1 AND v_cols IS NOT NULL THEN
        ? := ', ' || CASE WHEN v_named = 1 THEN 'CONSTRAINT ' || v_cons || ' ' END
             || 'PRIMARY KEY (' || v_cols || ')';
    END IF;
END;
