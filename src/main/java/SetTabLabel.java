import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;

/** Asks for a new label of the selected tab of tabbedPane and keeps the labels under key. */
public class SetTabLabel extends AbstractAction {
	private JTabbedPane tabbedPane;
	private String key;

	public SetTabLabel(JTabbedPane _tabbedPane, String _key) {
		tabbedPane = _tabbedPane;
		key = _key;
	}

	public void actionPerformed(ActionEvent e) {
		int index = tabbedPane.getSelectedIndex();
		if (index < 0) {
			return;
		}
		Input_Dialog dialog = new Input_Dialog(" Set Tab Label ", null, "Enter the tab label:");
		dialog.setText(tabbedPane.getTitleAt(index).trim());
		dialog.showDialog();
		if (0 != dialog.buttonHit || H2.isNullOrEmpty(dialog.getText().trim())) {
			return;
		}
		tabbedPane.setTitleAt(index, " " + dialog.getText().trim() + " ");
		H2.objectBrowser.saveTabLabels(tabbedPane, key);
		H2Properties.save();
	}
}
