/*
 * Static helpers for an Oracle-backed SQL tool. They split script text into statements, run
 * queries over JDBC, and render the rows as text for H2TextArea widgets, as delimited files or as
 * SQL filled in from templates. They also read the data dictionary for object types, DDL,
 * dependencies, columns and counts. Statement text is cut apart by one line scanner, written out
 * in both get_select_query and parseSQLIntoBatches, which ends a statement at a '/' line or at a
 * semicolon outside comments and runs create-or-replace and declare/begin blocks to the next '/'
 * line. Many database calls get their statement or connection from a ConnectWorker and then call
 * Release_connection; others use the shared connInfo.stmt or connInfo.conn, or open a fresh
 * connection. User-typed name filters become WHERE fragments in which '*' turns into the LIKE
 * wildcard, '~' negates a name and escape_literal doubles single quotes.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * All members are static. The only class field is sql_delimiter. Shared state that the methods do
 * write lives in other classes, such as ExecuteFormat.g_current_max_len, which format_resultset2
 * raises.
 */
public final class SQLUtil {

    /**
     * A '/' alone on a line, with blank lines around it. get_select_query and parseSQLIntoBatches
     * both treat a line that trims to '/' as the end of a statement, so text joined with this
     * delimiter splits back into its parts.
     */
    static String sql_delimiter = "\n/\n\n";

    /**
     * Build the select command for the given object.
     */
    static String build_select_sql_str(ConnectInfo conn_info, String table_name, int type) {
        // The appended "\n/\n" puts a '/' line after the generated select, so it ends as its own
        // statement when the text is later split by the '/' line rule.
        return BuildCommand.build_select_sql_by_object_name(conn_info, table_name, type) + "\n/\n";
    }

    /**
     * Build the sql command from any given template and a query string. The
     * $1$...$n$ will be replaced by each column.
     *
     * @param template_ta the template TextArea to load the template.
     * @param query_ta the query TextArea to get the query command.
     * @param result_ta the result TextArea to output the sql command.
     */
    static void build_sql_by_template(ConnectInfo conn_info, H2TextArea template_ta, H2TextArea query_ta, H2TextArea result_ta) {

        // Holds one java.sql.Types code per column and is indexed from 1, as JDBC columns are;
        // slot 0 stays unused. It is filled from the metadata of the first row and reused for
        // every later row.
        int[] data_type_list = null;

        // The template is used as a whole. The query comes from the selection when there is one
        // and otherwise from the whole query area.
        String template_str = template_ta.getText();
        String query_str = query_ta.getSelectedText();
        if (query_str == null) {
            query_str = query_ta.getText();
        }

        // Trimming first makes a trailing "/" line the last character. For example "select * from
        // emp\n/" becomes "select * from emp". Only one trailing slash is removed and a trailing
        // semicolon is kept; the n > 0 check keeps an empty query from reaching substring with a
        // negative index.
        query_str = query_str.trim();
        int n = query_str.length();
        if (n > 0 && query_str.substring(n - 1).equalsIgnoreCase("/")) {
            query_str = query_str.substring(0, n - 1);
        }

        String[] replace_str_list = null;
        try {
            // Runs on the shared statement held in conn_info, not on a ConnectWorker, and the
            // result set is not closed here. The next query on that same statement replaces it.
            ResultSet rs = conn_info.stmt.executeQuery(query_str);
            int rowNum = 0;
            int numColumns = 0;

            StringBuffer buffer = new StringBuffer();
            while (rs.next()) {
                // Metadata is read only while rowNum is still 0, which means on the first fetched
                // row. A query that returns no rows never builds the tokens, and result_ta
                // receives an empty string.
                if (rowNum == 0) {
                    ResultSetMetaData rsmd = rs.getMetaData();
                    numColumns = rsmd.getColumnCount();

                    data_type_list = new int[numColumns + 1];

                    // Builds the tokens "$1$", "$2$" and so on, one per column. Because each token
                    // ends with '$', replacing "$1$" does not touch "$10$" or "$11$".
                    replace_str_list = new String[numColumns + 1];
                    for (int i = 1; i <= numColumns; i++) {
                        replace_str_list[i] = "$" + i + "$";
                    }

                    for (int i = 1; i <= numColumns; i++) {
                        data_type_list[i] = rsmd.getColumnType(i);
                    }
                }
                // A result with no columns stops the loop before anything is appended.
                if (numColumns == 0) {
                    break;
                }

                rowNum++;

                // Each row starts from a fresh copy of the template. Tokens are replaced in column
                // order, so text produced for an earlier column is still searched for the tokens
                // of later columns.
                String temp_template = template_str;
                for (int i = 1; i <= numColumns; i++) {
                    String temp_str;
                    // LOB columns need the Oracle-specific getters, so the cast to OracleResultSet
                    // ties this path to the Oracle driver. A BLOB comes out as upper-case hex and
                    // a CLOB as its trimmed text.
                    if (java.sql.Types.BLOB == data_type_list[i]) //BLOB
                    {
                        temp_str = get_blob_to_str(((OracleResultSet) rs).getBLOB(i));
                    } else if (java.sql.Types.CLOB == data_type_list[i]) //CLOB
                    {
                        temp_str = get_clob_to_str(((OracleResultSet) rs).getCLOB(i));
                    } else {
                        temp_str = rs.getString(i);
                    }
                    // A SQL NULL becomes the bare word NULL. For example, template "insert into t
                    // values ('$1$', $2$);\n" with row ("A", null) gives "insert into t values
                    // ('A', NULL);\n".
                    if (temp_str == null) {
                        temp_str = "NULL";
                    }
                    temp_template = replace_str_func(temp_template, replace_str_list[i], temp_str);
                }
                // Filled templates are joined with nothing in between, so the template has to
                // carry its own line ending for the rows to land on separate lines.
                buffer.append(temp_template);
            }
            result_ta.append(buffer.toString());
        } catch (SQLException ex) {
            // The error text is appended between the begin and end calls of result_ta, so the
            // widget can bring the message into view.
            result_ta.selectAndScrollToTopOfViewBegin();
            result_ta.append(ex.getMessage());
            result_ta.selectAndScrollToTopOfViewEnd();
        }
    }

    /**
     * Using the Oracle default format '/' to separate each statement.
     *
     * @param cmd_str the multiple statements including many limitations.
     * @return the statement for SQL only.
     */
    static String get_select_query(String cmd_str) {
        // Returns the first plain statement found in cmd_str, with its terminating semicolons
        // turned into spaces. It returns null when the text starts with a create-or-replace
        // header, when a PL/SQL block is closed by a '/' line, or when nothing usable is found.
        StringBuffer sql_str = new StringBuffer();
        int got_comment = 0;
        // 0 means no statement has started; 1 means a create-or-replace header was seen; 2 means a
        // plain statement has begun; 3 means a declare or begin block has begun.
        int sql_case_type = 0;
        // line_pos is where the next "\n" sits and cmd_begin_pos is where the current line starts.
        // The loop runs once more after indexOf returns -1 so the text after the last newline is
        // still read.
        int line_pos = 0;
        int cmd_begin_pos = 0;
        String line;
        int pos, begin_pos, end_pos;
        // Each pass takes one line without its "\n". When no newline is left, the rest of the
        // string is taken as the last line and the loop condition then ends the scan.
        while (line_pos >= 0) {
            line_pos = cmd_str.indexOf("\n", cmd_begin_pos);
            // Only reachable for the first line, when the text itself starts with "\n". That line
            // becomes "\n" and scanning resumes at index 1.
            if (line_pos == 0) {
                line = "\n";
                cmd_begin_pos = 1;
            } else if (line_pos > 0) {
                line = cmd_str.substring(cmd_begin_pos, line_pos);
                cmd_begin_pos = line_pos + 1;
            } else { //last line
                line = cmd_str.substring(cmd_begin_pos);
            }

            // A create-or-replace header was seen on the previous line, so the method gives up at
            // once. Such statements are never returned from here.
            if (sql_case_type == 1) //create table case.
            {
                return null;
            }
            // Inside a PL/SQL block every line is collected until a line that trims to '/', and
            // that line returns null. A block that reaches the end of the input without a '/' line
            // is returned by the tail check after the loop.
            if (sql_case_type == 3) //PL/SQL case.
            {
                String line2 = line.trim();
                if (line2.equals("/")) {
                    return null;
                } else {
                    sql_str.append(line + "\n");
                    continue;
                }
            }
            // A plain statement is in progress. Lines are kept until a semicolon or a '/' line
            // closes it.
            if (sql_case_type == 2) //got first element in select query.
            {
                if (got_comment == 0) {
                    // Without an opening comment on this line, the first semicolon ends the
                    // statement. Every semicolon on the line becomes a space and the rest of the
                    // line is kept; for example "from emp; -- x" is appended as "from emp  -- x".
                    if (line.indexOf("/*", 0) < 0) {
                        if (line.indexOf(";", 0) >= 0) {
                            sql_str.append(line.replace(';', ' '));
                            return sql_str.toString();
                        } else if (line.trim().equals("/")) {
                            return sql_str.toString();
                        } else {
                            sql_str.append(line + "\n");
                            continue;
                        }
                    } else {
                        // A comment opened inside the statement stays in the returned text.
                        // got_comment is raised only when the line does not also close the
                        // comment.
                        if (line.indexOf("*/", 0) < 0) {
                            got_comment++;
                        }
                        sql_str.append(line + "\n");
                        continue;
                    }
                } else {
                    pos = line.indexOf("*/", 0);
                    if (pos < 0) {
                        sql_str.append(line + "\n");
                        continue;
                    }
                    begin_pos = line.indexOf(";", pos);
                    if (begin_pos >= 0) {
                        sql_str.append(line.replace(';', ' '));
                        return sql_str.toString();
                    } else if (line.equals("/")) {
                        return sql_str.toString();
                    } else {
                        got_comment = 0;
                        sql_str.append(line + "\n");
                        continue;
                    }
                }
            }
            // Keyword and marker tests use a trimmed, lower-cased copy, while the original line is
            // what gets appended, so the returned text keeps its case and indentation.
            String line2 = line.trim().toLowerCase();
            if (got_comment == 1) {
                if (line2.indexOf("*/", 0) >= 0) {
                    got_comment = 0;
                } else {
                    continue;
                }
            } else if (line2.length() == 0 || line2.startsWith("--")) {
                continue;
            } else if (line2.startsWith("/*")) {
                if (line2.indexOf("*/") == -1) {
                    got_comment = 1;
                }
                continue;
            } else if (line2.startsWith("create ") && line2.indexOf(" or ", 6) >= 0
                    && line2.indexOf(" replace ", 6) > 0 && line2.indexOf(" view ", 6) < 0) {
                sql_case_type = 1;
                sql_str.append(line + "\n");
                continue;
            } else if (line2.startsWith("declare") || line2.startsWith("begin")) {
                sql_case_type = 3;
                sql_str.append(line + "\n");
                continue;
            } else {
                begin_pos = line2.indexOf("/*", 0);
                end_pos = line2.indexOf("--", 0);
                pos = line2.indexOf(";", 0);
                if (pos >= 0) {
                    // True when the semicolon comes at or after both comment markers. An absent
                    // marker is -1, so it never blocks this test.
                    if (pos >= begin_pos && pos >= end_pos) {
                        // A line with a semicolon and no comment markers is a whole statement. For
                        // example "select 1 from dual;" returns "select 1 from dual ".
                        if (begin_pos < 0 && end_pos < 0) {
                            sql_str.append(line.replace(';', ' '));
                            return sql_str.toString();
                        }
                        if (end_pos >= 0 && end_pos < pos) {
                            sql_str.append(line + "\n");
                        } else {
                            got_comment = 1;
                            sql_str.append(line + "\n");
                        }
                        sql_case_type = 0;
                        continue;
                    } else {
                        // The semicolon comes before a comment marker, so only the text before it
                        // is returned. For example "select 1 from dual; -- done" gives "select 1
                        // from dual". The index is taken from the original line, so leading spaces
                        // do not shift it.
                        sql_str.append(line.substring(0, line.indexOf(";")).replace(';', ' '));
                        return sql_str.toString();
                    }
                } else if (line2.equals("/")) {
                    return sql_str.toString();
                }
                if (begin_pos < 0) {
                    if (end_pos < 0) {
                        sql_case_type = 2;
                    }
                } else {
                    if (line2.indexOf("*/", 0) < 0) {
                        got_comment = 1;
                        continue;
                    }
                }
                sql_str.append(line + "\n");
                continue;
            }
        }

        // End of input is reached without a terminator. Text is returned only when it is longer
        // than 3 characters after trimming and a statement kind was seen, so "select 1 from dual"
        // with no semicolon comes back as "select 1 from dual\n". A create-or-replace text gives
        // null.
        if (sql_str.toString().trim().length() > 3 && sql_case_type > 0) {
            if (sql_case_type == 1) //create table type.
            {
                return null;
            } else if (sql_case_type == 3) //begin case here.
            {
                return sql_str.toString();
            } else {//other type.
                return sql_str.toString();
            }
        }
        return null;
    }

    /**
     * Uses H2.connInfo as the connection and overwrites any existing file.
     */
    static boolean exec_and_save_csv_result(String file_name, String sql_str, String column_term_str, String line_term_str) {
        return exec_and_save_csv_result(H2.connInfo, file_name, sql_str, column_term_str, line_term_str, false);
    }

