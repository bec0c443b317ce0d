import javax.swing.JPopupMenu;

/** A popup menu filled from a table of H2MenuItemInfo entries. */
public class H2PopupMenu extends JPopupMenu {
	public H2PopupMenu() {
		super();
	}

	public void addMenuItems(H2MenuItemInfo[] infos) {
		H2MenuItemInfo.addMenuItems(this, infos);
	}
}
