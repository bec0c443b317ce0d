import java.awt.Cursor;

/**
 * Small helpers shared by the editor, the object browser and the table windows.
 */
public class Utility_Main {
    private Utility_Main() {
    }

    /** The owner and name of the last highlighted "OWNER.NAME" (see get_user_name_from_obj_name). */
    private static String last_owner = null, last_name = null;

    /**
     * Returns the highlighted name in ta, or the word under the caret when nothing is selected;
     * null when there is none. Quotes and a trailing ';' are dropped. Of "OWNER.NAME" the name is
     * returned, and get_user_name_from_obj_name gives the owner.
     */
    static String get_hi_lighted_obj_name(H2TextArea ta) {
        if (ta == null) {
            return null;
        }
        String name = ta.getSelectedText();
        if (name == null || name.trim().length() == 0) {
            String text = ta.getText();
            int pos = Math.min(ta.getCaretPosition(), text.length());
            int begin = pos, end = pos;
            while (begin > 0 && is_name_char(text.charAt(begin - 1))) {
                --begin;
            }
            while (end < text.length() && is_name_char(text.charAt(end))) {
                ++end;
            }
            name = text.substring(begin, end);
        }
        name = name.trim().replace("\"", "");
        if (name.endsWith(";")) {
            name = name.substring(0, name.length() - 1).trim();
        }
        int pos = name.indexOf('.');
        if (pos > 0) {
            last_owner = name.substring(0, pos);
            last_name = name = name.substring(pos + 1);
        } else {
            last_owner = last_name = null;
        }
        return name.length() == 0 ? null : name;
    }

    private static boolean is_name_char(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.';
    }

    /**
     * The owner of "OWNER.NAME" or of the name last highlighted as one, else the user of the main
     * connection.
     */
    static String get_user_name_from_obj_name(String obj_name) {
        int pos = obj_name == null ? -1 : obj_name.indexOf('.');
        if (pos > 0) {
            return obj_name.substring(0, pos);
        }
        if (obj_name != null && obj_name.equals(last_name)) {
            return last_owner;
        }
        return H2.connInfo == null ? "" : H2.connInfo.user_name;
    }

    /**
     * Marks ta busy (not-ready background, wait cursor) or ready again.
     */
    static void set_progress_textarea_busy(H2TextArea ta, boolean busy) {
        if (ta == null) {
            return;
        }
        if (busy) {
            H2UIManager.setTextAreaNotReadyBackground(ta);
            ta.setCursor(H2.waitCursor);
            ta.painter.setCursor(H2.waitCursor);
        } else {
            H2UIManager.setTextAreaReadyBackground(ta);
            ta.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            ta.painter.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        }
    }

    /**
     * Marks the object browser's tree and results pane busy or ready.
     */
    static void set_object_browser_tree_textarea_busy(boolean busy) {
        if (H2.objectBrowser == null) {
            return;
        }
        if (JObjectBrowser.tree != null) {
            JObjectBrowser.tree.setCursor(busy ? H2.waitCursor : Cursor.getDefaultCursor());
        }
        set_progress_textarea_busy(JObjectBrowser.textArea2, busy);
    }

    /**
     * The object-name condition for a filter text (see SQLUtil.build_object_filter_string);
     * " 1 = 1 " when the filter is empty, so it can always follow an "and".
     */
    static String build_object_filter_string(String filter) {
        String str = SQLUtil.build_object_filter_string(filter);
        return str == null ? " 1 = 1 " : str;
    }

    /** " | Source = … | Target = …": the two connections of a schema diff, for its title. */
    static String getDiffTitleString(Diff_Schema_Widget widget) {
        return (widget.conn_info_src == null ? "" : " | Source = " + widget.conn_info_src)
                + (widget.conn_info_tgt == null ? "" : " | Target = " + widget.conn_info_tgt);
    }

