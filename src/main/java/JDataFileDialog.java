import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A chooser of the data files to import (several may be selected): column and row terminators
 * and the number of import threads. After OK, selectedFileNames holds the full paths.
 */
public class JDataFileDialog extends H2DirChooser {
	JTextField colTermTextField;
	JTextField rowTermTextField;
	JTextField maxImportThreadsTextField;
	String[] selectedFileNames;

	public JDataFileDialog(String title) {
		super(FileService.last_dir_path);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(true);
		setTitle(title);
		doModal();
	}

	protected JPanel getAuxPanel() {
		colTermTextField = new JTextField("\\t");
		rowTermTextField = new JTextField("\\n");
		maxImportThreadsTextField = new JTextField("1");
		Vector<String> labels = new Vector<String>();
		labels.add("Column Terminator (For tab, use \\t) : ");
		labels.add("Row Terminator (For new line, use \\n) : ");
		labels.add("Max Import Threads : ");
		Vector<Component> controls = new Vector<Component>();
		controls.add(colTermTextField);
		controls.add(rowTermTextField);
		controls.add(maxImportThreadsTextField);
		return aux_panel(labels, controls);
	}

	protected boolean onOKButtonClicked() {
		File[] files = chooser.getSelectedFiles();
		if (files == null || files.length == 0) {
			new JDialogInfo("You need to select data files.", 2);
			return false;
		}
		if (!check_fields(colTermTextField, rowTermTextField, maxImportThreadsTextField))
			return false;
		selectedFileNames = new String[files.length];
		for (int i = 0; i < files.length; i++)
			selectedFileNames[i] = files[i].getPath();
		return true;
	}

	static JPanel aux_panel(Vector<String> labels, Vector<Component> controls) {
		JPanel auxPanel = new JPanel(new BorderLayout(4, 4));
		H2UIManager.addPanelInset(auxPanel);
		auxPanel.add(new H2UIManager.LabelAndControl(labels, controls), BorderLayout.NORTH);
		auxPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		return auxPanel;
	}

	/**
	 * Terminators may not be empty and the thread count, when given, must be a whole number; a
	 * false result comes with a warning dialog.
	 */
	static boolean check_fields(JTextField col, JTextField row, JTextField threads) {
		if (H2.isNullOrEmpty(col.getText()) || H2.isNullOrEmpty(row.getText())) {
			new JDialogInfo("Column And Row Terminator Can Not Be Empty.", 2);
			return false;
		}
		String count = threads.getText().trim();
		if (count.length() > 0 && !count.matches("[0-9]+")) {
			new JDialogInfo("Max Import Threads Must Be A Number.", 2);
			return false;
		}
		return true;
	}
}
