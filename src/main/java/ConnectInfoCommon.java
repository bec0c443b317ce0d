import com.HWBTECH.sql.DB_Conn;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The base of ConnectInfo: the live connection and its closing.
 */
public abstract class ConnectInfoCommon
{
public  Connection conn;

  /** A new connection that the caller owns and must close, or null when connecting failed. */
  public abstract DB_Conn getConnection();

  /** Closes the connection (and with it its statements); the login parameters stay. */
  public void close_conn()
  {
      try {
          if (null != conn && !conn.isClosed())
              conn.close();
      }
      catch (SQLException ex) {
          ex.printStackTrace();
      }
      conn = null;
  }
}
