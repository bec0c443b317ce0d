import javax.swing.JOptionPane;

/**
 * A modal OK/Cancel question. After showDialog, buttonHit is JOptionPane.OK_OPTION (0) for OK,
 * CANCEL_OPTION (2) for Cancel, CLOSED_OPTION (-1) when the window was closed.
 */
public class Message_Dialog {
	public int buttonHit = JOptionPane.CLOSED_OPTION;
	private String title;
	private String message;

	public Message_Dialog(String _title, String _message) {
		title = _title;
		message = _message;
	}

	public void showDialog() {
		buttonHit = JOptionPane.showConfirmDialog(H2Dialog.activeFrame(), message, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	}
}
