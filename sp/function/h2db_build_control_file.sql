DECLARE
    v_tab  VARCHAR2(128)  := ?;
    v_own  VARCHAR2(128)  := ?;
    v_file VARCHAR2(1000) := ?;
    v_term VARCHAR2(100)  := ?;
    v_cols VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ',' || CHR(10) END || '    ' || c.column_name;
    END LOOP;
    ? := 'LOAD DATA' || CHR(10)
         || 'INFILE ' || CASE WHEN v_file = '*' THEN '*' ELSE '''' || v_file || '''' END || CHR(10)
         || 'APPEND INTO TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab || CHR(10)
         || 'FIELDS TERMINATED BY ' || CASE WHEN v_term = CHR(9) THEN 'X''09''' ELSE '''' || v_term || '''' END || CHR(10)
         || 'TRAILING NULLCOLS' || CHR(10) || '(' || CHR(10) || v_cols || CHR(10) || ')' || CHR(10);
END;
