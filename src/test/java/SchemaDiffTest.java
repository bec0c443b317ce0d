/*
 * Drives the schema comparison windows end to end against two schemas that are recreated before
 * each test. SDNEW is the source and SDOLD the target. They share T2 and V2, differ in V1 (SDNEW
 * adds a NAME column) and in V3 (only the case of a literal), and each holds one object the other
 * lacks: V_NEW in SDNEW and SEQ_OLD in SDOLD. Tests open the Schema Diff window from the main
 * menu, select nodes in its source and target trees, and click its buttons. They then poll the
 * VDiff or VDiff_Schema_Result window that opens, through the TablesTest helpers that run code on
 * the event thread and wait for showing windows. Later tests cover migration scripts fed to the DB
 * builder, the builder's configuration file, the diff options dialog and the line alignment of
 * DiffWidget.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Schema comparison, visual diff, schema migration and the DB builder against the stand-in: source (new) SDNEW, target (old) SDOLD. */
public class SchemaDiffTest {
	/**
	 * Port of the shared database server, kept as a string because the saved connections and
	 * connect calls take it that way.
	 */
	static String port;

	@BeforeAll
	static void startProgram() throws Exception {
		port = String.valueOf(StandIn.start());
		CheckLicense.LICENSE_CHECK_PASSED = true;
		// The main window is built once per JVM, so a test class that runs after another finds
		// objectBrowser already set and reuses that window.
		if (null == H2.objectBrowser)
			H2.main(new String[0]);
	}

