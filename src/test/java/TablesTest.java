/*
 * Exercises the table windows and the data import and export against TBAPP. Before each test TBAPP
 * is recreated with DEPT (two rows), EMP (four rows referencing DEPT) and an empty IMP_T, and the
 * main window connects to it through the saved connection tb-app. The class also holds the GUI
 * helpers other test classes call. Clicks go through the event queue later, so that a modal dialog
 * does not block the test thread. Windows count as found only once each modal dialog thread has
 * entered its loop. Option panes and file choosers are answered directly, and lazy tree nodes are
 * explored before they are searched. Tests drive a window, poll until its asynchronous result
 * appears, then check the screen, the scripts window, or the database through a separate JDBC
 * connection.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The table windows (data editor, manager, schema editor, result grids) and data export/import, against the stand-in. */
public class TablesTest {
	static String port;

	@BeforeAll
	static void startProgram() throws Exception {
		// Shared server port, also used by jdbc() to build its own URL.
		port = String.valueOf(StandIn.start());
		CheckLicense.LICENSE_CHECK_PASSED = true;
		if (null == H2.objectBrowser) {
			H2.main(new String[0]);
		}
	}

	@BeforeEach
	void freshData() throws Exception {
		// Recreating the user drops every row earlier tests added or deleted, so each test starts
		// from DEPT 10 and 20 and EMP 1 to 4.
		StandIn.createUser("ORCL", "TBAPP", "pw",
				"CREATE TABLE DEPT (DEPTNO NUMBER(4) CONSTRAINT DEPT_PK PRIMARY KEY, DNAME VARCHAR2(30) DEFAULT 'NEW' NOT NULL,"
						+ " LOC VARCHAR2(20) CONSTRAINT DEPT_LOC_CK CHECK (LOC <> 'X'))",
				"CREATE TABLE EMP (EMPNO NUMBER(6) CONSTRAINT EMP_PK PRIMARY KEY, ENAME VARCHAR2(30), SAL NUMBER(8,2),"
						+ " HIRED DATE, DEPTNO NUMBER(4) CONSTRAINT EMP_DEPT_FK REFERENCES DEPT(DEPTNO))",
				"CREATE TABLE IMP_T (ID NUMBER(4), NAME VARCHAR2(20))",
				"INSERT INTO DEPT VALUES (10, 'ACCOUNTING', 'NY')", "INSERT INTO DEPT VALUES (20, 'RESEARCH', 'DALLAS')",
				"INSERT INTO EMP VALUES (1, 'SMITH', 800, DATE '2020-01-02', 20)",
				"INSERT INTO EMP VALUES (2, 'ALLEN', 1600, DATE '2020-02-03', 10)",
				"INSERT INTO EMP VALUES (3, 'WARD', 1250, DATE '2020-03-04', 20)",
				"INSERT INTO EMP VALUES (4, 'KING', 5000, DATE '2020-04-05', 10)");
		ConnectForm.save_connection("tb-app", "TBAPP", "pw", "127.0.0.1", port, "ORCL", "TBAPP");
		assertTrue(onEDT(() -> {
			// windows an earlier test left open hold sessions of the user dropped above
			for (Window w : Window.getWindows())
				if (w instanceof Table_Editor || w instanceof Table_Display || w instanceof Table_Schema || w instanceof TableDataManager)
					w.dispose();
			JObjectBrowser.tree_manager_tp.setSelectedIndex(0);
			return H2.connectForm.connect("tb-app");
		}));
		// Clears the scripts window so that scripts() holds only what the current test generated.
		H2.scriptWindow.sql_cmd_ta.setText("");
	}

	// ---------------------------------------------------------------- helpers

