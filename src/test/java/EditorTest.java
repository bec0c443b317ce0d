/*
 * Drives the SQL editor, its results pane and related tools against user EDUSER, whose schema has
 * dept_e and emp_e joined by a foreign key, one row each, and the view emp_v. Most tests build a
 * linked editor and results pair with panes(), fire an editor action by its ActionMap key with
 * press(), and poll the results text with waitFor(), because output arrives after the action
 * returns. Other tests call tool entry points directly, and findWindow() polls for the windows
 * those tools open. The shared connection conn is opened once in setUp and stays open for every
 * test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The SQL editor's jobs, run against the Oracle stand-in behind the licence check. */
public class EditorTest {
    /**
     * The shared connection, used directly by the export, grid, find and vertical-result tests and
     * copied by panes().
     */
    static ConnectInfo conn;

    @BeforeAll
    static void setUp() {
        StandIn.createUser("EDSVC", "EDUSER", "pw",
                "create table dept_e (deptno number(4) primary key, dname varchar2(20))",
                "create table emp_e (empno number(4) primary key, ename varchar2(20), deptno number(4) references dept_e(deptno))",
                "insert into dept_e values (10, 'SALES')",
                "insert into emp_e values (7, 'KING', 10)",
                "create view emp_v as select empno, ename from emp_e");
        // The main window is created only if no earlier test class started it.
        if (H2.objectBrowser == null)
            H2.main(new String[0]);
        conn = StandIn.connect("EDSVC", "EDUSER", "pw");
    }

    /**
     * An editor and its results pane, wired as the SQL notepad wires them, on a connection of
     * their own (as a notepad's), so work left running by another test does not share it.
     */
    static H2Editor[] panes() {
        ConnectInfo own = conn.copyConnection();
        H2Editor editor = new H2Editor(H2TextArea.EditorTypeEditor, null, own);
        H2Editor results = new H2Editor(H2TextArea.EditorTypeResults, null, own);
        // The two panes are linked both ways, so output from the editor reaches the results pane
        // and the results pane knows its editor.
        editor.setResultsPane(results);
        results.setEditorPane(editor);
        // Turned on for the statistics lines the tests wait for: Rows Returned, Rows Affected and
        // Exec Time.
        results.showStatistics = true;
        return new H2Editor[] { editor, results };
    }

