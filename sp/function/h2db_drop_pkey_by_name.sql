DECLARE
    v_cons VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_str  VARCHAR2(4000);
BEGIN
    FOR k IN (SELECT table_name FROM all_constraints
               WHERE owner = v_own AND constraint_name = v_cons) LOOP
        v_str := 'ALTER TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || k.table_name || CHR(10)
                 || '      DROP CONSTRAINT ' || v_cons || CHR(10) || '/' || CHR(10);
    END LOOP;
    ? := v_str;
END;