    /**
     * Uses H2.connInfo as the connection; isAppend chooses between adding to the file and
     * replacing it.
     */
    static boolean exec_and_save_csv_result(String file_name, String sql_str, String column_term_str, String line_term_str, boolean isAppend) {
        return exec_and_save_csv_result(H2.connInfo, file_name, sql_str, column_term_str, line_term_str, isAppend);
    }

    /**
     * Overwrites any existing file, using the given connection.
     */
    static boolean exec_and_save_csv_result(ConnectInfo conn_info, String file_name, String sql_str, String column_term_str, String line_term_str) {
        return exec_and_save_csv_result(conn_info, file_name, sql_str, column_term_str, line_term_str, false);
    }

    static boolean exec_and_save_csv_result(ConnectInfo conn_info, String file_name, String sql_str, String column_term_str, String line_term_str, boolean isAppend) {

        // Without append the old file is deleted first. With append, rows are added after the
        // existing content.
        if (!isAppend) {
            FileService.delete_the_file(file_name);
        }

        PrintWriter out = null;
        // The statement comes from this worker, and the finally block hands the connection back
        // through Release_connection on every path, including the early return.
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        boolean isSuccess = true;
        try {
            Statement stmt = worker.get_statement();

            // The terminators are trimmed, so a literal tab or newline would become empty. Callers
            // give the two-character spellings "\t" and "\n" or the word "tab", which are turned
            // into the real characters here.
            column_term_str = column_term_str.trim();
            line_term_str = line_term_str.trim();

            if (column_term_str.equals("\\t") || column_term_str.equals("tab")) {
                column_term_str = "\t";
            }
            if (line_term_str.equals("\\n")) {
                line_term_str = "\n";
            }

            boolean need_quote = false;
            // Quoting is switched on only for an exact ",". Any other separator writes string
            // columns bare.
            if (column_term_str.equals(",")) //if csv need quote each string column.
            {
                need_quote = true;
            }
            // Only the first plain statement of the text is run. Create-or-replace headers, PL/SQL
            // blocks closed by '/', and comment-only text come back as null and are rejected with
            // a dialog.
            sql_str = get_select_query(sql_str);
            if (sql_str == null) {
                new JDialogInfo("Execute Query and Format Results To File Failed.",
                        "The query must be a select statement.");
                isSuccess = false;
                return isSuccess;
            }
            File f = new File(file_name);
            // The file is opened only after the query text is accepted, so a rejected query in
            // overwrite mode leaves no file behind. The FileWriter flag keeps existing content
            // when isAppend is true.
            out = new PrintWriter(new FileWriter(f, isAppend), true);

            // Carriage returns are removed so text with "\r\n" line ends reaches the driver with
            // plain newlines.
            sql_str = replace_str_func(sql_str, "\r", "");
            ResultSet rset = stmt.executeQuery(sql_str);

            ResultSetMetaData rsmd = rset.getMetaData();
            int numCols = rsmd.getColumnCount();

            // Per-column handling codes, indexed from 1. The codes are 1 for character and binary
            // text, 2 for DATE and TIMESTAMP, the java.sql.Types values for CLOB and BLOB, and 0
            // for everything else, which is written as its plain string.
            int[] col_type_list = new int[numCols + 1];
            int TYPE_IS_STRING = 1;
            int TYPE_IS_DATE = 2;

            for (int i = 1; i <= numCols; i++) {
                // Character and binary columns are written as text and quoted like strings.
                if (rsmd.getColumnType(i) == java.sql.Types.CHAR
                        || rsmd.getColumnType(i) == java.sql.Types.VARCHAR
                        || rsmd.getColumnType(i) == java.sql.Types.LONGVARCHAR
                        || rsmd.getColumnType(i) == java.sql.Types.BINARY
                        || rsmd.getColumnType(i) == java.sql.Types.VARBINARY
                        || rsmd.getColumnType(i) == java.sql.Types.LONGVARBINARY) {
                    col_type_list[i] = TYPE_IS_STRING;
                    continue;
                } else if (rsmd.getColumnType(i) == java.sql.Types.CLOB) //CLOB
                {
                    col_type_list[i] = java.sql.Types.CLOB;
                } else if (rsmd.getColumnType(i) == java.sql.Types.BLOB) //BLOB
                {
                    col_type_list[i] = java.sql.Types.BLOB;
                } else if (rsmd.getColumnType(i) == java.sql.Types.DATE
                        || rsmd.getColumnType(i) == java.sql.Types.TIMESTAMP) {
                    col_type_list[i] = TYPE_IS_DATE;
                    continue;
                } else {
                    col_type_list[i] = 0;
                }
            }

            // Comma mode: LOBs and string columns are wrapped in double quotes, and the value
            // itself is written as is. Dates and other columns are written bare.
            if (need_quote) {
                while (rset.next()) {
                    StringBuffer buffer = new StringBuffer();

                    for (int i = 1; i <= numCols; i++) {
                        if (java.sql.Types.CLOB == col_type_list[i]) //CLOB type.
                        {
                            CLOB clob = ((OracleResultSet) rset).getCLOB(i);
                            // A NULL LOB writes nothing, but the column separator after it is
                            // still added, so the row keeps its column count.
                            if (null != clob) {
                                buffer.append("\"" + get_clob_to_str(clob) + "\"");
                            }
                        } else if (java.sql.Types.BLOB == col_type_list[i]) //BLOB type.
                        {
                            BLOB blob = ((OracleResultSet) rset).getBLOB(i);
                            if (null != blob) {
                                buffer.append("\"" + get_blob_to_str(blob) + "\"");
                            }
                        } else {
                            String temp_str = rset.getString(i);
                            if (null != temp_str) {
                                // Date and timestamp text is cut to its first 19 characters.
                                if (TYPE_IS_DATE == col_type_list[i]) {
                                    buffer.append(temp_str.substring(0, 19));
                                } else if (TYPE_IS_STRING == col_type_list[i]) {
                                    buffer.append("\"" + temp_str + "\"");
                                } else {
                                    buffer.append(temp_str);
                                }
                            }
                        }

                        // Separators go only between columns. With three columns and a comma, a
                        // row looks like "\"SMITH\",800,20" followed by the line terminator.
                        if (numCols > i) {
                            buffer.append(column_term_str);
                        }
                    } //for

                    // Each row is printed as soon as it is built, so rows written before a failure
                    // stay in the file.
                    buffer.append(line_term_str);
                    out.print(buffer.toString());
                }
            } else {
                // Non-comma mode writes the same columns without any quotes.
                while (rset.next()) {
                    StringBuffer buffer = new StringBuffer();

                    for (int i = 1; i <= numCols; i++) {
                        if (java.sql.Types.CLOB == col_type_list[i]) //CLOB type.
                        {
                            CLOB clob = ((OracleResultSet) rset).getCLOB(i);
                            if (null != clob) {
                                buffer.append(get_clob_to_str(clob));
                            }
                        } else if (java.sql.Types.BLOB == col_type_list[i]) //BLOB type.
                        {
                            BLOB blob = ((OracleResultSet) rset).getBLOB(i);
                            if (null != blob) {
                                buffer.append(get_blob_to_str(blob));
                            }
                        } else {
                            String temp_str = rset.getString(i);
                            if (null != temp_str) {
                                if (TYPE_IS_DATE == col_type_list[i]) {
                                    buffer.append(temp_str.substring(0, 19));
                                } else {
                                    buffer.append(temp_str);
                                }
                            }
                        }

                        if (numCols > i) {
                            buffer.append(column_term_str);
                        }
                    }//for

                    buffer.append(line_term_str);
                    out.print(buffer.toString());
                }
            }
            // The writer is closed here on success and in the catch block on failure.
            out.close();
        } catch (Exception ex) {
            // Any exception, from the query or from file I/O, ends the export with a false status.
            // The file keeps the rows already written.
            if (out != null) {
                out.close();
            }
            isSuccess = false;
        } finally {
            // Runs for the early return as well as for success and failure.
            worker.Release_connection();
            // always report the status, whatever was thrown
            return isSuccess;
        }
    }

    static String get_child_table_str(ConnectInfo conn_info, String owner, String table_name) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            // Pairs each constraint a whose R_CONSTRAINT_NAME names a constraint b on table_name.
            // a's table therefore refers to table_name and is listed as its child. Both sides must
            // belong to owner, and distinct drops repeats, giving lines such as "Child   TABLE =
            // EMP".
            String sql_cmd_str = " select distinct 'Child   TABLE = ' || a.table_name   "
                    + "from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b  "
                    + "where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME   "
                    + "and  a.owner = '" + escape_literal(owner) + "' "
                    + "and b.table_name = '" + escape_literal(table_name) + "' "
                    + "and  b.owner = '" + escape_literal(owner) + "' ";

