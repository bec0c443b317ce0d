/*
 * The constructor lays out the window, adds one check box per type from getObjectTypes and makes
 * the window visible itself. Find By Name (also Enter in the filter field) and Find By Definition
 * both go through startFind, which checks the connection, the types and the filter, interrupts any
 * earlier search, empties the list and starts the worker the subclass returns. displayFindResults
 * then lists displayText. The three protected vectors run in parallel, so list row i maps to
 * objectTypes and objectNames at i when showSelected builds text in a worker and opens it in a new
 * SQL notepad.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * The Find DB Objects window: a name filter (with '*' wildcards), the object types to search,
 * Find By Name / Find By Definition, and the list of objects found; the selected ones go to a SQL
 * notepad as definitions or as SELECT / execute templates. The subclass supplies the types, the
 * searches (workers that fill displayText, objectTypes and objectNames) and the text builders.
 */
public abstract class FindObjectDlgCommon extends H2FrameTransient {
    /**
     * Connection that every search and every opened notepad uses; startFind refuses to search when
     * it or its conn is null.
     */
    protected ConnectInfo connInfo;
    /**
     * Must stay the same length and order as objectTypes and objectNames, because showSelected
     * looks up both of them by the list's row indices.
     */
    protected Vector<String> displayText = new Vector<String>();
    protected Vector<String> objectTypes = new Vector<String>();
    protected Vector<String> objectNames = new Vector<String>();

    final JTextField filterField = new JTextField(24);
    final Vector<JCheckBox> typeBoxes = new Vector<JCheckBox>();
    final JList<String> resultList = new JList<String>();
    final JLabel statusLabel = new JLabel(" ");
    /**
     * Last search started; it is never cleared, only interrupted when a new search starts or Stop
     * is pressed.
     */
    private SwingWorker runningWorker = null;

