import com.HWBTECH.sql.DB_Manager;
import com.HWBTECH.sql.IDB_Connection;
import java.awt.event.ActionEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JOptionPane;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{

	/**
	 * Dispatches an object-browser menu command by its action command text. Branches are tested in
	 * order and the first match wins, so a label that contains another label's text must be tested
	 * before it.
	 */
	@Override
	protected void onActionListenerShowObjInfo(ActionEvent e) {
		// Clears the target-type filter at the start of every command. The branches below that
		// need a narrower filter set it again before calling realizedSelectedObjTypeIDsAndNames.
		setTargetTypes(0, 0);
		String command = e.getActionCommand();
		if (H2.containsString(command, "Object Date")) {
			setup_object_name_list();
			// The owner, name and type lists are read by the same index, so they must stay the
			// same length and in the same order.
			if (m_owner_list == null || m_owner_list.length == 0) {
				new JDialogInfo(command, "You need to select object names.");
				return;
			}
			String old_obj_type = null;
			
			H2.infoWindow.setVisible(true);
			H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			result_ta.selectAndScrollToTopOfViewBegin();

			String sql_cmd_str = null;
			// Selected objects that sit next to each other and share a type are folded into one IN
			// list. A query runs only when the type changes and once more after the loop. For
			// example, TABLE a, TABLE b, VIEW c gives one query for a and b, then one for c.
			// Objects of the same type that are not next to each other produce separate queries.
			for (int i = 0; i < m_obj_name_list.length; i++ ) {
				if (null == old_obj_type) {
					// Any type containing "TABLE" also lists INDEX rows for those names. The
					// type-change test below still compares the exact type string.
					if (m_obj_type_list[i].indexOf("TABLE") >= 0) {
						sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME, CREATED, STATUS  from SYS.ALL_OBJECTS " +
						              "where owner = '" + m_owner_list[i] + "' and object_type in ('TABLE','INDEX') " +
						              " and object_name in (" + "'" + m_obj_name_list[i] + "'";
					} else {
						sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME , CREATED, STATUS  from SYS.ALL_OBJECTS " +
				                      "where owner = '" + m_owner_list[i] + "' and object_type = '" + m_obj_type_list[i] + "' " +
				                      " and object_name in (" + "'" + m_obj_name_list[i] + "'";
					}
				} else {
					if (!old_obj_type.equals(m_obj_type_list[i])) {
						sql_cmd_str = sql_cmd_str + ") order By OBJECT_TYPE, OBJECT_NAME ";
						// Runs the group that just ended. The blank line keeps each group's result
						// apart in the window.
						ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta);
						result_ta.append(newLine);
						if (m_obj_type_list[i].indexOf("TABLE") >= 0) {
							sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME, CREATED, STATUS  from SYS.ALL_OBJECTS " +
				                       "where owner = '" + m_owner_list[i] + "' and object_type in ('TABLE','INDEX') " +
				                       " and object_name in (" + "'" + m_obj_name_list[i] + "'";
						} else {
							sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME , CREATED, STATUS  from SYS.ALL_OBJECTS " +
				                       "where owner = '" + m_owner_list[i] + "' and object_type = '" + m_obj_type_list[i] + "' " +
				                       " and object_name in (" + "'" + m_obj_name_list[i] + "'";
						}
					} else {
						sql_cmd_str = sql_cmd_str + ",'" + m_obj_name_list[i] + "'";
					}
				}
				old_obj_type = m_obj_type_list[i];
			}
			// Closes the IN list of the last group and runs it.
			sql_cmd_str = sql_cmd_str + ") order By OBJECT_TYPE, OBJECT_NAME ";
			ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta);
			result_ta.selectAndScrollToTopOfViewEnd();
		} else if (H2.containsString(command, "Dependency")) {
			JObjectBrowser.tree_Show_Obj_DependAction action = new JObjectBrowser.tree_Show_Obj_DependAction();
			action.actionPerformed(null);			
	    } else if (H2.containsString(command, "Definition To SQL NotePad" )) {
	    	JObjectBrowser.tree_Show_ObjDefNotePadAction action = new JObjectBrowser.tree_Show_ObjDefNotePadAction();
	    	action.actionPerformed(null);
	    } else if (H2.containsString(command, "Definition To File")) {
	    	realizedSelectedObjTypeIDsAndNames();
	    	ExtractDBSchema.extract_object_schema_to_file();
	    } else if (H2.containsString(command, "Table Definition Without Indexes And Foreign Keys To File")) {
	    	setTargetTypes(1024, 0);
	    	realizedSelectedObjTypeIDsAndNames();
	    	ExtractDBSchema.extract_selected_table_def();
	    } else if (H2.containsString(command, "Table Full Definition")) {
	   	    showTableFullDefintion();
	    } else if (H2.containsString(command, "Table Indexes To File")) {
	    	setTargetTypes(1024, 0);
	    	realizedSelectedObjTypeIDsAndNames();
	    	ExtractDBSchema.extract_selected_index_def();
	    } else if (H2.containsString(command, "Table Row Count")) {
	    	setTargetTypes(1024, 0);
		    realizedSelectedObjTypeIDsAndNames();
		    ShowObjectDef.process_object_function("Show Table Record Number");
	    } else if (H2.containsString(command, "Table or Cluster Space Usage")) {
	    	setTargetTypes(17408, 0);
		    realizedSelectedObjTypeIDsAndNames();
		    ShowObjectDef.process_object_function("Show Table Or Cluster Space Usage");
	    } else if (H2.containsString(command, "Table Info")) {
	    	DBInfo.process_db_function("Show Table Info");
	    } else
		if ((command.indexOf("Show") >= 0 && command.indexOf("Table Statistics") > 0)) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show Statistics");
		} else
			if ((command.indexOf("Update") >= 0 && command.indexOf("Table Statistics") > 0)) {
				setTargetTypes(1024, 0);
				realizedSelectedObjTypeIDsAndNames();
				ShowObjectDef.process_object_function("Update Statistics");
		} else if (command.indexOf("Export Table Data") >= 0) {
			setup_object_name_list();
			if (m_owner_list == null || m_owner_list.length == 0) {
				new JDialogInfo(command, "You need to select table names.");
				return;
			}
			// Export needs at least one object of type exactly "TABLE". Selected objects of any
			// other type are skipped.
			boolean table_found = false;
			for (int i = 0; i < m_obj_name_list.length; i++) {
				if (m_obj_type_list[i].equals("TABLE")) {
					table_found = true;
					break;
				}
			}
			if (!table_found) {
				new JDialogInfo(command, "You need to select table names.");
				return;
			}
			if (command.indexOf("Excel") >= 0) {
				String file_name = FileService.select_filefullpath(FileService.last_dir_path);
				if (file_name == null) {
					return;
				}
				Vector vector_table_object = new Vector();
				for (int i = 0; i < m_obj_name_list.length; i++) {
					if (m_obj_type_list[i].equals("TABLE")) {
						StringBuilder sql_str = new StringBuilder();
						sql_str.append("select * from ");
						sql_str.append(Table_Editor.build_bracket_object_name(m_obj_name_list[i]));
						// Each table sent to the workbook is capped at 65530 rows.
						sql_str.append(" WHERE RowNum <= 65530 ");
						Table_Object_Common table_object = new Table_Object(sql_str.toString(), m_obj_name_list[i], H2.connInfo,
							                                                null);	
						vector_table_object.add(table_object);
					}
				}
				if (vector_table_object.size() > 0) {
					NewWorkbook.create_workbook_all(file_name, vector_table_object, tree);
				}
				// The Excel export ends here and never reaches the delimited-file export below.
				return;
			}
		    
		    JDataExportDialog d = new JDataExportDialog("Select a directory to contain exported data files");
		    int returnVal = d.returnVal;
		    
		    if (returnVal != JOptionPane.OK_OPTION) {
		    	d.dispose();
		        return;
		    }
		    String column_term_str = d.colTermTextField.getText();
		    String line_term_str = d.rowTermTextField.getText();
		    String file_suffix = d.fileExtensionTextField.getText();
		    // A blank extension gives files with no extension. Otherwise a dot is always added in
		    // front, so "csv" becomes ".csv".
		    if (file_suffix.trim().length() == 0) {
		    	file_suffix = "";
		    } else {
		    	file_suffix = "." + file_suffix;
		    }
		    
		    // 1: data with control data, 2: separate control files, 3: control files only, 4: data only
		    int export_option = 0;
		    if (d.combineControlDataRadio.isSelected()) {
		    	export_option = 1;
		    } else if (d.separateControlDataRadio.isSelected()) {
		    	export_option = 2;
		    } else if (d.onlyControlRadio.isSelected()) {
		    	export_option = 3;
		    } else {
		    	export_option = 4;
		    }
		    
		    String dir_path = d.getDir();
		    d.dispose();
		    
		    dir_path = FileService.CheckDirPath(dir_path);
		    String file_name = null;
		    String sql_str = null;
		    String sql_str2 = null;
		    String file_name_ctl = null;
		    
		    H2.infoWindow.setVisible(true);
		    H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
		    result_ta.selectAndScrollToTopOfViewBegin();
		    ConnectWorker worker = null;
		    CallableStatement call_func = null;
		    try {
			    // Options 1 to 3 need control text, so only they prepare the stored call. Its
			    // fifth parameter returns that text. Option 4 never touches call_func, which stays
			    // null.
			    if (export_option == 1 || export_option == 2 || export_option == 3) { 
			    	String call_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_build_control_file.sql");
				    worker = new ConnectWorker(H2.connInfo, null);
					Connection conn = worker.get_connection();
					call_func = conn.prepareCall(call_str);
					call_func.registerOutParameter(5, Types.VARCHAR);
			    }
			    
			    Vector vector_file_name = new Vector();
				Vector vector_sql_str = new Vector();
				Vector vector_sql_str2 = new Vector();
				Vector vector_file_name_ctl = new Vector();
				
			    // Each TABLE adds one entry to the vectors it uses, so entries with the same index
			    // belong to the same table when they are handed to the export thread.
			    for (int i = 0; i < m_obj_name_list.length; i++) {
			    	if (m_obj_type_list[i].equals("TABLE")) {
			    		if (1 == export_option ) {
			    			sql_str = "select * from " + m_obj_name_list[i];
						    file_name = dir_path + m_obj_name_list[i] + file_suffix;
						    // Option 1 passes "*" as the third argument, where options 2 and 3
						    // pass the data file name. The control text is then combined with the
						    // data.
						    call_func.setString(1, m_obj_name_list[i]);
							call_func.setString(2, m_owner_list[i]);
							call_func.setString(3, "*");
							call_func.setString(4, column_term_str);
							call_func.execute();
							sql_str2 = call_func.getString(5);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
							vector_sql_str2.add(sql_str2);
						    result_ta.append("Export table data from table = " + m_obj_name_list[i] + " with control data to file = " + file_name + newLine);
			    		} else if (2 == export_option) {
			    			sql_str = "select * from " + m_obj_name_list[i];
						    file_name = dir_path + m_obj_name_list[i] + file_suffix;
							call_func.setString(1, m_obj_name_list[i]);
							call_func.setString(2, m_owner_list[i]);
							call_func.setString(3, m_obj_name_list[i] + file_suffix);
							call_func.setString(4, column_term_str);
							call_func.execute();
							sql_str2 = call_func.getString(5);
							// The control file is always named after the table with ".ctl",
							// whatever data suffix was chosen.
							file_name_ctl = dir_path + m_obj_name_list[i] + ".ctl";
							result_ta.append("Create control file from table = " + m_obj_name_list[i] + " to file = " + file_name_ctl + newLine);
							result_ta.append("Export table data   from table = " + m_obj_name_list[i] + " to file = " + file_name + newLine);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
							vector_sql_str2.add(sql_str2);
			    		} else if (3 == export_option) {
			    			call_func.setString(1, m_obj_name_list[i]);
							call_func.setString(2, m_owner_list[i]);
							call_func.setString(3, m_obj_name_list[i] + file_suffix);
							call_func.setString(4, column_term_str);
							call_func.execute();
							sql_str2 = call_func.getString(5);
							file_name_ctl = dir_path + m_obj_name_list[i] + ".ctl";
							result_ta.append("Create control file from table = " + m_obj_name_list[i] + " to file = " + file_name_ctl + newLine);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
							vector_sql_str2.add(sql_str2);
							// Only option 3 fills the control-file name vector.
							vector_file_name_ctl.add(file_name_ctl);
			    		} else {
			    			sql_str = "select * from " + m_obj_name_list[i];
						    file_name = dir_path + m_obj_name_list[i] + file_suffix;
						    result_ta.append("Export table data from table = " + m_obj_name_list[i] + " to file = " + file_name + newLine);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
			    		}
			    	}
			    }
				
				JDataExportDialog.export_data_thread(vector_file_name, vector_sql_str, column_term_str, line_term_str, export_option, vector_sql_str2, vector_file_name_ctl);
				if (export_option == 1 || export_option == 2 || export_option == 3) {
					call_func.close();
				}
		    } catch (SQLException ex) {
		    	ex.printStackTrace();
		    }	    
		    // Runs whether or not the export threw, so the worker connection is released in both
		    // cases.
		    if (worker != null  && null != worker) {
		    	worker.Release_connection();
		    }
		    result_ta.selectAndScrollToTopOfViewEnd();
		} else
		if (command.indexOf("Import Table Data") >= 0 && command.indexOf("Excel") > 0) {
			Utility_Excel.import_table_data_from_excel(H2.connInfo);
		} else
		if (command.indexOf("Import Table Data") >= 0 && command.indexOf("Excel") == -1 && command.indexOf("Directory") >= 0) {
			JDataDirDialog d = new JDataDirDialog("Select a directory that contains data files to be imported");
		    int returnVal = d.returnVal;
		    
		    if (returnVal != JOptionPane.OK_OPTION) {
		    	d.dispose();
		        return;
		    }
		    
		    String column_term_str;
		    String temp_str = d.colTermTextField.getText().trim();
		    // A literal backslash-t typed by the user becomes a real tab character.
		    if (temp_str.equals("\\t")) {
		    	column_term_str = "\t";
		    } else {
		    	column_term_str = temp_str;
		    }
		    String line_term_str = d.rowTermTextField.getText().trim();
		    	     
		    int max_import_thread = 0;
		    temp_str = d.maxImportThreadsTextField.getText().trim();
		    if (temp_str.length() == 0) {
		    	max_import_thread = 1;
		    } else {
		    	// Anything that is not an integer throws NumberFormatException here. A value of 1
		    	// or less falls through to the single-worker import.
		    	max_import_thread = Integer.parseInt(temp_str);
		    }
		    
		    String file_suffix = null;
		    temp_str = d.fileExtensionTextField.getText().trim();
		    if (temp_str.length() == 0) {
		    	file_suffix = null;
		    } else {
		    	// An extension that already contains a dot is used as typed. A blank field gives a
		    	// null suffix, and the message below then shows that null.
		    	if (temp_str.indexOf(".") >= 0) {
		    		file_suffix = temp_str;
		    	} else {
		    		file_suffix = "." + temp_str;
		    	}
		    }
		    
		    boolean recur_flag;
		    if (d.recursiveCheckbox.isSelected()) {
		    	recur_flag = true;
		    } else {
		    	recur_flag = false;
		    }
		    
		    String dir_path = d.getDir();
		    d.dispose();
			
			Properties config = new Properties();
			config.put("ServerType", "oracle");
			config.put("HostName", H2.connInfo.host_name);
			config.put("ServiceName", H2.connInfo.service_name);
			config.put("PortNumber", H2.connInfo.port_number);
			config.put("LogFileName", "Log_File.txt");
			config.put("ReportFileName", "Error_Report_File.txt");
			config.put("UserName", H2.connInfo.user_name);
			config.put("Password", H2.connInfo.password);
			IDB_Connection db_conn = DB_Manager.create(config);
			if (!db_conn.CheckConnectionStatus()) {
				new JDialogInfo("Import Table Data From Directory Failed", "Failed To Connect To The Server.");
				return;
			}
		    
		    final String[] file_name_list;
		    if (recur_flag) {
		    	file_name_list = FileService.recur_get_file_list_from_dir(dir_path, file_suffix);
		    } else {
		    	file_name_list = FileService.get_file_list_from_dir(dir_path, file_suffix);
		    }
		    if (null == file_name_list || file_name_list.length == 0) {
				new JDialogInfo("Import Table Data From Directory Failed", "The directory does not contain data files that match the file extention = " + file_suffix);
				return;
			}
			
			// A true result cancels the import.
			if (Utility_Main.setup_import_table_data_config()) {
				return;
			}
			
			H2.infoWindow.setVisible(true);
			
			final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			db_conn.set_jtextarea(result_ta, result_ta);
			
			// The parallel path runs only with more than one thread and more than one file. Tables
			// are truncated once on the main connection, and then every thread gets its own
			// connection built from the same config.
			if (max_import_thread > 1 && file_name_list.length > 1) {
				if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
					return;
				}
				// The main connection's log and error files are closed before the threads start,
				// because the threads log through their own connections.
				db_conn.close_log_and_error_file();
				IDB_Connection m_db_conn;
				BulkInsertThread bulkinsert_thread;
				// With at least as many threads allowed as files, each file gets its own thread.
				if (max_import_thread >= file_name_list.length) {
					for (int i = 0; i < file_name_list.length; i++) {
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
						bulkinsert_thread.start();
					}
				} else {
					// Splits the files into contiguous inclusive index ranges, and the first
					// "extra_count" ranges get one extra file. For example, 10 files on 3 threads
					// give count 3 and extra 1, so the ranges are 0-3, 4-6 and 7-9. The last
					// thread always ends at the final index.
					int count = file_name_list.length / max_import_thread;
					int extra_count = file_name_list.length % max_import_thread;
					int file_end_index;
					int file_begin_index = 0;
					for (int i = 0; i < max_import_thread; i++) {
						if (i == max_import_thread - 1) {
							file_end_index = file_name_list.length - 1;
						} else {
							if (extra_count > 0) {
								file_end_index = file_begin_index + count;
								extra_count--;
							} else {
								file_end_index = file_begin_index + count - 1;
							}
						}
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list, file_begin_index, file_end_index, column_term_str, line_term_str);
						bulkinsert_thread.start();
						file_begin_index = file_end_index + 1;
					}
					// Foreign keys are recreated as soon as the threads have been started. This
					// call does not wait for them to finish, and it runs only in the range-split
					// case.
					SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
				}
				return;
			}
			
			
			// The single-worker import runs off the event thread. The finally block recreates
			// foreign keys and clears the busy state even when truncation declines or an insert
			// throws.
			SwingWorker worker = new SwingWorker() {
				@Override
				public Object construct() {
					try {
						Utility_Main.set_progress_textarea_busy((H2TextArea)result_ta, true);
						// Returning here still runs the finally block below.
						if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
							return null;
						}
						result_ta.selectAndScrollToTopOfViewBegin();
						for (int i = 0; i < file_name_list.length; i++) {
							db_conn.BulkInsertFile(file_name_list[i], column_term_str, line_term_str);
						}
						db_conn.close_log_and_error_file();
					} catch (Exception ex) {
						new JDialogInfo("Import Table Data From Directory Failed", "Import Table Data From Directory Failed.");
						return null;
					} finally {
						SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
						result_ta.selectAndScrollToTopOfViewEnd();
						Utility_Main.set_progress_textarea_busy((H2TextArea)result_ta, false);
					}
					return null;
				}
			};
			worker.start();
		} else
		if (command.indexOf("Import Table Data") >= 0 && command.indexOf("Excel") == -1 && command.indexOf("Files") >= 0) {
			JDataFileDialog d = new JDataFileDialog("Select data files to be imported.");
		    int returnVal = d.returnVal;
		    
		    if (returnVal != JOptionPane.OK_OPTION) {
		    	d.dispose();
		        return;
		    }
		    
		    String column_term_str;
		    String temp_str = d.colTermTextField.getText().trim();
		    if (temp_str.equals("\\t")) {
		    	column_term_str = "\t";
		    } else {
		    	column_term_str = temp_str;
		    }
		    String line_term_str = d.rowTermTextField.getText().trim();
		    	     
		    int max_import_thread = 0;
		    temp_str = d.maxImportThreadsTextField.getText().trim();
		    if (temp_str.length() == 0) {
		    	max_import_thread = 1;
		    } else {
		    	max_import_thread = Integer.parseInt(temp_str);
		    }
		    
		    final String[] file_name_list = d.selectedFileNames;
		    d.dispose();
			
			Properties config = new Properties();
			config.put("ServerType", "oracle");
			config.put("HostName", H2.connInfo.host_name);
			config.put("ServiceName", H2.connInfo.service_name);
			config.put("PortNumber", H2.connInfo.port_number);
			config.put("LogFileName", "Log_File.txt");
			config.put("ReportFileName", "Error_Report_File.txt");
			config.put("UserName", H2.connInfo.user_name);
			config.put("Password", H2.connInfo.password);
			IDB_Connection db_conn = DB_Manager.create(config);
			if (!db_conn.CheckConnectionStatus()) {
				new JDialogInfo("Import Table Data From Files Failed", "Failed To Connect To The Server.");
				return;
			}
			
			if (Utility_Main.setup_import_table_data_config()) {
				return;
			}
			
			H2.infoWindow.setVisible(true);
			
			final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			db_conn.set_jtextarea(result_ta, result_ta);
			
			if (max_import_thread > 1 && file_name_list.length > 1) {
				if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
					return;
				}
				IDB_Connection m_db_conn;
				BulkInsertThread bulkinsert_thread;
				if (max_import_thread >= file_name_list.length) {
					for (int i = 0; i < file_name_list.length; i++) {
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
						bulkinsert_thread.start();
					}
				} else {
					int count = file_name_list.length / max_import_thread;
					int extra_count = file_name_list.length % max_import_thread;
					int file_end_index;
					int file_begin_index = 0;
					for (int i = 0; i < max_import_thread; i++) {
						if (i == max_import_thread - 1) {
							file_end_index = file_name_list.length - 1;
						} else {
							if (extra_count > 0) {
								file_end_index = file_begin_index + count;
								extra_count--;
							} else {
								file_end_index = file_begin_index + count - 1;
							}
						}
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list, file_begin_index, file_end_index, column_term_str, line_term_str);
						bulkinsert_thread.start();
						file_begin_index = file_end_index + 1;
					}
				}
				// Unlike the directory import, this recreates foreign keys after both parallel
				// cases, again without waiting for the threads.
				SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
				return;
			}
			
			SwingWorker worker = new SwingWorker() {
				@Override
				public Object construct() {
					try {
						Utility_Main.set_progress_textarea_busy((H2TextArea)result_ta, true);
						if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
							return null;
						}
						result_ta.selectAndScrollToTopOfViewBegin();
						for (int i = 0; i < file_name_list.length; i++) {
							db_conn.BulkInsertFile(file_name_list[i], column_term_str, line_term_str);
						}
						db_conn.close_log_and_error_file();
					} catch (Exception ex) {
						new JDialogInfo("Import Table Data From Files Failed", "Import Table Data From Files Failed.\n" + ex.getMessage());
						return null;
					} finally {
						SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
						result_ta.selectAndScrollToTopOfViewEnd();
						Utility_Main.set_progress_textarea_busy((H2TextArea)result_ta, false);
					}
					return null;
				}
			};
			worker.start();
		} else
		if (H2.containsString(command, "Check Foreign Key Violation")) {
			new JDialogInfo(e.getActionCommand(), e.getActionCommand());
		} else
		if (H2.containsString(command, "Report Foreign Key Violation")) {
			new JDialogInfo(e.getActionCommand(), e.getActionCommand());
		}
	}
	
}
