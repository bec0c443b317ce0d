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
	 * A window shown before anything sized it takes its preferred size, kept between 640x480 (an
	 * empty editor prefers one line) and 90% of the screen, and centred. It is not packed first: the
	 * packed size, given to the window system before the final one, could come back after it.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b && !isVisible() && (getWidth() == 0 || getHeight() == 0)) {
			java.awt.Dimension size = getPreferredSize();
			java.awt.Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
			setSize(Math.min(Math.max(size.width, 640), screen.width * 9 / 10), Math.min(Math.max(size.height, 480), screen.height * 9 / 10));
			setLocationRelativeTo(null);
		}
		super.setVisible(b);
	}
}
