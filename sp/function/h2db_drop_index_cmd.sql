DECLARE
    v_tab VARCHAR2(128) := ?;
    v_own VARCHAR2(128) := ?;
    v_str VARCHAR2(32767);
BEGIN
    FOR i IN (SELECT owner, index_name FROM all_indexes
               WHERE table_owner = v_own AND table_name = v_tab AND index_type NOT LIKE 'LOB%'
                 AND index_name NOT IN (SELECT NVL(index_name, ' ') FROM all_constraints
                                         WHERE owner = v_own AND table_name = v_tab
                                           AND constraint_type IN ('P', 'U'))
               ORDER BY index_name) LOOP
        v_str := v_str || 'DROP INDEX ' || CASE WHEN i.owner <> USER THEN i.owner || '.' END
                 || i.index_name || CHR(10) || '/' || CHR(10);
    END LOOP;
    ? := v_str;
END;
