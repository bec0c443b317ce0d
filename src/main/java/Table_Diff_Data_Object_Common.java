import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * Compares the rows of one table or query read from a source and a target connection, matched by
 * their key columns, and shows the rows that differ: "New" (only in the source), "Modified" (the
 * same key, other values; the source's values are shown) and "Deleted" (only in the target).
 * "Build Fix-up SQL" writes the DELETE, UPDATE and INSERT statements that turn the target's rows
 * into the source's (the subclass's do_*_main) for the selected rows, or for all of them.
 * The subclass reads the rows (populate_info_table); set_table_pkey_string marks the key columns
 * named in pkey_column_str, or every column when it names none.
 */
public class Table_Diff_Data_Object_Common extends H2FrameTransient {
    static String pkey_sep_str = "~|~";
    static final String NEW_ROW = "New";
    static final String MODIFIED_ROW = "Modified";
    static final String DELETED_ROW = "Deleted";

    int magic_number = 12345678;
    String space_str = "                                                                                                    "
                     + "                                                                                                    ";
    String line1 = "\n";
    String line2 = "\n\n";

    String table_name;
    String query_string;
    /** null: the target runs query_string too. */
    String tgt_query_string = null;
    String pkey_column_str;
    ConnectInfo src_conn_info, tgt_conn_info;
    boolean show_flag = true;
    boolean do_new_records = true, do_mod_records = true, do_del_records = true;

    ResultSet rsSrc, rsTgt;
    ResultSetMetaData mdSrc, mdTgt;
    int ret_row_count;
    int column_count;
    int[] column_list;
    int[] column_max_length;
    int[] column_type;
    int[] column_and_keylist;
    Object[] Header_Name_List;
    Map<String, Integer> object_map_src = new HashMap<String, Integer>();
    Map<String, Integer> object_map_tgt = new HashMap<String, Integer>();
    Object[][] Row_Name_List_src = new Object[0][0];
    Object[][] Row_Name_List_tgt = new Object[0][0];
    /** 0-based positions of the key columns, and their names. */
    List<Integer> uniqueColIndexSrc = new ArrayList<Integer>();
    Vector<String> uniqueColNames = new Vector<String>();

    /** The differing rows, each {marker, value 1, ..., value column_count}. */
    Object[][] diff_rows = new Object[0][0];
    int new_count, mod_count, del_count;
    H2Table table;
    SortDecorator decorator;
    H2Editor sql_editor;
    JComboBox table_combo;
    /** Set when the comparison could not run; the message shown. */
    String error_message = null;

    /** For subclasses that set the fields themselves and then call run_diff. */
    protected Table_Diff_Data_Object_Common() {
        super("Data Diff Results");
    }

    public Table_Diff_Data_Object_Common(String _table_name, String sql_cmd, ConnectInfo _src_conn_info,
            ConnectInfo _tgt_conn_info, boolean _show_flag, boolean do_new_flag, boolean do_mod_flag, boolean do_del_flag) {
        this();
        table_name = _table_name;
        query_string = sql_cmd;
        src_conn_info = _src_conn_info;
        tgt_conn_info = _tgt_conn_info;
        show_flag = _show_flag;
        do_new_records = do_new_flag;
        do_mod_records = do_mod_flag;
        do_del_records = do_del_flag;
        run_diff();
    }

    public Table_Diff_Data_Object_Common(String _table_name, String sql_cmd, ConnectInfo _src_conn_info,
            ConnectInfo _tgt_conn_info, boolean _show_flag) {
        this(_table_name, sql_cmd, _src_conn_info, _tgt_conn_info, _show_flag, true, true, true);
    }

    public Table_Diff_Data_Object_Common(String _table_name, String sql_cmd, String tgt_sql_cmd,
            ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info, boolean _show_flag) {
        this();
        table_name = _table_name;
        query_string = sql_cmd;
        tgt_query_string = tgt_sql_cmd;
        src_conn_info = _src_conn_info;
        tgt_conn_info = _tgt_conn_info;
        show_flag = _show_flag;
        do_new_records = OptionsDlg.do_new_records;
        do_mod_records = OptionsDlg.do_mod_records;
        do_del_records = OptionsDlg.do_del_records;
        run_diff();
    }

    /** Reads the rows, finds the differences and, with show_flag, shows them. */
    protected void run_diff() {
        if (!populate_info_table())
            return;
        find_diff_rows();
        if (show_flag)
            show_results();
    }

    protected boolean populate_info_table() {
        return false;
    }

    protected void do_insert_main(H2Editor sql_cmd_ta, int[] select_list) {
    }

    protected void do_update_main(H2Editor sql_cmd_ta, int[] select_list) {
    }

    protected void do_delete_main(H2Editor sql_cmd_ta, int[] select_list) {
    }

    /** The table names offered for the generated SQL, or null to use table_name as it is. */
    protected Vector<String> getTableNameChoices() {
        return null;
    }

