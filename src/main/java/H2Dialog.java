import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Base of the program's dialogs. A subclass wires its buttons with ButtonActionHandler, handles
 * them in onButtonAction, sets choice to ID_OK, ID_YES or ID_CANCEL and disposes the dialog;
 * the caller runs doModal() and reads getChoice(). A dialog closed from its frame leaves choice
 * at ID_CANCEL.
 */
public class H2Dialog extends JDialog {
	static final int ID_OK = 0;
	static final int ID_YES = 1;
	static final int ID_CANCEL = 2;

	protected int choice = ID_CANCEL;

	public H2Dialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Hands the button's action events to onButtonAction. */
	protected class ButtonActionHandler implements ActionListener {
		private JButton button;

		public ButtonActionHandler(JButton _button) {
			button = _button;
		}

		public void actionPerformed(ActionEvent event) {
			onButtonAction(button, event);
		}
	}

	/** Called for every button wired with ButtonActionHandler; subclasses override it. */
	protected void onButtonAction(JButton button, ActionEvent event) {
	}

	/** The Escape key presses button. */
	protected void setEscapeButton(final JButton button) {
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "H2DialogEscape");
		getRootPane().getActionMap().put("H2DialogEscape", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				button.doClick();
			}
		});
	}

	/**
	 * Shows the dialog modally and returns when it is closed. A dialog not yet sized is packed,
	 * and one not yet placed is centred on its owner.
	 */
	public void doModal() {
		setModal(true);
		if (getWidth() == 0 || getHeight() == 0) {
			pack();
		}
		if (getX() == 0 && getY() == 0) {
			setLocationRelativeTo(getOwner());
		}
		setVisible(true);
	}

	public int getChoice() {
		return choice;
	}

	/** The frame that has the focus, or the one that owns the focused dialog; null if none. */
	static Frame activeFrame() {
		Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		while (null != w && !(w instanceof Frame)) {
			w = w.getOwner();
		}
		return (Frame) w;
	}
}
