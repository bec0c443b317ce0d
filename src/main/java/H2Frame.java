import java.awt.BorderLayout;
import java.awt.Container;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Base of the program's windows. Below the content pane it keeps a progress bar, hidden until
 * showProgress(true); getContentPane() hands back the pane above it, so subclasses lay out
 * their content as in any JFrame. Editors tell their frame through onFileAssociationChanged
 * when the file they show changes.
 */
public class H2Frame extends JFrame {
	private JPanel contentPanel;
	private JProgressBar progressBar;

	public H2Frame() {
		this("");
	}

	public H2Frame(String title) {
		super(title);
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		progressBar.setString("");
		progressBar.setVisible(false);
		contentPanel = new JPanel(new BorderLayout());
		JPanel outer = new JPanel(new BorderLayout());
		outer.add(contentPanel, BorderLayout.CENTER);
		outer.add(progressBar, BorderLayout.SOUTH);
		super.setContentPane(outer);
		setIconImage(Image_Font.H2Icon.getImage());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	@Override
	public Container getContentPane() {
		return (null == contentPanel) ? super.getContentPane() : contentPanel;
	}

	/** The bar below the content; callers set its maximum, value and string while it shows. */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/** Shows the progress bar or hides and clears it. Safe to call from any thread. */
	public void showProgress(final boolean show) {
		Runnable r = new Runnable() {
			public void run() {
				progressBar.setVisible(show);
				if (!show) {
					progressBar.setValue(progressBar.getMinimum());
					progressBar.setString("");
				}
				progressBar.getParent().validate();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/** Called by an editor of this frame when it is saved to or opened from another file. */
	public void onFileAssociationChanged(JComponent component, String newFilePathName) {
	}
}
