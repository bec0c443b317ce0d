import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File manager, running SQL files, the installers, the server monitor and the DB-info screens. */
public class FilesToolsTest {
	/**
	 * The schema the tests connect as. Its lower-case form is the saved connection's id, and the
	 * ANALYZE check expects table names qualified with it.
	 */
	static final String USER = "FTAPP";

	/**
	 * FT_DEPT and FT_EMP, joined by a foreign key, feed the DB-info screens. TR_P, with one row,
	 * and its child TR_C feed the truncate test.
	 */
	@BeforeAll
	static void startProgram() throws Exception {
		start(USER, "CREATE TABLE FT_DEPT (DEPTNO NUMBER(4) CONSTRAINT FT_DEPT_PK PRIMARY KEY, DNAME VARCHAR2(30))",
				"CREATE TABLE FT_EMP (EMPNO NUMBER(6) PRIMARY KEY, DEPTNO NUMBER(4) CONSTRAINT FT_EMP_FK REFERENCES FT_DEPT(DEPTNO))",
				"INSERT INTO FT_DEPT VALUES (10, 'SALES')",
				"CREATE TABLE TR_P (ID NUMBER(4) PRIMARY KEY)", "CREATE TABLE TR_C (P_ID NUMBER(4) CONSTRAINT TR_C_FK REFERENCES TR_P(ID))",
				"INSERT INTO TR_P VALUES (1)");
	}

	/** Starts the program once (behind the licence check) and connects tree tab 0 as user. */
	static void start(final String user, String... sql) throws Exception {
		String port = String.valueOf(StandIn.start());
		StandIn.createUser("ORCL", user, "pw", sql);
		CheckLicense.LICENSE_CHECK_PASSED = true;
		ConnectForm.save_connection(user.toLowerCase(), user, "pw", "127.0.0.1", port, "ORCL", user);
		// The window is started only once per JVM, so a later test class reuses it and only saves
		// and connects its own user. Clearing the tree's saved connection ids first keeps tabs
		// from reconnecting connections saved by an earlier run.
		if (null == H2.objectBrowser) {
			H2Properties.setStrings(JObjectBrowser.ObjectTreeConnectionIDs, new Vector<String>());
			H2.main(new String[0]);
		}
		// Tab 0 is selected before connect so the new connection belongs to that tab. The boolean
		// that connect returns must be true.
		assertTrue(TablesTest.onEDT(new Callable<Boolean>() {
			public Boolean call() {
				JObjectBrowser.tree_manager_tp.setSelectedIndex(0);
				return H2.connectForm.connect(user.toLowerCase());
			}
		}));
	}

