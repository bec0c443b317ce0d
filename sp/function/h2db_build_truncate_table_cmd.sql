DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
BEGIN
    ? := 'TRUNCATE TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab || CHR(10) || '/' || CHR(10);
END;
