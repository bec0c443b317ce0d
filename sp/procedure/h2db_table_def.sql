DECLARE
    v_tab     VARCHAR2(128) := ?;
    v_own     VARCHAR2(128) := ?;
    v_order   PLS_INTEGER   := ?;
    v_pkey    PLS_INTEGER   := ?;
    v_fkey    PLS_INTEGER   := ?;
    v_index   PLS_INTEGER   := ?;
    v_storage PLS_INTEGER   := ?;
    v_space   PLS_INTEGER   := ?;
    v_named   PLS_INTEGER   := ?;
    TYPE t_buf IS TABLE OF VARCHAR2(32767) INDEX BY PLS_INTEGER;
    v_buf     t_buf;
    v_i       PLS_INTEGER := 1;
    v_line    VARCHAR2(32767);
    v_def     VARCHAR2(32767);
    v_cols    VARCHAR2(4000);
    PROCEDURE put(s VARCHAR2) IS
    BEGIN
        IF NVL(LENGTHB(v_buf(v_i)), 0) + NVL(LENGTHB(s), 0) > 32000 AND v_i < 10 THEN
            v_i := v_i + 1;
        END IF;
        v_buf(v_i) := v_buf(v_i) || s;
    END;
    FUNCTION cols(p_own VARCHAR2, p_cons VARCHAR2) RETURN VARCHAR2 IS
        r VARCHAR2(4000);
    BEGIN
        FOR c IN (SELECT column_name FROM all_cons_columns
                   WHERE owner = p_own AND constraint_name = p_cons ORDER BY position) LOOP
            r := r || CASE WHEN r IS NOT NULL THEN ', ' END || c.column_name;
        END LOOP;
        RETURN r;
    END;
    FUNCTION cname(p_cons VARCHAR2) RETURN VARCHAR2 IS
    BEGIN
        RETURN CASE WHEN v_named = 1 THEN 'CONSTRAINT ' || p_cons || ' ' END;
    END;
