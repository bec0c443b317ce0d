/*
 * Builds a file browser: four directory trees in tabs on the left and a table of the selected
 * directory's files on the right. Selecting a node or switching tabs repoints the shared static
 * tree and refills the table from disk. Tree nodes read their sub-directories only when first
 * asked and keep them until Refresh or a new root rebuilds the model. Root directories and tab
 * labels are written to the settings when changed and read back by the constructor; the SQL
 * execute actions go to the abstract hooks.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The file manager window: directory trees in tabs (root directories and tab labels are saved in
 * the settings), and a sortable table of the files of the selected directory. A file opens in a
 * SQL NotePad or with its associated application; the SQL files, a directory or a directory tree
 * can be run through the three execute hooks a subclass fills in.
 */
public abstract class FileManagerCommon extends H2FrameTransient {
	static String newLine = "\n";
	/** The directory tree of the selected tab. */
	static H2Tree tree;
	/**
	 * Replaced by each new instance's constructor.
	 */
	static JTabbedPane tree_manager_tp;

	/** The settings key of the saved root directories. */
	static final String RootDirsKey = "FileManagerRootDirs";
	/**
	 * Exactly this many tabs are built, whatever the settings hold.
	 */
	static final int TAB_COUNT = 4;

	protected JTable table;
	protected SortDecorator decorator;
	protected JLabel selectedDirLabel = new JLabel(" ");

	private Vector<H2Tree> trees = new Vector<H2Tree>();
	private DefaultTableModel model;
	private SortHeaderRenderer sort_header = new SortHeaderRenderer();
	/**
	 * The model column clicked last, or -1 before any click; with sort_state it decides whether a
	 * click toggles or restarts the order.
	 */
	private int last_sorted_column = -1;
	private int sort_state = 1;
	private static final String[] HEADERS = { "Type", "Name", "Size", "Last Modified" };
	/**
	 * Indexed by model column and passed to decorator.sort; only Size uses Types.BIGINT.
	 */
	private static final int[] COLUMN_TYPES = { Table_Editor.magic_number, Table_Editor.magic_number, Types.BIGINT, Table_Editor.magic_number };

	protected abstract void on_tree_ExecSQL_FileAction(ActionEvent event);

	protected abstract void on_tree_ExecSQL_DirAction(ActionEvent event);

	protected abstract void on_tree_ExecSQL_DirRecurAction(ActionEvent event);

	/** A directory node; its sub-directories are read when first asked for. */
	static class DirNode extends DefaultMutableTreeNode {
		private boolean explored = false;
		private final boolean isRoot;

		DirNode(File dir, boolean isRoot) {
			super(dir);
			this.isRoot = isRoot;
		}

		File getDir() {
			return (File) getUserObject();
		}

		/**
		 * Every node claims to have children, so even an empty directory shows an expand handle;
		 * expanding it calls getChildCount.
		 */
		public boolean isLeaf() {
			return false;
		}

		/**
		 * The first call lists the directory, sorts it and adds only sub-directories; later calls
		 * reuse those children, so changes on disk appear only after the model is rebuilt.
		 */
		public int getChildCount() {
			if (!explored) {
				explored = true;
				File[] dirs = getDir().listFiles();
				// listFiles returns null when the path is not a readable directory, and the node
				// then simply has no children.
				if (dirs != null) {
					Arrays.sort(dirs);
					for (File dir : dirs)
						if (dir.isDirectory())
							add(new DirNode(dir, false));
				}
			}
			return super.getChildCount();
		}

		public String toString() {
			// A root shows its full path so tabs can be told apart; other nodes show only their
			// name.
			return isRoot ? getDir().getPath() : getDir().getName();
		}
	}

