DECLARE
    v_tab  VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_name VARCHAR2(300);
    v_cons VARCHAR2(128);
    v_cols VARCHAR2(32767);
BEGIN
    v_name := CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab;
    FOR k IN (SELECT p.constraint_name, cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_cons := k.constraint_name;
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ', ' END || k.column_name;
    END LOOP;
    IF v_cons IS NOT NULL THEN
        ? := 'ALTER TABLE ' || v_name || CHR(10) || '      DROP CONSTRAINT ' || v_cons || CHR(10) || '/' || CHR(10)
             || 'ALTER TABLE ' || v_name || CHR(10) || '      ADD CONSTRAINT ' || v_cons
             || ' PRIMARY KEY (' || v_cols || ')' || CHR(10) || '/' || CHR(10);
    END IF;
END;
