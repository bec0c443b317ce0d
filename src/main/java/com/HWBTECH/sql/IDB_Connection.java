package com.HWBTECH.sql;

import java.sql.Connection;
import java.sql.Statement;

/**
 * A batch connection with a log file and an error-report file: installs SQL files, runs a SQL file
 * into a result file and bulk-inserts delimited data files. DB_Manager.create makes one.
 */
public interface IDB_Connection
{
  boolean CheckConnectionStatus();

  /** Progress and error messages also go to these text areas (anything with append(String)). */
  void set_jtextarea(Object progress_ta, Object error_report_ta);

  /** Relative file and directory names are taken from this directory. */
  void setSchemaCurrentDir(String dir);

  Connection get_connection();

  Statement create_statement();

  long print_start_time(String msg);

  void print_end_time(String msg, long from_time);

  void write_to_log_file(String msg);

  void write_to_error_report_file(String msg);

  void close_log_and_error_file();

  boolean ExecSQL2(String sql);

  String replace_str_func(String str, String old_str, String new_str);

  void InstallSQLFile(String file_name);

  void InstallSQLDir(String dir_name);

  void RecurInstallSQLDir(String dir_name);

  void ExecSQLFileToFile(String file_name, String result_file_name);

  void BulkInsertFile(String file_name, String column_term, String row_term);

  void BulkInsertDir(String dir_name, String column_term, String row_term);

  void RecurBulkInsertDir(String dir_name, String column_term, String row_term);
}
