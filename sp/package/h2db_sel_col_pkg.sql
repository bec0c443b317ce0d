DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
BEGIN
    OPEN ? FOR
        SELECT t.column_name,
               CASE
                   WHEN t.data_type IN ('VARCHAR2', 'CHAR', 'NVARCHAR2', 'NCHAR') THEN
                       t.data_type || '(' || t.char_length
                       || CASE WHEN t.char_used = 'C' AND t.data_type IN ('VARCHAR2', 'CHAR') THEN ' CHAR' END || ')'
                   WHEN t.data_type = 'RAW' THEN t.data_type || '(' || t.data_length || ')'
                   WHEN t.data_type = 'NUMBER' AND t.data_precision IS NOT NULL THEN
                       'NUMBER(' || t.data_precision || CASE WHEN t.data_scale > 0 THEN ',' || t.data_scale END || ')'
                   ELSE t.data_type END,
               CASE WHEN t.nullable = 'N' THEN ' NOT NULL' ELSE ' NULL' END,
               NVL((SELECT MAX(c.search_condition_vc) FROM all_constraints c, all_cons_columns cc
                     WHERE c.owner = t.owner AND c.table_name = t.table_name AND c.constraint_type = 'C'
                       AND cc.owner = c.owner AND cc.constraint_name = c.constraint_name
                       AND cc.column_name = t.column_name
                       AND c.search_condition_vc NOT LIKE '%IS NOT NULL'), 'IS NOT NULL')
          FROM all_tab_columns t
         WHERE t.owner = v_own AND t.table_name = v_tab
         ORDER BY t.column_id;
END;
