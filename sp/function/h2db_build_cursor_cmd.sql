DECLARE
    v_tab  VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_name VARCHAR2(300);
    v_cols VARCHAR2(32767);
    v_out  VARCHAR2(32767);
BEGIN
    v_name := CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab;
    FOR c IN (SELECT column_name FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab ORDER BY column_id) LOOP
        v_cols := v_cols || CASE WHEN v_cols IS NULL THEN '        SELECT ' ELSE ',' || CHR(10) || '               ' END || c.column_name;
        v_out  := v_out || CASE WHEN v_out IS NULL THEN '        DBMS_OUTPUT.PUT_LINE(' ELSE ' || '', '' || ' END || 'r.' || c.column_name;
    END LOOP;
    IF v_cols IS NOT NULL THEN
        ? := 'DECLARE' || CHR(10) || '    CURSOR c_' || v_tab || ' IS' || CHR(10) || v_cols || CHR(10)
             || '          FROM ' || v_name || ';' || CHR(10) || 'BEGIN' || CHR(10)
             || '    FOR r IN c_' || v_tab || ' LOOP' || CHR(10) || v_out || ');' || CHR(10)
             || '    END LOOP;' || CHR(10) || 'END;' || CHR(10) || '/';
    END IF;
END;
