/*
 * Checks schema extraction to files, writing selected definitions to one file, the Build SQL menu
 * scripts, the table statistics view, and the sequence and synonym definition builders, all for
 * user EXAPP. The schema is created once through FilesToolsTest.start: two tables joined by
 * EX_EMP_FK, a view, a sequence EX_SEQ starting at 10 and stepping by 5, and a synonym.
 * Menu-driven tests click through FilesToolsTest and poll with its waitFor, because the work
 * finishes after the click returns. Tests that call extract_sequence_def or extract_synonym_def
 * directly drop the objects they add in finally, leaving the starting schema for the other tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Schema extraction, definitions to files, and the Build SQL menus, against the stand-in. */
public class ExtractTest {
	/**
	 * The owner whose schema is created at startup and passed to the extract_*_def calls.
	 */
	static final String USER = "EXAPP";

	@BeforeAll
	static void startProgram() throws Exception {
		FilesToolsTest.start(USER, "CREATE TABLE EX_DEPT (DEPTNO NUMBER(4) CONSTRAINT EX_DEPT_PK PRIMARY KEY, DNAME VARCHAR2(30))",
				"CREATE TABLE EX_EMP (EMPNO NUMBER(6) PRIMARY KEY, DEPTNO NUMBER(4) CONSTRAINT EX_EMP_FK REFERENCES EX_DEPT(DEPTNO))",
				"CREATE VIEW EX_V AS SELECT DNAME FROM EX_DEPT",
				"CREATE SEQUENCE EX_SEQ START WITH 10 INCREMENT BY 5",
				"CREATE SYNONYM EX_SYN FOR EX_DEPT");
	}

