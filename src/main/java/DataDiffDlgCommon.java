/*
 * Builds the data diff window: the connection panels on top, the two query scripts below them in a
 * vertical split, and Compare and Close buttons at the bottom. Compare disables the controls and
 * hands do_compare to a background worker. do_compare checks the inputs, initialises both
 * connections, and passes the scripts, the guessed table and its key columns to the results
 * dialog. The connection panels and the key lookup are hooks that return blanks here, and the
 * target connection arrives only through setConnInfoTgt. Closing the window and pressing Close
 * both release the connections and dispose of the dialog.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The data diff dialog: a saved connection for each side (the subclass's panels), the source and
 * target query scripts, and Compare, which runs the first statement of each script, guesses the
 * table and its key from the source script (getSourcePKey) and opens DataDiffResultsDlg.
 */
public class DataDiffDlgCommon extends H2FrameDialog {
    public enum ConnInfoSelectionPanelType { Source, Target }

    /**
     * Null until set; do_compare refuses to run while either side is null.
     */
    protected ConnectInfo connInfoSrc = null;
    protected ConnectInfo connInfoTgt = null;
    H2TextArea scriptSrc = new H2TextArea(H2TextArea.EditorTypeSinglePaneNoDB);
    H2TextArea scriptTgt = new H2TextArea(H2TextArea.EditorTypeSinglePaneNoDB);
    JButton compareButton = new JButton("Compare");
    JButton closeButton = new JButton("Close");

    public DataDiffDlgCommon() {
        this(null, "");
    }

    public DataDiffDlgCommon(ConnectInfo _connInfoSrc, String _scriptSrc) {
        super("Data Diff");
        setIconImage(Image_Font.DiffIcon.getImage());
        connInfoSrc = _connInfoSrc;
        scriptSrc.setText(_scriptSrc == null ? "" : _scriptSrc);
        // Both panes start with the source script, so by default the same query runs against each
        // connection.
        scriptTgt.setText(_scriptSrc == null ? "" : _scriptSrc);

        JPanel conn_panel = new JPanel(new GridLayout(1, 2));
        conn_panel.add(getConnInfoSelectionPanel(ConnInfoSelectionPanelType.Source));
        conn_panel.add(getConnInfoSelectionPanel(ConnInfoSelectionPanelType.Target));

        JPanel script_panel = new JPanel(new GridLayout(1, 2));
        script_panel.add(titled(" Source Data Query Scripts", scriptSrc));
        script_panel.add(titled(" Target Data Query Scripts", scriptTgt));

        compareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The controls are disabled before the worker starts and re-enabled in finally, so
                // a do_compare that throws or returns early still leaves the dialog usable.
                enableControls(false);
                new SwingWorker() {
                    public Object construct() {
                        try {
                            do_compare();
                        } finally {
                            enableControls(true);
                        }
                        return null;
                    }
                }.start();
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        JPanel button_panel = new JPanel();
        button_panel.add(compareButton);
        button_panel.add(closeButton);

        H2SplitPane split = new H2SplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT, conn_panel, script_panel);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(button_panel, BorderLayout.SOUTH);
        enableControls(true);
        setSize(900, 650);
        setLocationRelativeTo(null);
        setVisible(true);
        // A proportional divider location depends on the pane's current size, so it is set only
        // after setVisible has laid the window out.
        split.setDividerLocation(0.35);
    }

    static JPanel titled(String title, H2TextArea ta) {
        JPanel panel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(title);
        H2UIManager.addLabelInset(label);
        panel.add(label, BorderLayout.NORTH);
        panel.add(ta, BorderLayout.CENTER);
        return panel;
    }

    public ConnectInfo getConnInfoSrc() {
        return connInfoSrc;
    }

    public ConnectInfo getConnInfoTgt() {
        return connInfoTgt;
    }

    public void setConnInfoSrc(ConnectInfo connInfo) {
        connInfoSrc = connInfo;
    }

    public void setConnInfoTgt(ConnectInfo connInfo) {
        connInfoTgt = connInfo;
    }

    protected void enableControls(boolean b) {
        compareButton.setEnabled(b);
        scriptSrc.setEditable(b);
        scriptTgt.setEditable(b);
    }

    protected JPanel getConnInfoSelectionPanel(ConnInfoSelectionPanelType type) {
        return new JPanel();
    }

    /**
     * Returns null here, which gives the results dialog no guessed key, so it treats every
     * compared column as part of the key.
     */
    protected Vector<String> getSourcePKey(String objName) {
        return null;
    }

    /** The table or view named after the first FROM of the script, or null. */
    static String guess_table_name(String script) {
        // Case is ignored and the dot matches line ends. The name may hold word characters, $, #,
        // dots and double quotes, and the quotes are dropped afterwards: select * from "HR"."EMP"
        // gives HR.EMP.
        Matcher m = Pattern.compile("(?is)\\bFROM\\s+([\\w$#.\"]+)").matcher(script);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }

    /** Connects both sides, guesses the table and its key, and opens the results. */
    void do_compare() {
        String src_sql = scriptSrc.getText().trim();
        String tgt_sql = scriptTgt.getText().trim();
        if (getConnInfoSrc() == null || getConnInfoTgt() == null) {
            new JDialogInfo(getTitle(), "You need to select the source and the target DB connections.");
            return;
        }
        if (src_sql.length() == 0 || tgt_sql.length() == 0) {
            new JDialogInfo(getTitle(), "You need to enter the source and the target data query scripts.");
            return;
        }
        // Stops if either connection cannot be initialised; the target is not tried when the
        // source fails.
        if (!getConnInfoSrc().db_init() || !getConnInfoTgt().db_init())
            return;
        Vector<String> batches = new Vector<String>();
        SQLUtil.parseSQLIntoBatches(src_sql, batches);
        // Only the first statement of the source script is searched. With no statements or no
        // FROM, both the table and the keys stay null, and the results dialog falls back to its
        // placeholder name.
        String table = batches.isEmpty() ? null : guess_table_name(batches.get(0));
        Vector<String> pkeys = (table == null) ? null : getSourcePKey(table);
        // The cast requires this dialog to be a DataDiffDlg instance.
        new DataDiffResultsDlg((DataDiffDlg) this, src_sql, tgt_sql, getConnInfoSrc(), getConnInfoTgt(), table, pkeys);
    }

    void close() {
        // close_conn drops only the live connections, so the chosen ConnectInfo objects keep their
        // login parameters.
        if (connInfoSrc != null)
            connInfoSrc.close_conn();
        if (connInfoTgt != null)
            connInfoTgt.close_conn();
        dispose();
    }
}
