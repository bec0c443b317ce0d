import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Closes the connections of every object tree tab. */
public class CloseAllConnections extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < JObjectBrowser.tree_connection_list.size(); i++) {
			CloseConnection.close_tree_connection(i);
		}
		CloseConnection.on_connection_closed();
	}
}
