import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A service class for get the connection and return connection fast.
 */
public class ConnectWorker
{
// variable
public ConnectInfo  conn_info;            //connect info
/**
 * Set only for Object_Browser.textArea2, which gets a connection of its own. Release_connection
 * closes it only when it is non-null.
 */
public Connection   conn;               //for none statement notepad
private Statement    stmt;

private H2TextArea result_ta;        //result textarea

/**
 * Relative to the working directory, e.g. "../sp/function/" on a system that uses '/' as
 * separator.
 */
static String  system_func_dir = ".."+File.separatorChar+"sp"+File.separatorChar+"function"+File.separatorChar ;
static String  system_proc_dir = ".."+File.separatorChar+"sp"+File.separatorChar+"procedure"+File.separatorChar ;
static String  system_pkg_dir  = ".."+File.separatorChar+"sp"+File.separatorChar+"package"  +File.separatorChar ;

  /**
   * Constructor with Result text area only.
   * The connection will be obtained from H2.connInfo. (H2.connInfo
   * is the default connection information created when the program begins.)
   * @param ta
   */
  public ConnectWorker(H2TextArea ta)
  {
      result_ta =ta;
      // H2.connInfo is read once here, so later changes to it are not seen by this worker.
      conn_info =H2.connInfo;
  }

  /**
   * Constructor with connection info and Result text area.
   * @param _conn_info
   * @param ta
   */
  public ConnectWorker(ConnectInfo _conn_info, H2TextArea ta)
  {
    conn_info =_conn_info;
    result_ta=ta;
  }

  /**
   * Get a database statement instance
   * It will check if the connection info is valid first.
   * If not, prompt error message and return immediately.
   * @return
   */
  public Statement get_statement()
  {
      try {
          //check if the object Browser connection is empty
          if (null == conn_info || null == conn_info.conn) {
              String errorMessage="No database connection or database connection has been closed.\n";
              // With a result area, the message goes there and null is returned.
              if (null!=result_ta)
              {
                result_ta.selectAndScrollToTopOfViewBegin();
                result_ta.append(errorMessage);
                result_ta.selectAndScrollToTopOfViewEnd();

                return null;
              }
              else if (Javasql.focusedFrame== H2.objectBrowser)
                new JDialogInfo(errorMessage,2);

              return null;
          }

          // The flags are reset before a statement is chosen, so a cancel left over from a
          // previous query does not stop this one.
          if (null!=result_ta)
          {
            result_ta.cancel_query_flag = false;
            result_ta.is_query_running  = true;
          }

          // SQL Statement Notepad do not use stmt & stmt2
          if (null != result_ta && result_ta.isContainerSQLNotepad == true)
          {
            stmt=conn_info.stmt;   //for SQL Statement Notepad
            result_ta.stmt=stmt;
            return stmt;
          }

          // Query in tab2 for Object_Browser do not use stmt & stmt2
          if (null != H2.objectBrowser
              && result_ta == Object_Browser.textArea2)
          {
              conn = conn_info.get_new_connection();
              stmt  = conn.createStatement();
          }
          else
          {
              stmt=conn_info.stmt;         //for object browser and all other modules except sql notepad
          }

          // Lets the text area cancel the running query through this statement.
          if (null!=result_ta)  result_ta.stmt=stmt;     //for cancel query

          return stmt;
      }
      catch ( SQLException ex )
      {
          ex.printStackTrace();

          if (null!=result_ta){
              result_ta.selectAndScrollToTopOfViewBegin();
              result_ta.append("Creating Statement Failed");
              result_ta.selectAndScrollToTopOfViewEnd();
          }

          return null;
      }
  }

  /**
   * Obtain a connection to database
   * At the beginning,it try to obtain the associative statement first.
   * If an error occurs,it will return to prompt that
   * A database connection has not been established.
   * Then result_ta.isContainerSQLNotepad()/Object Browser/other object
   * can know that a databases connection has not been established.
   * @return
   */
  public Connection get_connection()
  {
      try {
          //check if the object Browser connection is empty
          if (null == conn_info || null == conn_info.conn) {
              String errorMessage="No database connection or database connection has been closed.";
              if (null!=result_ta) {
                result_ta.selectAndScrollToTopOfViewBegin();
                result_ta.append(errorMessage);
                result_ta.selectAndScrollToTopOfViewEnd();
              }

              return null;
          }

          if (null!=result_ta)
          {
            result_ta.cancel_query_flag = false;
            result_ta.is_query_running  = true;
          }

          // SQL Statement Notepad do not use stmt & stmt2
          if (null != result_ta && result_ta.isContainerSQLNotepad == true)
          {
            stmt=conn_info.stmt;   //for SQL Statement Notepad
            result_ta.stmt=stmt;
            return conn_info.conn;
          }

          // Query in tab2 for Object_Browser do not use stmt & stmt2
          if (null != H2.objectBrowser
              && result_ta == Object_Browser.textArea2)
          {
              conn = conn_info.get_new_connection();
              stmt  = conn.createStatement();

              if (null!=result_ta)  result_ta.stmt=stmt;     //for cancel query
              return conn;
          }
          else
          {
              stmt=conn_info.stmt;         //for object browser and all other modules except sql notepad
          }

          if (null!=result_ta)  result_ta.stmt=stmt;     //for cancel query

          return conn_info.conn;
      }
      catch ( SQLException ex )
      {
          ex.printStackTrace();

          if (null!=result_ta){
              result_ta.selectAndScrollToTopOfViewBegin();
              result_ta.append("Creating Connection Failed");
              result_ta.selectAndScrollToTopOfViewEnd();
          }

          return null;
      }
  }

  /**
   * Clear the flag and close the connection to database
   */
  public void Release_connection()
  {
      // The running flag is cleared for every caller, including the notepad, before any early
      // return.
      if(null != result_ta)  result_ta.is_query_running = false;

      //DO NOT close statement notepad
      if ( null!= result_ta && result_ta.isContainerSQLNotepad == true) return ;

      try{
        // Only the private textArea2 connection is closed. The shared conn_info connection stays
        // open, and only its running flag is cleared.
        if ( null != conn)
        {
             try {
                 if (null != stmt) stmt.close();
             } finally {
                 conn.close();
             }
        }
        else
             conn_info.is_query_running = false;
      }
      catch(SQLException ex)
      {
          ex.printStackTrace();
      }
  }

}
