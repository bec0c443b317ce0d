/*
 * Builds the schema extractor window and starts one background extraction at a time. The
 * constructor calls the abstract getters once and builds checkbox panels whose boxes pair by index
 * with those label vectors. startExtract copies the checked labels, the directory and the
 * connection into the protected fields, asks the subclass for a worker through onExtract and
 * starts it. The worker reports back through logResults and onWorkerFinished, which post their
 * changes to the event thread with invokeLater.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The schema extractor window: the output directory, the options, which object types go to one
 * file per object and which to one file per type, and a results log. A subclass names the types
 * and options and returns the worker that does the extraction.
 */
public abstract class ExtractSchemaCommon extends H2FrameTransient {
	/**
	 * One border shared by every titled panel of the window.
	 */
	protected Border option_border = BorderFactory.createLineBorder(Color.GRAY);

	/** The options and types chosen for the running extraction (the getters' own instances). */
	protected Vector<String> options = new Vector<String>();
	protected Vector<String> oneFileForEachObjectTypes = new Vector<String>();
	protected Vector<String> oneFileForEachTypeTypes = new Vector<String>();

	/** The output directory, ending with a separator. */
	protected String dir;
	protected ConnectInfo connInfo;
	protected String newLine = H2.newLine;
	protected ResultsDlg resultsDlg = new ResultsDlg(this);
	protected SwingWorker runningThread;

	/**
	 * Starts from the directory last used in a file chooser.
	 */
	private JTextField dirTextField = new JTextField(FileService.last_dir_path, 40);
	private Vector<JCheckBox> optionBoxes = new Vector<JCheckBox>();
	private Vector<JCheckBox> objectTypeBoxes = new Vector<JCheckBox>();
	private Vector<JCheckBox> typeTypeBoxes = new Vector<JCheckBox>();
	/**
	 * Kept from the constructor so selected can map each checkbox back to its label by index.
	 */
	private Vector<String> allOptions, allObjectTypes, allTypeTypes;
	private JButton extractButton = new JButton("Extract");

	protected abstract Vector<String> getOneFileForEachObjectTypes();

	protected abstract Vector<String> getOneFileForEachTypeTypes();

	protected abstract Vector<String> getOptions();

	protected abstract JPanel getAuxPanel();

	/** The worker that extracts, or null when nothing is to be started. */
	protected abstract SwingWorker onExtract();

	/** A window that lists what each extraction step wrote. */
	static class ResultsDlg extends JDialog {
		JTextArea result_ta = new JTextArea(20, 70);

		ResultsDlg(H2Frame owner) {
			super(owner, "Schema Extractor Results");
			result_ta.setEditable(false);
			getContentPane().add(new JScrollPane(result_ta), BorderLayout.CENTER);
			pack();
		}
	}

	public ExtractSchemaCommon() {
		super("Schema Extractor");
		// These overrides run inside this constructor, before the subclass's own field
		// initializers and constructor body, so they cannot rely on subclass fields.
		allOptions = getOptions();
		allObjectTypes = getOneFileForEachObjectTypes();
		allTypeTypes = getOneFileForEachTypeTypes();

		JPanel dirPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dirPanel.setBorder(BorderFactory.createTitledBorder(option_border, "  Output Directory  "));
		dirPanel.add(dirTextField);
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = FileService.select_dirpath("Select a directory to contain the schema files", dirTextField.getText());
				// A null path means the chooser was cancelled, and the field keeps its text.
				if (path != null)
					dirTextField.setText(path);
			}
		});
		dirPanel.add(browseButton);

		// Options start unchecked; both type lists start with every box checked.
		JPanel optionPanel = checkBoxPanel("  Options  ", allOptions, optionBoxes, false);
		JPanel objectPanel = checkBoxPanel("  One File For Each Object  ", allObjectTypes, objectTypeBoxes, true);
		JPanel typePanel = checkBoxPanel("  One File For Each Type  ", allTypeTypes, typeTypeBoxes, true);

		JPanel north = new JPanel(new BorderLayout());
		north.add(dirPanel, BorderLayout.NORTH);
		JPanel aux = getAuxPanel();
		// A subclass may return null to add no extra panel.
		if (aux != null)
			north.add(aux, BorderLayout.CENTER);
		north.add(optionPanel, BorderLayout.SOUTH);

		JPanel typesPanel = new JPanel(new GridLayout(1, 2));
		typesPanel.add(objectPanel);
		typesPanel.add(typePanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		extractButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startExtract();
			}
		});
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is only hidden, so its fields and chosen boxes survive for the next
				// time it is shown.
				if (runningThread != null)
					runningThread.interrupt();
				setVisible(false);
			}
		});
		buttonPanel.add(extractButton);
		buttonPanel.add(closeButton);

		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(typesPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
	}

	private JPanel checkBoxPanel(String title, Vector<String> labels, Vector<JCheckBox> boxes, boolean checked) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.setBorder(BorderFactory.createTitledBorder(option_border, title));
		// Box i belongs to labels.get(i); selected relies on this pairing.
		for (int i = 0; i < labels.size(); i++) {
			JCheckBox box = new JCheckBox(labels.get(i), checked);
			boxes.add(box);
			panel.add(box);
		}
		return panel;
	}

	/**
	 * Returns the checked labels in label order: labels A, B, C with B and C checked give [B, C].
	 */
	private static Vector<String> selected(Vector<String> labels, Vector<JCheckBox> boxes) {
		Vector<String> result = new Vector<String>();
		for (int i = 0; i < labels.size(); i++)
			if (boxes.get(i).isSelected())
				result.add(labels.get(i));
		return result;
	}

	/** Starts the worker that onExtract returns, with the chosen directory, options and types. */
	protected void startExtract() {
		// A worker already set blocks a second start.
		if (runningThread != null)
			return;
		String path = dirTextField.getText().trim();
		if (path.length() == 0) {
			new JDialogInfo("Please specify an output directory.", 2);
			return;
		}
		// The separator is appended so a worker can add file names straight to dir.
		dir = FileService.CheckDirPath(path);
		// The connection is the one current when Extract is pressed.
		connInfo = H2.connInfo;
		// Fresh vectors replace the fields on each start, so a worker sees only this run's
		// choices.
		options = selected(allOptions, optionBoxes);
		oneFileForEachObjectTypes = selected(allObjectTypes, objectTypeBoxes);
		oneFileForEachTypeTypes = selected(allTypeTypes, typeTypeBoxes);

		SwingWorker worker = onExtract();
		// With no worker, the button, cursor and results window stay as they were.
		if (worker == null)
			return;
		runningThread = worker;
		extractButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		resultsDlg.setLocationRelativeTo(this);
		resultsDlg.setVisible(true);
		// The worker starts only after the controls are disabled and the results window is shown.
		worker.start();
	}

	/** Adds a line to the results log. */
	protected void logResults(final String type, final int count, final String path) {
		// The append is posted to the event thread, so a worker may call this from its own thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resultsDlg.result_ta.append(type + " : " + count + " extracted to " + path + newLine);
			}
		});
	}

	protected void onWorkerFinished() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				resultsDlg.result_ta.append("Schema extraction finished." + newLine);
				extractButton.setEnabled(true);
				setCursor(Cursor.getDefaultCursor());
			}
		});
	}
}
