package com.HWBTECH.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * An Oracle connection opened through Oracle's thin driver, with the connection info it was opened
 * for. The system property db.url.template ({host}, {port}, {service}) replaces the thin URL.
 */
public class DB_Conn_Oracle extends DB_Conn
{
  private Object m_conn_info;

  protected DB_Conn_Oracle(Connection conn, Object conn_info)
  {
    super(conn);
    m_conn_info = conn_info;
  }

  private static String getURL(String host, String port, String service)
  {
    String template = System.getProperty("db.url.template");
    if (null == template || template.length() == 0)
      template = "jdbc:oracle:thin:@{host}:{port}:{service}";
    return template.replace("{host}", host).replace("{port}", port).replace("{service}", service);
  }

  /**
   * Opens a session for user on host:port:service; info is handed back by getConnInfo.
   */
  public static DB_Conn_Oracle getConnection(String user, String password, String host, String port, String service, Object info) throws SQLException
  {
    String url = getURL(host, port, service);
    if (url.startsWith("jdbc:oracle:")) {
      try {
        Class.forName("oracle.jdbc.OracleDriver");
      }
      catch (ClassNotFoundException ex) {
        throw new SQLException("Oracle JDBC driver not found", ex);
      }
    }
    DB_Conn_Oracle conn = new DB_Conn_Oracle(DriverManager.getConnection(url, user, password), info);
    if (null != getSysProcManager())
      getSysProcManager().ensureAllInstalled(conn);
    return conn;
  }

  public Object getConnInfo()
  {
    return m_conn_info;
  }
}
