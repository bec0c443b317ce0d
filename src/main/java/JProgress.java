/**
 * Progress of a long run shown on the frame's progress bar: set_total_count starts a stage of
 * that many steps, insert advances one step and shows its message. The bar hides itself when a
 * stage's last step is done.
 */
public class JProgress {
	private H2Frame frame;
	private int total;
	private int count;

	public JProgress(H2Frame _frame) {
		frame = _frame;
	}

	public void set_total_count(int _total) {
		total = _total;
		count = 0;
		if (null == frame) {
			return;
		}
		frame.getProgressBar().setMaximum(Math.max(total, 1));
		frame.getProgressBar().setValue(0);
		frame.showProgress(total > 0);
	}

	public void insert(String msg, String type) {
		count++;
		if (null == frame) {
			return;
		}
		frame.getProgressBar().setValue(count);
		frame.getProgressBar().setString(type + ": " + msg + " (" + count + "/" + total + ")");
		if (count >= total) {
			frame.showProgress(false);
		}
	}
}
