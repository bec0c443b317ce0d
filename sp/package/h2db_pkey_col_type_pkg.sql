DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
BEGIN
    OPEN ? FOR
        SELECT cc.column_name, t.data_type
          FROM all_constraints p, all_cons_columns cc, all_tab_columns t
         WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
           AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
           AND t.owner = p.owner AND t.table_name = p.table_name AND t.column_name = cc.column_name
         ORDER BY cc.position;
END;
