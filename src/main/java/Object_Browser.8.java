import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Tree paths are read as owner, type or folder node, object name, then any subfolders. Paths with
 * fewer than three components name no object.
 */
public class Object_Browser extends JObjectBrowser 
						implements 	JHistoryComboBoxListener,
									BuildSQLCommon.ActionClient,
									BuildSPCommon.ActionClient
{

	/**
	 * Appends the definition of each selected object to buffer and returns the name or file path
	 * of the last one handled. Returns "" when a directory or application file is hit, or a
	 * definition comes back empty; text already appended stays in buffer.
	 */
	static String show_obj_def_to_string(StringBuffer buffer)
	{
		String object_str = "";
		TreePath[] paths = tree.getSelectionPaths();
		if ((paths != null)	&& (paths.length > 0)) {
			long from_time = System.currentTimeMillis();
			ConnectWorker worker = null;
			Connection conn = null;

			for( int i = 0; i < paths.length;i++)
			{
				int count = paths[i].getPathCount();
				// A short path stops the loop and returns whatever name was collected from earlier
				// paths.
				if ( count < 3) return (object_str);

				String owner = paths[i].getPathComponent(0).toString().trim();
				String second_node = paths[i].getPathComponent(1).toString();
				String third_node = paths[i].getPathComponent(2).toString();
				if (second_node.equals("TABLE")) {
					object_str = third_node;
					// One worker is created lazily and shared by every path, so a multi-selection
					// opens at most one connection.
					if (null == worker) {
						worker = new ConnectWorker(textArea2);
						conn = worker.get_connection();
					}
					
					int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;
					int pkey_flag = 1;
					int fkey_flag =1;
					int index_flag =1;
					int storage_flag =0;
					int space_flag = 0;
					int const_flag = 1;
					buffer.append(ExtractTableSchema.extract_table_def_main(conn, owner, third_node, column_order,
																			pkey_flag,
																			fkey_flag,
																			index_flag,
																			storage_flag,
																			space_flag,
																			const_flag));
					buffer.append(newLine);
				}
				else if (second_node.indexOf("SCRIPT") > 0 ) {
					String file_name = getScriptPath() + File.separatorChar + third_node;
					// Components after the name become subdirectories, e.g. owner/"My
					// SCRIPTS"/"dir"/"a.sql" gives getScriptPath()/dir/a.sql.
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					// Selecting a directory ends processing of the whole selection.
					if (file.isDirectory()) {
						return ("");
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						return ("");
					}
					else {
						buffer.append(FileService.load_file_to_str_buf(file_name));
						object_str = file_name;
					}
				}
				else if (second_node.indexOf("TEMPLATE") > 0 ) {
					String file_name = getTemplatePath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					if (file.isDirectory()) {
						return ("");
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						return ("");
					}
					else {
						buffer.append(FileService.load_file_to_str_buf(file_name));
						object_str = file_name;
					}
				} 
				else {
					object_str = third_node;
					if (null == worker) {
						worker = new ConnectWorker(textArea2);
					}
					String temp = SQLUtil.get_object_def_string(worker.conn_info, 
																owner, 
																third_node, 
																second_node); 
					// One empty definition discards the result for the whole selection.
					if (temp.length() == 0)
						return ("");
					buffer.append(temp + newLine); // next object definition
				}
			}
			
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
			
			// Released only if some path created the worker.
			if (null != worker) worker.Release_connection();
		}
		return (object_str);
	}

	
	/**  Shows the definitions of the objects selected in the tree, in the background
	 */
	protected void show_obj_def(boolean bEditor)
	{
		// Runs the lookup off the event thread; the busy flag marks the tree and text area for the
		// duration.
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				Utility_Main.set_object_browser_tree_textarea_busy(true);
				show_obj_def_main(bEditor);
				Utility_Main.set_object_browser_tree_textarea_busy(false);
				return(null);
				}
			};
		worker.start();
	}

	@Override
	protected void show_obj_def() 
	{
		show_obj_def(true);
	}

		
	protected void show_obj_def_main(boolean bEditor)
	{
		// bEditor picks the editor area; otherwise output goes to textArea2.
		H2TextArea ta = bEditor ? textArea : textArea2;
		TreePath[] paths = tree.getSelectionPaths();
		if ((paths != null)	&& (paths.length > 0)) {
			ta.grabFocus();

			// Only the first path is checked up front; later short paths just stop the loop.
			if (paths[0].getPathCount() < 3){
					new JDialogInfo("Show Object Definition Operation Failed", 
									"You need to select object names." );
					return;
			}
			
			long from_time = System.currentTimeMillis();

			// Paired with selectAndScrollToTopOfViewEnd after the loop.
			ta.selectAndScrollToTopOfViewBegin(); // ## begin

			
			for( int i = 0; i < paths.length;i++)
			{
				int count = paths[i].getPathCount();
				if ( count < 3) break;

				String owner = paths[i].getPathComponent(0).toString().trim();
				String second_node = paths[i].getPathComponent(1).toString();
				String third_node = paths[i].getPathComponent(2).toString();
				if (second_node.equals("TABLE")) {
					ta.append(SQLUtil.get_object_def_string(H2.connInfo, owner, third_node, "TABLE"));
				}
				else if (second_node.indexOf("SCRIPT") > 0 || second_node.indexOf("Script") > 0) {
					String file_name = getScriptPath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					if (file.isDirectory()) {
						return;
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						return;
					}
					else {
						// Records the loaded file for the current tab; with several files
						// selected, the last one wins.
						file_name_list.setElementAt(file_name, tab_index);
						ta.append(FileService.load_file_to_str_buf(file_name));
					}
				}
				else if (second_node.indexOf("TEMPLATE") > 0 || second_node.indexOf("Template") > 0) {
					String file_name = getTemplatePath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					if (file.isDirectory()) {
						return;
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						return;
					}
					else {
						file_name_list.setElementAt(file_name, tab_index);
						ta.append(FileService.load_file_to_str_buf(file_name));
					}
				} 
				else if (second_node.indexOf("FOREIGN") >= 0) {
					SQLUtil.execute_function( H2.connInfo, "h2db_fkey_cons_def", owner, third_node, textArea);
				}
				else {
					ta.append(SQLUtil.get_object_def_string	(	H2.connInfo, 
																owner, 
																third_node, 
																second_node) 
								+ newLine); // next object definition
				}


			}
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));


			ta.selectAndScrollToTopOfViewEnd();
		}
		else {
				new JDialogInfo("Show Object Definition Operation Failed", 
								"You need to select object names." );
		}
		
	}


	public void do_tree_build_select_sql(int flag)
	{

		String object_name = get_selected_object_name();
		String object_type = get_selected_object_type();
		// Only tables and views can produce a select statement.
		if (object_name == null || object_name.length()== 0 ||
			(	!object_type.equalsIgnoreCase("table") && 
				! object_type.equalsIgnoreCase("view")	)

		 ) {
				String temp_str ;
				// flag only picks the dialog title here; it is also passed on to the builder.
				if (ExecuteFormat.ORDER_BY_COLUMN_NAME == flag)
					temp_str = "Build Select Command Order By Column Name Failed" ;
				else
					temp_str = "Build Select Command Order By Column ID Failed" ;

				new JDialogInfo(temp_str , "You need to select a table or view name." );
				return ; 
		}

		long from_time = System.currentTimeMillis();
		Object_Browser_Util.build_select_by_name(H2.connInfo, object_name, flag);
		long to_time = System.currentTimeMillis();
		H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
	}



	/**
	 * Differs from tree_Build_Select2Action only in ordering by column name instead of column ID.
	 */
	class tree_Build_SelectAction extends AbstractAction 
	{
		public void actionPerformed(ActionEvent event)
		{
				do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_NAME);
		}
	}

	class tree_Build_Select2Action extends AbstractAction 
	{
		public void actionPerformed(ActionEvent event)
		{
				do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
		}
	}



	/**
	 * Builds select statements (or call templates for procedures, packages and functions)
	 * for the selected tree nodes, or for the highlighted object name when no tree is given.
	 */
	static void build_select_sql_with_where_clause(int flag, H2Tree tree, H2TextArea textArea)
	{
		long from_time = System.currentTimeMillis();
		
		if (null == tree) {
			String object_name = textArea.getSelectedText();
			if (H2.isNullOrEmpty(object_name) == false) {
				object_name = object_name.trim();
				// Output always replaces the browser's text area, whatever area supplied the name.
				Object_Browser.textArea.setText(""); 
				Object_Browser_Util.build_select_by_name_with_where(H2.connInfo, Object_Browser.textArea, object_name, flag);
				long to_time = System.currentTimeMillis();
				H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
				return;
			} else {
				if (textArea != Object_Browser.textArea) {
					return;
				}
				tree = Object_Browser.tree;
			}
		}

		TreePath[] paths = tree.getSelectionPaths();
		if ((paths != null)	&& (paths.length > 0)) {

			// One connection serves every selected path and is released after the loop.
			ConnectWorker worker = new ConnectWorker(H2.connInfo, textArea);
			
			CallableStatement build_sel_func = null;
			
			textArea.selectAndScrollToTopOfViewBegin(); // ## begin
			
			for( int i = 0; i < paths.length;i++) {
				int count = paths[i].getPathCount();
				if ( count < 3){
					new JDialogInfo("Build SQL Failed", 
									"Object names not selected." );
					break;
				}

				String owner = paths[i].getPathComponent(0).toString().trim();
				String second_node = paths[i].getPathComponent(1).toString();
				String third_node = paths[i].getPathComponent(2).toString();
				if (second_node.equals("TABLE") ||
					second_node.equals("VIEW")) {
					try {
						// Prepared once, from the first table or view node: a TABLE gets the
						// where-clause variant, and later nodes of either kind reuse it.
						if (null == build_sel_func) {
							if (second_node.equals("TABLE")) {
								Connection conn = worker.get_connection();
								BuildCommand.load_h2db_build_sel_where_str();
								build_sel_func = conn.prepareCall(BuildCommand.h2db_build_sel_where_str);
							} else {
								Connection conn = worker.get_connection();
								BuildCommand.load_h2db_build_sel_str();
								build_sel_func = conn.prepareCall(BuildCommand.h2db_build_sel_str);
							}
						}
						// Parameter 4 returns the built text; 1 is the name, 2 the owner, 3 the
						// order, always column ID here.
						build_sel_func.registerOutParameter(4,Types.VARCHAR); 
						build_sel_func.setString(1,third_node);
						build_sel_func.setString(2,owner);
						build_sel_func.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);

						build_sel_func.execute();
						// A "/" line separates consecutive statements.
						textArea.append( build_sel_func.getString(4) + newLine + "/" + newLine); // next object definition
					}
					catch(SQLException ex) {
						// An SQL error is written to textArea2 and the remaining paths still run.
						textArea2.append(ex.toString());
					}

				}
				else if (second_node.equals("PROCEDURE")) {
					ExecProcMain2.build_new_parameter_proc(H2.connInfo, owner, third_node, textArea);
				}
				else if (second_node.equals("PACKAGE")) {
					// A package needs a fourth component naming a procedure or function in its
					// body.
					if (count < 4) {
						new JDialogInfo("Build SQL Failed", 
										"\n Building SQL for Package requires that \n" +
										"you select a package body procedure or function.\n");
					}
					else {
						String fourth_node = paths[i].getPathComponent(3).toString();
						ExecProcMain2.build_new_parameter_package(H2.connInfo, owner, third_node, fourth_node, textArea);
					}
				}
				else if (second_node.equals("FUNCTION")) {
					ExecProcMain2.build_new_parameter_function(H2.connInfo, owner, third_node, textArea);
				} 
			}
			
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
			
			textArea.selectAndScrollToTopOfViewEnd(); // ## end

			
			// release procedure 
			try {
				// Closed before the connection is released.
				if (null != build_sel_func) {
					build_sel_func.close();
				}
			}
			catch(SQLException ex) {
				ex.printStackTrace();
			}
			worker.Release_connection();
			textArea.grabFocus();
		}
		else {
			// Reached when the tree has no selection; the highlighted name is used instead.
			String object_name = null;
			object_name = textArea.getSelectedText();
			if (object_name == null || object_name.length()== 0 ) {
				new JDialogInfo("Build Select Command Order By Column ID Failed", 
								"You need to highlight an object name." );
				return ; 
			}
			object_name = object_name.trim();
			
			
			textArea.setText(""); // clear existing text
			Object_Browser_Util.build_select_by_name_with_where(H2.connInfo, textArea, object_name, flag);
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
		}
	}


	class tree_Select_sql_build_where_clauseAction extends AbstractAction 
	{
		private int m_flag;
        private H2Tree m_tree;
		/**
		 * _textArea is not stored; the target area comes from the event source.
		 */
		public tree_Select_sql_build_where_clauseAction(int _flag,
                                                        H2Tree _tree, 
                                                        H2TextArea _textArea)
		{
			m_flag = _flag;
            m_tree = _tree;
		}
				
		public void actionPerformed(ActionEvent event)
		{
            // Events from a text area build from its highlighted text; all others use the stored
            // tree and the browser's text area.
            if (event.getSource() instanceof H2TextArea) {
				build_select_sql_with_where_clause(m_flag, 
                                                   null, 
                                                   (H2TextArea)(H2TextArea)event.getSource()); 
            } else {
				build_select_sql_with_where_clause(m_flag, m_tree, Object_Browser.textArea); 
            }
		}
	}
    
    
}
