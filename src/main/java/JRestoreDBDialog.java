/*
 * Directory chooser dialog that also asks for two tablespace names, one for tables and one for
 * indexes, defaulting to DEV_TABLES and DEV_INDEXES. getAuxPanel relabels the chooser's directory
 * label and lays out the two named fields. onOKButtonClicked refuses to accept the dialog while
 * either name is empty.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JRestoreDBDialog
		extends H2DirChooser {
	/**
	* The User Interface Components.
	*/
	JTextField tableTablespaceNameTextField;
	JTextField indexTablespaceNameTextField;
	JButton browse_button;

	public JRestoreDBDialog(String title) {
		super(FileService.last_dir_path);
		setTitle(title);
		doModal();
	}

	protected JPanel getAuxPanel() {
		// The stock "Directory:" label of chooser is renamed so it reads as the location for
		// tablespace files.
		changeLabelText(chooser, "Directory:",
				"Directory To Store Tablespace Files:");
		tableTablespaceNameTextField = new JTextField();
		indexTablespaceNameTextField = new JTextField();
		// Default tablespace names.
		tableTablespaceNameTextField.setText("DEV_TABLES");
		indexTablespaceNameTextField.setText("DEV_INDEXES");
		Vector<String> labelStrings = new Vector<String>();
		labelStrings.add("New Tablespace Name For Tables  : ");
		labelStrings.add("New Tablespace Name For Indexes : ");
		Vector<Component> controls = new Vector<Component>();
		controls.add(tableTablespaceNameTextField);
		controls.add(indexTablespaceNameTextField);
		H2UIManager.LabelAndControl lac = new H2UIManager.LabelAndControl(labelStrings, controls);
		JPanel auxPanel = new JPanel();
		H2UIManager.addPanelInset(auxPanel);
		auxPanel.setLayout(new BorderLayout(4, 4));
		auxPanel.add(lac, BorderLayout.CENTER);
		auxPanel.add(new JSeparator(SwingConstants.HORIZONTAL),
				BorderLayout.SOUTH);
		return auxPanel;
	}

	protected boolean onOKButtonClicked() {
		// Both names are required; isNullOrEmpty is applied to the raw text, and the result
		// decides whether OK is accepted.
		if (H2.isNullOrEmpty(tableTablespaceNameTextField.getText())
				|| H2.isNullOrEmpty(indexTablespaceNameTextField.getText())) {
			new JDialogInfo("Please fill in all data fields.",
					2);
			return false;
		}
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("SelectedFileChangedProperty")) {
			File selectedFile = (File) evt.getNewValue();
		}
	}
}
