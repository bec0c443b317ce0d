import com.HWBTECH.sql.DB_Conn;
import com.HWBTECH.sql.DB_Conn_Oracle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds the login parameters together with the live connection and its two statements. init stores
 * user_name and login_user upper-cased, so the comparisons in toString and ownSchema are not
 * affected by how they were typed.
 */
public class ConnectInfo extends ConnectInfoCommon
{
public  Statement     stmt;
/**
 * Kept apart from stmt so the execution-time query never has to wait for the main query's
 * statement.
 */
public  Statement     stmt2;  //for save time( do not need re-create stmt2 every query )
public  String    user_name;
public  String    password;
public  String    host_name;
public  String    service_name;
public  String    port_number;
public  String    login_user;     // login as
public  String    database_name;
public  boolean   is_query_running=false;  // flag is query running

  /**
   * append login as {login_user} on display, for example,
   * when connect as, to identify the actual connection
   * immediately
   */
  public String toString() {
      // Both names are upper-case already, so this differs only for a real "connect as", e.g. "h :
      // 1521 : svc : APP ( login as ADMIN )".
      if ( !this.login_user.equalsIgnoreCase(this.user_name))
          return this.host_name+" : "+this.port_number+" : "+this.service_name+" : "+ this.user_name+" ( login as "+ this.login_user+" )";
      else
          return this.host_name+" : "+this.port_number+" : "+this.service_name+" : "+ this.user_name;
  }

  /**
   * clone a ConnectInfo object
   * only clone information,have not created DB connection
   * @param connInfo
   */
  public ConnectInfo(ConnectInfo connInfo)
  {
      // Copies only the parameters. conn, stmt and stmt2 stay unset until db_init or re_connect
      // runs.
      init(connInfo.user_name, connInfo.password, connInfo.host_name, connInfo.service_name, connInfo.port_number, connInfo.login_user);
  }

  public ConnectInfo(String user, String pass, String host,  String service, String port)
  {
      // Without an explicit login user the session logs in as the schema itself, so ownSchema() is
      // true.
      init(user, pass, host, service, port, user);
  }

  /**
   * @param user The schema you want to connect and to build from.
   * @param pass The password for schema.
   * @param host The host that schema locates.
   * @param service The database service
   * @param port The port that database service monitor listens.
   * @param login_user The user who to login the database, normally the same as user.
   */
  public ConnectInfo(String user, String pass, String host,  String service, String port, String login_user)
  {
	  init(user, pass, host, service, port, login_user);
  }
  
  /**
   * user and login_user must be non-null, since both are upper-cased. The EMPTY_PASSWORD marker is
   * stored as null, which db_init later turns into an empty password.
   */
  private void init(String user, String pass, String host,  String service, String port, String login_user)
  {
      this.user_name    =user.toUpperCase();
      
      if (null==pass || pass.equals(ConnectForm.EMPTY_PASSWORD))
        this.password    =null;   //empty password
      else
        this.password    =pass;

      this.host_name    =host;
      this.service_name =service;
      this.port_number  =port;
      this.login_user   =login_user.toUpperCase();
  }

  public ConnectInfo copyConnection()
  {
      // The copy gets its own connection and statements instead of sharing this object's. If
      // connecting fails, the error is only printed and the copy has no usable connection.
      ConnectInfo _conn_info=new ConnectInfo(user_name,password,host_name,service_name,port_number,login_user);
      _conn_info.re_connect();
      return _conn_info;
  }

  /**
   *  initialize database connection and statement
   *  in sql(query) execution,the sql mutual exclusive
   *  statement stmt is used in query, which should wait the other query finished
   *  stmt2 is for calc time,the calc time has no relation with query, so we use stmt2
   *  Otherwise, if calc and query use same statement stmt, sql execution mutual exclusive
   */
  public boolean db_init() {
      // The license check comes before any password prompt or connect. On failure a dialog is
      // shown and false is returned.
      if ( !CheckLicense.check_license_key_from_file())
      {
          new JDialogInfo("Checking dbOrchestra Product License Key Failed Information Screen","Invalid dbOrchestra Product License Key.");
          return false;
      }

      try {

          // The password is resolved before connecting. The resolved value is written back to the
          // field, so later re_connect and get_new_connection calls reuse it without prompting
          // again.
          if (password == null) {
              password = "";     //console connect
          }
          else if (password.equals(ConnectForm.PROMPT_PASSWORD)) {     //prompt for password
              JPasswordDialog pass_dialog = new JPasswordDialog(this);
              // Cancelling the prompt returns before the existing connection is touched.
              if (!pass_dialog.getOkFlag()) {
                  return false;           // not get ok flag ,do not connect to database then return

              }
              else {
                  password = pass_dialog.getPassword();
                  ;   //get the password from dialog
                  // continue
              }
          }

          // Re-initialising closes the previous statements and session first. This assumes stmt
          // and stmt2 were created together with the open conn.
          if (this.conn != null && !this.conn.isClosed())
          {
              stmt.close();
              stmt2.close();
              conn.close();
          }

          // The session logs in as login_user, while user_name remains the schema that queries
          // target.
          conn = DB_Conn_Oracle.getConnection(login_user, password, host_name, port_number, service_name, this);
          conn.setAutoCommit(true);

          stmt  = conn.createStatement();       //for general execution
          stmt2 = conn.createStatement(); //only for calc execution time

          return true;
      }
      catch (SQLException ex)
      {
          new JDialogInfo( "Connection Failed Error Messages Screen", ex.toString() );
      }
      catch (Exception ex)
      {
          new JDialogInfo( "Connection Failed Error Messages Screen", ex.toString() );
      }

      return false;
  }

