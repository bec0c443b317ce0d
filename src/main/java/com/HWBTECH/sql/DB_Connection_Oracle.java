/*
 * Runs batch SQL work over one Oracle session and reports through two appended files plus optional
 * text areas. The constructor opens the log and error-report files first, then connects with
 * autocommit on, so a connect failure can still be reported. Every message goes through
 * write_to_log_file or write_to_error_report_file, which print to the file if it is open and echo
 * to the matching text area. SQL files are read whole, cut up by split_sql and run statement by
 * statement through ExecSQL2; BulkInsertFile builds one parameterized INSERT per table and binds
 * each row. Relative names resolve against the directory given to setSchemaCurrentDir, which must
 * be set before the file calls it should affect.
 */
package com.HWBTECH.sql;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The Oracle batch connection that DB_Manager.create makes: one session, a log file and an
 * error-report file (appended to), and optional text areas that receive the same messages.
 */
public class DB_Connection_Oracle implements IDB_Connection
{
  private static final String newLine = System.getProperty("line.separator");
  /**
   * Tried only on the first meaningful line of a statement; (?is) makes it case-insensitive and
   * lets the trailing .* run over the rest of the line. The \b stops words such as "beginning"
   * from matching, and "create table T" does not match, so ordinary DDL still ends at ';'.
   */
  private static final Pattern plsqlBegin = Pattern.compile(
      "(?is)^(create\\s+(or\\s+replace\\s+)?(function|procedure|package|trigger|type)\\b|declare\\b|begin\\b).*");

  /**
   * Null when connecting failed, which CheckConnectionStatus reports; the SQL methods use it
   * directly, so callers check status first.
   */
  private Connection  conn;
  /**
   * Null if opening failed or after close_log_and_error_file; messages then reach only the text
   * areas.
   */
  private PrintWriter log_file;
  private PrintWriter error_file;
  /**
   * Held as Object and called by reflection, so any object with a public append(String) works;
   * null means no echo.
   */
  private Object      progress_ta;
  private Object      error_report_ta;
  /**
   * Null until setSchemaCurrentDir is called, leaving relative names to resolve against the
   * process working directory.
   */
  private String      schema_current_dir;

  DB_Connection_Oracle(Properties config)
  {
    try {
      // FileWriter's true flag appends, so earlier runs stay in the files; the default names
      // resolve against the working directory because schema_current_dir is not set yet.
      log_file   = new PrintWriter(new FileWriter(config.getProperty("LogFileName", "Log_File.txt"), true), true);
      error_file = new PrintWriter(new FileWriter(config.getProperty("ReportFileName", "Error_Report_File.txt"), true), true);
    }
    catch (IOException ex) {
      // A failure here leaves one or both writers null; construction goes on and later writes skip
      // the missing file.
      ex.printStackTrace();
    }
    try {
      // The null info makes getConnInfo return null for this session; a missing Password key
      // becomes an empty string.
      conn = DB_Conn_Oracle.getConnection(config.getProperty("UserName"), config.getProperty("Password", ""),
          config.getProperty("HostName"), config.getProperty("PortNumber"), config.getProperty("ServiceName"), null);
      // Each statement and each inserted row commits on its own, so a later failure does not undo
      // earlier work.
      conn.setAutoCommit(true);
    }
    catch (SQLException ex) {
      // Also covers setAutoCommit failing after the connection was assigned, so the status check
      // reports false in both cases.
      conn = null;
      write_to_error_report_file("Connect failed: " + ex.getMessage() + newLine);
    }
  }

  public boolean CheckConnectionStatus()
  {
    return null != conn;
  }

  public void set_jtextarea(Object progress_ta, Object error_report_ta)
  {
    this.progress_ta = progress_ta;
    this.error_report_ta = error_report_ta;
  }

  public void setSchemaCurrentDir(String dir)
  {
    schema_current_dir = dir;
  }

  public Connection get_connection()
  {
    return conn;
  }

  public Statement create_statement()
  {
    try {
      // Returns null after reporting the error, so callers must check the result.
      return conn.createStatement();
    }
    catch (SQLException ex) {
      write_to_error_report_file(ex.getMessage() + newLine);
      return null;
    }
  }

