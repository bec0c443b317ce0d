/*
 * End-to-end tests that drive the program's connect form and batch API much as a user would. Field
 * changes and button clicks run on the Swing event thread through invokeAndWait, dialogs are found
 * by polling the visible windows, and Connect is pressed through TablesTest.later so the test
 * thread stays free to answer dialogs it raises. startProgram starts the server the tests connect
 * to, creates users with tables and starts the program once; the tests then share its static
 * state, so each sets the licence flag it needs. The batch tests create a connection through
 * DB_Manager.create and check the rows stored and the log and error files.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Connecting from the program's start: saved connections, password prompt, licence, ##H2DB_ markers. */
public class ConnectTest
{
  static int port;

  @BeforeAll
  static void startProgram() throws Exception
  {
    // The returned port goes into every saved connection and batch configuration.
    port = StandIn.start();
    StandIn.createUser("ORCL", "SCOTT", "tiger", "CREATE TABLE EMP (ID NUMBER(5) PRIMARY KEY, NAME VARCHAR2(20))");
    StandIn.createUser("ORCL", "HR", "hr", "CREATE TABLE DEPT (ID NUMBER(5))");
    // The program starts only if an earlier class has not already started it.
    if (null == H2.objectBrowser)
      H2.main(new String[0]);
  }

  static void onEdt(Runnable r) throws Exception
  {
    // invokeAndWait blocks until the runnable has run on the event thread, so this must not be
    // called from that thread.
    SwingUtilities.invokeAndWait(r);
  }

  /** Saves a connection as a user would, through the form's fields and its Save button. */
  static void save(String id, String user, String password, int passwordMode) throws Exception
  {
    ConnectForm form = H2.connectForm;
    onEdt(() -> {
      form.idField.setText(id);
      form.userField.setText(user);
      // The prompt test saves with index 2 and then reads back PROMPT_PASSWORD as the stored
      // password.
      form.passwordModeCombo.setSelectedIndex(passwordMode);
      form.passwordField.setText(password);
      form.hostField.setText("127.0.0.1");
      form.portField.setText(String.valueOf(port));
      form.serviceField.setText("ORCL");
      form.loginField.setText("");
      form.saveButton.doClick();
    });
  }

  /** Picks the saved id in tree tab `tab` and presses Connect; returns at once (dialogs may follow) with a latch that opens once Connect has returned. */
  static CountDownLatch connectLater(int tab, String id) throws Exception
  {
    ConnectForm form = H2.connectForm;
    onEdt(() -> {
      JObjectBrowser.tree_manager_tp.setSelectedIndex(tab);
      form.setVisible(true);
      form.idList.setSelectedValue(id, true);
    });
    return TablesTest.later(() -> form.connectButton.doClick());
  }

  static void waitForEdt() throws Exception
  {
    // An empty runnable returns only after all event-thread work queued before it has run.
    onEdt(() -> {});
  }