    static void press(JComponent c, String actionKey) {
        // The action is looked up by its ActionMap key, and a missing binding fails with the key
        // as the message. The action runs on the calling thread, with c as the event source.
        Action a = c.getActionMap().get(actionKey);
        assertNotNull(a, actionKey);
        a.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, actionKey));
    }

    static String waitFor(JEditTextArea ta, String text) throws Exception {
        // Polls for at most 300 × 50 ms = 15 s. The text is returned whether or not it was found,
        // so the caller's assertion shows what arrived.
        for (int i = 0; i < 300 && ta.getText().indexOf(text) < 0; i++)
            Thread.sleep(50);
        return ta.getText();
    }

    @Test
    void f5RunsAScriptIntoTheResultsPaneWithAlignedColumnsAndCounts() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("create table s_e (id number(5) primary key, name varchar2(20));\n"
                + "insert into s_e values (1, 'ADAMS');\n"
                + "insert into s_e values (2, 'BO');\n"
                + "update s_e set name = 'ALLEN' where id = 1;\n"
                + "delete from s_e where id = 2;\n"
                + "select id, name from s_e;\n");
        // textarea_Exec_SQLAction is the F5 key, which runs the whole script.
        press(p[0], "textarea_Exec_SQLAction");
        // (the CREATE reports "Rows Returned = 0", as Oracle's driver returns an empty result)
        String out = waitFor(p[1], "Rows Returned = 1");
        // both inserts, the update and the delete report one affected row
        assertEquals(4, out.split("Rows Affected = 1", -1).length - 1, out);
        assertTrue(out.contains("ID  NAME"), out);
        assertTrue(out.contains("1   ALLEN"), out);
        assertTrue(out.contains("Exec Time = "), out);
        assertTrue(out.contains("Rows Returned = 1"), out);
        // the script is listed first in the query history
        Thread.sleep(200);
        // Entry 0 is the most recent command, which is the whole script just run.
        assertEquals(p[0].getText(), H2.queryHistory.get_sql_command(0));
    }

    @Test
    void shortStatementsRun() throws Exception {
        H2Editor[] p = panes();
        // under ten characters (the stand-in, unlike Oracle, needs no FROM DUAL)
        p[0].setText("rollback;\nselect 1;");
        press(p[0], "textarea_Exec_SQLAction");
        assertTrue(waitFor(p[1], "Rows Returned").contains("Rows Returned = 1"), p[1].getText());
        // (rollback is sent as BEGIN rollback; END;)
        assertFalse(p[1].getText().contains("Error"), p[1].getText());
    }

    @Test
    void escapeCancelsTheRunningQueryAndTheRestOfTheScript() throws Exception {
        H2Editor[] p = panes();
        // The first query counts over two billion generated rows, so it is still running when the
        // cancel arrives. The second statement must then never be run.
        p[0].setText("select count(*) from system_range(1, 2000000000) where mod(x, 7) = 3;\nselect 'AFTER' z from dual;\n");
        press(p[0], "textarea_Exec_SQLAction");
        // Waits up to 5 s until the results pane holds a live statement, then 300 ms more so the
        // cancel hits a query that is executing.
        for (int i = 0; i < 100 && p[1].stmt == null; i++)
            Thread.sleep(50);
        Thread.sleep(300);
        press(p[0], "textarea_CancelQueryActionEscape");
        // Waits until the run has stopped and something, such as the cancel error, has been
        // written.
        for (int i = 0; i < 200 && (p[1].is_query_running || p[1].getText().length() == 0); i++)
            Thread.sleep(50);
        Thread.sleep(500);
        assertFalse(p[1].getText().contains("AFTER"), p[1].getText());
        assertTrue(p[1].getText().length() > 0);
    }

    @Test
    void shiftF5RunsIntoANewSqlNotePad() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("select dname from dept_e;");
        // The Shift+F5 action opens a new notepad. It is found by being a visible JSqlQueryDialog
        // whose text area is not empty, polled for up to 5 s.
        press(p[0], "ACTION_ExecuteToSQLNotePad");
        JSqlQueryDialog notepad = null;
        for (int i = 0; i < 100 && notepad == null; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames())
                if (f instanceof JSqlQueryDialog && f.isVisible() && ((JSqlQueryDialog) f).sql_cmd_ta.getText().length() > 0)
                    notepad = (JSqlQueryDialog) f;
        }
        assertNotNull(notepad);
        assertTrue(waitFor(notepad.sql_cmd_ta, "SALES").contains("SALES"));
        // the notepad runs on a connection of its own, closed with it
        java.sql.Connection own = notepad.getConnectInfo().conn;
        assertNotSame(conn.conn, own);
        notepad.dispose();
        // Closing may happen after dispose returns, so it is polled for up to 1 s before the
        // check.
        for (int i = 0; i < 50 && !own.isClosed(); i++)
            Thread.sleep(20);
        assertTrue(own.isClosed());
        assertFalse(conn.conn.isClosed());
    }

    @Test
    void resultsGoToADelimitedFile() throws Exception {
        File f = File.createTempFile("export", ".csv");
        // The arguments are the connection, the output file, the query, the field delimiter ","
        // and a record delimiter given as the two characters backslash and n. The text column
        // comes out quoted and the number does not.
        JDataFormatDialog.export_data_thread(conn, f.getPath(), "select deptno, dname from dept_e", ",", "\\n");
        String text = "";
        // The export runs on its own thread, so the file is read again on each pass until the row
        // shows up.
        for (int i = 0; i < 100 && !text.contains("SALES"); i++) {
            Thread.sleep(50);
            text = new String(Files.readAllBytes(f.toPath()));
        }
        assertEquals("10,\"SALES\"", text.trim());
        // the report that the file is saved
        javax.swing.JDialog done = findWindow(javax.swing.JDialog.class);
        assertNotNull(done);
        done.dispose();
    }

    @Test
    void resultsGoToAnExcelWorkbook() throws Exception {
        Vector<String> sql = new Vector<String>();
        sql.add("select deptno, dname from dept_e");
        // Runs the query into a display tab whose table object is handed to the workbook writer.
        Table_Display_Tab tab = new Table_Display_Tab(conn, sql, true);
        File dir = Files.createTempDirectory("xls").toFile();
        // The directory is passed with a trailing separator, and the workbook is written there as
        // book.xls.
        NewWorkbook.do_create_workbook_display_tab2(dir.getPath() + File.separator, "book", tab.vector_table_object);
        tab.dispose();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(dir, "book.xls")))) {
            HSSFSheet sheet = wb.getSheetAt(0);
            // Row 0 holds the column names and row 1 the data. DEPTNO is stored as a numeric cell
            // (10.0), not as text.
            assertEquals("DNAME", sheet.getRow(0).getCell(1).getStringCellValue());
            assertEquals(10.0, sheet.getRow(1).getCell(0).getNumericCellValue());
            assertEquals("SALES", sheet.getRow(1).getCell(1).getStringCellValue());
        }
    }

    /**
     * Polls for up to 5 s for a showing window of the type, and only once
     * TablesTest.modalLoopsEntered() reports true. It returns the first match, or null on timeout.
     */
    static <T> T findWindow(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && TablesTest.modalLoopsEntered())
                    return type.cast(w);
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    void ctrlShiftTShowsTheResultsInAGrid() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("select deptno, dname from dept_e");
        press(p[0], "ACTION_ExecuteToTable");
        Table_Display grid = findWindow(Table_Display.class);
        assertNotNull(grid);
        // Column 1 is DNAME.
        assertEquals("SALES", grid.table.getValueAt(0, 1));
        grid.dispose();
    }

    @Test
    void ctrlShiftEOpensTheTableDataEditorOnTheQuery() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("select * from emp_e");
        press(p[0], "textarea_ExecToTableEditorAction");
        final Input_Dialog name = findWindow(Input_Dialog.class);
        assertNotNull(name);
        // The table name is taken from the query as written, in lower case.
        assertEquals("emp_e", name.getText());
        // The dialog is modal, so its OK button is clicked later on the event thread while this
        // thread polls for the editor.
        SwingUtilities.invokeLater(() -> name.getRootPane().getDefaultButton().doClick());
        Table_Editor editor = findWindow(Table_Editor.class);
        assertNotNull(editor);
        assertEquals("KING", editor.table.getValueAt(0, 1));
        editor.dispose();
    }

    @Test
    void ctrlShiftCListsOneColumnPerLine() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("select empno, ename from emp_e");
        press(p[0], "textarea_VerticalResultAction");
        String out = waitFor(p[1], "KING");
        assertTrue(out.contains("ENAME") && out.contains("KING"), out);
    }

    @Test
    void ctrlShiftDShowsTheDefinitionOfTheHighlightedView() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("select * from emp_v");
        // Offsets 14 to 19 cover "emp_v": "select * from " is 14 characters long.
        p[0].select(14, 19);
        press(p[0], "textarea_Show_DefAction");
        String out = waitFor(p[1], "EMP_E");
        assertTrue(out.toUpperCase().contains("EMP_V") && out.toUpperCase().contains("EMP_E"), out);
    }

    @Test
    void theDefinitionOfAnOwnerQualifiedName() throws Exception {
        H2Editor[] p = panes();
        p[0].setText("select * from EDUSER.EMP_V");
        // Offsets 14 to 26 cover the 12 characters of "EDUSER.EMP_V", owner included.
        p[0].select(14, 26);
        press(p[0], "textarea_Show_DefAction");
        String out = waitFor(p[1], "EMP_E");
        assertTrue(out.toUpperCase().contains("VIEW EMP_V"), out);
    }

    @Test
    void altShiftRListsCompilationErrors() throws Exception {
        H2Editor[] p = panes();
        // Needs no statement text, and this schema gives zero rows.
        press(p[0], "ACTION_ShowError");
        assertTrue(waitFor(p[1], "Rows Returned").contains("Rows Returned = 0"));
    }

    @Test
    void textTools() throws Exception {
        // A single-pane editor with no connection, enough for the text tools.
        H2Editor ta = new H2Editor(H2TextArea.EditorTypeSinglePaneNoDB, null);
        ta.setText("select a\nfrom t\nwhere a = 'x'\n");
        // find (the string was given before), downward and upward, wrapping
        H2TextArea.last_search_str = "A";
        // With the dialog off, the search uses last_search_str directly.
        ta.m_bAlwaysShowFindDialog = false;
        ta.setCaretPosition(0);
        H2TextArea.is_last_search_upward = false;
        H2TextArea.find_hilite_string(ta);
        assertEquals(7, ta.getSelectionStart());
        H2TextArea.find_hilite_string(ta);
        assertEquals(22, ta.getSelectionStart());
        H2TextArea.is_last_search_upward = true;
        H2TextArea.find_hilite_string(ta);
        assertEquals(7, ta.getSelectionStart());
        // replace all, from Ctrl+H pressed in the text (not the text area's own delete-previous-character)
        ta.select(0, 0);
        // The key press is sent through the key bindings on the painter, so the Ctrl+H mapping
        // handles it rather than the text area's own backspace action.
        SwingUtilities.invokeLater(() -> SwingUtilities.processKeyBindings(new java.awt.event.KeyEvent(ta.painter,
                java.awt.event.KeyEvent.KEY_PRESSED, 0, java.awt.event.InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_H, '\b')));
        final JDialogWithTwoInputs replace = findWindow(JDialogWithTwoInputs.class);
        SwingUtilities.invokeAndWait(() -> {
            replace.text_field1.setText("a");
            replace.text_field2.setText("b");
            replace.getRootPane().getDefaultButton().doClick();
        });
        // the replace runs on a worker thread, which shows the text area busy (wait cursor) until it has ended
        for (int i = 0; i < 250 && ta.painter.getCursor().getType() != java.awt.Cursor.TEXT_CURSOR; i++)
            Thread.sleep(20);
        assertEquals("select b\nfrom t\nwhere b = 'x'\n", ta.getText());
        // go to line, bookmarks
        EditorUtil.go_to_line(ta, 3);
        assertEquals(16, ta.getCaretPosition());
        press(ta, "ACTION_TOGGLEBOOKMARK");
        EditorUtil.go_to_line(ta, 1);
        press(ta, "ACTION_TOGGLEBOOKMARK");
        EditorUtil.go_to_line(ta, 2);
        press(ta, "ACTION_NEXTBOOKMARK");
        assertEquals(16, ta.getCaretPosition());
        press(ta, "ACTION_NEXTBOOKMARK");
        assertEquals(0, ta.getCaretPosition());
        ta.insert("-- x\n", 9);
        assertEquals(java.util.Arrays.asList(0, 3), ta.getBookmarkedLines());
        // case
        ta.select(0, 6);
        // Only the selected first 6 characters, "select", change case.
        new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, ta).actionPerformed(null);
        assertTrue(ta.getText().startsWith("SELECT b\n-- x\n"), ta.getText());
        // prefix the lines of a selection that reaches the end of the text: every line is kept
        ta.setText("a\nb");
        ta.select(0, 3);
        // add_prefix_str waits on a modal input dialog, so it runs through TablesTest.later, and
        // the latch is joined once OK has been clicked.
        java.util.concurrent.CountDownLatch prefixed = TablesTest.later(() -> Util_Tool.add_prefix_str(ta));
        final Input_Dialog prefix = findWindow(Input_Dialog.class);
        SwingUtilities.invokeAndWait(() -> {
            prefix.setText("--");
            prefix.getRootPane().getDefaultButton().doClick();
        });
        TablesTest.join(prefixed);
        // The last line also gets a newline after its prefix.
        assertEquals("--a\n--b\n", ta.getText());
        // line numbers
        assertFalse(ta.isLineNumbersShown());
        press(ta, "textarea_LineToggleAction");
        // The toggle may not take effect at once, so it is polled for up to 1 s.
        for (int i = 0; i < 50 && !ta.isLineNumbersShown(); i++)
            Thread.sleep(20);
        assertTrue(ta.isLineNumbersShown());
        // save and open
        File f = File.createTempFile("script", ".sql");
        assertTrue(FileService.save_to_file(f.getPath(), ta.getText()));
        H2Editor other = new H2Editor(H2TextArea.EditorTypeSinglePaneNoDB, null);
        other.openFile(f.getPath());
        assertEquals(ta.getText(), other.getText());
        // Opening a file also records its path as the editor's current file.
        assertEquals(f.getPath(), other.current_file_name);
    }

    @Test
    void findDbObjectsByNameAndByDefinition() throws Exception {
        FindObjectDlg dlg = new FindObjectDlg(conn);
        // The wildcard pattern matches EMP_E and EMP_V by name but not DEPT_E.
        dlg.filterField.setText("emp*");
        dlg.startFind(false);
        for (int i = 0; i < 100 && dlg.resultList.getModel().getSize() == 0; i++)
            Thread.sleep(50);
        assertTrue(dlg.objectNames.contains("EMP_E") && dlg.objectNames.contains("EMP_V"), dlg.objectNames.toString());
        assertFalse(dlg.objectNames.contains("DEPT_E"));
        // by definition: the view's text names the table
        dlg.filterField.setText("emp_e");
        // true searches object definitions, so EMP_V is found because its text names emp_e. This
        // search is allowed up to 10 s.
        dlg.startFind(true);
        for (int i = 0; i < 200 && dlg.resultList.getModel().getSize() == 0; i++)
            Thread.sleep(50);
        assertTrue(dlg.objectNames.contains("EMP_V") && !dlg.objectNames.contains("DEPT_E"), dlg.objectNames.toString());
        dlg.dispose();
    }

    @Test
    void queryBuilderJoinsRelatedTables() throws Exception {
        H2QueryBuilder qb = new H2QueryBuilder("Query Builder", "DEPT_E");
        // DEPT_E is the table that EMP_E's foreign key references, so it is reported as the
        // parent.
        assertEquals(H2QueryBuilderCommon.RELATION_IS_PARENT, qb.find_the_relation("DEPT_E", "EMP_E"));
        qb.addTable("EMP_E");
        String sql = qb.build_sql();
        // Tables get the aliases a and b in the order they were added, joined through the foreign
        // key that was found.
        assertTrue(sql.contains("FROM DEPT_E a, EMP_E b"), sql);
        qb.dispose();
    }

    @Test
    void fkeyAndIndexBuilder() throws Exception {
        H2FKeyBuilder fb = new H2FKeyBuilder("FKey And Index Builder");
        // List selections are made on the event thread, and build_fkey_sql reads them afterwards.
        SwingUtilities.invokeAndWait(() -> {
            fb.parent.tables.setSelectedValue("DEPT_E", false);
            fb.child.tables.setSelectedValue("EMP_E", false);
            fb.parent.columns.setSelectedValue("DEPTNO", false);
            fb.child.columns.setSelectedValue("DEPTNO", false);
        });
        assertEquals("ALTER TABLE EMP_E\n  ADD CONSTRAINT FK_EMP_E_DEPT_E FOREIGN KEY ( DEPTNO )\n  REFERENCES DEPT_E ( DEPTNO )\n/\n\n",
                fb.build_fkey_sql().replace("\r", ""));
        assertTrue(fb.build_index_sql().startsWith("CREATE INDEX IX_EMP_E_DEPTNO"));
        fb.dispose();
    }

    @Test
    void f1HelpListsTheKeysOfTheFocusedEditor() {
        JSqlQueryDialog notepad = new JSqlQueryDialog(false, null);
        // F1 is bound in the notepad window's input map, so it works from any focused component in
        // the window.
        assertEquals(H2HelpCommon.HELP_KEY, notepad.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .get(javax.swing.KeyStroke.getKeyStroke("F1")));
        // The help list for the painter names each key together with its action key.
        String help = H2HelpCommon.get_key_list(notepad.sql_cmd_ta.painter);
        assertTrue(help.contains("F5") && help.contains("textarea_Exec_SQLAction"), help);
        notepad.dispose();
    }

    @Test
    void aStatementWithATrailingCommentRunsWholeAndTheNextOnesStillRun() throws Exception {
        H2Editor[] p = panes();
        // The leading spaces and the comment after the first statement must stay with that
        // statement without swallowing the next one, so exactly two results are expected.
        p[0].setText("   select 'FIRST' a from dual; -- note\nselect 'SECOND' b from dual;\n");
        press(p[0], "textarea_Exec_SQLAction");
        String out = waitFor(p[1], "SECOND");
        assertEquals(2, out.split("Rows Returned = 1", -1).length - 1, out);
        assertFalse(out.contains("Error"), out);
    }

    @Test
    void verticalResultQuotesATimeColumn() throws Exception {
        // The vertical layout puts each column name in front of its value, and the TIME value
        // appears quoted.
        String out = Object_Browser_Util.ShowVertResult(conn.conn.createStatement(), "select 1 id, time '08:30:00' starts from dual");
        assertTrue(out.contains("   STARTS = '08:30:00'"), out);
    }
}
