/*
 * Collects an output file path and two terminator strings in a modal dialog, and separately runs a
 * query into such a file on a background worker. The constructor lays out three rows of fields
 * above OK and Cancel and sends all three buttons to onButtonAction. When show is true it blocks
 * in doModal; the caller then reads returnVal and the public text fields. export_data_thread is
 * static and needs no dialog instance: it takes values already chosen and hands them to SQLUtil,
 * reporting progress on the status bar.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the file that a query's results are written to and for the column and row
 * terminators ("\t" or "tab" for a tab, "\n" for a new line; "," writes CSV with quoted strings).
 * Modal: the constructor returns when the user has chosen; returnVal is 0 for OK.
 */
public class JDataFormatDialog extends H2Dialog {
    /**
     * Stays 1 unless OK passes its file-name check, so closing the window or pressing Cancel or
     * Escape leaves it at 1.
     */
    public int returnVal = 1;
    public JTextField fileTextField = new JTextField(36);
    public JTextField colTermTextField = new JTextField(",", 6);
    public JTextField rowTermTextField = new JTextField("\\n", 6);
    private final JButton okButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    private final JButton browseButton = new JButton("Browse...");

    public JDataFormatDialog(String title) {
        this(title, true);
    }

    /** show false builds the dialog without showing it. */
    JDataFormatDialog(String title, boolean show) {
        // Modal to the active frame, so doModal holds the constructor's caller until
        // onButtonAction calls setVisible(false).
        super(activeFrame(), title, true);
        JPanel fields = new JPanel(new GridLayout(3, 1));
        JPanel filePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filePanel.add(new JLabel("File Name:"));
        filePanel.add(fileTextField);
        filePanel.add(browseButton);
        JPanel colPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colPanel.add(new JLabel("Column Terminator:"));
        colPanel.add(colTermTextField);
        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rowPanel.add(new JLabel("Row Terminator:   "));
        rowPanel.add(rowTermTextField);
        fields.add(filePanel);
        fields.add(colPanel);
        fields.add(rowPanel);
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(new ButtonActionHandler(okButton));
        cancelButton.addActionListener(new ButtonActionHandler(cancelButton));
        browseButton.addActionListener(new ButtonActionHandler(browseButton));
        // Escape acts as Cancel and Enter as OK; both go through onButtonAction like a mouse
        // click.
        setEscapeButton(cancelButton);
        getRootPane().setDefaultButton(okButton);
        if (show)
            doModal();
    }

    /**
     * Browse returns early and keeps the dialog open, only filling the file field and remembering
     * the chosen folder for the next browse. An OK with a blank name shows a message and also
     * keeps the dialog open. Any other OK sets returnVal to 0 and choice to ID_OK before hiding;
     * Cancel only hides, so both values keep their defaults.
     */
    protected void onButtonAction(JButton button, ActionEvent event) {
        if (button == browseButton) {
            JFileChooser fc = FileService.get_save_file_chooser("Select The File", FileService.last_dir_path, "OK");
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                FileServiceCommon.last_dir_path = file.getParent();
                fileTextField.setText(file.getPath());
            }
            return;
        }
        if (button == okButton) {
            if (getFilePathName().length() == 0) {
                new JDialogInfo("Execute To File", "You need to enter a file name.");
                return;
            }
            returnVal = 0;
            choice = ID_OK;
        }
        setVisible(false);
    }

    public String getFilePathName() {
        // Trimmed, so a name made only of spaces counts as empty for the OK check.
        return fileTextField.getText().trim();
    }

    /**
     * Runs sql_str on its own thread and writes its rows to file_name with the terminators, then
     * reports the result.
     */
    static void export_data_thread(final ConnectInfo conn_info, final String file_name, final String sql_str,
            final String column_term_str, final String line_term_str) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // construct runs off the event thread; the status bar is set before the export and
                // again after it, with the milliseconds between the two readings passed to
                // convert_to_min_second.
                long from_time = System.currentTimeMillis();
                H2.set_status_bar("Executing the query to file = " + file_name + " ...");
                boolean ok = SQLUtil.exec_and_save_csv_result(conn_info, file_name, sql_str, column_term_str, line_term_str);
                long to_time = System.currentTimeMillis();
                H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
                // The success dialog appears only when the export reports true; on failure the
                // status bar with the elapsed time is the only sign.
                if (ok)
                    new JDialogInfo("Execute Query and Format Results To File",
                            "The results have been saved to file = " + file_name, 1);
                // The Boolean becomes the worker's value; nothing in this method reads it.
                return Boolean.valueOf(ok);
            }
        };
        worker.start();
    }
}
