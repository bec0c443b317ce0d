/*
 * actionPerformed first resolves a connection and refuses to act without one. It then dispatches
 * on the action code. DML building runs on a SwingWorker because it calls database functions, and
 * it writes its result into the resolved text area. The query builder variants open an
 * H2QueryBuilder window. The foreign-key join and index builders write generated SQL into an
 * editor or the scripts window. The static helpers are also callable on their own and read the
 * current selection from the text area or the object browser at call time.
 */
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Actions shared by the editors, the object tree and the table schema editor: build UPDATE,
 * INSERT or DELETE for the highlighted table, the query builders, a SELECT joining the selected
 * tables by their foreign keys, and CREATE INDEX for the selected columns.
 */
public class CommonAction extends AbstractAction {
    /**
     * Action codes chosen in the constructor and compared in actionPerformed; values outside 1..9
     * do nothing once a connection is found.
     */
    static final int ACTION_BUILD_UPDATE = 1;
    static final int ACTION_BUILD_INSERT = 2;
    static final int ACTION_BUILD_DELETE = 3;
    static final int ACTION_QUERY_BUILDER = 4;
    static final int ACTION_BUILD_QUERY = 5;
    static final int ACTION_BUILD_SQL_BY_FKEY = 6;
    static final int ACTION_BUILD_SQL_BY_TEMP = 7;
    static final int ACTION_BUILD_INDEX = 8;
    static final int ACTION_BUILD_UNI_INDEX = 9;

    private final ConnectInfo conn_info;
    private final H2TextArea textArea;
    private final int action;
    /**
     * Window title for the query builder; only the title-and-tree constructor sets it.
     */
    private String title = null;
    /**
     * Only the table schema editor constructor sets this, so only that form can run the index
     * actions.
     */
    private Table_Schema tableSchema = null;

    public CommonAction(ConnectInfo conn_info, H2TextArea textArea, int action) {
        this.conn_info = conn_info;
        this.textArea = textArea;
        this.action = action;
    }

    public CommonAction(ConnectInfo conn_info, int action) {
        this(conn_info, (H2TextArea) null, action);
    }

    /** The tree argument only marks the object-tree form: the selection is read when it runs. */
    public CommonAction(ConnectInfo conn_info, H2TextArea textArea, int action, JTree tree) {
        this(conn_info, textArea, action);
    }

    public CommonAction(ConnectInfo conn_info, String title, int action, JTree tree) {
        this(conn_info, (H2TextArea) null, action);
        this.title = title;
    }

    /** A popup entry of the table schema editor, named name. */
    public CommonAction(ConnectInfo conn_info, String name, Table_Schema tableSchema, int action) {
        super(name);
        this.conn_info = conn_info;
        this.textArea = null;
        this.action = action;
        this.tableSchema = tableSchema;
    }

    /**
     * The text area's own connection wins, then the one given at construction, then the global
     * current connection.
     */
    private ConnectInfo getConnectInfo() {
        if (textArea != null && textArea.getConnectInfo() != null)
            return textArea.getConnectInfo();
        return conn_info != null ? conn_info : H2.connInfo;
    }

    /** The text area the action reads from and writes to: its own, or the browser's editor. */
    private H2TextArea getTextArea() {
        return textArea != null ? textArea : JObjectBrowser.textArea;
    }

