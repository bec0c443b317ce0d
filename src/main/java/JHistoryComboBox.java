import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import javax.swing.JComboBox;

/**
 * An editable combo box that remembers what was entered. The history is kept in H2Properties
 * under the key given, newest first, at most MAX_HISTORY entries; releasing Enter adds the text
 * to it and tells the listener.
 */
public class JHistoryComboBox extends JComboBox {
	static final int MAX_HISTORY = 20;

	private JHistoryComboBoxListener listener;
	private String propertyKey;

	public JHistoryComboBox(JHistoryComboBoxListener _listener, String _propertyKey) {
		super(H2Properties.getStrings(_propertyKey));
		listener = _listener;
		propertyKey = _propertyKey;
		setEditable(true);
		setSelectedItem("");
		getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					addHistory(getText());
					if (null != listener) {
						listener.onEnterKeyReleased(JHistoryComboBox.this);
					}
				}
			}
		});
	}

	/** The text being edited. */
	public String getText() {
		Object item = getEditor().getItem();
		return (null == item) ? "" : item.toString();
	}

	public void setText(String text) {
		setSelectedItem(text);
		getEditor().setItem(text);
	}

	/** Puts text at the head of the history (once) and saves the history under the key. */
	void addHistory(String text) {
		if (null == text || text.trim().length() == 0) {
			return;
		}
		Vector<String> history = H2Properties.getStrings(propertyKey);
		history.remove(text);
		history.add(0, text);
		while (history.size() > MAX_HISTORY) {
			history.remove(history.size() - 1);
		}
		H2Properties.setStrings(propertyKey, history);
		removeAllItems();
		for (String s : history) {
			addItem(s);
		}
		setText(text);
	}
}