BEGIN
    FOR i IN 1 .. 10 LOOP
        v_buf(i) := NULL;
    END LOOP;
    put('CREATE TABLE ' || v_tab || CHR(10) || '(' || CHR(10));
    v_line := NULL;
    FOR c IN (SELECT column_name, data_type, data_length, data_precision, data_scale, char_used, char_length,
                     nullable, data_default
                FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab
               ORDER BY DECODE(v_order, 1, column_name), column_id) LOOP
        v_def := RTRIM(c.data_default, ' ' || CHR(10) || CHR(13));
        IF v_line IS NOT NULL THEN
            put(v_line || ',' || CHR(10));
        END IF;
        v_line := '    ' || RPAD(c.column_name, GREATEST(30, LENGTH(c.column_name))) || ' ' || CASE
            WHEN c.data_type IN ('VARCHAR2', 'CHAR', 'NVARCHAR2', 'NCHAR') THEN
                c.data_type || '(' || c.char_length
                || CASE WHEN c.char_used = 'C' AND c.data_type IN ('VARCHAR2', 'CHAR') THEN ' CHAR' END || ')'
            WHEN c.data_type = 'RAW' THEN c.data_type || '(' || c.data_length || ')'
            WHEN c.data_type = 'NUMBER' AND c.data_precision IS NOT NULL THEN
                'NUMBER(' || c.data_precision || CASE WHEN c.data_scale > 0 THEN ',' || c.data_scale END || ')'
            ELSE c.data_type END
            || CASE WHEN v_def IS NOT NULL THEN ' DEFAULT ' || v_def END
            || CASE WHEN c.nullable = 'N' THEN ' NOT NULL' END;
    END LOOP;
    IF v_line IS NOT NULL THEN
        put(v_line);
    END IF;
    FOR k IN (SELECT constraint_name, constraint_type, search_condition, generated FROM all_constraints
               WHERE owner = v_own AND table_name = v_tab AND constraint_type IN ('P', 'U', 'C')
               ORDER BY DECODE(constraint_type, 'P', 1, 'U', 2, 3), constraint_name) LOOP
        v_def := k.search_condition;
        IF k.constraint_type = 'P' AND v_pkey = 1 THEN
            put(',' || CHR(10) || '    ' || cname(k.constraint_name) || 'PRIMARY KEY (' || cols(v_own, k.constraint_name) || ')');
        ELSIF k.constraint_type = 'U' THEN
            put(',' || CHR(10) || '    ' || cname(k.constraint_name) || 'UNIQUE (' || cols(v_own, k.constraint_name) || ')');
        ELSIF k.constraint_type = 'C' AND NOT (k.generated = 'GENERATED NAME' AND v_def LIKE '% IS NOT NULL') THEN
            put(',' || CHR(10) || '    ' || cname(k.constraint_name) || 'CHECK (' || v_def || ')');
        END IF;
    END LOOP;
    put(CHR(10) || ')');
    FOR t IN (SELECT tablespace_name, pct_free, ini_trans, initial_extent, next_extent FROM all_tables
               WHERE owner = v_own AND table_name = v_tab) LOOP
        IF v_space = 1 AND t.tablespace_name IS NOT NULL THEN
            put(CHR(10) || 'TABLESPACE ' || t.tablespace_name);
        END IF;
        IF v_storage = 1 AND t.initial_extent IS NOT NULL THEN
            put(CHR(10) || 'PCTFREE ' || t.pct_free || ' INITRANS ' || t.ini_trans
                || CHR(10) || 'STORAGE (INITIAL ' || t.initial_extent
                || CASE WHEN t.next_extent IS NOT NULL THEN ' NEXT ' || t.next_extent END || ')');
        END IF;
    END LOOP;
    put(CHR(10) || '/' || CHR(10));
    IF v_fkey = 1 THEN
        FOR f IN (SELECT f.constraint_name, f.r_owner, f.r_constraint_name, f.delete_rule, p.table_name r_table
                    FROM all_constraints f, all_constraints p
                   WHERE f.owner = v_own AND f.table_name = v_tab AND f.constraint_type = 'R'
                     AND p.owner = f.r_owner AND p.constraint_name = f.r_constraint_name
                   ORDER BY f.constraint_name) LOOP
            put('ALTER TABLE ' || v_tab || CHR(10) || '      ADD ' || cname(f.constraint_name)
                || 'FOREIGN KEY (' || cols(v_own, f.constraint_name) || ')' || CHR(10) || '      REFERENCES '
                || CASE WHEN f.r_owner <> v_own THEN f.r_owner || '.' END || f.r_table
                || ' (' || cols(f.r_owner, f.r_constraint_name) || ')'
                || CASE f.delete_rule WHEN 'CASCADE' THEN ' ON DELETE CASCADE' WHEN 'SET NULL' THEN ' ON DELETE SET NULL' END
                || CHR(10) || '/' || CHR(10));
        END LOOP;
    END IF;
    IF v_index = 1 THEN
        FOR i IN (SELECT owner, index_name, index_type, uniqueness, tablespace_name FROM all_indexes
                   WHERE table_owner = v_own AND table_name = v_tab AND index_type NOT LIKE 'LOB%'
                     AND index_name NOT IN (SELECT NVL(index_name, ' ') FROM all_constraints
                                             WHERE owner = v_own AND table_name = v_tab
                                               AND constraint_type IN ('P', 'U'))
                   ORDER BY index_name) LOOP
            v_cols := NULL;
            FOR c IN (SELECT c.column_name, c.descend, e.column_expression FROM all_ind_columns c, all_ind_expressions e
                       WHERE c.index_owner = i.owner AND c.index_name = i.index_name
                         AND e.index_owner(+) = c.index_owner AND e.index_name(+) = c.index_name
                         AND e.column_position(+) = c.column_position ORDER BY c.column_position) LOOP
                v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ', ' END || NVL(c.column_expression, c.column_name)
                          || CASE WHEN c.descend = 'DESC' THEN ' DESC' END;
            END LOOP;
            put('CREATE ' || CASE WHEN i.uniqueness = 'UNIQUE' THEN 'UNIQUE ' END
                || CASE WHEN i.index_type LIKE '%BITMAP' THEN 'BITMAP ' END || 'INDEX ' || i.index_name
                || ' ON ' || v_tab || ' (' || v_cols || ')'
                || CASE WHEN v_space = 1 AND i.tablespace_name IS NOT NULL THEN CHR(10) || 'TABLESPACE ' || i.tablespace_name END
                || CHR(10) || '/' || CHR(10));
        END LOOP;
    END IF;
    ? := v_buf(1);
    ? := v_buf(2);
    ? := v_buf(3);
    ? := v_buf(4);
    ? := v_buf(5);
    ? := v_buf(6);
    ? := v_buf(7);
    ? := v_buf(8);
    ? := v_buf(9);
    ? := v_buf(10);
END;
