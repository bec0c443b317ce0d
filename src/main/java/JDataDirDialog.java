import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A directory chooser for importing data files: column and row terminators, the extension of the
 * files to import (blank for all), the number of import threads and whether subdirectories are
 * searched too.
 */
public class JDataDirDialog extends H2DirChooser {
	JTextField colTermTextField;
	JTextField rowTermTextField;
	JTextField fileExtensionTextField;
	JTextField maxImportThreadsTextField;
	JCheckBox recursiveCheckbox;

	public JDataDirDialog(String title) {
		super(FileService.last_dir_path);
		setTitle(title);
		doModal();
	}

	protected JPanel getAuxPanel() {
		colTermTextField = new JTextField("\\t");
		rowTermTextField = new JTextField("\\n");
		fileExtensionTextField = new JTextField("dat");
		maxImportThreadsTextField = new JTextField("1");
		recursiveCheckbox = new JCheckBox("Include Files In Subdirectories", false);
		Vector<String> labels = new Vector<String>();
		labels.add("Column Terminator (For tab, use \\t) : ");
		labels.add("Row Terminator (For new line, use \\n) : ");
		labels.add("File Extension : ");
		labels.add("Max Import Threads : ");
		labels.add("");
		Vector<Component> controls = new Vector<Component>();
		controls.add(colTermTextField);
		controls.add(rowTermTextField);
		controls.add(fileExtensionTextField);
		controls.add(maxImportThreadsTextField);
		controls.add(recursiveCheckbox);
		return JDataFileDialog.aux_panel(labels, controls);
	}

	protected boolean onOKButtonClicked() {
		return JDataFileDialog.check_fields(colTermTextField, rowTermTextField, maxImportThreadsTextField);
	}
}
