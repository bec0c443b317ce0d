DECLARE
    v_idx     VARCHAR2(128) := ?;
    v_own     VARCHAR2(128) := ?;
    v_storage PLS_INTEGER   := ?;
    v_space   PLS_INTEGER   := ?;
    v_str     VARCHAR2(32767);
BEGIN
    FOR i IN (SELECT index_name, table_name, tablespace_name, initial_extent, next_extent
                FROM all_indexes
               WHERE owner = v_own AND index_name = v_idx AND table_type = 'CLUSTER'
               ORDER BY index_name) LOOP
        v_str := v_str || 'CREATE INDEX ' || i.index_name || ' ON CLUSTER ' || i.table_name
                 || CASE WHEN v_space = 1 AND i.tablespace_name IS NOT NULL THEN CHR(10) || 'TABLESPACE ' || i.tablespace_name END
                 || CASE WHEN v_storage = 1 AND i.initial_extent IS NOT NULL THEN CHR(10) || 'STORAGE (INITIAL '
                         || i.initial_extent || CASE WHEN i.next_extent IS NOT NULL THEN ' NEXT ' || i.next_extent END || ')' END
                 || CHR(10) || '/' || CHR(10);
    END LOOP;
    ? := v_str;
END;
