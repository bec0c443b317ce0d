/*
 * Runs program helpers that load SQL files from its shipped folders, against a SPAPP schema
 * created once for the class. In that schema SF_EMP's foreign key column has no index, while
 * SF_BONUS's is covered by SF_BONUS_I. StandIn.connect also makes this connection H2.connInfo,
 * which the foreign key index listing reads. The tests check that the plan table set-up can run
 * twice, that the listing names only the uncovered key, that the exec templates hold their cursor
 * markers, and that the procedure installer reports the files it ran.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The plain-SQL files under sp/ run by the program's own callers on the stand-in. */
public class SpFilesTest {
	static ConnectInfo conn;

	/**
	 * Runs once for the class, so every test shares the schema, the connection and any tables an
	 * earlier test left.
	 */
	@BeforeAll
	static void connect() {
		StandIn.createUser("ORCL", "SPAPP", "pw",
				"CREATE TABLE SF_DEPT (DEPTNO NUMBER(4) CONSTRAINT SF_DEPT_PK PRIMARY KEY, DNAME VARCHAR2(30))",
				"CREATE TABLE SF_EMP (EMPNO NUMBER(6) PRIMARY KEY, DEPTNO NUMBER(4) CONSTRAINT SF_EMP_FK REFERENCES SF_DEPT(DEPTNO))",
				"CREATE TABLE SF_BONUS (EMPNO NUMBER(6) CONSTRAINT SF_BONUS_FK REFERENCES SF_EMP(EMPNO))",
				"CREATE INDEX SF_BONUS_I ON SF_BONUS (EMPNO)");
		conn = StandIn.connect("ORCL", "SPAPP", "pw");
	}

	@Test
	void explainPlanCreatesThePlanTableOnce() throws Exception {
		assertTrue(SQLUtil.check_plan_table(conn));
		// A second call with the table already present still succeeds. The query below then shows
		// that the table exists with these columns and holds no rows.
		assertTrue(SQLUtil.check_plan_table(conn));
		ResultSet rs = conn.stmt.executeQuery("SELECT STATEMENT_ID, ID, PARENT_ID, POSITION, OPERATION, OPTIONS, OBJECT_NAME,"
				+ " CARDINALITY, BYTES, COST, PARTITION_START, PARTITION_STOP FROM PLAN_TABLE");
		assertFalse(rs.next());
	}

	@Test
	void missingForeignKeyIndexesAreListed() throws Exception {
		H2.connInfo = conn;
		// The listing reads H2.connInfo and shows its result later in a JSqlQueryDialog, so the
		// loop polls open windows for up to 200 × 100 ms, that is 20 s.
		DBInfo.build_missing_fkey_index();
		String text = null;
		JSqlQueryDialog dialog = null;
		for (int i = 0; i < 200 && (text == null || !text.contains("CREATE INDEX")); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JSqlQueryDialog && w.isShowing())
					text = (dialog = (JSqlQueryDialog) w).sql_cmd_ta.getText();
		}
		assertNotNull(text);
		// The suggested index is named after the constraint plus "_I". SF_BONUS is left out
		// because SF_BONUS_I already covers its key column.
		assertTrue(text.contains("CREATE INDEX SF_EMP_FK_I ON SF_EMP (DEPTNO);"), text);
		assertFalse(text.contains("SF_BONUS"), text);
		assertFalse(text.contains("Error"), text);
		boolean dropped = false;
		// The helper's work tables named H2DB_TEMP... must be gone within 50 × 100 ms, that is 5
		// s.
		for (int i = 0; i < 50 && !dropped; i++) {
			Thread.sleep(100);
			dropped = !conn.stmt.executeQuery("SELECT TABLE_NAME FROM ALL_TABLES WHERE TABLE_NAME LIKE 'H2DB_TEMP%'").next();
		}
		assertTrue(dropped);
		dialog.dispose();
	}

	@Test
	void execTemplatesWriteTheNumberedCursorMarkersExecProcMainReads() {
		for (String f : new String[] { "", "_proc", "_func" }) {
			// The three suffixes give h2db_build_exec_template.sql,
			// h2db_build_exec_proc_template.sql and h2db_build_exec_func_template.sql. Each must
			// number its cursor and REF markers with v_n.
			String text = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_build_exec" + f + "_template.sql");
			assertTrue(text.contains("'$Cursor$' || v_n") && text.contains("'    #$#REF#$#' || v_n || v_var || '#$#REF#$#' || v_n"), f);
		}
	}

	@Test
	void systemProceduresInstallFromTheShippedFolders() throws Exception {
		// run() is called directly, so the install completes on the test thread. The text area
		// argument is null, and the output area the thread uses sits in a window that is disposed
		// afterwards.
		InstallProcThread install = new InstallProcThread(conn.conn.createStatement(), (H2TextArea) null, ConnectWorker.system_proc_dir);
		install.run();
		String text = install.textAreaJ.getText();
		assertTrue(text.contains("Procedure" + java.io.File.separator + "h2db_drop_index.sql"), text);
		javax.swing.SwingUtilities.getWindowAncestor(install.textAreaJ).dispose();
	}
}
