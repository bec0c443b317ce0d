DECLARE
    v_key   VARCHAR2(128) := ?;
    v_own   VARCHAR2(128) := ?;
    v_named PLS_INTEGER   := 1;
    v_fc    VARCHAR2(4000);
    v_pc    VARCHAR2(4000);
    v_str   VARCHAR2(32767);
BEGIN
    FOR f IN (SELECT f.constraint_name, f.table_name, f.r_owner, f.r_constraint_name, f.delete_rule,
                     p.table_name r_table
                FROM all_constraints f, all_constraints p
               WHERE f.owner = v_own AND f.constraint_name = v_key AND f.constraint_type = 'R'
                 AND p.owner = f.r_owner AND p.constraint_name = f.r_constraint_name
               ORDER BY f.constraint_name) LOOP
        v_fc := NULL;
        v_pc := NULL;
        FOR c IN (SELECT fc.column_name fcol, pc.column_name pcol
                    FROM all_cons_columns fc, all_cons_columns pc
                   WHERE fc.owner = v_own AND fc.constraint_name = f.constraint_name
                     AND pc.owner = f.r_owner AND pc.constraint_name = f.r_constraint_name
                     AND pc.position = fc.position
                   ORDER BY fc.position) LOOP
            v_fc := v_fc || CASE WHEN v_fc IS NOT NULL THEN ', ' END || c.fcol;
            v_pc := v_pc || CASE WHEN v_pc IS NOT NULL THEN ', ' END || c.pcol;
        END LOOP;
        v_str := v_str || 'ALTER TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || f.table_name || CHR(10) || '      ADD '
                 || CASE WHEN v_named = 1 THEN 'CONSTRAINT ' || f.constraint_name || ' ' END
                 || 'FOREIGN KEY (' || v_fc || ')' || CHR(10) || '      REFERENCES '
                 || CASE WHEN f.r_owner <> USER THEN f.r_owner || '.' END || f.r_table || ' (' || v_pc || ')'
                 || CASE f.delete_rule WHEN 'CASCADE' THEN ' ON DELETE CASCADE' WHEN 'SET NULL' THEN ' ON DELETE SET NULL' END
                 || ' ;' || CHR(10);
    END LOOP;
    ? := v_str;
END;
