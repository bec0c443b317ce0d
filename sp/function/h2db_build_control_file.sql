DECLARE
    v_tab  VARCHAR2(128)  := ?;
    v_own  VARCHAR2(128)  := ?;
    v_file VARCHAR2(1000) := ?;
    v_term VARCHAR2(100)  := ?;
    v_cols VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT column_name, data_type, data_length FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ',' || CHR(10) END || '    ' || c.column_name || CASE
            WHEN c.data_type = 'DATE' THEN ' DATE "YYYY-MM-DD HH24:MI:SS"'
            WHEN c.data_type LIKE 'TIMESTAMP(_)' THEN ' TIMESTAMP "YYYY-MM-DD HH24:MI:SS"'
            WHEN c.data_type LIKE '%CHAR%' AND c.data_length > 255 THEN ' CHAR(' || c.data_length || ')' END;
    END LOOP;
    ? := 'LOAD DATA' || CHR(10)
         || 'INFILE ' || CASE WHEN v_file = '*' THEN '*' ELSE '''' || v_file || '''' END || CHR(10)
         || 'APPEND INTO TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab || CHR(10)
         || 'FIELDS TERMINATED BY ' || CASE WHEN v_term IN (CHR(9), '\t', 'tab') THEN 'X''09''' ELSE '''' || v_term || '''' END
         || CASE WHEN v_term = ',' THEN ' OPTIONALLY ENCLOSED BY ''"''' END || CHR(10)
         || 'TRAILING NULLCOLS' || CHR(10) || '(' || CHR(10) || v_cols || CHR(10) || ')' || CHR(10);
END;
