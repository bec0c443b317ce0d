DECLARE
    v_cons VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_tab  VARCHAR2(128);
    v_cols VARCHAR2(32767);
BEGIN
    FOR k IN (SELECT cc.table_name, cc.column_name FROM all_cons_columns cc
               WHERE cc.owner = v_own AND cc.constraint_name = v_cons
               ORDER BY cc.position) LOOP
        v_tab  := k.table_name;
        v_cols := v_cols || CASE WHEN v_cols IS NOT NULL THEN ', ' END || k.column_name;
    END LOOP;
    IF v_cols IS NOT NULL THEN
        ? := 'ALTER TABLE ' || v_tab || CHR(10) || '      ADD CONSTRAINT ' || v_cons
             || ' PRIMARY KEY (' || v_cols || ')' || CHR(10) || '/' || CHR(10);
    END IF;
END;
