/*
 * Builds foreign-key and index DDL from choices made in a window: two table pickers share one
 * filtered table list, and a text area collects the statements. Choosing a table in a picker loads
 * the names the subclass's get_object_vector_name returns for it into that picker's column list.
 * The Build buttons check the current selections and append one statement each, and the scripts
 * button copies everything collected into the scripts window. Constructing the window also loads
 * the table lists and shows it, so the subclass's dictionary methods already run inside the super
 * constructor.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The FKey And Index Builder: pick a parent table and its key columns and a child table and its
 * referencing columns, then build ALTER TABLE ... ADD CONSTRAINT ... FOREIGN KEY, or CREATE INDEX
 * on the child's columns. The SQL goes to the scripts window. The subclass reads the dictionary.
 */
public abstract class H2FKeyBuilderCommon extends H2FrameTransient implements JHistoryComboBoxListener {
    /**
     * The name filter for both table lists; it is passed to get_object_vector_name on each load,
     * and this window is its listener, so Enter reloads the tables.
     */
    final JHistoryComboBox filterCombo;
    /**
     * Parent and child get the same table names but keep separate selections; build_fkey_sql pairs
     * parent.columns with child.columns by position.
     */
    final TablePicker parent = new TablePicker("Parent Table", "Parent Key Columns");
    final TablePicker child = new TablePicker("Child Table", "Child Columns");
    /**
     * The Build buttons append to this area rather than replace its text, so several statements
     * can pile up before they are copied out.
     */
    final H2TextArea sqlTextArea = new H2TextArea(H2TextArea.EditorTypeSinglePaneNoDB);

    /** A table list over the list of its columns. */
    class TablePicker extends JPanel {
        final JList<String> tables = new JList<String>();
        final JList<String> columns = new JList<String>();

