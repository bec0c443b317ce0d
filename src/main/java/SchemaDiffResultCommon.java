import java.awt.Window;

/**
 * Size and position shared by the schema diff result windows (VDiff_Schema_Result): the last closed window's bounds are kept for
 * the next one opened in this run.
 */
public class SchemaDiffResultCommon {
	static int last_width = 0;
	static int last_height = 0;
	static int location_x = 0;
	static int location_y = 0;

	/** Records the window's bounds when it closes. */
	static void set_close_size(Window w) {
		last_width = w.getWidth();
		last_height = w.getHeight();
		location_x = w.getX();
		location_y = w.getY();
	}

	/** Applies the recorded bounds, or a default size the first time. */
	static void setVisible(Window w) {
		if (last_width != 0) {
			w.setSize(last_width, last_height);
			w.setLocation(location_x, location_y);
		} else if (w.getWidth() < 200) {
			w.setSize(1100, 750);
			w.setLocationRelativeTo(null);
		}
		w.validate();
	}
}