	static String read(File file) throws Exception {
		// Reads the whole file with the platform charset, so the texts compare as written.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	void extractsWholeSchemaOneFilePerObjectAndOnePerType() throws Exception {
		final File dir = Files.createTempDirectory("extract").toFile();
		FilesToolsTest.clickMenu("Tools", "Schema Extractor");
		// A one-element array lets the polling lambda hand back the window it found.
		final ExtractSchema[] window = new ExtractSchema[1];
		FilesToolsTest.waitFor("the extractor opens", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof ExtractSchema && w.isShowing())
					window[0] = (ExtractSchema) w;
			return window[0] != null;
		});
		TablesTest.onEDT(() -> {
			// The first text field takes the output directory, and Extract is clicked on the event
			// thread.
			FilesToolsTest.find(window[0], JTextField.class).setText(dir.getPath());
			for (JButton b : FilesToolsTest.buttons(window[0]))
				if (b.getText().equals("Extract"))
					b.doClick();
			return null;
		});
		// Extraction runs after the click returns, so the test waits for the finish line in the
		// results log.
		FilesToolsTest.waitFor("the extraction ends",
				() -> window[0].resultsDlg.result_ta.getText().contains("Schema extraction finished."));
		String log = window[0].resultsDlg.result_ta.getText();
		// The log reports a count for each object type along with the subdirectory its files went
		// to.
		assertTrue(log.contains("View : 1 extracted to " + dir.getPath() + File.separator + "View_Dir"), log);

		// Each object gets its own file under <Type>_Dir. <Type>_Def.sql holds every object of
		// that type, so with one view the two files are the same.
		String view = read(new File(dir, "View_Dir/EX_V.sql"));
		assertTrue(view.startsWith("CREATE OR REPLACE View EX_V\nAS\n"), view);
		assertTrue(view.contains("EX_DEPT"), view);
		assertEquals(view, read(new File(dir, "View_Def.sql")));
		// " +" allows any padding between the name and the clauses, which depends on the sequence
		// names in the schema.
		assertTrue(read(new File(dir, "Sequence_Dir/EX_SEQ.sql")).matches("create sequence EX_SEQ +increment by 5 +start with 10 ;\\s*"));
		assertEquals("CREATE SYNONYM EX_SYN FOR EX_DEPT ;\n\n", read(new File(dir, "Synonym_Def.sql")));
		window[0].dispose();
	}

	@Test
	void selectedObjectsDefinitionsGoToOneFile() throws Exception {
		File file = new File(Files.createTempDirectory("defs").toFile(), "defs.sql");
		FilesToolsTest.selectObjects("VIEW", "EX_V");
		FilesToolsTest.clickMenu("Object Info & Maint.", "Definition To File");
		FilesToolsTest.answerChooser(file);
		// The file exists before it is written, so the test waits until it has content.
		FilesToolsTest.waitFor("the file is written", () -> file.length() > 0);
		String text = read(file);
		assertTrue(text.contains("EX_V"), text);
		assertTrue(text.contains("EX_DEPT"), text);
	}

	@Test
	void buildSqlMenuWritesDropRenameAndDeleteScripts() throws Exception {
		FilesToolsTest.selectObjects("TABLE", "EX_DEPT", "EX_EMP");
		StringBuilder script = new StringBuilder();
		for (String item : new String[] { "Delete Table", "Rename Table", "Disable Foreign Key" }) {
			TablesTest.onEDT(() -> {
				// The script area is cleared before each item, so the wait for EX_EMP only sees
				// the script that item just built.
				H2.scriptWindow.sql_cmd_ta.setText("");
				return null;
			});
			FilesToolsTest.clickMenu("Build SQL", item);
			FilesToolsTest.waitFor(item, () -> H2.scriptWindow.sql_cmd_ta.getText().contains("EX_EMP"));
			script.append(H2.scriptWindow.sql_cmd_ta.getText());
		}
		// Each selected table gets one DELETE, each ended by a "/ " line.
		assertTrue(script.indexOf("DELETE FROM EX_DEPT\n/ \nDELETE FROM EX_EMP\n/ \n") >= 0, script.toString());
		// The rename script carries New_Table_Name as the name to edit.
		assertTrue(script.indexOf("ALTER  TABLE EX_DEPT\nRENAME TO    New_Table_Name \n/ \n") >= 0, script.toString());
		// The foreign key is disabled by name, inside an EXECUTE IMMEDIATE block.
		assertTrue(script.indexOf("EX_EMP_FK") >= 0 && script.indexOf("EXECUTE IMMEDIATE") >= 0, script.toString());

		TablesTest.onEDT(() -> {
			H2.infoWindow.sql_cmd_ta.setText("");
			return null;
		});
		FilesToolsTest.clickMenu("Object Info & Maint.", "Show Table Statistics");
		FilesToolsTest.waitFor("statistics", () -> H2.infoWindow.sql_cmd_ta.getText().contains("CLUSTERING_FACTOR"));
		String stats = H2.infoWindow.sql_cmd_ta.getText();
		assertTrue(stats.contains("NUM_DISTINCT") && stats.contains("CLUSTERING_FACTOR"), stats);
	}

	@Test
	void buildSql2ActionBuildsIntoSqlNotePad() throws Exception {
		FilesToolsTest.selectObjects("TABLE", "EX_EMP");
		TablesTest.onEDT(() -> {
			// The Drop action is built directly on the object browser and run on the event thread.
			new BuildSQLCommon.Action(H2.objectBrowser, BuildSQLCommon.Type.Drop).actionPerformed(null);
			return null;
		});
		JSqlQueryDialog notepad = null;
		// The windows are scanned once, right after the action has returned on the event thread.
		for (Window w : Window.getWindows())
			if (w instanceof JSqlQueryDialog && w.isShowing() && ((JSqlQueryDialog) w).sql_cmd_ta.getText().contains("DROP TABLE"))
				notepad = (JSqlQueryDialog) w;
		assertNotNull(notepad);
		assertTrue(notepad.sql_cmd_ta.getText().contains("EX_EMP"), notepad.sql_cmd_ta.getText());
		notepad.dispose();
	}

	@Test
	void sequencePaddedBesideALongSequenceName() throws Exception {
		String name = "EX_SEQ_WITH_A_NAME_LONGER_THAN_SIXTY_FOUR_CHARACTERS_FOR_THE_PADDING_1";
		H2.connInfo.conn.createStatement().execute("CREATE SEQUENCE " + name + " START WITH 3 INCREMENT BY 2");
		try {
			String def = ExtractSequenceSchema.extract_sequence_def(H2.connInfo.conn, USER, "EX_SEQ");
			// The name column is one wider than the longest sequence name. EX_SEQ's 6 characters
			// plus name.length() − 5 spaces fill name.length() + 1 columns before " increment by".
			assertTrue(def.startsWith("create sequence EX_SEQ" + " ".repeat(name.length() - 5) + " increment by 5  start with "), def);
		} finally {
			// The long sequence is dropped even on failure, so other tests see padding based on
			// their own names.
			H2.connInfo.conn.createStatement().execute("DROP SEQUENCE " + name);
		}
	}

	@Test
	void synonymForAnotherOwnersTableNamesThatOwner() throws Exception {
		StandIn.createUser("ORCL", "EXOTHER", "pw", "CREATE TABLE EX_T (X INT)");
		H2.connInfo.conn.createStatement().execute("CREATE SYNONYM EX_OSYN FOR EXOTHER.EX_T");
		try {
			// A synonym for another owner's table carries that owner's prefix, and one for EXAPP's
			// own table does not.
			assertEquals("CREATE SYNONYM EX_OSYN FOR EXOTHER.EX_T ;\n\n", ExtractSynonymSchema.extract_synonym_def(H2.connInfo.conn, USER, "EX_OSYN"));
			assertEquals("CREATE SYNONYM EX_SYN FOR EX_DEPT ;\n\n", ExtractSynonymSchema.extract_synonym_def(H2.connInfo.conn, USER, "EX_SYN"));
		} finally {
			H2.connInfo.conn.createStatement().execute("DROP SYNONYM EX_OSYN");
		}
	}
}
