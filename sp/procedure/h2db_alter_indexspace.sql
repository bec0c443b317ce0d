DECLARE
    v_ts  VARCHAR2(128) := DBMS_ASSERT.SIMPLE_SQL_NAME(?);
    v_own VARCHAR2(128) := ?;
BEGIN
    FOR i IN (SELECT index_name FROM all_indexes
               WHERE owner = v_own AND index_type IN ('NORMAL', 'NORMAL/REV', 'BITMAP', 'FUNCTION-BASED NORMAL')
                 AND partitioned = 'NO' AND temporary = 'N' AND NVL(tablespace_name, ' ') <> v_ts) LOOP
        EXECUTE IMMEDIATE 'ALTER INDEX ' || DBMS_ASSERT.ENQUOTE_NAME(v_own, FALSE) || '.'
                          || DBMS_ASSERT.ENQUOTE_NAME(i.index_name, FALSE) || ' REBUILD TABLESPACE ' || v_ts;
    END LOOP;
END;
