/*
 * Shows the results of a schema diff in a Swing frame. On the left is a tabbed pane with a lazily
 * expanded object tree and a summary text tab; on the right are the shared DiffWidget text panes,
 * a colour legend and up/down search buttons. The tree is built from the string entries in
 * diff_schema_widget.diff_result_list_all, nested as root, object type, status and object name.
 * Clicking a modified object scrolls the old text pane to its header. The popup actions open the
 * object's definition over the source or target connection. The search buttons step through
 * diffwidget.diff_list_new and put the original line numbers in the frame title.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VDiff_Schema_Result extends H2FrameMain
{
	H2Tree tree_src = null;
	H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();
	ConnectInfo conn_info_src, conn_info_tgt;
	MouseAdapter mouse_adapter_src = null;
	H2SplitPane splitPane_main;
	Diff_Schema_Widget diff_schema_widget;
	JScrollPane scrollpane_tree;
	JTabbedPane tree_manager_tp;
	JPanel panel_tree;
	H2TextArea summary_ta;

	String oldfilename;
	String newfilename;

	static String diff_title = "Oracle Schema Diff Results";
    public DiffWidget diffwidget;// collection point for all diffing info in 1 object
    /**
     * Original line numbers of the diff last reached by do_search, taken from
     * hunk.list_new_original and list_old_original at the same index as the chosen diff_list_new
     * entry; both are reset to 0 at the start of each search.
     */
    public int origin_linenumber;
    public int origin_linenumber_old;

	/**
	 * Popup menu entries in display order; build_tree adds them to the tree's popup in this array
	 * order.
	 */
	Action[] tree_actions =
	{
		new tree_goto_diff_text_action(),
		new tree_obj_def_src_action(),
		new tree_obj_def_tgt_action(),
	};

	/**
	 * Builds the tree before adding its scroll pane to the tabs, because build_tree is what
	 * creates scrollpane_tree. The DiffWidget panel is placed before VDiff_main adds the legend at
	 * SOUTH of the same panel.
	 */
	public VDiff_Schema_Result(Diff_Schema_Widget diff_widget,
                               DiffWidget _diffwidget,
                               String summary_str)
	{
		super(diff_title);
		setIconImage(Image_Font.DiffDBIcon.getImage());

		Container content_pane = getContentPane();

		diff_schema_widget = diff_widget;
		conn_info_src = diff_schema_widget.conn_info_src;
		conn_info_tgt = diff_schema_widget.conn_info_tgt;
		diffwidget = _diffwidget;

		renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
		renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
		renderer.setLeafIcon(Image_Font.leafIcon);
		tree_manager_tp = new JTabbedPane(SwingConstants.BOTTOM);
		build_tree();
		tree_manager_tp.add(scrollpane_tree, "   Diff  Tree   ");

		summary_ta = new H2TextArea(H2TextArea.EditorTypeResults);
		summary_ta.setText(summary_str);
		summary_ta.setCaretPosition(0);

		tree_manager_tp.add(summary_ta, "   Summary   ");
		JPanel panel_vdiff = new JPanel(new BorderLayout());
        JPanel diffPanel = diffwidget;
		panel_vdiff.add(diffPanel,BorderLayout.CENTER);

		VDiff_main(panel_vdiff);

		splitPane_main = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT,
			tree_manager_tp, panel_vdiff);
		content_pane.add(splitPane_main, BorderLayout.CENTER);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				set_close_size();
				dispose();
			}
		});

		// Default layout is used only while no width is recorded. For example, a 1920-pixel-wide
		// screen puts the main divider at 384 and the inner diff divider at 1920*80/200 = 768.
		if (SchemaDiffResultCommon.last_width == 0)
		{
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension dim = toolkit.getScreenSize();
			splitPane_main.setDividerLocation(dim.width*20/100);
            diffwidget.splitPane.setDividerLocation(dim.width*80/200);
			setSize(dim.width, dim.height);
		}

		setVisible(true);
		SchemaDiffResultCommon.setVisible(this);
		toFront();
	}

	/**
	 * Passes this frame to SchemaDiffResultCommon. The window listener calls this before
	 * dispose(), so it runs while the frame still exists.
	 */
	public void set_close_size()
	{
		SchemaDiffResultCommon.set_close_size(this);
	}

	/**
	 * Adds a legend and two search buttons to the bottom of panel_vdiff. Each button runs
	 * do_search and then rewrites the title in a longer format. That replaces the title do_search
	 * sets, and it shows 0 : 0 when no hunk exists.
	 */
	public void VDiff_main(JPanel panel_vdiff)
	{
		//================ VDiff Text Panel ====================//

			JLabel CreateLabel = new JLabel("Inserted lines");
			JLabel UpdateLabel = new JLabel("Changed lines");
			JLabel DeleteLabel = new JLabel("Deleted lines");

			H2UIManager.setLabelFontFixedPitchMedium (CreateLabel);
			H2UIManager.setLabelFontFixedPitchMedium(UpdateLabel);
			H2UIManager.setLabelFontFixedPitchMedium(DeleteLabel);

			CreateLabel.setIcon(Image_Font.Tab_Info_Icon);
			UpdateLabel.setIcon(Image_Font.Tab_Info_Icon);
			DeleteLabel.setIcon(Image_Font.Tab_Info_Icon);

			CreateLabel.setForeground(Color.orange);
			UpdateLabel.setForeground(Color.pink);
			DeleteLabel.setForeground(Color.cyan);

			JButton UpButton = new JButton("Search");
			JButton DownButton = new JButton("Search");

			UpButton.setIcon(Image_Font.UpIcon);
			DownButton.setIcon(Image_Font.DownIcon);

			UpButton.addActionListener (
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						do_search(true);
						setTitle(diff_title + "                      "
							+"==> [ Old Schema Line = " + origin_linenumber_old
							+" : New Schema Line = " + origin_linenumber + " ]");
					}
				}
			);

			DownButton.addActionListener (
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						do_search(false);
						setTitle(diff_title + "                      "
							+"==> [ Old Schema Line = " + origin_linenumber_old
							+" : New Schema Line = " + origin_linenumber + " ]");
					}
				}
			);

        JPanel legend_Panel = new JPanel();
			JPanel panel_label = new JPanel();
			panel_label.setBackground(Color.BLACK);
			panel_label.add(CreateLabel);
			panel_label.add(UpdateLabel);
			panel_label.add(DeleteLabel);
			legend_Panel.add(panel_label);
			legend_Panel.add(UpButton);
			legend_Panel.add(DownButton);
			legend_Panel.setBackground(Color.GRAY);

        panel_vdiff.add(legend_Panel,BorderLayout.SOUTH);

	}

	/**
	 * The root label is the connection's user name in upper case. "root_src" is stored as its
	 * parent name; get_object_vector_name later checks for that marker to decide whether OLD and
	 * NEW status nodes are added. The root is explored at once, so the first level is present
	 * before the tree is shown.
	 */
	public DefaultTreeModel createTreeModel(ConnectInfo conn_info, String root_str)
	{
		String owner = conn_info.user_name.toUpperCase();

		ObjNode_DiffResult rootNode = new ObjNode_DiffResult(owner,
			root_str, diff_schema_widget, H2.ObjType.UNKNOWN);
		rootNode.setRootFlag();
		rootNode.explore();

		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		return(treeModel);
	}

	/**
	 * tree_action must run after the popup is attached to the tree, because right-click shows
	 * tree_src.getPopupMenu().
	 */
	public void build_tree()
	{
		tree_src = new H2Tree(createTreeModel(conn_info_src, "root_src"));
		scrollpane_tree = new JScrollPane(tree_src);
		tree_src.setLargeModel(true);
		tree_src.setCellRenderer(renderer);

		H2PopupMenu popup_tree = new H2PopupMenu();
		popup_tree.setOpaque(false);
		for(int i= 0; i < tree_actions.length; i++)
		{
			popup_tree.add(tree_actions[i]);
		}
		tree_src.add(popup_tree);
		tree_src.setPopupMenu(popup_tree);

		tree_action();

		tree_src.addTreeExpansionListener(new TreeExpansionListener()
		{
			public void treeCollapsed(TreeExpansionEvent e) {
			}

			// Children are built only on the first expansion of a node. nodeStructureChanged tells
			// the model listeners about the newly added children so the tree redraws them.
			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				ObjNode_DiffResult node = (ObjNode_DiffResult) path.getLastPathComponent();
				if (!node.isExplored()) {
					DefaultTreeModel treeModel = (DefaultTreeModel) tree_src.getModel();
					node.explore();
					treeModel.nodeStructureChanged(node);
				}
			}
		});

		tree_src.grabFocus();
	}

	/**
	 * Multiple, non-contiguous selections are allowed, but the selection helpers below act only on
	 * the first path deep enough to name an object.
	 */
	public void tree_action()
	{
		TreeSelectionModel tree_model = tree_src.getSelectionModel();
		tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		tree_src.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// getRowForLocation returns -1 when the press is not over a row. In that case the
				// popup still opens and acts on the existing selection.
				int row = tree_src.getRowForLocation(e.getX(), e.getY());

				// Right-click selects the row under the pointer first, so the popup actions apply
				// to that row. Any other single press navigates to the diff text.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
				{
					// Right Click
					if(row != -1)
					{
						TreePath path = tree_src.getPathForRow(row);
						tree_src.setSelectionPath(path);
					}

					tree_src.getPopupMenu().show(tree_src, e.getX(), e.getY());
				}
				else if(e.getClickCount() == 1)
				{
					goto_diff_text_action();
				}
			}
		});
	}

		/**
		 * Moves both panes to the next diff line (down) or the previous one (up), wrapping at
		 * either end. Positions are line indices in the new text, taken from
		 * diffwidget.diff_list_new. The original line numbers at the same index fill the title.
		 */
		public void do_search(boolean up_flag) {
			int cur_linenumber = 0;
            origin_linenumber = 0;
            origin_linenumber_old = 0;
			int pos;
			// Without a hunk there are no diff positions, so an info dialog is shown and both pane
			// positions stay unchanged.
			if(diffwidget.hunk==null){
				new JDialogInfo(getTitle(),
					"No Differences Found.");
				return;
			}
			pos = diffwidget.newTextArea.getCaretPosition();

			// The caret offset in the new pane is turned into a line index, which is then compared
			// with the diff_list_new entries.
			cur_linenumber = diffwidget.hunk.get_line_number_by_position(pos);

			if(up_flag == false)
			{
				int size = diffwidget.diff_list_new.length;
				int j;
				for( j =0; j< size; j++)
				{
					if(diffwidget.diff_list_new[j] > cur_linenumber)
					{
						cur_linenumber = diffwidget.diff_list_new[j];
                        origin_linenumber = diffwidget.hunk.list_new_original.get(j);
						origin_linenumber_old = diffwidget.hunk.list_old_original.get(j);
						break;
					}
				}
				if (j == size) // not found, so we go to top
				{
					cur_linenumber = diffwidget.diff_list_new[0];
                    origin_linenumber = diffwidget.hunk.list_new_original.get(0);
					origin_linenumber_old = diffwidget.hunk.list_old_original.get(0);
				}
			}
			else // if UpButton
			{
				int size = diffwidget.diff_list_new.length;
				int i;
				for(i=0; i< size; i++)
				{
					// Up: the first entry at or after the caret line is the boundary, and the one
					// before it is the previous diff. If the boundary is index 0, wrap to the last
					// entry. If every entry lies before the caret line, the last entry is picked.
					if(diffwidget.diff_list_new[i] > (cur_linenumber -1 ))
					{
						if(i==0)
						{
							// goto bottom
							cur_linenumber = diffwidget.diff_list_new[size -1];
                            origin_linenumber = diffwidget.hunk.list_new_original.get(size- 1);
							origin_linenumber_old = diffwidget.hunk.list_old_original.get(size -1);
							break;
						}
						cur_linenumber = diffwidget.diff_list_new[i-1];
                        origin_linenumber = diffwidget.hunk.list_new_original.get(i-1);
						origin_linenumber_old = diffwidget.hunk.list_old_original.get(i-1);
						break;
					}
				}
				if (i == size && size > 0) // not found, so we go to the last diff
				{
					cur_linenumber = diffwidget.diff_list_new[size -1];
                    origin_linenumber = diffwidget.hunk.list_new_original.get(size- 1);
					origin_linenumber_old = diffwidget.hunk.list_old_original.get(size -1);
				}
			}// end button == UP

			// set the old text area
			pos = diffwidget.hunk.getOffsetSOL(cur_linenumber,
                    diffwidget.hunk.old_string) + 1;
			// The same line index is used to find the start-of-line offset in both old_string and
			// new_string. One is added to each offset before the pane scrolls that position to the
			// top.
			diffwidget.oldTextArea.scrollToTopOfView(pos);

			// set the new text area
			pos = diffwidget.hunk.getOffsetSOL(cur_linenumber,
                    diffwidget.hunk.new_string) + 1;
			diffwidget.newTextArea.scrollToTopOfView(pos);

			// The next search reads its starting line from the new pane's caret, so focus is
			// returned there.
			diffwidget.newTextArea.grabFocus(); // put the user focus on the right pane
			setTitle(diff_title + " ==> [ Old = " + origin_linenumber_old
				+ " : New = " + origin_linenumber + " ]");

		}

	/**
	 * Component 1 of the first selected path is the object-type node, such as TABLE. Selections
	 * shallower than two components give null.
	 */
	public String get_selected_object_type(JTree tree)
	{
 		TreePath[] paths = tree.getSelectionPaths();

		if (paths != null && paths.length > 0)
		{
			int count = paths[0].getPathCount();
			if (count >= 2)
			{
				return( paths[0].getPathComponent(1).toString());
			}
		}

		return(null);
	}

	/**
	 * Only the first selected path with at least four components (root, type, status, name) is
	 * considered. Its name is returned only when its status node contains MODIFIED; otherwise the
	 * result is null even if later paths qualify.
	 */
	public String get_selected_object_name(JTree tree)
	{
		TreePath[] paths = tree.getSelectionPaths();

		if (paths != null && paths.length > 0)
		{
			for (int i = 0; i < paths.length; i++)
			{
				int count = paths[i].getPathCount();
				if (count < 4)
				{
					continue;
				}

				String object_name = paths[i].getPathComponent(3).toString();
				if(paths[i].getPathComponent(2).toString().indexOf("MODIFIED") >= 0)
				{
					return(object_name);
				}
				return(null);
			}
		}

		return(null);
	}

	/**
	 * Returns a flat list of pairs (type, name, type, name, ...) for every selected path deep
	 * enough to name an object. Shallower paths are skipped, and the result is empty when nothing
	 * qualifies.
	 */
	public List get_selected_object_list(JTree tree)
	{
		TreePath[] paths = tree.getSelectionPaths();
		List list = new ArrayList();

		if (paths != null && paths.length > 0)
		{
			for (int i = 0; i < paths.length; i++)
			{
				int count = paths[i].getPathCount();
				if (count >= 4)
				{

					String object_type = paths[i].getPathComponent(1).toString();
					String object_name = paths[i].getPathComponent(3).toString();
					list.add(object_type);
					list.add(object_name);
				}
			}
		}

		return(list);
	}

	/**
	 * Scrolls the old text pane to the header of the selected modified object and shows the
	 * object's name in the title.
	 */
	public void goto_diff_text_action()
	{
		String object_name = get_selected_object_name(tree_src);
		if (object_name == null)
			return;

		String find_str;
		// A non-null name means at least one path had four components. The first such path also
		// gives the first pair of this list, so the type matches the name found above.
		String object_type = (String) get_selected_object_list(tree_src).get(0);

		// Tables are found by a built-in CREATE TABLE header. Other types look up object_map_index
		// with the type and name joined with no separator, for example VIEW and EMP_V give the key
		// VIEWEMP_V.
		if(object_type.indexOf("TABLE") >= 0)
		{
			find_str = "CREATE TABLE " + object_name;
		}
		else
		{
			find_str = (String)diff_schema_widget.object_map_index.get(object_type + object_name);
		}

		// An object whose header was not indexed has nothing to find.
		if (find_str == null)
			return;
		String text_str = diffwidget.oldTextArea.getText();
		// The search covers only the old pane's text, starting from the beginning, so the first
		// occurrence wins. Text that is not found leaves the view and title unchanged.
		int pos = text_str.indexOf(find_str, 0);
		if (pos == -1)
		{
			return;
		}

		diffwidget.oldTextArea.grabFocus();
		diffwidget.oldTextArea.scrollToTopOfView(pos);

		setTitle(diff_title + "  ===>  "
				+ "Find The Object = " + object_name);
	}

	/**
	 * Opens the definition of the first selected object (root, type, category, name) from the
	 * side's connection and owner in a SQL notepad.
	 */
	void open_selected_object_def(ConnectInfo conn_info)
	{
		List list = get_selected_object_list(tree_src);
		// Only the first (type, name) pair is used. SQLUtil receives the name before the type.
		if (list.size() < 2)
			return;
		String object_def = SQLUtil.get_object_def_string(conn_info, conn_info.user_name,
			(String) list.get(1), (String) list.get(0));
		if (object_def == null)
			return;
		JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, conn_info);
		sql_dialog.setVisible(true);
		sql_dialog.sql_cmd_ta.setText(object_def);
		sql_dialog.sql_cmd_ta.setCaretPosition(0);
	}

	class tree_goto_diff_text_action extends AbstractAction
	{
		public tree_goto_diff_text_action()
		{
			super(" Find Object Definition Diff Starting Line",
			 Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			goto_diff_text_action();
		}

	}

	class tree_obj_def_src_action extends AbstractAction
	{
		public tree_obj_def_src_action()
		{
			super(" Show Object Definition From Source",
			 Image_Font.Property_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			// The source and target connections belong to diff_schema_widget. When it is no longer
			// showing, an info dialog is given instead of a definition.
			if(diff_schema_widget.isShowing() == false)
			{
				new JDialogInfo(getTitle(),
					"You have already closed Schema Diff window and \n"
					+"lost the database connection. ");
				return;
			}

			open_selected_object_def(conn_info_src);
		}

	}

	class tree_obj_def_tgt_action extends AbstractAction
	{
		public tree_obj_def_tgt_action()
		{
			super(" Show Object Definition From Target",
			 Image_Font.Property_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			if(diff_schema_widget.isShowing() == false)
			{
				new JDialogInfo(getTitle(),
					"You have already closed Schema Diff window and \n"
					+"lost the database connection. ");
				return;
			}

			open_selected_object_def(conn_info_tgt);
		}

	}

	/**
	 * Tree node that creates its own children on demand. Category nodes hold status nodes with
	 * counts, and status nodes hold object names parsed from entries shaped as status.TYPE$name.
	 */
	private class ObjNode_DiffResult extends DefaultMutableTreeNode implements H2.ObjNode
	{
		/**
		 * explored keeps explore from adding children twice. has_child decides both isLeaf and
		 * getAllowsChildren, so nodes without it never show an expand handle.
		 */
		private boolean explored = false;
		private String node_name = null;
		private boolean has_child = false;
		private boolean isRoot = false;
		private String par_node_name = null;
		private String root_name = null;
		private Diff_Schema_Widget diff_schema_widget;
		private H2.ObjType m_type = H2.ObjType.UNKNOWN;

		/**
		 * A node may have children when its lower-cased name is one of the nine object-type words,
		 * or when it starts with a status word followed by a space, such as "modified [3]". All
		 * other names are leaves.
		 */
		public ObjNode_DiffResult(String _node_name, String parent_node,
			Diff_Schema_Widget diff_widget, H2.ObjType tree_type)
		{
			node_name = _node_name;
			String temp_str = node_name.toLowerCase();

			diff_schema_widget = diff_widget;
			m_type = tree_type;

			if(temp_str.equals("table")||temp_str.equals("view")
				||temp_str.equals("procedure")||temp_str.equals("package")
				||temp_str.equals("function")||temp_str.equals("trigger")
				||temp_str.equals("sequence")||temp_str.equals("synonym")
				||temp_str.equals("cluster")||temp_str.startsWith("modified ")
				|| temp_str.startsWith("same ")
				|| temp_str.startsWith("new ")
				|| temp_str.startsWith("old ")
			)
			{
				has_child = true;
			}
			par_node_name = parent_node;
	    }

		/**
		 * has_child is forced on because the root's label is the owner name, which matches none of
		 * the names checked in the constructor.
		 */
		public void setRootFlag()
		{
			isRoot = true;
			has_child = true;
		}

		public String toString()
		{
			return(node_name);
		}

		public boolean getAllowsChildren()
		{
			return(has_child);
		}

		public boolean isLeaf()
		{
			return(!has_child);
		}

		public boolean isExplored()
		{
			return explored;
		}

		/**
		 * The root branch runs once: it clears isRoot and passes its stored parent name,
		 * "root_src", to its children as their parent. Later calls, and non-root nodes, take the
		 * lazy branch that fills children from get_object_vector_name.
		 */
		public void explore()
		{
			int i;
			if(isRoot)
			{
				isRoot = false;
				root_name = par_node_name;

				// In whole-database mode all nine type categories are added. Otherwise only the
				// type currently selected in the diff widget's own tree is added.
				if(diff_schema_widget.diff_db_flag)
				{
					add(new ObjNode_DiffResult("CLUSTER", root_name,
						diff_schema_widget, H2.ObjType.CLUSTER));
					add(new ObjNode_DiffResult("SYNONYM", root_name,
						diff_schema_widget, H2.ObjType.SYNONYM));
					add(new ObjNode_DiffResult("SEQUENCE", root_name,
						diff_schema_widget, H2.ObjType.SEQUENCE));
					add(new ObjNode_DiffResult("TRIGGER", root_name,
						diff_schema_widget, H2.ObjType.TRIGGER));
					add(new ObjNode_DiffResult("VIEW", root_name,
						diff_schema_widget, H2.ObjType.VIEW));
					add(new ObjNode_DiffResult("FUNCTION", root_name,
						diff_schema_widget, H2.ObjType.FUNCTION));
					add(new ObjNode_DiffResult("PACKAGE", root_name,
						diff_schema_widget, H2.ObjType.PACKAGE));
					add(new ObjNode_DiffResult("PROCEDURE", root_name,
						diff_schema_widget, H2.ObjType.PROCEDURE));
					add(new ObjNode_DiffResult("TABLE", root_name,
						diff_schema_widget, H2.ObjType.TABLE));
				}
				else
				{
					String object_type_src = diff_schema_widget.get_selected_object_type(
						diff_schema_widget.tree_src);
					add(new ObjNode_DiffResult(object_type_src, root_name,
						diff_schema_widget, H2.ObjType.UNKNOWN));
				}

				explored = true;
				return;
			}

			if(!isExplored())
			{
				Vector obj_vector = new Vector();
				// For a category node this yields status labels. For a status node it yields the
				// object names under that status, with the category name as par_node_name.
				get_object_vector_name(obj_vector, node_name, par_node_name);
				String temp_str = node_name.toLowerCase();

				if(temp_str.equals("table"))
					m_type = H2.ObjType.TABLE;
				else if(temp_str.equals("view"))
					m_type = H2.ObjType.VIEW;
				else if(temp_str.equals("procedure"))
					m_type = H2.ObjType.PROCEDURE;
				else if(temp_str.equals("package"))
					m_type = H2.ObjType.PACKAGE;
				else if(temp_str.equals("function"))
					m_type = H2.ObjType.FUNCTION;
				else if(temp_str.equals("trigger"))
					m_type = H2.ObjType.TRIGGER;
				else if(temp_str.equals("cluster"))
					m_type = H2.ObjType.CLUSTER;
				else if(temp_str.equals("synonym"))
					m_type = H2.ObjType.SYNONYM;
				else if(temp_str.equals("sequence"))
					m_type = H2.ObjType.SEQUENCE;

				// Children inherit this node's type, so status nodes and object leaves carry their
				// category's ObjType.
				for (i = 0; i < obj_vector.size(); i++)
				{
					add(new ObjNode_DiffResult(obj_vector.elementAt(i).toString(),
						node_name, diff_schema_widget, m_type));
				}
				explored = true;
			}
		}

		/**
		 * A category type such as TABLE gives count labels. Entries "modified.TABLE$EMP",
		 * "same.TABLE$DEPT" and "new.TABLE$X" give MODIFIED [1], SAME [1], OLD [0] and NEW [1]. A
		 * status label gives names: with "MODIFIED [1]" under TABLE, the prefix "modified.TABLE$"
		 * turns "modified.TABLE$EMP" into EMP.
		 */
		public void get_object_vector_name(Vector obj_vector,
			String type, String par_node)
		{
			int pos, len, same_count, mod_count, old_count, new_count;

			String temp_str = type.toLowerCase();
			if(temp_str.equals("table")||temp_str.equals("view")
				||temp_str.equals("procedure")||temp_str.equals("package")
				||temp_str.equals("function")||temp_str.equals("trigger")
				||temp_str.equals("sequence")||temp_str.equals("synonym")
				||temp_str.equals("cluster"))
			{
				temp_str = "modified." + type;
			}
			else
			{
				// The status word ends at the first space, which the padded labels such as "SAME
				// [2]" always contain.
				pos = temp_str.indexOf(" ");
				temp_str = temp_str.substring(0, pos);
				temp_str = temp_str + "." + par_node + "$";

				len = temp_str.length();

				Iterator it = diff_schema_widget.diff_result_list_all.iterator();
				while(it.hasNext())
				{
					String obj_name = (String)it.next();
					pos = obj_name.indexOf(temp_str);
					// indexOf returning 0 means the entry begins with the prefix. substring(len)
					// then keeps only the object name after the dollar sign.
					if(pos == 0)
					{
						obj_vector.add(obj_name.substring(len));
					}
				}

				return;
			}

			String temp_count_str = " [";
			String escape_str = "]";

			mod_count = 0;
			same_count = 0;
			old_count = 0;
			new_count = 0;

			// Each status gets its own pass over the full result list. Entries from other types or
			// statuses do not match because the prefix includes both the status word and the type.
			temp_str = "modified." + type + "$";

			Iterator it = diff_schema_widget.diff_result_list_all.iterator();
			while(it.hasNext())
			{
				String obj_name = (String)it.next();
				pos = obj_name.indexOf(temp_str);
				if(pos == 0)
				{
					mod_count ++;
				}
			}

			temp_str = "same." + type + "$";

			it = diff_schema_widget.diff_result_list_all.iterator();
			while(it.hasNext())
			{
				String obj_name = (String)it.next();
				pos = obj_name.indexOf(temp_str);
				if(pos == 0)
				{
					same_count ++;
				}
			}

			temp_str = "old." + type + "$";

			it = diff_schema_widget.diff_result_list_all.iterator();
			while(it.hasNext())
			{
				String obj_name = (String)it.next();
				pos = obj_name.indexOf(temp_str);
				if(pos == 0)
				{
					old_count ++;
				}
			}

			temp_str = "new." + type + "$";

			it = diff_schema_widget.diff_result_list_all.iterator();
			while(it.hasNext())
			{
				String obj_name = (String)it.next();
				pos = obj_name.indexOf(temp_str);
				if(pos == 0)
				{
					new_count ++;
				}
			}

			obj_vector.add("MODIFIED" + temp_count_str + mod_count + escape_str);
			obj_vector.add("SAME       " + temp_count_str + same_count + escape_str);

			// OLD and NEW counts are added only under categories whose parent is the "root_src"
			// marker; MODIFIED and SAME are always listed.
			if(par_node.equals("root_src"))
			{
				obj_vector.add("OLD          " + temp_count_str + old_count + escape_str);
				obj_vector.add("NEW         " + temp_count_str + new_count + escape_str);
			}
		}

		public H2.ObjType getType()
		{
			return m_type;
		}

		public String getDisplayedText()
		{
			return this.toString();
		}
	}
}