        TablePicker(String tableLabel, String columnLabel) {
            super(new GridLayout(2, 1));
            JPanel t = new JPanel(new BorderLayout());
            t.add(new JLabel(tableLabel), BorderLayout.NORTH);
            t.add(new JScrollPane(tables), BorderLayout.CENTER);
            JPanel c = new JPanel(new BorderLayout());
            c.add(new JLabel(columnLabel), BorderLayout.NORTH);
            c.add(new JScrollPane(columns), BorderLayout.CENTER);
            add(t);
            add(c);
            // One table at a time, but any number of columns, which become the column list of the
            // key or index.
            tables.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            columns.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            tables.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // A refresh clears the table selection and fires this listener with nothing
                    // selected; that case, the adjusting events of a drag and a missing connection
                    // all leave the column list as it is.
                    if (e.getValueIsAdjusting() || H2.connInfo == null || tables.getSelectedValue() == null)
                        return;
                    Vector<String> names = new Vector<String>();
                    get_object_vector_name(H2.connInfo, names, tables.getSelectedValue(), "TABLE", filterCombo);
                    // Replacing the data drops any columns selected for the previous table.
                    columns.setListData(names);
                }
            });
        }
    }

    /**
     * An override of the abstract methods runs here, before the subclass's own field initializers
     * have run, so it must not depend on them.
     */
    public H2FKeyBuilderCommon(String title_str) {
        super(title_str);
        filterCombo = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
        JPanel top = new JPanel(new BorderLayout());
        JPanel filterPanel = new JPanel(new BorderLayout());
        filterPanel.add(new JLabel(" Table Filter: "), BorderLayout.WEST);
        filterPanel.add(filterCombo, BorderLayout.CENTER);
        JButton refreshButton = new JButton("Refresh");
        filterPanel.add(refreshButton, BorderLayout.EAST);
        top.add(filterPanel, BorderLayout.NORTH);
        JPanel pickers = new JPanel(new GridLayout(1, 2));
        pickers.add(parent);
        pickers.add(child);
        top.add(pickers, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton fkeyButton = new JButton("Build FKey");
        JButton indexButton = new JButton("Build Index");
        JButton scriptButton = new JButton("To Scripts Window");
        buttons.add(fkeyButton);
        buttons.add(indexButton);
        buttons.add(scriptButton);
        bottom.add(buttons, BorderLayout.NORTH);
        bottom.add(sqlTextArea, BorderLayout.CENTER);
        JSplitPane split = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
        // The table pickers take 70% of any extra height, the SQL area the rest.
        split.setResizeWeight(0.7);
        getContentPane().add(split, BorderLayout.CENTER);

        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshTables();
            }
        });
        fkeyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A failed build returns an empty string, so nothing is appended.
                sqlTextArea.append(build_fkey_sql());
            }
        });
        indexButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sqlTextArea.append(build_index_sql());
            }
        });
        scriptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                H2.showScriptsWindow();
                // Copies all the collected text, not just the last statement, and leaves this
                // window's text in place, so pressing twice copies it twice.
                H2.scriptWindow.sql_cmd_ta.append(sqlTextArea.getText());
            }
        });
        // Loaded before the window is shown; without a connection the lists stay empty until
        // Refresh or Enter.
        refreshTables();
        setSize(760, 640);
        setLocationByPlatform(true);
        H2Help.enableHelpKey(this, 4);
        setVisible(true);
    }

    public abstract void get_object_vector_name(ConnectInfo conn_info, Vector obj_vector, String type,
            String par_node, JHistoryComboBox text_field);

    public abstract void get_object_column_name(ConnectInfo conn_info, Vector obj_vector, String table_name);

    public void onEnterKeyReleased(JHistoryComboBox comboBox) {
        refreshTables();
    }

    void refreshTables() {
        if (H2.connInfo == null)
            return;
        Vector<String> names = new Vector<String>();
        get_object_vector_name(H2.connInfo, names, "TABLE", "ROOT", filterCombo);
        parent.tables.setListData(names);
        child.tables.setListData(names);
    }

    /**
     * Comma-separated in list order, e.g. [ID, NAME] gives "ID, NAME"; an empty list gives "".
     */
    private static String join(List<String> columns) {
        StringBuilder b = new StringBuilder();
        for (String c : columns)
            b.append(b.length() == 0 ? "" : ", ").append(c);
        return b.toString();
    }

    /** ALTER TABLE child ADD CONSTRAINT FK_child_parent FOREIGN KEY (...) REFERENCES parent (...). */
    String build_fkey_sql() {
        String p = parent.tables.getSelectedValue(), c = child.tables.getSelectedValue();
        // JList returns selected values in increasing index order, not click order, so the Nth
        // parent key column pairs with the Nth child column as they stand in the lists.
        List<String> pc = parent.columns.getSelectedValuesList(), cc = child.columns.getSelectedValuesList();
        // Needs both tables, at least one child column and the same count on each side; an empty
        // parent column list fails on the size check.
        if (p == null || c == null || cc.isEmpty() || pc.size() != cc.size()) {
            new JDialogInfo("Build FKey Failed",
                    "Select a parent and a child table, and as many child columns as parent key columns.");
            return "";
        }
        // E.g. child ORDER_LINE_ITEMS and parent PRODUCT_CATALOG give a 35-character name, cut to
        // FK_ORDER_LINE_ITEMS_PRODUCT_CA.
        String name = "FK_" + c + "_" + p;
        if (name.length() > 30)
            name = name.substring(0, 30);
        // Each statement ends with a "/" line and a blank line, so appended statements stay apart.
        return "ALTER TABLE " + c + H2.newLine + "  ADD CONSTRAINT " + name + " FOREIGN KEY ( " + join(cc) + " )"
                + H2.newLine + "  REFERENCES " + p + " ( " + join(pc) + " )" + H2.newLine + "/" + H2.newLine + H2.newLine;
    }

    /** CREATE INDEX on the child columns (the usual index under a foreign key). */
    String build_index_sql() {
        String c = child.tables.getSelectedValue();
        List<String> cc = child.columns.getSelectedValuesList();
        if (c == null || cc.isEmpty()) {
            new JDialogInfo("Build Index Failed", "Select a child table and its columns.");
            return "";
        }
        // The name comes from the child table and its first chosen column only, cut to 30
        // characters as for foreign keys.
        String name = "IX_" + c + "_" + cc.get(0);
        if (name.length() > 30)
            name = name.substring(0, 30);
        return "CREATE INDEX " + name + H2.newLine + "    ON " + c + " ( " + join(cc) + " )" + H2.newLine + "/"
                + H2.newLine + H2.newLine;
    }
}
