DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_str VARCHAR2(32767);
BEGIN
    FOR f IN (SELECT constraint_name FROM all_constraints
               WHERE owner = v_own AND table_name = v_tab AND constraint_type = 'R'
               ORDER BY constraint_name) LOOP
        v_str := v_str || 'ALTER TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab || CHR(10)
                 || '      DROP CONSTRAINT ' || f.constraint_name || CHR(10) || '/' || CHR(10);
    END LOOP;
    ? := v_str;
END;
