import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Closes the connection of the current object tree tab; the tab then shows no tree. */
public class CloseConnection extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		close_tree_connection(JObjectBrowser.tree_tab_index);
		on_connection_closed();
	}

	/** Closes the connection of tree tab i and forgets it, with its saved ID and tree. */
	static void close_tree_connection(int i) {
		Object_Browser browser = H2.objectBrowser;
		ConnectInfo info = JObjectBrowser.tree_connection_list.elementAt(i);
		if (null != info) {
			info.close_conn();
		}
		JObjectBrowser.tree_connection_list.set(i, null);
		JObjectBrowser.savedConnectionIDs.set(i, "");
		JObjectBrowser.savedLoginDatabaseNames.set(i, "");
		browser.databaseNames.set(i, null);
		browser.set_empty_tree(i);
		if (JObjectBrowser.tree_tab_index == i) {
			H2.connInfo = null;
			H2.connID = "";
		}
	}

	/** Brings the windows that show the current connection up to date after a close. */
	static void on_connection_closed() {
		Object_Browser browser = H2.objectBrowser;
		if (null != H2.fileManager) {
			H2.fileManager.setTitle("File Manager" + Object_Browser.get_connect_title_string());
		}
		browser.setTitle(browser.getTitleBase());
		H2.infoWindow.setConnectInfo(H2.connInfo);
		H2.scriptWindow.setConnectInfo(H2.connInfo);
		JObjectBrowser.textArea.setConnectInfo(browser.getRightPaneConnectInfo());
		JObjectBrowser.textArea2.setConnectInfo(browser.getRightPaneConnectInfo());
		browser.refreshSwitchDatabaseMenu(false);
	}
}
