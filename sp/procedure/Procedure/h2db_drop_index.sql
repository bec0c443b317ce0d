CREATE OR REPLACE PROCEDURE h2db_drop_index (p_index_name IN VARCHAR2)
AUTHID CURRENT_USER
AS
BEGIN
    FOR k IN (SELECT table_name, constraint_name FROM user_constraints
               WHERE index_name = UPPER(p_index_name) AND constraint_type IN ('P', 'U')) LOOP
        EXECUTE IMMEDIATE 'ALTER TABLE ' || DBMS_ASSERT.ENQUOTE_NAME(k.table_name, FALSE)
                          || ' DROP CONSTRAINT ' || DBMS_ASSERT.ENQUOTE_NAME(k.constraint_name, FALSE) || ' CASCADE';
    END LOOP;
    FOR i IN (SELECT index_name FROM user_indexes WHERE index_name = UPPER(p_index_name)) LOOP
        EXECUTE IMMEDIATE 'DROP INDEX ' || DBMS_ASSERT.ENQUOTE_NAME(i.index_name, FALSE);
    END LOOP;
END h2db_drop_index;
/
