import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {
	protected void onActionListenerBuildSQL(ActionEvent e) {
		// Target types are cleared first so the fallback to the base handler never sees types left
		// over from an earlier command.
		setTargetTypes(0, 0);
		String command = e.getActionCommand();

		if (H2.containsString(command, "Disable Foreign Key")) {
			// Target types must be set before the selection is realized, because realizing reads
			// them.
			setTargetTypes(1040, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Disable Foreign Key PL/SQL");
		} else if (H2.containsString(command, "Enable  Foreign Key")) {
			setTargetTypes(1040, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Enable Foreign Key PL/SQL");
		} else if (command.indexOf("Disable") >= 0 && command.indexOf("Trigger") >= 0) {
			setTargetTypes(1088, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Disable Trigger PL/SQL");
		} else if (command.indexOf("Enable") >= 0 && command.indexOf("Trigger") >= 0) {
			setTargetTypes(1088, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Enable Trigger PL/SQL");
		} else if (H2.containsString(command, "Build Raise Application Error")){
			setTargetTypes(1664, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build RAISE_APPLICATION_ERROR");
		} else if (command.indexOf("Execute") >= 0) {
			setTargetTypes(2816, 0);
			realizedSelectedObjTypeIDsAndNames();
			BuildCommand.process_object_function(command);
		} else if (command.indexOf("Copy") >= 0 && command.indexOf("Table") > 0) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			BuildCommand.process_object_function(command);
		}
		else {
			super.onActionListenerBuildSQL(e);
		}
	}
	protected void onActionListenerBuildSP(ActionEvent e) {
		// Target types are set and the selection realized for every command here, including the
		// two output toggles.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();
		String command = e.getActionCommand();
	
		if (H2.containsString(command, "Select Package and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select Package");
		} else if (H2.containsString(command, "Select Package and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 Package");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select SP");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 SP");
		} else if (H2.containsString(command, "Update and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Update SP");
		} else if (H2.containsString(command, "Update and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Update2 SP");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Insert SP");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Insert2 SP");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Delete SP");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Delete2 SP");
		}
		else if (H2.containsString(command, "Output SP To Editor")) {
			buildSPMenu.checkMenuItem("BuildSPOutputSPToEditorMenuItemID");
		}
		else if (H2.containsString(command, "Output SP To SQL NotePad")) {
			buildSPMenu.checkMenuItem("BuildSPOutputSPToSQLNotePadMenuItemID");
		}

	}
	protected void onActionListenerBuildSPToFile(ActionEvent e) {
		// Same setup as the build-to-editor handler, so both act on the same selection.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();
		String command = e.getActionCommand();
		
		if (H2.containsString(command, "Select Package and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select Package To File");
		} else if (H2.containsString(command, "Select Package and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 Package To File");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select1 SP To File");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 SP To File");
		} else if (H2.containsString(command, "Update and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Update SP To File");
		} else if (H2.containsString(command, "Update and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Update2 SP To File");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Insert SP To File");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Insert2 SP To File");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Delete SP To File");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Delete SP To File");
		}
	}
	protected void onActionListenerShowDBInfo(ActionEvent e) {
		String command = e.getActionCommand();
		
		// Tablespaces is tested before Tables because every command naming Tablespaces also
		// contains Tables; the Create check sends Create Tablespace on to the last branch.
		if (H2.containsString(command, "Tablespaces") && !H2.containsString(command, "Create")) {
			DBInfo.process_db_function("Tablespace Info");
		} else if (H2.containsString(command, "Object Counts")) {
			on_Tree_Object_CountAction(e);
		} else if (H2.containsString(command, "Object Dates By Type")) {
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show All Object Date By Type");
		} else if (H2.containsString(command, "Object Dependents By Type")) {
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show All Dependent By Type");
		}  else if (H2.containsString(command, "Cached Tables")) {
			ShowObjectDef.process_object_function("Show All Cached Tables");
		} else if (H2.containsString(command, "Disabled Foreign Keys")) {
			ShowObjectDef.process_object_function("Show All Disabled Foreign Key");
		} else if (H2.containsString(command, "Cursors")) {
			DBInfo.process_db_function("Show Cursor Info");
		} else if (H2.containsString(command, "Events")) {
			DBInfo.process_db_function("Show Event Info");
		} else if (H2.containsString(command, "Indexes") && !H2.containsString(command, "Build")) {
			ShowObjectDef.process_object_function("Show All Indexes");
		} else if (H2.containsString(command, "Latches")) {
			DBInfo.process_db_function("Show Latch Info");
		} else if (H2.containsString(command, "Sessions") && !H2.containsString(command, "Kill")) {
			DBInfo.process_db_function("Show All Session Info");
		} else if (H2.containsString(command, "Tables") && !H2.containsString(command, "Create")) {
			DBInfo.process_db_function("Show Table-Index Tablespace");
		} else if (H2.containsString(command, "Users") && !H2.containsString(command, "Kill")) {
			DBInfo.process_db_function("Show All Users");
		} else if (H2.containsString(command, "System Parameters")) {
			DBInfo.process_db_function("Show System Parameters");
		} else if (H2.containsString(command, "System Statistics")) {
			DBInfo.process_db_function("Show System Statistics");
		} else if (H2.containsString(command, "Last Update Statistics")) {
			DBInfo.process_db_function("Show Last Update Statistics");
		} else if (H2.containsString(command, "Buffer Hit Ratio")) {
			DBInfo.process_db_function("Show Buffer Hit Ratio");
		} else if (H2.containsString(command, "Memory Usage")) {
			DBInfo.process_db_function("Show Memory Usage");
		} else if (H2.containsString(command, "Show Compilation Errors")) {
			ShowObjectDef.process_object_function("Show All Compilation Errors");
		} else if (H2.containsString(command, "Show Invalid Objects")) {
			ShowObjectDef.process_object_function("Show All Invalid Objects");
		} else if (command.indexOf("Drop Invalid Objects") >= 0) {
			ShowObjectDef.process_object_function("Drop All Invalid Objects");
		} else if (H2.containsString(command, "Recompile Invalid Objects")) {
			ShowObjectDef.process_object_function("Recompile All Invalid Objects");
		} else if (H2.containsString(command, "Build Missing Foreign Key Indexes Command")) {
			DBInfo.build_missing_fkey_index();
		} else if (H2.containsString(command, "Build Outdated Statistics Command")) {
			DBInfo.process_db_function("Build Outdated Statistics");
		} else if (H2.containsString(command, "Build Event 10046 Trace Command")) {
			DBInfo.process_db_function("Build Event 10046 Trace Command");
		} else if (H2.containsString(command, "Build Session Trace Command")) {
			DBInfo.process_db_function("Build Session Trace Command");
		} else if (H2.containsString(command, "Build Kill User Session Command")) {
			DBInfo.process_db_function("Build Kill User Session");
		} else if (H2.containsString(command, "Kill Selected User Sessions")) {
			DBInfo.process_db_function("Kill Selected User Sessions");
		} else if (H2.containsString(command, "Create Tablespace")) {
			DBInfo.process_db_function("Create Tablespace");
		}
	}

	/**
	 * Computed once: the parent of the working directory plus "MY SQL SCRIPT"; for a working
	 * directory /opt/app/bin this gives /opt/app/MY SQL SCRIPT.
	 */
	public static String getScriptPath() {
		if (0 == scriptPath.length()) {
			File file = new File("");
			scriptPath = file.getAbsolutePath();
			scriptPath = scriptPath.substring(0, scriptPath.lastIndexOf(File.separatorChar));
			scriptPath += File.separatorChar + "MY SQL SCRIPT";
		}
		return scriptPath;
	}
	/**
	 * Same rule as the script path, with "MY SQL TEMPLATE" as the last part.
	 */
	public static String getTemplatePath() {
		if (0 == templatePath.length()) {
			File file = new File("");
			templatePath = file.getAbsolutePath();
			templatePath = templatePath.substring(0, templatePath.lastIndexOf(File.separatorChar));
			templatePath += File.separatorChar + "MY SQL TEMPLATE";
		}
		return templatePath;
	}
	public void onEnterKeyReleased(JHistoryComboBox comboBox) {
		refresh_tree(false);
	}
	public void onFileAssociationChanged(JComponent component, String newFilePathName) {
		super.onFileAssociationChanged(component, newFilePathName);
		// Keeps the file list in step with the tab whose file changed.
		file_name_list.setElementAt(newFilePathName, tab_index);
	}
	public static void switch_db(String db_name) {
		ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);

		if (null == H2.connInfo) {
			return;
		}

		// With no connection for this tab a new one is built from the current settings, with
		// db_name in place of the first field.
		if (temp_info == null) {
			H2.connInfo = new ConnectInfo(db_name, H2.connInfo.password, H2.connInfo.host_name, H2.connInfo.port_number, H2.connInfo.service_name, H2.connInfo.login_user);

			// If the new connection cannot be initialised, the global connection and its ID are
			// cleared and nothing else changes.
			if (!H2.connInfo.db_init()) {
				H2.connInfo = null;
				H2.connID = "";
				return;
			}
		} else {
			// With a tab connection present only user_name changes, which is what later object
			// queries use as the owner.
			H2.connInfo.user_name = db_name;
		}
		// The tab's connection, ID and login name are stored before the tree is refreshed, so the
		// refresh and the title use the new database.
		tree_connection_list.set(tree_tab_index, H2.connInfo);
		savedConnectionIDs.set(tree_tab_index, H2.connID);
		savedLoginDatabaseNames.set(tree_tab_index, H2.connInfo.user_name);
		H2.objectBrowser.refreshSwitchDatabaseMenu(true);
		tree_connection_list.setElementAt(H2.connInfo, tree_tab_index);
		H2.objectBrowser.refresh_tree(true);
		H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
		textArea.repaint();
		if (H2.fileManager != null) {
			H2.fileManager.setTitle("File Manager" + H2.objectBrowser.getTitleBase());
		}
	}
	public String getTitleBase() {
		return H2.PRODUCT_NAME + "-Oracle" + get_connect_title_string();
	};
	static class ObjNode extends JObjectBrowser.ObjNodeCommon {
		private static Vector<H2.ObjType> databaseObjTypes = new Vector<H2.ObjType>();

		public ObjNode(JObjectBrowser.ObjNodeCommon parent, String name, H2.ObjType type) {
			super(parent, name, type);
		}
		protected JObjectBrowser.ObjNodeCommon createNode(JObjectBrowser.ObjNodeCommon parent, String name, H2.ObjType type) {
			return new ObjNode(parent, name, type);
		}
		public boolean isLeaf() {
			// Packages are never leaves, so they can be expanded to show their members.
			if (H2.ObjType.PACKAGE == type) {
				return false;
			}
			return super.isLeaf();
		}
		/**
		 * Filled once on first use and shared by every node, since the vector is static.
		 */
		protected Vector<H2.ObjType> getDatabaseObjectTypes() {
			if (0 == databaseObjTypes.size()) {
				databaseObjTypes.add(H2.ObjType.PRIMARY_KEY);
				databaseObjTypes.add(H2.ObjType.FOREIGN_KEY);
				databaseObjTypes.add(H2.ObjType.CLUSTER);
				databaseObjTypes.add(H2.ObjType.SYNONYM);
				databaseObjTypes.add(H2.ObjType.SEQUENCE);
				databaseObjTypes.add(H2.ObjType.TRIGGER);
				databaseObjTypes.add(H2.ObjType.VIEW);
				databaseObjTypes.add(H2.ObjType.FUNCTION);
				databaseObjTypes.add(H2.ObjType.PACKAGE);
				databaseObjTypes.add(H2.ObjType.PROCEDURE);
				databaseObjTypes.add(H2.ObjType.TABLE);
			}
			
			return databaseObjTypes;
		}
		protected void get_database_objects(ConnectInfo connInfo, Vector<String> names, Vector<H2.ObjType> types) throws SQLException {
			Vector<H2.ObjType> dbObjTypes = getDatabaseObjectTypes();
			H2.ObjType childType = H2.ObjType.UNKNOWN;
			
			// A package node's children are its members; any other node's name must equal a type
			// name, or nothing is listed.
			if (H2.ObjType.PACKAGE != type) {
				for (int i = 0; i < dbObjTypes.size(); i++) {
					if (dbObjTypes.get(i).toString().equals(name)) {
						childType = dbObjTypes.get(i);
						break;
					}
				}
			} else {
				childType = H2.ObjType.SUBPACKAGE;
			}
			
			// A node whose name matches no known type returns with names and types untouched.
			if (H2.ObjType.UNKNOWN == childType) {
				return;
			}
			
			if (H2.ObjType.SUBPACKAGE == childType) {
				get_package_components(connInfo, name, names, types);
				return;
			}
			
			String where_clause_str = null;
			String filter_str = SQLUtil.build_object_filter_string(JObjectBrowser.filterTextField.getText());

			// single quotes are doubled so the owner name stays inside the SQL literal
			where_clause_str = " and owner = '" + String.valueOf(connInfo.user_name).replace("'", "''") + "'";
			if (filter_str != null) {
				where_clause_str += (" and " + filter_str);
			}

			if (H2.ObjType.FOREIGN_KEY == childType) {
				// Constraint type R is a referential (foreign key) constraint and P a primary key;
				// the inner select renames constraint_name so the owner and filter clauses apply
				// alike.
				filter_str = " select object_name from (  select table_name, constraint_name AS object_name, owner "
					+ " from ##H2DB_ALL_constraints where constraint_type  = 'R' ) where 1 = 1 " + where_clause_str.toUpperCase() + " order by object_name";
			} else if (H2.ObjType.PRIMARY_KEY == childType) {
				filter_str = " select object_name from (  select table_name, constraint_name AS object_name, owner "
					+ " from ##H2DB_ALL_constraints where constraint_type  = 'P' ) where 1 = 1 " + where_clause_str.toUpperCase() + " order by object_name";
			} else {
				// The where clause is uppercased whole, so the owner and the user filter text are
				// matched in upper case; GENERATED = 'N' drops objects with system-generated
				// names.
				filter_str = "select object_name from ##H2DB_ALL_OBJECTS where object_type = '" + name.toUpperCase() + "' and GENERATED = 'N' " + where_clause_str.toUpperCase()
					+ " order by object_name";
			}

			ConnectWorker worker = null;

			try {
				worker = new ConnectWorker(connInfo, null);
				ResultSet rset = worker.get_statement().executeQuery(filter_str);

				while (rset.next()) {
					names.add(rset.getString(1));
					types.add(childType);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				if (null != worker) {
					worker.Release_connection();
				}
			}
		}
		/**
		 * Lists the distinct member names of one package as SUBPACKAGE children; unlike the type
		 * query, owner and package name are compared as given, not uppercased.
		 */
		private void get_package_components(ConnectInfo connInfo, String packageName, Vector<String> names, Vector<H2.ObjType> types) {
			String owner = connInfo.user_name;
			String cmd = "";

			// single quotes are doubled so the names stay inside the SQL literals
			cmd = "select distinct object_name from all_arguments where owner = '" + String.valueOf(owner).replace("'", "''") + "' " + " and package_name = '" + String.valueOf(packageName).replace("'", "''") + "' ";
			ConnectWorker worker = null;

			try {
				worker = new ConnectWorker(connInfo, null);
				ResultSet rset = worker.get_statement().executeQuery(cmd);

				while (rset.next()) {
					names.add(rset.getString(1));
					types.add(H2.ObjType.SUBPACKAGE);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				if (null != worker) {
					worker.Release_connection();
				}
			}
		}
	}
	public ConnectInfo BuildSP_GetConnectInfo() {
		return null;
	}
	public boolean BuildSP_GetObjects(BuildSPCommon.Type type, Vector<String> names, Vector<H2.ObjType> types) {
		return false;
	}
	public String BuildSP_GetObject(BuildSPCommon.Type type) {
		return null;
	}
	public ConnectInfo BuildSQL_GetConnectInfo() {
		return H2.connInfo.copyConnection();
	}
	/**
	 * Returns false only when nothing is selected; each selected node adds one name and one type,
	 * kept in step.
	 */
	public boolean BuildSQL_GetObjects(BuildSQLCommon.Type type, Vector<String> names, Vector<H2.ObjType> types) {
		TreePath[] paths = tree.getSelectionPaths();
		if (null != paths) {
			for (int i = 0; i < paths.length; i++) {
				// Every tree node is taken to be an ObjNode here.
				ObjNode objNode = (ObjNode)paths[i].getLastPathComponent();
				H2.ObjType objType = objNode.getType();
				String objName = objNode.toString();
				
				// A selected package stands for all its member nodes, each named as
				// package.member.
				if (H2.ObjType.PACKAGE == objType) {
					for (int j = 0; j < objNode.getChildCount(); j++) {
						names.add(objNode.toString() + "." + objNode.getChildAt(j).toString());
						types.add(H2.ObjType.SUBPACKAGE);
					}
				} else {
					// A member selected on its own is named with its parent package as a prefix.
					if (H2.ObjType.SUBPACKAGE == objType) {
						objName = objNode.getParent().toString() + "." + objName;
					}
					names.add(objName);
					types.add(objType);
				}
			}
			return true;
		}
		return false;
	}
	public String BuildSQL_GetObject(BuildSQLCommon.Type type) {
		return null;
	}
	public Frame BuildSQL_GetDlgFrame() {
		return this;
	}
	/**
	 * Results are shown in a new query dialog each time.
	 */
	public void BuildSQL_ShowResults(String results, String error) {
		JSqlQueryDialog dlg = new JSqlQueryDialog();
		dlg.sql_cmd_ta.setText(results);
		dlg.setVisible(true);
	}
}
