DECLARE
    v_tab     VARCHAR2(128) := ?;
    v_own     VARCHAR2(128) := ?;
    v_storage PLS_INTEGER   := ?;
    v_space   PLS_INTEGER   := ?;
    v_cols    VARCHAR2(4000);
    v_str     VARCHAR2(32767);
BEGIN
    FOR i IN (SELECT owner, index_name, index_type, table_name, uniqueness, tablespace_name, initial_extent, next_extent
                FROM all_indexes
               WHERE owner = v_own AND table_name = v_tab AND index_type NOT LIKE 'LOB%'
                 AND index_name NOT IN (SELECT NVL(index_name, ' ') FROM all_constraints
                                         WHERE owner = v_own AND constraint_type IN ('P', 'U'))
               ORDER BY index_name) LOOP
        v_cols := NULL;
        FOR c IN (SELECT c.column_name, c.descend, e.column_expression FROM all_ind_columns c, all_ind_expressions e
                   WHERE c.index_owner = i.owner AND c.index_name = i.index_name
                     AND e.index_owner(+) = c.index_owner AND e.index_name(+) = c.index_name
                     AND e.column_position(+) = c.column_position
                   ORDER BY c.column_position) LOOP
            v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ', ' END || NVL(c.column_expression, c.column_name)
                      || CASE WHEN c.descend = 'DESC' THEN ' DESC' END;
        END LOOP;
        v_str := v_str || 'CREATE ' || CASE WHEN i.uniqueness = 'UNIQUE' THEN 'UNIQUE ' END
                 || CASE WHEN i.index_type LIKE '%BITMAP' THEN 'BITMAP ' END || 'INDEX '
                 || i.index_name || ' ON ' || i.table_name || ' (' || v_cols || ')'
                 || CASE WHEN v_space = 1 AND i.tablespace_name IS NOT NULL THEN CHR(10) || 'TABLESPACE ' || i.tablespace_name END
                 || CASE WHEN v_storage = 1 AND i.initial_extent IS NOT NULL THEN CHR(10) || 'STORAGE (INITIAL '
                         || i.initial_extent || CASE WHEN i.next_extent IS NOT NULL THEN ' NEXT ' || i.next_extent END || ')' END
                 || CHR(10) || '/' || CHR(10);
    END LOOP;
    ? := v_str;
END;
