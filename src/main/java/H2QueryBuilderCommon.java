/*
 * Builds a SELECT from tables chosen in a window and hands it to an editor or runs it in a SQL
 * notepad. The object list is loaded through the subclass's get_object_vector_name for the chosen
 * type and filter; tables added from it go into queryTables, whose order sets their aliases.
 * Picking a query table loads its columns through get_object_column_name and reselects the columns
 * chosen for it earlier, kept per table in chosenColumns. build_sql asks find_the_relation about
 * every pair of query tables and puts the joins do_build_fkey_join returns into the WHERE clause.
 * Constructing the window loads it and shows it.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The query builder window: pick tables or views (by type and name filter), add them to the
 * query, pick their columns, and build a SELECT that joins the tables along their foreign keys.
 * The SQL goes to the editor or runs into a SQL notepad. The subclass reads the dictionary.
 */
public abstract class H2QueryBuilderCommon extends H2FrameTransient implements JHistoryComboBoxListener {
    /**
     * Results of find_the_relation(first, second) as build_sql reads them: PARENT means the first
     * table is the parent of the second, CHILD the reverse, NONE no join.
     */
    static final int RELATION_IS_NONE = 0;
    static final int RELATION_IS_PARENT = 1;
    static final int RELATION_IS_CHILD = 2;

    final JComboBox<String> typeCombo = new JComboBox<String>(new String[] { "TABLE", "VIEW" });
    final JHistoryComboBox filterCombo;
    final JList<String> objectList = new JList<String>();
    /**
     * The query's tables in the order added, each once; position i gives the ith alias in
     * build_sql, and queryTableList is reset from it after each change.
     */
    final Vector<String> queryTables = new Vector<String>();
    final JList<String> queryTableList = new JList<String>();
    final JList<String> columnList = new JList<String>();
    /** The columns chosen for each table of the query (none: every column). */
    final Map<String, List<String>> chosenColumns = new HashMap<String, List<String>>();
    final H2TextArea sqlTextArea = new H2TextArea(H2TextArea.EditorTypeSinglePaneNoDB);
    /**
     * True while showColumns reloads columnList, so the selection events that reload fires do not
     * overwrite the stored choice for the table.
     */
    private boolean loadingColumns = false;

    /**
     * table_name, when given and a connection exists, is upper-cased, added as the first query
     * table and selected, which shows its columns.
     */
    public H2QueryBuilderCommon(String title_str, String table_name) {
        super(title_str);
        filterCombo = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);

        JPanel left = new JPanel(new BorderLayout());
        JPanel leftTop = new JPanel(new GridLayout(2, 1));
        JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        typePanel.add(new JLabel("Type:"));
        typePanel.add(typeCombo);
        JButton refreshButton = new JButton("Refresh");
        typePanel.add(refreshButton);
        leftTop.add(typePanel);
        leftTop.add(filterCombo);
        left.add(leftTop, BorderLayout.NORTH);
        left.add(new JScrollPane(objectList), BorderLayout.CENTER);
        JPanel addPanel = new JPanel();
        JButton addButton = new JButton("Add To Query >>");
        JButton removeButton = new JButton("<< Remove");
        addPanel.add(addButton);
        addPanel.add(removeButton);
        left.add(addPanel, BorderLayout.SOUTH);

        JPanel middle = new JPanel(new GridLayout(1, 2));
        JPanel tablesPanel = new JPanel(new BorderLayout());
        tablesPanel.add(new JLabel("Tables In The Query"), BorderLayout.NORTH);
        tablesPanel.add(new JScrollPane(queryTableList), BorderLayout.CENTER);
        JPanel columnsPanel = new JPanel(new BorderLayout());
        columnsPanel.add(new JLabel("Columns (none selected: all)"), BorderLayout.NORTH);
        columnsPanel.add(new JScrollPane(columnList), BorderLayout.CENTER);
        middle.add(tablesPanel);
        middle.add(columnsPanel);
        queryTableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        objectList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel bottom = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton buildButton = new JButton("Build SQL");
        JButton editorButton = new JButton("To Editor");
        JButton execButton = new JButton("Execute To SQL NotePad");
        buttons.add(buildButton);
        buttons.add(editorButton);
        buttons.add(execButton);
        bottom.add(buttons, BorderLayout.NORTH);
        bottom.add(sqlTextArea, BorderLayout.CENTER);

