import javax.swing.JList;
import javax.swing.ListModel;

/** The program's list of names (connections, users). */
public class H2List extends JList {
	public H2List() {
		super();
	}

	public H2List(ListModel model) {
		super(model);
	}
}
