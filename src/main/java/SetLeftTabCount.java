import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Asks for the number of object tree tabs and adds or removes tabs at the end to match; the
 * connections of removed tabs are closed.
 */
public class SetLeftTabCount extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		Object_Browser browser = H2.objectBrowser;
		int count = ask_tab_count(" Set Object Tree Tab Count ", browser.tree_tab_count, 1);
		if (count <= 0 || count == browser.tree_tab_count) {
			return;
		}
		if (JObjectBrowser.tree_tab_index >= count) {
			JObjectBrowser.tree_manager_tp.setSelectedIndex(0);
		}
		for (int i = browser.tree_tab_count; i < count; i++) {
			browser.prepareLeftTab(i);
		}
		for (int i = browser.tree_tab_count - 1; i >= count; i--) {
			CloseConnection.close_tree_connection(i);
			JObjectBrowser.tree_manager_tp.removeTabAt(i);
			browser.vector_tree.remove(i);
			browser.vector_tree_model.remove(i);
			browser.vector_tree_filter.remove(i);
			browser.tree_created_flags.remove(i);
			browser.databaseNames.remove(i);
			JObjectBrowser.tree_connection_list.remove(i);
			JObjectBrowser.savedConnectionIDs.remove(i);
			JObjectBrowser.savedLoginDatabaseNames.remove(i);
		}
		browser.tree_tab_count = count;
		browser.saveTabLabels(JObjectBrowser.tree_manager_tp, H2Properties.ObjectTreeLabels);
		H2Properties.save();
	}

	/** The count typed in a dialog, or 0 when it was cancelled or is no number from min to 20. */
	static int ask_tab_count(String title, int count, int min) {
		Input_Dialog dialog = new Input_Dialog(title, "Enter a number from " + min + " to 20.", "Enter the tab count:");
		dialog.setText(Integer.toString(count));
		dialog.showDialog();
		if (0 != dialog.buttonHit) {
			return 0;
		}
		try {
			int n = Integer.parseInt(dialog.getText().trim());
			return (n >= min && n <= 20) ? n : 0;
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
