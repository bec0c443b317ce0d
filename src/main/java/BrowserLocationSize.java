import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import javax.swing.JFrame;

/**
 * Where the main window stands and how big it is, kept in H2Properties under
 * ObjectBrowserLocationSize (x, y, width, height) from one run to the next.
 */
public class BrowserLocationSize {
	private static Rectangle bounds;

	private BrowserLocationSize() {
	}

	/** Gives frame its saved place and size (or most of the screen, the first time) and shows it. */
	static void setVisible(JFrame frame) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int x = H2Properties.getInt(H2Properties.ObjectBrowserLocationSize, 0);
		int y = H2Properties.getInt(H2Properties.ObjectBrowserLocationSize, 1);
		int width = H2Properties.getInt(H2Properties.ObjectBrowserLocationSize, 2);
		int height = H2Properties.getInt(H2Properties.ObjectBrowserLocationSize, 3);
		if (width <= 0 || height <= 0 || x >= screen.width || y >= screen.height) {
			width = screen.width * 9 / 10;
			height = screen.height * 9 / 10;
			x = (screen.width - width) / 2;
			y = (screen.height - height) / 2;
		}
		frame.setBounds(Math.max(x, 0), Math.max(y, 0), width, height);
		frame.setVisible(true);
	}

	/** Notes frame's place and size as it closes. */
	static void set_close_size(JFrame frame) {
		bounds = frame.getBounds();
	}

	/** Saves the place and size noted by set_close_size. */
	static void save_location_size() {
		if (null == bounds) {
			return;
		}
		H2Properties.setInt(H2Properties.ObjectBrowserLocationSize, 0, bounds.x);
		H2Properties.setInt(H2Properties.ObjectBrowserLocationSize, 1, bounds.y);
		H2Properties.setInt(H2Properties.ObjectBrowserLocationSize, 2, bounds.width);
		H2Properties.setInt(H2Properties.ObjectBrowserLocationSize, 3, bounds.height);
		H2Properties.save();
	}
}
