/*
 * Holds the main window's shared state and base behaviour. Per-tab data lives in parallel vectors,
 * one set indexed by tree tab (tree, model, filter, connection, saved IDs) and one by editor tab
 * (editor, results, file name, split pane), while static fields name the current tree and editor
 * for the rest of the program. prepareLeftTab and prepareRightTab grow these vectors and add the
 * tabs; a derived class fills the toolbar and menus, overrides the empty hooks, and connects menu
 * items to the ActionListener inner classes, which dispatch on substrings of the command text.
 * Tree nodes load children lazily through explore, and refresh_tree rebuilds a tree while
 * reopening the paths that were expanded. Filters, connection IDs and tab labels are saved and
 * restored by position through H2Properties.
 */
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The main window's base: the object trees on the left (one tab per connection), the editor and
 * results panes on the right (one tab each), the toolbar and the state they share. Object_Browser
 * builds the toolbar, menus and popups on it and overrides the hooks below.
 */
public class JObjectBrowser extends H2FrameMain {
	static final String newLine = "\n";

	// the current tree tab and editor tab
	static H2Tree tree = null;
	/**
	 * set_empty_tree keeps this equal to vector_tree_model at tree_tab_index; expand_path walks
	 * this model.
	 */
	static DefaultTreeModel treeModel = null;
	static H2TextArea textArea = null;
	static H2TextArea textArea2 = null;

	/**
	 * Static and shared; getExecuteButton reads the component at EXEC_BUTTON_INDEX, so that index
	 * has to match where the execute button sits once the toolbar is filled.
	 */
	static JToolBar toolbar = new JToolBar();
	static int EXEC_BUTTON_INDEX = 0;
	static int TOGGLE_EDITOR_MODE_BUTTON_INDEX = 0;
	/** 1: output overwrites the pane; 2: it is appended. */
	static int load_append_toggle = 1;

	static JTabbedPane tree_manager_tp = new JTabbedPane();
	static JTabbedPane tab_manager_tp = new JTabbedPane();
	/**
	 * One box serves every tree tab; refresh_tree and saveFilters store its text into
	 * vector_tree_filter at the current tab index.
	 */
	static JHistoryComboBox filterTextField = null;

	// one entry per tree tab
	static int tree_tab_index = 0;
	/**
	 * prepareLeftTab pads these lists so every prepared tab index is valid in each of them.
	 */
	static Vector<ConnectInfo> tree_connection_list = new Vector<ConnectInfo>();
	static Vector<String> savedConnectionIDs = new Vector<String>();
	static Vector<String> savedLoginDatabaseNames = new Vector<String>();

	// the objects selected in the tree, set by setup_object_name_list and
	// realizedSelectedObjTypeIDsAndNames
	static String[] m_owner_list = null;
	static String[] m_obj_type_list = null;
	static String[] m_obj_name_list = null;

	static String scriptPath = "";
	static String templatePath = "";

	// settings keys of this window's lists
	static final String ObjectTreeFilters = "ObjectTreeFilters";
	static final String ObjectTreeConnectionIDs = "ObjectTreeConnectionIDs";
	static final String ObjectTreeLoginNames = "ObjectTreeLoginNames";

	/**
	 * Index of the current editor tab, used by the Toggle Editor and Toggle Results commands.
	 */
	int tab_index = 0;
	int tab_count;
	int tree_tab_count;

	// one entry per editor tab
	Vector<H2TextArea> vector_ta = new Vector<H2TextArea>();
	Vector<H2TextArea> vector_ta2 = new Vector<H2TextArea>();
	Vector<String> file_name_list = new Vector<String>();
	/**
	 * Grown in step with vector_ta by prepareRightTab, so index i names the same tab in every
	 * editor list.
	 */
	List<JSplitPane> rightSplitPanes = new ArrayList<JSplitPane>();
	Vector<Boolean> rightPaneDividerLocationSet = new Vector<Boolean>();

	// one entry per tree tab
	Vector<H2Tree> vector_tree = new Vector<H2Tree>();
	Vector<DefaultTreeModel> vector_tree_model = new Vector<DefaultTreeModel>();
	Vector<String> vector_tree_filter = new Vector<String>();
	/**
	 * FALSE while a tab shows its empty placeholder tree; refresh_tree reads expanded paths only
	 * when this is TRUE.
	 */
	Vector<Boolean> tree_created_flags = new Vector<Boolean>();
	Vector<String[]> databaseNames = new Vector<String[]>();

	JSplitPane splitPane = null;
	boolean isLayoutInited = false;
	/**
	 * true only while prepareLeftTab or prepareRightTab is inside addTab.
	 */
	boolean insertingTab = false;
	DefaultTreeCellRenderer renderer = new H2.TreeCellRenderer();
	JButton status_bar_button = new JButton("Ready");
	H2MenuBar menuBar = null;
	H2Menu buildSPMenu = null;
	H2Menu buildSQLMenu = null;
	VDiff vdiff_browser = null;

	// the object types the next realizedSelectedObjTypeIDsAndNames keeps (0: all)
	private int targetTypes = 0;
	private int targetTypes2 = 0;

