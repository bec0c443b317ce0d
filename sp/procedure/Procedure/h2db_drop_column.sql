CREATE OR REPLACE PROCEDURE h2db_drop_column (p_table_name IN VARCHAR2, p_column_name IN VARCHAR2)
AUTHID CURRENT_USER
AS
BEGIN
    FOR c IN (SELECT table_name, column_name FROM user_tab_columns
               WHERE table_name = UPPER(p_table_name) AND column_name = UPPER(p_column_name)) LOOP
        EXECUTE IMMEDIATE 'ALTER TABLE ' || DBMS_ASSERT.ENQUOTE_NAME(c.table_name, FALSE)
                          || ' DROP COLUMN ' || DBMS_ASSERT.ENQUOTE_NAME(c.column_name, FALSE) || ' CASCADE CONSTRAINTS';
    END LOOP;
END h2db_drop_column;
/