	@BeforeEach
	void freshSchemas() throws Exception {
		// Closes every diff, migration and builder window an earlier test left open, so that a
		// later waitFor cannot return a stale window of the same class and title.
		TablesTest.onEDT(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof Diff_Schema_Widget || w instanceof VDiff || w instanceof VDiff_Schema_Result
						|| w instanceof Migrate_Schema_Widget || w instanceof Build_DB_Widget)
					w.dispose();
			return null;
		});
		// The saved connection names are what openSchemaDiff and the migration test pick in the
		// connection lists.
		ConnectForm.save_connection("sd-old", "SDOLD", "pw", "127.0.0.1", port, "ORCL", "SDOLD");
		ConnectForm.save_connection("sd-new", "SDNEW", "pw", "127.0.0.1", port, "ORCL", "SDNEW");
		// (table definitions come from PL/SQL helpers that the stand-in does not run, so views carry the changes)
		StandIn.createUser("ORCL", "SDNEW", "pw", "CREATE TABLE T2 (ID NUMBER(4), NAME VARCHAR2(20))",
				"CREATE VIEW V1 AS SELECT 1 AS ID, 'A' AS NAME FROM DUAL", "CREATE VIEW V2 AS SELECT 2 AS ID FROM DUAL",
				"CREATE VIEW V_NEW AS SELECT 3 AS ID FROM DUAL", "CREATE VIEW V3 AS SELECT 'a' AS X FROM DUAL");
		// SDOLD's V1 lacks NAME, its V3 literal is upper case, it has SEQ_OLD and lacks V_NEW. So
		// by default V1 is the only modified view, V_NEW is new and SEQ_OLD is old.
		StandIn.createUser("ORCL", "SDOLD", "pw", "CREATE TABLE T2 (ID NUMBER(4), NAME VARCHAR2(20))",
				"CREATE VIEW V1 AS SELECT 1 AS ID FROM DUAL", "CREATE VIEW V2 AS SELECT 2 AS ID FROM DUAL", "CREATE SEQUENCE SEQ_OLD",
				"CREATE VIEW V3 AS SELECT 'A' AS X FROM DUAL");
	}

	/**
	 * Picks sd-new as the source and sd-old as the target, so the "new" side of every diff is
	 * SDNEW.
	 */
	static Diff_Schema_Widget openSchemaDiff() throws Exception {
		TablesTest.clickMainMenu("Schema Diff");
		Diff_Schema_Widget w = TablesTest.waitFor(Diff_Schema_Widget.class, "Schema Diff");
		DataDiffTest.select(w.connect_list_src, "sd-new");
		DataDiffTest.select(w.connect_list_tgt, "sd-old");
		return w;
	}

	/** Selects type/name... in the tree (the type folder when no name is given). */
	static void select(JTree tree, String type, String... names) throws Exception {
		// Finds the type folder by its trimmed label, expands it, and collects the exact-name
		// matches in the order the names are given. That order is the order of the selection paths
		// set below.
		TablesTest.onEDT(() -> {
			TreeNode root = (TreeNode) tree.getModel().getRoot();
			DefaultMutableTreeNode folder = null;
			for (int i = 0; i < root.getChildCount(); i++)
				if (root.getChildAt(i).toString().trim().equals(type))
					folder = (DefaultMutableTreeNode) root.getChildAt(i);
			tree.expandPath(new TreePath(folder.getPath()));
			List<TreePath> paths = new ArrayList<TreePath>();
			for (String name : names)
				for (int i = 0; i < folder.getChildCount(); i++)
					if (folder.getChildAt(i).toString().equals(name))
						paths.add(new TreePath(((DefaultMutableTreeNode) folder.getChildAt(i)).getPath()));
			// Checked before the folder itself is added, so with no names both counts are zero; on
			// a mismatch the message lists the folder's children.
			assertEquals(names.length, paths.size(), java.util.Collections.list(folder.children()).toString());
			if (names.length == 0)
				paths.add(new TreePath(folder.getPath()));
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
			return null;
		});
	}

	/**
	 * V1 and V2 are compared with the same names in the target. Only V1 differs, so the texts hold
	 * V1 alone: the new one with NAME, the old one without, and one difference line.
	 */
	@Test
	void selectedObjectsByNameOpenTheVisualDiff() throws Exception {
		Diff_Schema_Widget w = openSchemaDiff();
		select(w.tree_src, "VIEW", "V1", "V2");
		TablesTest.click(w.getContentPane(), "Diff Objects By Name");
		VDiff v = TablesTest.waitFor(VDiff.class, "Visual Diff");
		// Polls up to 200 × 50 ms, that is 10 s, until the hunk is set.
		for (int i = 0; i < 200 && null == v.diffwidget.hunk; i++)
			Thread.sleep(50); // the window shows before its texts are compared
		String oldText = v.diffwidget.hunk.old_original_text, newText = v.diffwidget.hunk.new_original_text;
		assertTrue(newText.contains("NAME") && !oldText.contains("NAME") && !newText.contains("V2"), newText);
		assertEquals(1, v.diffwidget.diff_list_new.length);
		TablesTest.onEDT(() -> {
			v.dispose();
			w.dispose();
			return null;
		});
	}

	/**
	 * Pairs are made by position in the two selections, so the source's V2 is compared with the
	 * target's V1 despite the different names. The generated definitions quote the column alias,
	 * which is why "ID" appears in quotes.
	 */
	@Test
	void objectsPairedBySelectionOrder() throws Exception {
		Diff_Schema_Widget w = openSchemaDiff();
		select(w.tree_src, "VIEW", "V2");
		select(w.tree_tgt, "VIEW", "V1");
		TablesTest.click(w.getContentPane(), "Diff Objects By Order");
		VDiff v = TablesTest.waitFor(VDiff.class, "Visual Diff");
		for (int i = 0; i < 200 && null == v.diffwidget.hunk; i++)
			Thread.sleep(50); // the window shows before its texts are compared
		assertTrue(v.diffwidget.hunk.new_original_text.contains("2 AS \"ID\"") && v.diffwidget.hunk.old_original_text.contains("1 AS \"ID\""));
		TablesTest.onEDT(() -> {
			v.dispose();
			w.dispose();
			return null;
		});
	}

	/** The children of the result tree's node at path (labels below the root). */
	static List<String> children(VDiff_Schema_Result r, String... path) throws Exception {
		// Walks the path label by label, matching trimmed labels by prefix, so a folder label with
		// text after "MODIFIED" still matches. The last matching child wins. Each step is expanded
		// before descending, and the trimmed labels of the final node's children are returned in
		// tree order.
		return TablesTest.onEDT(() -> {
			TreeNode node = (TreeNode) r.tree_src.getModel().getRoot();
			for (String name : path) {
				TreeNode next = null;
				for (int i = 0; i < node.getChildCount(); i++)
					if (node.getChildAt(i).toString().trim().startsWith(name))
						next = node.getChildAt(i);
				assertNotNull(next, name + " under " + node);
				r.tree_src.expandPath(new TreePath(((DefaultMutableTreeNode) next).getPath()));
				node = next;
			}
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++)
				names.add(node.getChildAt(i).toString().trim());
			return names;
		});
	}

	/**
	 * Compares the whole VIEW folder. V3 differs only in the case of a literal and is listed as
	 * SAME under the default options, so the summary counts one modified view.
	 */
	@Test
	void wholeTypeGivesTheResultTreeAndDefinitions() throws Exception {
		Diff_Schema_Widget w = openSchemaDiff();
		select(w.tree_src, "VIEW");
		select(w.tree_tgt, "VIEW");
		TablesTest.click(w.getContentPane(), "Diff Object Type");
		VDiff_Schema_Result r = TablesTest.waitFor(VDiff_Schema_Result.class, "Schema Diff Results");
		assertTrue(r.summary_ta.getText().contains("The number of modified views = 1"), r.summary_ta.getText());
		assertEquals(List.of("V1"), children(r, "VIEW", "MODIFIED"));
		assertEquals(List.of("V2", "V3"), children(r, "VIEW", "SAME"));
		assertEquals(List.of("V_NEW"), children(r, "VIEW", "NEW"));
		TablesTest.onEDT(() -> {
			// Only VIEW was compared, so the root's first child is the VIEW folder; the first
			// child under its MODIFIED node is V1.
			TreeNode modified = (TreeNode) r.tree_src.getModel().getRoot();
			modified = modified.getChildAt(0);
			for (int i = 0; i < modified.getChildCount(); i++)
				if (modified.getChildAt(i).toString().startsWith("MODIFIED"))
					r.tree_src.setSelectionPath(new TreePath(((DefaultMutableTreeNode) modified.getChildAt(i).getChildAt(0)).getPath()));
			// The third tree action opens a NotePad with a definition. The one checked has no NAME
			// column, so it is the target's V1.
			r.tree_actions[2].actionPerformed(null);
			return null;
		});
		JSqlQueryDialog notepad = TablesTest.waitFor(JSqlQueryDialog.class, "NotePad");
		String def = notepad.sql_cmd_ta.getText();
		assertTrue(def.contains("V1") && !def.contains("NAME"), def);
		TablesTest.onEDT(() -> {
			notepad.dispose();
			r.dispose();
			w.dispose();
			return null;
		});
	}

	/**
	 * The button label has three inner spaces, matched exactly after trimming. Every type is
	 * compared, so V_NEW appears only on the new side and SEQ_OLD only on the old side.
	 */
	@Test
	void wholeSchemaFindsNewAndOldObjects() throws Exception {
		Diff_Schema_Widget w = openSchemaDiff();
		TablesTest.click(w.getContentPane(), "Diff   DB");
		VDiff_Schema_Result r = TablesTest.waitFor(VDiff_Schema_Result.class, "Schema Diff Results");
		assertEquals(List.of("V_NEW"), children(r, "VIEW", "NEW"));
		assertEquals(List.of("SEQ_OLD"), children(r, "SEQUENCE", "OLD"));
		TablesTest.onEDT(() -> {
			r.dispose();
			w.dispose();
			return null;
		});
	}

	/** Selects the view in the main window's object tree. */
	static void selectView(String name) throws Exception {
		// TablesTest.child explores each lazy node before searching, so the VIEW folder and its
		// children are loaded on demand.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) JObjectBrowser.treeModel.getRoot();
		DefaultMutableTreeNode node = TablesTest.child(JObjectBrowser.treeModel, TablesTest.child(JObjectBrowser.treeModel, root, "VIEW"), name);
		TablesTest.onEDT(() -> {
			JObjectBrowser.tree.setSelectionPath(new TreePath(node.getPath()));
			return null;
		});
	}

	@Test
	void twoObjectsOfTheMainTreeInTheVisualDiff() throws Exception {
		// Connects the main window to sd-new, so both views come from SDNEW.
		assertTrue(TablesTest.onEDT(() -> {
			JObjectBrowser.tree_manager_tp.setSelectedIndex(0);
			return H2.connectForm.connect("sd-new");
		}));
		selectView("V2");
		// V2 goes to the old side first. The loop below waits until its text has arrived before V1
		// is sent, so the second menu action fills the new side of the same Visual Diff window.
		TablesTest.clickMenu(JObjectBrowser.tree.getPopupMenu(), "Visual Diff As Old");
		VDiff v = TablesTest.waitFor(VDiff.class, "Visual Diff");
		for (int i = 0; i < 100 && v.diffwidget.oldTextArea.getText().isEmpty(); i++)
			Thread.sleep(50);
		selectView("V1");
		TablesTest.clickMenu(JObjectBrowser.tree.getPopupMenu(), "Visual Diff As New");
		for (int i = 0; i < 100 && v.diffwidget.hunk == null; i++)
			Thread.sleep(50);
		assertTrue(v.diffwidget.hunk.old_original_text.contains("View V2") && v.diffwidget.hunk.new_original_text.contains("View V1"));
		// The two definitions differ in their header lines and in the NAME column, giving two
		// difference starts.
		assertEquals(2, v.diffwidget.diff_list_new.length);
		TablesTest.onEDT(() -> {
			v.dispose();
			return null;
		});
	}

	/**
	 * The migration runs from sd-old to sd-new, the reverse of the diff, so the scripts bring
	 * SDOLD up to SDNEW.
	 */
	@Test
	void migrationScriptsRunByTheDBBuilder() throws Exception {
		TablesTest.clickMainMenu("Schema Migration");
		Migrate_Schema_Widget m = TablesTest.waitFor(Migrate_Schema_Widget.class, "Migration");
		DataDiffTest.select(m.connect_list_src, "sd-old");
		DataDiffTest.select(m.connect_list_tgt, "sd-new");
		java.io.File dir = java.nio.file.Files.createTempDirectory("migration").toFile();
		// a folder that cannot be made (its parent is a file) gives no DB Builder
		java.util.concurrent.CountDownLatch generating = TablesTest.click(m.getContentPane(), "Generate Migration Scripts");
		// The chosen folder lies inside a temporary file, so it cannot be created, and no DB
		// Builder window may open.
		TablesTest.choose(new java.io.File(java.io.File.createTempFile("migration", ".txt"), "scripts"));
		TablesTest.join(generating);
		// Waits up to 20 s for the generation thread to end, so the check below sees the final
		// state rather than a window that is about to open.
		m.runningThread.join(20000);
		for (java.awt.Window w : java.awt.Window.getWindows())
			assertFalse(w instanceof Build_DB_Widget && w.isShowing());
		TablesTest.click(m.getContentPane(), "Generate Migration Scripts");
		TablesTest.choose(dir);
		Build_DB_Widget b = TablesTest.waitFor(Build_DB_Widget.class, "DB Builder");
		// The builder configuration connects as SDOLD, the schema the scripts change.
		String config = b.config_ta.getText();
		assertTrue(config.startsWith("Connect                 : User = SDOLD; Password = pw;"), config);
		// Exactly one script is written for the single new view, V_NEW.
		assertTrue(new java.io.File(dir, "View_Dir/New_View_Dir").list().length == 1);
		TablesTest.click(b.getContentPane(), "Run");
		// Polls up to 200 × 100 ms, that is 20 s, for the builder to report "Done.".
		for (int i = 0; i < 200 && !b.progress_ta.getText().contains("Done."); i++)
			Thread.sleep(100);
		assertTrue(b.progress_ta.getText().contains("Done."), b.progress_ta.getText());
		// the old schema now has the new view and no longer the dropped sequence
		assertEquals(List.of("3|"), DataDiffTest.rows("SDOLD", "SELECT * FROM V_NEW"));
		assertEquals(List.of("0|"), DataDiffTest.rows("SDOLD", "SELECT COUNT(*) FROM USER_SEQUENCES WHERE SEQUENCE_NAME = 'SEQ_OLD'"));
		// The builder also writes Log_File.txt in the working directory; it must not be empty.
		assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("Log_File.txt"))).length() > 0);
		TablesTest.onEDT(() -> {
			b.dispose();
			m.dispose();
			return null;
		});
	}

	@Test
	void dbBuilderRunsAConfiguration() throws Exception {
		// BLDUSER starts empty; everything in it comes from the configuration run below.
		StandIn.createUser("ORCL", "BLDUSER", "pw");
		java.io.File dir = java.nio.file.Files.createTempDirectory("build").toFile();
		new java.io.File(dir, "more").mkdir();
		java.nio.file.Files.write(new java.io.File(dir, "one.sql").toPath(), "CREATE TABLE B1 (ID NUMBER(4));\n".getBytes());
		java.nio.file.Files.write(new java.io.File(dir, "more/a.sql").toPath(), "INSERT INTO B1 VALUES (1);\n".getBytes());
		java.nio.file.Files.write(new java.io.File(dir, "more/b.sql").toPath(), "INSERT INTO B1 VALUES (2);\n".getBytes());
		// Configuration line numbers: 1 is the comment, 2 is blank, 3 is Connect, 4 installs
		// one.sql, 5 installs the folder (a.sql then b.sql, rows 1 and 2), 6 is the unknown
		// command, 7 gives Install_file a Dir in place of a File, and 8 runs dd. dd writes 100 ×
		// 1024 bytes and then its summary to standard error.
		java.nio.file.Files.write(new java.io.File(dir, "Configuration.txt").toPath(), ("-- build B1\n\n"
				+ "Connect : User = BLDUSER; Password = pw; Host = 127.0.0.1; Port = " + port + "; SID = ORCL;\n"
				+ "Install_file : File = ./one.sql;\nInstall_dir  : Dir  = ./more;\n"
				+ "Bogus_command : File = x;\nInstall_file : Dir = ./more;\n"
				+ "Exec_external_command : Command = dd if=/dev/zero of=/dev/stderr bs=1024 count=100;\n").getBytes());
		TablesTest.clickMainMenu("DB Builder");
		Build_DB_Widget b = TablesTest.waitFor(Build_DB_Widget.class, "DB Builder");
		// Browse opens a folder chooser; the chosen folder is the one holding Configuration.txt.
		java.util.concurrent.CountDownLatch browsed = TablesTest.click(b.getContentPane(), "Browse");
		TablesTest.choose(dir);
		TablesTest.join(browsed);
		TablesTest.click(b.getContentPane(), "Run");
		// Polls up to 200 × 100 ms, that is 20 s, for "Done.".
		for (int i = 0; i < 200 && !b.progress_ta.getText().contains("Done."); i++)
			Thread.sleep(100);
		assertEquals(List.of("1|", "2|"), DataDiffTest.rows("BLDUSER", "SELECT ID FROM B1 ORDER BY ID"));
		// dd's summary reaches the progress area, so the command's error stream was read to its
		// end.
		assertTrue(b.progress_ta.getText().contains("100+0 records out"), "a command that writes much to its error stream ends");
		String errors = b.error_report_ta.getText();
		assertTrue(errors.contains("Line 6: unknown command: Bogus_command") && errors.contains("Line 7: Install_file needs the parameter File"), errors);
		assertEquals(errors.indexOf("Line 6"), errors.lastIndexOf("Line 6"), errors); // shown once
		assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("Log_File.txt"))).contains("one.sql"));
		TablesTest.onEDT(() -> {
			b.dispose();
			return null;
		});
	}

	/**
	 * The options are stored in H2Properties and outlive the window, so the finally block resets
	 * both to 0 for the other tests.
	 */
	@Test
	void optionsDecideWhatDiffers() throws Exception {
		Diff_Schema_Widget w = openSchemaDiff();
		try {
			select(w.tree_src, "VIEW", "V3");
			TablesTest.click(w.getContentPane(), "Options");
			javax.swing.JDialog d = TablesTest.waitFor(javax.swing.JDialog.class, "Schema Diff Options");
			TablesTest.onEDT(() -> {
				for (javax.swing.JCheckBox box : DataDiffTest.all(d.getContentPane(), javax.swing.JCheckBox.class, new ArrayList<javax.swing.JCheckBox>()))
					box.setSelected(box.getText().contains("Constraint") || box.getText().contains("Spaces"));
				return null;
			});
			TablesTest.answer("Schema Diff Options", javax.swing.JOptionPane.OK_OPTION);
			TablesTest.click(w.getContentPane(), "Diff Objects By Name");
			TablesTest.answer("Schema Diff", javax.swing.JOptionPane.OK_OPTION);
			assertEquals(1, H2Properties.getInt(H2Properties.SchemaDiffIgnoreSpaces));
			// Polls up to 5 s for the Options button to be enabled again before reopening the
			// dialog.
			for (int i = 0; i < 100 && !w.OptionsButton.isEnabled(); i++)
				Thread.sleep(50);
			TablesTest.click(w.getContentPane(), "Options");
			javax.swing.JDialog d2 = TablesTest.waitFor(javax.swing.JDialog.class, "Schema Diff Options");
			TablesTest.onEDT(() -> {
				// Second pass turns Case on as well. V3's 'a' against 'A' now differs, so a Visual
				// Diff opens with both its case and space boxes set from the options.
				for (javax.swing.JCheckBox box : DataDiffTest.all(d2.getContentPane(), javax.swing.JCheckBox.class, new ArrayList<javax.swing.JCheckBox>()))
					if (box.getText().contains("Case"))
						box.setSelected(true);
				return null;
			});
			TablesTest.answer("Schema Diff Options", javax.swing.JOptionPane.OK_OPTION);
			TablesTest.click(w.getContentPane(), "Diff Objects By Name");
			VDiff v = TablesTest.waitFor(VDiff.class, "Visual Diff");
			for (int i = 0; i < 200 && null == v.diffwidget.hunk; i++)
				Thread.sleep(50); // the window shows before its options are set and its texts compared
			assertTrue(v.case_box.isSelected() && v.space_box.isSelected());
			TablesTest.onEDT(() -> {
				v.dispose();
				return null;
			});
		} finally {
			H2Properties.setInt(H2Properties.SchemaDiffCaseSenstive, 0);
			H2Properties.setInt(H2Properties.SchemaDiffIgnoreSpaces, 0);
			TablesTest.onEDT(() -> {
				w.dispose();
				return null;
			});
		}
	}

	@Test
	void visualDiffLinesUpTheTextsAndHonoursItsOptions() throws Exception {
		DiffWidget w = new DiffWidget("old", "new");
		w.oldTextArea.setText("a\nB\nc\nd\n");
		w.newTextArea.setText("a\nb\nx\nc\n");
		w.do_diff_text();
		assertEquals("a\nB\n\nc\nd\n", w.oldTextArea.getText());
		assertEquals("a\nb\nx\nc\n\n", w.newTextArea.getText());
		assertArrayEquals(new int[] { 2, 5 }, w.diff_list_new);
		assertEquals(List.of(2, 4), w.hunk.list_old_original);
		assertEquals(List.of(2, 5), w.hunk.list_new_original);
		// goto_diff(false) steps forward through 2 and 5 and wraps to 2; goto_diff(true) from 2
		// wraps backward to 5.
		assertEquals(2, w.goto_diff(false));
		assertEquals(5, w.goto_diff(false));
		assertEquals(2, w.goto_diff(false));
		assertEquals(5, w.goto_diff(true));
		// compared again from the original texts, ignoring case and spaces
		w.setCaseSensitive(false);
		w.setIgnoreWhiteSpace(true);
		// "b " differs from B only in case and a trailing space, and the text lacks a final
		// newline. With case ignored and white space ignored nothing differs, and the old area is
		// restored to its unpadded original text.
		w.newTextArea.setText("a\nb \nc\nd");
		w.do_diff_text();
		assertEquals(0, w.diff_list_new.length);
		assertEquals("a\nB\nc\nd\n", w.oldTextArea.getText());
	}

	@Test
	void modifiedViewWithANameInItsHeaderWordsIsCompared() throws Exception {
		// "create or replace view place": the name is first found inside "replace", and the text holds a later "create"
		DataDiffTest.runScript("SDNEW", "CREATE VIEW PLACE AS SELECT 'create' AS X FROM DUAL\n/\n");
		DataDiffTest.runScript("SDOLD", "CREATE VIEW PLACE AS SELECT 'create it' AS X FROM DUAL\n/\n");
		Diff_Schema_Widget w = openSchemaDiff();
		select(w.tree_src, "VIEW");
		select(w.tree_tgt, "VIEW");
		TablesTest.click(w.getContentPane(), "Diff Object Type");
		VDiff_Schema_Result r = TablesTest.waitFor(VDiff_Schema_Result.class, "Schema Diff Results");
		// Both V1 and PLACE are modified, listed in that order.
		assertEquals(List.of("V1", "PLACE"), children(r, "VIEW", "MODIFIED"));
		TablesTest.onEDT(() -> {
			r.dispose();
			w.dispose();
			return null;
		});
	}
}