    public void actionPerformed(ActionEvent e) {
        final ConnectInfo info = getConnectInfo();
        // A ConnectInfo whose conn is null counts as no connection.
        if (info == null || info.conn == null) {
            new JDialogInfo("Action Failed", "No database connection.");
            return;
        }
        if (action == ACTION_BUILD_UPDATE || action == ACTION_BUILD_INSERT || action == ACTION_BUILD_DELETE) {
            final H2TextArea ta = getTextArea();
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    build_dml(info, ta, action);
                    return null;
                }
            };
            worker.start();
        } else if (action == ACTION_QUERY_BUILDER || action == ACTION_BUILD_SQL_BY_TEMP) {
            // The template action opens the same multi-table query builder, with no table preset.
            new H2QueryBuilder(title != null ? title : H2.PRODUCT_NAME + " Oracle Query Builder", null);
        } else if (action == ACTION_BUILD_QUERY) {
            String table_name = get_selected_table_name(getTextArea());
            if (table_name == null) {
                new JDialogInfo("Single Table Query Builder Failed", "You need to select or hi-light a table or view.");
                return;
            }
            new H2QueryBuilder(H2.PRODUCT_NAME + " Single Table Query Builder", table_name);
        } else if (action == ACTION_BUILD_SQL_BY_FKEY) {
            build_sql_by_fkey(info, getTextArea());
        } else if (action == ACTION_BUILD_INDEX || action == ACTION_BUILD_UNI_INDEX) {
            build_index(action == ACTION_BUILD_UNI_INDEX);
        }
    }

    /** The table highlighted in ta, or the first object selected in the object tree. */
    static String get_selected_table_name(H2TextArea ta) {
        String name = null;
        // The highlighted name is used only when the text area has a selection; otherwise the
        // first object selected in the tree is used.
        if (ta != null && ta.getSelectedText() != null)
            name = Utility_Main.get_hi_lighted_obj_name(ta);
        if (name == null && H2.objectBrowser != null) {
            String[] names = H2.objectBrowser.get_selected_object_names();
            if (names != null && names.length > 0)
                name = H2.get_object_name_from_object_list(0, names);
        }
        return name;
    }

    /** Builds UPDATE, INSERT or DELETE for the table highlighted in ta, into ta. */
    static void build_dml(ConnectInfo info, H2TextArea ta, int action) {
        // The selected text must name the table; unlike get_selected_table_name, the object tree
        // is not consulted here.
        String table_name = ta == null ? null : ta.getSelectedText();
        if (table_name == null || table_name.trim().length() == 0) {
            new JDialogInfo("Build SQL Command Failed", "You need to hi-light a table or view name");
            return;
        }
        table_name = table_name.trim();
        String user = info.user_name;
        // An owner prefix overrides the connection's user: "SCOTT.EMP" gives user SCOTT and table
        // EMP, while a leading dot (pos 0) is kept as part of the name.
        int pos = table_name.indexOf('.');
        if (pos > 0) {
            user = table_name.substring(0, pos);
            table_name = table_name.substring(pos + 1);
        }
        user = user.toUpperCase();
        table_name = table_name.toUpperCase();
        // The owner is dropped from the statement when it equals the login user, so for login
        // SCOTT "scott.emp" becomes just EMP.
        String full_name = info.login_user.equalsIgnoreCase(user) ? table_name : user + "." + table_name;
        String sql;
        // Column lists and the primary key WHERE clause come from database functions, so the
        // output depends on those functions existing for the connection.
        if (action == ACTION_BUILD_UPDATE)
            sql = "UPDATE " + full_name + H2.newLine
                    + SQLUtil.execute_function(info, "h2db_update_nonpkey_str", user, table_name)
                    + SQLUtil.execute_function(info, "h2db_pkey_where_str3", user, table_name);
        else if (action == ACTION_BUILD_INSERT)
            sql = SQLUtil.execute_function(info, "h2db_build_insert_str", user, table_name);
        else
            sql = "DELETE FROM " + full_name + H2.newLine
                    + SQLUtil.execute_function(info, "h2db_pkey_where_str3", user, table_name);
        // The editor's content is replaced, not appended to, and the begin/end calls bracket the
        // insert so the new text is scrolled into view.
        ta.setText("");
        ta.selectAndScrollToTopOfViewBegin();
        ta.append(sql + H2.newLine + H2.newLine);
        ta.selectAndScrollToTopOfViewEnd();
        ta.grabFocus();
    }

    /**
     * A SELECT over the tables selected in the object tree (or the names highlighted in ta, one per
     * line or separated by commas), joined along the foreign keys between each table and the ones
     * before it.
     */
    static void build_sql_by_fkey(ConnectInfo info, H2TextArea ta) {
        java.util.Vector<String> tables = new java.util.Vector<String>();
        String selected = ta == null ? null : ta.getSelectedText();
        if (selected != null && selected.trim().length() > 0) {
            // Splitting on runs of commas and whitespace lets "emp, dept\nloc" yield EMP, DEPT,
            // LOC; empty pieces are skipped.
            for (String s : selected.split("[,\\s]+"))
                if (s.length() > 0)
                    tables.add(s.toUpperCase());
        } else if (H2.objectBrowser != null) {
            String[] names = H2.objectBrowser.get_selected_object_names();
            for (int i = 0; names != null && i < names.length; i++)
                tables.add(H2.get_object_name_from_object_list(i, names).toUpperCase());
        }
        if (tables.size() < 1) {
            new JDialogInfo("Build Select SQL By FKey Failed", "You need to select tables.");
            return;
        }
        // With no text area the result goes to the browser's main editor.
        ta = ta != null ? ta : JObjectBrowser.textArea;
        String sql = build_join_select(info, tables);
        ta.setText("");
        ta.selectAndScrollToTopOfViewBegin();
        ta.append(sql);
        ta.selectAndScrollToTopOfViewEnd();
        ta.grabFocus();
    }

    /** The join SELECT for tables (aliases a, b, c, ...; prefixes "a." ...). */
    static String build_join_select(ConnectInfo info, java.util.List<String> tables) {
        StringBuilder select = new StringBuilder("SELECT ");
        StringBuilder from = new StringBuilder(" FROM ");
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < tables.size(); i++) {
            String prefix = get_alias(i) + ".";
            // Every table contributes alias.* to the select list, even when no join condition
            // links it.
            select.append(i == 0 ? "" : "," + H2.newLine + "       ").append(prefix).append("*");
            from.append(i == 0 ? "" : ", ").append(tables.get(i)).append(' ').append(get_alias(i));
            // Each new table is compared with every earlier one, so n tables make n(n-1)/2
            // relation lookups.
            for (int j = 0; j < i; j++) {
                int relation = H2QueryBuilder.find_the_relation(info, tables.get(j), tables.get(i));
                String join = null;
                // For a parent relation the earlier table is passed first, for a child relation
                // the current one is, each with its own alias prefix; any other relation adds no
                // condition.
                if (relation == H2QueryBuilderCommon.RELATION_IS_PARENT)
                    join = H2QueryBuilder.do_build_fkey_join(info, tables.get(j), tables.get(i), get_alias(j) + ".", prefix);
                else if (relation == H2QueryBuilderCommon.RELATION_IS_CHILD)
                    join = H2QueryBuilder.do_build_fkey_join(info, tables.get(i), tables.get(j), prefix, get_alias(j) + ".");
                if (join != null && join.trim().length() > 0)
                    where.append(where.length() == 0 ? H2.newLine + " WHERE " : H2.newLine + "   AND ").append(join.trim());
            }
        }
        return select.append(H2.newLine).append(from).append(where).append(H2.newLine).append(H2.newLine).toString();
    }

    private static String get_alias(int i) {
        // Aliases wrap after z with a numeric suffix: 0 gives a, 25 gives z, 26 gives a1, 27 gives
        // b1, 52 gives a2.
        return String.valueOf((char) ('a' + i % 26)) + (i >= 26 ? String.valueOf(i / 26) : "");
    }

    /**
     * The column names of table_name, each with the prefix (e.g. "b."), separated by commas.
     */
    static String get_table_column_names2(ConnectInfo info, String prefix, String table_name) {
        StringBuilder buffer = new StringBuilder();
        try {
            PreparedStatement stmt = info.conn.prepareStatement(
                    "select column_name from ##H2DB_ALL_tab_columns where owner = ? and table_name = ? order by column_id");
            // Columns are looked up under the connection's user name, not an owner written into
            // table_name.
            stmt.setString(1, info.user_name.toUpperCase());
            stmt.setString(2, table_name.toUpperCase());
            ResultSet rset = stmt.executeQuery();
            while (rset.next())
                buffer.append(buffer.length() == 0 ? "" : ", ").append(prefix).append(rset.getString(1));
            stmt.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return buffer.toString();
    }

    /** CREATE [UNIQUE] INDEX on the columns selected in the table schema editor, to the scripts window. */
    private void build_index(boolean unique) {
        // The selected row indices of the schema table pick which columns go into the index, in
        // selection order.
        int[] rows = tableSchema.table.getSelectedRows();
        if (rows.length == 0) {
            new JDialogInfo("Build Create Index SQL Failed", "You need to select columns.");
            return;
        }
        StringBuilder columns = new StringBuilder();
        for (int i = 0; i < rows.length; i++)
            columns.append(i == 0 ? "" : ", ").append((String) tableSchema.decorator.getValueAt(rows[i], 1));
        String first = (String) tableSchema.decorator.getValueAt(rows[0], 1);
        // The index name joins a prefix, the table name and the first column: unique on EMP with
        // first column ID gives UX_EMP_ID, otherwise IX_EMP_ID.
        String sql = "CREATE " + (unique ? "UNIQUE " : "") + "INDEX " + (unique ? "UX_" : "IX_")
                + tableSchema.m_table_name + "_" + first + H2.newLine + "    ON "
                + Table_Editor.build_bracket_table_name(tableSchema.conn_info, tableSchema.m_table_name)
                + " ( " + columns + " )" + H2.newLine + "/" + H2.newLine + H2.newLine;
        // The scripts window is shown and the statement appended to its editor, not run.
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        main_ta.append(sql);
        main_ta.selectAndScrollToTopOfViewEnd();
    }
}
