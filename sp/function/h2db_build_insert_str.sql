DECLARE
    v_tab  VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_cols VARCHAR2(32767);
    v_vals VARCHAR2(32767);
BEGIN
    FOR c IN (SELECT column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
        v_cols := v_cols || CASE WHEN v_cols IS NULL THEN '       (' ELSE ',' || CHR(10) || '        ' END || c.column_name;
        v_vals := v_vals || CASE WHEN v_vals IS NULL THEN 'VALUES (' ELSE ',' || CHR(10) || '        ' END || ':' || c.column_name;
    END LOOP;
    IF v_cols IS NOT NULL THEN
        ? := 'INSERT INTO ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab || CHR(10)
             || v_cols || ')' || CHR(10) || v_vals || ')';
    END IF;
END;