            ResultSet rset = worker.get_statement().executeQuery(sql_cmd_str);
            StringBuffer buffer = new StringBuffer();
            while (rset.next()) {
                // Each table line is ended with FileManager.newLine.
                buffer.append(rset.getString(1) + FileManager.newLine);
            }
            return buffer.toString();
        } catch (SQLException ex) {
            // On a query error the trace is printed and an empty string is returned after the
            // connection is released.
            ex.printStackTrace();
        } finally {
            worker.Release_connection();
        }
        return "";
    }

    static String get_parent_table_str(ConnectInfo conn_info, String owner, String table_name) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            // The join is reversed from get_child_table_str. Constraint a is the one that b on
            // table_name refers to, so a's table is listed as a parent of table_name, with both
            // sides in owner.
            String sql_cmd_str = " select distinct 'Parent  TABLE = ' || a.table_name  "
                    + "from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b  "
                    + "where a.CONSTRAINT_NAME = b.R_CONSTRAINT_NAME   "
                    + "and  a.owner = '" + escape_literal(owner) + "' "
                    + "and b.table_name = '" + escape_literal(table_name) + "' "
                    + "and  b.owner = '" + escape_literal(owner) + "' ";

            ResultSet rset = worker.get_statement().executeQuery(sql_cmd_str);
            StringBuffer buffer = new StringBuffer();
            while (rset.next()) {
                buffer.append(rset.getString(1) + FileManager.newLine);
            }
            return buffer.toString();
        } catch (SQLException ex) {
            // On a query error the trace is printed and an empty string is returned after the
            // connection is released.
            ex.printStackTrace();
        } finally {
            worker.Release_connection();
        }
        return "";
    }

    /**
     * Get the object dependency report between each other.
     *
     * @param conn_info current ConnectInfo.
     * @param owner_name the owner_name.
     * @param object_name the table/view/trigger name in the database, or * for
     * all the objects.
     * @return the result.
     */
    static String get_object_dependency_str(ConnectInfo conn_info, String owner_name, String object_name) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        CallableStatement call;
        try {
            StringBuffer buffer = new StringBuffer();
            // The call text is read from h2db_get_object_depend.sql in the system package
            // directory. That file has to hold a call with three placeholders: object name, owner
            // and an output cursor.
            String sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_get_object_depend.sql");

            Connection conn = worker.get_connection();
            // The call is prepared on the worker's own connection rather than on a shared
            // statement.
            call = conn.prepareCall(sql_cmd_str);

            // -10 is the Oracle cursor type
            call.registerOutParameter(3, -10);
            call.setString(1, object_name);
            // The owner is upper-cased while object_name is passed exactly as given, so a "*"
            // meaning all objects reaches the call unchanged.
            call.setString(2, owner_name.toUpperCase());

            call.execute();
            // The cursor comes back as a ResultSet. Column 1 of each row is joined with no
            // separator, so any line breaks come from the rows themselves.
            ResultSet rset = (ResultSet) call.getObject(3);
            while (rset.next()) {
                buffer.append(rset.getString(1));
            }
            call.close();
            return buffer.toString();
        } catch (SQLException ex) {
            // Errors are shown in a dialog, and an empty string is returned.
            new JDialogInfo("Execute Query Operation Failed", ex.toString());
        } finally {
            worker.Release_connection();
        }
        return "";
    }

    static String get_drop_fkey_cmd_by_fkey(ConnectInfo conn_info, String owner, String fkey_name) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            Statement stmt = worker.get_statement();

            String line1 = "\n";

            // Looks only at foreign keys ('R') in user_constraints, which covers the connected
            // user's own schema.
            String sql_cmd = " select table_name from user_constraints "
                    + " where constraint_type = 'R' "
                    + " and constraint_name = '" + escape_literal(fkey_name) + "' ";

            ResultSet rset = stmt.executeQuery(sql_cmd);
            sql_cmd = "";
            // If several rows matched, only the last one's command would survive. For table EMP
            // and key FK_EMP_DEPT the result is "ALTER TABLE EMP\n      DROP CONSTRAINT
            // FK_EMP_DEPT ; \n\n".
            while (rset.next()) {
                sql_cmd = "ALTER TABLE " + rset.getString(1) + line1
                        + "      DROP CONSTRAINT " + fkey_name + " ; "
                        + line1 + line1;
            }
            // An empty string means no matching key. Query errors also end in an empty string
            // after the connection is released.
            return sql_cmd;
        } catch (SQLException ex) {
        } finally {
            worker.Release_connection();
        }
        return "";
    }

    /**
     * get the drop fkey command by the fkey name.
     *
     * @param conn_info the ConnectInfo.
     * @param fkey_name the foreign key name.
     * @return the drop command string.
     */
    static String get_drop_fkey_cmd_by_fkey2(ConnectInfo conn_info, String fkey_name) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            Statement stmt = worker.get_statement();

            String line1 = "\n";

            // Same lookup as get_drop_fkey_cmd_by_fkey, but the command built is a call to
            // h2db_drop_fkey inside an anonymous block.
            String sql_cmd = " select table_name from user_constraints "
                    + " where constraint_type = 'R' "
                    + " and constraint_name = '" + escape_literal(fkey_name) + "' ";

            ResultSet rset = stmt.executeQuery(sql_cmd);
            sql_cmd = "";
            while (rset.next()) {
                // Both names are escaped because they are placed inside quoted literals. The
                // closing "/ " line trims to '/', so parseSQLIntoBatches and get_select_query end
                // the block there.
                sql_cmd = "BEGIN " + line1
                        + "    h2db_drop_fkey ('" + escape_literal(rset.getString(1)) + "', '" + escape_literal(fkey_name) + "') ; "
                        + line1 + "END ; " + line1 + "/ " + line1;
            }
            return sql_cmd;
        } catch (SQLException ex) {
        } finally {
            worker.Release_connection();
        }
        return "";
    }

    /**
     * Appends column 1 of every row to the caller's buffer with no separators. Errors are ignored,
     * and the buffer keeps whatever was appended before the failure.
     */
    static void display_sql_result_tobuffer(ConnectInfo conn_info, String cmd_str, StringBuffer str_buf) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            ResultSet rset = worker.get_statement().executeQuery(cmd_str);
            while (rset.next()) {
                str_buf.append(rset.getString(1));
            }
        } catch (SQLException ex) {
        } finally {
            worker.Release_connection();
        }
    }

    /**
     * Use the 'execute' option to execute the query string.
     *
     * @param conn_info the connection information.
     * @param cmd_str the query string can be multiple sql commands.
     * @return the result string.
     */
    static String display_sql_result_tobuffer(ConnectInfo conn_info, String cmd_str) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            Statement stmt = worker.get_statement();
            // execute is used instead of executeQuery so that cmd_str may produce several results.
            // The return value tells whether the first result is a result set.
            boolean results = stmt.execute(cmd_str);
            StringBuffer str_buf = new StringBuffer();

            // getMoreResults moves to the next result and returns false for an update count or for
            // the end. The loop therefore reads the result sets that come before the first update
            // count.
            do {
                if (results) {
                    ResultSet rset = stmt.getResultSet();
                    while (rset.next()) {
                        str_buf.append(rset.getString(1));
                    }
                }
                results = stmt.getMoreResults();
            } while (results);
            // Only column 1 of each row is collected. An error returns an empty string.
            return str_buf.toString();
        } catch (SQLException ex) {
        } finally {
            worker.Release_connection();
        }
        return "";
    }

    /**
     * Use the 'execute' option to execute the query string.
     *
     * @param cmd_str the query string can be multiple sql commands.
     * @param result_ta the result textarea.
     */
    static void display_sql_result(String cmd_str, H2TextArea result_ta) {
        ConnectWorker worker = new ConnectWorker(result_ta);
        try {
            Statement stmt = worker.get_statement();
            // Same multi-result loop as the two-argument display_sql_result_tobuffer, with the
            // output going into result_ta.
            boolean results = stmt.execute(cmd_str);
            StringBuffer str_buf = new StringBuffer();

            do {
                if (results) {
                    ResultSet rset = stmt.getResultSet();
                    while (rset.next()) {
                        str_buf.append(rset.getString(1));
                    }
                }
                results = stmt.getMoreResults();
            } while (results);
            result_ta.append(str_buf.toString());
        } catch (SQLException ex) {
            // An error is written into the same text area through display_sqlexception instead of
            // being ignored.
            display_sqlexception(ex, result_ta);
        } finally {
            worker.Release_connection();
        }
    }

    /**
     * Print the database exception in the TextArea.
     *
     * @param ex the SQLException.
     * @param msg_area the message TextArea.
     */
    static void display_sqlexception(SQLException ex, H2TextArea msg_area) {
        // Walks the whole chain given by getNextException, so every linked error is printed. Each
        // one gives three lines: "SQLState  : ...", "SQLMessage: ..." and "ErrorCode : ...".
        while (ex != null) {

            msg_area.append("SQLState  : " + ex.getSQLState() + "\n");

            // Driver messages that already hold a newline get no extra one, so the block does not
            // gain a blank line.
            if (ex.getMessage().indexOf("\n") >= 0) //Have returned.
            {
                msg_area.append("SQLMessage: " + ex.getMessage());
            } else {
                msg_area.append("SQLMessage: " + ex.getMessage() + "\n");
            }

            msg_area.append("ErrorCode : " + ex.getErrorCode() + "\n");
            ex = ex.getNextException();
        }
    }

    /**
     * Display the result set in the result TextArea.
     *
     * @param rs the ResultSet.
     * @param _result the result TextArea.
     * @param _message the message TextArea.
     */
    static void format_resultset2(ResultSet rs, H2TextArea _result, H2TextArea _message) {
        // Turned off only when the metadata reports zero columns. Rows and statistics are then not
        // written.
        boolean select_flag = true;

        // Slot 0 holds the column count and slots 1 to n hold each column's display width, so this
        // layout can describe at most 799 columns. The array is handed to
        // ExecuteFormat.format_result along with the text.
        int[] col_array = new int[800];

        try {
            int[] data_type_list = null;
            int rowNum = 0;
            int numColumns = 0;

            StringBuffer ret_str_buf = new StringBuffer();
            StringBuffer title_str_buf = new StringBuffer();
            // Timing starts before the first fetch, so Exec Time covers fetching and formatting
            // the rows rather than running the statement.
            long from_time = System.currentTimeMillis();
            while (rs.next()) {
                // Metadata, type codes, titles and starting widths are read once, on the first
                // row. Each starting width is the length of the column name.
                if (rowNum == 0) {
                    ResultSetMetaData rsmd = rs.getMetaData();
                    numColumns = rsmd.getColumnCount();
                    col_array[0] = numColumns;
                    if (numColumns > 0) {
                        ret_str_buf = new StringBuffer();
                    }

                    data_type_list = new int[numColumns + 1];

                    int colWidth = 0;
                    for (int i = 1; i <= numColumns; i++) {
                        if (rsmd.getColumnType(i) == java.sql.Types.BLOB) {
                            data_type_list[i] = java.sql.Types.BLOB;
                        } else if (rsmd.getColumnType(i) == java.sql.Types.CLOB) {
                            data_type_list[i] = java.sql.Types.CLOB;
                        } else {
                            data_type_list[i] = rsmd.getColumnType(i);
                        }
                        colWidth = rsmd.getColumnName(i).length();
                        col_array[i] = colWidth;
                        // Titles are tab-separated in one string, matching the tab-separated cell
                        // buffer.
                        title_str_buf.append(rsmd.getColumnName(i)).append("\t");
                    }
                }
                if (numColumns == 0) {
                    select_flag = false;
                    break;
                }
                rowNum++;

                String temp_str;
                int colWidth;
                for (int i = 1; i <= numColumns; i++) {
                    // LOB columns go through the Oracle getters. A BLOB is shown as hex text and a
                    // CLOB as its trimmed text.
                    if (java.sql.Types.BLOB == data_type_list[i]) //BLOB
                    {
                        BLOB blob = ((OracleResultSet) rs).getBLOB(i);
                        temp_str = get_blob_to_str(blob);
                    } else if (java.sql.Types.CLOB == data_type_list[i]) //CLOB
                    {
                        CLOB clob = ((OracleResultSet) rs).getCLOB(i);
                        temp_str = get_clob_to_str(clob);
                    } else {
                        temp_str = rs.getString(i);
                    }
                    // NULL and empty values are both shown as NULL with width 4.
                    if (temp_str == null) {
                        colWidth = 4;
                        temp_str = "NULL";
                    } else {
                        colWidth = temp_str.length();

                        if (colWidth == 0) {
                            colWidth = 4;
                            temp_str = "NULL";
                        } else if (ExecuteFormat.column_display_max_length > 0) {
                            if (colWidth > ExecuteFormat.column_display_max_length) {
                                colWidth = ExecuteFormat.column_display_max_length - 1;
                                temp_str = temp_str.substring(0, colWidth);
                            }
                            temp_str = temp_str.replace('\t', ' ');
                            temp_str = temp_str.replace('\n', ' ');
                        }
                        // Raises the shared ExecuteFormat maximum to the width plus 10 whenever a
                        // value is wider than it. A 49-character value over a maximum of 30 sets
                        // it to 59.
                        if (colWidth > ExecuteFormat.g_current_max_len) {
                            ExecuteFormat.g_current_max_len = colWidth + 10;
                        }
                    }
                    // Each column's width grows to its widest value seen so far, starting from the
                    // header length.
                    if (colWidth > col_array[i]) {
                        col_array[i] = colWidth;
                    }
                    // Every cell, the last one included, is followed by a tab. format_result uses
                    // col_array and rowNum to cut this flat string back into rows.
                    ret_str_buf.append(temp_str).append("\t");
                }
            } //while

            long to_time = System.currentTimeMillis();
            if (select_flag) {
                // Formatting is skipped for an empty result. "Rows Returned = 0" can still be
                // written when statistics are on.
                if (rowNum > 0) {
                    ExecuteFormat.format_result(_result, col_array, ret_str_buf.toString(), title_str_buf.toString(), rowNum);
                }
                if (_result.showStatistics) {
                    _result.append("\nRows Returned = " + rowNum);
                }
            }
            if (_result.showStatistics) {
                _result.append("\nExec Time = " + (to_time - from_time) + " ms\n");
            }
        } catch (SQLException ex) {
            // Database errors are put at the start of the message area, while any other exception
            // only prints its trace.
            _message.insert(ex.toString(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * check whether the plan table exists in user's schema, creating it if
     * missing.
     *
     * @param connInfo the used connection information.
     * @return true or false.
     */
    static boolean check_plan_table(ConnectInfo connInfo) {
        boolean not_found = true;
        try {
            // Looks for PLAN_TABLE owned by the user name exactly as stored in connInfo, running
            // on the shared connInfo.stmt.
            String sql_cmd = "SELECT object_name FROM ALL_OBJECTS WHERE "
                    + "object_name = 'PLAN_TABLE' AND OWNER = '" + escape_literal(connInfo.user_name) + "' ";

            ResultSet rset = connInfo.stmt.executeQuery(sql_cmd);
            // Any returned row means the table exists.
            while (rset.next()) {
                not_found = false;
            }
            if (!not_found) {
                return true;
            }

            // When the table is missing, the creation script utlxplan.sql from the system function
            // directory is executed on the same statement, and success is assumed once it runs
            // without error.
            sql_cmd = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "utlxplan.sql");
            connInfo.stmt.execute(sql_cmd);
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Errors show a dialog and return false, which makes do_explain stop before running
            // the explain.
            new JDialogInfo("Explain Plan Operation Failed", ex.getMessage());
        }
        return false;
    }

    /**
     * To do the explain plan operation.
     *
     * @param connInfo the used connection information.
     * @param src_ta the TextArea to type the query command.
     * @param result_ta the result of the TextArea.
     */
    static void do_explain(ConnectInfo connInfo, H2TextArea src_ta, H2TextArea result_ta) {
        // Uses the selection, falling back to the whole editor text when nothing, or an empty
        // string, is selected.
        String sql_str = src_ta.getSelectedText();
        if (sql_str == null) {
            sql_str = src_ta.getText();
        } else if (sql_str.length() == 0) {
            sql_str = src_ta.getText();
        }
        sql_str = sql_str.trim();
        // Every semicolon becomes a space, including any inside literals, because an explain plan
        // statement takes one query without a terminator.
        sql_str = sql_str.replace(';', ' ');
        int len = sql_str.length();
        // Texts shorter than 6 characters after trimming are rejected with a dialog before any
        // database work.
        if (len < 6) {
            new JDialogInfo("Explain Plan Operation Failed", "No SQL commands in the editor.");
            return;
        }

        // Stops here when PLAN_TABLE is missing and cannot be created.
        if (!check_plan_table(connInfo)) {
            return;
        }

        // A trailing '/' is dropped. len was taken after trimming, so len - 1 is the last
        // character.
        if (sql_str.lastIndexOf("/") == len - 1) {
            sql_str = sql_str.substring(0, len - 1);
        }

        // store the query in the query history.
        H2.queryHistory.add_sql_command(sql_str);

        // One generated id tags the rows that this explain writes into PLAN_TABLE. The display
        // query below and the final delete both filter on it, so they touch only this call's rows.
        String quid_str = get_quid_str();
        sql_str = "explain plan set statement_id = '" + quid_str + "' for " + sql_str;
        exec_sql_str(connInfo, sql_str);

        // Returns a header row, a dashed line, one row per plan step and a closing dashed line.
        // Steps are walked by connect by from id 0 and indented two spaces per level. Rows, bytes
        // and cost are shortened with K, M and G suffixes. For example, a cardinality of 2500
        // gives sign(2500-1000) = 1 and sign(2500-1000000) = -1, so trunc(2500/1000) shows as
        // "2K", and 3000 bytes gives trunc(3000/1024) = "2K".
        sql_str = "select "
                + "'| Operation                                                    "
                + "| Name                    | Rows   | Bytes  | Cost   | Pstart | Pstop |' "
                + " as \"  Query Plan\" from dual union all    "
                + "select '--------------------------------------------------------------------------------------------------------------------------------------' from dual union all    "
                + "select rpad('| ' || "
                + "substr( lpad(' ',2*(level-1)) || level || '.' || \t\t  "
                + "decode(level, 1, 0, position) || ' ' || operation ||                 "
                + "decode(options, null, '',' ' || options), 1, 62), 63, ' ') || '|' ||        "
                + "rpad(' ' || substr(object_name||' ',1, 25), 25, ' ')||'|'||                 "
                + "lpad(decode(cardinality,null,'  ',                "
                + "decode(sign(cardinality-1000), -1, cardinality || ' ',                    "
                + "decode(sign(cardinality-1000000), -1, trunc(cardinality/1000)||'K ',                   "
                + "decode(sign(cardinality-1000000000), -1, trunc(cardinality/1000000)||'M ',                        "
                + "trunc(cardinality/1000000000)||'G ')))), 8, ' ') || '|' ||           "
                + "lpad(decode(bytes,null,' ',                "
                + "decode(sign(bytes-1024), -1, bytes || ' ',                 "
                + "decode(sign(bytes-1048576), -1, trunc(bytes/1024) || 'K ',                    "
                + "decode(sign(bytes-1073741824), -1, trunc(bytes/1048576) || 'M ',                         "
                + "trunc(bytes/1073741824)||'G ')))), 8, ' ') || '|' ||          "
                + "lpad(decode(cost,null,' ',                "
                + "decode(sign(cost-10000000), -1, cost || ' ',                 "
                + "decode(sign(cost-1000000000), -1, trunc(cost/1000000) || 'M ',                           "
                + "trunc(cost/1000000000) || 'G '))), 8, ' ') || '|' ||          "
                + "lpad(decode(partition_start, 'ROW LOCATION', 'ROWID',                 "
                + "decode(partition_start, 'KEY', 'KEY', decode(partition_start,                 "
                + "'KEY(INLIST)', 'KEY(I)', decode(substr(partition_start, 1, 6),                "
                + "'NUMBER', substr(substr(partition_start, 8, 10), 1,                           "
                + "length(substr(partition_start, 8, 10))-1),                                    "
                + "decode(partition_start,null,' ',partition_start)))))||' ', 8, ' ')|| '|' ||        "
                + "lpad(decode(partition_stop, 'ROW LOCATION', 'ROW L',                 "
                + "decode(partition_stop, 'KEY', 'KEY', decode(partition_stop,                 "
                + "'KEY(INLIST)', 'KEY(I)', decode(substr(partition_stop, 1, 6),               "
                + "'NUMBER', substr(substr(partition_stop, 8, 10), 1,                 "
                + "length(substr(partition_stop, 8, 10))-1),                 "
                + "decode(partition_stop,null,' ',partition_stop)))))||' ', 7, ' ')||'|'  "
                + "as \"Explain Plan\" from plan_table    "
                + "connect by prior id = parent_id  "
                + "and statement_id = '" + quid_str + "' "
                + "start with id = 0 and statement_id = '" + quid_str + "' "
                + "union all    "
                + "select '--------------------------------------------------------------------------------------------------------------------------------------' from dual ";
        // The same text area receives the result, the messages and the third output of
        // DoexecQuery3.
        ExecuteFormat.DoexecQuery3(connInfo, sql_str, result_ta, result_ta, result_ta);

        // Runs after the plan has been shown, so the rows are read before they are removed.
        sql_str = " delete from PLAN_TABLE where statement_id = '" + quid_str + "' ";
        exec_sql_str(connInfo, sql_str);
        return;
    }

    /**
     * Execute one general function by the function file name.
     *
     * @param conn_info the current ConnectInfo.
     * @param func_name the func_name file.
     * @param owner_name the used owner_name in the database, or * for all the
     * users.
     * @param table_name the table to create.
     * @param result_ta the result TextArea.
     */
    static void execute_function(ConnectInfo conn_info, String func_name, String owner_name, String table_name, H2TextArea result_ta) {
        // Passing result_ta to the worker means this ConnectWorker is built with the text area
        // instead of null.
        ConnectWorker worker = new ConnectWorker(conn_info, result_ta);
        CallableStatement func_call;
        try {
            Connection conn = worker.get_connection();
            // The call text comes from "<func_name>.sql" in the system function directory. A
            // missing file only prints to standard error, and the finally block still releases the
            // connection.
            String cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + func_name + ".sql");
            if (cmd_str == null) {
                System.err.println("SP file = " + ConnectWorker.system_func_dir + func_name + ".sql" + " is missing.");
                return;
            }
            func_call = conn.prepareCall(cmd_str);
            // The file's call must use placeholder 1 for the table, 2 for the owner and 3 for the
            // VARCHAR result. Both inputs are upper-cased.
            func_call.registerOutParameter(3, java.sql.Types.VARCHAR);
            func_call.setString(1, table_name.toUpperCase());
            func_call.setString(2, owner_name.toUpperCase());

            func_call.execute();
            // Only a non-empty result is appended. SQL errors are ignored and nothing is written.
            if (func_call.getString(3) != null) {
                if (func_call.getString(3).length() > 0) {
                    result_ta.append(func_call.getString(3));
                }
            }
            func_call.close();
        } catch (SQLException ex) {
        } finally {
            worker.Release_connection();
        }
    }

    /**
     * execute the function by one general format.
     *
     * @param conn_info the current ConnectInfo.
     * @param func_name the func_name file.
     * @param func_rettype the SQL type of the returned value.
     * @param params the parameter values.
     * @param paramtypes the SQL types of the parameters.
     * @return the returned value, or null.
     */
    static String execute_function_generic(ConnectInfo conn_info, String func_name, int func_rettype, Object[] params, int[] paramtypes) {
        Connection conn = null;
        try {
            // Opens a separate connection, not the worker's, and closes it in finally whatever the
            // inner call does. Any exception makes this return null.
            conn = conn_info.get_new_connection();
            return execute_function_generic(conn, func_name, func_rettype, params, paramtypes);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != conn) {
                try {
                    conn.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * execute the function by one general format.
     *
     * @param conn the database connection.
     * @param func_name the func_name file.
     * @param func_rettype the SQL type of the returned value.
     * @param params the parameter values.
     * @param paramtypes the SQL types of the parameters.
     * @return the returned value, or null.
     */
    static String execute_function_generic(Connection conn, String func_name, int func_rettype, Object[] params, int[] paramtypes) {
        String ret_str = null;
        try {
            // The output placeholder sits after all inputs, at paramtypes.length + 1. With
            // paramtypes {VARCHAR, INTEGER}, the string goes to 1, the int to 2 and the result is
            // read from 3.
            int size = paramtypes.length;
            String cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + func_name + ".sql");
            if (cmd_str == null) {
                System.err.println("SP file = " + ConnectWorker.system_func_dir + func_name + ".sql" + " is missing.");
                return null;
            }
            CallableStatement func_call = conn.prepareCall(cmd_str);
            func_call.registerOutParameter(size + 1, func_rettype);

            // Only VARCHAR, INTEGER and BIGINT are bound. params[i] must then be a String, an
            // Integer or a Long, or the cast throws. A slot of any other type is left unbound.
            for (int i = 0; i < size; i++) {
                if (paramtypes[i] == java.sql.Types.VARCHAR) {
                    func_call.setString(i + 1, (String) params[i]);
                } else if (paramtypes[i] == java.sql.Types.INTEGER) {
                    func_call.setInt(i + 1, ((Integer) params[i]).intValue());
                } else if (paramtypes[i] == java.sql.Types.BIGINT) {
                    func_call.setLong(i + 1, ((Long) params[i]).longValue());
                }
            }

            func_call.execute();
            // An empty result is returned as null, the same as a SQL NULL.
            if (func_call.getString(size + 1) != null) {
                if (func_call.getString(size + 1).length() > 0) {
                    ret_str = func_call.getString(size + 1);
                }
            }
            func_call.close();
        } catch (SQLException ex) {
            // SQL errors print a trace and return null.
            ex.printStackTrace();
        }
        return ret_str;
    }

    /**
     * Execute one general function by the function file name.
     *
     * @param conn_info the current ConnectInfo.
     * @param func_name the func_name file.
     * @param object_name the used object_name.
     * @return ret_str the result String.
     */
    static String execute_function(ConnectInfo conn_info, String func_name, String object_name) {
        String ret_str = null;
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        CallableStatement func_call;

        try {
            // The file is loaded before a connection is taken. The call must use placeholder 1 for
            // the upper-cased object name and 2 for the VARCHAR result, and an empty result comes
            // back as null.
            String cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + func_name + ".sql");
            if (cmd_str == null) {
                System.err.println("SP file = " + ConnectWorker.system_func_dir + func_name + ".sql" + " is missing.");
                return null;
            }

            Connection conn = worker.get_connection();
            func_call = conn.prepareCall(cmd_str);
            func_call.registerOutParameter(2, java.sql.Types.VARCHAR);
            func_call.setString(1, object_name.toUpperCase());
            func_call.execute();

            if (func_call.getString(2) != null) {
                if (func_call.getString(2).length() > 0) {
                    ret_str = func_call.getString(2);
                }
            }
            func_call.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            worker.Release_connection();
            // always hand back the result, whatever was thrown
            return ret_str;
        }
    }

    /**
     * execute the function by one general format.
     *
     * @param conn_info the current ConnectInfo.
     * @param func_name the func_name file.
     * @param owner_name the used owner name.
     * @param table_name the table name.
     * @return ret_str the returned sql command.
     */
    static String execute_function(ConnectInfo conn_info, String func_name, String owner_name, String table_name) {
        String ret_str = null;
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            Connection conn = worker.get_connection();
            // Delegates to the Connection overload using the worker's connection, which is
            // released once the call returns or fails.
            ret_str = execute_function(conn, func_name, owner_name, table_name);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            worker.Release_connection();
            // always hand back the result, whatever was thrown
            return ret_str;
        }
    }

    /**
     * execute the function by one general format.
     *
     * @param conn the database connection.
     * @param func_name the func_name file.
     * @param owner_name the used owner name.
     * @param table_name the table name.
     * @return ret_str the returned sql command.
     */
    static String execute_function(Connection conn, String func_name, String owner_name, String table_name) {

        try {
            String ret_str = null;
            String cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + func_name + ".sql");
            if (cmd_str == null) {
                System.err.println("SP file = " + ConnectWorker.system_func_dir + func_name + ".sql" + " is missing.");
                return null;
            }
            CallableStatement func_call = conn.prepareCall(cmd_str);
            // Same placeholder layout as the five-argument execute_function: table at 1, owner at
            // 2, result at 3, with both inputs upper-cased. The text is returned instead of
            // appended.
            func_call.registerOutParameter(3, java.sql.Types.VARCHAR);
            func_call.setString(1, table_name.toUpperCase());
            func_call.setString(2, owner_name.toUpperCase());

            func_call.execute();

            if (func_call.getString(3) != null) {
                if (func_call.getString(3).length() > 0) {
                    ret_str = func_call.getString(3);
                }
            }

            func_call.close();
            // An empty or NULL result gives null; a missing file or any exception also gives null.
            return ret_str;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Normalize the line ends of the source String, keeping "\r\n" pairs as
     * they are.
     *
     * @param source_str the source String.
     * @return the String replaced.
     */
    static String replace_str_func(String source_str) {
        // Walks the text one "\n" at a time and copies each line with its newline. When the first
        // "\r" at or after the line start sits just before the "\n", the line is copied through
        // end_pos + 1 so the "\r\n" pair stays together; otherwise the newline is appended after
        // the copied part. For "a\r\nb\nc" the pieces are "a\r\n", "b\n" and the tail "c".
        String removed_str = "\n";
        String replace_str = "\n";
        StringBuffer buffer = new StringBuffer();
        int begin_pos = 0;
        int end_pos = 0;
        end_pos = source_str.indexOf(removed_str, begin_pos);
        // Text without any "\n" is returned as the same object.
        if (end_pos == -1) {
            return source_str;
        }
        do {
            if (source_str.indexOf("\r", begin_pos) != (end_pos - 1)) {
                buffer.append(source_str.substring(begin_pos, end_pos)).append(replace_str);
            } else {
                buffer.append(source_str.substring(begin_pos, end_pos + 1));
            }
            begin_pos = end_pos + 1;
            end_pos = source_str.indexOf(removed_str, begin_pos);
        } while (end_pos != -1);
        // Whatever follows the last newline is appended unchanged.
        buffer.append(source_str.substring(begin_pos, source_str.length()));
        return buffer.toString();
    }

    /**
     * replace the source String with the removed String to replace String.
     *
     * @param source_str the source String.
     * @param removed_str the removed String.
     * @param replace_str the replace_str string.
     * @return the String replaced.
     */
    public static String replace_str_func(String source_str, String removed_str, String replace_str) {
        // String.replace swaps every literal occurrence, with no pattern syntax. For example,
        // removing "\r" from "a\r\nb" gives "a\nb".
        return source_str.replace(removed_str, replace_str);
    }

    /**
     * Double the single quotes of a value placed inside a SQL string literal.
     *
     * @param value the value to place between single quotes.
     * @return the value with each single quote doubled.
     */
    private static String escape_literal(String value) {
        // Used wherever a value is put between single quotes in SQL built in this class. For
        // example O'BRIEN becomes O''BRIEN, and null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * use the 'execute' option to execute the query string.
     *
     * @param cmd_str the query string can't be multiple sql commands.
     * @return true if the command succeeded.
     */
    static boolean exec_sql_str(ConnectInfo conn_info, String cmd_str) {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        try {
            Statement stmt = worker.get_statement();
            // execute accepts any single statement, whether a query, DML or DDL. Nothing is read
            // back from it.
            stmt.execute(cmd_str);
            return true;
        } catch (SQLException ex) {
            // On failure the statement is shown in a query dialog, framed by "===>Error query:"
            // and "<===Error query end." lines and followed by the exception text. The method then
            // returns false.
            JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info);
            show_dialog.setVisible(true);

            String line1 = "\n";
            String error_str = "===>Error query:" + line1
                    + cmd_str + "<===Error query end."
                    + line1 + line1;

            show_dialog.sql_cmd_ta.setText(error_str + ex.toString());
        } finally {
            worker.Release_connection();
        }
        return false;
    }

    /**
     * generate one unique id the primary key of one row.
     *
     * @return the unique string in the same timestamp.
     */
    static String get_quid_str() {
        // The single-argument ConnectWorker constructor is given null here, unlike the
        // two-argument form used elsewhere.
        ConnectWorker worker = new ConnectWorker(null);
        try {
            Statement stmt = worker.get_statement();
            // Takes the first 30 characters of the database's sys_guid() value, which do_explain
            // uses as a statement_id.
            ResultSet rset = stmt.executeQuery("SELECT substr(sys_guid(), 1, 30) FROM DUAL ");
            // Reads the first row without checking it. On an error the trace is printed and null
            // is returned.
            rset.next();
            return rset.getString(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            worker.Release_connection();
        }
        return null;
    }

    /**
     * Use the 'executeQuery' option to execute the query string. And show each
     * item at each line.
     *
     * @param stmt the database Statement.
     * @param cmd_str the SQL command will be executed.
     * @param result_ta the result JTextArea.
     */
    static void display_sql_result2(Statement stmt, String cmd_str, H2TextArea result_ta) {
        try {
            StringBuffer str_buf = new StringBuffer();
            // Runs on the caller's statement, which is not closed here.
            ResultSet rset = stmt.executeQuery(cmd_str);
            ResultSetMetaData rsmd = rset.getMetaData();
            int numCols = rsmd.getColumnCount();

            // Every column of every row goes on its own line. Two rows of three columns give six
            // lines, and a NULL is appended as the text "null".
            while (rset.next()) {
                for (int i = 1; i <= numCols; i++) {
                    str_buf.append(rset.getString(i)).append("\n");
                }
            }

            result_ta.append(str_buf.toString());
        } catch (SQLException ex) {
            display_sqlexception(ex, result_ta);
        }
    }

    /**
     * Return the owner filter string for the given owner names. return null for
     * an empty string.
     *
     * @param owner_str the '*' or owner_name1 owner_name2.
     * @return the sql filter string for * or multiple filter option.
     */
    static String build_owner_filter_string(String owner_str) {
        // Null, blank or tab-only input gives null, so callers can leave the owner condition out.
        if (owner_str == null) {
            return null;
        }
        owner_str = owner_str.replace('\t', ' ');
        owner_str = owner_str.trim();
        if (owner_str.length() == 0) {
            return null;
        }

        // '*' becomes the LIKE wildcard. Quotes are doubled after that substitution, so the names
        // can sit inside literals.
        owner_str = owner_str.replace('*', '%');
        owner_str = escape_literal(owner_str);

        int from_pos = 0;
        int pos = owner_str.indexOf(" ", from_pos);
        // A single name gives one comparison: " owner = 'SCOTT' ", or " owner like 'SYS%' " when
        // it has a wildcard.
        if (pos == -1) //with only one element.
        {
            if (owner_str.indexOf("%", from_pos) == -1) {
                return " owner = '" + owner_str + "' ";
            } else {
                return " owner like '" + owner_str + "' ";
            }
        }

        String ret_str;
        // With several names, the first opens a parenthesised group. Each later name adds an "or"
        // term using = or like, and runs of spaces are collapsed by the trim after each cut. For
        // example "scott hr*" gives " (owner = 'scott'  or owner like 'hr%' ) "; names keep their
        // case.
        String temp_str = owner_str.substring(from_pos, pos);
        if (temp_str.indexOf("%", 0) == -1) {
            ret_str = " (owner = '" + temp_str + "' ";
        } else {
            ret_str = " (owner like '" + temp_str + "' ";
        }
        owner_str = owner_str.substring(pos + 1).trim();
        pos = owner_str.indexOf(" ", from_pos);
        while (pos != -1) {
            temp_str = owner_str.substring(from_pos, pos);
            if (temp_str.indexOf("%", 0) == -1) {
                ret_str = ret_str + " or owner = '" + temp_str + "' ";
            } else {
                ret_str = ret_str + " or owner like '" + temp_str + "' ";
            }
            owner_str = owner_str.substring(pos + 1).trim();
            pos = owner_str.indexOf(" ", from_pos);
        }

        // The last name closes the group. If nothing is left after the last space, the group is
        // closed with " ) ".
        if (owner_str.length() > 0) {
            if (owner_str.indexOf("%", 0) == -1) {
                ret_str = ret_str + " or owner = '" + owner_str + "' ) ";
            } else {
                ret_str = ret_str + " or owner like '" + owner_str + "' ) ";
            }
        } else {
            ret_str = ret_str + " ) ";
        }
        return ret_str;
    }

    /**
     * Return the IN (object_name1....) first condition, NOT IN (..) as the
     * second condition after the 'and'.
     *
     * @param object_str the '*' or object_name1 object_name2.
     * @return the sql filter string for * or multiple filter option.
     */
    static String build_object_filter_string(String object_str) {
        // Names are split on spaces. Plain names are joined with "or" in one group and '~' names
        // with "and" in a second group, and the two groups are then joined with "and".
        String object_str_list1;
        String object_str_list2;
        int obj_flag, not_flag;

        if (object_str == null) {
            return null;
        }
        object_str = object_str.replace('\t', ' ');
        object_str = object_str.trim();
        if (object_str.length() == 0) {
            return null;
        }

        // Names are upper-cased here, unlike build_object_filter_string2, and '*' becomes '%'
        // before quotes are doubled.
        object_str = object_str.replace('*', '%').toUpperCase();
        object_str = escape_literal(object_str);

        int from_pos = 0;
        int pos = object_str.indexOf(" ", from_pos);
        // A single name gives one comparison. A leading '~' turns it into != or not like; for
        // example "~tmp*" gives " object_name not like 'TMP%' ".
        if (pos == -1) //with only one element.
        {
            if (object_str.indexOf("%", from_pos) == -1) {
                if (object_str.startsWith("~")) {
                    return " object_name != '" + object_str.substring(1) + "' ";
                }
                return " object_name = '" + object_str + "' ";
            } else {
                if (object_str.startsWith("~")) {
                    return " object_name not like '" + object_str.substring(1) + "' ";
                }
                return " object_name like '" + object_str + "' ";
            }
        }

        // list1 collects included names and list2 collects excluded ones. obj_flag and not_flag
        // record whether each group has been opened.
        object_str_list1 = new String();
        object_str_list2 = new String();
        obj_flag = not_flag = 0;

        String temp_str = object_str.substring(from_pos, pos);
        temp_str = temp_str.trim();
        if (temp_str.indexOf("%", 0) == -1) {
            if (temp_str.startsWith("~")) {
                object_str_list2 = " (object_name != '" + temp_str.substring(1) + "' ";
                not_flag = 1;
            } else {
                object_str_list1 = " (object_name = '" + temp_str + "' ";
                obj_flag = 1;
            }
        } else {
            if (temp_str.startsWith("~")) {
                object_str_list2 = " (object_name not like '" + temp_str.substring(1) + "' ";
                not_flag = 1;
            } else {
                object_str_list1 = " (object_name like '" + temp_str + "' ";
                obj_flag = 1;
            }
        }

        // Each further name is cut at the next space and trimmed. It either opens its group or
        // adds to it: included names with "or", excluded names with "and".
        object_str = object_str.substring(pos + 1).trim();
        pos = object_str.indexOf(" ", from_pos);
        while (pos != -1) {
            temp_str = object_str.substring(from_pos, pos).trim();
            if (temp_str.indexOf("%", 0) == -1) {
                if (temp_str.startsWith("~")) {
                    if (not_flag == 1) {
                        object_str_list2 = object_str_list2 + " and object_name != '" + temp_str.substring(1) + "' ";
                    } else {
                        object_str_list2 = " (object_name != '" + temp_str.substring(1) + "' ";
                        not_flag = 1;
                    }
                } else {
                    if (obj_flag == 1) {
                        object_str_list1 = object_str_list1 + " or object_name = '" + temp_str + "' ";
                    } else {
                        object_str_list1 = " (object_name = '" + temp_str + "' ";
                        obj_flag = 1;
                    }
                }
            } else {
                if (temp_str.startsWith("~")) {
                    if (not_flag == 1) {
                        object_str_list2 = object_str_list2 + " and object_name not like '" + temp_str.substring(1) + "' ";
                    } else {
                        object_str_list2 = " (object_name not like '" + temp_str.substring(1) + "' ";
                        not_flag = 1;
                    }
                } else {
                    if (obj_flag == 1) {
                        object_str_list1 = object_str_list1 + " or object_name like '" + temp_str + "' ";
                    } else {
                        object_str_list1 = " (object_name like '" + temp_str + "' ";
                        obj_flag = 1;
                    }
                }
            }

            object_str = object_str.substring(pos + 1).trim();
            pos = object_str.indexOf(" ", from_pos);
        }

        // The text left after the last space is the final name and goes through the same rules.
        if (object_str.length() > 0) {
            if (object_str.indexOf("%", 0) == -1) {
                if (object_str.startsWith("~")) {
                    if (not_flag == 1) {
                        object_str_list2 = object_str_list2 + " and object_name != '" + object_str.substring(1) + "' ";
                    } else {
                        object_str_list2 = " (object_name != '" + object_str.substring(1) + "' ";
                        not_flag = 1;
                    }
                } else {
                    if (obj_flag == 1) {
                        object_str_list1 = object_str_list1 + " or object_name = '" + object_str + "' ";
                    } else {
                        object_str_list1 = " (object_name = '" + object_str + "' ";
                        obj_flag = 1;
                    }
                }
            } else {
                if (object_str.startsWith("~")) {
                    if (not_flag == 1) {
                        object_str_list2 = object_str_list2 + " and object_name not like '" + object_str.substring(1) + "' ";
                    } else {
                        object_str_list2 = " (object_name not like '" + object_str.substring(1) + "' ";
                        not_flag = 1;
                    }
                } else {
                    if (obj_flag == 1) {
                        object_str_list1 = object_str_list1 + " or object_name like '" + object_str + "' ";
                    } else {
                        object_str_list1 = " (object_name like '" + object_str + "' ";
                        obj_flag = 1;
                    }
                }
            }
        }

        // For "EMP* ~EMP_OLD DEPT" the result is "(like 'EMP%' or = 'DEPT') and (!= 'EMP_OLD')",
        // so a name is kept when it matches any included pattern and none of the excluded ones.
        if (obj_flag == 1) {
            object_str_list1 = object_str_list1 + ") ";
            if (not_flag == 1) {
                return object_str_list1 + " and " + object_str_list2 + ") ";
            } else {
                return object_str_list1;
            }
        }

        if (not_flag == 1) {
            return object_str_list2 + ") ";
        }
        return " ";
    }

    /**
     * Return the object name filter string, joining the names with 'or' and
     * the '~' excluded names with 'and'.
     *
     * @param object_str the '*' or object_name1 object_name2.
     * @return the sql filter string for * or multiple filter option.
     */
    static String build_object_filter_string2(String object_str) {
        // Unlike build_object_filter_string, names keep their case and form a single chain in
        // input order. Terms are joined with "or", and the group is closed and a new one opened
        // with "and" right after each '~' name.
        int not_flag = 0;
        if (object_str == null) {
            return null;
        }
        object_str = object_str.replace('\t', ' ');
        object_str = object_str.trim();
        if (object_str.length() == 0) {
            return null;
        }

        // '*' becomes '%' and quotes are doubled, with no upper-casing.
        object_str = object_str.replace('*', '%');
        object_str = escape_literal(object_str);

        int from_pos = 0;
        int pos = object_str.indexOf(" ", from_pos);
        // A single name gives one comparison, negated when it starts with '~'.
        if (pos == -1) //with only one element.
        {
            if (object_str.indexOf("%", from_pos) == -1) {
                if (object_str.startsWith("~")) {
                    return " object_name != '" + object_str.substring(1) + "' ";
                }
                return " object_name = '" + object_str + "' ";
            } else {
                if (object_str.startsWith("~")) {
                    return " object_name not like '" + object_str.substring(1) + "' ";
                }
                return " object_name like '" + object_str + "' ";
            }
        }

        String ret_str;

        // The first name opens the group. A leading '~' sets not_flag so the next term starts a
        // new group.
        String temp_str = object_str.substring(from_pos, pos);
        temp_str = temp_str.trim();
        if (temp_str.indexOf("%", 0) == -1) {
            if (temp_str.startsWith("~")) {
                ret_str = " (object_name != '" + temp_str.substring(1) + "' ";
                not_flag = 1;
            } else {
                ret_str = " (object_name = '" + temp_str + "' ";
            }
        } else {
            if (temp_str.startsWith("~")) {
                ret_str = " (object_name not like '" + temp_str.substring(1) + "' ";
                not_flag = 1;
            } else {
                ret_str = " (object_name like '" + temp_str + "' ";
            }
        }

        object_str = object_str.substring(pos + 1).trim();
        pos = object_str.indexOf(" ", from_pos);
        while (pos != -1) {
            // The joiner depends on the previous term: after a '~' term the group is closed with
            // ") and (", otherwise " or " is used.
            if (not_flag == 1) {
                ret_str = ret_str + ") and (";
                not_flag = 0;
            } else {
                ret_str = ret_str + " or ";
            }
            temp_str = object_str.substring(from_pos, pos).trim();
            if (temp_str.indexOf("%", 0) == -1) {
                if (temp_str.startsWith("~")) {
                    ret_str = ret_str + " object_name != '" + temp_str.substring(1) + "' ";
                    not_flag = 1;
                } else {
                    ret_str = ret_str + " object_name = '" + temp_str + "' ";
                }
            } else {
                if (temp_str.startsWith("~")) {
                    ret_str = ret_str + " object_name not like '" + temp_str.substring(1) + "' ";
                    not_flag = 1;
                } else {
                    ret_str = ret_str + " object_name like '" + temp_str + "' ";
                }
            }

            object_str = object_str.substring(pos + 1).trim();
            pos = object_str.indexOf(" ", from_pos);
        }

        // For "a b ~c d" the result reads (a or b or != c) and (d), each term written as
        // object_name = or object_name != with quoted values.
        if (object_str.length() > 0) {
            if (not_flag == 1) {
                ret_str = ret_str + ") and (";
            } else {
                ret_str = ret_str + " or ";
            }
            if (object_str.indexOf("%", 0) == -1) {
                if (object_str.startsWith("~")) {
                    ret_str = ret_str + " object_name != '" + object_str.substring(1) + "' ) ";
                } else {
                    ret_str = ret_str + " object_name = '" + object_str + "' ) ";
                }
            } else {
                if (object_str.startsWith("~")) {
                    ret_str = ret_str + " object_name not like '" + object_str.substring(1) + "' ) ";
                } else {
                    ret_str = ret_str + " object_name like '" + object_str + "' ) ";
                }
            }
        } else {
            ret_str = ret_str + " ) ";
        }
        return ret_str;
    }

    /**
     * Get the DDL command with the given table name.
     *
     * @param connInfo the connection information.
     * @param owner the table owner_name.
     * @param obj_name the table name.
     * @param obj_type the object type.
     * @return the DDL command.
     */
    static String get_object_def_string(ConnectInfo connInfo, String owner, String obj_name, String obj_type) {
        // Type names are compared ignoring case, and each type goes to its own extractor on
        // connInfo.conn.
        try {
            if (obj_type.equalsIgnoreCase("Table")) {
                return ExtractTableSchema.extract_table_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("View")) {
                return ExtractViewSchema.extract_view_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Procedure")) {
                return ExtractProcedureSchema.extract_proc_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Package")) {
                return ExtractProcedureSchema.extract_package_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Function")) {
                return ExtractProcedureSchema.extract_func_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Trigger")) {
                return ExtractTriggerSchema.extract_trigger_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Sequence")) {
                return ExtractSequenceSchema.extract_sequence_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("synonym")) {
                return ExtractSynonymSchema.extract_synonym_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("cluster")) {
                return ExtractClusterSchema.extract_cluster_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.indexOf("PRIMARY") >= 0) {
                return ExtractTableSchema.extract_pkey_def_by_name(connInfo.conn, owner, obj_name);
            } else {
                return ExtractTableSchema.extract_fkey_def_by_name(connInfo.conn, owner, obj_name);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // Reached only after a SQLException, whose trace has already been printed.
        return "Object = " + owner + "." + obj_name + " not found.";
    }

    /**
     * Get the DDL command with the given table name.
     *
     * @param connInfo the connection information.
     * @param owner the table owner_name.
     * @param obj_name the table name.
     * @param obj_type the object type.
     * @return the DDL command.
     */
    static String get_object_def_string2(ConnectInfo connInfo, String owner, String obj_name, String obj_type) {
        // Same dispatch as the four-argument get_object_def_string but without the key branches.
        // An unmatched type falls through to the not-found text.
        try {
            if (obj_type.equalsIgnoreCase("Table")) {
                return ExtractTableSchema.extract_table_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("View")) {
                return ExtractViewSchema.extract_view_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Procedure")) {
                return ExtractProcedureSchema.extract_proc_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Package")) {
                return ExtractProcedureSchema.extract_package_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Function")) {
                return ExtractProcedureSchema.extract_func_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Trigger")) {
                return ExtractTriggerSchema.extract_trigger_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Sequence")) {
                return ExtractSequenceSchema.extract_sequence_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("synonym")) {
                return ExtractSynonymSchema.extract_synonym_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("cluster")) {
                return ExtractClusterSchema.extract_cluster_def(connInfo.conn, owner, obj_name);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return "Object = " + owner + "." + obj_name + " not found.";
    }

    /**
     * Get the DDL command with the given table name.
     *
     * @param connInfo the connection information.
     * @param owner the table owner_name.
     * @param obj_name the table name.
     * @param obj_type the object type.
     * @return the DDL command.
     */
    static String get_object_def_string3(ConnectInfo connInfo, String owner, String obj_name, String obj_type) {
        // Defaults are storage_flag 0, const_flag 0 and no ordering by name.
        return get_object_def_string3(connInfo, owner, obj_name, obj_type, 0, 0);
    }

    static String get_object_def_string3(ConnectInfo connInfo, String owner, String obj_name, String obj_type, int storage_flag, int const_flag) {
        // Keeps the table columns in their default order.
        return get_object_def_string3(connInfo, owner, obj_name, obj_type, storage_flag, const_flag, false);
    }

    /**
     * Get the DDL command with the given table name.
     *
     * @param connInfo the connection information.
     * @param owner the table owner_name.
     * @param obj_name the table name.
     * @param obj_type the object type.
     * @param const_flag 1 for appear the PK/FK/Constraint using 'alter table
     * add... ' after the creation of indice.
     * @return the DDL command.
     */
    static String get_object_def_string3(ConnectInfo connInfo, String owner, String obj_name, String obj_type,
            int storage_flag, int const_flag, boolean is_order_by_name) {
        // Tables use the full extractor with the storage, constraint and ordering options.
        // Sequences and clusters use their full forms, and index and key names have their own
        // branches. Any exception, not only SQLException, ends in the not-found text.
        try {
            if (obj_type.equalsIgnoreCase("Table")) {
                return ExtractTableSchema.extract_full_table_def(connInfo.conn, owner, obj_name, storage_flag, const_flag, is_order_by_name);
            } else if (obj_type.equalsIgnoreCase("View")) {
                return ExtractViewSchema.extract_view_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Procedure")) {
                return ExtractProcedureSchema.extract_proc_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Package")) {
                return ExtractProcedureSchema.extract_package_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Function")) {
                return ExtractProcedureSchema.extract_func_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Trigger")) {
                return ExtractTriggerSchema.extract_trigger_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("Sequence")) {
                return ExtractSequenceSchema.extract_sequence_def2(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("synonym")) {
                return ExtractSynonymSchema.extract_synonym_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("cluster")) {
                return ExtractClusterSchema.extract_full_cluster_def(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("index")) {
                return ExtractTableSchema.extract_table_index_def_by_name(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("fkey") || obj_type.equalsIgnoreCase("foreign")) {
                return ExtractTableSchema.extract_fkey_def_by_name(connInfo.conn, owner, obj_name);
            } else if (obj_type.equalsIgnoreCase("pkey") || obj_type.equalsIgnoreCase("primary")) {
                return ExtractTableSchema.extract_pkey_def_by_name(connInfo.conn, owner, obj_name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "Object = " + owner + "." + obj_name + " not found.";
    }

    /**
     * Get the package name from the subprogram. Query the database to get the
     * parent_package name.
     *
     * @param connInfo the current ConnectInfo.
     * @param sub_obj_name the subprogram to be extracted.
     * @return the package_name.
     */
    static String get_package_name_by_subprogram(ConnectInfo connInfo, String owner, String sub_obj_name) {
        String package_name = null;
        try {
            // The statement is created on connInfo.conn and closed after the query succeeds.
            Statement stmt = connInfo.conn.createStatement();
            ResultSet rset = stmt.executeQuery("select package_name from all_arguments where owner = '" + escape_literal(owner) + "' and package_name is not null and object_name = '" + escape_literal(sub_obj_name) + "' ");
            // Only arguments that belong to a package are considered, and the last row read
            // decides the name. No match returns null.
            while (rset.next()) {
                package_name = rset.getString(1);
            }
            stmt.close();
            return package_name;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Get the object Type with the given object name.
     *
     * @param connInfo the connection information.
     * @param owner the object owner_name.
     * @param obj_name the object name.
     * @return the object type.
     */
    static String get_object_type(ConnectInfo connInfo, String owner, String obj_name) {

        try {
            String obj_type = null;
            Statement stmt = connInfo.conn.createStatement();
            // Both names are upper-cased before the lookup. Package bodies are excluded so a
            // package reports only its spec type.
            owner = owner.toUpperCase();
            obj_name = obj_name.toUpperCase();
            ResultSet rset = stmt.executeQuery(
                    "select object_type from ##H2DB_ALL_objects where owner = '" + escape_literal(owner)
                    + "' and object_name = '" + escape_literal(obj_name) + "' and object_type != 'PACKAGE BODY' ");

            while (rset.next()) {
                obj_type = rset.getString(1);
            }
            // A direct match wins. Otherwise a subprogram found inside a package is reported as
            // the word SUBPACKAGE, and null means neither lookup matched.
            if (obj_type != null) {
                stmt.close();
                return obj_type;
            }

            rset = stmt.executeQuery("select 'SUBPACKAGE' from all_arguments where owner = '" + escape_literal(owner) + "' and package_name is not null and object_name = '" + escape_literal(obj_name) + "' ");
            while (rset.next()) {
                obj_type = rset.getString(1);
            }
            stmt.close();
            return obj_type;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Get the object Type with the given object name.
     *
     * @param connInfo the connection information.
     * @param object_name the object name, optionally prefixed by the owner.
     * @return the object type.
     */
    static String get_object_type(ConnectInfo connInfo, String object_name) {
        String owner;

        // Splits at the first dot. "hr.emp" gives owner HR and name emp, and a name without a dot
        // uses the connected user as owner.
        int pos = object_name.indexOf(".");
        if (pos == -1) {
            owner = connInfo.user_name.toUpperCase();
        } else {
            owner = object_name.substring(0, pos).toUpperCase();
            object_name = object_name.substring(pos + 1);
        }
        return get_object_type(connInfo, owner, object_name);
    }

    /**
     * Get the DDL command with the given table name.
     *
     * @param connInfo the connection information.
     * @param owner the table owner_name.
     * @param obj_name the table name.
     * @return the DDL command.
     */
    static String get_object_def_string(ConnectInfo connInfo, String owner, String obj_name) {
        try {
            String obj_type = null;
            Statement stmt = connInfo.conn.createStatement();
            owner = owner.toUpperCase();
            obj_name = obj_name.toUpperCase();
            // Unlike get_object_type, package bodies are not excluded here.
            ResultSet rset = stmt.executeQuery("select object_type from ##H2DB_ALL_objects where owner = '" + escape_literal(owner) + "' and object_name = '" + escape_literal(obj_name) + "' ");

            while (rset.next()) {
                obj_type = rset.getString(1);
            }
            stmt.close();

            if (obj_type == null) {
                return "Object = " + owner + "." + obj_name + " not found.";
            }
            // "PACKAGE" and "PACKAGE BODY" both map to PACKAGE, which is the only form the
            // four-argument dispatch knows.
            if (obj_type.indexOf("PACKAGE") >= 0) {
                obj_type = "PACKAGE";
            }
            return get_object_def_string(connInfo, owner, obj_name, obj_type);

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return "Object = " + owner + "." + obj_name + " not found.";
    }

    /**
     * Get the DDL command with the given table name.
     *
     * @param conn_info the connection information.
     * @param ta the TextArea to display the query.
     * @param owner the table owner_name.
     * @param obj_name the table name.
     * @return the DDL command.
     */
    static String get_object_def_string2(ConnectInfo conn_info, H2TextArea ta, String owner, String obj_name) {
        ConnectWorker worker = new ConnectWorker(conn_info, ta);
        String result_str;
        String obj_type = null;

        // The statement is taken from the worker before the try. The connection is released on
        // both exits below rather than in a finally block.
        Statement stmt = worker.get_statement();
        owner = owner.toUpperCase();
        obj_name = obj_name.toUpperCase();

        try {
            ResultSet rset = stmt.executeQuery("select object_type from ##H2DB_ALL_objects where owner = '" + escape_literal(owner) + "' and object_name = '" + escape_literal(obj_name) + "' ");

            while (rset.next()) {
                obj_type = rset.getString(1);
            }
        } catch (SQLException ex) {
            // A failed lookup leaves obj_type null and so ends in the not-found text.
            ex.printStackTrace();
        }
        if (obj_type == null) {
            worker.Release_connection();
            return "Object = " + owner + "." + obj_name + " not found.";
        }
        if (obj_type.indexOf("PACKAGE") >= 0) {
            obj_type = "PACKAGE";
        }
        // The four-argument form reads worker.conn_info, so the extractors use the worker's
        // connection.
        result_str = get_object_def_string2(worker.conn_info, owner, obj_name, obj_type);
        worker.Release_connection();
        return result_str;
    }

    /**
     * get the String by the BLOB.
     *
     * @param blob the BLOB to get the String.
     * @return the String value.
     */
    static String get_blob_to_str(BLOB blob) {
        try {
            // Bytes are read in chunks, and each chunk is hex-encoded byte by byte.
            InputStream instream = blob.getBinaryStream();
            StringBuffer str_buffer = new StringBuffer();
            byte[] buffer = new byte[10000];
            int length = 0;
            String temp_str;
            boolean flag = false;
            int len;
            int i;
            while ((length = instream.read(buffer, 0, 9999)) != -1) {
                flag = true;
                for (i = 0; i < length; i++) {
                    // Integer.toHexString sign-extends a negative byte to eight digits, so only
                    // the last two are kept. A single digit gets a leading zero. For example,
                    // bytes 5, 127 and -1 give "05", "7f" and "ff", and the result is "057FFF".
                    temp_str = Integer.toHexString(buffer[i]);
                    len = temp_str.length();
                    if (len == 8) {
                        str_buffer.append(temp_str.substring(6));
                    } else if (len == 1) {
                        str_buffer.append("0" + temp_str);
                    } else {
                        str_buffer.append(temp_str);
                    }

                }
            }
            instream.close();
            // An empty BLOB gives "". Any failure prints a trace and also gives "".
            if (!flag) {
                return "";
            }

            return str_buffer.toString().trim().toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * get the String by LONG datatype.
     *
     * @param rset the Resultset to get the LONG as string.
     * @param index the index of the columns order.
     * @return the String value.
     */
    static String get_long_column_to_str(ResultSet rset, int index) {
        try {
            // Reads the whole column as an ASCII stream, chunk by chunk, and decodes it with the
            // platform default charset.
            InputStream gif_data = rset.getAsciiStream(index);
            ByteArrayOutputStream bytes_out = new ByteArrayOutputStream();
            byte[] buffer = new byte[10000];
            int length;
            while ((length = gif_data.read(buffer)) != -1) {
                bytes_out.write(buffer, 0, length);
            }
            gif_data.close();
            return new String(bytes_out.toByteArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * get the String by the BLOB.
     *
     * @param blob the BLOB to get the String.
     * @return the String value.
     */
    static String get_blob_to_str_new(BLOB blob) {
        try {
            InputStream instream = blob.getBinaryStream();
            StringBuffer str_buffer = new StringBuffer();
            // The stream is read in chunks of up to 10000 bytes. Each byte is then
            // hex-encoded as in get_blob_to_str.
            byte[] buffer = new byte[10000];
            int length = 0;
            String temp_str;
            boolean flag = false;
            int len;
            int i;
            // The only difference from get_blob_to_str is that each read may fill the whole
            // buffer.
            while ((length = instream.read(buffer)) != -1) {
                flag = true;
                for (i = 0; i < length; i++) {
                    temp_str = Integer.toHexString(buffer[i]);
                    len = temp_str.length();
                    if (len == 8) {
                        str_buffer.append(temp_str.substring(6));
                    } else if (len == 1) {
                        str_buffer.append("0" + temp_str);
                    } else {
                        str_buffer.append(temp_str);
                    }

                }
            }
            instream.close();
            if (!flag) {
                return "";
            }

            // Same result form as get_blob_to_str: upper-case hex with two digits per byte.
            return str_buffer.toString().trim().toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * get the String by the CLOB.
     *
     * @param clob the CLOB to get the String.
     * @return the String value.
     */
    static String get_clob_to_str(CLOB clob) {
        try {
            // Characters are copied in chunks straight into the buffer, with no conversion.
            Reader instream = clob.getCharacterStream();

            StringBuffer str_buffer = new StringBuffer();
            char[] buffer = new char[10000];
            int length = 0;
            boolean flag = false;

            while ((length = instream.read(buffer, 0, 9999)) != -1) {
                flag = true;
                str_buffer.append(buffer, 0, length);
            }
            instream.close();
            if (!flag) {
                return "";
            }

            // Leading and trailing whitespace of the CLOB text is removed. An empty CLOB or any
            // failure gives "".
            return str_buffer.toString().trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * get the binary String by one column of the query result.
     *
     * @param rset the ResultSet.
     * @param column_index the column index of the resultset to be processed.
     * @return the String value.
     */
    static String get_binary_to_str(ResultSet rset, int column_index) {
        try {
            byte[] buffer = rset.getBytes(column_index);
            // A NULL or zero-length value gives null, not an empty string.
            if (buffer == null) {
                return null;
            }
            int length = buffer.length;
            if (length == 0) {
                return null;
            }

            StringBuffer str_buffer = new StringBuffer();
            String temp_str;
            // Same two-digit hex encoding as get_blob_to_str, upper-cased but not trimmed.
            for (int i = 0; i < length; i++) {
                temp_str = Integer.toHexString(buffer[i]);
                int len = temp_str.length();
                if (len == 8) {
                    str_buffer.append(temp_str.substring(6));
                } else if (len == 1) {
                    str_buffer.append("0" + temp_str);
                } else {
                    str_buffer.append(temp_str);
                }

            }
            return str_buffer.toString().toUpperCase();
        } catch (Exception ex) {
            // Failures show a dialog and return null.
            new JDialogInfo("Exec Query Failed", ex.getMessage());
        }

        return null;
    }

    /**
     * return the amount of object count in the database schema.
     *
     * @param type the object type.
     * @param user the owner name.
     * @return the object count.
     */
    static int get_object_count(ConnectInfo connInfo, String type, String user) {
        // Counts without a name filter; the empty filter makes build_object_filter_string return
        // null.
        return get_object_count(connInfo, type, user, "");
    }

    /**
     * return the amount of object count in the database schema.
     *
     * @param type the object type.
     * @param user the owner name.
     * @param filter the object name filter.
     * @return the object count.
     */
    static int get_object_count(ConnectInfo connInfo, String type, String user, String filter) {
        // A missing connection counts as 0 without touching the database.
        if (null == connInfo) {
            return 0;
        }

        int ret_count;
        String cmd_str;
        String owner = user;

        String where_clause_str = null;
        String temp_str;
        // The owner condition is always added. For user "scott" and filter "emp*" the clause is "
        // and owner = 'SCOTT'  and  object_name like 'EMP%' ". The whole clause is upper-cased
        // again later, literals included.
        temp_str = build_object_filter_string(filter);
        if (where_clause_str == null) {
            where_clause_str = " and owner = '" + escape_literal(owner.toUpperCase()) + "' ";
            if (temp_str != null) {
                where_clause_str = where_clause_str + " and " + temp_str;
            }
        } else {
            if (temp_str != null) {
                where_clause_str = " and " + where_clause_str + " and " + temp_str;
            } else {
                where_clause_str = " and " + where_clause_str;
            }
        }

        // Type names are matched as prefixes. FOREIGN counts 'R' constraints and PRIMARY counts
        // 'P' constraints, each under the same owner and name clause.
        if (type.indexOf("FOREIGN") == 0) {
            cmd_str = " select count(object_name) from ( "
                    + " select constraint_name AS object_name, owner "
                    + " from ##H2DB_ALL_constraints where constraint_type "
                    + " = 'R' ) where 1 = 1 " + where_clause_str.toUpperCase();
        } else if (type.indexOf("PRIMARY") == 0) {
            cmd_str = " select count(object_name) from ( "
                    + " select constraint_name AS object_name, owner "
                    + " from ##H2DB_ALL_constraints where constraint_type "
                    + " = 'P' ) where 1 = 1 " + where_clause_str.toUpperCase();
        } else if (type.indexOf("SYNONYM") == 0) {
            // Synonyms are counted in USER_SYNONYMS, so the owner clause is not used. The filter's
            // column name is rewritten to SYNONYM_NAME after upper-casing.
            temp_str = build_object_filter_string(filter);
            if (temp_str != null) {
                where_clause_str = " and " + temp_str.toUpperCase();
                where_clause_str = SQLUtil.replace_str_func(where_clause_str, "OBJECT_NAME", "SYNONYM_NAME");
                cmd_str = "select count(*) from USER_SYNONYMS WHERE 1 = 1 " + where_clause_str.toUpperCase();
            } else {
                cmd_str = "select count(*) from USER_SYNONYMS ";
            }
        } else {
            // Other types count distinct object names of that type, leaving out generated objects
            // and names starting with H2DB.
            cmd_str = "select count(distinct object_name) from ##H2DB_ALL_OBJECTS where object_name not like 'H2DB%' and object_type = '"
                    + escape_literal(type.toUpperCase()) + "' and GENERATED = 'N' " + where_clause_str.toUpperCase();
        }
        ConnectWorker worker = new ConnectWorker(connInfo, null);
        try {
            ret_count = 0;
            Statement stmt = worker.get_statement();
            ResultSet rset = stmt.executeQuery(cmd_str);

            // count returns one row, and its value is the result. Query errors return 0.
            while (rset.next()) {
                ret_count = rset.getInt(1);
            }
            return ret_count;
        } catch (SQLException ex) {
            return 0;
        } finally {
            worker.Release_connection();
        }
    }

    /**
     * Get columns of tables/functions/etc.
     *
     * @param connInfo ConnectInfo.
     * @param objNamesIn Input object names (can be table/function names).
     * @param order 1=alphabetical, anything else=default table order.
     * @param objNamesOut Returned object names.
     * @param colNames Returned column names.
     */
    public static void getColumns(ConnectInfo connInfo, Vector<String> objNamesIn, int order,
            Vector<String> objNamesOut, Vector<String> colNames, StringBuffer error) {
        ConnectWorker worker = null;
        try {
            // An empty input list returns at once and leaves the output vectors untouched.
            if (0 == objNamesIn.size()) {
                return;
            }

            // Builds a quoted IN list such as ('EMP','DEPT'), escaping each name. Names keep their
            // case.
            String objNames = "(";
            for (int i = 0; i < objNamesIn.size(); i++) {
                objNames += ("'" + escape_literal(objNamesIn.get(i)) + "'");
                if (i < objNamesIn.size() - 1) {
                    objNames += ",";
                }
            }
            objNames += ")";

            String sql = "";
            // Columns of matching tables and named arguments of matching functions or procedures
            // are merged by UNION, all under the connected user as owner. UNION also drops
            // duplicate rows.
            sql = sql + " SELECT TABLE_NAME as name, COLUMN_NAME as colname, COLUMN_ID as ID FROM ALL_tab_columns WHERE TABLE_NAME IN " + objNames + " AND owner = '" + escape_literal(connInfo.user_name) + "' ";
            sql = sql + " UNION ";
            sql = sql + " SELECT OBJECT_NAME as name, ARGUMENT_NAME as colname, POSITION as ID FROM ALL_ARGUMENTS WHERE ARGUMENT_NAME is not null AND OBJECT_NAME IN " + objNames;
            sql = sql + " AND owner = '" + escape_literal(connInfo.user_name) + "'  ORDER BY name, ";

            // Order 1 sorts each object's entries by name; anything else uses column ID or
            // argument POSITION.
            if (1 == order) {
                sql = sql + "colname";
            } else {
                sql = sql + "ID";
            }

            worker = new ConnectWorker(connInfo, null);
            ResultSet rset = worker.get_statement().executeQuery(sql);
            // objNamesOut and colNames grow in step, so entry i of one belongs with entry i of the
            // other.
            while (rset.next()) {
                objNamesOut.add(rset.getString(1));
                colNames.add(rset.getString(2));
            }
        } catch (Exception ex) {
            // Errors are reported by appending the message to the caller's buffer. Rows added
            // before the error stay in the vectors.
            error.append(ex.getMessage());
        } finally {
            if (null != worker) {
                worker.Release_connection();
            }
        }
    }

    /**
     * Split a SQL script into separate batches and fill the batches Vector.
     *
     * @param cmd_str String containing batch sql statements.
     * @param batches Vector to fill with batches.
     */
    public static void parseSQLIntoBatches(String cmd_str, Vector<String> batches) {
        // Uses the same line scanner as get_select_query but keeps going after each statement,
        // adding every finished statement to batches. Any previous contents are cleared first.
        batches.clear();
        StringBuffer sql_str = new StringBuffer();
        int got_comment = 0;
        int sql_case_type = 0;
        int line_pos = 0;
        int cmd_begin_pos = 0;
        String line;
        int pos, begin_pos, end_pos;
        while (line_pos >= 0) {
            line_pos = cmd_str.indexOf("\n", cmd_begin_pos);
            if (line_pos == 0) {
                line = "\n";
                cmd_begin_pos = 1;
            } else if (line_pos > 0) {
                line = cmd_str.substring(cmd_begin_pos, line_pos);
                cmd_begin_pos = line_pos + 1;
            } else { //last line
                line = cmd_str.substring(cmd_begin_pos);
            }

            // Create-or-replace text is collected up to a '/' line, which adds it as one batch and
            // resets the scanner state.
            if (sql_case_type == 1) //create table case.
            {
                String line2 = line.trim();
                if (line2.equals("/")) {
                    batches.add(sql_str.toString());
                    sql_str = new StringBuffer();
                    sql_case_type = 0;
                    got_comment = 0;
                } else {
                    sql_str.append(line + "\n");
                }
                continue;
            }
            // PL/SQL blocks are also collected up to a '/' line and added whole. For "begin\n
            // null;\nend;\n/" the batch is "begin\n  null;\nend;\n".
            if (sql_case_type == 3) //PL/SQL case.
            {
                String line2 = line.trim();
                if (line2.equals("/")) {
                    batches.add(sql_str.toString());
                    sql_str = new StringBuffer();
                    sql_case_type = 0;
                    got_comment = 0;
                } else {
                    sql_str.append(line + "\n");
                }
                continue;
            }
            if (sql_case_type == 2) //got first element in select query.
            {
                // Without an opening comment on this line, a semicolon ends the plain statement.
                // All semicolons on the line turn into spaces and the batch is added.
                if (got_comment == 0) {
                    if (line.indexOf("/*", 0) < 0) {
                        if (line.indexOf(";", 0) >= 0) {
                            sql_str.append(line.replace(';', ' '));
                            batches.add(sql_str.toString());
                            sql_str = new StringBuffer();
                            sql_case_type = 0;
                            got_comment = 0;
                        } else if (line.trim().equals("/")) {
                            batches.add(sql_str.toString());
                            sql_str = new StringBuffer();
                            sql_case_type = 0;
                            got_comment = 0;
                        } else {
                            sql_str.append(line + "\n");
                        }
                    } else {
                        // A comment opened inside the statement stays in the batch. got_comment is
                        // raised only when the line does not close it.
                        if (line.indexOf("*/", 0) < 0) {
                            got_comment++;
                        }
                        sql_str.append(line + "\n");
                    }
                } else {
                    pos = line.indexOf("*/", 0);
                    if (pos < 0) {
                        sql_str.append(line + "\n");
                        continue;
                    }
                    begin_pos = line.indexOf(";", pos);
                    if (begin_pos >= 0) {
                        sql_str.append(line.replace(';', ' '));
                        batches.add(sql_str.toString());
                        sql_str = new StringBuffer();
                        sql_case_type = 0;
                        got_comment = 0;
                    } else if (line.equals("/")) {
                        batches.add(sql_str.toString());
                        sql_str = new StringBuffer();
                        sql_case_type = 0;
                        got_comment = 0;
                    } else {
                        got_comment = 0;
                        sql_str.append(line + "\n");
                    }
                }
                continue;
            }
            String line2 = line.trim().toLowerCase();
            if (got_comment == 1) {
                if (line2.indexOf("*/", 0) >= 0) {
                    got_comment = 0;
                } else {
                    continue;
                }
            } else if (line2.length() == 0 || line2.startsWith("--")) {
                continue;
            } else if (line2.startsWith("/*")) {
                if (line2.indexOf("*/") == -1) {
                    got_comment = 1;
                }
                continue;
            } else if (line2.startsWith("create ") && line2.indexOf(" or ", 6) >= 0
                    && line2.indexOf(" replace ", 6) > 0 && line2.indexOf(" view ", 6) < 0) {
                sql_case_type = 1;
                sql_str.append(line + "\n");
                continue;
            } else if (line2.startsWith("declare") || line2.startsWith("begin")) {
                sql_case_type = 3;
                sql_str.append(line + "\n");
                continue;
            } else {
                begin_pos = line2.indexOf("/*", 0);
                end_pos = line2.indexOf("--", 0);
                pos = line2.indexOf(";", 0);
                if (pos >= 0) {
                    if (pos >= begin_pos && pos >= end_pos) {
                        // "select 1 from dual;" becomes the batch "select 1 from dual " at once,
                        // and the scanner starts fresh on the next line.
                        if (begin_pos < 0 && end_pos < 0) {
                            sql_str.append(line.replace(';', ' '));
                            batches.add(sql_str.toString());
                            sql_str = new StringBuffer();
                        } else {
                            if (end_pos >= 0 && end_pos < pos) {
                                sql_str.append(line + "\n");
                            } else {
                                got_comment = 1;
                                sql_str.append(line + "\n");
                            }
                        }
                    } else {
                        sql_str.append(line.substring(0, line.indexOf(";")).replace(';', ' '));
                        batches.add(sql_str.toString());
                        sql_str = new StringBuffer();
                        if (begin_pos > pos && (end_pos < 0 || begin_pos < end_pos)
                                && line2.indexOf("*/", begin_pos) < 0) {
                            got_comment = 1;
                        }
                    }
                    sql_case_type = 0;
                    continue;
                } else if (line2.equals("/")) {
                    batches.add(sql_str.toString());
                    sql_str = new StringBuffer();
                    continue;
                }
                if (begin_pos < 0) {
                    if (end_pos < 0) {
                        sql_case_type = 2;
                    }
                } else {
                    if (line2.indexOf("*/", 0) < 0) {
                        got_comment = 1;
                        continue;
                    }
                }
                sql_str.append(line + "\n");
                continue;
            }
        }

        // Leftover text at the end of input is added only when it is longer than 3 characters
        // after trimming and a statement kind was seen. All three kinds are added the same way.
        if (sql_str.toString().trim().length() > 3 && sql_case_type > 0) {
            if (sql_case_type == 1) //create table type.
            {
                batches.add(sql_str.toString());
            } else if (sql_case_type == 3) //begin case here.
            {
                batches.add(sql_str.toString());
            } else {//other type.
                batches.add(sql_str.toString());
            }
        }
    }

    /**
     * Get vector of users.
     *
     * @param conn_info the connection information.
     * @return the user names.
     */
    public static Vector<String> getUsers(ConnectInfo conn_info) {
        final Vector<String> users = new Vector<String>();
        String cmd_str = "SELECT USERNAME FROM ##H2DB_ALL_USERS ORDER BY USERNAME";
        try {
            // Runs on the shared connInfo statement. Names come back upper-cased and in USERNAME
            // order.
            ResultSet rset = conn_info.stmt.executeQuery(cmd_str);
            while (rset.next()) {
                users.add(rset.getString(1).toUpperCase());
            }
        } catch (SQLException ex) {
            // An error prints the message and returns the names collected so far, possibly none.
            System.out.println(ex.toString());
        }
        return users;
    }

    /**
     * Get ObjType constant based on connection info and user input string.
     *
     * @param connInfo ConnectInfo
     * @param s String entered as a table/function name.
     * @return table/function type.
     */
    public static H2.ObjType getObjType(ConnectInfo connInfo, String s) {
        H2.ObjType objType = H2.ObjType.UNKNOWN;
        // Lookups run only when H2.isNullOrEmpty(s) is false; otherwise UNKNOWN is returned.
        if (!H2.isNullOrEmpty(s)) {
            try {
                s = s.trim();
                String owner = connInfo.user_name;
                String objName = s;
                // "hr.emp" gives owner HR and name EMP. A dot in the last position, as in "hr.",
                // leaves the whole string as the name under the connected user.
                int dotPos = s.indexOf('.');
                if (-1 != dotPos) {
                    if (dotPos < s.length() - 1) {
                        owner = s.substring(0, dotPos);
                        objName = s.substring(dotPos + 1);
                    }
                }
                owner = escape_literal(owner.toUpperCase());
                objName = escape_literal(objName.toUpperCase());
                String cmd = "select object_type from ##H2DB_ALL_OBJECTS where object_name = '" + objName + "' and owner = '" + owner + "' ";
                ResultSet rset = connInfo.stmt.executeQuery(cmd);
                // Checks run in a fixed order: a dictionary object first, mapped from the first
                // row's type, then a foreign-key constraint, then a primary-key constraint. The
                // first match wins.
                if (rset.next()) {
                    // Object exists in DB.
                    return object_typeToObjType(rset.getString(1));
                }
                cmd = "select constraint_name from ##H2DB_ALL_constraints where constraint_type "
                        + " = 'R' and owner = '" + owner + "' and constraint_name = '" + objName + "'";
                rset = connInfo.stmt.executeQuery(cmd);
                if (rset.next()) {
                    return H2.ObjType.FOREIGN_KEY;
                }
                cmd = "select constraint_name from ##H2DB_ALL_constraints where constraint_type "
                        + " = 'P' and owner = '" + owner + "' and constraint_name = '" + objName + "'";
                rset = connInfo.stmt.executeQuery(cmd);
                if (rset.next()) {
                    return H2.ObjType.PRIMARY_KEY;
                }
                return H2.ObjType.UNKNOWN;
            } catch (Exception ex) {
                // Any exception, from the database or elsewhere, is reported as UNKNOWN.
                return objType = H2.ObjType.UNKNOWN;
            }
        }
        return objType;
    }

    /**
     * Given an object_type from ##H2DB_ALL_OBJECTS, return an object type.
     *
     * @param object_type String from ##H2DB_ALL_OBJECTS
     * @return object type
     */
    public static H2.ObjType object_typeToObjType(String object_type) {
        // Exact names are matched ignoring case, for ten types. Anything else, such as "PACKAGE
        // BODY", maps to UNKNOWN.
        if (object_type.equalsIgnoreCase("INDEX")) {
            return H2.ObjType.INDEX;
        }
        if (object_type.equalsIgnoreCase("TRIGGER")) {
            return H2.ObjType.TRIGGER;
        }
        if (object_type.equalsIgnoreCase("VIEW")) {
            return H2.ObjType.VIEW;
        }
        if (object_type.equalsIgnoreCase("FUNCTION")) {
            return H2.ObjType.FUNCTION;
        }
        if (object_type.equalsIgnoreCase("PROCEDURE")) {
            return H2.ObjType.PROCEDURE;
        }
        if (object_type.equalsIgnoreCase("TABLE")) {
            return H2.ObjType.TABLE;
        }
        if (object_type.equalsIgnoreCase("CLUSTER")) {
            return H2.ObjType.CLUSTER;
        }
        if (object_type.equalsIgnoreCase("SYNONYM")) {
            return H2.ObjType.SYNONYM;
        }
        if (object_type.equalsIgnoreCase("SEQUENCE")) {
            return H2.ObjType.SEQUENCE;
        }
        if (object_type.equalsIgnoreCase("PACKAGE")) {
            return H2.ObjType.PACKAGE;
        }

        return H2.ObjType.UNKNOWN;
    }

    public static String get_table_name_from_fkey_name(ConnectInfo connInfo, String fkey_name) {
        // Matches a constraint of any type by name, within the connected user's schema as spelled
        // in connInfo.
        String sql_cmd = "select TABLE_NAME from ##H2DB_ALL_constraints "
                + "where CONSTRAINT_NAME = '" + escape_literal(fkey_name) + "' "
                + "and owner = '" + escape_literal(connInfo.user_name) + "' ";
        ResultSet rs;
        String table_name = "";
        try {
            rs = connInfo.stmt.executeQuery(sql_cmd);
            // The last row read decides the table. No match, or a query error, gives "".
            while (rs.next()) {
                table_name = rs.getString(1);
            }
            return table_name;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return table_name;
        }
    }

    /**
     * Builds array of column names.
     *
     * @param connInfo ConnectInfo
     * @param table_name Name of table (word, phrase, etc.) "" if unknown.
     * @return Array of column names, at least 20 entries long. Null on a
     * database error.
     */
    public static Object[] get_table_column_name_list(ConnectInfo connInfo, String table_name) {
        ArrayList list = new ArrayList();
        Statement stmt = connInfo.stmt;
        ResultSet rset;
        try {
            // Column names of one table owned by the connected user, sorted by name.
            String cmd_str = "select column_name from ##H2DB_ALL_tab_columns where table_name = '"
                    + escape_literal(table_name) + "' and owner = '" + escape_literal(connInfo.user_name) + "' order by column_name ";
            rset = stmt.executeQuery(cmd_str);
            while (rset.next()) {
                list.add(rset.getString(1));
            }
            // The array has at least 20 slots. With 3 columns it holds the 3 names followed by 17
            // null entries, while a 30-column table gets exactly 30.
            int size = list.size();
            if (size < 20) {
                size = 20;
            }
            // The array is created as String[] even though it is returned as Object[]. A database
            // error returns null instead.
            Object[] ret_col_list = new String[size];
            list.toArray(ret_col_list);
            return ret_col_list;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** Closes each statement that is not null; a failed close is printed and the rest still close. */
    static void close_quietly(Statement... stmts) {
        // Statements are closed in argument order; one failing close does not stop the rest.
        for (Statement stmt : stmts) {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
}
