/*
 * A stand-in for the Oracle server (not the product): the JDBC driver of the stand-in. URL
 * jdbc:oraclestandin:HOST:PORT:SERVICE opens, on the stand-in's H2 server at HOST:PORT, the database of SERVICE
 * in Oracle mode as the user who logs in, with that user's schema current (Oracle's user is its schema) and the
 * dictionary views of schema SYS on the search path. It behaves as Oracle's driver where the program relies on
 * it: executeQuery of DDL or DML runs the statement and returns an empty result, a cancelled statement fails with
 * ORA-01013 (error code 1013), Oracle's user statements
 * (CREATE USER .. IDENTIFIED BY, DROP USER .. CASCADE, GRANT DBA TO ..) are made into H2's, and a block
 * BEGIN .. END; of plain SQL statements (DML, COMMIT, ROLLBACK, SAVEPOINT) runs those statements.
 */
package oraclestandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

public class Driver implements java.sql.Driver
{
  public static final String PREFIX = "jdbc:oraclestandin:";

  static {
    try {
      DriverManager.registerDriver(new Driver());
    }
    catch (SQLException ex) {
      throw new ExceptionInInitializerError(ex);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String[] part = url.substring(PREFIX.length()).split(":");
    if (part.length != 3)
      throw new SQLException("URL must be " + PREFIX + "HOST:PORT:SERVICE: " + url);
    Properties h2 = new Properties();
    String user = info.getProperty("user", "").toUpperCase();
    h2.setProperty("user", user);
    h2.setProperty("password", info.getProperty("password", ""));
    Connection conn = new org.h2.Driver().connect(
        "jdbc:h2:tcp://" + part[0] + ":" + part[1] + "/" + part[2].toUpperCase() + ";MODE=Oracle", h2);
    try (Statement st = conn.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = CURRENT_USER");
      rs.next();
      String schema = rs.getInt(1) > 0 ? user : "PUBLIC";
      st.execute("SET SCHEMA \"" + schema + "\"");
      st.execute("SET SCHEMA_SEARCH_PATH \"" + schema + "\", SYS, PUBLIC");
    }
    catch (SQLException ex) {
      conn.close();
      throw ex;
    }
    return (Connection) wrap(conn, Connection.class, null);
  }

  private static final Pattern LEADING_COMMENTS = Pattern.compile("^(\\s*(--[^\\n]*(\\n|$)|/\\*.*?\\*/))*", Pattern.DOTALL);
  private static final Pattern CREATE_USER = Pattern.compile(
      "\\s*CREATE\\s+USER\\s+(\\w+)\\s+IDENTIFIED\\s+BY\\s+(\"[^\"]*\"|\\S+).*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern DROP_USER = Pattern.compile(
      "\\s*DROP\\s+USER\\s+(\\w+)(\\s+CASCADE)?\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
  private static final Pattern GRANT_DBA = Pattern.compile(
      "\\s*GRANT\\s+DBA\\s+TO\\s+(\\w+)\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
  private static final Pattern SQL_BLOCK = Pattern.compile("\\s*BEGIN\\b((\\s*(INSERT|UPDATE|DELETE|MERGE|COMMIT|ROLLBACK|SAVEPOINT)\\b"
      + "([^'\";]++|'[^']*+'|\"[^\"]*+\")*+;)+)\\s*END\\s*;\\s*", Pattern.CASE_INSENSITIVE);

  /** Oracle's user statements in H2's words, a block of plain SQL as its statements; other SQL is unchanged. */
  static String translate(String sql)
  {
    String body = LEADING_COMMENTS.matcher(sql).replaceFirst("");
    Matcher m = CREATE_USER.matcher(body);
    if (m.matches()) {
      String password = m.group(2).replaceAll("^\"|\"$", "").replace("'", "''");
      return "CREATE USER " + m.group(1) + " PASSWORD '" + password + "'; CREATE SCHEMA " + m.group(1)
          + " AUTHORIZATION " + m.group(1);
    }
    m = DROP_USER.matcher(body);
    if (m.matches())
      return "DROP SCHEMA " + m.group(1) + (m.group(2) != null ? " CASCADE" : " RESTRICT") + "; DROP USER " + m.group(1);
    m = GRANT_DBA.matcher(body);
    if (m.matches())
      return "ALTER USER " + m.group(1) + " ADMIN TRUE";
    m = SQL_BLOCK.matcher(body);
    return m.matches() ? m.group(1) : sql;
  }

  /** A proxy of the driver's object: its statements translate SQL and run DDL/DML given to executeQuery. */
  private static Object wrap(Object target, Class<?> type, Object connection)
  {
    InvocationHandler handler = new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
        String name = method.getName();
        if (args != null && args.length > 0 && args[0] instanceof String
            && (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch")))
          args[0] = translate((String) args[0]);
        try {
          if (name.equals("executeQuery")) {
            Statement st = (Statement) target;
            boolean isQuery = args == null ? ((PreparedStatement) target).execute() : st.execute((String) args[0]);
            return isQuery ? st.getResultSet() : new SimpleResultSet();
          }
          if (name.equals("getConnection") && connection != null)
            return connection;
          Object result = method.invoke(target, args);
          if (result instanceof CallableStatement)
            return wrap(result, CallableStatement.class, proxy);
          if (result instanceof PreparedStatement)
            return wrap(result, PreparedStatement.class, proxy);
          if (result instanceof Statement)
            return wrap(result, Statement.class, proxy);
          return result;
        }
        catch (Exception ex) {
          Throwable cause = ex instanceof InvocationTargetException ? ex.getCause() : ex;
          // a cancelled statement fails as Oracle's does, with ORA-01013
          if (cause instanceof SQLException && ((SQLException) cause).getErrorCode() == 57014)
            throw new SQLException("ORA-01013: user requested cancel of current operation", "72000", 1013, cause);
          throw cause;
        }
      }
    };
    return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class<?>[] { type }, handler);
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
