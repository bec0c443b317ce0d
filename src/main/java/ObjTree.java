import javax.swing.tree.DefaultTreeModel;

/** The object tree of a tree tab; Object_Browser gives it its popup menu and hot keys. */
public class ObjTree extends H2Tree {
	public ObjTree(DefaultTreeModel model) {
		super(model);
	}
}
