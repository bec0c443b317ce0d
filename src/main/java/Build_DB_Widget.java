/*
 * Builds the window, then lets load_dir fill the editor from a directory and lets run_config hand
 * the editor's text to an installer thread. The thread gets the text, the directory and the two
 * result panes, plus a callback that resets the buttons. While a run is in progress, Run is
 * disabled and Cancel is enabled. Cancel interrupts the thread held in runningThread. The
 * directory field is the single source for the directory path: loading, saving and running all
 * read it.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The DB builder: loads a build directory's Configuration.txt (the file the schema migration
 * writes) into an editor and runs it through the server type's installer thread, showing its
 * progress and error report (also written to Log_File.txt and Error_Report_File.txt).
 */
public class Build_DB_Widget extends H2FrameTransient {
    /**
     * Resolved against the directory field's text at each use, so Save writes to whatever
     * directory the field shows at that moment, not necessarily the one last loaded.
     */
    static final String CONFIG_FILE = "Configuration.txt";

    String m_server_type;
    JTextField dir_field = new JTextField(40);
    H2TextArea config_ta = new H2TextArea(H2TextArea.EditorTypeSinglePaneNoDB);
    H2TextArea progress_ta = new H2TextArea(H2TextArea.EditorTypeResults);
    H2TextArea error_report_ta = new H2TextArea(H2TextArea.EditorTypeResults);
    JTabbedPane tabs = new JTabbedPane();
    JButton runButton = new JButton("Run", Image_Font.ExecuteIcon);
    JButton cancelButton = new JButton("Cancel", Image_Font.CancelExecutionIcon);
    /**
     * The most recently started installer thread, or null before the first run; it is kept after
     * the run ends, and only the disabled Cancel button stops a stale interrupt.
     */
    H2DB_InstallerThread runningThread = null;

    public Build_DB_Widget(String serverType, String dir) {
        super("DB Builder");
        setIconImage(Image_Font.DBBuilderIcon.getImage());
        m_server_type = serverType;

        JButton browse = new JButton("Browse", Image_Font.OpenFileIcon);
        JButton save = new JButton("Save Configuration", Image_Font.Save_Icon);
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String path = FileService.select_dirpath("Select the build directory", dir_field.getText());
                if (path != null)
                    load_dir(path);
            }
        });
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FileService.save_to_file(new File(dir_field.getText(), CONFIG_FILE).getPath(), config_ta.getText());
            }
        });
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                run_config();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (runningThread != null)
                    runningThread.interrupt();
            }
        });

        JPanel north = new JPanel();
        north.add(new JLabel(" Build Directory:"));
        north.add(dir_field);
        north.add(browse);
        tabs.add(" " + CONFIG_FILE + " ", config_ta);
        tabs.add(" Progress ", progress_ta);
        tabs.add(" Error Report ", error_report_ta);
        // a template line for any supported command, inserted at the caret
        final JComboBox cmd_combo = new JComboBox(DBBuildCmd.getSupportedCmdList());
        JButton insert = new JButton("Insert Command");
        insert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBBuildCmdCommon.Cmd cmd = (DBBuildCmdCommon.Cmd) cmd_combo.getSelectedItem();
                // For the Empty command the key and colon are left out. For any other command with
                // key K and parameters P1 and P2, the line reads "K : P1 = ; P2 = ;", ready for
                // values to be typed before each semicolon.
                StringBuilder line = new StringBuilder(cmd == DBBuildCmdCommon.Cmd.Empty ? "" : cmd.getKey() + " :");
                for (DBBuildCmdCommon.ParamInfo info : DBBuildCmd.getParamInfo(cmd))
                    line.append(" ").append(info).append(" = ;");
                // The template goes in at the caret, not at the end, and the editor tab is brought
                // forward so the inserted line is visible.
                config_ta.insert(line + "\n", config_ta.getCaretPosition());
                tabs.setSelectedIndex(0);
            }
        });
        JPanel south = new JPanel();
        south.add(cmd_combo);
        south.add(insert);
        south.add(save);
        south.add(runButton);
        south.add(cancelButton);
        // Cancel stays disabled until run_config starts a thread.
        cancelButton.setEnabled(false);

        getContentPane().add(north, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // A null or empty directory leaves the field and editor blank until Browse is used.
        if (!H2.isNullOrEmpty(dir))
            load_dir(dir);
        setSize(900, 650);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /** Shows the directory's Configuration.txt (empty when it has none). */
    void load_dir(String dir) {
        dir_field.setText(dir);
        String text = FileService.load_file_to_str_buf(new File(dir, CONFIG_FILE).getPath());
        // A null load result (no readable file) shows an empty editor instead of failing.
        config_ta.setText(text == null ? "" : text);
        config_ta.setCaretPosition(0);
        tabs.setSelectedIndex(0);
    }

    /** Runs the configuration in the editor on the installer thread of the server type. */
    void run_config() {
        // Only the server type "oracle" (case ignored) has an installer thread; any other type
        // stops here with a message and nothing is cleared.
        if (!"oracle".equalsIgnoreCase(m_server_type)) {
            new JDialogInfo(getTitle(), "The server type " + m_server_type + " is not supported.");
            return;
        }
        progress_ta.setText("");
        error_report_ta.setText("");
        tabs.setSelectedIndex(1);
        // Disabling Run keeps a second installer from starting while one is in progress.
        runButton.setEnabled(false);
        cancelButton.setEnabled(true);
        runningThread = new Installer_OracleThread();
        // The callback is handed to the thread. Whenever it runs, it defers the button changes to
        // the event dispatch thread, because Swing components must only be changed there.
        runningThread.setup(config_ta.getText(), dir_field.getText(), progress_ta, error_report_ta, new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        runButton.setEnabled(true);
                        cancelButton.setEnabled(false);
                    }
                });
            }
        });
        runningThread.start();
    }
}
