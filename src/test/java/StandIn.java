// Test helper for the stand-in for the Oracle server (stubs/oracle): starts it in-process and connects the program to it.
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oraclestandin.StandInServer;

public class StandIn
{
  private static int port;

  /** Starts the stand-in once on a free loopback port, points db.url.template at it and returns the port. */
  static synchronized int start()
  {
    try {
      if (port == 0) {
        int p;
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) { p = s.getLocalPort(); }
        File dir = Files.createTempDirectory("oracle-standin").toFile();
        StandInServer.start(p, dir);
        port = p;
      }
      System.setProperty("db.url.template", StandInServer.URL_TEMPLATE);
      return port;
    }
    catch (Exception ex) { throw new RuntimeException(ex); }
  }

  /** (Re-)creates the user and its schema in the service's database, empty, then runs the statements as that user. */
  static void createUser(String service, String user, String password, String... sql)
  {
    int p = start();
    try {
      StandInServer.createUser(service, user, password);
      String url = StandInServer.URL_TEMPLATE.replace("{host}", "127.0.0.1").replace("{port}", String.valueOf(p)).replace("{service}", service);
      try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
        for (String s : sql) st.execute(s);
      }
    }
    catch (Exception ex) { throw new RuntimeException(ex); }
  }

  /** Connects the program as the user (behind the licence check, passed here in test code only) and makes it H2's connection. */
  static ConnectInfo connect(String service, String user, String password)
  {
    int p = start();
    CheckLicense.LICENSE_CHECK_PASSED = true;
    ConnectInfo connInfo = new ConnectInfo(user, password, "127.0.0.1", service, String.valueOf(p), user);
    if (!connInfo.db_init())
      throw new IllegalStateException("cannot connect to the stand-in as " + user);
    H2.connInfo = connInfo;
    return connInfo;
  }
}
