import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

/**
 * Editor window that browses database objects and wires its menu and popup actions to the main
 * editor (textArea), the results area (textArea2) and the object tree.
 */
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener,
        BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {

    public void show_hi_lighted_obj_def(final H2TextArea srcTextArea) {
        // construct() runs on the worker's own thread once start() is called, so the definition
        // lookup does not block the caller. The busy flag is set before the lookup and cleared
        // after it.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(textArea2, true);
                show_hi_lighted_obj_def_thread(srcTextArea);
                Utility_Main.set_progress_textarea_busy(textArea2, false);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Prints the definition of the object highlighted in srcTextArea into textArea2 under the main
     * connection. Nothing happens when no name is highlighted.
     */
    public void show_hi_lighted_obj_def_thread(H2TextArea srcTextArea) {
        String obj_name = Utility_Main.get_hi_lighted_obj_name(srcTextArea);
        if (obj_name == null) {
            return;
        }

        // The timing covers only the definition lookup and the append, not the focus change.
        long from_time = System.currentTimeMillis();
        String user = Utility_Main.get_user_name_from_obj_name(obj_name);
        String sql_cmd_str = SQLUtil.get_object_def_string2(H2.connInfo, textArea2, user, obj_name);
        // A null definition becomes an empty string, so the append adds nothing.
        if (sql_cmd_str == null) {
            sql_cmd_str = "";
        }
        textArea2.grabFocus();
        // Begin and End bracket the append. Keep them paired around any new output.
        textArea2.selectAndScrollToTopOfViewBegin();
        textArea2.append(sql_cmd_str);
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        textArea2.selectAndScrollToTopOfViewEnd();
    }

    static void show_hi_lighted_obj_def(final H2TextArea source_ta,
                                        final H2TextArea output_ta) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(output_ta, true);
                show_hi_lighted_obj_def_thread(source_ta, output_ta);
                Utility_Main.set_progress_textarea_busy(output_ta, false);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Unlike the other variants, this one falls back to the first object named in the tree when
     * nothing is selected. It only shows a dialog when both are empty.
     */
    static void show_hi_lighted_obj_def_thread(H2TextArea source_ta, H2TextArea output_ta) {
        String obj_name = source_ta.getSelectedText();
        if (obj_name == null || obj_name.length() == 0) {
            obj_name = Utility_Main.get_first_object_name_from_tree(tree);
            if (H2.isNullOrEmpty(obj_name)) {
                new JDialogInfo("Show Object Definition Failed", "You need to highlight an object name.");
                return;
            }
        }

        // Trim before splitting, so surrounding spaces do not become part of the user or the name.
        obj_name = obj_name.trim();
        String user;
        // Split on the first dot only. "HR.EMPLOYEES" gives user "HR" and name "EMPLOYEES", and
        // "A.B.C" gives user "A" and name "B.C". With no dot, the connection's user is used.
        int pos = obj_name.indexOf(".");
        if (pos == -1) {
            user = H2.connInfo.user_name;
        } else {
            user = obj_name.substring(0, pos);
            obj_name = obj_name.substring(pos + 1);
        }

        long from_time = System.currentTimeMillis();
        String sql_cmd_str = SQLUtil.get_object_def_string2(H2.connInfo, output_ta, user, obj_name);
        if (sql_cmd_str == null) {
            sql_cmd_str = "";
        }

        // Mode 2 writes through the Begin/End bracket. Any other mode appends at the end and
        // leaves the caret where the new text starts.
        if (load_append_toggle == 2) {
            output_ta.selectAndScrollToTopOfViewBegin();
            output_ta.append(sql_cmd_str);
            long to_time = System.currentTimeMillis();
            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
            output_ta.selectAndScrollToTopOfViewEnd();
        } else {
            // The length is taken before the append, so it equals the offset of the first appended
            // character. For example, 120 existing characters puts the caret at 120.
            int insert_pos = output_ta.getText().length();
            output_ta.append(sql_cmd_str);
            long to_time = System.currentTimeMillis();
            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
            output_ta.setCaretPosition(insert_pos);
        }
    }

    static void show_hi_lighted_obj_def(final ConnectInfo conn_info,
                                        final H2TextArea source_ta,
                                        final H2TextArea output_ta) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(output_ta, true);
                show_hi_lighted_obj_def_thread(conn_info, source_ta, output_ta);
                Utility_Main.set_progress_textarea_busy(output_ta, false);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Same as the instance variant, but the lookup uses conn_info instead of the main connection.
     */
    static void show_hi_lighted_obj_def_thread(ConnectInfo conn_info,
                                               H2TextArea source_ta,
                                               H2TextArea output_ta) {
        String obj_name = Utility_Main.get_hi_lighted_obj_name(source_ta);
        if (obj_name == null) {
            return;
        }

        long from_time = System.currentTimeMillis();
        String user = Utility_Main.get_user_name_from_obj_name(obj_name);
        String sql_cmd_str = SQLUtil.get_object_def_string2(conn_info, output_ta, user, obj_name);
        if (sql_cmd_str == null) {
            sql_cmd_str = "";
        }

        output_ta.selectAndScrollToTopOfViewBegin();
        output_ta.append(sql_cmd_str);
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        output_ta.selectAndScrollToTopOfViewEnd();
    }

    // print the definition of the object highlighted in srcTextArea into textArea2.
    // Print Object Definition menu
    class textarea_ShowDefAction extends AbstractAction {
        H2TextArea srcTextArea;

        public textarea_ShowDefAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            show_hi_lighted_obj_def(srcTextArea);
        }
    }

    static void do_build_select_by_name(final H2TextArea srcTextArea, final ConnectInfo conn_info,
                                        ActionEvent ae, final int flag) {
        String object_name = null;
        String temp_str;
        // Where the name comes from depends on the event source. The firing text area's selection
        // is used for a text area. For a menu item, srcTextArea's selection is used, or the main
        // editor's when srcTextArea is null. Any other source does nothing.
        if (ae.getSource() instanceof H2TextArea) {
            object_name = ((H2TextArea) ae.getSource()).getSelectedText();
            if (H2.isNullOrEmpty(object_name)) {
                object_name = Utility_Main.get_first_object_name_from_tree(tree);
            }
        } else if (ae.getSource() instanceof JMenuItem) {
            if (null != srcTextArea)
                object_name = srcTextArea.getSelectedText();
            else
                object_name = textArea.getSelectedText();
            if (H2.isNullOrEmpty(object_name)) {
                object_name = Utility_Main.get_first_object_name_from_tree(tree);
            }
        } else {
            return;
        }
        if (H2.isNullOrEmpty(object_name)) {
            if (ExecuteFormat.ORDER_BY_COLUMN_NAME == flag) {
                temp_str = "Build Select Command Order By Column Name Failed";
            } else {
                temp_str = "Build Select Command Order By Column ID Failed";
            }

            new JDialogInfo(temp_str, "You need to highlight a table name.");
            return;
        }
        long from_time = System.currentTimeMillis();
        // Trim only after the empty check; a name of only spaces passes that check.
        object_name = object_name.trim();
        JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info);
        Object_Browser_Util.build_select_by_name(conn_info, show_dialog.sql_cmd_ta, object_name, flag);
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        // Put the caret at the start so the dialog opens at the top of the built command.
        show_dialog.sql_cmd_ta.setCaretPosition(0);
        show_dialog.setVisible(true);
    }

    // construct a select SQL command from a high lighted table name.
    class textarea_BuildSelectAction extends AbstractAction {
        H2TextArea srcTextArea;

        public textarea_BuildSelectAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            do_build_select_by_name(srcTextArea, H2.connInfo, ae, ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    class textarea_BuildSelect2Action extends AbstractAction {
        H2TextArea srcTextArea;

        public textarea_BuildSelect2Action(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            do_build_select_by_name(srcTextArea, H2.connInfo, ae, ExecuteFormat.ORDER_BY_COLUMN_ID);
        }
    }

    class textarea_DefToEditorAction extends AbstractAction {
        H2TextArea srcTextArea;

        public textarea_DefToEditorAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            // The dialog is shown before the definition is fetched. The text arrives later from
            // the worker thread, through the static two-area variant.
            JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, getRightPaneConnectInfo());
            show_dialog.setVisible(true);
            show_hi_lighted_obj_def(srcTextArea, show_dialog.sql_cmd_ta);
        }
    }

    /**
     * Replaces the whole content of source_ta with the definition of the name highlighted in it.
     */
    static void show_hi_lighted_obj_def_textarea_overwrite(final ConnectInfo conn_info, final
    H2TextArea source_ta) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(source_ta, true);
                String obj_name = Utility_Main.get_hi_lighted_obj_name(source_ta);
                if (obj_name == null) {
                    // The early return must clear the busy flag itself, or the text area would
                    // stay marked busy.
                    Utility_Main.set_progress_textarea_busy(source_ta, false);
                    return null;
                }

                long from_time = System.currentTimeMillis();
                String owner = Utility_Main.get_user_name_from_obj_name(obj_name);
                source_ta.setText(SQLUtil.get_object_def_string(conn_info, owner, obj_name));

                long to_time = System.currentTimeMillis();
                H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
                source_ta.setCaretPosition(0);
                Utility_Main.set_progress_textarea_busy(source_ta, false);
                return null;
            }
        };
        worker.start();
    }

    class textarea_DefToTextareaAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_DefToTextareaAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            // Mode 1 overwrites the source area with the definition. Any other mode sends it to
            // the main editor through the static variant, which applies its own append rules.
            if (load_append_toggle == 1) {
                show_hi_lighted_obj_def_textarea_overwrite(H2.connInfo, srcTextArea);
            } else {
                show_hi_lighted_obj_def(srcTextArea, textArea);
            }
        }
    }

    // executing the query in the SQL Command Place and print result to a file
    class textarea_Exec2FileAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            String file_name = FileService.select_filefullpath();
            if (file_name == null) {
                return;
            }

            // One scratch area receives all three outputs of the query, and its combined text is
            // what gets saved. It is never displayed.
            H2TextArea ta = new H2TextArea();
            ExecuteFormat.execProcessQuery2(H2.connInfo, textArea.getText(), ta, ta, ta);
            FileService.save_to_file(file_name, ta.getText());
        }
    }

    public void Exec2TableSchemaAction() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                TreePath[] paths = tree.getSelectionPaths();
                if (paths != null && paths.length > 0) {
                    // Tree paths run root, object type, object name, so a path shorter than 3 has
                    // no table node. Only the first path's depth and type are checked.
                    int count = paths[0].getPathCount();
                    if (count < 3) {
                        new JDialogInfo("Show Table Schema Editor Error Message",
                                "You need to select table names.");
                        return null;
                    }

                    String obj_type = paths[0].getPathComponent(1).toString();
                    // Any type label containing "TABLE" counts as a table.
                    if (obj_type.indexOf("TABLE") >= 0) {
                        for (int i = 0; i < paths.length; i++) {
                            String table_name = paths[i].getPathComponent(2).toString();
                            Table_Schema table_editor = new Table_Schema(H2.connInfo, table_name);
                            table_editor.setVisible(true);
                        }
                    } else {
                        new JDialogInfo("Show Table Schema Editor Error Message",
                                "You need to select table names.");
                    }
                } else {
                    new JDialogInfo("Show Table Schema Editor Error Message",
                            "You need to select table names.");
                }
                return null;
            }
        };
        worker.start();
    }

    class tree_Exec2TableSchemaAction extends AbstractAction {
        private boolean isTableSchema;

        public tree_Exec2TableSchemaAction(boolean flag) {
            isTableSchema = flag;
        }

        public void actionPerformed(final ActionEvent ae) {
            if (isTableSchema)
                Exec2TableSchemaAction();
            else {
                // A false flag opens the foreign key and index builder instead of the schema
                // editor.
                new H2FKeyBuilder("FKey And Index Builder");
            }
        }
    }

    class textarea_Exec2TableAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            executeToTable(H2.connInfo, textArea);
        }
    }

    public void Exec2TableAction() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                TreePath[] paths = tree.getSelectionPaths();
                if (paths != null && paths.length > 0) {
                    int i, count = paths[0].getPathCount();
                    String sql_cmd, table_name;
                    if (count < 3) {
                        new JDialogInfo("Display Table Data Editor Error Message",
                                "You need to select table names.");
                        return null;
                    }

                    String user_name = "";
                    // The schema prefix is added only when the browsed user differs from the login
                    // user. User "hr" under login "scott" gives "HR.", while the same user gives
                    // no prefix.
                    if (!H2.connInfo.user_name.equals(H2.connInfo.login_user)) {
                        user_name = H2.connInfo.user_name.toUpperCase() + ".";
                    }

                    String obj_type = paths[0].getPathComponent(1).toString();
                    if (obj_type.indexOf("TABLE") >= 0) {
                        for (i = 0; i < paths.length; i++) {
                            table_name = paths[i].getPathComponent(2).toString();
                            // ROWNUM <= 100 limits each editor to the first 100 rows.
                            sql_cmd = "SELECT * FROM " + user_name + table_name
                                    + " WHERE ROWNUM <= 100 ";
                            Table_Editor table_editor = new Table_Editor(user_name + table_name,
                                    sql_cmd, H2.connInfo);
                            table_editor.setVisible(true);
                        }
                    } else {
                        new JDialogInfo("Display Table Data Editor Error Message",
                                "You need to select table names.");
                    }
                } else {
                    new JDialogInfo("Display Table Data Editor Error Message",
                            "You need to select table names.");
                }
                return null;
            }
        };
        worker.start();
    }


    class tree_Exec2TableAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            Exec2TableAction();
        }
    }

    static public void executeToTable(ConnectInfo connectionInfo, H2TextArea srcTextArea) {
        String sql_cmd = srcTextArea.getSelectedText();
        // The selected text is preferred. Only a null selection falls back to the whole editor.
        if (sql_cmd == null) {
            sql_cmd = srcTextArea.getText();
        }

        Input_Dialog dialog = new Input_Dialog(" Execute To Table Data Editor ",
                null, "Enter the table/view name:");

        // The guessed table name is pre-filled so the user can confirm or edit it.
        String table_name = Table_Editor.guess_table_name(sql_cmd);
        dialog.setText(table_name);
        dialog.showDialog();
        // Any button other than index 0 abandons the action.
        if (dialog.buttonHit != 0)
            return;
        table_name = dialog.getText();
        if (table_name == null || table_name.length() == 0)
            return;
        // The empty-command check runs only after the name dialog has been answered.
        if (null == sql_cmd || sql_cmd.length() == 0) {
            new JDialogInfo("Execute Query and Display Table Data Editor Failed",
                    "The SQL command is empty");
            return;
        }
        table_name = table_name.trim();

        // The command is recorded in history only after both the name and the command pass their
        // checks.
        H2.queryHistory.add_sql_command(sql_cmd);
        Table_Editor table_editor = new Table_Editor(table_name, sql_cmd, connectionInfo);
        table_editor.setVisible(true);
    }

    class textarea_VerticalResultAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            textArea2.grabFocus();
            Object_Browser_Util.ShowVertResult(H2.connInfo, textArea, textArea2);
        }
    }

    static public void executeToTableFormat(ConnectInfo connectionInfo, H2TextArea srcTextArea) {
        String sql_cmd_str = srcTextArea.getSelectedText();
        // Here an empty selection, not just a null one, also falls back to the whole editor.
        if (sql_cmd_str == null || sql_cmd_str.length() == 0) {
            sql_cmd_str = srcTextArea.getText();
        }

        if (sql_cmd_str == null || sql_cmd_str.length() == 0) {
            new JDialogInfo("Show Table Results Operation Failed", "The Editor is empty.");
            return;
        }

        H2.queryHistory.add_sql_command(sql_cmd_str);
        Util_Tool.display_results_in_table_format(connectionInfo, "Table Display", sql_cmd_str);
    }

    class textarea_TableResultAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            executeToTableFormat(H2.connInfo, textArea);
        }
    }

    // save the content of main text area to a file
    class textarea_SaveAsAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            String file_name = FileService.save_to_file_from_textarea(textArea);
            if (file_name == null) {
                return;
            }

            // Storing the path on the tab lets a later Save write there without asking again.
            file_name_list.setElementAt(file_name, tab_index);
            setTitle(getTitleBase() + " | File = " + file_name_list.elementAt(tab_index));
            new JDialogInfo("Save To File Operation Information Screen", "Saving To File = "
                    + file_name + " Is Done.", 1);
        }
    }

    // save the main text area to the current tab's file, asking for a file name if it has none
    class textarea_SaveAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            String file_name;
            // A null entry means the tab has no file yet, so the user must choose one.
            if (file_name_list.elementAt(tab_index) == null) {
                String dir_path = FileService.last_dir_path;
                if ((file_name = FileService.select_filefullpath(dir_path)) == null)
                    return;
            } else {
                file_name = (String) file_name_list.elementAt(tab_index);
            }
            // The path is stored before saving, so it is kept even if the save fails. The title
            // below is also updated whatever the result.
            file_name_list.setElementAt(file_name, tab_index);

            boolean save_result = FileService.save_to_file(file_name, textArea.getText());
            if (save_result == true) {
                new JDialogInfo("Save To File Operation Information Screen", "Saving To File = "
                        + file_name + " Is Done.", 1);
            }
            setTitle(get_title_string() + " | File = " + file_name);
        }
    }

    class textarea_ReplaceAllAction extends AbstractAction {
        private H2TextArea textArea;

        public textarea_ReplaceAllAction(H2TextArea _textArea) {
            textArea = _textArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            try {
                EditorUtilCommon.replace_all_strings_from_textarea(textArea);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class ToggleLineNumbersHandler extends AbstractAction {
        H2TextArea srcTextArea;

        public ToggleLineNumbersHandler(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            srcTextArea.toggleLineNumbers();
        }
    }

    // Turn off the line numbers
    class textarea_LineOffAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            textArea.showLineNumbers(false);
        }
    }

    class OpenFileAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public OpenFileAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            FileService.open_file_to_textarea(srcTextArea);
        }
    }

    class CloseFileAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public CloseFileAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            srcTextArea.closeFile();
        }
    }

    class textarea_ToggleTreeAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            toggleObjectTree();
        }
    }

    class ToggleEditorAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            toggleEditor(tab_index);
        }
    }

    class ToggleResultsAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            toggleResults(tab_index);
        }
    }

    // Print Object Definition menu
    // print the object definition in textArea2.
    class textarea2_ShowDefAction extends AbstractAction {
        /**
         * The main editor's selection is cleared before the definition highlighted in textArea2 is
         * looked up.
         */
        public void actionPerformed(final ActionEvent ae) {
            textArea.setSelectionStart(-1);
            textArea.setSelectionEnd(-1);
            show_hi_lighted_obj_def(textArea2);
        }
    }

    // clear text in the textArea2.
    class textarea2_ClearAction extends AbstractAction {
        public textarea2_ClearAction() {

        }

        public void actionPerformed(final ActionEvent ae) {
            textArea2.setText("");
        }
    }

    // clear all results.
    class textarea2_ClearAllAction extends AbstractAction {
        Object_Browser objectBrowser;

        public textarea2_ClearAllAction(Object_Browser _objectBrowser) {
            objectBrowser = _objectBrowser;
        }

        public void actionPerformed(final ActionEvent ae) {
            objectBrowser.clearAllResults();
        }
    }
}
