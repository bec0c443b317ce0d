/**
 * A window that lives on its own beside the main window (table manager, schema diff results).
 */
public class H2FrameMain extends H2Frame {
	public H2FrameMain() {
		super();
	}

	public H2FrameMain(String title) {
		super(title);
	}
}
