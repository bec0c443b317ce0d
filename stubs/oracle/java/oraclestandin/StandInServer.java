/*
 * A stand-in for the Oracle server (not the product): an H2 database server on loopback, one H2 database in
 * Oracle compatibility mode per service name, each holding the Oracle data-dictionary views of
 * oraclestandin/dictionary.sql. The program reaches it through Driver (system property db.url.template).
 *
 * Start: java oraclestandin.StandInServer [port [SERVICE ...]]   (port 1521, service ORCL by default;
 * files in the directory of the system property standin.dir, default ./oracle-standin).
 * Each database has the administrator SYSTEM, password "manager" (system property standin.system.password).
 * Users are made as in Oracle: connect as SYSTEM and run CREATE USER name IDENTIFIED BY password
 * (GRANT DBA TO name lets it browse other users' schemas; DROP USER name CASCADE drops it).
 */
package oraclestandin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

public class StandInServer
{
  /** The value of db.url.template that points the program at the stand-in. */
  public static final String URL_TEMPLATE = Driver.PREFIX + "{host}:{port}:{service}";
  public static final String ADMIN = "SYSTEM";
  static String adminPassword = System.getProperty("standin.system.password", "manager");

  private static File dataDir;
  private static Server server;
  /** one open administrator session per service, so each database stays open while the server runs */
  private static final Map<String, Connection> services = new HashMap<>();

  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 1521;
    start(port, new File(System.getProperty("standin.dir", "oracle-standin")));
    for (int i = 1; i < args.length; i++)
      createService(args[i]);
    if (args.length < 2)
      createService("ORCL");
    System.out.println("Oracle stand-in listening on 127.0.0.1:" + port + ", services " + services.keySet()
        + "; start the program with -Ddb.url.template=" + URL_TEMPLATE);
  }

  /** Starts the H2 TCP server on loopback; databases live in dir. */
  public static synchronized Server start(int port, File dir) throws SQLException
  {
    if (System.getProperty("h2.bindAddress") == null)
      System.setProperty("h2.bindAddress", "127.0.0.1");  // loopback only (H2 refuses other hosts anyway)
    dataDir = dir.getAbsoluteFile();
    dataDir.mkdirs();
    server = Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dataDir.getPath()).start();
    return server;
  }

  /** Opens the service's database, creating it when missing, and (re)creates its dictionary views. */
  public static synchronized Connection createService(String service) throws Exception
  {
    String name = service.toUpperCase();
    Connection conn = services.get(name);
    if (conn == null) {
      conn = DriverManager.getConnection("jdbc:h2:" + new File(dataDir, name).getPath() + ";MODE=Oracle",
          ADMIN, adminPassword);
      try (Reader script = new InputStreamReader(StandInServer.class.getResourceAsStream("dictionary.sql"),
          StandardCharsets.UTF_8)) {
        RunScript.execute(conn, script);
      }
      services.put(name, conn);
    }
    return conn;
  }

  /** Creates the user with its schema (Oracle's user is its schema), dropping an earlier one of that name. */
  public static synchronized void createUser(String service, String user, String password) throws Exception
  {
    try (Statement st = createService(service).createStatement()) {
      st.execute(Driver.translate("DROP USER " + user + " CASCADE").replace("DROP SCHEMA", "DROP SCHEMA IF EXISTS")
          .replace("DROP USER", "DROP USER IF EXISTS"));
      st.execute(Driver.translate("CREATE USER " + user + " IDENTIFIED BY \"" + password + "\""));
    }
  }
}
