DECLARE
    v_tab  VARCHAR2(128) := ?;
    v_own  VARCHAR2(128) := ?;
    v_col  VARCHAR2(128) := ?;
    v_flag PLS_INTEGER   := ?;
    v_type VARCHAR2(200);
    v_str  VARCHAR2(4000);
BEGIN
    FOR c IN (SELECT data_type, data_length, data_precision, data_scale, char_used, char_length
                FROM all_tab_columns
               WHERE owner = v_own AND table_name = v_tab AND column_name = v_col) LOOP
        v_type := CASE
            WHEN c.data_type IN ('VARCHAR2', 'CHAR', 'NVARCHAR2', 'NCHAR') THEN
                c.data_type || '(' || c.char_length
                || CASE WHEN c.char_used = 'C' AND c.data_type IN ('VARCHAR2', 'CHAR') THEN ' CHAR' END || ')'
            WHEN c.data_type = 'RAW' THEN c.data_type || '(' || c.data_length || ')'
            WHEN c.data_type = 'NUMBER' AND c.data_precision IS NOT NULL THEN
                'NUMBER(' || c.data_precision || CASE WHEN c.data_scale > 0 THEN ',' || c.data_scale END || ')'
            ELSE c.data_type END;
    END LOOP;
    v_str := 'ALTER TABLE ' || CASE WHEN v_own <> USER THEN v_own || '.' END || v_tab || CHR(10);
    IF v_flag = 1 THEN
        v_str := v_str || 'ADD ( New_Column_Name ' || v_type || ' NULL ) ;';
    ELSIF v_flag = 2 THEN
        v_str := v_str || 'MODIFY ( ' || v_col || ' ' || v_type || ' ) ;';
    ELSIF v_flag = 3 THEN
        v_str := v_str || 'DROP COLUMN ' || v_col || ' ;';
    ELSIF v_flag = 4 THEN
        v_str := v_str || 'RENAME COLUMN ' || v_col || ' TO New_Column_Name ;';
    ELSE
        v_str := NULL;
    END IF;
    ? := v_str || CHR(10) || CHR(10);
END;