    /** Marks the key columns named in pkey_column_str (comma separated), or all columns if none match. */
    protected void set_table_pkey_string() {
        column_and_keylist = new int[column_count + 1];
        uniqueColIndexSrc.clear();
        uniqueColNames.clear();
        Vector<String> keys = H2.split(pkey_column_str == null ? "" : pkey_column_str, ',');
        for (int i = 1; i <= column_count; i++) {
            String name = ((String) Header_Name_List[i]).trim();
            for (String key : keys) {
                if (key.trim().equalsIgnoreCase(name)) {
                    column_and_keylist[i] = 1;
                    uniqueColIndexSrc.add(i - 1);
                    uniqueColNames.add(name);
                    break;
                }
            }
        }
        if (uniqueColIndexSrc.isEmpty()) {
            for (int i = 1; i <= column_count; i++) {
                column_and_keylist[i] = 1;
                uniqueColIndexSrc.add(i - 1);
                uniqueColNames.add(((String) Header_Name_List[i]).trim());
            }
        }
    }

    /** Fills diff_rows from the two row lists and their key maps. */
    void find_diff_rows() {
        List<Object[]> rows = new ArrayList<Object[]>();
        new_count = mod_count = del_count = 0;
        for (Map.Entry<String, Integer> e : sorted(object_map_src)) {
            Object[] src = Row_Name_List_src[e.getValue()];
            Integer tgt = object_map_tgt.get(e.getKey());
            if (tgt == null) {
                if (do_new_records) {
                    rows.add(marked(NEW_ROW, src));
                    new_count++;
                }
            } else if (do_mod_records && !java.util.Arrays.equals(src, Row_Name_List_tgt[tgt])) {
                rows.add(marked(MODIFIED_ROW, src));
                mod_count++;
            }
        }
        for (Map.Entry<String, Integer> e : sorted(object_map_tgt)) {
            if (do_del_records && !object_map_src.containsKey(e.getKey())) {
                rows.add(marked(DELETED_ROW, Row_Name_List_tgt[e.getValue()]));
                del_count++;
            }
        }
        diff_rows = rows.toArray(new Object[0][]);
    }

    static List<Map.Entry<String, Integer>> sorted(Map<String, Integer> map) {
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
        list.sort(Map.Entry.comparingByValue());
        return list;
    }

    static Object[] marked(String marker, Object[] row) {
        Object[] r = new Object[row.length + 1];
        r[0] = marker;
        System.arraycopy(row, 0, r, 1, row.length);
        return r;
    }

    /** The grid of differing rows above an editor for the fix-up SQL. */
    void show_results() {
        setTitle("Data Diff: " + table_name);
        table = new H2Table(diff_rows, Header_Name_List);
        decorator = new SortDecorator(table);
        table.setModel(decorator);

        JPanel north = new JPanel(new BorderLayout());
        JPanel counts = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        north.add(new JLabel(" Source: " + src_conn_info + "    Target: " + tgt_conn_info), BorderLayout.NORTH);
        north.add(counts, BorderLayout.CENTER);
        counts.add(new JLabel("New = " + new_count + "   Modified = " + mod_count + "   Deleted = " + del_count
                + "   Key = " + uniqueColNames));
        Vector<String> choices = getTableNameChoices();
        if (choices != null) {
            table_combo = new JComboBox(choices);
            table_combo.setEditable(true);
            table_combo.setSelectedItem(table_name);
            counts.add(new JLabel("   Table:"));
            counts.add(table_combo);
        }

        sql_editor = new H2Editor(H2TextArea.EditorTypeSinglePaneNoDB, this);
        JButton build = new JButton("Build Fix-up SQL");
        build.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                build_fixup_sql(table.getSelectedRows());
            }
        });
        JPanel south = new JPanel();
        south.add(build);

        H2SplitPane split = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), sql_editor);
        split.setResizeWeight(0.6);
        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(1000, 700);
        setLocationRelativeTo(null);
        setVisible(true);
        split.setDividerLocation(0.6);
    }

    /** Appends DELETE, UPDATE and INSERT statements for the given grid rows (all rows when none). */
    void build_fixup_sql(int[] selected) {
        if (table_combo != null && table_combo.getSelectedItem() != null)
            table_name = table_combo.getSelectedItem().toString();
        if (selected == null || selected.length == 0) {
            selected = new int[decorator.getRowCount()];
            for (int i = 0; i < selected.length; i++)
                selected[i] = i;
        }
        int[][] by_kind = new int[3][];
        String[] kinds = { DELETED_ROW, MODIFIED_ROW, NEW_ROW };
        for (int k = 0; k < 3; k++) {
            int n = 0;
            int[] rows = new int[selected.length];
            for (int row : selected)
                if (kinds[k].equals(decorator.getValueAt(row, 0)))
                    rows[n++] = row;
            by_kind[k] = java.util.Arrays.copyOf(rows, n);
        }
        if (by_kind[0].length > 0)
            do_delete_main(sql_editor, by_kind[0]);
        if (by_kind[1].length > 0)
            do_update_main(sql_editor, by_kind[1]);
        if (by_kind[2].length > 0)
            do_insert_main(sql_editor, by_kind[2]);
    }

    void showError(String title, String msg) {
        error_message = msg;
        new JDialogInfo(title, msg);
    }
}