  /**
   * Returns a separate connection that the caller owns and must close. Errors are only printed:
   * the result is null if connecting failed, or an unconfigured connection if setAutoCommit
   * failed.
   */
  public Connection get_new_connection()
  {
      Connection conn=null;
      try {
          conn = DB_Conn_Oracle.getConnection(login_user,password,host_name,port_number,service_name,this);

          conn.setAutoCommit(true);
      }
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }
      return conn;
  }

  /**
   * Unlike db_init, this does not check the license, prompt for a password or close the objects it
   * replaces.
   */
  public void re_connect()
  {
      try {
        conn = DB_Conn_Oracle.getConnection(login_user,password,host_name,port_number,service_name,this);
        conn.setAutoCommit(true);
        stmt  = conn.createStatement();       //for general execution
        stmt2 = conn.createStatement(); //only for calc execution time
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
      }
  }

  /**
   * Lower-cased, so host or service names that differ only by case give the same signature, e.g.
   * "DbHost","ORCL","1521","APP" gives "dbhostorcl1521app".
   */
  public String getSchemaSignature()
  {
    return (host_name + service_name+ port_number + login_user).toLowerCase();
  }

  public String getConnectionSignature()
  {
    return host_name + service_name + port_number + login_user;
  }

  /**
   * Collects the schema's objects (through the H2DB_ALL_OBJECTS view), users and column names.
   */
  public JSchemaInfo getSchemaInfo()
  {
    try {
      JSchemaInfo schemaInfo = new JSchemaInfo();

      // This replaces the shared stmt field with a new statement.
      stmt = conn.createStatement();

      ResultSet rset = stmt.executeQuery("SELECT DISTINCT OBJECT_NAME FROM ##H2DB_ALL_OBJECTS WHERE OWNER = '" + user_name +
                    "' AND OBJECT_TYPE " +
                    "IN ('FUNCTION', 'PACKAGE', 'PACKAGE BODY', 'PROCEDURE', 'SEQUENCE', 'SYNONYM', 'TABLE', 'TRIGGER', 'VIEW') order by OBJECT_NAME");
      while (rset.next()) schemaInfo.tables.add(rset.getString(1));
      
      schemaInfo.users.addAll(SQLUtil.getUsers(this));

      // The USER_ views describe the login user's schema, so when login_user differs from
      // user_name these columns belong to login_user.
      rset = stmt.executeQuery("SELECT distinct COLUMN_NAME as colname FROM USER_TAB_COLUMNS union SELECT distinct ARGUMENT_NAME as colname FROM USER_ARGUMENTS where ARGUMENT_NAME is not null");
      while (rset.next()) schemaInfo.columns.add(rset.getString(1));

      return schemaInfo;
    } catch (SQLException ex) {
      ex.printStackTrace();
      // Any SQL failure yields null rather than a partial JSchemaInfo.
      return null;
    }
  }

  @Override
  public DB_Conn getConnection()
  {
    DB_Conn conn = null;
    try
    {
      // Same as get_new_connection, but failures are shown in a dialog. The caller owns the
      // returned connection.
      conn = DB_Conn_Oracle.getConnection(login_user, password, host_name,
          port_number, service_name, this);
      conn.setAutoCommit(true);
    }
    catch (Exception ex)
    {
      new JDialogInfo("Connection Failed", ex.getMessage());
    }
    return conn;
  }

  /**
   * Copy the auxiliary data (connection and statements) from src
   * without establishing a new connection.
   * @param src
   */
  public void copyAuxData(ConnectInfo src) {
      // References are shared, not duplicated: closing through either object closes them for both.
      this.conn = src.conn;
      this.stmt = src.stmt;
      this.stmt2 = src.stmt2;
  }

  /**
   * Get a string for detail display of the connection.
   * It is just used for some notice, locations to see the detail of the connection.
   * @return
   */
  public String get_connect_title_string()
  {
    return " | "+toString();
  }

  /**
   * Test if this connection is owned self schema.
   * @return
   */
  public boolean ownSchema() {
    // A plain equals is enough because init upper-cases both names.
    return this.login_user.equals(this.user_name);
  }
}