	public JObjectBrowser(String title) {
		super(title);
		// The window's close button does not close the frame by itself.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// The cast needs the runtime class, a subclass, to implement JHistoryComboBoxListener;
		// otherwise construction throws ClassCastException.
		filterTextField = new JHistoryComboBox((JHistoryComboBoxListener) this, H2Properties.ObjectBrowserFilterCombo);
		status_bar_button.setFocusable(false);
		// as many tabs as labels were saved; the window needs two editor tabs at least
		tree_tab_count = H2Properties.getStrings(H2Properties.ObjectTreeLabels).size();
		if (0 == tree_tab_count) {
			tree_tab_count = 2;
		}
		tab_count = Math.max(2, H2Properties.getStrings(H2Properties.EditorLabels).size());
	}

	//----------------------------------------------------------------------------------------
	// tabs
	//----------------------------------------------------------------------------------------
	/** Adds tree tab i (an empty tree until a connection is browsed in it). */
	void prepareLeftTab(int i) {
		// Pads each per-tree-tab vector up to index i, so tabs can be prepared in any order and
		// the set(i) calls in set_empty_tree stay in range; entries already there are left alone.
		while (vector_tree.size() <= i) {
			vector_tree.add(null);
			vector_tree_model.add(null);
			vector_tree_filter.add("");
			tree_created_flags.add(Boolean.FALSE);
			databaseNames.add(null);
		}
		while (tree_connection_list.size() <= i) {
			tree_connection_list.add(null);
		}
		while (savedConnectionIDs.size() <= i) {
			savedConnectionIDs.add("");
		}
		while (savedLoginDatabaseNames.size() <= i) {
			savedLoginDatabaseNames.add("");
		}
		// Adding the first tab selects it and fires the pane's change event; insertingTab is
		// raised just for this call.
		insertingTab = true;
		// Titles are 1-based numbers padded with spaces; restoreTabLabels may replace them later.
		tree_manager_tp.addTab(" " + (i + 1) + " ", new JScrollPane());
		insertingTab = false;
		// Must run after addTab, because set_empty_tree reaches the tab's scroll pane through
		// getComponentAt(i).
		set_empty_tree(i);
	}

