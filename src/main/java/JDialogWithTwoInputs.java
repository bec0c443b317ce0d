/*
 * Asks for two lines of text in a modal dialog: two labelled fields sit in a four-row grid above
 * OK and Cancel. showDialog resets buttonHit and blocks in doModal until a button disposes the
 * window, after which the caller reads buttonHit and both fields.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog asking for two lines of text (text_field1, text_field2). After showDialog,
 * buttonHit is 0 for OK, 2 for Cancel (or Escape), -1 when the window was closed.
 */
public class JDialogWithTwoInputs extends H2Dialog {
	public int buttonHit = -1;
	public JTextField text_field1 = new JTextField(30);
	public JTextField text_field2 = new JTextField(30);
	private JButton ok = new JButton("   OK   ");
	private JButton cancel = new JButton(" Cancel ");

	public JDialogWithTwoInputs(String title, String label1, String label2) {
		super(activeFrame(), title, true);
		JPanel panel = new JPanel(new GridLayout(4, 1, 2, 2));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel(label1));
		panel.add(text_field1);
		panel.add(new JLabel(label2));
		panel.add(text_field2);
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		ok.addActionListener(new ButtonActionHandler(ok));
		cancel.addActionListener(new ButtonActionHandler(cancel));
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setEscapeButton(cancel);
	}

	@Override
	protected void onButtonAction(JButton button, ActionEvent event) {
		// Any button other than ok counts as Cancel, which covers the Escape binding on cancel;
		// buttonHit and choice are always set to the same value.
		buttonHit = (ok == button) ? ID_OK : ID_CANCEL;
		choice = (ok == button) ? ID_OK : ID_CANCEL;
		dispose();
	}

	public void showDialog() {
		// Reset before each showing so a window closed without a button reads -1 rather than an
		// earlier answer.
		buttonHit = -1;
		doModal();
	}
}
