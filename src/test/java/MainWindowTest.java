import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The program's start and its main window, against the Oracle stand-in. */
public class MainWindowTest {
	static String port;

	@BeforeAll
	static void startProgram() throws Exception {
		port = String.valueOf(StandIn.start());
		// MWAPP's tables, keys, view and sequence are the nodes the tree test expects; MWOTHER
		// owns only OTHER_T.
		StandIn.createUser("ORCL", "MWAPP", "pw",
				"CREATE TABLE DEPT (DEPTNO NUMBER(4) CONSTRAINT DEPT_PK PRIMARY KEY, DNAME VARCHAR2(30))",
				"CREATE TABLE EMP (EMPNO NUMBER(6) CONSTRAINT EMP_PK PRIMARY KEY, DEPTNO NUMBER(4) CONSTRAINT EMP_DEPT_FK REFERENCES DEPT(DEPTNO))",
				"CREATE VIEW EMP_V AS SELECT EMPNO FROM EMP",
				"CREATE SEQUENCE EMP_SEQ");
		StandIn.createUser("ORCL", "MWOTHER", "pw", "CREATE TABLE OTHER_T (ID NUMBER(4))");
		// as in Oracle, a DBA sees every user and every schema's objects
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(System.getProperty("db.url.template")
				.replace("{host}", "127.0.0.1").replace("{port}", port).replace("{service}", "ORCL"), "SYSTEM", "manager")) {
			// The URL is built from the db.url.template property by filling in its host, port and
			// service placeholders. The connection is closed after the grant.
			c.createStatement().execute("GRANT DBA TO MWAPP");
		}
		// Tests begin behind the licence check.
		CheckLicense.LICENSE_CHECK_PASSED = true;
		// Saved under the ids mw-app and mw-other, which connectTab later uses.
		ConnectForm.save_connection("mw-app", "MWAPP", "pw", "127.0.0.1", port, "ORCL", "MWAPP");
		ConnectForm.save_connection("mw-other", "MWOTHER", "pw", "127.0.0.1", port, "ORCL", "MWOTHER");
		// Started only when no window exists yet, so the window is shared with other test classes
		// in the same JVM.
		if (null == H2.objectBrowser) {
			// no tab reconnects a connection saved by an earlier run
			H2Properties.setStrings(JObjectBrowser.ObjectTreeConnectionIDs, new Vector<String>());
			H2.main(new String[0]);
		}
	}

	/** Connects the saved connection into tree tab tab, as the connect form's Connect button does. */
	static void connectTab(final int tab, final String id) throws Exception {
		assertTrue(TablesTest.onEDT(new Callable<Boolean>() {
			public Boolean call() {
				JObjectBrowser.tree_manager_tp.setSelectedIndex(tab);
				return H2.connectForm.connect(id);
			}
		}));
	}

	/**
	 * Top-level menus must match their text exactly, while items match by containment through
	 * H2.containsString. When nothing matches, an AssertionError names the menu and label.
	 */
	static JMenuItem menuItem(String menu, String label) {
		for (int i = 0; i < H2.objectBrowser.menuBar.getMenuCount(); i++) {
			JMenu m = H2.objectBrowser.menuBar.getMenu(i);
			JMenuItem item = m.getText().equals(menu) ? menuItem(m, label) : null;
			if (null != item) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + menu + " / " + label);
	}

	/**
	 * Submenus are searched first. A submenu whose own text matches is returned only when none of
	 * its items does, and the first match in menu order wins.
	 */
	static JMenuItem menuItem(JMenu menu, String label) {
		for (Component c : menu.getMenuComponents()) {
			JMenuItem item = (c instanceof JMenu) ? menuItem((JMenu) c, label) : null;
			if (null == item && c instanceof JMenuItem && H2.containsString(((JMenuItem) c).getText(), label)) {
				item = (JMenuItem) c;
			}
			if (null != item) {
				return item;
			}
		}
		return null;
	}

	/** Names of the children of the node at path (names from the root), read as expanding does. */
	static List<String> children(String... path) throws Exception {
		JObjectBrowser.ObjNodeCommon node = (JObjectBrowser.ObjNodeCommon) JObjectBrowser.treeModel.getRoot();
		assertEquals(path[0], node.toString());
		for (int i = 1; i < path.length; i++) {
			if (!node.isExplored()) {
				node.explore();
			}
			JObjectBrowser.ObjNodeCommon next = null;
			for (int j = 0; j < node.getChildCount(); j++) {
				if (node.getChildAt(j).toString().equals(path[i])) {
					next = (JObjectBrowser.ObjNodeCommon) node.getChildAt(j);
				}
			}
			assertNotNull(next, "no node " + path[i]);
			node = next;
		}
		if (!node.isExplored()) {
			node.explore();
		}
		List<String> names = new ArrayList<String>();
		for (int j = 0; j < node.getChildCount(); j++) {
			names.add(node.getChildAt(j).toString());
		}
		return names;
	}

	@Test
	void mainWindowOpensWithTreeEditorResultsMenusAndToolbar() throws Exception {
		assertTrue(H2.objectBrowser.isVisible());
		assertTrue(JObjectBrowser.tree_manager_tp.getTabCount() >= 2);
		assertTrue(JObjectBrowser.tab_manager_tp.getTabCount() >= 2);
		// The editor tab is a split pane with the first editor on top and the first results area
		// below.
		JSplitPane editorTab = (JSplitPane) JObjectBrowser.tab_manager_tp.getComponentAt(0);
		assertSame(H2.objectBrowser.vector_ta.get(0), editorTab.getTopComponent());
		assertSame(H2.objectBrowser.vector_ta2.get(0), editorTab.getBottomComponent());
		assertEquals("Help", H2.objectBrowser.menuBar.getMenu(H2.objectBrowser.menuBar.getMenuCount() - 1).getText());
		assertEquals(15, JObjectBrowser.toolbar.getComponentCount());

		TablesTest.onEDT(new Callable<Object>() {
			public Object call() {
				// The Window menu items bring up the scripts window and the info window.
				menuItem("Window", "Show Scripts Window").doClick();
				menuItem("Window", "Show Info Window").doClick();
				return null;
			}
		});
		assertTrue(H2.scriptWindow.isVisible());
		assertTrue(H2.infoWindow.isVisible());
	}

	/** Disposes the modal dialogs that open meanwhile and keeps their messages. */
	static class DialogCloser extends Thread {
		/**
		 * Written on the event thread and read by the test thread, hence a copy-on-write list.
		 */
		final List<String> messages = new java.util.concurrent.CopyOnWriteArrayList<String>();
		/**
		 * volatile so that stopClosing's write reaches the loop.
		 */
		volatile boolean running = true;

		DialogCloser() {
			setDaemon(true);
			start();
		}

		public void run() {
			while (running) {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							for (Window w : Window.getWindows()) {
								if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
									JOptionPane pane = find(JOptionPane.class, w);
									// A dialog without an option pane is recorded with an empty
									// message.
									messages.add(((JDialog) w).getTitle() + ": " + (null == pane ? "" : pane.getMessage()));
									w.dispose();
								}
							}
						}
					});
					Thread.sleep(100);
				} catch (Exception ex) {
					// Any failure, such as an interrupt, ends the thread.
					return;
				}
			}
		}

		/**
		 * Clears the flag and waits for the loop to finish its current round.
		 */
		void stopClosing() throws Exception {
			running = false;
			join();
		}
	}

	/**
	 * Tests c itself first, then its children depth-first, and returns null when nothing matches.
	 */
	static <T> T find(Class<T> type, Component c) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				T found = find(type, child);
				if (null != found) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * True when any showing window is of that type.
	 */
	static boolean windowShown(Class<?> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 seconds), then asserts.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	@Test
	void treeShowsObjectsByTypeWithFilterAndRefreshOneTabPerConnection() throws Exception {
		connectTab(0, "mw-app");
		assertEquals("MWAPP", JObjectBrowser.treeModel.getRoot().toString());
		// Children are listed in tree order, so TABLE under MWAPP gives DEPT, then EMP.
		assertEquals(List.of("DEPT", "EMP"), children("MWAPP", "TABLE"));
		assertEquals(List.of("EMP_V"), children("MWAPP", "VIEW"));
		assertEquals(List.of("EMP_SEQ"), children("MWAPP", "SEQUENCE"));
		assertEquals(List.of("DEPT_PK", "EMP_PK"), children("MWAPP", "PRIMARY KEY"));
		assertEquals(List.of("EMP_DEPT_FK"), children("MWAPP", "FOREIGN KEY"));
		assertEquals(List.of(), children("MWAPP", "MY SQL SCRIPT")); // the folder's .gitkeep is left out

		// Enter in the filter box refreshes the tree; the open folder stays open, filtered
		TablesTest.onEDT(new Callable<Object>() {
			public Object call() {
				// The root's first child is the TABLE folder, as asserted below. It is expanded
				// before the filter is applied.
				JObjectBrowser.ObjNodeCommon table = (JObjectBrowser.ObjNodeCommon) ((javax.swing.tree.TreeNode) JObjectBrowser.treeModel.getRoot()).getChildAt(0);
				JObjectBrowser.tree.expandPath(new TreePath(table.getPath()));
				JObjectBrowser.filterTextField.setText("E*");
				// The Enter handler is called directly with the filter E*, which keeps EMP and
				// drops DEPT.
				H2.objectBrowser.onEnterKeyReleased(JObjectBrowser.filterTextField);
				return null;
			}
		});
		javax.swing.tree.TreeNode table = ((javax.swing.tree.TreeNode) JObjectBrowser.treeModel.getRoot()).getChildAt(0);
		assertEquals("TABLE", table.toString());
		assertTrue(JObjectBrowser.tree.isExpanded(new TreePath(((JObjectBrowser.ObjNodeCommon) table).getPath())));
		assertEquals(1, table.getChildCount());
		assertEquals("EMP", table.getChildAt(0).toString());
		TablesTest.onEDT(new Callable<Object>() {
			public Object call() {
				// The filter is cleared so that later tests see the whole tree.
				JObjectBrowser.filterTextField.setText("");
				H2.objectBrowser.onEnterKeyReleased(JObjectBrowser.filterTextField);
				return null;
			}
		});

		// the second tab browses another connection; each tab keeps its own
		connectTab(1, "mw-other");
		assertEquals("MWOTHER", JObjectBrowser.treeModel.getRoot().toString());
		assertEquals(List.of("OTHER_T"), children("MWOTHER", "TABLE"));
		TablesTest.onEDT(new Callable<Object>() {
			public Object call() {
				// Selecting tab 0 again restores its connection as H2.connInfo and its tree, and
				// the single tree component moves back into tab 0's scroll pane.
				JObjectBrowser.tree_manager_tp.setSelectedIndex(0);
				return null;
			}
		});
		assertEquals("MWAPP", H2.connInfo.user_name);
		assertEquals("MWAPP", JObjectBrowser.treeModel.getRoot().toString());
		assertTrue(((JScrollPane) JObjectBrowser.tree_manager_tp.getComponentAt(0)).getViewport().getView() == JObjectBrowser.tree);
	}

	@Test
	void switchUserBrowsesTheChosenUsersObjects() throws Exception {
		connectTab(0, "mw-app");
		TablesTest.onEDT(new Callable<Object>() {
			public Object call() {
				// Refresh User List fills the menu with the users MWAPP can see as a DBA, and then
				// MWOTHER is chosen.
				menuItem("Switch User", "Refresh User List").doClick();
				menuItem("Switch User", "MWOTHER").doClick();
				return null;
			}
		});
		assertEquals("MWOTHER", H2.connInfo.user_name);
		assertEquals("MWOTHER", JObjectBrowser.treeModel.getRoot().toString());
		assertEquals(List.of("OTHER_T"), children("MWOTHER", "TABLE"));

		// a tab without a connection of its own opens one for the chosen user
		DialogCloser closer = new DialogCloser();
		try {
			TablesTest.onEDT(new Callable<Object>() {
				public Object call() {
					// Closes tab 0's connection and sets a direct connection as H2.connInfo, so
					// switch_db has to open a new connection for the tab. The closer catches any
					// dialogs, and none is expected.
					new CloseConnection().actionPerformed(null);
					H2.connInfo = StandIn.connect("ORCL", "MWAPP", "pw");
					Object_Browser.switch_db("MWOTHER");
					return null;
				}
			});
		} finally {
			closer.stopClosing();
		}
		assertEquals(List.of(), closer.messages);
		assertNotNull(JObjectBrowser.tree_connection_list.get(0));
		assertEquals("MWOTHER", JObjectBrowser.treeModel.getRoot().toString());
		assertEquals(List.of("OTHER_T"), children("MWOTHER", "TABLE"));
	}

	@Test
	void everyToolbarButtonReachesItsCode() throws Exception {
		connectTab(0, "mw-app");
		// windows[i] is the window that toolbar button i + 1 should show. Button 0 is not clicked
		// here, and the windows stay open.
		final Class<?>[] windows = { ConnectForm.class, JSqlQueryDialog.class, Diff_Schema_Widget.class,
				Migrate_Schema_Widget.class, Build_DB_Widget.class, Table_Data_Diff_Widget.class, TableDataManager.class,
				JMonitorServer.class, FileManager.class, JQueryHistory.class };
		DialogCloser closer = new DialogCloser();
		try {
			for (int i = 0; i < windows.length; i++) {
				final int button = i + 1;
				TablesTest.onEDT(new Callable<Object>() {
					public Object call() {
						((JButton) JObjectBrowser.toolbar.getComponent(button)).doClick();
						return null;
					}
				});
				final Class<?> type = windows[i];
				waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return windowShown(type);
					}
				});
			}
			TablesTest.onEDT(new Callable<Object>() {
				public Object call() {
					// Each press of the toggle button flips load_append_toggle: 2 means append and
					// 1 means replace.
					JButton toggle = (JButton) JObjectBrowser.toolbar.getComponent(JObjectBrowser.TOGGLE_EDITOR_MODE_BUTTON_INDEX);
					toggle.doClick();
					assertEquals(2, JObjectBrowser.load_append_toggle);
					assertTrue(JObjectBrowser.textArea.getAppendFlag());
					// output written as the program writes it (Begin, append): appended here, replacing below
					JObjectBrowser.textArea.setText("OLD ");
					// Program output is written by selectAndScrollToTopOfViewBegin followed by
					// append. With append on, the text goes after the old text; otherwise it
					// replaces it.
					JObjectBrowser.textArea.selectAndScrollToTopOfViewBegin();
					JObjectBrowser.textArea.append("NEW");
					assertEquals("OLD NEW", JObjectBrowser.textArea.getText());
					toggle.doClick();
					assertEquals(1, JObjectBrowser.load_append_toggle);
					JObjectBrowser.textArea.selectAndScrollToTopOfViewBegin();
					JObjectBrowser.textArea.append("NEW");
					assertEquals("NEW", JObjectBrowser.textArea.getText());
					// compilation errors: the results pane gets the USER_ERRORS report
					JObjectBrowser.textArea2.setText("");
					((JButton) JObjectBrowser.toolbar.getComponent(JObjectBrowser.TOGGLE_EDITOR_MODE_BUTTON_INDEX + 1)).doClick();
					// The button right after the toggle writes the USER_ERRORS report into the
					// results area.
					assertTrue(JObjectBrowser.textArea2.getText().contains("Rows Returned"), JObjectBrowser.textArea2.getText());
					// the execution plan of an empty editor is refused with a message
					JObjectBrowser.textArea.setText("");
					((JButton) JObjectBrowser.toolbar.getComponent(JObjectBrowser.EXEC_BUTTON_INDEX - 1)).doClick();
					return null;
				}
			});
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The refusal arrives as a modal dialog, so it is seen through the closer's
					// messages.
					return closer.messages.toString().contains("No SQL commands in the editor.");
				}
			});
			// the execute button's run (it needs the editor's focus, which Xvfb without a window manager
			// does not always give): the editor's text into the results pane
			TablesTest.onEDT(new Callable<Object>() {
				public Object call() {
					JObjectBrowser.textArea.setText("select dname from dept");
					JObjectBrowser.textArea2.setText("");
					// The execute handler's work is called directly with the current toggle value.
					Object_Browser.exec_query_from_textarea(JObjectBrowser.textArea, JObjectBrowser.textArea2, JObjectBrowser.load_append_toggle);
					return null;
				}
			});
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return JObjectBrowser.textArea2.getText().contains("Rows Returned");
				}
			});
			// Query history index 0 holds the last query run.
			assertEquals("select dname from dept", H2.queryHistory.get_sql_command(0));
		} finally {
			closer.stopClosing();
		}
	}

	@Test
	void menuItemsReachTheirHandlersWhateverTheirLabelsSpelling() throws Exception {
		connectTab(0, "mw-app");
		DialogCloser closer = new DialogCloser();
		try {
			TablesTest.onEDT(new Callable<Object>() {
				public Object call() {
					// With no tree selection, the space-usage item only shows its message that
					// table or cluster names must be selected.
					JObjectBrowser.tree.clearSelection();
					// label "Table Or Cluster ...", handler tests "Table or Cluster ..."
					menuItem("Object Info & Maint.", "Table Or Cluster Space Usage").doClick();
					// label "Object !1Counts", handler tests "Object Counts"
					H2.infoWindow.sql_cmd_ta.setText("");
					menuItem("DB Info & Maint.", "Object Counts").doClick();
					// Ocean sets the Metal theme, and Steel then sets it back.
					menuItem("Tools", "Ocean").doClick();
					assertTrue(javax.swing.plaf.metal.MetalLookAndFeel.getCurrentTheme() instanceof javax.swing.plaf.metal.OceanTheme);
					menuItem("Tools", "Steel").doClick();
					menuItem("Tools", "Diff Text").doClick();
					menuItem("Window", "Clear All Editors And All Results").doClick();
					menuItem("Help", "About").doClick();
					// a Build SQL command left to the base window's handler
					JObjectBrowser.ObjNodeCommon table = (JObjectBrowser.ObjNodeCommon) ((javax.swing.tree.TreeNode) JObjectBrowser.treeModel.getRoot()).getChildAt(0);
					table.explore();
					JObjectBrowser.tree.setSelectionPath(new TreePath(((JObjectBrowser.ObjNodeCommon) table.getChildAt(0)).getPath()));
					H2.scriptWindow.sql_cmd_ta.setText("");
					menuItem("Build SQL", "Delete Table").doClick();
					assertTrue(H2.scriptWindow.sql_cmd_ta.getText().contains("DELETE FROM DEPT"), H2.scriptWindow.sql_cmd_ta.getText());
					// Build SQL2 (Debug=1): an output item only checks itself, it builds nothing into a notepad
					int debug = H2Properties.getInt(H2Properties.Debug);
					// createMenuBar is rebuilt while Debug is 1. The old value is restored right
					// after, since the menu bar has already been built.
					H2Properties.setInt(H2Properties.Debug, 1);
					H2.objectBrowser.createMenuBar();
					H2Properties.setInt(H2Properties.Debug, debug);
					java.util.function.LongSupplier notepads = () -> java.util.Arrays.stream(java.awt.Window.getWindows())
							.filter(w -> w instanceof JSqlQueryDialog && w.isShowing()).count();
					long before = notepads.getAsLong();
					// Clicking the item selects it, and the count of showing notepad windows stays
					// the same.
					JMenuItem output = menuItem("Build SQL2", "Output SQL To SQL NotePad");
					output.doClick();
					assertTrue(output.isSelected());
					assertEquals(before, notepads.getAsLong());
					// Rebuilt with the restored Debug value.
					H2.objectBrowser.createMenuBar();
					return null;
				}
			});
			// The dialogs are closed asynchronously, so their messages are polled for.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return closer.messages.toString().contains("You need to select table or cluster names.")
							&& closer.messages.toString().contains("About " + H2.PRODUCT_NAME);
				}
			});
			assertTrue(H2.infoWindow.sql_cmd_ta.getText().contains("TABLE"), H2.infoWindow.sql_cmd_ta.getText());
			assertTrue(windowShown(VDiff.class));
			// Clear All Editors And All Results emptied the current editor and the current results
			// area.
			assertEquals("", JObjectBrowser.textArea.getText());
			assertEquals("", JObjectBrowser.textArea2.getText());
		} finally {
			closer.stopClosing();
		}
	}
}