	public FileManagerCommon() {
		super("File Manager");
		tree_manager_tp = new JTabbedPane();
		Vector<String> roots = H2Properties.getStrings(RootDirsKey);
		for (int i = 0; i < TAB_COUNT; i++) {
			// A missing or empty saved entry falls back to the working directory.
			String root = (i < roots.size() && roots.get(i).length() > 0) ? roots.get(i) : System.getProperty("user.dir");
			H2Tree dir_tree = new H2Tree(new DefaultTreeModel(new DirNode(new File(root), true)));
			dir_tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(TreeSelectionEvent e) {
					show_files_of_selected_dir();
				}
			});
			H2PopupMenu popup = new H2PopupMenu();
			popup.addMenuItems(new H2MenuItemInfo[] {
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute SQL !1Directory", ' ', Image_Font.ExecuteIcon, new AbstractAction() {
						// The directory actions run only while a tree node is selected.
						public void actionPerformed(ActionEvent e) { if (get_first_selected_path_str() != null) on_tree_ExecSQL_DirAction(e); }
					}),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute SQL Directory !2Recursively", ' ', Image_Font.ExecuteIcon, new AbstractAction() {
						public void actionPerformed(ActionEvent e) { if (get_first_selected_path_str() != null) on_tree_ExecSQL_DirRecurAction(e); }
					}),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !3Root Directory", ' ', Image_Font.OpenedFolderIcon, new AbstractAction() {
						public void actionPerformed(ActionEvent e) { set_root_dir(); }
					}),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !4Tab Label", ' ', Image_Font.SetTabLabelIcon, new AbstractAction() {
						public void actionPerformed(ActionEvent e) { set_tab_label(); }
					}),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "!5Refresh", ' ', Image_Font.RefreshTreeIcon, new AbstractAction() {
						// Refresh rebuilds the current tab from its own root, dropping the cached
						// children.
						public void actionPerformed(ActionEvent e) { set_root(tree_manager_tp.getSelectedIndex(), ((DirNode) tree.getModel().getRoot()).getDir()); }
					}) });
			dir_tree.setPopupMenu(popup);
			dir_tree.addMouseListener(new PopupListener(dir_tree, popup));
			trees.add(dir_tree);
			tree_manager_tp.addTab("Dir " + (i + 1), new JScrollPane(dir_tree));
		}
		Vector<String> labels = H2Properties.getStrings(H2Properties.DirTreeLabels);
		// Empty saved labels leave the default "Dir n" title.
		for (int i = 0; i < labels.size() && i < TAB_COUNT; i++)
			if (labels.get(i).length() > 0)
				tree_manager_tp.setTitleAt(i, labels.get(i));
		// The static tree always names the tree of the selected tab; the change listener below
		// keeps it so.
		tree = trees.get(0);
		tree_manager_tp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int i = tree_manager_tp.getSelectedIndex();
				// The index is -1 when no tab is selected, which is skipped.
				if (i >= 0) {
					tree = trees.get(i);
					show_files_of_selected_dir();
				}
			}
		});

		model = new DefaultTableModel(HEADERS, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		// The table shows the decorator, which wraps the model; row indices from the table refer
		// to the decorator, hence reads go through it.
		decorator = new SortDecorator(table);
		table.setModel(decorator);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getTableHeader().setDefaultRenderer(sort_header);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int mc = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndexAtX(e.getX()));
				if (mc < 0)
					return;
				// Clicking the same column flips sort_state between 1 and 0; a new column starts
				// at 1. Name, Name, Size gives 1, 0, 1.
				sort_state = (mc == last_sorted_column) ? 1 - sort_state : 1;
				last_sorted_column = mc;
				// The header renderer receives true when sort_state is 0, along with the sorted
				// column.
				sort_header.set_order_and_index(sort_state == 0, mc);
				decorator.sort(FileManagerCommon.this, mc, sort_state, COLUMN_TYPES[mc]);
				table.getTableHeader().repaint();
			}
		});
		H2PopupMenu table_popup = new H2PopupMenu();
		table_popup.addMenuItems(new H2MenuItemInfo[] {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "!1Open", ' ', Image_Font.OpenFileIcon, new AbstractAction() {
					public void actionPerformed(ActionEvent e) { open_selected_files(); }
				}),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2SQL Files", ' ', Image_Font.ExecuteIcon, new AbstractAction() {
					// Executing SQL files needs at least one selected row.
					public void actionPerformed(ActionEvent e) { if (table.getSelectedRowCount() > 0) on_tree_ExecSQL_FileAction(e); }
				}) });
		table.addMouseListener(new PopupListener(table, table_popup));

		JScrollPane table_pane = new JScrollPane(table);
		javax.swing.JPanel right = new javax.swing.JPanel(new BorderLayout());
		right.add(selectedDirLabel, BorderLayout.NORTH);
		right.add(table_pane, BorderLayout.CENTER);
		H2SplitPane split = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_manager_tp, right);
		split.setDividerLocation(300);
		getContentPane().add(split, BorderLayout.CENTER);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setSize(900, 600);
		setLocationByPlatform(true);
	}

	/** Shows the popup on a right click; opens the file on a double click in the table. */
	class PopupListener extends MouseAdapter {
		private final java.awt.Component component;
		private final H2PopupMenu popup;

		PopupListener(java.awt.Component component, H2PopupMenu popup) {
			this.component = component;
			this.popup = popup;
		}

		public void mousePressed(MouseEvent e) { maybeShow(e); }

		public void mouseReleased(MouseEvent e) { maybeShow(e); }

		public void mouseClicked(MouseEvent e) {
			// Double click opens files only in the table; in a tree it keeps its usual behaviour.
			if (component == table && e.getClickCount() == 2)
				open_selected_files();
		}

		/**
		 * Both press and release are checked because the popup trigger comes on different events
		 * on different platforms.
		 */
		private void maybeShow(MouseEvent e) {
			if (!e.isPopupTrigger())
				return;
			if (component instanceof JTree) {
				// A right click selects the node under the pointer first, so the menu actions
				// apply to that node.
				TreePath path = ((JTree) component).getPathForLocation(e.getX(), e.getY());
				if (path != null)
					((JTree) component).setSelectionPath(path);
			}
			popup.show(component, e.getX(), e.getY());
		}
	}

	/** The directory of the first selected tree node, or null when none is selected. */
	String get_first_selected_path_str() {
		TreePath path = tree.getSelectionPath();
		if (path == null)
			return null;
		// The cast relies on every node being a DirNode, as the constructor and set_root build
		// them.
		return ((DirNode) path.getLastPathComponent()).getDir().getPath();
	}

	/** Lists the files of the selected directory in the table. */
	void show_files_of_selected_dir() {
		String dir_name = get_first_selected_path_str();
		// Rows are cleared first, so no selection or an unreadable directory leaves an empty
		// table.
		model.setRowCount(0);
		selectedDirLabel.setText(dir_name == null ? " " : dir_name);
		if (dir_name == null)
			return;
		File[] files = new File(dir_name).listFiles();
		if (files == null)
			return;
		Arrays.sort(files);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (File file : files) {
			// Sub-directories are skipped; they show in the tree instead.
			if (!file.isFile())
				continue;
			String name = file.getName();
			// The type is the text after the last dot, upper-cased: "report.sql" gives SQL, while
			// ".profile" (dot at 0) and "README" give an empty type.
			int dot = name.lastIndexOf('.');
			model.addRow(new Object[] { dot > 0 ? name.substring(dot + 1).toUpperCase() : "", name,
					String.valueOf(file.length()), format.format(new Date(file.lastModified())) });
		}
	}

	/** Opens each selected file with its associated application or in a new SQL NotePad. */
	void open_selected_files() {
		// The label holds the directory the table was filled from.
		String dir_path = FileService.CheckDirPath(selectedDirLabel.getText());
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			// Column 1 is Name.
			String file_name = dir_path + decorator.getValueAt(rows[i], 1);
			if (H2.is_application(file_name)) {
				H2.openFileWithAssociatedApplication(new File(file_name));
			} else {
				JSqlQueryDialog dlg = new JSqlQueryDialog(true, H2.connInfo);
				dlg.openFile(file_name);
				dlg.setVisible(true);
			}
		}
	}

	private void set_root(int index, File dir) {
		H2Tree dir_tree = trees.get(index);
		// setModel clears the tree's selection, so the call below leaves the table empty until a
		// node is picked.
		dir_tree.setModel(new DefaultTreeModel(new DirNode(dir, true)));
		show_files_of_selected_dir();
	}

	private void set_root_dir() {
		int index = tree_manager_tp.getSelectedIndex();
		// The chooser opens at the tab's current root.
		String dir_name = FileService.select_dirpath("Select the root directory of this tab",
				((DirNode) tree.getModel().getRoot()).getDir().getPath());
		if (dir_name == null)
			return;
		set_root(index, new File(dir_name));
		// All roots are saved together.
		saveRootDirs();
	}

	private void set_tab_label() {
		int index = tree_manager_tp.getSelectedIndex();
		Input_Dialog dlg = new Input_Dialog("Set Tab Label", null, "Tab Label : ");
		dlg.setText(tree_manager_tp.getTitleAt(index));
		dlg.showDialog();
		// Cancel or a blank label keeps the current title.
		if (dlg.buttonHit != 0 || dlg.getText().trim().length() == 0)
			return;
		tree_manager_tp.setTitleAt(index, dlg.getText().trim());
		saveTabLabels(tree_manager_tp, H2Properties.DirTreeLabels);
	}

	/** Saves the root directory of each tab in the settings. */
	void saveRootDirs() {
		Vector<String> roots = new Vector<String>();
		for (H2Tree dir_tree : trees)
			roots.add(((DirNode) dir_tree.getModel().getRoot()).getDir().getPath());
		H2Properties.setStrings(RootDirsKey, roots);
		H2Properties.save();
	}

	/** Saves the tab labels of tp in the settings under key. */
	void saveTabLabels(JTabbedPane tp, String key) {
		Vector<String> labels = new Vector<String>();
		// Every title is saved, default "Dir n" ones included, and the constructor applies them as
		// they are.
		for (int i = 0; i < tp.getTabCount(); i++)
			labels.add(tp.getTitleAt(i));
		H2Properties.setStrings(key, labels);
		H2Properties.save();
	}
}
