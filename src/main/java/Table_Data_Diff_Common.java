import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Table Data Diff Manager's work: the "_src" side is the old data (Target:Old) and the "_tgt"
 * side the new data (Source:New). Each comparison shows the rows the new side adds, changes or
 * removes and builds the SQL that brings the old side up to date; the report writes one file per
 * table. A failure sets diff_error_msg and throws, and the subclass shows the message.
 */
public abstract class Table_Data_Diff_Common extends H2FrameTransient implements JHistoryComboBoxListener {
    JHistoryComboBox text_field_src, text_field_tgt;
    JTree tree_src, tree_tgt;
    ConnectInfo conn_info_src, conn_info_tgt;

    JButton DiffObjectByNameButton = new JButton("Diff By Name", Image_Font.DiffIcon);
    JButton DiffObjectButton = new JButton("Diff By Order", Image_Font.DiffIcon);
    JButton DiffTypeButton = new JButton("Diff By SQL", Image_Font.SelectIcon);
    JButton DiffDBButton = new JButton("Diff Report", Image_Font.DiffDBIcon);
    JButton OptionsButton = new JButton("Options", Image_Font.OptionsIcon);
    JButton CancelButton = new JButton("Cancel", Image_Font.CancelExecutionIcon);

    String diff_error_msg = "";

    public Table_Data_Diff_Common(String title) {
        super(title);
        setIconImage(Image_Font.DiffDBIcon.getImage());
    }

    public abstract void build_tree_src();

    public abstract void build_tree_tgt();

    public abstract boolean initDatabases();

    /** F4 opens the selected object's definition in a SQL notepad. */
    public void registerObjectTreeHotKeys(final JTree tree, final ConnectInfo conn_info) {
        tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "tree_Show_ObjDefNotePadAction");
        tree.getActionMap().put("tree_Show_ObjDefNotePadAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                FileService.open_selected_object_def_to_sqlnotepad(tree, conn_info);
            }
        });
    }

    /** The table names selected in the tree, in selection order; all tables when only the TABLE folder is. */
    List<String> get_selected_tables(JTree tree, boolean folder_means_all) {
        List<String> names = new ArrayList<String>();
        TreePath[] paths = (tree == null) ? null : tree.getSelectionPaths();
        if (paths == null)
            return names;
        for (TreePath path : paths) {
            if (path.getPathCount() >= 3) {
                names.add(path.getPathComponent(2).toString());
            } else if (path.getPathCount() == 2 && folder_means_all) {
                tree.expandPath(path); // lists the folder's tables when it was never opened
                TreeNode folder = (TreeNode) path.getLastPathComponent();
                for (int i = 0; i < folder.getChildCount(); i++)
                    names.add(folder.getChildAt(i).toString());
            }
        }
        return names;
    }

    void fail(String msg) throws Exception {
        diff_error_msg = msg;
        throw new Exception(msg);
    }

    void check_ready() throws Exception {
        if (conn_info_src == null || conn_info_tgt == null || tree_src == null || tree_tgt == null)
            fail("You need to select the Target:Old and the Source:New DB connections and users.");
        if (!initDatabases())
            fail("Failed to initialize the databases.");
    }

    static String select_all(ConnectInfo conn_info, String table) {
        return "SELECT * FROM " + conn_info.user_name.toUpperCase() + "." + table;
    }

    /** Compares each table selected in the old tree with the table of the same name in the new schema. */
    public void do_diff_data_by_name() throws Exception {
        List<String> names = get_selected_tables(tree_src, false);
        if (names.isEmpty())
            fail("You need to select table names in the Target:Old tree.");
        check_ready();
        for (String name : names) {
            if (Thread.currentThread().isInterrupted())
                return;
            getProgressBar().setString("Comparing " + name);
            new Table_Diff_Data_Object(name, select_all(conn_info_tgt, name), select_all(conn_info_src, name),
                    conn_info_tgt, conn_info_src, true);
        }
    }

    /** Compares the i-th table selected in the old tree with the i-th selected in the new tree. */
    public void do_diff_data_by_order() throws Exception {
        List<String> old_names = get_selected_tables(tree_src, false);
        List<String> new_names = get_selected_tables(tree_tgt, false);
        if (old_names.isEmpty() || old_names.size() != new_names.size())
            fail("You need to select the same number of table names in both trees.");
        check_ready();
        for (int i = 0; i < old_names.size(); i++) {
            if (Thread.currentThread().isInterrupted())
                return;
            getProgressBar().setString("Comparing " + new_names.get(i) + " with " + old_names.get(i));
            new Table_Diff_Data_Object(new_names.get(i), select_all(conn_info_tgt, new_names.get(i)),
                    select_all(conn_info_src, old_names.get(i)), conn_info_tgt, conn_info_src, true);
        }
    }

    /** Runs a query entered by the user on both sides and compares the rows. */
    public void do_diff_data_by_sql() throws Exception {
        List<String> names = get_selected_tables(tree_tgt, false);
        Input_Dialog dialog = new Input_Dialog(getTitle(), "The query runs on both connections.", "Enter the data query SQL:");
        if (!names.isEmpty())
            dialog.setText("SELECT * FROM " + names.get(0));
        dialog.showDialog();
        if (dialog.buttonHit != 0 || H2.isNullOrEmpty(dialog.getText()))
            return;
        check_ready();
        do_diff_data_by_sql(dialog.getText().trim());
    }

    void do_diff_data_by_sql(String sql) {
        String table = DataDiffDlgCommon.guess_table_name(sql);
        if (table != null && table.indexOf('.') >= 0)
            table = table.substring(table.lastIndexOf('.') + 1);
        new Table_Diff_Data_Object(table, sql, conn_info_tgt, conn_info_src, true,
                OptionsDlg.do_new_records, OptionsDlg.do_mod_records, OptionsDlg.do_del_records);
    }

    /** Writes a data diff report file for each table selected in the old tree (all tables for the folder). */
    public void gen_diff_report() throws Exception {
        List<String> names = get_selected_tables(tree_src, true);
        if (names.isEmpty())
            fail("You need to select table names (or the TABLE folder) in the Target:Old tree.");
        String dir = FileService.select_dirpath("Select a directory for the table data diff reports");
        if (dir == null)
            return;
        check_ready();
        gen_diff_report(dir, names);
    }

    void gen_diff_report(String dir, List<String> names) {
        StringBuilder summary = new StringBuilder();
        getProgressBar().setMaximum(names.size());
        int n = 0;
        for (String name : names) {
            if (Thread.currentThread().isInterrupted()) {
                summary.append("Cancelled.\n");
                break;
            }
            getProgressBar().setValue(++n);
            getProgressBar().setString("Comparing " + name);
            Table_Diff_Data_Object_Rpt rpt = new Table_Diff_Data_Object_Rpt(dir, name, conn_info_src, conn_info_tgt,
                    OptionsDlg.do_new_records, OptionsDlg.do_mod_records, OptionsDlg.do_del_records);
            if (rpt.error_message_string != null)
                summary.append(name).append(": failed ").append(rpt.error_message_string).append("\n");
            else
                summary.append(name).append(": new ").append(rpt.new_count).append(", modified ")
                        .append(rpt.mod_count).append(", deleted ").append(rpt.del_count).append("\n");
        }
        FileService.save_to_file(new File(dir, "TABLE_DATA_DIFF_SUMMARY.txt").getPath(), summary.toString());
        new JDialogInfo(getTitle(), "Reports written to " + dir + "\n\n" + summary, 1);
    }
}
