import javax.swing.JMenuItem;

/**
 * A menu item; built from an H2MenuItemInfo it shows the info's label (see
 * H2MenuItemInfo.displayText) and icon and fires the info's action.
 */
public class H2MenuItem extends JMenuItem {
	public H2MenuItem(String text) {
		super(text);
	}

	public H2MenuItem(H2MenuItemInfo info) {
		super();
		if (null != info.action) {
			setAction(info.action);
		}
		String text = H2MenuItemInfo.displayText(info.label);
		setText(text);
		setActionCommand(text);
		setIcon(info.icon);
		if (' ' != info.mnemonic) {
			setMnemonic(info.mnemonic);
		}
	}
}
