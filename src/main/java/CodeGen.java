/*
 * Generates stored-procedure or package source for the tables or views selected in the object
 * browser, using SQL generator templates run on the database. The command string chooses the
 * operation (Select, Insert, Update, Delete, or a "2" variant), whether output goes to the scripts
 * window or to .sql files, and whether a package template is used. Naming comes first: a dialog
 * supplies either a "%OBJECT%" pattern, which is split into a prefix and suffix around the
 * placeholder, or one fixed name. Each selected object is then passed, with its owner, column
 * order flag and procedure name, to one prepared call. The text rows of the returned cursor are
 * appended to a window or saved to a file.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class CodeGen
{
	/**
	 * Platform newline from FileManager, used to build the status lines written to the info
	 * window.
	 */
	static String line1 = FileManager.newLine;

   /**
    * Asks for a replacement procedure name when a fixed name is already used and another object
    * needs its own. The result is null when the dialog is not closed with OK, when its text is
    * null, or when the text is blank after trimming. The caller then falls back to prefix + object
    * name + suffix.
    */
   static String get_new_object_name(String cmd_str)
   {
		Input_Dialog dialog = new Input_Dialog(cmd_str, "If you do not want a default stored procedure name, enter the name.\nTo use default name, leave name blank and click OK.", "The new SP name is:");
   	dialog.showDialog();
   	if (dialog.buttonHit != 0)  // if not OK
			return null;
      String new_obj_name = dialog.getText();
      if (new_obj_name == null)
			return null;
      new_obj_name = new_obj_name.trim();
      if (new_obj_name.length() == 0)
			return null;
		return new_obj_name;
   }

   /**
    * Falls through several branches in sequence, and each later branch tests cmd_str again. A
    * command without "Build" sets the suffix but runs no generation branch, so it returns without
    * output.
    */
   static void process_object_function(String cmd_str) // Build stored procedure code for the selected tables or views
   {
      String sql_cmd_str = null;
      String type_str = H2.objectBrowser.get_object_type();

      String[] obj_list_str = H2.objectBrowser.get_selected_object_names();
      // The selection must be non-null and the browser's object type must be exactly "Table" or
      // "View". Otherwise the user gets an error dialog and nothing is generated.
      if (obj_list_str == null
			|| (!type_str.equals("Table") && !type_str.equals("View")))
      {
         new JDialogInfo("Generate Command Error Message Screen", "You need to select table or view names!");
			return;
      }
		String obj_prefix = null;
		String obj_suffix = null;
		String new_obj_name = null;
		String dir_path = null;
		// Marker the user may place in the name pattern; each object's own name goes where the
		// marker was.
		String objectNamePlaceHolder = "%OBJECT%";
		String defaultPreifx = "sp";
		String defaultSuffix = "";
		// The first operation word found in cmd_str chooses the default suffix. Each "2" form gets
		// the same suffix as its plain form; for example, "BuildUpdate2" gives "Upd". If none of
		// the words matches, the suffix stays empty.
		if (cmd_str.indexOf("Update2") >= 0)
			defaultSuffix = "Upd";
		else if (cmd_str.indexOf("Update") >= 0)
			defaultSuffix = "Upd";
		else if (cmd_str.indexOf("Insert2") >= 0)
			defaultSuffix = "Ins";
		else if (cmd_str.indexOf("Insert") >= 0)
			defaultSuffix = "Ins";
		else if (cmd_str.indexOf("Delete2") >= 0)
			defaultSuffix = "Del";
		else if (cmd_str.indexOf("Delete") >= 0)
			defaultSuffix = "Del";
		else if (cmd_str.indexOf("Select2") >= 0)
			defaultSuffix = "Sel";
		else if (cmd_str.indexOf("Select") >= 0)
			defaultSuffix = "Sel";

      // In-window generation: the name dialog is pre-filled with the default pattern, for example
      // "sp%OBJECT%Upd".
      if (cmd_str.indexOf("Build") >= 0
      && cmd_str.indexOf("File") == -1)
      {
			Input_Dialog dialog = new Input_Dialog("Build SP", null, "SP Name:");
			dialog.setText(defaultPreifx+objectNamePlaceHolder+defaultSuffix);
      	dialog.showDialog();
      	if (dialog.buttonHit != 0)  // if not OK
				return;
      	String spName = dialog.getText();
      	if (H2.isNullOrEmpty(spName))
				return;
      	// Splits the pattern around the placeholder. For "gen_%OBJECT%_x" the position is 4, so
      	// the prefix is "gen_". 4 + 8 = 12 is less than the length 14, so the suffix is
      	// substring(12) = "_x".
      	int objectNamePlaceHolderPos = spName.indexOf(objectNamePlaceHolder);
      	if (objectNamePlaceHolderPos >= 0) // if %OBJECT% defined
				{
					obj_prefix = "";
					obj_suffix = "";
					if (objectNamePlaceHolderPos > 0) obj_prefix = spName.substring(0,objectNamePlaceHolderPos);
					if (objectNamePlaceHolderPos+objectNamePlaceHolder.length() < spName.length()) obj_suffix = spName.substring(objectNamePlaceHolderPos+objectNamePlaceHolder.length());
				}
      	else // else if %OBJECT% not defined
      	if (spName.length() > 0) // if fixed SP name
				{
					// A name without the placeholder is used as-is for the first object only. The
					// defaults sp/suffix are kept for any later object whose replacement prompt is
					// cancelled.
					new_obj_name = spName; // use fixed SP name here
					obj_prefix = defaultPreifx; // default name if a later object gets no name
					obj_suffix = defaultSuffix;
				}
      	else // if %OBJECT% not defined and no spName
				{
					obj_prefix = defaultPreifx;
					obj_suffix = defaultSuffix;
				}
		}
      else // else if Build && File
      if (cmd_str.indexOf("Build") >= 0
      && cmd_str.indexOf("File") >= 0)
      {
      	// File output: the file dialog collects the name pattern and the target directory
      	// together, starting from the last directory used.
      	JSPFileDialog file_dialog = new JSPFileDialog(FileService.last_dir_path, defaultPreifx+objectNamePlaceHolder+defaultSuffix);
      	int returnVal = file_dialog.returnVal;
         // On cancel, the dialog is disposed before returning. On the OK path, the directory is
         // read before disposal.
         if (returnVal != javax.swing.JOptionPane.OK_OPTION) // if not OK
         {
				file_dialog.dispose();
				return;
         }
      	// Same prefix/suffix/fixed-name split as the in-window branch, applied to the name typed
      	// into the file dialog.
      	int objectNamePlaceHolderPos = file_dialog.spName.indexOf(objectNamePlaceHolder);
      	if (objectNamePlaceHolderPos >= 0) // if %OBJECT% defined
				{
					obj_prefix = "";
					obj_suffix = "";
					if (objectNamePlaceHolderPos > 0) obj_prefix = file_dialog.spName.substring(0,objectNamePlaceHolderPos);
					if (objectNamePlaceHolderPos+objectNamePlaceHolder.length() < file_dialog.spName.length()) obj_suffix = file_dialog.spName.substring(objectNamePlaceHolderPos+objectNamePlaceHolder.length());
				}
      	else // else if %OBJECT% not defined
      	if (file_dialog.spName.length() > 0) // if fixed SP name
				{
					new_obj_name = file_dialog.spName; // use fixed SP name here
					obj_prefix = defaultPreifx; // default name if a later object gets no name
					obj_suffix = defaultSuffix;
				}
      	else // if %OBJECT% not defined and no spName
				{
					obj_prefix = defaultPreifx;
					obj_suffix = defaultSuffix;
				}
			// dir_path is later joined directly to each file name, with no separator added in this
			// method.
			dir_path = file_dialog.getDir();
      	file_dialog.dispose();
      }
      if (cmd_str.indexOf("Build") >= 0
      && cmd_str.indexOf("File") == -1
      && cmd_str.indexOf("Package") == -1)
      {
         if (!type_str.equals("Table") && !type_str.equals("View"))
         {
            new JDialogInfo("Generate Command Error Message Screen", "You need to select table or view names!");
            return;
         }
      	// The ordering flag is passed to the generator as parameter 3. Each "2" variant orders
      	// columns by their id, and each plain variant orders them by name.
      	int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         if (cmd_str.indexOf("Select2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Select") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         else
         if (cmd_str.indexOf("Insert2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_insert_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Insert") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_insert_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         else
         if (cmd_str.indexOf("Update2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_update_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Update") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_update_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         else
         if (cmd_str.indexOf("Delete2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_delete_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_delete_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
			// The scripts window is shown before output is appended. The begin/end scroll calls
			// bracket the appends, and the end call sits in finally so it runs after a failure
			// too.
			H2.showScriptsWindow();
      	H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
         main_ta.selectAndScrollToTopOfViewBegin();
         ConnectWorker worker = new ConnectWorker(H2.connInfo, main_ta);
         try
         {
            Connection conn = worker.get_connection();
            CallableStatement call;
            call = conn.prepareCall(sql_cmd_str);
            // Output parameter 5 is registered once, before the loop. The same call is then
            // re-bound and executed for each object, and the registration stays in effect.
            call.registerOutParameter(5, -10); // cursor result
            for (int i = 0; i < obj_list_str.length; i++)
            {
              	// Each selection entry is split into its owner and object name by index. The owner
              	// is upper-cased before binding, and the object name is bound unchanged.
              	String owner = H2.get_user_name_from_object_list(i, obj_list_str);
              	String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              	call.setString(1, obj_name);
              	call.setString(2, owner.toUpperCase());
              	call.setInt(3, order_flag);
              	// Only the first object may use the fixed name. Every later object triggers a new
              	// prompt. If that prompt returns null, new_obj_name stays null, so no further
              	// prompts appear and all remaining objects get generated names.
              	if (new_obj_name != null // if fixed SP name
              	&& i > 0) // a fixed SP name cannot be reused for more than 1 object
              	   new_obj_name = get_new_object_name(cmd_str); // need to get new SP name due to multiple objects generated
               // Generated name: prefix, the first character unchanged, the rest lower-cased, then
               // the suffix. For example, "EMPLOYEES" with "sp"/"Upd" becomes "spEmployeesUpd".
               if (new_obj_name == null)
                  call.setString(4, obj_prefix+obj_name.substring(0,1)+obj_name.substring(1).toLowerCase()+obj_suffix);
               else
                  call.setString(4, new_obj_name);
               call.execute();
              	// The generator returns its text through the cursor in parameter 5. Each row's
              	// first column is one piece of source.
              	ResultSet rset = (ResultSet) call.getObject(5);
              	while (rset.next())
              	{
                 // Null pieces are skipped, and the others are appended back to back. Any line
                 // breaks must come from the rows themselves.
                 if (rset.getString(1) == null) continue;
                 main_ta.append(rset.getString(1));
              	} // while
              	rset.close();
         	} // for
         	call.close();
         } // try
         catch (SQLException ex)
         {
         	ex.printStackTrace();
            new JDialogInfo("Generate Command Operation Failed", ex.getMessage());
			}
			finally
			{
         	// finally releases the connection whether the loop finishes or stops on an exception.
         	worker.Release_connection();
         	main_ta.selectAndScrollToTopOfViewEnd();
			}
      }//if
      else
      if (cmd_str.indexOf("Build") >= 0
      && cmd_str.indexOf("File") == -1
      && cmd_str.indexOf("Package") >= 0)
      {
         if (!type_str.equals("Table") && !type_str.equals("View"))
         {
            new JDialogInfo("Generate Command Error Message Screen", "You need to select table or view names!");
            return;
         }
      	int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         if (cmd_str.indexOf("Select2") >= 0)
         {
            // Select2 orders columns by column id, and Select orders them by name, as in the
            // procedure branch.
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_pkg_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Select") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_pkg_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
			// From here on, the flow matches the procedure branch: bind name, owner, order and
			// procedure name, execute, then append the cursor rows.
			H2.showScriptsWindow();
      	H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
         main_ta.selectAndScrollToTopOfViewBegin();
         ConnectWorker worker = new ConnectWorker(H2.connInfo, main_ta);
         try
         {
            Connection conn = worker.get_connection();
            CallableStatement call;
            call = conn.prepareCall(sql_cmd_str);
            call.registerOutParameter(5, -10); // cursor result
            for (int i = 0; i < obj_list_str.length; i++)
            {
              	String owner = H2.get_user_name_from_object_list(i, obj_list_str);
              	String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              	call.setString(1, obj_name);
              	call.setString(2, owner.toUpperCase());
              	call.setInt(3, order_flag);
              	// Only the first object keeps the fixed name. A null result from the prompt turns
              	// all later objects to generated names.
              	if (new_obj_name != null // if fixed SP name
              	&& i > 0) // a fixed SP name cannot be reused for more than 1 object
              	   new_obj_name = get_new_object_name(cmd_str); // need to get new SP name due to multiple objects generated
               if (new_obj_name == null)
                  call.setString(4, obj_prefix+obj_name.substring(0,1)+obj_name.substring(1).toLowerCase()+obj_suffix);
               else
                  call.setString(4, new_obj_name);
               call.execute();
              	// Cursor rows are read from output parameter 5, and rows whose first column is
              	// null are skipped.
              	ResultSet rset = (ResultSet) call.getObject(5);
              	while (rset.next())
              	{
                 if (rset.getString(1) == null) continue;
                 main_ta.append(rset.getString(1));
              	} // while
              	rset.close();
         	} // for
         	call.close();
         } // try
         catch (SQLException ex)
         {
         	ex.printStackTrace();
            new JDialogInfo("Generate Command Operation Failed", ex.getMessage());
			}
			finally
			{
         	// The connection is released, and the scroll bracket in the scripts window is closed,
         	// even when generation fails.
         	worker.Release_connection();
         	main_ta.selectAndScrollToTopOfViewEnd();
			}
      }//if
      else
      if (cmd_str.indexOf("Build") >= 0
      && cmd_str.indexOf("File") >= 0
      && cmd_str.indexOf("Package") == -1)
      {
         if (!type_str.equals("Table") && !type_str.equals("View"))
         {
            new JDialogInfo("Generate Command Error Message Screen", "You need to select table or view names!");
            return;
         }
      	// Same template and ordering choice as the in-window procedure branch, except that the
      	// final Delete test is explicit. A command matching none of the words leaves sql_cmd_str
      	// null.
      	int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         if (cmd_str.indexOf("Select2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Select") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         else
         if (cmd_str.indexOf("Insert2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_insert_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Insert") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_insert_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         else
         if (cmd_str.indexOf("Update2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_update_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Update") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_update_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         else
         if (cmd_str.indexOf("Delete2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_delete_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Delete") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_delete_sp_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         // The worker is bound to the info window's text area. Status lines go there, while the
         // generated code goes to files.
         ConnectWorker worker = new ConnectWorker(H2.connInfo, H2.infoWindow.sql_cmd_ta);
         try
         {
				H2.showInfoWindow();
      		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         	result_ta.selectAndScrollToTopOfViewBegin();
            Connection conn = worker.get_connection();
            CallableStatement call;
            call = conn.prepareCall(sql_cmd_str);
            call.registerOutParameter(5, -10); // cursor result
            for (int i = 0; i < obj_list_str.length; i++)
            {
              	String owner = H2.get_user_name_from_object_list(i, obj_list_str);
              	String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              	call.setString(1, obj_name);
              	call.setString(2, owner.toUpperCase());
              	call.setInt(3, order_flag);
              	if (new_obj_name != null // if fixed SP name
              	&& i > 0) // a fixed SP name cannot be reused for more than 1 object
              	   new_obj_name = get_new_object_name(cmd_str); // need to get new SP name due to multiple objects generated
               if (new_obj_name == null)
                  call.setString(4, obj_prefix+obj_name.substring(0,1)+obj_name.substring(1).toLowerCase()+obj_suffix);
               else
                  call.setString(4, new_obj_name);
               call.execute();
               // A fresh buffer for each object, so each file holds only that object's generated
               // text.
               StringBuffer buffer = new StringBuffer();
              	ResultSet rset = (ResultSet) call.getObject(5);
              	while (rset.next())
              	{
                 if (rset.getString(1) == null) continue;
                 buffer.append(rset.getString(1));
              	} // while
              	rset.close();

            	String temp_name;
            	// The file name follows the same rule as parameter 4. For example, "EMPLOYEES"
            	// with "sp"/"Sel" is saved as "spEmployeesSel.sql" under dir_path.
            	if (new_obj_name == null)
						temp_name = obj_prefix+obj_name.substring(0,1)+obj_name.substring(1).toLowerCase()+obj_suffix+".sql";
            	else
						temp_name = new_obj_name+".sql";
      			FileService.save_to_file(dir_path + temp_name, buffer);
      			// Each saved file is reported by name with a blank line after it. This builds a
      			// running log in the info window.
      			result_ta.append("Create file = " + temp_name + " " + line1 + line1);
            }
         	call.close();
      		// The total uses the selection length. It is written only when the loop completes
      		// without an SQLException.
      		result_ta.append("--------------------------------------------------" + line1 + "Total number of files created = " + obj_list_str.length + line1 + line1);
         	result_ta.selectAndScrollToTopOfViewEnd();
         } // try
         catch (SQLException ex)
         {
         	ex.printStackTrace();
            new JDialogInfo("Generate Command Operation Failed", ex.getMessage());
            // The info window's scroll bracket is closed here and at the end of the try block,
            // because this branch's finally only releases the connection.
            H2.infoWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
			}
			finally
			{
         	worker.Release_connection();
			}
      }//if
      else
      if (cmd_str.indexOf("Build") >= 0
      && cmd_str.indexOf("File") >= 0
      && cmd_str.indexOf("Package") >= 0)
      {
         if (!type_str.equals("Table") && !type_str.equals("View"))
         {
            new JDialogInfo("Generate Command Error Message Screen", "You need to select table or view names!");
            return;
         }
      	int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         // Only the Select and Select2 commands load a template in this branch. The order flag
         // follows the same id-versus-name rule.
         if (cmd_str.indexOf("Select2") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_pkg_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;  // order by column
         }
         else
         if (cmd_str.indexOf("Select") >= 0)
         {
            sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_select_pkg_fun.sql");
		      order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME; // order by name
         }
         // Status text goes to the info window, and each object's package source is saved to its
         // own file.
         ConnectWorker worker = new ConnectWorker(H2.connInfo, H2.infoWindow.sql_cmd_ta);
         try
         {
				H2.showInfoWindow();
      		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         	result_ta.selectAndScrollToTopOfViewBegin();
            Connection conn = worker.get_connection();
            CallableStatement call;
            call = conn.prepareCall(sql_cmd_str);
            call.registerOutParameter(5, -10); // cursor result
            for (int i = 0; i < obj_list_str.length; i++)
            {
              	String owner = H2.get_user_name_from_object_list(i, obj_list_str);
              	String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              	call.setString(1, obj_name);
              	call.setString(2, owner.toUpperCase());
              	call.setInt(3, order_flag);
              	// After the first object, a fixed name triggers a new prompt. A null answer
              	// switches the rest of the objects to prefix + name + suffix.
              	if (new_obj_name != null // if fixed SP name
              	&& i > 0) // a fixed SP name cannot be reused for more than 1 object
              	   new_obj_name = get_new_object_name(cmd_str); // need to get new SP name due to multiple objects generated
               if (new_obj_name == null)
                  call.setString(4, obj_prefix+obj_name.substring(0,1)+obj_name.substring(1).toLowerCase()+obj_suffix);
               else
                  call.setString(4, new_obj_name);
               call.execute();
               StringBuffer buffer = new StringBuffer();
              	// The cursor text is gathered into a buffer for this object alone, skipping null
              	// first-column rows.
              	ResultSet rset = (ResultSet) call.getObject(5);
              	while (rset.next())
              	{
                 if (rset.getString(1) == null) continue;
                 buffer.append(rset.getString(1));
              	} // while
              	rset.close();
            	// The file name repeats the parameter-4 naming rule, with ".sql" appended, so each
            	// file matches the name given to the generator.
            	String temp_name;
            	if (new_obj_name == null)
						temp_name = obj_prefix+obj_name.substring(0,1)+obj_name.substring(1).toLowerCase()+obj_suffix+".sql";
            	else
						temp_name = new_obj_name+".sql";
      			FileService.save_to_file(dir_path + temp_name, buffer);
      			result_ta.append("Create file = " + temp_name + " " + line1 + line1);
            }
         	call.close();
      		// The summary line is reached only when every object has been generated and saved
      		// without an SQLException.
      		result_ta.append("--------------------------------------------------" + line1 + "Total number of files created = " + obj_list_str.length + line1 + line1);
         	result_ta.selectAndScrollToTopOfViewEnd();
         } // try
         catch (SQLException ex)
         {
         	ex.printStackTrace();
            new JDialogInfo("Generate Command Operation Failed", ex.getMessage());
            // On failure, the info window's scroll bracket is closed here, and finally then
            // releases the connection.
            H2.infoWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
			}
			finally
			{
         	worker.Release_connection();
			}
      }//if
   } // process_object_function()
} // CodeGen class end
