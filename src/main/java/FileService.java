/*
 * Reads the selection of an object tree and opens the selected object's definition in a new SQL
 * notepad dialog.
 */
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class FileService extends FileServiceCommon {
    static String get_user_from_tree(JTree tree) {
        TreePath pathes[] = tree.getSelectionPaths();

        if ((pathes != null) && (pathes.length > 0)) {
            int count = pathes[0].getPathCount();

            // The first selected path needs at least two components. Its trimmed root component is
            // taken as the user, so selecting the root alone gives null.
            if (count >= 2) {
                return pathes[0].getPathComponent(0).toString().trim();
            }
        }

        return null;
    }

    static void open_selected_object_def_to_sqlnotepad(JTree tree, ConnectInfo conn_info) {
        String user_name = get_user_from_tree(tree);
        String object_type = get_selected_object_type(tree);
        String object_name = get_selected_object_name(tree);

        if (object_name == null) {
            return;
        }

        // get object definition
        String object_def = SQLUtil.get_object_def_string(conn_info, user_name, object_name, object_type);

        if (object_def == null) {
            return;
        }

        // create new SQLDialog
        JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, conn_info);
        sql_dialog.setVisible(true);
        // display object definition in SQL Notepad
        sql_dialog.sql_cmd_ta.setText(object_def);
        // Moves the caret to the start so the definition shows from its first line.
        sql_dialog.sql_cmd_ta.setCaretPosition(0);
    }
}
