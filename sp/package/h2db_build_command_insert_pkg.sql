DECLARE
    v_tab   VARCHAR2(128) := ?;
    v_own   VARCHAR2(128) := ?;
    v_order PLS_INTEGER   := ?;
    v_name  VARCHAR2(300);
    v_first BOOLEAN;
    v_lines sys.odcivarchar2list := sys.odcivarchar2list();
    PROCEDURE put(s VARCHAR2) IS
    BEGIN
        v_lines.EXTEND;
        v_lines(v_lines.COUNT) := s || CHR(10);
    END;
BEGIN
    FOR t IN (SELECT DISTINCT owner, table_name FROM all_tab_columns
               WHERE owner IN (v_own, UPPER(v_own)) AND table_name IN (v_tab, UPPER(v_tab))) LOOP
        v_own := t.owner;
        v_tab := t.table_name;
    END LOOP;
    v_name := CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab;
    put('DECLARE');
    FOR c IN (SELECT column_name FROM all_tab_columns WHERE owner = v_own AND table_name = v_tab
               ORDER BY DECODE(v_order, 1, column_name), column_id) LOOP
        put('    v_' || c.column_name || '  ' || v_name || '.' || c.column_name || '%TYPE;');
    END LOOP;
    put('BEGIN');
    put('    INSERT INTO ' || v_name);
    v_first := TRUE;
    FOR c IN (SELECT column_name FROM all_tab_columns WHERE owner = v_own AND table_name = v_tab
               ORDER BY DECODE(v_order, 1, column_name), column_id) LOOP
        put(CASE WHEN v_first THEN '           (' ELSE '            ' END || c.column_name || ',');
        v_first := FALSE;
    END LOOP;
    v_lines(v_lines.COUNT) := RTRIM(v_lines(v_lines.COUNT), ',' || CHR(10)) || ')' || CHR(10);
    v_first := TRUE;
    FOR c IN (SELECT column_name FROM all_tab_columns WHERE owner = v_own AND table_name = v_tab
               ORDER BY DECODE(v_order, 1, column_name), column_id) LOOP
        put(CASE WHEN v_first THEN '    VALUES (' ELSE '            ' END || 'v_' || c.column_name || ',');
        v_first := FALSE;
    END LOOP;
    v_lines(v_lines.COUNT) := RTRIM(v_lines(v_lines.COUNT), ',' || CHR(10)) || ');' || CHR(10);
    put('END;');
    put('/');
    OPEN ? FOR SELECT column_value FROM TABLE(v_lines);
END;