	/** Gives tree tab i an empty tree, as it has before a connection is browsed in it. */
	void set_empty_tree(int i) {
		// A root with empty text and no children; since the root is hidden, the tab shows nothing.
		DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(""));
		H2Tree emptyTree = new ObjTree(model);
		emptyTree.setRootVisible(false);
		vector_tree.set(i, emptyTree);
		vector_tree_model.set(i, model);
		tree_created_flags.set(i, Boolean.FALSE);
		// The static current-tree fields change only for the selected tab, so emptying another tab
		// leaves them alone.
		if (i == tree_tab_index) {
			tree = emptyTree;
			treeModel = model;
		}
		((JScrollPane) tree_manager_tp.getComponentAt(i)).setViewportView(emptyTree);
	}

	/** Adds editor tab i: an editor above a results pane. */
	void prepareRightTab(int i) {
		// Each tab gets its own editor and results pair; prepare_textarea and prepare_textarea2
		// give them H2.connInfo as it is now and the right-click popup.
		H2TextArea ta = new H2TextArea(H2TextArea.EditorTypeEditor);
		H2TextArea ta2 = new H2TextArea(H2TextArea.EditorTypeResults);
		ta.m_parent = this;
		ta2.m_parent = this;
		prepare_textarea(ta);
		prepare_textarea2(ta2);
		JSplitPane pane = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, ta, ta2);
		vector_ta.add(ta);
		vector_ta2.add(ta2);
		// No file yet; clearAllEditors sets every entry back to null.
		file_name_list.add(null);
		rightSplitPanes.add(pane);
		rightPaneDividerLocationSet.add(Boolean.FALSE);
		insertingTab = true;
		tab_manager_tp.addTab(" " + (i + 1) + " ", pane);
		insertingTab = false;
	}

	public void prepare_textarea(H2TextArea ta) {
		ta.setConnectInfo(H2.connInfo);
		showPopupMenuOnRightClick(ta);
	}

	public void prepare_textarea2(H2TextArea ta) {
		ta.setConnectInfo(H2.connInfo);
		showPopupMenuOnRightClick(ta);
	}

	/** A right click in ta shows the popup menu Object_Browser gives it. */
	private static void showPopupMenuOnRightClick(final H2TextArea ta) {
		ta.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// The popup is read at click time, so one set on ta after this listener was added
				// still shows; with none set a right click does nothing.
				if (SwingUtilities.isRightMouseButton(e) && null != ta.getPopupMenu()) {
					ta.getPopupMenu().show(ta, e.getX(), e.getY());
				}
			}
		});
	}

	/** Alt+Right and Alt+Left in component select the next or previous tab of tp. */
	void registerTabbedPaneComponentHotKeys(final JTabbedPane tp, JComponent component) {
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK), "nextTab");
		component.getActionMap().put("nextTab", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Wraps round: from the last tab, next goes to the first.
				tp.setSelectedIndex((tp.getSelectedIndex() + 1) % tp.getTabCount());
			}
		});
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK), "previousTab");
		component.getActionMap().put("previousTab", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Adding the tab count before the modulo keeps the result non-negative; with 3
				// tabs at index 0, (0 + 3 - 1) % 3 gives 2, the last tab.
				tp.setSelectedIndex((tp.getSelectedIndex() + tp.getTabCount() - 1) % tp.getTabCount());
			}
		});
	}

	/** Called once the derived window is built: the editor gets the focus. */
	protected void onDerivedClassInited() {
		// If no editor has been made current yet, nothing receives the focus.
		if (null != textArea) {
			textArea.requestFocusInWindow();
		}
	}

	/** The connection the editor and results panes run on: the current tree tab's. */
	public ConnectInfo getRightPaneConnectInfo() {
		// Reads H2.connInfo, so it follows whatever connection H2 holds as current, whichever tab
		// is shown.
		return H2.connInfo;
	}

	public JButton getExecuteButton() {
		// The cast expects a JButton at EXEC_BUTTON_INDEX in the shared toolbar.
		return (JButton) toolbar.getComponent(EXEC_BUTTON_INDEX);
	}

	public String getTitleBase() {
		return H2.PRODUCT_NAME;
	}

	//----------------------------------------------------------------------------------------
	// tree
	//----------------------------------------------------------------------------------------
	/** Builds the current tab's tree; Object_Browser does it. */
	public void build_tree() {
	}

	/**
	 * Rebuilds the current tab's tree for H2.connInfo with the filter now typed. With rebuild
	 * false the nodes that were expanded are read again and stay expanded.
	 */
	public void refresh_tree(boolean rebuild) {
		// Nothing to do for a tab index that was never prepared.
		if (tree_tab_index < 0 || tree_tab_index >= vector_tree.size()) {
			return;
		}
		// The typed filter is stored for this tab even when there is no connection, so the next
		// rebuild uses it.
		vector_tree_filter.set(tree_tab_index, filterTextField.getText());
		if (null == H2.connInfo) {
			return;
		}
		Vector<String[]> expandedPaths = new Vector<String[]>();
		H2Tree oldTree = vector_tree.elementAt(tree_tab_index);
		// Paths are recorded by node text because build_tree makes new node objects; only a
		// created tree is read, never the empty placeholder.
		if (!rebuild && null != oldTree && tree_created_flags.elementAt(tree_tab_index)) {
			// getExpandedDescendants gives null when the root itself is not expanded, hence the
			// null test in the loop.
			Enumeration<TreePath> paths = oldTree.getExpandedDescendants(new TreePath(oldTree.getModel().getRoot()));
			while (null != paths && paths.hasMoreElements()) {
				Object[] nodes = paths.nextElement().getPath();
				String[] names = new String[nodes.length];
				for (int i = 0; i < nodes.length; i++) {
					names[i] = nodes[i].toString();
				}
				expandedPaths.add(names);
			}
		}
		// expand_path and the viewport line below use the static tree and treeModel, so build_tree
		// has to leave them pointing at the new tree.
		build_tree();
		// The recorded paths come in no set order; expand_path explores each node on the way, so a
		// deep path can be opened before its parent's entry is reached.
		for (String[] names : expandedPaths) {
			expand_path(names);
		}
		((JScrollPane) tree_manager_tp.getComponentAt(tree_tab_index)).setViewportView(tree);
	}

	/** Expands the path named names in tree, reading the nodes on the way. */
	private void expand_path(String[] names) {
		// The first name has to match the root's text; otherwise the path belongs to another tree
		// and is skipped.
		ObjNodeCommon node = (ObjNodeCommon) treeModel.getRoot();
		if (!node.toString().equals(names[0])) {
			return;
		}
		for (int i = 1; i < names.length && null != node; i++) {
			// Unexplored nodes are loaded on demand and the model is told their structure changed,
			// so the view sees the new children.
			if (!node.isExplored()) {
				node.explore();
				treeModel.nodeStructureChanged(node);
			}
			ObjNodeCommon child = null;
			// If several children share a name the last match wins; no match leaves node null,
			// which ends the walk and leaves the path closed.
			for (int j = 0; j < node.getChildCount(); j++) {
				if (node.getChildAt(j).toString().equals(names[i])) {
					child = (ObjNodeCommon) node.getChildAt(j);
				}
			}
			node = child;
		}
		// The final node is explored too, so it has children to show when expanded.
		if (null != node) {
			if (!node.isExplored()) {
				node.explore();
				treeModel.nodeStructureChanged(node);
			}
			tree.expandPath(new TreePath(node.getPath()));
		}
	}

	/**
	 * A node of the object tree: the root (the owner), a folder per object type, the objects, and
	 * the members of packages; then the script and template folders with their files. Children
	 * are read from the database (or the directory) when the node is first explored.
	 */
	static abstract class ObjNodeCommon extends DefaultMutableTreeNode implements H2.ObjNode {
		/** The folders of the user's SQL files, beside sp/ (see Object_Browser.getScriptPath). */
		static final String SCRIPT_FOLDER = "MY SQL SCRIPT";
		static final String TEMPLATE_FOLDER = "MY SQL TEMPLATE";

		protected String name;
		protected H2.ObjType type;
		/**
		 * Set only by explore and never reset here; calling explore again reloads the children.
		 */
		private boolean explored = false;

		public ObjNodeCommon(ObjNodeCommon parent, String _name, H2.ObjType _type) {
			super(_name);
			name = _name;
			type = _type;
		}

		/**
		 * Lets each subclass make children of its own class while explore stays generic.
		 */
		protected abstract ObjNodeCommon createNode(ObjNodeCommon parent, String name, H2.ObjType type);

		/** The folders under the root, last shown first. */
		protected abstract Vector<H2.ObjType> getDatabaseObjectTypes();

		/** Adds the names and types of this node's children. */
		protected abstract void get_database_objects(ConnectInfo connInfo, Vector<String> names, Vector<H2.ObjType> types) throws SQLException;

		public H2.ObjType getType() {
			return type;
		}

		public String getDisplayedText() {
			return name;
		}

		public String toString() {
			return name;
		}

		/**
		 * The root and the folders (type UNKNOWN) have children; objects are leaves. Under the
		 * script and template folders the directories have children and the files are leaves.
		 */
		public boolean isLeaf() {
			// The file check comes first, so nodes under the script and template folders take
			// their leaf state from the disk, not from their type.
			File file = getFile();
			if (null != file) {
				return !file.isDirectory();
			}
			return H2.ObjType.ROOT != type && H2.ObjType.UNKNOWN != type;
		}

		/** The file or directory a node under the script or template folder stands for, else null. */
		File getFile() {
			// path[0] is the root and path[1] the top folder; names from path[2] on are joined
			// below the base directory. E.g. root / MY SQL SCRIPT / sub / a.sql gives the script
			// path, then sub, then a.sql; the folder node itself gets the base directory.
			javax.swing.tree.TreeNode[] path = getPath();
			if (path.length < 2) {
				return null;
			}
			String folder = path[1].toString();
			File file;
			if (folder.equals(SCRIPT_FOLDER)) {
				file = new File(Object_Browser.getScriptPath());
			} else if (folder.equals(TEMPLATE_FOLDER)) {
				file = new File(Object_Browser.getTemplatePath());
			} else {
				return null;
			}
			for (int i = 2; i < path.length; i++) {
				file = new File(file, path[i].toString());
			}
			return file;
		}

		public boolean isExplored() {
			return explored;
		}

		/** Reads this node's children again. */
		public void explore() {
			// Old children are dropped first, so a second call reloads rather than adds.
			removeAllChildren();
			if (H2.ObjType.ROOT == type) {
				// Folders are inserted at index 0, so the last type listed ends up first; the
				// script and template folders are appended after them, each only when its
				// directory exists.
				for (H2.ObjType folderType : getDatabaseObjectTypes()) {
					insert(createNode(this, folderType.toString(), H2.ObjType.UNKNOWN), 0);
				}
				if (new File(Object_Browser.getScriptPath()).isDirectory()) {
					add(createNode(this, SCRIPT_FOLDER, H2.ObjType.UNKNOWN));
				}
				if (new File(Object_Browser.getTemplatePath()).isDirectory()) {
					add(createNode(this, TEMPLATE_FOLDER, H2.ObjType.UNKNOWN));
				}
			} else if (null != getFile()) {
				// list() gives null when the directory can't be read, leaving the node empty;
				// names are sorted and those starting with a dot are skipped.
				String[] names = getFile().list();
				if (null != names) {
					H2.ShellSortString(names);
					for (String fileName : names) {
						if (!fileName.startsWith(".")) {
							add(createNode(this, fileName, H2.ObjType.UNKNOWN));
						}
					}
				}
			} else if (null != H2.connInfo) {
				Vector<String> names = new Vector<String>();
				Vector<H2.ObjType> types = new Vector<H2.ObjType>();
				// On an SQLException a dialog is shown, and any names already added before the
				// failure still become nodes.
				try {
					get_database_objects(H2.connInfo, names, types);
				} catch (SQLException ex) {
					ex.printStackTrace();
					new JDialogInfo("Read Objects Failed", ex.toString());
				}
				// names and types are read by the same index, so get_database_objects has to add
				// one type for each name.
				for (int i = 0; i < names.size(); i++) {
					add(createNode(this, names.get(i), types.get(i)));
				}
			}
			// Marked explored even after an error or without a connection, so expand_path does not
			// load it again.
			explored = true;
		}
	}

	//----------------------------------------------------------------------------------------
	// the objects selected in the tree
	//----------------------------------------------------------------------------------------
	/** The bit of each folder in the masks given to setTargetTypes. */
	static int get_object_type_id(String folder) {
		// Each known folder gets its own bit from 16 to 16384, so masks can be ORed; any other
		// folder gets 0 and passes only when the whole mask is 0.
		if (folder.equals("FOREIGN KEY")) return 16;
		if (folder.equals("PRIMARY KEY")) return 32;
		if (folder.equals("TRIGGER")) return 64;
		if (folder.equals("VIEW")) return 128;
		if (folder.equals("FUNCTION")) return 256;
		if (folder.equals("PROCEDURE")) return 512;
		if (folder.equals("TABLE")) return 1024;
		if (folder.equals("PACKAGE")) return 2048;
		if (folder.equals("SEQUENCE")) return 4096;
		if (folder.equals("SYNONYM")) return 8192;
		if (folder.equals("CLUSTER")) return 16384;
		return 0;
	}

	/**
	 * The object types (bit masks, see get_object_type_id) that the selection is narrowed to;
	 * 0, 0 keeps every type.
	 */
	void setTargetTypes(int types, int types2) {
		targetTypes = types;
		targetTypes2 = types2;
	}

	private boolean isTargetType(String folder) {
		// The two masks are ORed, so a type in either one counts. E.g. 1152 is TABLE 1024 plus
		// VIEW 128.
		int mask = targetTypes | targetTypes2;
		return 0 == mask || 0 != (mask & get_object_type_id(folder));
	}

	/** The selected object paths (owner, folder, name) of the target types. */
	private Vector<TreePath> get_selected_object_paths() {
		Vector<TreePath> selected = new Vector<TreePath>();
		TreePath[] paths = (null == tree) ? null : tree.getSelectionPaths();
		if (null == paths) {
			return selected;
		}
		for (TreePath path : paths) {
			// Paths of three or more components reach an object or deeper; the folder text at
			// index 1 is checked against the mask.
			if (path.getPathCount() >= 3 && isTargetType(path.getPathComponent(1).toString())) {
				selected.add(path);
			}
		}
		return selected;
	}

	/** Fills m_owner_list, m_obj_type_list and m_obj_name_list with the selected objects of the target types. */
	void realizedSelectedObjTypeIDsAndNames() {
		Vector<TreePath> paths = get_selected_object_paths();
		if (paths.isEmpty()) {
			m_owner_list = null;
			m_obj_type_list = null;
			m_obj_name_list = null;
			return;
		}
		m_owner_list = new String[paths.size()];
		m_obj_type_list = new String[paths.size()];
		m_obj_name_list = new String[paths.size()];
		for (int i = 0; i < paths.size(); i++) {
			// The owner comes from the root's text, trimmed; folder and name are taken as shown.
			m_owner_list[i] = paths.get(i).getPathComponent(0).toString().trim();
			m_obj_type_list[i] = paths.get(i).getPathComponent(1).toString();
			m_obj_name_list[i] = paths.get(i).getPathComponent(2).toString();
		}
	}

	/** The type of the first selected object in title case ("Table", "Foreign Key"), or "". */
	String get_object_type() {
		Vector<TreePath> paths = get_selected_object_paths();
		if (paths.isEmpty()) {
			return "";
		}
		StringBuilder title = new StringBuilder();
		// E.g. FOREIGN KEY is lower-cased, split on spaces, and each word gets its first letter
		// upper-cased, giving Foreign Key.
		for (String word : paths.get(0).getPathComponent(1).toString().toLowerCase().split(" ")) {
			if (title.length() > 0) {
				title.append(' ');
			}
			title.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return title.toString();
	}

	/**
	 * The names of the selected objects of the target types, in the order of m_obj_name_list, or
	 * null when there is none.
	 */
	String[] get_selected_object_names() {
		Vector<TreePath> paths = get_selected_object_paths();
		if (paths.isEmpty()) {
			return null;
		}
		String[] names = new String[paths.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = paths.get(i).getPathComponent(2).toString();
		}
		return names;
	}

	//----------------------------------------------------------------------------------------
	// saved settings
	//----------------------------------------------------------------------------------------
	void restoreSavedFilters() {
		restoreList(vector_tree_filter, ObjectTreeFilters);
		// After the restore the box shows the current tab's filter.
		filterTextField.setText(vector_tree_filter.get(tree_tab_index));
	}

	void saveFilters() {
		// Stores the box's text for the current tab first, so its latest edit is saved too.
		vector_tree_filter.set(tree_tab_index, filterTextField.getText());
		H2Properties.setStrings(ObjectTreeFilters, vector_tree_filter);
	}

	void restoreSavedConnectionIDs() {
		restoreList(savedConnectionIDs, ObjectTreeConnectionIDs);
	}

	void saveConectionIDs() {
		H2Properties.setStrings(ObjectTreeConnectionIDs, savedConnectionIDs);
	}

	void restoreSavedLoginDatabaseNames() {
		restoreList(savedLoginDatabaseNames, ObjectTreeLoginNames);
	}

	void saveLoginDatabaseNames() {
		H2Properties.setStrings(ObjectTreeLoginNames, savedLoginDatabaseNames);
	}

	/** Copies the saved list into list, as far as both reach. */
	private static void restoreList(Vector<String> list, String key) {
		Vector<String> saved = H2Properties.getStrings(key);
		// Entries past the saved list keep their values and extra saved entries are ignored; e.g.
		// 4 tabs and 2 saved values change only tabs 0 and 1.
		for (int i = 0; i < list.size() && i < saved.size(); i++) {
			list.set(i, saved.get(i));
		}
	}

	void saveTabLabels(JTabbedPane tp, String key) {
		Vector<String> labels = new Vector<String>();
		for (int i = 0; i < tp.getTabCount(); i++) {
			labels.add(tp.getTitleAt(i));
		}
		H2Properties.setStrings(key, labels);
	}

	void restoreTabLabels(JTabbedPane tp, String key) {
		Vector<String> labels = H2Properties.getStrings(key);
		for (int i = 0; i < tp.getTabCount() && i < labels.size(); i++) {
			// An empty saved label keeps the default numbered title.
			if (!H2.isNullOrEmpty(labels.get(i))) {
				tp.setTitleAt(i, labels.get(i));
			}
		}
	}

	/** The file the text of editor i is kept in between runs, in the working directory. */
	private static String get_editor_text_file_name(int i) {
		// Editor index 0 maps to H2DB_Editor_1.sql.
		return "H2DB_Editor_" + (i + 1) + ".sql";
	}

	void save_all_editor_text_to_file() {
		for (int i = 0; i < vector_ta.size(); i++) {
			FileService.save_to_file(get_editor_text_file_name(i), vector_ta.get(i).getText());
		}
	}

	void set_all_editor_text_from_file() {
		for (int i = 0; i < vector_ta.size(); i++) {
			// A missing file, or one that loads as null, leaves that editor's text as it is.
			if (new File(get_editor_text_file_name(i)).exists()) {
				String text = FileService.load_file_to_str_buf(get_editor_text_file_name(i));
				if (null != text) {
					vector_ta.get(i).setText(text);
				}
			}
		}
	}

	//----------------------------------------------------------------------------------------
	// panes
	//----------------------------------------------------------------------------------------
	void gotoObjectTree() {
		if (!tree_manager_tp.isVisible()) {
			// Shows the tree pane first if it is hidden, so the focus goes to a visible tree.
			toggleObjectTree();
		}
		tree.grabFocus();
	}

	void gotoEditor() {
		textArea.grabFocus();
	}

	void gotoResults() {
		textArea2.grabFocus();
	}

	void clearAllEditors() {
		for (int i = 0; i < vector_ta.size(); i++) {
			vector_ta.get(i).setText("");
			// File names are cleared along with the text, and the title goes back to the base with
			// no file named.
			file_name_list.set(i, null);
		}
		setTitle(getTitleBase());
	}

	void clearAllResults() {
		for (H2TextArea ta : vector_ta2) {
			ta.setText("");
		}
	}

	void toggleObjectTree() {
		tree_manager_tp.setVisible(!tree_manager_tp.isVisible());
		// Divider at 30% of the width when the tree shows, 0 when hidden.
		splitPane.setDividerLocation(tree_manager_tp.isVisible() ? 0.3 : 0.0);
		splitPane.validate();
	}

	void toggleEditor(int i) {
		toggleSplitPaneSide(rightSplitPanes.get(i), vector_ta.get(i));
	}

	void toggleResults(int i) {
		toggleSplitPaneSide(rightSplitPanes.get(i), vector_ta2.get(i));
	}

	private static void toggleSplitPaneSide(JSplitPane pane, JComponent side) {
		side.setVisible(!side.isVisible());
		// The divider is moved, to 60% of the height, only when both sides show; with one hidden,
		// validate lets the other fill the pane.
		if (pane.getTopComponent().isVisible() && pane.getBottomComponent().isVisible()) {
			pane.setDividerLocation(0.6);
		}
		pane.validate();
	}

	//----------------------------------------------------------------------------------------
	// hooks Object_Browser overrides
	//----------------------------------------------------------------------------------------
	/** Shows the definitions of the selected objects; Object_Browser does it. */
	protected void show_obj_def() {
	}

	protected void onActionListenerShowObjInfo(ActionEvent e) {
	}

	protected void onActionListenerBuildSP(ActionEvent e) {
	}

	protected void onActionListenerBuildSPToFile(ActionEvent e) {
	}

	protected void onActionListenerShowDBInfo(ActionEvent e) {
	}

	protected void onActionListenerSwitchDB(ActionEvent e) {
	}

	protected void refreshSwitchDatabaseMenu(boolean query_db) {
	}

	public void on_Tree_Show_Obj_DependAction(ActionEvent event, boolean toSQLNotePad) {
	}

	protected void on_Tree_Show_ObjDefNotePadAction() {
	}

	/**
	 * The Build SQL commands Object_Browser leaves to the base: each is built by BuildCommand
	 * from the selected objects of the types it applies to.
	 */
	protected void onActionListenerBuildSQL(ActionEvent e) {
		String command = e.getActionCommand();
		String buildCommand = null;
		// Matching is by substring, so the order of the tests matters: Delete Table, Drop Index
		// and the others are tested before the shorter Delete and Drop they contain. E.g. a
		// command holding Delete Table would otherwise go to Build Delete. A command that matches
		// nothing does nothing.
		if (H2.containsString(command, "Select And Order Column By Column ID")) {
			setTargetTypes(0, 0);
			buildCommand = "Build Select2";
		} else if (H2.containsString(command, "Select And Order Column By Column Name")) {
			setTargetTypes(0, 0);
			buildCommand = "Build Select";
		} else if (H2.containsString(command, "Truncate Table")) {
			// 1024 keeps only tables in the selection.
			setTargetTypes(1024, 0);
			buildCommand = "Truncate Table";
		} else if (H2.containsString(command, "Delete Table")) {
			setTargetTypes(1024, 0);
			buildCommand = "Truncate Table2";
		} else if (H2.containsString(command, "Rename Table")) {
			setTargetTypes(1024, 0);
			buildCommand = "Rename Table";
		} else if (H2.containsString(command, "Modify Primary Key")) {
			setTargetTypes(1024, 0);
			buildCommand = "Modify Primary Key";
		} else if (H2.containsString(command, "Modify Foreign Key")) {
			setTargetTypes(1024, 0);
			buildCommand = "Modify Foreign Key";
		} else if (H2.containsString(command, "Drop Index")) {
			setTargetTypes(1024, 0);
			buildCommand = "Drop Index";
		} else if (H2.containsString(command, "Drop")) {
			setTargetTypes(0, 0);
			buildCommand = "Drop";
		} else if (H2.containsString(command, "Update")) {
			// 1152 keeps tables and views.
			setTargetTypes(1152, 0);
			buildCommand = "Build Update";
		} else if (H2.containsString(command, "Insert")) {
			setTargetTypes(1152, 0);
			buildCommand = "Build Insert";
		} else if (H2.containsString(command, "Delete")) {
			setTargetTypes(1152, 0);
			buildCommand = "Build Delete";
		}
		if (null != buildCommand) {
			// The mask is set before the selection is read, so the static lists hold only objects
			// of the command's types when BuildCommand runs.
			realizedSelectedObjTypeIDsAndNames();
			BuildCommand.process_object_function(buildCommand);
		}
	}

	//----------------------------------------------------------------------------------------
	// tools
	//----------------------------------------------------------------------------------------
	void doToolsConnect() {
		H2.connectForm.setVisible(true);
		H2.connectForm.toFront();
	}

	void doToolsSQLNotePad() {
		new JSqlQueryDialog(true, getRightPaneConnectInfo()).setVisible(true);
	}

	void doToolsSchemaDiff() {
		new Diff_Schema_Widget().setVisible(true);
	}

	void doToolsSchemaMigration() {
		new Migrate_Schema_Widget().setVisible(true);
	}

	void doToolsDBBuilder() {
		new Build_DB_Widget("oracle", H2.get_migration_schema_dir());
	}

	void doToolsServerMonitor() {
		new JMonitorServer().setVisible(true);
	}

	void doToolsDataDiff() {
		new DataDiffDlg();
	}

	void doToolsForceJavaGarbageCollection() {
		System.gc();
		Runtime runtime = Runtime.getRuntime();
		// Used memory is total minus free, in bytes, divided by 1024 to show KB.
		H2.set_status_bar("Memory Used = " + (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB");
	}

	/** Shows two texts (two files, or empty panes to paste into) side by side in the visual diff. */
	void doToolsDiff(boolean files) {
		String oldText = "";
		String newText = "";
		String oldName = "Old Text";
		String newName = "New Text";
		if (files) {
			// Asks for the old file, then the new one; cancelling either returns without opening
			// the diff.
			oldName = FileService.select_filefullpath();
			if (null == oldName) {
				return;
			}
			newName = FileService.select_filefullpath();
			if (null == newName) {
				return;
			}
			oldText = FileService.load_file_to_str_buf(oldName);
			newText = FileService.load_file_to_str_buf(newName);
		}
		VDiff vdiff = new VDiff(this, oldName, newName);
		// A file that loads as null shows as empty text.
		vdiff.diffwidget.oldTextArea.setText(null == oldText ? "" : oldText);
		vdiff.diffwidget.newTextArea.setText(null == newText ? "" : newText);
		// Only the file mode compares at once; the text mode opens empty panes to paste into.
		if (files) {
			vdiff.do_diff_text();
		}
	}

	/** Switches every window to the look and feel (a Metal theme or Motif) named by command. */
	void doToolsLookAndFeel(String command) {
		try {
			// Motif is chosen by class name; any other command uses Metal with the theme it names,
			// or the default Metal theme when none matches.
			if (H2.containsString(command, "Motif")) {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			} else {
				if (H2.containsString(command, "Ocean")) {
					MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				} else if (H2.containsString(command, "Mercer Island")) {
					MetalLookAndFeel.setCurrentTheme(new ThemeMercer());
				} else {
					MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
				}
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			}
		} catch (Exception ex) {
			new JDialogInfo("Switch Look And Feel Failed", ex.toString());
			return;
		}
		// Open windows do not pick up a new look and feel by themselves, so each one's component
		// tree is updated.
		for (Window window : Window.getWindows()) {
			SwingUtilities.updateComponentTreeUI(window);
		}
	}

	/** Lays the visible SQL NotePads side by side (vertically) or one above another. */
	void tileSQLNotePads(boolean vertically) {
		Vector<JSqlQueryDialog> notePads = get_sql_notepads();
		if (notePads.isEmpty()) {
			return;
		}
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		int n = notePads.size();
		for (int i = 0; i < n; i++) {
			// Splits the screen into n equal columns or rows; e.g. a 1920-pixel-wide screen and 3
			// pads give x 0, 640 and 1280, each 640 wide.
			Rectangle bounds = vertically
					? new Rectangle(i * screen.width / n, 0, screen.width / n, screen.height)
					: new Rectangle(0, i * screen.height / n, screen.width, screen.height / n);
			notePads.get(i).setBounds(bounds);
			notePads.get(i).toFront();
		}
	}

	void closeAllSQLNotePads() {
		for (JSqlQueryDialog notePad : get_sql_notepads()) {
			// Each notepad's connection is closed before its window is disposed.
			notePad.closeConnection();
			notePad.dispose();
		}
	}

	/** The SQL NotePads on screen, the scripts and info windows left out. */
	private static Vector<JSqlQueryDialog> get_sql_notepads() {
		Vector<JSqlQueryDialog> notePads = new Vector<JSqlQueryDialog>();
		for (Window window : Window.getWindows()) {
			// The scripts and info windows are JSqlQueryDialogs too, so they are left out by
			// identity.
			if (window instanceof JSqlQueryDialog && window.isVisible() && window != H2.scriptWindow
					&& window != H2.infoWindow) {
				notePads.add((JSqlQueryDialog) window);
			}
		}
		return notePads;
	}

	static void browse(String url) {
		try {
			// Any failure, from a malformed URL to a desktop that cannot browse, is reported in a
			// dialog with the URL.
			java.awt.Desktop.getDesktop().browse(new URI(url));
		} catch (Exception ex) {
			new JDialogInfo("Open Web Site Failed", url + newLine + ex);
		}
	}

	//----------------------------------------------------------------------------------------
	// menu actions
	//----------------------------------------------------------------------------------------
	class ActionListenerShowObjInfo extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			onActionListenerShowObjInfo(e);
		}
	}

	class ActionListenerBuildSP extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			onActionListenerBuildSP(e);
		}
	}

	class ActionListenerBuildSPToFile extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			onActionListenerBuildSPToFile(e);
		}
	}

	class ActionListenerBuildSQL extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			onActionListenerBuildSQL(e);
		}
	}

	class ActionListenerShowDBInfo extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			onActionListenerShowDBInfo(e);
		}
	}

	class ActionListenerSwitchDB implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			onActionListenerSwitchDB(e);
		}
	}

	class ActionListenerTools extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Dispatch is by substring, in this order, so the first match wins; e.g. any command
			// containing Connect goes to doToolsConnect. A command matching nothing is taken as a
			// look-and-feel name.
			if (H2.containsString(command, "Connect")) {
				doToolsConnect();
			} else if (H2.containsString(command, "SQL NotePad")) {
				doToolsSQLNotePad();
			} else if (H2.containsString(command, "Data Diff")) {
				doToolsDataDiff();
			} else if (H2.containsString(command, "Schema Diff")) {
				doToolsSchemaDiff();
			} else if (H2.containsString(command, "Schema Migration")) {
				doToolsSchemaMigration();
			} else if (H2.containsString(command, "Schema Extractor")) {
				new ExtractSchema().setVisible(true);
			} else if (H2.containsString(command, "DB Builder")) {
				doToolsDBBuilder();
			} else if (H2.containsString(command, "Server Monitor")) {
				doToolsServerMonitor();
			} else if (H2.containsString(command, "Build SQL By Template")) {
				new CommonAction(H2.connInfo, CommonAction.ACTION_BUILD_SQL_BY_TEMP).actionPerformed(e);
			} else if (H2.containsString(command, "Install System Procedures")) {
				String dir = FileService.select_dirpath("Select the directory that holds the Function, Package and Procedure folders");
				if (dir != null) {
					try {
						// Creating the statement on the current connection can throw; then only a
						// message is shown and nothing is installed.
						new InstallProcThread(H2.connInfo.conn.createStatement(), (H2TextArea) null, dir).start();
					} catch (java.sql.SQLException ex) {
						new JDialogInfo("Install System Procedures Failed", ex.getMessage());
					}
				}
			} else if (H2.containsString(command, "Execute SQL")) {
				InstallSQLFile.process_install_function(command);
			} else if (H2.containsString(command, "Diff Files")) {
				doToolsDiff(true);
			} else if (H2.containsString(command, "Diff Text")) {
				doToolsDiff(false);
			} else if (H2.containsString(command, "Garbage Collection")) {
				doToolsForceJavaGarbageCollection();
			} else if (H2.containsString(command, "ToolTip")) {
				// Flips tooltips on or off for the whole application.
				ToolTipManager.sharedInstance().setEnabled(!ToolTipManager.sharedInstance().isEnabled());
			} else {
				doToolsLookAndFeel(command);
			}
		}
	}

	class ActionListenerWindow extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The combined command is tested before Clear All Editors, which its text contains.
			if (H2.containsString(command, "Clear All Editors And All Results")) {
				clearAllEditors();
				clearAllResults();
			} else if (H2.containsString(command, "Clear All Editors")) {
				clearAllEditors();
			} else if (H2.containsString(command, "Clear All Results")) {
				clearAllResults();
			} else if (H2.containsString(command, "Tile SQL NotePads Vertically")) {
				tileSQLNotePads(true);
			} else if (H2.containsString(command, "Tile SQL NotePads Horizontally")) {
				tileSQLNotePads(false);
			} else if (H2.containsString(command, "Close All SQL NotePads")) {
				closeAllSQLNotePads();
			} else if (H2.containsString(command, "Goto Object Tree")) {
				gotoObjectTree();
			} else if (H2.containsString(command, "Goto Editor")) {
				gotoEditor();
			} else if (H2.containsString(command, "Goto Results")) {
				gotoResults();
			} else if (H2.containsString(command, "Toggle Object Tree")) {
				toggleObjectTree();
			} else if (H2.containsString(command, "Toggle Editor")) {
				// Acts on the current editor tab, tab_index.
				toggleEditor(tab_index);
			} else if (H2.containsString(command, "Toggle Results")) {
				toggleResults(tab_index);
			} else if (H2.containsString(command, "Show Scripts Window")) {
				H2.showScriptsWindow();
			} else if (H2.containsString(command, "Show Info Window")) {
				H2.showInfoWindow();
			} else if (H2.containsString(command, "Show File Manager")) {
				H2.objectBrowser.showFileManager();
			} else if (H2.containsString(command, "Show Query History")) {
				Object_Browser.showQueryHistory();
			}
		}
	}

	class ActionListenerHelp extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (H2.containsString(command, "Oracle Documentation Web Site")) {
				browse("https://docs.oracle.com/en/database/");
			} else if (H2.containsString(command, "Register")) {
				CheckLicense.register_license_key();
			} else if (H2.containsString(command, "About")) {
				new JDialogInfo("About " + H2.PRODUCT_NAME, H2.PRODUCT_NAME + " For Oracle" + newLine
						+ "Java " + System.getProperty("java.version"), 1);
			} else if (H2.containsString(command, "User Documentation")) {
				JSqlQueryDialog dialog = new JSqlQueryDialog(false, null);
				dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				dialog.setTitle(" " + H2.PRODUCT_NAME + " Keys");
				dialog.sql_cmd_ta.setText(H2HelpCommon.get_key_list(textArea));
				dialog.sql_cmd_ta.setCaretPosition(0);
				dialog.setVisible(true);
			} else {
				// Any help command not handled above shows a fixed note titled with the command
				// text.
				new JDialogInfo(command.trim(), "No copy of it comes with this build.", 1);
			}
		}
	}

	/** Shows the dependencies of the selected objects in the info window. */
	class tree_Show_Obj_DependAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			on_Tree_Show_Obj_DependAction(e, false);
		}
	}

	/** Shows the definitions of the selected objects in a new SQL NotePad. */
	class tree_Show_ObjDefNotePadAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			on_Tree_Show_ObjDefNotePadAction();
		}
	}
}
