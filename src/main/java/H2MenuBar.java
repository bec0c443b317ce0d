import javax.swing.JMenuBar;

/** The menu bar of the main window. */
public class H2MenuBar extends JMenuBar {
	public H2MenuBar() {
		super();
	}
}
