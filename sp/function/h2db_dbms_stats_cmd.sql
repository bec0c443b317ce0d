DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
BEGIN
    ? := 'BEGIN' || CHR(10) || '    DBMS_STATS.GATHER_TABLE_STATS(ownname => ''' || v_own || ''', tabname => '''
         || v_tab || ''', cascade => TRUE);' || CHR(10) || 'END;' || CHR(10) || '/' || CHR(10);
END;
