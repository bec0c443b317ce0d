/*
 * Builds column listings and shows them in a new SQL notepad. actionPerformed takes the names
 * either from a text area's highlight or from the tree selection, and picks a connection. For each
 * name it splits owner and table and appends get_column_list's text block to the notepad editor.
 * get_column_list queries with bound parameters, formats each type and pads names so the types
 * line up.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Lists the columns (name, type, length, precision, scale, null-ness) of the table or view
 * highlighted in a text area, or of the objects selected in the object tree, ordered by column ID
 * or by column name, in a SQL notepad.
 */
public class ShowColumnAction extends AbstractAction {
    /**
     * Any order other than ORDER_BY_NAME sorts by column_id.
     */
    static final int ORDER_BY_ID = 1;
    static final int ORDER_BY_NAME = 2;

    private final H2TextArea textArea;
    private final int order;

    public ShowColumnAction(H2TextArea textArea, int order) {
        this.textArea = textArea;
        this.order = order;
    }

    /** Acts on the objects selected in the object tree. */
    public ShowColumnAction(int order) {
        this(null, order);
    }

    public void actionPerformed(ActionEvent e) {
        // The text area's own connection wins; otherwise the main H2.connInfo is used.
        ConnectInfo conn_info = (textArea != null && textArea.getConnectInfo() != null) ? textArea.getConnectInfo() : H2.connInfo;
        String[] names;
        if (textArea != null) {
            String name = Utility_Main.get_hi_lighted_obj_name(textArea);
            if (name == null) {
                new JDialogInfo("Show Columns Failed", "You need to hi-light a table or view name.");
                return;
            }
            names = new String[] { name };
        } else {
            names = H2.objectBrowser.get_selected_object_names();
            if (names == null || names.length == 0) {
                new JDialogInfo("Show Columns Failed", "You need to select a table or view.");
                return;
            }
        }
        if (conn_info == null)
            return;
        // With ownConnection true, the notepad copies conn_info's connection and closes that copy
        // with its window.
        final JSqlQueryDialog dialog = new JSqlQueryDialog(true, conn_info);
        for (int i = 0; i < names.length; i++) {
            String owner, table;
            if (textArea != null) {
                owner = Utility_Main.get_user_name_from_obj_name(names[i]);
                int pos = names[i].indexOf('.');
                // A name without a dot, or with one at index 0, is used whole as the table.
                table = pos > 0 ? names[i].substring(pos + 1) : names[i];
            } else {
                owner = H2.get_user_name_from_object_list(i, names);
                table = H2.get_object_name_from_object_list(i, names);
            }
            dialog.sql_cmd_ta.append(get_column_list(conn_info, owner, table, order));
        }
        dialog.sql_cmd_ta.setCaretPosition(0);
        dialog.setVisible(true);
    }

    /**
     * The columns of owner.table as aligned lines: name, type with length or precision and scale,
     * and NOT NULL where the column takes no nulls.
     */
    static String get_column_list(ConnectInfo conn_info, String owner, String table, int order) {
        // order only picks one of two fixed column names, while owner and table are bound as
        // parameters.
        String sql = "select column_name, data_type, data_length, data_precision, data_scale, nullable"
                + " from ##H2DB_ALL_tab_columns where owner = ? and table_name = ? order by "
                + (order == ORDER_BY_NAME ? "column_name" : "column_id");
        StringBuilder buffer = new StringBuilder();
        java.sql.PreparedStatement stmt = null;
        try {
            stmt = conn_info.conn.prepareStatement(sql);
            // Both names are bound upper-cased, so "scott" and "emp" match SCOTT and EMP.
            stmt.setString(1, owner.toUpperCase());
            stmt.setString(2, table.toUpperCase());
            java.sql.ResultSet rset = stmt.executeQuery();
            java.util.Vector<String> names = new java.util.Vector<String>();
            java.util.Vector<String> types = new java.util.Vector<String>();
            while (rset.next()) {
                String type = rset.getString(2);
                int length = rset.getInt(3), precision = rset.getInt(4);
                // wasNull refers to precision, so a NULL precision (read as 0) differs from a real
                // one.
                boolean has_precision = !rset.wasNull();
                int scale = rset.getInt(5);
                // For example, NUMBER with precision 10 and scale 2 gives NUMBER(10,2), scale 0
                // gives NUMBER(10), and VARCHAR2 of length 30 gives VARCHAR2(30).
                if (has_precision && type.equalsIgnoreCase("NUMBER"))
                    type += "(" + precision + (scale == 0 ? "" : "," + scale) + ")";
                else if (type.toUpperCase().indexOf("CHAR") >= 0)
                    type += "(" + length + ")";
                names.add(rset.getString(1));
                // names and types grow together, so index i pairs them.
                types.add(type + ("N".equals(rset.getString(6)) ? " NOT NULL" : ""));
            }
            stmt.close();
            buffer.append(owner.toUpperCase()).append('.').append(table.toUpperCase()).append(H2.newLine);
            if (names.isEmpty())
                buffer.append("    (no columns: the table or view is not found)").append(H2.newLine);
            names = H2.alignTextByPaddingTrailingSpaces(names, 2);
            for (int i = 0; i < names.size(); i++)
                buffer.append("    ").append(names.get(i)).append(types.get(i)).append(H2.newLine);
        } catch (java.sql.SQLException ex) {
            // The error text is returned as output, so actionPerformed goes on with the next name.
            buffer.append(ex.getMessage()).append(H2.newLine);
        } finally {
            if (stmt != null)
                try { stmt.close(); } catch (java.sql.SQLException ignore) { }
        }
        // The trailing blank line separates one table's block from the next.
        return buffer.append(H2.newLine).toString();
    }
}
