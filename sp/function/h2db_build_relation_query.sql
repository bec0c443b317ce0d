DECLARE
    v_list  VARCHAR2(4000) := ?;
    v_own   VARCHAR2(128)  := ?;
    TYPE t_names IS TABLE OF VARCHAR2(128) INDEX BY PLS_INTEGER;
    v_t     t_names;
    n       PLS_INTEGER := 0;
    p       PLS_INTEGER;
    v_a     VARCHAR2(128);
    v_b     VARCHAR2(128);
    v_cons  VARCHAR2(128);
    v_from  VARCHAR2(32767);
    v_where VARCHAR2(32767);
    FUNCTION al(i PLS_INTEGER) RETURN VARCHAR2 IS
    BEGIN
        RETURN CASE WHEN i = 1 THEN 'a' WHEN i = n THEN 'c' ELSE CHR(98 + i) END;
    END;
BEGIN
    LOOP
        p := INSTR(v_list, ':');
        n := n + 1;
        IF p = 0 THEN
            v_t(n) := v_list;
            EXIT;
        END IF;
        v_t(n) := SUBSTR(v_list, 1, p - 1);
        v_list := SUBSTR(v_list, p + 1);
    END LOOP;
    FOR i IN REVERSE 1 .. n LOOP
        v_from := v_from || CASE WHEN i < n THEN ', ' END || v_own || '.' || v_t(i) || ' ' || al(i);
    END LOOP;
    FOR i IN 1 .. n - 1 LOOP
        v_a := v_t(i);
        v_b := v_t(i + 1);
        v_cons := NULL;
        FOR j IN (SELECT f.constraint_name, f.table_name child, fc.column_name fcol, pc.column_name pcol
                    FROM all_constraints f, all_constraints pk, all_cons_columns fc, all_cons_columns pc
                   WHERE f.owner = v_own AND f.constraint_type = 'R'
                     AND pk.owner = f.r_owner AND pk.constraint_name = f.r_constraint_name
                     AND ((f.table_name = v_b AND pk.table_name = v_a) OR (f.table_name = v_a AND pk.table_name = v_b))
                     AND fc.owner = f.owner AND fc.constraint_name = f.constraint_name
                     AND pc.owner = pk.owner AND pc.constraint_name = pk.constraint_name
                     AND pc.position = fc.position
                   ORDER BY f.constraint_name, fc.position) LOOP
            EXIT WHEN v_cons IS NOT NULL AND v_cons <> j.constraint_name;
            v_cons := j.constraint_name;
            v_where := v_where || CASE WHEN v_where IS NULL THEN ' WHERE ' ELSE CHR(10) || '   AND ' END
                       || CASE WHEN j.child = v_a THEN al(i) ELSE al(i + 1) END || '.' || j.fcol || ' = '
                       || CASE WHEN j.child = v_a THEN al(i + 1) ELSE al(i) END || '.' || j.pcol;
        END LOOP;
    END LOOP;
    ? := 'SELECT c.*' || CHR(10) || '  FROM ' || v_from || CHR(10) || v_where || CHR(10);
END;