  /** Waits for a visible dialog that matches. */
  static Window waitFor(Predicate<Window> match) throws Exception
  {
    // Up to 200 polls 50 ms apart, about ten seconds, before failing.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w.isVisible() && w instanceof JDialog && match.test(w))
          return w;
      Thread.sleep(50);
    }
    // fail always throws; its generic return type only lets the call stand as a return value.
    return fail("no dialog appeared");
  }

  /** Presses the dialog's button labelled `button` as a user would and waits until it closes. */
  static void click(Window w, String button) throws Exception
  {
    AbstractButton b = find(w, button);
    assertNotNull(b, "no button " + button);
    // invokeLater rather than invokeAndWait, since the click may block in a modal dialog; the loop
    // then polls up to 200 times 25 ms.
    SwingUtilities.invokeLater(() -> b.doClick());
    for (int j = 0; j < 200 && w.isVisible(); j++)
      Thread.sleep(25);
    assertFalse(w.isVisible());
  }

  static AbstractButton find(Container c, String text)
  {
    return (AbstractButton) find(c, x -> x instanceof AbstractButton && text.equals(((AbstractButton) x).getText().trim()));
  }

  static Component find(Container c, Predicate<Component> match)
  {
    // Depth-first search; the first match in component order wins.
    for (Component child : c.getComponents()) {
      if (match.test(child))
        return child;
      if (child instanceof Container) {
        Component found = find((Container) child, match);
        if (null != found)
          return found;
      }
    }
    return null;
  }

  /** The names of the objects under the type folders of tree tab `tab`. */
  static Vector<String> objectsInTree(int tab) throws Exception
  {
    Vector<String> names = new Vector<String>();
    onEdt(() -> {
      TreeNode root = (TreeNode) H2.objectBrowser.vector_tree.get(tab).getModel().getRoot();
      for (int i = 0; i < root.getChildCount(); i++) {
        JObjectBrowser.ObjNodeCommon folder = (JObjectBrowser.ObjNodeCommon) root.getChildAt(i);
        // Folders load their children only when explored, so unexplored ones are explored first.
        if (!folder.isExplored())
          folder.explore();
        for (int j = 0; j < folder.getChildCount(); j++)
          names.add(folder.getChildAt(j).toString());
      }
    });
    return names;
  }

  @Test
  void savedConnectionsConnectInTheirOwnTreeTabsAndClose() throws Exception
  {
    CheckLicense.LICENSE_CHECK_PASSED = true;
    onEdt(() -> H2.connectForm.idList.clearSelection());
    SwingUtilities.invokeLater(() -> H2.connectForm.connectButton.doClick());
    // Pressing Connect with nothing selected must show the Connect Failed dialog.
    click(waitFor(w -> "Connect Failed".equals(((JDialog) w).getTitle())), "OK"); // nothing picked: the user is told
    save("scott", "SCOTT", "tiger", 0);
    save("hr", "HR", "hr", 0);
    assertTrue(java.util.Arrays.asList(ConnectForm.get_connect_id_list()).containsAll(java.util.Arrays.asList("scott", "hr")));

    connectLater(0, "scott");
    // No dialog is expected for a stored password, so flushing the event queue is taken as enough
    // for the connection to appear in tab 0.
    waitForEdt();
    ConnectInfo scott = JObjectBrowser.tree_connection_list.get(0);
    assertEquals("SCOTT", scott.user_name);
    assertTrue(objectsInTree(0).contains("EMP"));

    connectLater(1, "hr");
    waitForEdt();
    ConnectInfo hr = JObjectBrowser.tree_connection_list.get(1);
    assertEquals("HR", hr.user_name);
    assertSame(hr, H2.connInfo);
    assertEquals("hr", ConnectForm.findConnectionID(hr));
    Vector<String> hrObjects = objectsInTree(1);
    assertTrue(hrObjects.contains("DEPT") && !hrObjects.contains("EMP"));
    // Connecting in tab 1 leaves tab 0's connection object in place.
    assertSame(scott, JObjectBrowser.tree_connection_list.get(0));

    // CloseConnection closes only the current connection, hr in tab 1; scott stays open.
    onEdt(() -> new CloseConnection().actionPerformed(null));
    assertNull(JObjectBrowser.tree_connection_list.get(1));
    assertNull(hr.conn);
    assertFalse(scott.conn.isClosed());

    onEdt(() -> new CloseAllConnections().actionPerformed(null));
    assertNull(JObjectBrowser.tree_connection_list.get(0));
    assertNull(scott.conn);
    assertNull(H2.connInfo);
  }

  @Test
  void promptedPasswordConnectsAndCancelLeavesTheTabClosed() throws Exception
  {
    CheckLicense.LICENSE_CHECK_PASSED = true;
    save("scott-prompt", "SCOTT", "", 2);
    // The stored password is the PROMPT_PASSWORD marker, not the empty text that was typed.
    assertEquals(ConnectForm.PROMPT_PASSWORD, ConnectForm.create_connect_info_from_id("scott-prompt").password);

    ConnectInfo before = JObjectBrowser.tree_connection_list.get(1);
    CountDownLatch connected = connectLater(1, "scott-prompt");
    click(waitFor(w -> w instanceof JPasswordDialog), "Cancel");
    TablesTest.join(connected);
    // After Cancel the tab must still hold what it held before.
    assertSame(before, JObjectBrowser.tree_connection_list.get(1));

    connected = connectLater(1, "scott-prompt");
    Window dialog = waitFor(w -> w instanceof JPasswordDialog);
    onEdt(() -> ((JPasswordField) find(dialog, x -> x instanceof JPasswordField)).setText("tiger"));
    click(dialog, "OK");
    TablesTest.join(connected);
    assertEquals("SCOTT", JObjectBrowser.tree_connection_list.get(1).user_name);
    onEdt(() -> new CloseConnection().actionPerformed(null));
  }

  /** The only test that does not pass the licence check first: with no key file, connecting asks for a key. */
  @Test
  void withoutALicenceKeyConnectingAsksForOneAndRefusesEmptyOrInvalidKeys() throws Exception
  {
    CheckLicense.LICENSE_CHECK_PASSED = false;
    try {
      assertFalse(new File(CheckLicense.key_file_name).exists());
      save("scott", "SCOTT", "tiger", 0);
      ConnectInfo before = JObjectBrowser.tree_connection_list.get(0);
      // An empty key and a malformed one must each bring an Invalid message and leave the tab, the
      // flag and the key file unchanged.
      for (String key : new String[] { "", "A123456789BCDEFGHIJ" }) {
        CountDownLatch connected = connectLater(0, "scott");
        Input_Dialog input = (Input_Dialog) waitFor(w -> w instanceof Input_Dialog);
        onEdt(() -> input.setText(key));
        click(input, "OK");
        click(waitFor(w -> null != find(w, c -> c instanceof JLabel && ((JLabel) c).getText().contains("Invalid"))), "OK");
        TablesTest.join(connected);
        assertSame(before, JObjectBrowser.tree_connection_list.get(0));
      }
      assertFalse(CheckLicense.LICENSE_CHECK_PASSED);
      assertFalse(new File(CheckLicense.key_file_name).exists());
    }
    finally {
      // Restored even on failure, since the other tests rely on it.
      CheckLicense.LICENSE_CHECK_PASSED = true;   // the other tests begin behind the check
    }
  }

  @Test
  void markersBecomeUserAllOrDbaViews() throws Exception
  {
    // as the connected user: ##H2DB_ALL_ / ##H2DB_USER_ are that user's ALL_ / USER_ views
    ConnectInfo scott = StandIn.connect("ORCL", "SCOTT", "tiger");
    assertTrue(scott.getSchemaInfo().tables.contains("EMP"));
    ResultSet rs = scott.conn.prepareStatement("SELECT TABLE_NAME FROM ##H2DB_USER_TABLES WHERE ##H2DB_OWNER").executeQuery();
    assertTrue(rs.next());
    assertEquals("EMP", rs.getString(1));
    scott.close_conn();

    // logged in as another user browsing SCOTT: both become DBA_ views filtered by SCOTT
    ConnectInfo admin = new ConnectInfo("SCOTT", "manager", "127.0.0.1", "ORCL", String.valueOf(port), "SYSTEM");
    // db_init must succeed before the schema and statement are used.
    assertTrue(admin.db_init());
    assertTrue(admin.getSchemaInfo().tables.contains("EMP"));
    rs = admin.stmt.executeQuery("SELECT TABLE_NAME FROM ##H2DB_USER_TABLES WHERE ##H2DB_OWNER");
    assertTrue(rs.next());
    assertEquals("EMP", rs.getString(1));
    admin.close_conn();
  }

  @Test
  void batchConnectionInstallsASqlFileAndLoadsADelimitedFile() throws Exception
  {
    StandIn.createUser("ORCL", "LOADER", "pw");
    java.nio.file.Path dir = Files.createTempDirectory("batch");
    // The comment line is skipped, ';' ends the CREATE, and the INSERT, holding 'a;b', ends only
    // at the "/" line.
    Files.writeString(dir.resolve("setup.sql"), "-- the table\ncreate table ITEMS (ID NUMBER(5), NAME VARCHAR2(20), MADE DATE);\n"
        + "insert into ITEMS values (1, 'a;b', NULL)\n/\n");
    // Three rows: a dated one, one whose "x" cannot go into a NUMBER, and one whose two empty
    // fields become NULL, giving 2 inserted and 1 error.
    Files.writeString(dir.resolve("items.dat"), "2\tpen\t2020-01-02 10:00:00\nx\tbad\t\n3\t\t\n");
    java.util.Properties config = new java.util.Properties();
    config.put("ServerType", "oracle");
    config.put("HostName", "127.0.0.1");
    config.put("ServiceName", "ORCL");
    config.put("PortNumber", String.valueOf(port));
    config.put("LogFileName", dir.resolve("log.txt").toString());
    config.put("ReportFileName", dir.resolve("errors.txt").toString());
    config.put("UserName", "LOADER");
    config.put("Password", "pw");
    com.HWBTECH.sql.IDB_Connection db = com.HWBTECH.sql.DB_Manager.create(config);
    assertTrue(db.CheckConnectionStatus());
    db.setSchemaCurrentDir(dir.toString());
    db.InstallSQLFile("setup.sql");
    // "\\t" and "\\n" are the typed escapes that term turns into tab and newline.
    db.BulkInsertFile("items.dat", "\\t", "\\n");
    // Closing the files flushes them before they are read; the session stays open for the query.
    db.close_log_and_error_file();

    ResultSet rs = db.create_statement().executeQuery("SELECT ID, NAME, MADE FROM ITEMS ORDER BY ID");
    StringBuilder rows = new StringBuilder();
    while (rs.next())
      rows.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getTimestamp(3)).append('\n');
    assertEquals("1 a;b null\n2 pen 2020-01-02 10:00:00.0\n3 null null\n", rows.toString());
    String errors = Files.readString(dir.resolve("errors.txt"));
    assertTrue(errors.contains("row = x\tbad"), errors);
    assertTrue(Files.readString(dir.resolve("log.txt")).contains("Rows inserted = 2, errors = 1"));
    db.get_connection().close();
  }

  @Test
  void batchConnectionLoadsACommaFileWithCommasAndQuotesInQuotedFields() throws Exception
  {
    StandIn.createUser("ORCL", "CSVLOAD", "pw", "create table NOTES (ID NUMBER(5), TXT VARCHAR2(20), QTY NUMBER(5))");
    java.nio.file.Path dir = Files.createTempDirectory("batch");
    // The second row's quoted field holds a quote followed by a space, so it ends only at the
    // quote before the comma.
    Files.writeString(dir.resolve("notes.dat"), "1,\"a,b\",2\n3,\"5\" pipe\",4\n");
    java.util.Properties config = new java.util.Properties();
    config.put("ServerType", "oracle");
    config.put("HostName", "127.0.0.1");
    config.put("ServiceName", "ORCL");
    config.put("PortNumber", String.valueOf(port));
    config.put("LogFileName", dir.resolve("log.txt").toString());
    config.put("ReportFileName", dir.resolve("errors.txt").toString());
    config.put("UserName", "CSVLOAD");
    config.put("Password", "pw");
    com.HWBTECH.sql.IDB_Connection db = com.HWBTECH.sql.DB_Manager.create(config);
    db.setSchemaCurrentDir(dir.toString());
    db.BulkInsertFile("notes.dat", ",", "\\n");
    db.close_log_and_error_file();

    ResultSet rs = db.create_statement().executeQuery("SELECT ID, TXT, QTY FROM NOTES ORDER BY ID");
    StringBuilder rows = new StringBuilder();
    while (rs.next())
      rows.append(rs.getInt(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getInt(3)).append('\n');
    assertEquals("1 a,b 2\n3 5\" pipe 4\n", rows.toString());
    db.get_connection().close();
  }
}
