import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens Find DB Objects on the connection of a text area, or on the main connection.
 */
public class FindObjectsAction extends AbstractAction {
    private final H2TextArea textArea;

    public FindObjectsAction(H2TextArea textArea) {
        this.textArea = textArea;
    }

    public void actionPerformed(ActionEvent e) {
        ConnectInfo conn_info = (textArea != null && textArea.getConnectInfo() != null) ? textArea.getConnectInfo() : H2.connInfo;
        if (conn_info == null) {
            new JDialogInfo("Find DB Objects Failed", "No database connection.");
            return;
        }
        new FindObjectDlg(conn_info);
    }
}