    public FindObjectDlgCommon(ConnectInfo _connInfo) {
        super(" Find DB Objects ");
        connInfo = _connInfo;

        JPanel filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterPanel.add(new JLabel("Name or text:"));
        filterPanel.add(filterField);
        JButton byNameButton = new JButton("Find By Name");
        JButton byDefButton = new JButton("Find By Definition");
        JButton stopButton = new JButton("Stop");
        filterPanel.add(byNameButton);
        filterPanel.add(byDefButton);
        filterPanel.add(stopButton);

        JPanel typePanel = new JPanel(new GridLayout(0, 1));
        // getObjectTypes runs inside this superclass constructor, before the subclass's own field
        // initializers, so it must not rely on them; every box starts checked and its label is the
        // type string later passed to the searches.
        for (String type : getObjectTypes()) {
            JCheckBox box = new JCheckBox(type, true);
            typeBoxes.add(box);
            typePanel.add(box);
        }

        resultList.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
        resultList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton defButton = new JButton("Show Definitions");
        JButton selIdButton = new JButton("Build SQL Order By Column ID");
        JButton selNameButton = new JButton("Build SQL Order By Column Name");
        buttonPanel.add(defButton);
        buttonPanel.add(selIdButton);
        buttonPanel.add(selNameButton);
        buttonPanel.add(statusLabel);

        getContentPane().add(filterPanel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(typePanel), BorderLayout.WEST);
        getContentPane().add(new JScrollPane(resultList), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        ActionListener findByName = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startFind(false);
            }
        };
        byNameButton.addActionListener(findByName);
        // Pressing Enter in the filter field fires the same listener as Find By Name.
        filterField.addActionListener(findByName);
        byDefButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startFind(true);
            }
        });
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stop only interrupts; the worker ends early only if it checks its interrupt
                // state, and the status label keeps its last text.
                if (runningWorker != null)
                    runningWorker.interrupt();
                showProgress(false);
            }
        });
        defButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSelected(0);
            }
        });
        selIdButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSelected(1);
            }
        });
        selNameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSelected(2);
            }
        });
        resultList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click shows the definitions of every selected row, not just the clicked
                // one.
                if (e.getClickCount() == 2)
                    showSelected(0);
            }
        });

        // The window shows itself, so callers only construct it.
        setSize(760, 520);
        setLocationByPlatform(true);
        H2Help.enableHelpKey(this, 2);
        setVisible(true);
    }

    /** The object types offered, as labels ("Table", "Foreign Key", ...). */
    protected abstract Vector<String> getObjectTypes();

    protected abstract SwingWorker onFindByName(String filter, Vector<String> types);

    protected abstract SwingWorker onFindByDefinition(String filter, Vector<String> types);

    protected abstract String getDefinitions(Vector<String> types, Vector<String> names);

    protected abstract String getSelectSQLOrderByColumnID(Vector<String> types, Vector<String> names);

    protected abstract String getSelectSQLOrderByColumnName(Vector<String> types, Vector<String> names);

    /** The checked types. */
    Vector<String> getCheckedTypes() {
        Vector<String> types = new Vector<String>();
        // Types come back in check box order, which is the order getObjectTypes gave.
        for (JCheckBox box : typeBoxes)
            if (box.isSelected())
                types.add(box.getText());
        return types;
    }

    /** Starts a search by name or by definition with the filter and the checked types. */
    void startFind(boolean byDefinition) {
        if (connInfo == null || connInfo.conn == null) {
            new JDialogInfo("Find DB Objects Failed", "No database connection.");
            return;
        }
        Vector<String> types = getCheckedTypes();
        // With no type checked the search silently does nothing and the old results stay listed.
        if (types.isEmpty())
            return;
        String filter = filterField.getText();
        // A name search accepts an empty filter, but a definition search needs non-blank text.
        if (byDefinition && filter.trim().length() == 0) {
            new JDialogInfo("Find DB Objects", "Enter the text to find in the definitions.");
            return;
        }
        // The earlier worker is asked to stop before the new one starts refilling the same
        // vectors.
        if (runningWorker != null)
            runningWorker.interrupt();
        // Emptying the list clears the selection, so showSelected finds nothing to pick until the
        // new results are listed.
        resultList.setListData(new String[0]);
        statusLabel.setText("Searching ...");
        // The filter goes through untrimmed; any '*' wildcard handling is up to the subclass.
        runningWorker = byDefinition ? onFindByDefinition(filter, types) : onFindByName(filter, types);
        runningWorker.start();
    }

    /** Lists displayText, the result of the last search. */
    protected void displayFindResults() {
        resultList.setListData(displayText);
        // For example, three entries give "3 object(s) found."
        statusLabel.setText(displayText.size() + " object(s) found.");
    }

    /** 0: definitions, 1 or 2: SELECT (or execute template) ordered by column ID or name. */
    void showSelected(final int what) {
        // The indices come back in ascending order, so the built text follows list order.
        int[] indices = resultList.getSelectedIndices();
        if (indices.length == 0) {
            new JDialogInfo("Find DB Objects", "You need to select objects in the list.");
            return;
        }
        final Vector<String> types = new Vector<String>();
        final Vector<String> names = new Vector<String>();
        // Selecting rows 0 and 2 gives types {objectTypes[0], objectTypes[2]} and names
        // {objectNames[0], objectNames[2]}.
        for (int i : indices) {
            types.add(objectTypes.get(i));
            names.add(objectNames.get(i));
        }
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                showProgress(true);
                getProgressBar().setIndeterminate(true);
                if (what == 0)
                    return getDefinitions(types, names);
                if (what == 1)
                    return getSelectSQLOrderByColumnID(types, names);
                // Any value other than 0 or 1 falls through to ordering by column name.
                return getSelectSQLOrderByColumnName(types, names);
            }

            public void finished() {
                getProgressBar().setIndeterminate(false);
                showProgress(false);
                // Each request opens a new notepad on the same connection, with the caret set to 0
                // so the view starts at the top of the text.
                JSqlQueryDialog dialog = new JSqlQueryDialog(true, connInfo);
                dialog.sql_cmd_ta.setText((String) get());
                dialog.sql_cmd_ta.setCaretPosition(0);
                dialog.setVisible(true);
            }
        };
        worker.start();
    }
}
