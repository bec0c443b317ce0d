import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Asks for the directory that receives the generated stored-procedure files and for the name of
 * the procedures, where %OBJECT% stands for each object's name. Shown on construction.
 */
public class JSPFileDialog extends H2DirChooser {
	JTextField spNameTextField;
	String spName;

	public JSPFileDialog(String dir, String defaultName) {
		super(dir);
		spName = defaultName;
		setTitle("Select a directory to contain the stored procedure files");
		doModal();
	}

	protected JPanel getAuxPanel() {
		spNameTextField = new JTextField(spName, 30);
		Vector<String> labelStrings = new Vector<String>();
		labelStrings.add("Stored Procedure Name (%OBJECT% = object name) : ");
		Vector<Component> controls = new Vector<Component>();
		controls.add(spNameTextField);
		JPanel auxPanel = new JPanel();
		H2UIManager.addPanelInset(auxPanel);
		auxPanel.setLayout(new BorderLayout(4, 4));
		auxPanel.add(new H2UIManager.LabelAndControl(labelStrings, controls), BorderLayout.CENTER);
		auxPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		return auxPanel;
	}

	protected boolean onOKButtonClicked() {
		spName = spNameTextField.getText().trim();
		return true;
	}
}
