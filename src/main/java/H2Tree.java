import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/** A tree that keeps its popup menu; the owner shows it on a popup trigger. */
public class H2Tree extends JTree {
	private H2PopupMenu popupMenu;

	public H2Tree() {
		super();
	}

	public H2Tree(TreeModel model) {
		super(model);
	}

	public H2PopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(H2PopupMenu popup) {
		popupMenu = popup;
	}
}
