/*
 * Sets up the help key for a frame or a dialog by passing the fixed "Oracle" sub-product key and
 * help ID to H2HelpCommon.
 */
import javax.swing.JDialog;
import javax.swing.JFrame;

public class H2Help extends H2HelpCommon {
	private static final String SUB_PRODUCT_KEY = "Oracle";

	public static void enableHelpKey(JFrame frame, int helpID) {
		H2HelpCommon.enableHelpKey(SUB_PRODUCT_KEY, frame, helpID);
	}

	public static void enableHelpKey(JDialog dialog, int helpID) {
		H2HelpCommon.enableHelpKey(SUB_PRODUCT_KEY, dialog, helpID);
	}
}
