import javax.swing.JOptionPane;

/**
 * A modal message box, shown when it is constructed; returns when the user closes it. The type
 * is a JOptionPane message type (1 information, 2 warning); the default is information.
 */
public class JDialogInfo {
	public JDialogInfo(String title, String message) {
		this(title, message, JOptionPane.INFORMATION_MESSAGE);
	}

	public JDialogInfo(String message, int messageType) {
		this(H2.PRODUCT_NAME, message, messageType);
	}

	public JDialogInfo(String title, String message, int messageType) {
		JOptionPane.showMessageDialog(H2Dialog.activeFrame(), message, title, messageType);
	}
}
