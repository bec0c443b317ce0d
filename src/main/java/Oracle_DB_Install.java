/*
 * Reads SQL script files line by line, groups the lines into statements and runs each one through
 * a shared JDBC Statement, writing result rows, update counts and errors to a text area.
 * InstallSQLFile works as a small state machine: sql_case_type picks between plain lines,
 * stored-program or anonymous blocks ended by a lone "/" line, and multi-line statements ended by
 * ';' or "/", while got_comment tracks a block comment still open from an earlier line. Finished
 * blocks go straight to ExecSQL2, and other statements pass through ExecSQL3. ExecSQL3 sorts
 * statements by keyword and wraps unrecognised ones in BEGIN ... END. ExecSQL2 uses the two line
 * counters to report where a failed statement began. The directory methods sort the file names and
 * install each file in that order.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////////////////////////////
public class Oracle_DB_Install {
    /**
     * g_total_line_no counts every line read from the current file. g_temp_line_no counts the
     * lines read since the last statement was run, less the blank and comment lines skipped
     * between statements, so ExecSQL2 can work out the statement's first line. Both are reset at
     * the start of each file.
     */
    public int g_total_line_no = 0, g_temp_line_no = 0;
    /**
     * Keeps the vendor code of the last SQLException caught in do_ExecSQL2, including codes that
     * are otherwise ignored; nothing here resets it.
     */
    public int m_error_code = 0;
    public Statement m_stmt;
    public H2TextArea m_textarea;
    /**
     * Appended after each message written to the text area; do_ExecSQL2 also puts it in place of
     * each "\n" in the text of a failed statement.
     */
    public String m_line_sep = "\n";

    public Oracle_DB_Install(Statement stmt, H2TextArea textarea) {
        m_stmt = stmt;
        m_textarea = textarea;
    }

    public void InstallSQLFile(String sql_file_name) {
        BufferedReader in = null;
        String line, line2;
        StringBuffer sql_str = new StringBuffer();
        int got_go = 0;
        // Nonzero while a block comment opened on an earlier line is still open; outside
        // multi-line mode only the value 1 is tested.
        int got_comment = 0;
        int sql_case_type = 0;
        // 0: normal sql text;
        // 1: stored procedure: begin with "CREATE OR REPLACE" (not a view), "DECLARE" or "BEGIN" statement;
        // 2: multi-line statement ended by ';' or '/';

        m_textarea.append(m_line_sep + "Installing SQL file = " + sql_file_name + m_line_sep);
        try {
            // Reset for each file, so line numbers in error reports count from the top of this
            // file.
            g_total_line_no = 0;
            g_temp_line_no = 0;
            in = new BufferedReader(new FileReader(sql_file_name));
            while ((line = in.readLine()) != null) {
                g_total_line_no++;
                g_temp_line_no++;
                ////////////////////////////////////////////
                if (sql_case_type == 1) {
                    // Inside a block only a line that is "/" after trimming ends it, so semicolons
                    // in the body stay in the text; the whole block then goes to ExecSQL2 with no
                    // keyword checks and no wrapping.
                    line2 = line.trim();
                    if (line2.equals("/")) {
                        ExecSQL2(sql_str.toString());
                        sql_str = new StringBuffer();
                        sql_case_type = 0;
                        got_comment = 0;
                    } else
                        sql_str.append(line + "\n");
                    continue;
                }
                ////////////////////////////////////////////
                else if (sql_case_type == 2) {
                    if (got_comment == 0) {
                        if (line.indexOf("/*", 0) < 0 || line.indexOf("*/", line.indexOf("/*", 0)) >= 0) {
                            if (line.indexOf(";", 0) >= 0) {
                                // The terminator (the last ';' before a trailing comment, else the last
                                // one) is turned into a blank. The whole line, including any text after
                                // the ';', becomes part of this statement, ended by a line break so that
                                // a trailing "--" comment does not run on into the text added around it.
                                int last_pos = Install_Oracle_SQL_File.terminator_pos(line);
                                sql_str.append(line.substring(0, last_pos) + " " + line.substring(last_pos + 1) + "\n");
                                ExecSQL3(sql_str.toString());
                                sql_str = new StringBuffer();
                                sql_case_type = 0;
                                got_comment = 0;
                            } else if (line.trim().equals("/")) {
                                // A lone "/" line also ends the statement; the "/" itself is not
                                // added to the text.
                                ExecSQL3(sql_str.toString());
                                sql_str = new StringBuffer();
                                sql_case_type = 0;
                                got_comment = 0;
                            } else
                                sql_str.append(line + "\n");
                        } else {
                            got_comment++;
                            sql_str.append(line + "\n");
                        }
                    } else {
                        int pos = line.indexOf("*/", 0);
                        if (pos < 0)
                            sql_str.append(line + "\n");
                        else {
                            int begin_pos = line.indexOf(";", pos);
                            if (begin_pos >= 0) {
                                int last_pos = Install_Oracle_SQL_File.terminator_pos(line);
                                sql_str.append(line.substring(0, last_pos) + " " + line.substring(last_pos + 1) + "\n");
                                ExecSQL3(sql_str.toString());
                                sql_str = new StringBuffer();
                                sql_case_type = 0;
                                got_comment = 0;
                            } else if (line.equals("/")) {
                                ExecSQL3(sql_str.toString());
                                sql_str = new StringBuffer();
                                sql_case_type = 0;
                                got_comment = 0;
                            } else {
                                got_comment = 0;
                                sql_str.append(line + "\n");
                            }
                        }
                    }
                    continue;
                }

                ////////////////////////////////////////////
                line2 = line.trim().toLowerCase();
                // A closed comment at the start of the line is cut off, so the code after it is read as the line.
                while (got_comment == 0 && line2.startsWith("/*") && line2.indexOf("*/", 2) >= 0) {
                    line = line.trim().substring(line2.indexOf("*/", 2) + 2);
                    line2 = line.trim().toLowerCase();
                }

                // case 1: got previous comments that has not got the comment end.
                if (got_comment == 1) {
                    if (line2.indexOf("*/", 0) >= 0)
                        got_comment = 0;
                    // Skipped lines are taken back off g_temp_line_no so the start line reported
                    // by ExecSQL2 points at the statement's first kept line.
                    g_temp_line_no--;
                    continue;
                } // case 2: got empty line.
                else if (line2.length() == 0) {
                    g_temp_line_no--;
                    continue;
                } // case 3: got comment line: start with "--".
                else if (line2.startsWith("--")) {
                    g_temp_line_no--;
                    continue;
                } // case 4: got comment line: start with "/*".
                else if (line2.startsWith("/*")) {
                    if (line2.indexOf("*/") == -1)
                        got_comment = 1;
                    g_temp_line_no--;
                    continue;
                } // case 5: got stored procedure: begin with "CREATE OR REPLACE" statement;
                else if (line2.startsWith("create ") && ((line2.indexOf(" or ", 6) >= 0 && line2.indexOf(" replace ", 6) > 0
                && line2.indexOf(" view ", 6) < 0) // handle view creation later on!
                || line2.startsWith("create procedure ") || line2.startsWith("create function ")
                || line2.startsWith("create trigger ") || line2.startsWith("create package ")))
                {
                    // The "create ... or ... replace" test leaves out views, which fall through to
                    // the ';' handling below; e.g. "create or replace view v as select 1 from
                    // dual;" is run through ExecSQL3.
                    sql_case_type = 1;
                    sql_str.append(line + "\n");
                    continue;
                } // case 5-2: got stored procedure: begin with "DECLARE" or "BEGIN" statement;
                else if (line2.startsWith("declare") || line2.startsWith("begin")) {
                    // Anonymous blocks are collected the same way as stored programs, until a lone
                    // "/" line.
                    sql_case_type = 1;
                    sql_str.append(line + "\n");
                    continue;
                } //
                else {
                    int begin_pos = line2.indexOf("/*", 0);
                    int end_pos = line2.indexOf("--", 0);
                    int pos = line2.indexOf(";", 0);
                    if (pos >= 0) {
                        if (pos >= begin_pos && pos >= end_pos) {
                            if (begin_pos < 0 && end_pos < 0) {
                                int last_pos = line.lastIndexOf(';');
                                // No line break is added because the buffer is run at once; e.g.
                                // "drop table t;" reaches ExecSQL3 as "drop table t ".
                                sql_str.append(line.substring(0, last_pos) + " " + line.substring(last_pos + 1));
                                ExecSQL3(sql_str.toString());
                                sql_str = new StringBuffer();
                            } else if (end_pos >= 0 && end_pos < pos)
                                sql_str.append(line + "\n");
                            else if (line2.indexOf("*/", begin_pos + 2) >= 0) {
                                int last_pos = Install_Oracle_SQL_File.terminator_pos(line);
                                sql_str.append(line.substring(0, last_pos) + " " + line.substring(last_pos + 1));
                                ExecSQL3(sql_str.toString());
                                sql_str = new StringBuffer();
                            } else {
                                got_comment = 1;
                                sql_str.append(line + "\n");
                            }
                        } else {
                            // A comment marker follows the ';'. The part before it is run now, and
                            // the rest starts the next buffer, in comment state if it opens a block
                            // comment that is not closed on this line.
                            sql_str.append(line.substring(0, line.indexOf(";")).replace(';', ' '));
                            ExecSQL3(sql_str.toString());
                            sql_str = new StringBuffer();
                            String rest = line2.substring(pos + 1);
                            if (rest.lastIndexOf("/*") > rest.lastIndexOf("*/"))
                                got_comment = 1;
                            sql_str.append(line.substring(line.indexOf(";") + 1) + "\n");
                        }
                        // Any line that holds a ';' leaves multi-line mode off, even when it only
                        // buffers text.
                        sql_case_type = 0;
                    } else {
                        // A lone "/" runs whatever is buffered, for example a statement whose ';'
                        // sat behind a "--" comment.
                        if (line2.equals("/")) {
                            ExecSQL3(sql_str.toString());
                            sql_str = new StringBuffer();
                            continue;
                        } else if (begin_pos >= 0) {
                            if (line2.indexOf("*/", 0) < 0) {
                                got_comment = 1;
                                g_temp_line_no--;
                                continue;
                            }
                        } else if (end_pos < 0)
                            sql_case_type = 2;
                        sql_str.append(line + "\n");
                        continue; // get next line.
                    }
                }
            } // end loop line
            // At end of file, an unfinished block or multi-line statement is still run if it is
            // longer than three characters after trimming; text left over in mode 0 is discarded.
            if (sql_str.toString().trim().length() > 3 && sql_case_type > 0) {
                if (sql_case_type == 1)
                    ExecSQL2(sql_str.toString());
                else
                    ExecSQL3(sql_str.toString());
            }
        } catch (IOException ex) {
            // An I/O error is only reported; statements already run stay in effect.
            m_textarea.append(ex.getMessage() + m_line_sep);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    m_textarea.append(ex.getMessage() + m_line_sep);
                }
            }
        }
    }

    public void ExecSQL3(String sql_str) {

        // Text shorter than ten characters after trimming is dropped without running; e.g. "commit
        // " trims to "commit", which is six characters long.
        if (sql_str.trim().length() < 10)
            return;
        String lower_str = sql_str.toLowerCase();

        // Keyword tests are substring searches over the whole lower-cased text, so a word anywhere
        // in the statement counts; the object-type words need a space on each side. Matching DDL
        // and the listed DML run unchanged.
        if ((lower_str.indexOf("create ") >= 0 || lower_str.indexOf("drop ") >= 0 || lower_str.indexOf("alter ") >= 0)
        && (lower_str.indexOf(" index ") > 0 || lower_str.indexOf(" sequence ") > 0 || lower_str.indexOf(" table ") > 0
            || lower_str.indexOf(" user ") > 0 || lower_str.indexOf(" view ") > 0 || lower_str.indexOf(" tablespace ") > 0
            || lower_str.indexOf(" cluster ") > 0 || lower_str.indexOf(" synonym ") > 0 || lower_str.indexOf(" session ") > 0
            || lower_str.indexOf(" procedure ") > 0 || lower_str.indexOf(" function ") > 0
            || lower_str.indexOf(" package ") > 0 || lower_str.indexOf(" trigger ") > 0)) {

            ExecSQL2(sql_str);
        } else if (lower_str.indexOf("grant ") >= 0 || lower_str.indexOf("insert ") >= 0 || lower_str.indexOf("select ") >= 0
        || lower_str.indexOf("commit ") >= 0 || lower_str.indexOf("delete ") >= 0
        || (lower_str.indexOf("analyze ") >= 0 && lower_str.indexOf(" table ") > 0)
        || (lower_str.indexOf("truncate ") >= 0 && lower_str.indexOf(" table ") > 0)
        || (lower_str.indexOf("alter ") >= 0 && lower_str.indexOf(" system ") > 0)) {

            ExecSQL2(sql_str);
        }

        else { // Any other statement, e.g. a stored procedure call, is
            // encapsulated as below.

            // BEGIN set_schema_statistics_statistics_level; END;

            // so we need to delete EXEC to avoid error.
            if (sql_str.trim().toLowerCase().startsWith("exec "))
                sql_str = sql_str.trim().substring(5);
            // After a leading "exec " (any case) is cut, any other upper-case "EXEC " is blanked,
            // then the text is wrapped; e.g. "exec p1(3) " becomes "BEGIN p1(3); END; ".
            sql_str = replace_str_func(sql_str, "EXEC ", " ");
            ExecSQL2("BEGIN " + sql_str + "; END; ");
        }

    }

    public void ExecSQL2(String sql_str) {

        final int begin_line_no = g_total_line_no - g_temp_line_no + 1;
        g_temp_line_no = 0;

        do_ExecSQL2(sql_str, begin_line_no);
    }

    public void do_ExecSQL2(String sql_str, int begin_line_no) {
        try {
            ResultSet rs;
            boolean select_flag = true;
            int rowsAffected = 0, rowNum = 0, numColumns = 0, i;
            ResultSetMetaData rsmd;

            // Every statement, DDL included, is sent through executeQuery; each row returned is
            // printed as tab-separated column values on one line.
            rs = m_stmt.executeQuery(sql_str);

            while (rs.next()) {
                if (rowNum == 0) {
                    rsmd = rs.getMetaData();
                    numColumns = rsmd.getColumnCount();
                } // Sometimes there is valid resultset but numColumns ==0;

                // A result with zero columns stops the reading and reports the update count
                // instead; because select_flag starts true, an empty result set prints nothing.
                if (numColumns == 0) {
                    select_flag = false;
                    break;
                }

                String temp_str = "";
                for (i = 1; i <= numColumns; i++)
                    temp_str += rs.getString(i) + "\t";
                m_textarea.append(temp_str + m_line_sep);
            }

            if (!select_flag) {
                // displays information about the number of rows affected
                // by this SQL statement.
                rowsAffected = m_stmt.getUpdateCount();
                m_textarea.append("Affected rowcount = " + rowsAffected + m_line_sep);
            }
        } catch (SQLException ex) {
            int error_code = ex.getErrorCode();
            // Stored before the ignore check, so ignored codes also end up in m_error_code.
            m_error_code = error_code;
            switch (error_code) // ignore these errors:
            {
                // Errors with these vendor codes return silently, with no message.
                case 1003:
                case 1009:
                case 900:
                case 600:
                    return;
            }

            // Line breaks in the statement are swapped for m_line_sep so the report prints it line
            // by line under its begin line number.
            sql_str = replace_str_func(sql_str, "\n", m_line_sep);

            String error_str = m_line_sep + "===>Error query:"
            + m_line_sep + "    Text Begin Line number = " + begin_line_no + m_line_sep
            + sql_str + m_line_sep + "<===Error query end."
            + m_line_sep;

            m_textarea.append(error_str + ex.getMessage());

        } catch (Exception ex) {
            // Any other exception writes only its message.
            m_textarea.append(ex.getMessage() + m_line_sep);
        }

    }

    // install all files in a given directory;
    public void InstallSQLDir(String dir_name) {
        File dir_path;
        String[] filenames;
        String temp_str;

        dir_path = new File(dir_name);
        // File.list returns null when the path is not a readable directory.
        filenames = dir_path.list();
        if (filenames == null) {
            m_textarea.append("Cannot read directory = " + dir_name + m_line_sep);
            return;
        }
        FileService.ShellSortString2(filenames, filenames.length); // sort filenames by abc order.

        for (int i = 0; i < filenames.length; i++) {
            temp_str = filenames[i].toLowerCase(); // sometimes, the file extension is SQL.
            // Names are matched on ".sql" in any case; dir_name is joined to the name directly, so
            // it needs a trailing separator.
            if (temp_str.endsWith(".sql"))
                InstallSQLFile(dir_name + filenames[i]);
        }
    }

    // install all sql files in a given sub directories recursively;
    public void InstallSQLDirRecur(String dir_name) {
        // get files in all sub directories.
        ArrayList filenames_list = new ArrayList();
        String[] filenames;
        int file_count = 0;
        file_count = FileService.recursive_get_files_from_dir(dir_name, filenames_list, file_count, "sql");
        // The array is sized by the count returned by the helper and filled from the list, then
        // sorted before each file is installed.
        filenames = new String[file_count];
        filenames_list.toArray(filenames);
        FileService.ShellSortString2(filenames, file_count); // sort filenames by abc order.

        for (int i = 0; i < file_count; i++)
            InstallSQLFile(filenames[i]);
    }

    //////////////////////////////////////////////////////////////////////
    //             sub-routines
    /////////////////////////////////////////////////////////////////////
    // replace all occurrences of removed_str in source_str with replace_str
    public String replace_str_func(String source_str, String removed_str, String replace_str) {
        StringBuffer buffer = new StringBuffer();
        int begin_pos = 0;
        int end_pos = 0;

        // When there is no match, the source string itself is returned. Each match copies the text
        // before it plus the replacement and resumes after the match, so the replacement text is
        // never rescanned; e.g. replacing "\n" with "\r\n" in "a\nb" gives "a\r\nb".
        end_pos = source_str.indexOf(removed_str, begin_pos);
        if (end_pos == -1)
            return source_str;

        int len = removed_str.length();

        do {
            buffer.append(source_str.substring(begin_pos, end_pos)).append(replace_str);
            begin_pos = end_pos + len;
            end_pos = source_str.indexOf(removed_str, begin_pos);
        } while (end_pos != -1);

        buffer.append(source_str.substring(begin_pos, source_str.length()));

        return buffer.toString();
    }

}
//////////////////////////////////////////////////////////////////////////////////////////////////////
