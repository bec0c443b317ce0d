DECLARE
    v_tab    VARCHAR2(128) := ?;
    v_own    VARCHAR2(128) := ?;
    v_params VARCHAR2(32767);
    v_clause VARCHAR2(32767);
BEGIN
    FOR k IN (SELECT cc.column_name FROM all_constraints p, all_cons_columns cc
               WHERE p.owner = v_own AND p.table_name = v_tab AND p.constraint_type = 'P'
                 AND cc.owner = p.owner AND cc.constraint_name = p.constraint_name
               ORDER BY cc.position) LOOP
        v_params := v_params || '    p_' || k.column_name || ' IN ' || v_own || '.' || v_tab || '.'
                    || k.column_name || '%TYPE,' || CHR(10);
        v_clause := v_clause || CASE WHEN v_clause IS NOT NULL THEN ' ' END
                    || 'AND a.' || k.column_name || ' = p_' || k.column_name;
    END LOOP;
    ? := 'CREATE OR REPLACE PROCEDURE #SP_NAME#' || CHR(10) || '(' || CHR(10) || v_params
         || '    RESULT_SET_CURSOR OUT SYS_REFCURSOR' || CHR(10) || ')' || CHR(10) || '<<' || v_clause;
END;
