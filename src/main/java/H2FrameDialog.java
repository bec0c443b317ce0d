/**
 * A tool window used like a dialog (schema migration, options), owned by no other window.
 */
public class H2FrameDialog extends H2Frame {
	public H2FrameDialog() {
		super();
	}

	public H2FrameDialog(String title) {
		super(title);
	}
}