	/**
	 * Polls up to 200 times, 100 ms apart (about 20 seconds), then checks once more so that the
	 * failure message names what never happened.
	 */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/** Clicks a menu item of the main window, on the event thread without waiting for it. */
	static void clickMenu(final String menu, final String label) {
		// Uses invokeLater rather than invokeAndWait because the clicked item may open a modal
		// chooser or dialog that holds the event thread until answered, and the test thread must
		// stay free to answer it. Only items directly inside the named menu are searched, and the
		// first whose text contains label is clicked.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < H2.objectBrowser.menuBar.getMenuCount(); i++) {
					JMenu m = H2.objectBrowser.menuBar.getMenu(i);
					if (m.getText().equals(menu))
						for (Component c : m.getMenuComponents())
							if (c instanceof JMenuItem && H2.containsString(((JMenuItem) c).getText(), label)) {
								((JMenuItem) c).doClick();
								return;
							}
				}
				// Reached only when no menu with that title has a matching item, and thrown on the
				// event thread.
				fail("no menu item " + menu + " / " + label);
			}
		});
	}

	/**
	 * Depth-first search in child order. A child is tested before its descendants, the container c
	 * itself is never tested, and null means no match.
	 */
	static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Waits for the next file or directory chooser to show and approves file in it. */
	static void answerChooser(final File file) throws Exception {
		// A one-element array carries the found chooser out of the lambda, whose captured
		// variables must be effectively final.
		final JFileChooser[] chooser = new JFileChooser[1];
		waitFor("a chooser shows", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (chooser[0] = find(w, JFileChooser.class)) != null)
					return true;
			return false;
		});
		// On the event thread, the chooser is pointed at the file's parent, the file is selected
		// and the selection is approved, as an approve press would do. For a directory chooser the
		// file is the directory itself.
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setCurrentDirectory(file.getParentFile());
			chooser[0].setSelectedFile(file);
			chooser[0].approveSelection();
		});
	}

	/** Selects owner / type / name nodes in the object tree. */
	static void selectObjects(final String type, final String... names) throws Exception {
		// Each node is explored before its children are read, as expanding it would, so the lookup
		// also works on nodes never opened in the tree.
		TablesTest.onEDT(new Callable<Object>() {
			public Object call() {
				JObjectBrowser.ObjNodeCommon root = (JObjectBrowser.ObjNodeCommon) JObjectBrowser.treeModel.getRoot();
				if (!root.isExplored())
					root.explore();
				List<TreePath> paths = new ArrayList<TreePath>();
				for (int i = 0; i < root.getChildCount(); i++) {
					JObjectBrowser.ObjNodeCommon typeNode = (JObjectBrowser.ObjNodeCommon) root.getChildAt(i);
					// Type nodes are matched by their exact label, such as TABLE.
					if (!typeNode.toString().equals(type))
						continue;
					if (!typeNode.isExplored())
						typeNode.explore();
					for (int j = 0; j < typeNode.getChildCount(); j++)
						for (String name : names)
							if (typeNode.getChildAt(j).toString().equals(name))
								paths.add(new TreePath(new Object[] { root, typeNode, typeNode.getChildAt(j) }));
				}
				// One path per name is expected, so an absent or misspelled name fails here rather
				// than leaving a smaller selection.
				assertEquals(names.length, paths.size(), "selected nodes");
				// Replaces the tree's selection, which the menu actions then read.
				JObjectBrowser.tree.setSelectionPaths(paths.toArray(new TreePath[0]));
				return null;
			}
		});
	}

	static String infoText() throws Exception {
		return TablesTest.onEDT(() -> H2.infoWindow.sql_cmd_ta.getText());
	}

	/**
	 * Runs on the program's own connection, so it sees what the tools did in that session. It
	 * reads the first column of the first row and expects the query to return at least one row.
	 */
	static int count(String sql) throws Exception {
		try (Statement st = H2.connInfo.conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * files holds name and content pairs: even positions are file names and the next entry is that
	 * file's text. For example, ("a.sql", "...", "b.sql", "...") writes two files into a new
	 * temporary directory.
	 */
	static File sqlDir(String name, String... files) throws Exception {
		File dir = Files.createTempDirectory(name).toFile();
		for (int i = 0; i < files.length; i += 2)
			Files.write(new File(dir, files[i]).toPath(), files[i + 1].getBytes());
		return dir;
	}

	@Test
	void fileManagerRunsSelectedFilesAndDirectoryTree() throws Exception {
		// a.sql starts with blanks and ends a statement with a trailing comment, b.sql creates the
		// table, and notes.txt is not SQL.
		File dir = sqlDir("fm", "a.sql", "  INSERT INTO FM_A VALUES (1); -- one\nINSERT INTO FM_A VALUES (2);\n",
				"b.sql", "CREATE TABLE FM_A (ID NUMBER(4));\n", "notes.txt", "not sql");
		// The sub-directory's file is reached only by the recursive run further down.
		File sub = new File(dir, "sub");
		sub.mkdir();
		Files.write(new File(sub, "c.sql").toPath(), "INSERT INTO FM_A VALUES (4);\n".getBytes());
		final FileManager fm = H2.fileManager;
		TablesTest.onEDT(() -> {
			H2.objectBrowser.showFileManager();
			// The tree holds just the temporary directory, so row 0 is that directory.
			FileManager.tree.setModel(new javax.swing.tree.DefaultTreeModel(new FileManagerCommon.DirNode(dir, true)));
			FileManager.tree.setSelectionRow(0);
			return null;
		});
		// Selecting the directory lists its three files; the sub-directory is not a row.
		assertEquals(dir.getPath(), fm.selectedDirLabel.getText());
		assertEquals(3, fm.table.getRowCount());
		// sorted by name descending: notes.txt, b.sql (creates the table), a.sql
		TablesTest.onEDT(() -> {
			fm.decorator.sort(fm, 1, 0, Table_Editor.magic_number);
			// After the sort, rows 1 and 2 are b.sql and a.sql. notes.txt is left out, and b.sql
			// creates FM_A before a.sql inserts into it.
			fm.table.setRowSelectionInterval(1, 2);
			return null;
		});
		assertEquals("notes.txt", fm.decorator.getValueAt(0, 1));
		assertEquals("b.sql", fm.decorator.getValueAt(1, 1));
		TablesTest.onEDT(() -> {
			// The selected files run off the event thread, hence the polling. A count of 2 rows
			// means both of a.sql's inserts ran, including the one after the trailing comment.
			fm.on_tree_ExecSQL_FileAction(null);
			return null;
		});
		waitFor("files run", () -> {
			try {
				return count("SELECT COUNT(*) FROM FM_A") == 2;
			} catch (Exception ex) {
				return false;
			}
		});

		// the whole tree, confirmed in the question box
		Thread confirm = new Thread(() -> {
			try {
				waitFor("the question shows", () -> okButton("Execute SQL Directory") != null);
				SwingUtilities.invokeAndWait(() -> okButton("Execute SQL Directory").doClick());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		TablesTest.onEDT(() -> {
			// Cleared so that the total found below comes from this run.
			H2.infoWindow.sql_cmd_ta.setText("");
			return null;
		});
		confirm.start();
		TablesTest.onEDT(() -> {
			fm.on_tree_ExecSQL_DirRecurAction(null);
			return null;
		});
		// Joining makes sure the OK press happened before the result is polled for.
		confirm.join();
		waitFor("the tree runs", () -> {
			try {
				// Three files count: a.sql, b.sql and sub/c.sql.
				return infoText().contains("Total number of SQL files installed is 3");
			} catch (Exception ex) {
				return false;
			}
		});
		// 5 rows = 2 from the first run + 2 from a.sql again + 1 from sub/c.sql.
		assertEquals(5, count("SELECT COUNT(*) FROM FM_A"));
	}

	/** The OK button of the showing option pane with that title, or null. */
	static JButton okButton(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof javax.swing.JDialog && ((javax.swing.JDialog) w).getTitle().contains(title))
				for (JButton b : buttons(w))
					if ("OK".equals(b.getText()))
						return b;
		return null;
	}

	/**
	 * Collects every button at any depth, in component order. It also descends into buttons, since
	 * a JButton is a Container.
	 */
	static List<JButton> buttons(Container c) {
		List<JButton> list = new ArrayList<JButton>();
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				list.add((JButton) child);
			if (child instanceof Container)
				list.addAll(buttons((Container) child));
		}
		return list;
	}

	@Test
	void scriptSplitterKeepsStatementsAfterTrailingComments() {
		// The first statement loses its leading blanks and its semicolon. The block comment
		// spanning two lines does not merge its neighbours. The last statement, with nothing after
		// its semicolon, keeps a trailing blank.
		Vector<String> statements = new Vector<String>();
		Util_Tool.process_batch_sql_cmd("  select 1 from dual; -- one\nselect 2 from dual; /* two\nstill two */\nselect 3 from dual;", statements);
		assertEquals(3, statements.size(), statements.toString());
		assertEquals("select 1 from dual", statements.get(0));
		assertEquals("select 3 from dual ", statements.get(2));
	}

	@Test
	void toolsMenuRunsSqlFileAndDirectory() throws Exception {
		// (the UPDATE is sent as BEGIN UPDATE ..; END;)
		File dir = sqlDir("tools", "1.sql", "CREATE TABLE TM_A (ID NUMBER(4));\nINSERT INTO TM_A VALUES (7);\n"
				+ "UPDATE TM_A SET ID = 9 WHERE ID = 7;\n", "2.sql", "INSERT INTO TM_A VALUES (1);\n");
		// The menu click is posted without waiting, and answerChooser then polls for the chooser
		// that the click opens.
		clickMenu("Tools", "Execute SQL File");
		answerChooser(new File(dir, "1.sql"));
		// Waiting for ID 9 proves the UPDATE ran after the INSERT of 7 in the same file.
		waitFor("the file runs", () -> {
			try {
				return count("SELECT COUNT(*) FROM TM_A WHERE ID = 9") == 1;
			} catch (Exception ex) {
				return false;
			}
		});
		// Deleting 1.sql leaves only 2.sql. The directory run therefore installs one file, and
		// TM_A ends with 2 rows: the updated 9 and the new 1.
		Files.delete(new File(dir, "1.sql").toPath());
		TablesTest.onEDT(() -> {
			H2.infoWindow.sql_cmd_ta.setText("");
			return null;
		});
		clickMenu("Tools", "Execute SQL Directory");
		answerChooser(dir);
		waitFor("the directory runs", () -> {
			try {
				return infoText().contains("Total number of SQL files installed is 1");
			} catch (Exception ex) {
				return false;
			}
		});
		assertEquals(2, count("SELECT COUNT(*) FROM TM_A"));
	}

	@Test
	void installsSystemProceduresFromFunctionPackageProcedureFolders() throws Exception {
		// Only the Function and Procedure folders get files; the Package folder stays empty.
		File dir = Files.createTempDirectory("sp").toFile();
		for (String folder : new String[] { "Function", "Package", "Procedure" })
			new File(dir, folder).mkdir();
		// Each file ends with a slash line. Function's file creates SP_F and Procedure's file
		// inserts into it, so 1 row shows that both ran, with Function's first.
		Files.write(new File(dir, "Function/f.sql").toPath(), "CREATE TABLE SP_F (ID NUMBER(4))\n/\n".getBytes());
		Files.write(new File(dir, "Procedure/p.sql").toPath(), "INSERT INTO SP_F VALUES (1)\n/\n".getBytes());
		clickMenu("Tools", "Install System Procedures");
		answerChooser(dir);
		waitFor("the folders run", () -> {
			try {
				return count("SELECT COUNT(*) FROM SP_F") == 1;
			} catch (Exception ex) {
				return false;
			}
		});
	}

	@Test
	void serverMonitorRepeatsQueryUntilStopped() throws Exception {
		// Opens the monitor on the event thread and returns its showing window, or null.
		final JMonitorServer monitor = TablesTest.onEDT(() -> {
			H2.objectBrowser.doToolsServerMonitor();
			for (Window w : Window.getWindows())
				if (w instanceof JMonitorServer && w.isShowing())
					return (JMonitorServer) w;
			return null;
		});
		assertNotNull(monitor);
		assertTrue(TablesTest.onEDT(() -> monitor.result_ta.getHeight()) > 100, "the editor has room for the query and its results");
		TablesTest.onEDT(() -> {
			// The text field gets 1, and the result area holds the query that the Repeat button
			// runs.
			monitor.textField.setText("1");
			monitor.result_ta.setText("SELECT DNAME FROM FT_DEPT");
			monitor.RepeatButton.doClick();
			return null;
		});
		// split yields more than two pieces only when the marker appears at least twice with text
		// after the last one, that is, after at least two rounds.
		waitFor("two rounds", () -> monitor.result_ta.getText().split("New Result Set").length > 2);
		assertTrue(monitor.result_ta.getText().contains("SALES"));
		TablesTest.onEDT(() -> {
			monitor.StopButton.doClick();
			return null;
		});
		// Repeat becomes enabled again once the loop has stopped.
		waitFor("stopped", () -> monitor.RepeatButton.isEnabled());
		int rounds = monitor.result_ta.getText().split("New Result Set").length;
		// The same count after 1.5 seconds shows that no round ran after Stop.
		Thread.sleep(1500);
		assertEquals(rounds, monitor.result_ta.getText().split("New Result Set").length);
		TablesTest.onEDT(() -> {
			monitor.dispose();
			return null;
		});
	}

	/**
	 * Returns the first showing Table_Display whose title contains title, or null.
	 */
	static Table_Display shownTable(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof Table_Display && w.isShowing() && ((Table_Display) w).getTitle().contains(title))
				return (Table_Display) w;
		return null;
	}

	@Test
	void dbInfoScreensReadTheDictionary() throws Exception {
		clickMenu("DB Info & Maint.", "Last Update Statistics");
		waitFor("last update statistics", () -> shownTable("Last Update Statistics") != null);
		Table_Display last = shownTable("Last Update Statistics");
		JTable grid = find(last, JTable.class);
		List<Object> tables = new ArrayList<Object>();
		// Column 1 of the Last Update Statistics grid holds the table names.
		for (int i = 0; i < grid.getRowCount(); i++)
			tables.add(grid.getValueAt(i, 1));
		assertTrue(tables.contains("FT_EMP"), tables.toString());

		clickMenu("DB Info & Maint.", "Users");
		waitFor("all users", () -> shownTable("Show All Users") != null);

		// FT_DEPT is selected in the tree before Object Dates By Type is opened.
		selectObjects("TABLE", "FT_DEPT");
		clickMenu("DB Info & Maint.", "Object Dates By Type");
		// The title is matched with its two spaces.
		waitFor("objects by date", () -> shownTable("Object  Date") != null);
		grid = find(shownTable("Object  Date"), JTable.class);
		// tables and their indexes, tables first
		assertEquals("TABLE", grid.getValueAt(0, 0));
		assertEquals("INDEX", grid.getValueAt(grid.getRowCount() - 1, 0));

		clickMenu("DB Info & Maint.", "Tables");
		waitFor("table-index tablespace", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof Table_Display_Tab && w.isShowing())
					return true;
			return false;
		});

		// Cleared so that the ANALYZE line found below comes from this command.
		TablesTest.onEDT(() -> {
			H2.infoWindow.sql_cmd_ta.setText("");
			return null;
		});
		clickMenu("DB Info & Maint.", "Build Outdated Statistics Command");
		waitFor("outdated statistics", () -> {
			try {
				return infoText().contains("ANALYZE TABLE " + USER + ".FT_EMP COMPUTE STATISTICS");
			} catch (Exception ex) {
				return false;
			}
		});
	}

	@Test
	void createTablespaceScriptFillsTheTemplate() throws Exception {
		File dir = Files.createTempDirectory("ts").toFile();
		TablesTest.onEDT(() -> {
			H2.scriptWindow.sql_cmd_ta.setText("");
			return null;
		});
		clickMenu("DB Info & Maint.", "Build Create Tablespace Command");
		answerChooser(dir);
		// Waits for DEV_INDEXES, then checks for DEV_TABLES, for the chosen directory's path and
		// that the $DATADir$ placeholder is gone.
		waitFor("the script", () -> {
			try {
				return TablesTest.onEDT(() -> H2.scriptWindow.sql_cmd_ta.getText()).contains("DEV_INDEXES");
			} catch (Exception ex) {
				return false;
			}
		});
		String script = TablesTest.onEDT(() -> H2.scriptWindow.sql_cmd_ta.getText());
		assertTrue(script.contains("DEV_TABLES"));
		assertTrue(script.contains(dir.getPath()));
		assertFalse(script.contains("$DATADir$"));
	}

	@Test
	void truncateBeforeImportDropsForeignKeysFirst() throws Exception {
		// The flag is static, so it is reset in finally to keep other tests unaffected.
		Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = true;
		try (Statement st = H2.connInfo.conn.createStatement()) {
			// Only a path is passed. TR_P is the table the test then expects empty, and TR_C_FK,
			// its child's foreign key, references it.
			assertTrue(SQLUtility_Main.oracle_do_truncate_table_main(st, new String[] { "/data/tr_p.dat" }));
		} finally {
			Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = false;
		}
		// TR_P's one row is gone, TR_C_FK has been dropped, and exactly one statement to recreate
		// it is kept.
		assertEquals(0, count("SELECT COUNT(*) FROM TR_P"));
		assertEquals(0, count("SELECT COUNT(*) FROM ALL_CONSTRAINTS WHERE CONSTRAINT_NAME = 'TR_C_FK'"));
		assertEquals(1, SQLUtility_Main.vector_recreate_dropped_fkey_sql.size());
	}

	@Test
	void sqlFileKeepsLiteralSemicolonsAndStatementsWithInlineComments() throws Exception {
		File dir = sqlDir("inline", "c.sql", "CREATE TABLE IC_A (ID NUMBER(4), TXT VARCHAR2(10));\n"
				+ "INSERT INTO IC_A VALUES (1, 'a;b');\n/* two */ INSERT INTO IC_A VALUES (2, 'c');\n"
				+ "INSERT /* three */ INTO IC_A VALUES (3, 'd');\nINSERT INTO IC_A VALUES (4, 'e');\n"
				+ "INSERT INTO IC_A VALUES (5, 'f');\nUPDATE IC_A SET TXT = 'f2'\n WHERE ID = 5; -- note; x\n"
				+ "INSERT /* six */ INTO IC_A VALUES (6, 'g'); /* end; */\n"
				+ "INSERT INTO IC_A VALUES (\n  /* the value\n     list */ 7, 'h;i');\n"
				+ "/* block */ BEGIN\n  INSERT INTO IC_A VALUES (8, 'j');\n  INSERT INTO IC_A VALUES (9, 'k');\nEND;\n/\n");
		// Nine rows are expected. Rows 1 to 7 come from single statements that have semicolons
		// inside quotes and comments before, inside and after them, including a two-line UPDATE
		// ending in a comment with a semicolon. Rows 8 and 9 come from the block ended by the
		// slash line.
		try (Statement st = H2.connInfo.conn.createStatement()) {
			// A fresh text area takes the output.
			InstallSQLFile.InstallSQLFile2(st, new H2TextArea(), new File(dir, "c.sql").getPath());
		}
		assertEquals(9, count("SELECT COUNT(*) FROM IC_A"));
		assertEquals(1, count("SELECT COUNT(*) FROM IC_A WHERE TXT = 'a;b'"));
		assertEquals(1, count("SELECT COUNT(*) FROM IC_A WHERE TXT = 'h;i'"));
		assertEquals(1, count("SELECT COUNT(*) FROM IC_A WHERE TXT = 'f2'"));
	}

	@Test
	void systemProceduresInstallWhenAFolderIsMissing() throws Exception {
		// Only the Procedure folder exists.
		File dir = Files.createTempDirectory("sp2").toFile();
		new File(dir, "Procedure").mkdir();
		Files.write(new File(dir, "Procedure/p.sql").toPath(), "CREATE TABLE SP_M (ID NUMBER(4))\n/\n".getBytes());
		// run is called on the test thread rather than started, so the install finishes before the
		// checks.
		InstallProcThread install = new InstallProcThread(H2.connInfo.conn.createStatement(), (H2TextArea) null, dir.getPath() + File.separator);
		try {
			install.run();
		} finally {
			// The install's output area sits in a window of its own, which is disposed here.
			SwingUtilities.getWindowAncestor(install.textAreaJ).dispose();
		}
		// count would fail if SP_M were missing, so 0 rows shows the CREATE ran even though the
		// other folders are absent.
		assertEquals(0, count("SELECT COUNT(*) FROM SP_M"));
	}

	@Test
	void scriptSplitterKeepsStatementsWithInlineComments() {
		Vector<String> statements = new Vector<String>();
		// The script holds four statements with comments at the start, in the middle and across
		// lines. The assertions check that none of these comments splits or merges statements and
		// that the third statement still starts with select 3.
		Util_Tool.process_batch_sql_cmd("/* one */ select 1 from dual;\nselect 2 /* two */ from dual;\n"
				+ "select 3 /* three\nstill three */\nfrom dual;\nselect 4 from dual;", statements);
		assertEquals(4, statements.size(), statements.toString());
		assertTrue(statements.get(2).startsWith("select 3"), statements.get(2));
	}
}
