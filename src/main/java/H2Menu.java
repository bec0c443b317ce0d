import java.util.Vector;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;

/**
 * A menu filled from a table of H2MenuItemInfo entries. addMenuItemGroup adds a group of radio
 * items, one per ID, of which one is checked; checkMenuItem checks another.
 */
public class H2Menu extends javax.swing.JMenu {
	private Action lastAction;
	private Vector<JRadioButtonMenuItem> groupItems = new Vector<JRadioButtonMenuItem>();

	public H2Menu(String text) {
		super(text);
	}

	public void addMenuItems(H2MenuItemInfo[] infos) {
		Action action = H2MenuItemInfo.addMenuItems(this, infos);
		for (H2MenuItemInfo info : infos) {
			if (null != info.action && info.action != action) {
				action = null; // items with actions of their own: a group item only checks itself
			}
		}
		if (null != action) {
			lastAction = action;
		}
	}

	/**
	 * Adds, after a separator, one radio item per ID, labelled from the ID
	 * ("BuildSPOutputSPToEditorMenuItemID" reads "Output SP To Editor") and firing the action
	 * that all the items added before share, if they share one. The first is checked. The IDs are copied.
	 */
	public void addMenuItemGroup(Vector<String> ids) {
		if (null == ids || ids.isEmpty()) {
			return;
		}
		addSeparator();
		ButtonGroup group = new ButtonGroup();
		for (String id : ids) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem();
			if (null != lastAction) {
				item.setAction(lastAction);
			}
			String text = labelFromID(id);
			item.setText(text);
			item.setActionCommand(text);
			item.setIcon(null);
			item.setName(id);
			group.add(item);
			add(item);
			groupItems.add(item);
			item.setSelected(group.getButtonCount() == 1);
		}
	}

	/** Checks the radio item added for id by addMenuItemGroup. */
	public void checkMenuItem(String id) {
		for (JRadioButtonMenuItem item : groupItems) {
			if (item.getName().equals(id)) {
				item.setSelected(true);
			}
		}
	}

	/** "BuildSQLOutputSQLToSQLNotePadMenuItemID" gives "Output SQL To SQL NotePad". */
	static String labelFromID(String id) {
		String s = id.replaceFirst("MenuItemID$", "");
		int pos = s.indexOf("Output");
		if (pos > 0) {
			s = s.substring(pos);
		}
		s = s.replaceAll("(?<=[a-z])(?=[A-Z])", " ").replaceAll("(?<=[A-Z])(?=[A-Z][a-z])", " ");
		return s.replace("Note Pad", "NotePad");
	}
}
