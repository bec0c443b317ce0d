import java.util.Stack;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * One entry of a menu table handed to H2Menu.addMenuItems or H2PopupMenu.addMenuItems: a menu
 * item, a separator, or the begin or end of a submenu. A label may carry "!N" markers (N a
 * digit) before words, which are not shown, and a tab followed by a shortcut hint such as
 * "(Ctrl+E)", which is shown after the text; the item's action command is the label as shown.
 */
public class H2MenuItemInfo {
	static final int MenuItem = 0;
	static final int Separator = 1;
	static final int SubMenuBegin = 2;
	static final int SubMenuEnd = 3;

	int type;
	String label;
	char mnemonic;
	Icon icon;
	Action action;

	public H2MenuItemInfo(int _type) {
		this(_type, null, ' ', null, null);
	}

	public H2MenuItemInfo(int _type, String _label, char _mnemonic, Icon _icon, Action _action) {
		type = _type;
		label = _label;
		mnemonic = _mnemonic;
		icon = _icon;
		action = _action;
	}

	/** The label as shown: markers dropped, the shortcut hint set apart from the text. */
	static String displayText(String label) {
		if (null == label) {
			return "";
		}
		String text = label.replaceAll("!\\d", "");
		int tab = text.indexOf('\t');
		if (tab < 0) {
			return text;
		}
		String hint = text.substring(tab + 1).trim();
		text = text.substring(0, tab);
		return hint.length() == 0 ? text : text + "    " + hint;
	}

	/**
	 * Adds the entries to menu (a JMenu or a JPopupMenu), entries between SubMenuBegin and
	 * SubMenuEnd to a submenu. Returns the last action used, or null.
	 */
	static Action addMenuItems(JComponent menu, H2MenuItemInfo[] infos) {
		Stack<JComponent> menus = new Stack<JComponent>();
		menus.push(menu);
		Action last = null;
		for (H2MenuItemInfo info : infos) {
			JComponent current = menus.peek();
			switch (info.type) {
			case Separator:
				if (current instanceof JMenu) {
					((JMenu) current).addSeparator();
				} else {
					((JPopupMenu) current).addSeparator();
				}
				break;
			case SubMenuBegin:
				H2Menu subMenu = new H2Menu(displayText(info.label));
				subMenu.setIcon(info.icon);
				current.add(subMenu);
				menus.push(subMenu);
				break;
			case SubMenuEnd:
				if (menus.size() > 1) {
					menus.pop();
				}
				break;
			default:
				H2MenuItem item = new H2MenuItem(info);
				current.add(item);
				if (null != info.action) {
					last = info.action;
				}
			}
		}
		return last;
	}
}
