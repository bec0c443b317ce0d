CREATE OR REPLACE PROCEDURE h2db_drop_fkey (p_table_name IN VARCHAR2, p_fkey_name IN VARCHAR2)
AUTHID CURRENT_USER
AS
BEGIN
    FOR k IN (SELECT table_name, constraint_name FROM user_constraints
               WHERE table_name = UPPER(p_table_name) AND constraint_name = UPPER(p_fkey_name)
                 AND constraint_type = 'R') LOOP
        EXECUTE IMMEDIATE 'ALTER TABLE ' || DBMS_ASSERT.ENQUOTE_NAME(k.table_name, FALSE)
                          || ' DROP CONSTRAINT ' || DBMS_ASSERT.ENQUOTE_NAME(k.constraint_name, FALSE);
    END LOOP;
END h2db_drop_fkey;
/
