DECLARE
    v_clu     VARCHAR2(128) := ?;
    v_own     VARCHAR2(128) := ?;
    v_order   PLS_INTEGER   := ?;
    v_index   PLS_INTEGER   := ?;
    v_storage PLS_INTEGER   := ?;
    v_space   PLS_INTEGER   := ?;
    v_cols    VARCHAR2(32767);
    v_str     VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT column_name, data_type, data_length, data_precision, data_scale, char_length
                FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_clu
               ORDER BY column_id) LOOP
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ',' || CHR(10) END || '    ' || c.column_name || ' ' || CASE
            WHEN c.data_type IN ('VARCHAR2', 'CHAR', 'NVARCHAR2', 'NCHAR') THEN c.data_type || '(' || c.char_length || ')'
            WHEN c.data_type = 'RAW' THEN c.data_type || '(' || c.data_length || ')'
            WHEN c.data_type = 'NUMBER' AND c.data_precision IS NOT NULL THEN
                'NUMBER(' || c.data_precision || CASE WHEN c.data_scale > 0 THEN ',' || c.data_scale END || ')'
            ELSE c.data_type END;
    END LOOP;
    FOR k IN (SELECT cluster_type, key_size, hashkeys, tablespace_name, pct_free, ini_trans, initial_extent, next_extent
                FROM all_clusters WHERE owner = v_own AND cluster_name = v_clu) LOOP
        v_str := 'CREATE CLUSTER ' || v_clu || CHR(10) || '(' || CHR(10) || v_cols || CHR(10) || ')'
                 || CASE WHEN k.key_size IS NOT NULL THEN CHR(10) || 'SIZE ' || k.key_size END
                 || CASE WHEN k.cluster_type = 'HASH' THEN CHR(10) || 'HASHKEYS ' || k.hashkeys END
                 || CASE WHEN v_space = 1 AND k.tablespace_name IS NOT NULL THEN CHR(10) || 'TABLESPACE ' || k.tablespace_name END
                 || CASE WHEN v_storage = 1 AND k.initial_extent IS NOT NULL THEN CHR(10) || 'PCTFREE ' || k.pct_free
                         || ' INITRANS ' || k.ini_trans || CHR(10) || 'STORAGE (INITIAL ' || k.initial_extent
                         || CASE WHEN k.next_extent IS NOT NULL THEN ' NEXT ' || k.next_extent END || ')' END
                 || CHR(10) || '/' || CHR(10);
    END LOOP;
    IF v_index = 1 THEN
        FOR i IN (SELECT index_name, tablespace_name FROM all_indexes
                   WHERE owner = v_own AND table_name = v_clu AND table_type = 'CLUSTER' ORDER BY index_name) LOOP
            v_str := v_str || 'CREATE INDEX ' || i.index_name || ' ON CLUSTER ' || v_clu
                     || CASE WHEN v_space = 1 AND i.tablespace_name IS NOT NULL THEN CHR(10) || 'TABLESPACE ' || i.tablespace_name END
                     || CHR(10) || '/' || CHR(10);
        END LOOP;
    END IF;
    ? := v_str;
    ? := NULL;
    ? := NULL;
    ? := NULL;
    ? := NULL;
    ? := NULL;
    ? := NULL;
    ? := NULL;
    ? := NULL;
    ? := NULL;
END;