        JSplitPane top = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, left, middle);
        JSplitPane main = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
        main.setResizeWeight(0.6);
        getContentPane().add(main, BorderLayout.CENTER);

        // Shared by Refresh and the type combo, whose action fires when its selection changes.
        ActionListener refresh = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshObjectList();
            }
        };
        refreshButton.addActionListener(refresh);
        typeCombo.addActionListener(refresh);
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Adds in list order; tables already in the query are skipped by addTable.
                for (String name : objectList.getSelectedValuesList())
                    addTable(name);
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String name = queryTableList.getSelectedValue();
                if (name != null) {
                    // Dropping a table also drops its chosen columns, and the tables after it move
                    // up, so their aliases shift by one letter in the next build.
                    queryTables.remove(name);
                    chosenColumns.remove(name);
                    queryTableList.setListData(queryTables);
                    // Resetting the table list clears its selection, and showColumns ignores a
                    // null table, so the old columns are cleared here.
                    columnList.setListData(new String[0]);
                }
            }
        });
        queryTableList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    showColumns(queryTableList.getSelectedValue());
            }
        });
        columnList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                String table = queryTableList.getSelectedValue();
                // Each change replaces the whole stored list for the selected table; an empty list
                // means every column.
                if (!loadingColumns && !e.getValueIsAdjusting() && table != null)
                    chosenColumns.put(table, columnList.getSelectedValuesList());
            }
        });
        buildButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Replaces the text, so hand edits are lost; the other two buttons build only when
                // the area is empty and otherwise use the text as edited.
                sqlTextArea.setText(build_sql());
            }
        });
        editorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (sqlTextArea.getText().length() == 0)
                    sqlTextArea.setText(build_sql());
                // Without an open editor text area the button does nothing.
                if (JObjectBrowser.textArea != null) {
                    JObjectBrowser.textArea.append(sqlTextArea.getText());
                    JObjectBrowser.textArea.grabFocus();
                }
            }
        });
        execButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (sqlTextArea.getText().length() == 0)
                    sqlTextArea.setText(build_sql());
                JSqlQueryDialog dialog = new JSqlQueryDialog(true, H2.connInfo);
                dialog.sql_cmd_ta.setText(sqlTextArea.getText());
                dialog.setVisible(true);
                // Runs the text in the dialog's editor with the dialog's connection, results going
                // into its result area.
                H2.exec_query_str(dialog.getConnectInfo(), dialog.sql_cmd_ta, dialog.result_ta, 1);
            }
        });

        if (H2.connInfo != null) {
            refreshObjectList();
            if (table_name != null && table_name.length() > 0) {
                addTable(table_name.toUpperCase());
                // The list was empty, so index 0 is the table just added; selecting it shows its
                // columns.
                queryTableList.setSelectedIndex(0);
            }
        }
        setSize(900, 640);
        setLocationByPlatform(true);
        H2Help.enableHelpKey(this, 3);
        setVisible(true);
    }

    public abstract void get_object_vector_name(ConnectInfo conn_info, Vector obj_vector, String type,
            String par_node, JHistoryComboBox text_field);

    public abstract void get_object_column_name(ConnectInfo conn_info, Vector obj_vector, String table_name);

    public abstract int find_the_relation(String table_name1, String table_name2);

    public abstract String do_build_fkey_join(String parent_table_name, String child_table_name,
            String parent_prefix, String child_prefix);

    public void onEnterKeyReleased(JHistoryComboBox comboBox) {
        refreshObjectList();
    }

    void refreshObjectList() {
        if (H2.connInfo == null)
            return;
        Vector<String> names = new Vector<String>();
        get_object_vector_name(H2.connInfo, names, (String) typeCombo.getSelectedItem(), "ROOT", filterCombo);
        objectList.setListData(names);
    }

    /**
     * Duplicates are ignored, so each table appears once with one alias.
     */
    void addTable(String name) {
        if (!queryTables.contains(name)) {
            queryTables.add(name);
            queryTableList.setListData(queryTables);
        }
    }

    void showColumns(String table) {
        if (table == null || H2.connInfo == null)
            return;
        Vector<String> columns = new Vector<String>();
        get_object_column_name(H2.connInfo, columns, table);
        // Set before setListData, which clears the selection and fires the listener, and cleared
        // only after the stored columns are reselected.
        loadingColumns = true;
        columnList.setListData(columns);
        List<String> chosen = chosenColumns.get(table);
        if (chosen != null)
            for (String c : chosen)
                columnList.addSelectionInterval(columns.indexOf(c), columns.indexOf(c));
        loadingColumns = false;
    }

    /** The SELECT over the query's tables (aliases a, b, ...), joined on their foreign keys. */
    String build_sql() {
        // SELECT, FROM and WHERE are built side by side in one pass over the tables and joined at
        // the end.
        StringBuilder select = new StringBuilder("SELECT ");
        StringBuilder from = new StringBuilder("  FROM ");
        StringBuilder where = new StringBuilder();
        int column_count = 0;
        for (int i = 0; i < queryTables.size(); i++) {
            String table = queryTables.get(i);
            // Aliases run a. to z., then a1. to z1., and so on: i = 27 gives 'a' + 1 = "b" and 27
            // / 26 = 1, so "b1.".
            String prefix = String.valueOf((char) ('a' + i % 26)) + (i >= 26 ? String.valueOf(i / 26) : "") + ".";
            List<String> columns = chosenColumns.get(table);
            if (columns == null || columns.isEmpty()) {
                // The first item goes straight after "SELECT "; each later one follows a comma and
                // a new line indented seven spaces to line up under it. A table with no chosen
                // columns gives prefix.*.
                select.append(column_count++ == 0 ? "" : "," + H2.newLine + "       ").append(prefix).append('*');
            } else {
                for (String c : columns)
                    select.append(column_count++ == 0 ? "" : "," + H2.newLine + "       ").append(prefix).append(c);
            }
            // FROM lists "table alias" with the alias's dot dropped, e.g. "ORDERS a, CUSTOMERS b".
            from.append(i == 0 ? "" : ", ").append(table).append(' ').append(prefix, 0, prefix.length() - 1);
            // Each table is paired with every table before it, so n tables make n(n-1)/2 calls to
            // find_the_relation; 3 tables make 3.
            for (int j = 0; j < i; j++) {
                String other = queryTables.get(j);
                String other_prefix = String.valueOf((char) ('a' + j % 26)) + (j >= 26 ? String.valueOf(j / 26) : "") + ".";
                int relation = find_the_relation(other, table);
                String join = null;
                // The parent table and its alias always go first to do_build_fkey_join, whichever
                // of the two was added first.
                if (relation == RELATION_IS_PARENT)
                    join = do_build_fkey_join(other, table, other_prefix, prefix);
                else if (relation == RELATION_IS_CHILD)
                    join = do_build_fkey_join(table, other, prefix, other_prefix);
                // Empty or blank joins are skipped; the first kept one opens WHERE, later ones are
                // ANDed, each on its own line.
                if (join != null && join.trim().length() > 0)
                    where.append(where.length() == 0 ? H2.newLine + " WHERE " : H2.newLine + "   AND ").append(join.trim());
            }
        }
        // Checked after the loop, which did nothing for an empty query.
        if (queryTables.isEmpty())
            return "";
        // E.g. ORDERS with no chosen columns, then CUSTOMERS with ID and NAME, ORDERS being the
        // child, gives SELECT a.*, b.ID, b.NAME FROM ORDERS a, CUSTOMERS b, with a WHERE holding
        // the join built for parent CUSTOMERS as b. and child ORDERS as a.
        return select.append(H2.newLine).append(from).append(where).append(H2.newLine).toString();
    }
}
