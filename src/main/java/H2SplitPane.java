import java.awt.Component;
import javax.swing.JSplitPane;

/** A split pane that lays out continuously and can be collapsed with one touch. */
public class H2SplitPane extends JSplitPane {
	public H2SplitPane(int orientation, Component left, Component right) {
		super(orientation, true, left, right);
		setOneTouchExpandable(true);
	}
}
