import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Window bounds of the table manager: set_close_size remembers them when a manager closes, and
 * setVisible gives the next manager shown those bounds (80% of the screen, centered, the first
 * time), with the trees a quarter of its width.
 */
public class TableDataManagerCommon {
	static Rectangle last_bounds;

	static void set_close_size(TableDataManager manager) {
		last_bounds = manager.getBounds();
	}

	/**
	 * Sizes a manager only while it has no size of its own yet, so later calls keep what the user
	 * set.
	 */
	static void setVisible(TableDataManager manager) {
		if (!manager.isVisible() || manager.getWidth() > 100)
			return;
		if (last_bounds != null) {
			manager.setBounds(last_bounds);
		} else {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			int width = (int) (screen.getWidth() * 0.8);
			int height = (int) (screen.getHeight() * 0.8);
			manager.setBounds((screen.width - width) / 2, (screen.height - height) / 2, width, height);
		}
		manager.validate();
		// the trees take a quarter of the width, and the filter box below them one line
		manager.splitPane.setDividerLocation(0.25);
		manager.splitPane_tree.setDividerLocation(manager.splitPane_tree.getHeight()
				- manager.splitPane_tree.getBottomComponent().getMinimumSize().height - 30);
	}
}