	/** Runs call on the event thread; a modal dialog it opens fails the test after a minute instead of hanging. */
	static <T> T onEDT(final Callable<T> call) throws Exception {
		// invokeLater plus a bounded get, in place of invokeAndWait, lets a call that blocks in a
		// modal dialog fail with a TimeoutException after 60 s. It must be called off the event
		// thread; there the task would queue behind its own caller.
		java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<T>(call);
		SwingUtilities.invokeLater(task);
		try {
			return task.get(60, java.util.concurrent.TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException ex) {
			// Exceptions from call are rethrown unwrapped. An Error such as a failed assertion is
			// not an Exception, so it stays inside the ExecutionException that is thrown.
			throw (ex.getCause() instanceof Exception) ? (Exception) ex.getCause() : ex;
		}
	}

	/** Runs r on a thread of its own, as a modal dialog would block the caller. */
	static Thread async(Runnable r) {
		Thread t = new Thread(r);
		t.start();
		return t;
	}

	static void join(Thread t) throws Exception {
		// Waits at most 20 s; a thread still alive after that fails the test.
		t.join(20000);
		assertFalse(t.isAlive(), "the action did not end");
	}

	/** Runs r later on the event thread, where a modal dialog it opens blocks it; the latch opens once r has returned. */
	static CountDownLatch later(Runnable r) {
		// The latch is counted down in finally, so it opens even when r throws.
		CountDownLatch returned = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				r.run();
			} finally {
				returned.countDown();
			}
		});
		return returned;
	}

	static void join(CountDownLatch returned) throws Exception {
		assertTrue(returned.await(20, TimeUnit.SECONDS), "the action did not end");
	}

	/**
	 * Whether every thread that shows a modal dialog waits in the dialog's loop. A dialog shown off the
	 * event thread is showing a moment before its thread enters that loop; closed in between, the thread
	 * waits for ever. So a test answers a dialog only once this holds.
	 */
	static boolean modalLoopsEntered() {
		// A thread counts as showing a dialog when its stack contains Dialog.show. It counts as
		// settled once WaitDispatchSupport.enter is also on its stack. One thread with the first
		// frame but not the second makes the result false.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			boolean showing = false, waiting = false;
			for (StackTraceElement e : stack) {
				showing |= e.getClassName().equals("java.awt.Dialog") && e.getMethodName().equals("show");
				waiting |= e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter");
			}
			if (showing && !waiting)
				return false;
		}
		return true;
	}

	/** The first showing window of the class whose title contains title, waiting up to 20 s. */
	@SuppressWarnings("unchecked")
	static <W extends Window> W waitFor(Class<W> cls, String title) throws Exception {
		// 400 tries × 50 ms give the 20 s. A null title matches any window. Windows that are
		// neither Dialog nor Frame are given an empty title.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				String t = (w instanceof java.awt.Dialog) ? ((java.awt.Dialog) w).getTitle()
						: (w instanceof java.awt.Frame) ? ((java.awt.Frame) w).getTitle() : "";
				// Requiring modalLoopsEntered here keeps a caller from answering or closing a
				// dialog before its thread waits in it.
				if (cls.isInstance(w) && w.isShowing() && (title == null || (t != null && t.contains(title))) && modalLoopsEntered())
					return (W) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + cls.getSimpleName() + " " + title);
	}

	static <C extends Component> C find(Container c, Class<C> cls) {
		// Depth-first in component order: the first match at any depth is returned, and null when
		// there is none.
		for (Component child : c.getComponents()) {
			if (cls.isInstance(child))
				return cls.cast(child);
			if (child instanceof Container) {
				C found = find((Container) child, cls);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks the button; the latch it returns opens once the click has returned (after the dialogs it opened). */
	static CountDownLatch click(Container c, String text) throws Exception {
		// Labels are compared after trimming, so padding around a button's text does not matter,
		// but inner spaces must match. The search descends into the child container that
		// has_button confirms holds the button.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && ((AbstractButton) child).getText() != null
					&& ((AbstractButton) child).getText().trim().equals(text)) {
				// later, as the button may open a modal dialog; the wait returns once the click ran or its dialog shows
				CountDownLatch returned = later(() -> ((AbstractButton) child).doClick());
				SwingUtilities.invokeAndWait(() -> { });
				return returned;
			}
			if (child instanceof Container && has_button((Container) child, text)) {
				return click((Container) child, text);
			}
		}
		throw new AssertionError("no button " + text);
	}

	static boolean has_button(Container c, String text) {
		// Uses the same trimmed, exact match as click; a button with null text never matches.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText() == null ? null
					: ((AbstractButton) child).getText().trim()))
				return true;
			if (child instanceof Container && has_button((Container) child, text))
				return true;
		}
		return false;
	}

	/** Answers the option pane dialog whose title contains title with value. */
	static void answer(String title, Object value) throws Exception {
		// Setting the pane's value on the event thread closes the dialog with that answer. The
		// value is either a JOptionPane constant or one of the pane's own option objects.
		JDialog d = waitFor(JDialog.class, title);
		JOptionPane pane = find(d.getContentPane(), JOptionPane.class);
		onEDT(() -> {
			pane.setValue(value);
			return null;
		});
	}

	/** Picks files (or a directory) in the next file chooser and approves it. */
	static void choose(File... files) throws Exception {
		// Polls up to 20 s for a showing dialog that contains a JFileChooser. A multi-selection
		// chooser gets every file; any other gets only the first.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && modalLoopsEntered()) {
					JFileChooser chooser = find(((JDialog) w).getContentPane(), JFileChooser.class);
					if (chooser != null) {
						onEDT(() -> {
							if (chooser.isMultiSelectionEnabled())
								chooser.setSelectedFiles(files);
							else
								chooser.setSelectedFile(files[0]);
							// approveSelection acts as the approve button, so the dialog closes
							// and the caller's chooser call returns.
							chooser.approveSelection();
							return null;
						});
						return;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	static JMenuItem menuItem(Container menu, String label) {
		// A JMenu keeps its items in its popup, so they are read with getMenuComponents; other
		// containers are read directly.
		Component[] items = (menu instanceof JMenu) ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component c : items) {
			// Submenus are searched depth-first and are never themselves returned. Items match
			// through H2.containsString on their text.
			if (c instanceof JMenu) {
				JMenuItem found = menuItem((JMenu) c, label);
				if (found != null)
					return found;
			} else if (c instanceof JMenuItem && H2.containsString(((JMenuItem) c).getText(), label)) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	static void clickMenu(Container menu, String label) throws Exception {
		JMenuItem item = menuItem(menu, label);
		assertNotNull(item, label);
		// Returns at once without a latch, so callers poll for the effect of the click.
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	static CountDownLatch clickMainMenu(String label) throws Exception {
		// Top menus are searched left to right, and the first matching item is clicked later on
		// the event thread; the latch opens when that click returns.
		for (int i = 0; i < H2.objectBrowser.menuBar.getMenuCount(); i++) {
			JMenuItem item = menuItem(H2.objectBrowser.menuBar.getMenu(i), label);
			if (item != null) {
				return later(() -> item.doClick());
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	/** The child named name of node, explored first. */
	static DefaultMutableTreeNode child(TreeModel model, DefaultMutableTreeNode node, String name) throws Exception {
		return onEDT(() -> {
			// Loaded by reflection because the node classes are DefaultMutableTreeNode subclasses
			// with public explore and isExplored methods. Each node is explored at most once,
			// before its children are matched by exact label.
			java.lang.reflect.Method explore = node.getClass().getMethod("explore");
			java.lang.reflect.Method explored = node.getClass().getMethod("isExplored");
			if (!(Boolean) explored.invoke(node))
				explore.invoke(node);
			for (int i = 0; i < node.getChildCount(); i++) {
				if (node.getChildAt(i).toString().equals(name))
					return (DefaultMutableTreeNode) node.getChildAt(i);
			}
			// Thrown inside onEDT, so it reaches the caller wrapped in an ExecutionException.
			throw new AssertionError("no node " + name + " under " + node);
		});
	}

	/** Selects the tables in the object browser's tree (root, TABLE, name). */
	static void selectTables(String... names) throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) JObjectBrowser.treeModel.getRoot();
		DefaultMutableTreeNode folder = child(JObjectBrowser.treeModel, root, "TABLE");
		// Each node is looked up first, and all paths are then set in one call, so the tables are
		// selected together.
		TreePath[] paths = new TreePath[names.length];
		for (int i = 0; i < names.length; i++)
			paths[i] = new TreePath(child(JObjectBrowser.treeModel, folder, names[i]).getPath());
		onEDT(() -> {
			JObjectBrowser.tree.setSelectionPaths(paths);
			return null;
		});
	}

	static Connection jdbc() throws Exception {
		// Uses the URL template StandIn.start sets, with a connection of its own, so checks see
		// committed data independent of the program's session.
		String url = System.getProperty("db.url.template").replace("{host}", "127.0.0.1").replace("{port}", port)
				.replace("{service}", "ORCL");
		return DriverManager.getConnection(url, "TBAPP", "pw");
	}

	static int count(String sql) throws Exception {
		// Reads the first column of the first row; the query is expected to return at least one
		// row.
		try (Connection c = jdbc(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	static void update(String sql) throws Exception {
		// JDBC connections auto-commit by default, so the change is visible to the program before
		// the connection closes.
		try (Connection c = jdbc()) {
			c.createStatement().executeUpdate(sql);
		}
	}

	/** A data editor on sql, opened as Execute To Table Data Editor does, with the guessed table name. */
	static Table_Editor openEditor(String sql) throws Exception {
		H2TextArea ta = new H2TextArea();
		ta.setText(sql);
		// executeToTable blocks in the table name dialog, so it runs on its own thread. OK accepts
		// the guessed name, and the editor is then awaited by its title prefix.
		Thread t = async(() -> Object_Browser.executeToTable(H2.connInfo, ta));
		click(waitFor(Input_Dialog.class, "Table Data Editor"), "OK");
		join(t);
		return waitFor(Table_Editor.class, "Table = ");
	}

	static int column(Table_Editor editor, String name) {
		// Returns the index in Header_Name_List, which is the column index that decorator reads
		// use; an unknown name fails the test.
		for (int i = 0; i < editor.Header_Name_List.length; i++)
			if (editor.Header_Name_List[i].equals(name))
				return i;
		throw new AssertionError("no column " + name);
	}

	static List<String> columnValues(SortDecorator decorator, int col) {
		List<String> values = new ArrayList<String>();
		// Read through the decorator, so values come in the grid's current sorted or filtered
		// order.
		for (int r = 0; r < decorator.getRowCount(); r++)
			values.add((String) decorator.getValueAt(r, col));
		return values;
	}

	static void clickHeader(H2Table table, int col) throws Exception {
		onEDT(() -> {
			// The model column is converted to its view position to find the header rectangle. The
			// single click 2 px inside it is delivered straight to the header's listeners, not
			// posted to the event queue.
			java.awt.Rectangle r = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(col));
			MouseEvent e = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false);
			for (java.awt.event.MouseListener l : table.getTableHeader().getMouseListeners())
				l.mouseClicked(e);
			return null;
		});
	}

	static String scripts() {
		return H2.scriptWindow.sql_cmd_ta.getText();
	}

	// ---------------------------------------------------------------- table data editor

	@Test
	void editorOpensFromTheTreeWithTheTableRows() throws Exception {
		selectTables("EMP");
		// Opens the data editor on the table selected in the object browser: four rows and five
		// columns.
		H2.objectBrowser.Exec2TableAction();
		Table_Editor editor = waitFor(Table_Editor.class, "Table = EMP");
		assertEquals(4, editor.ret_row_count);
		assertEquals(5, editor.table.getColumnCount());
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void editorOpensFromAQueryOnTheGuessedTable() throws Exception {
		// SAL > 1000 keeps ALLEN 1600, WARD 1250 and KING 5000, three rows; the table name is
		// taken from the query.
		Table_Editor editor = openEditor("SELECT * FROM EMP WHERE SAL > 1000");
		assertEquals("EMP", editor.table_name);
		assertEquals(3, editor.ret_row_count);
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void headerClicksSortNumbersByValueThenReverse() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP");
		int sal = column(editor, "SAL");
		// A text sort would put 800 last; the first click sorts numerically ascending and the
		// second click reverses.
		clickHeader(editor.table, sal);
		assertEquals(List.of("800", "1250", "1600", "5000"), columnValues(editor.decorator, sal));
		clickHeader(editor.table, sal);
		assertEquals(List.of("5000", "1600", "1250", "800"), columnValues(editor.decorator, sal));
		int ename = column(editor, "ENAME");
		clickHeader(editor.table, ename);
		assertEquals(List.of("ALLEN", "KING", "SMITH", "WARD"), columnValues(editor.decorator, ename));
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void editorFiltersByValueAndByRange() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP");
		// Column names carry a leading space, as these fields expect. DEPTNO 10 keeps ALLEN and
		// KING.
		editor.textfield1.setText(" DEPTNO");
		editor.textfield2.setText("10");
		editor.display_name_list();
		assertEquals(2, editor.ret_row_count);
		editor.textfield1.setText(" SAL");
		editor.textfield2.setText("1000");
		editor.textfield3.setText("2000");
		// SAL 1000 to 2000 keeps ALLEN 1600 and WARD 1250; the TreeSet makes the check ignore row
		// order.
		editor.display_list_by_range();
		assertEquals(List.of("ALLEN", "WARD"), new ArrayList<String>(new java.util.TreeSet<String>(columnValues(editor.decorator, column(editor, "ENAME")))));
		// values with a fraction
		editor.textfield1.setText(" SAL");
		// 1250.00 matches WARD's 1250, while 1600.50 does not match ALLEN's 1600, so only WARD
		// remains.
		editor.textfield2.setText("1600.50, 1250.00");
		join(async(() -> editor.display_name_list()));
		assertEquals(List.of("WARD"), columnValues(editor.decorator, column(editor, "ENAME")));
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void findSelectsTheMatchingRows() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP");
		// do_search blocks in its input dialog, so it runs on its own thread. "Ar" finds only
		// WARD's "AR", so matching ignores case here.
		Thread t = async(() -> editor.do_search());
		Input_Dialog d = waitFor(Input_Dialog.class, null);
		d.setText("Ar");
		click(d, "OK");
		join(t);
		assertEquals(1, editor.table.getSelectedRows().length);
		assertEquals("WARD", editor.decorator.getValueAt(editor.table.getSelectedRow(), column(editor, "ENAME")));
		assertTrue(editor.getTitle().contains("Found Count = 1"));
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void replaceAllThenSqlForChosenColumns() throws Exception {
		Table_Editor editor = openEditor("SELECT EMPNO, ENAME FROM EMP ORDER BY EMPNO");
		// Replacing "a" with "@" changes ALLEN and WARD, matching regardless of case, so the new
		// editor's title counts 2 and SMITH and KING are unchanged.
		Thread t = async(() -> editor.do_replace());
		JDialogWithTwoInputs d = waitFor(JDialogWithTwoInputs.class, null);
		d.text_field1.setText("a");
		d.text_field2.setText("@");
		click(d, "OK");
		join(t);
		Table_Editor replaced = waitFor(Table_Editor.class, "Replaced Count = 2");
		assertEquals(List.of("SMITH", "@LLEN", "W@RD", "KING"), columnValues(replaced.decorator, 1));
		// the selected-column SQL of the editor opened over the replaced rows
		onEDT(() -> { replaced.table.setRowSelectionInterval(1, 1); return null; });
		// Row 1 of the replaced editor is @LLEN. Column 1 of the selection list, ENAME, is picked,
		// so the script names that column with the replaced value.
		Thread t2 = async(() -> replaced.do_gen_select_by_column(2));
		H2ColumnSelectionDialog dlg = waitFor(H2ColumnSelectionDialog.class, null);
		onEDT(() -> { dlg.column_list.setSelectedIndex(1); return null; });
		click(dlg, "OK");
		join(t2);
		assertTrue(scripts().contains("ENAME"), scripts());
		assertTrue(scripts().contains("@LLEN"), scripts());
		onEDT(() -> { replaced.dispose(); return null; });
	}

	@Test
	void buildInsertAndDeleteForSelectedRowsIntoTheScriptsWindow() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP ORDER BY EMPNO");
		// In EMPNO order row 1 is ALLEN. Only the selected row is built, so SMITH must not appear,
		// and the date goes through TO_DATE with an explicit format.
		onEDT(() -> { editor.table.setRowSelectionInterval(1, 1); return null; });
		editor.gen_insert();
		assertTrue(scripts().contains("INSERT INTO EMP"), scripts());
		assertTrue(scripts().contains("'ALLEN'"), scripts());
		assertTrue(scripts().contains("TO_DATE('2020-02-03 00:00:00', 'YYYY-MM-DD HH24:MI:SS')"), scripts());
		assertFalse(scripts().contains("SMITH"));
		editor.gen_delete();
		assertTrue(scripts().contains("DELETE FROM EMP"), scripts());
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void execDeleteRunsAfterTheConfirmation() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP ORDER BY EMPNO");
		// In EMPNO order row 3 is KING. The click's handler shows two dialogs in turn,
		// Confirmation then Delete, and the latch opens only after both are answered.
		onEDT(() -> { editor.table.setRowSelectionInterval(3, 3); return null; });
		CountDownLatch deleted = click(editor.getContentPane(), "Exec Delete");
		answer("Confirmation", JOptionPane.OK_OPTION);
		answer("Delete", JOptionPane.OK_OPTION);
		join(deleted);
		assertEquals(3, count("SELECT COUNT(*) FROM EMP"));
		assertEquals(0, count("SELECT COUNT(*) FROM EMP WHERE ENAME = 'KING'"));
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void buildInsertAndSaveToAFile() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM DEPT");
		File file = new File(Files.createTempDirectory("tables").toFile(), "dept.sql");
		// do_gen_sql_to_file blocks in the file chooser and then in the Build Insert SQL pane, so
		// it runs on its own thread.
		Thread t = async(() -> editor.do_gen_sql_to_file(2));
		choose(file);
		answer("Build Insert SQL", JOptionPane.OK_OPTION);
		join(t);
		String text = new String(Files.readAllBytes(file.toPath()));
		assertTrue(text.contains("INSERT INTO DEPT"), text);
		assertTrue(text.contains("'RESEARCH'"), text);
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void editorSavesItsRowsAsExcel() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP");
		File dir = Files.createTempDirectory("tables").toFile();
		// A folder is chosen and the workbook is named after the table, EMP.xls. Five rows are one
		// header row plus four data rows.
		Thread t = async(() -> editor.do_save_as_excel());
		choose(dir);
		join(t);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "EMP.xls")))) {
			assertEquals(5, wb.getSheetAt(0).getPhysicalNumberOfRows());
		}
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void numberAColumnWithIncrementalValues() throws Exception {
		Table_Editor editor = openEditor("SELECT * FROM EMP ORDER BY EMPNO");
		editor.textfield1.setText(" SAL");
		// The column named in textfield1 gets 100 plus 10 per row, so EMPNO order gives 100, 110,
		// 120 and 130.
		Thread t = async(() -> editor.do_table_object_update_num());
		JDialogWithTwoInputs d = waitFor(JDialogWithTwoInputs.class, "Incremental");
		d.text_field1.setText("100");
		d.text_field2.setText("10");
		click(d, "OK");
		join(t);
		assertEquals(List.of("100", "110", "120", "130"), columnValues(editor.decorator, column(editor, "SAL")));
		onEDT(() -> { editor.dispose(); return null; });
	}

	// ---------------------------------------------------------------- table manager

	static TableDataManager openManager() throws Exception {
		// The Table Manager is found by its toolbar button's tooltip, and each matching button is
		// clicked later on the event thread.
		for (Component c : JObjectBrowser.toolbar.getComponents()) {
			if (c instanceof AbstractButton && H2.containsString(((AbstractButton) c).getToolTipText(), "Table Manager"))
				SwingUtilities.invokeLater(() -> ((AbstractButton) c).doClick());
		}
		return waitFor(TableDataManager.class, "Table Manager");
	}

	/** The path root / TABLE Relation / names... in the manager's current tree, explored. */
	static TreePath managerPath(TableDataManager manager, String... names) throws Exception {
		// Starts from the "TABLE Relation" folder and explores each named level, so the path
		// exists even in a tree that has not been expanded yet.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) manager.tree.getModel().getRoot();
		node = child(manager.tree.getModel(), node, "TABLE Relation");
		for (String name : names)
			node = child(manager.tree.getModel(), node, name);
		return new TreePath(node.getPath());
	}

	@Test
	void managerTreesGoFromParentToChildAndBack() throws Exception {
		// The first tab relates parent to child (DEPT then EMP), the second child to parent (EMP
		// then DEPT).
		TableDataManager manager = openManager();
		assertNotNull(managerPath(manager, "DEPT", "EMP"));
		onEDT(() -> { manager.tree_manager_tp.setSelectedIndex(1); return null; });
		assertNotNull(managerPath(manager, "EMP", "DEPT"));
		onEDT(() -> { manager.dispose(); return null; });
	}

	@Test
	void managerFilterRefreshListsTheMatchingTablesAndKeepsTheirRelations() throws Exception {
		TableDataManager manager = openManager();
		TreePath dept_emp = managerPath(manager, "DEPT", "EMP");
		onEDT(() -> {
			manager.filterTextField.setText("DEPT");
			// After filtering on "DEPT", the same relation node holds only DEPT, and DEPT still
			// holds its single child EMP.
			manager.onEnterKeyReleased(manager.filterTextField);
			return null;
		});
		DefaultMutableTreeNode relation = (DefaultMutableTreeNode) dept_emp.getPathComponent(1);
		assertEquals(1, relation.getChildCount());
		assertEquals("DEPT", relation.getChildAt(0).toString());
		assertEquals("EMP", relation.getChildAt(0).getChildAt(0).toString());
		assertEquals(1, relation.getChildAt(0).getChildCount());
		onEDT(() -> { manager.dispose(); return null; });
	}

	@Test
	void managerShowsTableDataBySimpleSearchInTabs() throws Exception {
		TableDataManager manager = openManager();
		TreePath dept = managerPath(manager, "DEPT"), emp = managerPath(manager, "EMP");
		onEDT(() -> { manager.tree.setSelectionPaths(new TreePath[] { dept, emp }); return null; });
		clickMenu(manager.tree.getPopupMenu(), "Find Table Data By Simple Search");
		// Each selected table gets a tab; tab_count is polled up to 5 s, and EMP's tab title has a
		// leading space.
		for (int i = 0; i < 100 && manager.tab_count < 2; i++)
			Thread.sleep(50);
		assertEquals(2, manager.tab_manager_tp.getTabCount());
		assertEquals(" EMP", manager.tab_manager_tp.getTitleAt(1));
		// replacing an empty string changes nothing
		Table_Object emp_object = (Table_Object) manager.vector_table_object.get(1);
		CountDownLatch replaced = later(() -> menuItem(emp_object.popup, "Case Sensitive").doClick());
		JDialogWithTwoInputs d = waitFor(JDialogWithTwoInputs.class, null);
		// The find field is left empty and only the replacement is set, so SMITH must remain
		// unchanged.
		d.text_field2.setText("@");
		click(d, "OK");
		join(replaced);
		assertEquals("SMITH", emp_object.table.getValueAt(0, 1));
		onEDT(() -> { manager.dispose(); return null; });
	}

	@Test
	void managerShowsTableDataByCustomSqlAndRemovesTheTab() throws Exception {
		TableDataManager manager = openManager();
		TreePath emp = managerPath(manager, "EMP");
		onEDT(() -> { manager.tree.setSelectionPath(emp); return null; });
		clickMenu(manager.tree.getPopupMenu(), "Find Table Data By Custom SQL Query");
		TableDataQuery query = waitFor(TableDataQuery.class, "Table = EMP");
		onEDT(() -> { query.sql_ta.setText("SELECT * FROM EMP WHERE DEPTNO = 10"); return null; });
		click(query, "OK");
		for (int i = 0; i < 100 && manager.tab_count < 1; i++)
			Thread.sleep(50);
		TableDataObject data = null;
		assertEquals(1, manager.tab_manager_tp.getTabCount());
		assertEquals(1, manager.vector_table_object.size());
		Table_Object object = (Table_Object) manager.vector_table_object.get(0);
		// DEPTNO 10 gives ALLEN and KING, two rows, in the single tab.
		assertEquals(2, object.ret_row_count);
		clickMenu(object.popup, "Remove This Formatted Result Sets");
		for (int i = 0; i < 100 && manager.tab_manager_tp.getTabCount() > 0; i++)
			Thread.sleep(50);
		assertEquals(0, manager.tab_manager_tp.getTabCount());
		onEDT(() -> { manager.dispose(); return null; });
	}

	@Test
	void managerNameSelectionKeepsItsListWhenASearchFails() throws Exception {
		TableDataManager manager = openManager();
		TreePath dept_emp = managerPath(manager, "DEPT", "EMP");
		onEDT(() -> { manager.tree.setSelectionPath(dept_emp); return null; });
		clickMenu(manager.tree.getPopupMenu(), "Show Parent And Child Related Table Data By Simple");
		H2NameSelectionDialog dlg = waitFor(H2NameSelectionDialog.class, "All Related Data");
		onEDT(() -> { dlg.textfield1.setText(" ENAME"); dlg.textfield2.setText("'KING', WARD"); return null; });
		// The search fails with a "Load Table Data Failed" dialog. Select All afterwards still
		// selects all four rows, so the list from before the search is kept.
		CountDownLatch searched = click(dlg.getContentPane(), "Search");
		answer("Load Table Data Failed", javax.swing.JOptionPane.OK_OPTION);
		join(searched);
		join(click(dlg.getContentPane(), "Select All"));
		assertEquals(4, onEDT(() -> DataDiffTest.all(dlg.getContentPane(), H2Table.class, new ArrayList<H2Table>()).get(0).getSelectedRowCount()));
		onEDT(() -> { dlg.dispose(); manager.dispose(); return null; });
	}

	// ---------------------------------------------------------------- table schema editor

	@Test
	void schemaEditorShowsColumnsAndBuildsAlterScripts() throws Exception {
		selectTables("DEPT");
		H2.objectBrowser.Exec2TableSchemaAction();
		Table_Schema schema = waitFor(Table_Schema.class, "DEPT");
		// One row per DEPT column. Column 1 holds the name, 2 the type, 3 nullability, 4 the
		// default and 5 the check.
		assertEquals(3, schema.ret_row_count);
		assertEquals("DNAME", schema.decorator.getValueAt(1, 1));
		assertEquals("VARCHAR2(30)", schema.decorator.getValueAt(1, 2));
		assertEquals("NOT NULL", schema.decorator.getValueAt(1, 3));
		assertEquals("DEFAULT 'NEW'", ((String) schema.decorator.getValueAt(1, 4)).trim());
		assertTrue(((String) schema.decorator.getValueAt(2, 5)).startsWith("CHECK ("));
		onEDT(() -> { schema.table.setRowSelectionInterval(1, 1); return null; });
		// Row 1 is DNAME; dropping its default writes a MODIFY setting DEFAULT NULL.
		schema.do_drop_default();
		assertTrue(scripts().contains("MODIFY ( DNAME DEFAULT NULL )"), scripts());
		onEDT(() -> { schema.table.setRowSelectionInterval(2, 2); return null; });
		// Row 2 is LOC; dropping its check writes a DROP CONSTRAINT naming DEPT_LOC_CK.
		schema.do_drop_check();
		assertTrue(scripts().contains("DROP CONSTRAINT DEPT_LOC_CK"), scripts());
		onEDT(() -> { schema.dispose(); return null; });
	}

	// ---------------------------------------------------------------- result grids

	@Test
	void queryResultGridDisplaysVerticallyAndBuildsTheInsertTemplate() throws Exception {
		Util_Tool.display_results_in_table_format(H2.connInfo, "Grid DEPT", "SELECT * FROM DEPT ORDER BY DEPTNO");
		Table_Display display = waitFor(Table_Display.class, "Grid DEPT");
		assertEquals(2, display.ret_row_count);
		// The vertical display writes one "name = value" line per column, with names padded, into
		// a NotePad. That window is found among the open ones by its ACCOUNTING row.
		onEDT(() -> { display.vertical_display_to_sqlnotepad(); return null; });
		JSqlQueryDialog notepad = null;
		for (Window w : Window.getWindows())
			if (w instanceof JSqlQueryDialog && w.isShowing() && ((JSqlQueryDialog) w).sql_cmd_ta.getText().contains("ACCOUNTING"))
				notepad = (JSqlQueryDialog) w;
		assertNotNull(notepad);
		assertTrue(notepad.sql_cmd_ta.getText().matches("(?s)DEPTNO = 10\\s+DNAME\\s+= 'ACCOUNTING'.*"), notepad.sql_cmd_ta.getText());
		clickMenu(display.table.getPopupMenu(), "Build Insert SQL Template");
		// The template reaches the scripts window later, so it is polled up to 5 s.
		for (int i = 0; i < 100 && !scripts().contains("INSERT"); i++)
			Thread.sleep(50);
		assertTrue(scripts().contains("INSERT"), scripts());
		JSqlQueryDialog shown = notepad;
		onEDT(() -> { shown.dispose(); display.dispose(); return null; });
	}

	@Test
	void queryResultGridSavesAsExcel() throws Exception {
		Util_Tool.display_results_in_table_format(H2.connInfo, "Grid EMP", "SELECT * FROM EMP");
		Table_Display display = waitFor(Table_Display.class, "Grid EMP");
		File file = new File(Files.createTempDirectory("tables").toFile(), "emp_grid.xls");
		// do_save_as_excel blocks in the chooser, so it runs on its own thread. Five rows are the
		// header plus four employees.
		Thread t = async(() -> display.do_save_as_excel());
		choose(file);
		join(t);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
			assertEquals(5, wb.getSheetAt(0).getPhysicalNumberOfRows());
		}
		onEDT(() -> { display.dispose(); return null; });
	}

	// ---------------------------------------------------------------- export and import

	@Test
	void exportWritesOneDataFilePerSelectedTable() throws Exception {
		selectTables("DEPT", "EMP");
		File dir = Files.createTempDirectory("export").toFile();
		clickMainMenu("Export Table Data To Directory");
		choose(dir);
		answer("Export Table Data", JOptionPane.OK_OPTION);
		// One tab-separated file per table, named after it, with a newline after each row and no
		// header.
		String dept = new String(Files.readAllBytes(new File(dir, "DEPT.dat").toPath()));
		assertEquals("10\tACCOUNTING\tNY\n20\tRESEARCH\tDALLAS\n", dept);
		assertTrue(new File(dir, "EMP.dat").length() > 0);
	}

	@Test
	void exportWritesSelectedTablesToOneWorkbook() throws Exception {
		selectTables("DEPT", "EMP");
		File file = new File(Files.createTempDirectory("export").toFile(), "all.xls");
		CountDownLatch exported = clickMainMenu("Export Table Data To Excel");
		choose(file);
		join(exported);
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
			// One sheet per selected table, named after the table; EMP's sheet has the header and
			// four rows.
			assertEquals(2, wb.getNumberOfSheets());
			assertEquals(5, wb.getSheet("EMP").getPhysicalNumberOfRows());
		}
	}

	@Test
	void importLoadsTheDataFilesOfADirectory() throws Exception {
		File dir = Files.createTempDirectory("import").toFile();
		// The file name IMP_T.dat names the target table; the rows load after the dialog is
		// answered, so the count is polled up to 10 s.
		Files.write(new File(dir, "IMP_T.dat").toPath(), "1\tA\n2\tB\n".getBytes());
		clickMainMenu("Import Table Data From Directory");
		choose(dir);
		answer("Import Table Data", JOptionPane.OK_OPTION);
		for (int i = 0; i < 200 && count("SELECT COUNT(*) FROM IMP_T") < 2; i++)
			Thread.sleep(50);
		assertEquals(2, count("SELECT COUNT(*) FROM IMP_T WHERE NAME IN ('A', 'B')"));
	}

	@Test
	void importTruncatesFirstWhenAskedAndLoadsTheChosenFiles() throws Exception {
		File dir = Files.createTempDirectory("import").toFile();
		File data = new File(dir, "IMP_T.txt");
		Files.write(data.toPath(), "3\tC\n".getBytes());
		update("INSERT INTO IMP_T VALUES (9, 'OLD')");
		clickMainMenu("Import Table Data From Files");
		choose(data);
		JDialog config = waitFor(JDialog.class, "Import Table Data");
		// The config dialog's first checkbox is selected; the old row (9, 'OLD') is gone
		// afterwards, leaving only ID 3.
		onEDT(() -> { find(config.getContentPane(), javax.swing.JCheckBox.class).setSelected(true); return null; });
		answer("Import Table Data", JOptionPane.OK_OPTION);
		for (int i = 0; i < 200 && count("SELECT COUNT(*) FROM IMP_T WHERE ID = 3") < 1; i++)
			Thread.sleep(50);
		assertEquals(1, count("SELECT COUNT(*) FROM IMP_T"));
	}

	@Test
	void importLoadsAnExcelSheetIntoANewTable() throws Exception {
		File file = new File(Files.createTempDirectory("import").toFile(), "book.xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = wb.createSheet("S");
			// Row 0 gives the column names CODE and LABEL, and rows 1 and 2 become the two table
			// rows.
			String[][] cells = { { "CODE", "LABEL" }, { "A1", "first" }, { "B2", "second" } };
			for (int r = 0; r < cells.length; r++) {
				HSSFRow row = sheet.createRow(r);
				for (int c = 0; c < 2; c++)
					row.createCell(c).setCellValue(cells[r][c]);
			}
			wb.write(out);
		}
		clickMainMenu("Import Table Data From Excel");
		choose(file);
		Input_Dialog name = waitFor(Input_Dialog.class, "Excel");
		name.setText("XL_T");
		click(name, "OK");
		answer("Import Table Data From Excel", Utility_Excel.import_options[0]);
		answer("Importing Data To Table From Excel", JOptionPane.OK_OPTION);
		assertEquals(2, count("SELECT COUNT(*) FROM XL_T"));
	}

	@Test
	void importFromExcelKeepsRowsAfterABlankRowAndSmallFractions() throws Exception {
		File file = new File(Files.createTempDirectory("import").toFile(), "gap.xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			HSSFSheet sheet = wb.createSheet("S");
			HSSFRow row = sheet.createRow(0);
			row.createCell(0).setCellValue("CODE");
			row.createCell(1).setCellValue("AMOUNT");
			row = sheet.createRow(1);
			row.createCell(0).setCellValue("A1");
			row.createCell(1).setCellValue(5);
			// The blank row must not end the import: A1, C3 and D4 make three rows, and the
			// amounts compare equal to the plain decimal strings.
			row = sheet.createRow(3); // row 2 left empty
			row.createCell(0).setCellValue("C3");
			row.createCell(1).setCellValue(0.0001);
			row = sheet.createRow(4);
			row.createCell(0).setCellValue("D4");
			row.createCell(1).setCellValue(12345678.5);
			wb.write(out);
		}
		clickMainMenu("Import Table Data From Excel");
		choose(file);
		Input_Dialog name = waitFor(Input_Dialog.class, "Excel");
		name.setText("XL_GAP");
		click(name, "OK");
		answer("Import Table Data From Excel", Utility_Excel.import_options[0]);
		answer("Importing Data To Table From Excel", JOptionPane.OK_OPTION);
		assertEquals(3, count("SELECT COUNT(*) FROM XL_GAP"));
		assertEquals(1, count("SELECT COUNT(*) FROM XL_GAP WHERE CODE = 'C3' AND AMOUNT = '0.0001'"));
		assertEquals(1, count("SELECT COUNT(*) FROM XL_GAP WHERE CODE = 'D4' AND AMOUNT = '12345678.5'"));
	}

	@Test
	void buildInsertQuotesATimeColumn() throws Exception {
		// A TIME value must appear quoted in the built INSERT.
		update("CREATE TABLE SHIFT (ID NUMBER(4) PRIMARY KEY, STARTS TIME)");
		update("INSERT INTO SHIFT VALUES (1, TIME '08:30:00')");
		Table_Editor editor = openEditor("SELECT * FROM SHIFT");
		onEDT(() -> { editor.table.setRowSelectionInterval(0, 0); return null; });
		editor.gen_insert();
		assertTrue(scripts().contains("'08:30:00'"), scripts());
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void replaceAllWithAnEmptyReplacedStringEnds() throws Exception {
		Table_Editor editor = openEditor("SELECT EMPNO, ENAME FROM EMP ORDER BY EMPNO");
		// With an empty find text the action ends and the rows stay unchanged.
		Thread t = async(() -> editor.do_replace());
		JDialogWithTwoInputs d = waitFor(JDialogWithTwoInputs.class, null);
		d.text_field2.setText("@");
		click(d, "OK");
		join(t);
		assertEquals(List.of("SMITH", "ALLEN", "WARD", "KING"), columnValues(editor.decorator, 1));
		onEDT(() -> { editor.dispose(); return null; });
	}

	@Test
	void delimitedExportAfterAControlFileHeaderKeepsTheHeader() throws Exception {
		File file = new File(Files.createTempDirectory("export").toFile(), "DEPT.dat");
		Files.write(file.toPath(), "LOAD DATA   BEGINDATA \n".getBytes());
		// The file already holds a control header. The result is written after it with comma
		// separators and quoted strings, and the header survives.
		assertTrue(SQLUtil.exec_and_save_csv_result(H2.connInfo, file.getPath(), "select deptno, dname from dept where deptno = 10", ",", "\\n", true));
		assertEquals("LOAD DATA   BEGINDATA \n10,\"ACCOUNTING\"\n", new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	void schemaEditorRenamesTheColumnShownInASortedGrid() throws Exception {
		selectTables("DEPT");
		H2.objectBrowser.Exec2TableSchemaAction();
		Table_Schema schema = waitFor(Table_Schema.class, "DEPT");
		onEDT(() -> {
			// The sort puts LOC's row at view row 0, while it is model row 2. The rename must
			// therefore map the selected view row through the decorator to name LOC.
			schema.decorator.sort(schema, 1, 0, Table_Editor.magic_number);
			schema.decorator.setValueAt("LOCATION", 0, 1);
			schema.table.setRowSelectionInterval(0, 0);
			return null;
		});
		schema.do_rename_column();
		assertTrue(scripts().contains("RENAME COLUMN LOC TO LOCATION"), scripts());
		onEDT(() -> { schema.dispose(); return null; });
	}

	@Test
	void buildInsertPadsBesideALongColumnName() throws Exception {
		// The column name is 7 + 93 = 100 characters. ID (2 characters) padded with 99 spaces
		// gives 101, the longest name plus one.
		String name = "STARTS_" + "X".repeat(93);
		update("CREATE TABLE LONG_COL (ID NUMBER(4) PRIMARY KEY, " + name + " VARCHAR2(10))");
		update("INSERT INTO LONG_COL VALUES (1, 'A')");
		Table_Editor editor = openEditor("SELECT * FROM LONG_COL");
		onEDT(() -> { editor.table.setRowSelectionInterval(0, 0); return null; });
		editor.gen_insert();
		assertTrue(scripts().contains("        ID" + " ".repeat(99) + ","), scripts());
		onEDT(() -> { editor.dispose(); return null; });
	}
}