    /** "OWNER.NAME" of the first object selected in the object tree (owner/type/name), or null. */
    static String get_first_object_name_from_tree(javax.swing.JTree tree) {
        javax.swing.tree.TreePath path = tree == null ? null : tree.getSelectionPath();
        if (path == null || path.getPathCount() < 3) {
            return null;
        }
        return path.getPathComponent(0).toString().trim() + "." + path.getPathComponent(2).toString();
    }

    /** Truncate each table before its data file is imported (set by setup_import_table_data_config). */
    static boolean TRUNCATE_TABLE_BEFORE_IMPORT = false;

    /** The imports report progress every REPORT_ROW_COUNT rows. */
    static int REPORT_ROW_COUNT = 1000;

    /**
     * Asks whether the tables are truncated before the import (their foreign keys are dropped and
     * created again) and how often progress is reported. true when the user cancels.
     */
    static boolean setup_import_table_data_config() {
        javax.swing.JCheckBox truncate_box = new javax.swing.JCheckBox(
                "Truncate Tables Before Import (Foreign Keys Are Dropped And Re-created)", TRUNCATE_TABLE_BEFORE_IMPORT);
        javax.swing.JTextField count_field = new javax.swing.JTextField(String.valueOf(REPORT_ROW_COUNT));
        Object[] message = { truncate_box, "Report Progress Every N Rows:", count_field };
        int ret = javax.swing.JOptionPane.showConfirmDialog(H2Dialog.activeFrame(), message, "Import Table Data",
                javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE);
        if (ret != javax.swing.JOptionPane.OK_OPTION) {
            return true;
        }
        TRUNCATE_TABLE_BEFORE_IMPORT = truncate_box.isSelected();
        try {
            int count = Integer.parseInt(count_field.getText().trim());
            if (count > 0) {
                REPORT_ROW_COUNT = count;
            }
        } catch (NumberFormatException ex) {
            // the previous count stays
        }
        return false;
    }

    /**
     * The table a data file is imported into: its name up to the first dot, upper-cased, as
     * BulkInsertFile does ("/data/emp.dat" gives EMP).
     */
    static String get_table_name_from_file_name(String file_name) {
        String name = new java.io.File(file_name).getName();
        int pos = name.indexOf('.');
        if (pos > 0) {
            name = name.substring(0, pos);
        }
        return name.toUpperCase();
    }

    /** TRUNCATE TABLE table_name; false, after a dialog, when it fails. */
    static boolean do_truncate_table(java.sql.Statement stmt, String table_name) {
        try {
            stmt.execute("TRUNCATE TABLE " + table_name);
            return true;
        } catch (java.sql.SQLException ex) {
            new JDialogInfo("Truncate Table Failed", "TRUNCATE TABLE " + table_name + "\n" + ex.getMessage());
            return false;
        }
    }

    /** Index of name in column_name_list, ignoring case; -1 when it is not there. */
    static int get_column_header_index(String name, String[] column_name_list) {
        for (int i = 0; i < column_name_list.length; i++) {
            if (column_name_list[i] != null && column_name_list[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Help of the table data editor's popup: what the editor's buttons and popup items do. */
    static class Table_Editor_HelpAction extends javax.swing.AbstractAction {
        public Table_Editor_HelpAction() {
            super(" Help", Image_Font.HelpIcon);
        }

        public void actionPerformed(java.awt.event.ActionEvent event) {
            new JDialogInfo("Table Data Editor Help",
                    "Click a column header to sort by it (click again to reverse) and to make it the search column.\n"
                    + "Key columns are shown in red. Cells can be edited; NULL stands for a database NULL.\n"
                    + "Build Insert/Update/Delete writes SQL for the selected rows (all rows when none is selected)\n"
                    + "to the scripts window; Exec runs it row by row after a confirmation. Update needs a key.\n"
                    + "Popup: find a string (Ctrl+F), replace all, select all, clear selection, save SQL to a file,\n"
                    + "save as Excel, build SQL for chosen columns, and replace the search column with incremental values.\n"
                    + "Refresh runs the query again.",
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
