/**
 * A window opened for one piece of work (a result grid, an editor, a diff); closing it disposes
 * it.
 */
public class H2FrameTransient extends H2Frame {
	public H2FrameTransient() {
		super();
	}

	public H2FrameTransient(String title) {
		super(title);
	}

	/**
	 * A window shown before anything sized it is packed, kept within 90% of the screen and
	 * centred.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b && !isVisible() && (getWidth() == 0 || getHeight() == 0)) {
			pack();
			java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			setSize(Math.min(getWidth(), screen.width * 9 / 10), Math.min(getHeight(), screen.height * 9 / 10));
			setLocationRelativeTo(null);
		}
		super.setVisible(b);
	}
}
