DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_idx VARCHAR2(128);
BEGIN
    FOR k IN (SELECT index_name FROM all_constraints
               WHERE owner = v_own AND table_name = v_tab AND constraint_type = 'P') LOOP
        v_idx := k.index_name;
    END LOOP;
    ? := v_idx;
END;