  // The text areas are program classes this package cannot name: anything with append(String).
  private static void append(Object ta, String msg)
  {
    if (null == ta)
      return;
    try {
      // getMethod finds public methods, inherited ones included; any lookup or invocation failure
      // is printed and swallowed so logging never throws.
      ta.getClass().getMethod("append", String.class).invoke(ta, msg);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void write_to_log_file(String msg)
  {
    if (null != log_file)
      log_file.print(msg);
    append(progress_ta, msg);
  }

  public void write_to_error_report_file(String msg)
  {
    if (null != error_file)
      error_file.print(msg);
    append(error_report_ta, msg);
  }

  public long print_start_time(String msg)
  {
    // The returned millisecond time is meant for print_end_time.
    write_to_log_file(msg + newLine + "Start time = " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + newLine);
    return System.currentTimeMillis();
  }

  public void print_end_time(String msg, long from_time)
  {
    // Example: msg "Processing time = " and 2500 ms elapsed give "Processing time = 2.5 seconds".
    write_to_log_file(msg + (System.currentTimeMillis() - from_time) / 1000.0 + " seconds" + newLine);
  }

  public void close_log_and_error_file()
  {
    if (null != log_file)
      log_file.close();
    if (null != error_file)
      error_file.close();
    // Nulling the writers makes a second close, or later writes, harmless; the connection is left
    // open.
    log_file = null;
    error_file = null;
  }

  public boolean ExecSQL2(String sql)
  {
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      stmt.execute(sql);
      return true;
    }
    catch (SQLException ex) {
      // The failing SQL is reported with the driver message and false returned, so file installs
      // continue after an error.
      write_to_error_report_file(sql.trim() + newLine + ex.getMessage() + newLine);
      return false;
    }
    finally {
      close(stmt);
    }
  }

  private static void close(Statement stmt)
  {
    // Accepts null and swallows close errors, so a finally block never replaces the real outcome.
    try {
      if (null != stmt)
        stmt.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  public String replace_str_func(String str, String old_str, String new_str)
  {
    // String.replace is literal, not a regex, and replaces every occurrence.
    return str.replace(old_str, new_str);
  }

  private File resolve(String name)
  {
    File file = new File(name);
    // Example: "setup.sql" with directory /tmp/b becomes /tmp/b/setup.sql; absolute names pass
    // through unchanged.
    if (!file.isAbsolute() && null != schema_current_dir)
      file = new File(schema_current_dir, name);
    return file;
  }

  /**
   * Splits a SQL file into statements: a statement ends with ';' at the end of a line, or with a
   * line holding only '/'. PL/SQL (CREATE FUNCTION/PROCEDURE/PACKAGE/TRIGGER/TYPE, DECLARE, BEGIN)
   * ends only at '/' and keeps its semicolons.
   */
  static Vector<String> split_sql(String text)
  {
    Vector<String> list = new Vector<String>();
    StringBuilder cur = new StringBuilder();
    boolean plsql = false;
    // Splitting on an optional \r keeps CRLF files from leaving \r at line ends.
    for (String line : text.split("\r?\n")) {
      String trimmed = line.trim();
      // A lone "/" closes whatever is pending, PL/SQL or not, and resets the mode for the next
      // statement.
      if (trimmed.equals("/")) {
        if (cur.toString().trim().length() > 0)
          list.add(cur.toString().trim());
        cur.setLength(0);
        plsql = false;
        continue;
      }
      // Blank and "--" lines are dropped only between statements; inside a statement they are kept
      // as written.
      if (cur.toString().trim().length() == 0) {
        if (trimmed.length() == 0 || trimmed.startsWith("--"))
          continue;
        plsql = plsqlBegin.matcher(trimmed).matches();
      }
      if (!plsql && trimmed.endsWith(";")) {
        // The text from the last ';' on is cut, so the terminator and any trailing spaces go; a
        // ';' inside a line, as in 'a;b', is never a terminator.
        cur.append(line.substring(0, line.lastIndexOf(';')));
        if (cur.toString().trim().length() > 0)
          list.add(cur.toString().trim());
        cur.setLength(0);
        continue;
      }
      // PL/SQL lines always land here, so their semicolons stay in the body until a "/" line.
      cur.append(line).append('\n');
    }
    // A last statement with no ';' or "/" is still returned.
    if (cur.toString().trim().length() > 0)
      list.add(cur.toString().trim());
    return list;
  }

  private String read_file(File file)
  {
    try {
      // The whole file is decoded with the platform default charset; null after reporting means
      // "skip this file" to callers.
      return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
    }
    catch (IOException ex) {
      write_to_error_report_file("Cannot read file " + file.getPath() + newLine);
      return null;
    }
  }

  public void InstallSQLFile(String file_name)
  {
    File file = resolve(file_name);
    String text = read_file(file);
    if (null == text)
      return;
    write_to_log_file("Installing file = " + file.getPath() + newLine);
    // Failed statements are counted but do not stop the file; one summary line per file goes to
    // the error report.
    int errors = 0;
    for (String sql : split_sql(text)) {
      if (!ExecSQL2(sql))
        errors++;
    }
    if (errors > 0)
      write_to_error_report_file("File = " + file.getPath() + " : " + errors + " statement(s) failed." + newLine);
  }

  private static File[] list_files(File dir, final String suffix)
  {
    File[] files = dir.listFiles();
    // listFiles gives null for a non-directory or an I/O error, which becomes an empty list.
    if (null == files)
      return new File[0];
    // Sorting by path fixes the order in which files are installed or loaded.
    Arrays.sort(files);
    Vector<File> list = new Vector<File>();
    for (File f : files) {
      // Directories always pass so the recursive walkers can descend; the lowercase compare lets
      // ".SQL" match ".sql", and a null suffix keeps every file.
      if (f.isDirectory() || null == suffix || f.getName().toLowerCase().endsWith(suffix))
        list.add(f);
    }
    return list.toArray(new File[0]);
  }

  public void InstallSQLDir(String dir_name)
  {
    for (File f : list_files(resolve(dir_name), ".sql")) {
      // Only top-level files run; subdirectories are skipped.
      if (f.isFile())
        InstallSQLFile(f.getPath());
    }
  }

  public void RecurInstallSQLDir(String dir_name)
  {
    // Files and subdirectories are handled in one sorted pass, so a subdirectory's files run at
    // its place in that order.
    for (File f : list_files(resolve(dir_name), ".sql")) {
      if (f.isFile())
        InstallSQLFile(f.getPath());
      else
        RecurInstallSQLDir(f.getPath());
    }
  }

  public void ExecSQLFileToFile(String file_name, String result_file_name)
  {
    File file = resolve(file_name);
    String text = read_file(file);
    if (null == text)
      return;
    write_to_log_file("Executing file = " + file.getPath() + " to file = " + result_file_name + newLine);
    // FileWriter without the append flag replaces any earlier result file.
    try (PrintWriter out = new PrintWriter(new FileWriter(resolve(result_file_name)))) {
      for (String sql : split_sql(text)) {
        Statement stmt = null;
        try {
          stmt = conn.createStatement();
          // True means a result set: a tab-separated header of column names comes first, then one
          // line per row; otherwise the update count is written.
          if (stmt.execute(sql)) {
            ResultSet rs = stmt.getResultSet();
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            for (int i = 1; i <= n; i++)
              out.print((i > 1 ? "\t" : "") + md.getColumnName(i));
            out.println();
            while (rs.next()) {
              for (int i = 1; i <= n; i++) {
                String value = rs.getString(i);
                // SQL NULL prints as an empty field.
                out.print((i > 1 ? "\t" : "") + (null == value ? "" : value));
              }
              out.println();
            }
            rs.close();
          }
          else
            out.println("Rows affected = " + stmt.getUpdateCount());
        }
        catch (SQLException ex) {
          // The error goes both into the result file, in place of that statement's output, and to
          // the error report, and the next statement still runs.
          out.println(ex.getMessage());
          write_to_error_report_file(sql + newLine + ex.getMessage() + newLine);
        }
        finally {
          close(stmt);
        }
      }
    }
    catch (IOException ex) {
      write_to_error_report_file("Cannot write file " + result_file_name + newLine);
    }
  }

  private static String term(String term, String dflt)
  {
    if (null == term || term.length() == 0)
      return dflt;
    // Turns typed escapes into real characters: the two characters backslash and t, or the word
    // tab, become a tab; "\\r\\n" becomes "\n" because BulkInsertFile strips a trailing \r from
    // each row.
    if (term.equals("\\t") || term.equalsIgnoreCase("tab"))
      return "\t";
    if (term.equals("\\n") || term.equals("\\r\\n"))
      return "\n";
    return term;
  }

  /**
   * Splits a comma-delimited row. A field that starts with '"' runs to the next '"' that is
   * followed by a comma, so commas and quotes inside it stay in the value.
   */
  private static String[] split_quoted(String row)
  {
    Vector<String> values = new Vector<String>();
    int start = 0;
    while (true) {
      // Example with row 3,"5" pipe",4: the first field ends at the comma, giving "3"; the second
      // starts with a quote, and the '"' before " pipe" is skipped because a space follows it, so
      // the field ends at the '",' before 4.
      int end = row.startsWith("\"", start) ? row.indexOf("\",", start + 1) : row.indexOf(',', start);
      if (end < 0)
        break;
      // Stepping past the closing quote keeps it in the value for later unwrapping and puts start
      // after the comma.
      if (row.charAt(end) == '"')
        end++;
      values.add(row.substring(start, end));
      start = end + 1;
    }
    // Whatever follows the last separator, possibly empty, is the final field.
    values.add(row.substring(start));
    return values.toArray(new String[0]);
  }

  /**
   * Inserts a delimited data file into the table named by the file name (without its extension).
   * Empty values are inserted as NULL; date columns take the "yyyy-mm-dd hh:mm:ss" form.
   */
  public void BulkInsertFile(String file_name, String column_term, String row_term)
  {
    File file = resolve(file_name);
    String text = read_file(file);
    if (null == text)
      return;
    String table = file.getName();
    // indexOf > 0 so a name starting with '.' is kept whole; "items.dat" gives ITEMS.
    if (table.indexOf('.') > 0)
      table = table.substring(0, table.indexOf('.'));
    table = table.toUpperCase();
    column_term = term(column_term, "\t");
    row_term = term(row_term, "\n");
    // Only a comma separator turns on quoted-field handling.
    boolean quoted = column_term.equals(",");
    long from_time = print_start_time("Loading file = " + file.getPath() + " into table = " + table);
    int rows = 0, errors = 0;
    PreparedStatement pstmt = null;
    Statement stmt = null;
    try {
      stmt = conn.createStatement();
      // WHERE 1 = 0 returns no rows but gives the column list, so the INSERT has one placeholder
      // per column and file fields map by position.
      ResultSetMetaData md = stmt.executeQuery("SELECT * FROM " + table + " WHERE 1 = 0").getMetaData();
      int n = md.getColumnCount();
      StringBuilder sql = new StringBuilder("INSERT INTO " + table + " VALUES (");
      for (int i = 1; i <= n; i++)
        sql.append(i > 1 ? ", ?" : "?");
      pstmt = conn.prepareStatement(sql.append(")").toString());
      // Pattern.quote takes the separator literally, and -1 keeps trailing empty pieces, which the
      // length check below drops.
      for (String row : text.split(Pattern.quote(row_term), -1)) {
        if (row.endsWith("\r"))
          row = row.substring(0, row.length() - 1);
        if (row.length() == 0)
          continue;
        // The -1 limit keeps trailing empty fields, so "3\t\t" yields three values.
        String[] values = quoted ? split_quoted(row) : row.split(Pattern.quote(column_term), -1);
        try {
          for (int i = 1; i <= n; i++) {
            // Missing trailing fields count as empty and become NULL; extra fields are ignored.
            String value = i <= values.length ? values[i - 1] : "";
            // Example: "a,b" in quotes becomes a,b, and a doubled quote inside collapses to one.
            if (quoted && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
              value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
            int type = md.getColumnType(i);
            // Empty binds NULL with the column's JDBC type; a DATE or TIMESTAMP value in the
            // matching form binds a Timestamp; anything else is bound as text for the database to
            // convert, so "x" into a NUMBER fails that row only.
            if (value.length() == 0)
              pstmt.setNull(i, type);
            else if ((type == Types.DATE || type == Types.TIMESTAMP) && value.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d?:\\d\\d:\\d\\d(\\.\\d+)?"))
              pstmt.setTimestamp(i, Timestamp.valueOf(value));
            else
              pstmt.setString(i, value);
          }
          pstmt.executeUpdate();
          rows++;
        }
        catch (SQLException ex) {
          errors++;
          write_to_error_report_file("Table = " + table + " row = " + row + newLine + ex.getMessage() + newLine);
        }
      }
    }
    catch (SQLException ex) {
      // A setup failure, such as a missing table, counts as one error and no rows are tried.
      errors++;
      write_to_error_report_file("Table = " + table + newLine + ex.getMessage() + newLine);
    }
    finally {
      close(pstmt);
      close(stmt);
    }
    // The summary is written even when setup failed.
    write_to_log_file("Rows inserted = " + rows + (errors > 0 ? ", errors = " + errors : "") + newLine);
    print_end_time("Processing time = ", from_time);
  }

  public void BulkInsertDir(String dir_name, String column_term, String row_term)
  {
    // The null suffix takes every file, each loaded into the table named after it.
    for (File f : list_files(resolve(dir_name), null)) {
      if (f.isFile())
        BulkInsertFile(f.getPath(), column_term, row_term);
    }
  }

  public void RecurBulkInsertDir(String dir_name, String column_term, String row_term)
  {
    for (File f : list_files(resolve(dir_name), null)) {
      if (f.isFile())
        BulkInsertFile(f.getPath(), column_term, row_term);
      else
        RecurBulkInsertDir(f.getPath(), column_term, row_term);
    }
  }
}
