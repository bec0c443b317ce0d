import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Object tree browser. Each tree path is laid out as root (component 0), object type (1), object
 * name (2) and, for members such as package contents, a sub-object (3); every action below indexes
 * paths by these levels.
 */
public class Object_Browser extends JObjectBrowser implements 
	JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {

	class text_Diff_Table_DataAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			if( null == H2.connInfo ) {
				new JDialogInfo("No connection opened in object tree.", 2);
				return;
			}
			// Selected text takes precedence over the whole text area.
			String sql_cmd = textArea.getSelectedText();
			if( sql_cmd == null ) {
				sql_cmd = textArea.getText();
			}
			
			if( sql_cmd == null || sql_cmd.length() == 0 ) {
				new JDialogInfo("Execute Diff Table Data Operation Failed",
								"The SQL command is empty");		
				return;
			}			
			H2.queryHistory.add_sql_command(sql_cmd);
			new DataDiffDlg(H2.connInfo, sql_cmd);
		}
	}
	
	class tree_Obj_Diff_NewAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// The new-definition side needs the VDiff window opened by the old-definition action
			// still on screen.
			if( vdiff_browser == null || !vdiff_browser.isDisplayable() ) {
				new JDialogInfo("Diff Object Definitions Failed",
								"You need to select [Show Definition To Visual Diff As Old Text] first");		
				return;
			}

			String object_type = get_selected_object_type();
			String object_name = get_selected_object_name();

			if( object_type == null || object_name == null ) {
				new JDialogInfo("Diff Object Definitions Failed",
								"You need to select an object name.");		
				return;
			}

			Object_Browser_Util.tree_Obj_Diff_NewAction_thread(vdiff_browser, tree, H2.connInfo);
		}
	}
	
	class tree_Obj_Diff_OldAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			String object_type = get_selected_object_type();
			String object_name = get_selected_object_name();

			if( object_type == null || object_name == null ) {
				new JDialogInfo("Diff Object Definitions Operation Failed",
								"You need to select an object name.");		
				return;
			}

			// A fresh VDiff window is created on every run. The new-definition action fills the
			// other side of this window.
			vdiff_browser = new VDiff(this, "", "");
			Object_Browser_Util.tree_Obj_Diff_OldAction_thread(vdiff_browser, tree, H2.connInfo);
		}
	}

	class textarea_FindString2Action extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Forces an upward search before highlighting the next match.
			H2TextArea.is_last_search_upward = true;
			H2TextArea.find_hilite_string((H2TextArea) e.getSource());
		}
	}

	class textarea2_ToggleTreeAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			toggleObjectTree();
		}
	}

	class textarea2_SaveAsAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			String file_name = FileService.select_filefullpath();
			if( file_name == null ) {
				return;
			}

			boolean save_result = FileService.save_to_file(file_name, textArea2.getText());
			// A failed save returns without a message; confirmation appears only on success.
			if( !save_result ) {
				return;
			}

			new JDialogInfo("Save To File Operation Information Screen",
							"Saving To File = " + file_name + " Is Done.", 1);
		}
	}

	class tree_ToggleTreeAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			toggleObjectTree();
		}
	}

	class tree_Select_sqlAction extends AbstractAction {
		private int	order_flag;
		tree_Select_sqlAction(int order_flag) {
			this.order_flag = order_flag;
		}

		public void actionPerformed(ActionEvent e) 	{
			// From a text area with selected text, that text (trimmed) is the object name and the
			// main text area is cleared first. Otherwise the select is built from the tree
			// selection.
			if( e.getSource() instanceof H2TextArea ) {
				H2TextArea text_area = (H2TextArea)(e.getSource());
				String object_name = text_area.getSelectedText();
		
				if( object_name == null || object_name.length() == 0 ) {
					build_select_sql(order_flag);
				} else {
					// select by name 
					long from_time = System.currentTimeMillis();
					object_name = object_name.trim();	// remove spaces
					textArea.setText("");
					Object_Browser_Util.build_select_by_name(H2.connInfo, textArea, object_name, order_flag);
					long to_time   = System.currentTimeMillis();
					// The elapsed time covers only the by-name build and is shown on the status
					// bar.
					String exec_time = "Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time);

					H2.set_status_bar(exec_time);
				}
			} else {
				build_select_sql(order_flag);
			}
		}
	}

	class tree_Select_intoAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			build_select_into_sql();
		}
	}

	class tree_Update_sqlAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			build_update_sql();
		}
	}

	class tree_Insert_sqlAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			build_insert_sql();
		}
	}

	class tree_Delete_sqlAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// The delete SQL is built off the event thread. The busy flag is cleared in finally,
			// so an exception cannot leave the tree and text area marked busy.
			SwingWorker simpleWorker = new SwingWorker() {
				public Object construct() {
					// runs in the worker thread
					try {
						Utility_Main.set_object_browser_tree_textarea_busy(true);
						build_delete_sql();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						Utility_Main.set_object_browser_tree_textarea_busy(false);
					}

					return null;
				}
			};
			simpleWorker.start();
		}
	}

	public void on_Tree_Show_Obj_DependAction(final ActionEvent event, final boolean toSQLNotePad) {
		// Dependency lookups query the database, so they run on a worker thread. Failures are only
		// printed.
		SwingWorker simpleWorker = new SwingWorker() {
			public Object construct() {
				try {
					Object_Browser.this.do_Tree_Show_Obj_DependAction(event, toSQLNotePad);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		simpleWorker.start();
	}

	protected void do_Tree_Show_Obj_DependAction(ActionEvent event, boolean toSQLNotePad) {
		setup_object_name_list();

		if( null == m_owner_list || 0 == m_owner_list.length ) {
			new JDialogInfo("Show Object Dependency Operation Failed",
							"You need to select object names.");
			return;
		}
		
		// A null event appends each object's text straight into the info window. Otherwise the
		// text is collected into one string so it can go either to a new notepad dialog or to the
		// info window.
		if( null == event ) {
			// display in info screen
			H2.infoWindow.setVisible(true);
			H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			result_ta.selectAndScrollToTopOfViewBegin();

			for( int i = 0; i < m_obj_name_list.length; ++i ) {
				result_ta.append("Current " + m_obj_type_list[i] + " = " +
									m_obj_name_list[i] + newLine);
				// Child and parent table lists apply only to TABLE. Dependency text is added for
				// every type.
				if( m_obj_type_list[i].equals((String)"TABLE") ) {
					result_ta.append(SQLUtil.get_child_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]));
					result_ta.append(SQLUtil.get_parent_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]));
				}

				result_ta.append(SQLUtil.get_object_dependency_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]));
			}

			result_ta.selectAndScrollToTopOfViewEnd();
		} else {
			// collect the dependency text
			String results = "";
			for(int i = 0; i < m_obj_name_list.length; ++i ) {
				results = results + "Current " + m_obj_type_list[i] + " = " +
									m_obj_name_list[i] + newLine;
				if( m_obj_type_list[i].equals((String)"TABLE") ) {
					results = results + SQLUtil.get_child_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]);
					results = results + SQLUtil.get_parent_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]);
				}

				results = results + SQLUtil.get_object_dependency_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]);
			}

			if( toSQLNotePad ) {
				JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
				show_dialog.sql_cmd_ta.setText(results);
				show_dialog.setVisible(true);
			} else {
				// display in info screen
				H2.infoWindow.setVisible(true);
				H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
				result_ta.selectAndScrollToTopOfViewBegin();
				result_ta.append(results);
				result_ta.selectAndScrollToTopOfViewEnd();
			}
		}
	}

	class tree_Show_ObjDefinitionAction extends AbstractAction {
		private boolean bEditor;
		
		tree_Show_ObjDefinitionAction(boolean _bEditor) {	
			this.bEditor = _bEditor;
		}
		
		public void actionPerformed(ActionEvent e) 	{
			Object_Browser.this.show_obj_def(bEditor);
		}
	}

	protected void on_Tree_Show_ObjDefNotePadAction() {
		JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, H2.connInfo);

		// An empty result means no object was selected. The dialog's connection is closed and the
		// dialog disposed so an unused window is not left open.
		String object_str = show_obj_def_to_textarea(sql_dialog.sql_cmd_ta);
		if( object_str == "" ) {
			sql_dialog.closeConnection();
			sql_dialog.dispose();
			new JDialogInfo("Build Object Definition Operation Failed",
							"You need to select object names.");
			return;
		}
		// A result starting with the template or script path is a file path rather than definition
		// text, so the file is opened in the dialog.
		if( 0 == object_str.indexOf(getTemplatePath()) ||
			0 == object_str.indexOf(getScriptPath()) ) {
			sql_dialog.openFile(object_str);	// auto load the file
		}		
		sql_dialog.sql_cmd_ta.setCaretPosition(0);

		sql_dialog.setVisible(true);
	}
	
	private void showTableFullDefintion() {
		TreePath[] paths = tree.getSelectionPaths();
		if(paths == null || paths.length <= 0)
			return;
		
		// The owner is always the connected user in upper case, not the tree's root node.
		String owner = H2.connInfo.user_name.toUpperCase();
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < paths.length; ++i) {
			int count = paths[i].getPathCount();
			// This is break, not continue: the first path shorter than three ends the loop, and
			// later selections are skipped.
			if( count < 3 )
				break;				

			String second_node = paths[i].getPathComponent(1).toString();
			String third_node = paths[i].getPathComponent(2).toString();
			
			// Tables and clusters use the full schema extractors. Every other type gets the
			// generic definition followed by a newline.
			if(second_node.equals("TABLE")) {
				buffer.append(
					ExtractTableSchema.extract_full_table_def_main(H2.connInfo.conn,
							owner, third_node));
			} else if(second_node.equals("CLUSTER")) {
				buffer.append(
					ExtractClusterSchema.extract_full_cluster_def(H2.connInfo.conn, 
							owner, third_node));
			} else {
				buffer.append(
					SQLUtil.get_object_def_string(H2.connInfo, owner, third_node, 
												   second_node) + newLine);				
			}
		}
		
		String results = buffer.toString();
		if( !H2.isNullOrEmpty(results) ) {
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
			show_dialog.sql_cmd_ta.setText(results);
			show_dialog.setVisible(true);
		}
	}

	protected void on_Tree_Object_CountAction(ActionEvent e) {
		String filter = filterTextField.getText();
		
	   	// Each count is a separate query for the connected user, narrowed by the filter field
	   	// text.
	   	String temp_str = "TABLE     count = " +
	   	SQLUtil.get_object_count(H2.connInfo, "TABLE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"VIEW      count = " +
		SQLUtil.get_object_count(H2.connInfo, "VIEW", H2.connInfo.user_name, filter) + FileManager.newLine +
		"PROCEDURE count = " +
		SQLUtil.get_object_count(H2.connInfo, "PROCEDURE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"PACKAGE   count = " +
		SQLUtil.get_object_count(H2.connInfo, "PACKAGE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"FUNCTION  count = " +
		SQLUtil.get_object_count(H2.connInfo, "FUNCTION", H2.connInfo.user_name, filter) + FileManager.newLine +
		"TRIGGER   count = " +
		SQLUtil.get_object_count(H2.connInfo, "TRIGGER", H2.connInfo.user_name, filter) + FileManager.newLine +
		"SEQUENCE  count = " +
		SQLUtil.get_object_count(H2.connInfo, "SEQUENCE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"SYNONYM   count = " +
		SQLUtil.get_object_count(H2.connInfo, "SYNONYM", H2.connInfo.user_name, filter) + FileManager.newLine +
		"CLUSTER   count = " +
		SQLUtil.get_object_count(H2.connInfo, "CLUSTER", H2.connInfo.user_name, filter) + FileManager.newLine;
		
		H2.infoWindow.setVisible(true);
		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
		result_ta.selectAndScrollToTopOfViewBegin();
		result_ta.append(temp_str);
		result_ta.selectAndScrollToTopOfViewEnd();
	}

	class tree_Drop_ObjAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) 	{
			TreePath[] paths = tree.getSelectionPaths();
			if( paths == null || paths.length <= 0 ) {
				new JDialogInfo("Build Drop Object SQL Failed",
								"You need to select object names.");		
				return;
			}

			// Only the first path's depth and type are checked. All selected paths are treated as
			// that type and read at level 2.
			int count = paths[0].getPathCount();
			if( count < 3 ) {
				new JDialogInfo("Build Drop Object SQL Failed",
								"You need to select object names.");		
				return;
			}

			String obj_type = paths[0].getPathComponent(1).toString();		
			String temp_str	= " ";
			// Key nodes are matched by substring of the type label and produce constraint drop
			// text instead of a DROP statement.
			if( obj_type.indexOf("PRIMARY") >= 0 ) {
				textArea.grabFocus();
				textArea.selectAndScrollToTopOfViewBegin();
				for( int i = 0; i < paths.length; ++i) {
					textArea.append(ExtractTableSchema.drop_pkey_by_name(H2.connInfo.conn, 
												 H2.connInfo.user_name.toUpperCase(), 
												 paths[i].getPathComponent(2).toString()));
				}
			} else if( obj_type.indexOf("FOREIGN") >= 0 ) {
				textArea.grabFocus();
				textArea.selectAndScrollToTopOfViewBegin();
				for( int i = 0; i < paths.length; ++i) {
					textArea.append(ExtractTableSchema.drop_fkey_by_name(H2.connInfo.conn, 
												 H2.connInfo.user_name.toUpperCase(), 
												 paths[i].getPathComponent(2).toString()));
				}
			} else {
				// TABLE adds " CASCADE CONSTRAINTS ", CLUSTER adds " INCLUDING TABLES CASCADE
				// CONSTRAINTS ", and other types keep " ". Each statement ends with newline "/"
				// newline, for example "DROP VIEW OWNER.NAME " then "/" on its own line.
				if( obj_type.equals((String)"TABLE") ) {
					temp_str = " CASCADE CONSTRAINTS ";
				} else if( obj_type.equals((String)"CLUSTER") ) {
					temp_str = " INCLUDING TABLES CASCADE CONSTRAINTS ";
				}

				textArea.grabFocus();
				textArea.selectAndScrollToTopOfViewBegin();
				for( int i = 0; i < paths.length; ++i) {
					textArea.append("DROP " + obj_type + " " + 
									 H2.connInfo.user_name.toUpperCase() + "." +
									 paths[i].getPathComponent(2).toString() + temp_str +
									 newLine + "/" + newLine);
				}
			}

			textArea.selectAndScrollToTopOfViewEnd();
		}
	}

	class tree_Build_CursorAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) 	{
			TreePath[] paths = tree.getSelectionPaths();
			if( paths == null || paths.length <= 0 ) {
				new JDialogInfo("Build Cursor SQL For Table Or View",
								"Table or view names not selected.");		
				return;
			}

			int count = paths[0].getPathCount();
			if( count < 3 ) {
				new JDialogInfo("Build Cursor SQL For Table Or View",
								"Table or view names not selected.");		
				return;
			}

			String obj_type = paths[0].getPathComponent(1).toString();		
			// The TABLE/VIEW check covers only the first path; every selected path is passed to
			// the cursor builder.
			if( !obj_type.equals((String)"TABLE") && !obj_type.equals((String)"VIEW") ) {
				new JDialogInfo("Build Cursor SQL For Table Or View",
								"Table or view names not selected.");					
				return;
			}

			String owner = H2.connInfo.user_name.toUpperCase();

			textArea.grabFocus();
			textArea.selectAndScrollToTopOfViewBegin();

			for( int i = 0; i < paths.length; ++i) {
				String table_name = paths[i].getPathComponent(2).toString();
				SQLUtil.execute_function(H2.connInfo, "h2db_build_cursor_cmd", 
										 				 owner, table_name, textArea);
			}

			textArea.selectAndScrollToTopOfViewEnd();
		}
	}

  	/**
  	 * Reads only the first selected path. Returns "" rather than null when nothing is selected or
  	 * the path stops above the type level.
  	 */
  	static String get_selected_object_type() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			if( count >= 2 ) {
				return paths[0].getPathComponent(1).toString();	// get the object type
			}
		}
		return "";
	}

	static String get_selected_owner_name() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			return paths[0].getPathComponent(0).toString().trim();	// get the owner
		}
		return "";
	}

	/**
	 * Returns "" when the first selected path is shorter than three components, that is, a type
	 * node or the root.
	 */
	static String get_selected_object_name() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			if( count >= 3 ) {
				// get the object name
				return paths[0].getPathComponent(2).toString();	
			}
		}
		return "";
	}
	
	/**
	 * Unlike its siblings, this returns null when there is no fourth level, so callers must
	 * null-check.
	 */
	static String get_selected_sub_object_name() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			if( count >= 4 ) {
				// get the sub object name
				return paths[0].getPathComponent(3).toString();	
			}
		}
		return null;
	}	
	
	public void tree_action() {
		TreeSelectionModel tree_model = tree.getSelectionModel();
		// Discontiguous selection lets the drop, cursor and dependency actions loop over several
		// unrelated objects at once.
		tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// for all platform right mouse used for selecting
		tree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// A right click first moves the selection to the row under the pointer, so the
				// popup acts on that node. Clicking outside any row (-1) keeps the current
				// selection.
				int row = tree.getRowForLocation(e.getX(), e.getY());
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
					if (row != -1) {
						TreePath path = tree.getPathForRow(row);
						tree.setSelectionPath(path);
					}
					tree.getPopupMenu().show(tree, e.getX(), e.getY());
				} else if (e.getClickCount() > 1) {
					// not need to select pop up menu
					if( 0 != (e.getModifiers() & InputEvent.ALT_MASK) ) {
						show_obj_def();
					} else {
						TreePath[] paths = tree.getSelectionPaths();
						if( paths == null || paths.length <= 0 )
							return;
			
						int count = paths[0].getPathCount();
						if( count < 3 )
							return;				

						String temp_str = paths[0].getPathComponent(1).toString();	// get the object type
						// A package node alone is not enough; a member at the fourth level must be
						// selected before a select is built.
						if( temp_str.equals("PACKAGE") && count < 4 )
							return;	
											
						build_select_sql();
					}
				}
			}
		});
	}

	class Listener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			show_obj_def();
		}
	}
	
	class Listener2 implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			DefaultMutableTreeNode tree_node = get_first_selected_child_node();
			treeModel.removeNodeFromParent(tree_node);
		}
	}

	class Listener3 implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			build_select_sql();
		}
	}
	
	/**
	 * Returns the deepest node of the first selected path, or null when nothing is selected. The
	 * cast requires every tree node to be a DefaultMutableTreeNode.
	 */
	static DefaultMutableTreeNode get_first_selected_child_node() {
		DefaultMutableTreeNode node = null;
		
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			node = (DefaultMutableTreeNode)(paths[0].getPathComponent(count - 1));
		}

		return node;
	}

	public void setTitle(String title) {
	    String titleWithFileName = title;
	    // Appends the file name only when this tab has one and the title does not already contain
	    // " | File", so repeated calls do not stack the suffix.
	    if( tab_index < file_name_list.size() && 
	    	null != file_name_list.elementAt(tab_index) &&
	    	-1 == title.indexOf(" | File") ) {
	        titleWithFileName += " | File = " + (String)(file_name_list.elementAt(tab_index));
	    }
		super.setTitle(titleWithFileName);
	}
}
