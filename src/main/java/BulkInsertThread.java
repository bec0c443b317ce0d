/*
 * Each file in the range is passed to the connection's bulk insert with the same column and row
 * terminators. The log and error files are then closed, and finally the JDBC connection behind it
 * is closed, so the thread owns and ends that connection.
 */
import com.HWBTECH.sql.IDB_Connection;

import java.sql.SQLException;

/**
 * Loads one data file, or the files begin..end (inclusive) of a list, through its own batch
 * connection, then closes that connection's log files and session.
 */
public class BulkInsertThread extends Thread
{
IDB_Connection m_db_conn;
String[]       m_file_names;
int            m_begin_index;
int            m_end_index;
String         m_column_term;
String         m_row_term;

  public BulkInsertThread(IDB_Connection db_conn, String file_name, String column_term, String row_term)
  {
      this(db_conn, new String[] { file_name }, 0, 0, column_term, row_term);
  }

  public BulkInsertThread(IDB_Connection db_conn, String[] file_names, int begin_index, int end_index, String column_term, String row_term)
  {
      m_db_conn     = db_conn;
      m_file_names  = file_names;
      m_begin_index = begin_index;
      m_end_index   = end_index;
      m_column_term = column_term;
      m_row_term    = row_term;
  }

  public void run()
  {
      // end_index is inclusive: begin 2 and end 4 load three files; the single-file constructor
      // uses 0..0.
      for (int i = m_begin_index; i <= m_end_index; i++)
          m_db_conn.BulkInsertFile(m_file_names[i], m_column_term, m_row_term);
      // Log files are closed before the connection, and this happens even if no file was in range.
      m_db_conn.close_log_and_error_file();
      try {
          // A connection object without an underlying JDBC connection is skipped; a failure while
          // closing is only printed.
          if (null != m_db_conn.get_connection())
              m_db_conn.get_connection().close();
      }
      catch (SQLException ex) {
          ex.printStackTrace();
      }
  }
}
