/*
 * Shows a modal prompt for a line of text. The caller builds it, may preset the text with setText,
 * calls showDialog, then reads buttonHit and getText. Both buttons end in onButtonAction, which
 * records the choice and disposes the window.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A modal dialog asking for one line of text, with an optional note above the prompt. After
 * showDialog, buttonHit is 0 for OK (or Enter), 2 for Cancel (or Escape), -1 when the window
 * was closed; getText gives what was typed.
 */
public class Input_Dialog extends H2Dialog {
	/**
	 * Remains -1 until a button is pressed, which is how a closed window is told apart from
	 * Cancel.
	 */
	public int buttonHit = -1;
	private JTextField text_field = new JTextField(30);
	private JButton ok = new JButton("   OK   ");
	private JButton cancel = new JButton(" Cancel ");

	public Input_Dialog(String title, String note, String prompt) {
		super(activeFrame(), title, true);
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		// With a null note, only the prompt and the field are shown.
		if (null != note) {
			// A read-only JTextArea rather than a label, so line breaks in the note show as
			// separate lines. Because it is not opaque, the panel's background shows through.
			JTextArea note_area = new JTextArea(note);
			note_area.setEditable(false);
			note_area.setOpaque(false);
			note_area.setAlignmentX(LEFT_ALIGNMENT);
			panel.add(note_area);
		}
		JLabel label = new JLabel(prompt);
		label.setAlignmentX(LEFT_ALIGNMENT);
		text_field.setAlignmentX(LEFT_ALIGNMENT);
		panel.add(label);
		panel.add(text_field);
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		ok.addActionListener(new ButtonActionHandler(ok));
		cancel.addActionListener(new ButtonActionHandler(cancel));
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in the text field presses OK.
		getRootPane().setDefaultButton(ok);
		setEscapeButton(cancel);
	}

	@Override
	protected void onButtonAction(JButton button, ActionEvent event) {
		// Any button other than ok counts as Cancel. choice, the H2Dialog field, is set alongside
		// buttonHit.
		buttonHit = (ok == button) ? ID_OK : ID_CANCEL;
		choice = (ok == button) ? ID_OK : ID_CANCEL;
		dispose();
	}

	public void showDialog() {
		// Reset on each showing, so reusing a dialog never reports the previous answer after the
		// window is closed.
		buttonHit = -1;
		// Selecting the preset text lets the first keystroke replace it, for example the selection
		// find_hilite_string puts there.
		text_field.selectAll();
		doModal();
	}

	public String getText() {
		return text_field.getText();
	}

	public void setText(String text) {
		text_field.setText(text);
	}
}
