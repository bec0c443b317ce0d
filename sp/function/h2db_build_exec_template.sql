DECLARE
    v_own  VARCHAR2(128) := ?;
    v_pkg  VARCHAR2(128) := ?;
    v_obj  VARCHAR2(128) := ?;
    v_decl VARCHAR2(32767);
    v_args VARCHAR2(32767);
    v_show VARCHAR2(32767);
    v_ret  VARCHAR2(200);
    v_type VARCHAR2(400);
    v_var  VARCHAR2(200);
    v_n    PLS_INTEGER := 0;
BEGIN
    FOR a IN (SELECT argument_name, position, data_type, in_out, type_owner, type_name, type_subname
                FROM all_arguments
               WHERE owner = v_own AND NVL(package_name, '#') = NVL(v_pkg, '#') AND object_name = v_obj
                 AND data_level = 0 AND data_type IS NOT NULL
                 AND NVL(overload, '0') = (SELECT NVL(MIN(overload), '0') FROM all_arguments
                                            WHERE owner = v_own AND NVL(package_name, '#') = NVL(v_pkg, '#')
                                              AND object_name = v_obj)
               ORDER BY position) LOOP
        v_var  := CASE WHEN a.position = 0 THEN 'v_return' ELSE 'v_' || a.argument_name END;
        v_type := CASE
            WHEN a.data_type = 'REF CURSOR' THEN 'SYS_REFCURSOR;'
            WHEN a.data_type IN ('VARCHAR2', 'VARCHAR', 'CHAR', 'NVARCHAR2', 'NCHAR', 'RAW') THEN a.data_type || '(4000);'
            WHEN a.data_type = 'PL/SQL BOOLEAN' THEN 'BOOLEAN;'
            WHEN a.type_name IS NOT NULL THEN a.type_owner || '.' || a.type_name
                 || CASE WHEN a.type_subname IS NOT NULL THEN '.' || a.type_subname END || ';'
            ELSE a.data_type || ';' END;
        v_decl := v_decl || '    ' || v_var || '  ' || v_type || CHR(10);
        IF a.position = 0 THEN
            v_ret := v_var || ' := ';
        ELSE
            v_args := v_args || CASE WHEN v_args IS NOT NULL THEN ',' || CHR(10) || '        ' END
                      || a.argument_name || ' => ' || v_var;
        END IF;
        IF (a.position = 0 OR a.in_out LIKE '%OUT') AND a.type_name IS NULL
           AND a.data_type NOT IN ('REF CURSOR', 'PL/SQL BOOLEAN') THEN
            v_show := v_show || '    DBMS_OUTPUT.PUT_LINE(''' || v_var || ' = '' || ' || v_var || ');' || CHR(10);
        END IF;
        IF a.data_type = 'REF CURSOR' AND (a.position = 0 OR a.in_out LIKE '%OUT') THEN
            v_n    := v_n + 1;
            v_decl := v_decl || '$Cursor$' || v_n || CHR(10);
            v_show := v_show || '    #$#REF#$#' || v_n || v_var || '#$#REF#$#' || v_n || CHR(10);
        END IF;
    END LOOP;
    ? := 'DECLARE' || CHR(10) || v_decl || 'BEGIN' || CHR(10) || '    ' || v_ret
         || CASE WHEN v_own <> USER THEN v_own || '.' END || CASE WHEN v_pkg IS NOT NULL THEN v_pkg || '.' END || v_obj
         || CASE WHEN v_args IS NOT NULL THEN '(' || v_args || ')' END || ';' || CHR(10)
         || v_show || 'END;' || CHR(10) || '/' || CHR(10);
END;
