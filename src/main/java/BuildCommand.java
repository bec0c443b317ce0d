/*
 * Generates SQL text for database objects picked in an object browser and appends it to script or
 * info text areas. Select-builder and maintenance SQL templates are loaded once from files into
 * static fields and prepared as callable statements; these take an object name, an owner and an
 * order flag, and return either a string or a cursor in parameter 4. process_object_function reads
 * the selected object type and names, matches the command string by substring, validates the
 * selection, clears the target area, appends the generated statements and scrolls. Connections are
 * borrowed through ConnectWorker and released in finally blocks. Build_Cursor_Dialog collects
 * parameter values when an execute template contains its marker string.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

/**
 * Every member is static, including the nested dialog class, so the cached template fields below
 * are shared by all callers for the life of the class.
 */
public final class BuildCommand {


    /**
     * Line terminator appended after generated statements. Built select strings end with it, and
     * drop, rename and truncate text pairs it with a "/" line so that each statement is followed
     * by a slash on its own line.
     */
    static String line1 = "\n";

    /**
     * Template SQL text cached by the matching load_* method. Null means the text is not loaded
     * yet, or the last load returned null; in either case the next load call reads the file again.
     */
    static String h2db_build_sel_str = null;
    static String h2db_build_sel_where_str = null;
    static String h2db_recompile_object = null;
    static String h2db_alter_indexspace = null;
    static String h2db_build_exe_template = null;

    static String left_bracket_str = "";
    static String right_bracket_str = "";

/**
 * get table's column name
 */
    static void get_table_column_name_list(ConnectInfo conn_info,
				    String table_name,
				    Vector vector_column_name) {

	// Uses the statement already held by conn_info, so no connection is opened or released here.
	// Column names for the table owned by the login user are appended to the caller's vector in
	// column-name order. Existing entries are kept, so calling twice for the same table adds the
	// names twice.
	Statement stmt = conn_info.stmt;

	try {

            // Table name and owner are compared exactly as given, with no change of case, so the
            // caller must pass them in the case the catalog stores. The view name prefixed with ##
            // is sent exactly as written.
            String cmd_str = 
		"select column_name" +
		" from ##H2DB_ALL_tab_columns " +
                 "where table_name = '" + table_name + "'" +
		 " and owner = '" + conn_info.user_name + "'" +
                 " order by column_name ";

	    // The result set is walked once. Each row contributes its first column, and an empty
	    // result leaves the vector unchanged.
	    ResultSet rset = stmt.executeQuery(cmd_str);
	    while (rset.next()) {
                // add to vector
		vector_column_name.add(rset.getString(1));
	    } //end while

	}

        catch (SQLException ex) {

	    // Errors are only printed. The vector keeps any names added before the failure, and the
	    // caller gets no signal that the list is incomplete.
	    ex.printStackTrace();

        }

    }  /* end get_table_column_name_list */


    /**
     * Reads the select-builder template from the function directory on the first call and keeps
     * it. Later calls return at once while the field is non-null.
     */
    static void load_h2db_build_sel_str() {

	if (h2db_build_sel_str == null)
            h2db_build_sel_str =
		  FileService.load_file_to_str_buf(
                      ConnectWorker.system_func_dir + "h2db_build_sel_str.sql");

    } // load_h2db_build_sel_str


    /**
     * Same lazy load for the where-clause select template, also read from the function directory.
     */
    static void load_h2db_build_sel_where_str() {

	if (h2db_build_sel_where_str == null)
            h2db_build_sel_where_str =
		  FileService.load_file_to_str_buf(
                      ConnectWorker.system_func_dir + "h2db_build_sel_where_str.sql");

    } // load_h2db_build_sel_where_str


    /**
     * Lazy load of the recompile template. Unlike the two select templates, this file comes from
     * the procedure directory.
     */
    static void load_h2db_recompile_object() {

	if (h2db_recompile_object == null)
            h2db_recompile_object =
		  FileService.load_file_to_str_buf(
                      ConnectWorker.system_proc_dir + "h2db_recompile_object.sql");

    } // load_h2db_recompile_object


    /**
     * Lazy load of the index-space template, read from the procedure directory.
     */
    static void load_h2db_alter_indexspace() {

	if (h2db_alter_indexspace == null)
            h2db_alter_indexspace =
		  FileService.load_file_to_str_buf(
                      ConnectWorker.system_proc_dir + "h2db_alter_indexspace.sql");

    } // load_h2db_alter_indexspace


    /**
     * Lazy load of the execute-template text. The file name on disk has "exec" where the field
     * name has "exe".
     */
    static void load_h2db_build_exe_template() {

	if (h2db_build_exe_template == null)
            h2db_build_exe_template =
		  FileService.load_file_to_str_buf(
                      ConnectWorker.system_func_dir + "h2db_build_exec_template.sql");

    } // load_h2db_build_exe_template


    /**
     * Loads the template before preparing it, because prepareCall would otherwise receive a null
     * text on first use. Each call returns a new CallableStatement that the caller owns and must
     * close.
     */
    static CallableStatement get_h2db_build_sel_str(Connection conn)
                            throws SQLException {

        load_h2db_build_sel_str();
        return conn.prepareCall(h2db_build_sel_str);

    } // get_h2db_build_sel_str

    /**
     * Same pattern for the where-clause select template: load if needed, then prepare a fresh
     * statement for the caller to close.
     */
    static CallableStatement get_h2db_build_sel_where_str(Connection conn)
                            throws SQLException {

        load_h2db_build_sel_where_str();
        return conn.prepareCall(h2db_build_sel_where_str);

    } // get_h2db_build_sel_where_str

    /**
     * Prepares the recompile template on the caller's connection. The caller binds the owner and
     * closes the statement.
     */
    static CallableStatement get_h2db_recompile_object(Connection conn)
                            throws SQLException {

        load_h2db_recompile_object();
        return conn.prepareCall(h2db_recompile_object);

    } // get_h2db_recompile_object

    /**
     * Prepares the index-space template. Binding order is the same as in alter_indexspace:
     * tablespace first, owner second.
     */
    static CallableStatement get_h2db_alter_indexspace(Connection conn)
                            throws SQLException {

        load_h2db_alter_indexspace();
        return conn.prepareCall(h2db_alter_indexspace);

    } // get_h2db_alter_indexspace


/**
 * alter indexspace
 */
    static void alter_indexspace(Connection conn,
                       String user_name,
                       String tablespace_name) {

	// Parameter 1 is the tablespace and parameter 2 is the owner, both upper-cased. For example,
	// ('app', 'idx_ts') binds 'IDX_TS' and then 'APP'. The caller's connection is left open.
	try {

            load_h2db_alter_indexspace();
            CallableStatement call_func = conn.prepareCall(h2db_alter_indexspace);
            call_func.setString(1, tablespace_name.toUpperCase());
            call_func.setString(2, user_name.toUpperCase());

	    // execute
            try {
                // The inner finally closes the call even when execute throws. The outer catch then
                // only prints the error, so the caller is never told of a failure.
                call_func.execute();
            } finally {
                //close
                call_func.close();
            }

	} catch (SQLException ex) {
            ex.printStackTrace();
        }

    } // alter_indexspace


/**
 * recompile the system objects
 */
    static void recompile_invalid_object(ConnectInfo conn_info) {

               // The worker supplies the connection and later releases it. Passing null gives it
               // no text area to report into.
               ConnectWorker worker = new ConnectWorker(conn_info, null);

               try {

                   Connection conn = worker.get_connection();

	           // Loading the template must happen before prepareCall, because the cached field may
	           // still be null at this point.
	           load_h2db_recompile_object();
                   CallableStatement call_func = conn.prepareCall(h2db_recompile_object);
                   // The owner is the login user name, upper-cased. For example, 'app' is bound as
                   // 'APP'.
                   call_func.setString(1, conn_info.user_name.toUpperCase());
	           // execute
                   try {
                       call_func.execute();
                   } finally {
                       //close
                       call_func.close();
                   }

               } catch (SQLException ex) {

                    // The return inside the catch still runs the finally block, so
                    // Release_connection is called on both success and failure.
                    ex.printStackTrace(); return;

               } finally {
                    worker.Release_connection();
               }

    } // recompile_invalid_object

/**
 * recompile the system objects
 */
    static void recompile_invalid_object(Connection conn, String user_name) {

	// Overload that works on a connection the caller already holds. Only the statement is closed
	// here, and the connection stays open for the caller.
	try {

            load_h2db_recompile_object();
            CallableStatement call_func = conn.prepareCall(h2db_recompile_object);
            // The owner is upper-cased before binding, matching the ConnectInfo overload.
            call_func.setString(1, user_name.toUpperCase());
	    // execute
            try {
                call_func.execute();
            } finally {
                //close
                call_func.close();
            }

	} catch (SQLException ex) {
            ex.printStackTrace();
        }

    } // recompile_invalid_object


/**
 * build select SQL select_column_list + 
                     tablename.oracle_function(columnname)
 *                  from table_name
 */
    static String build_select_sql_by_object_name(ConnectInfo conn_info,
                                   String object_name,
                                   int order_flag) {

        // Returns the generated select text followed by a newline. It returns an empty string when
        // the out value is null or any SQLException occurs, so callers can append the result
        // without a null check.
        ConnectWorker worker = new ConnectWorker(conn_info, null);

        try {

           // Trimming lets a name such as " app.orders " with surrounding spaces still split
           // cleanly at the dot below.
           object_name = object_name.trim();

           Connection conn = worker.get_connection();

            // need to deal with special case user_name.table_name, or schema_name.table_name
            load_h2db_build_sel_str();
            CallableStatement build_sel_func = conn.prepareCall(h2db_build_sel_str);

            String owner;
	    // Only the first dot splits the name. 'app.orders' gives owner 'APP' and object 'orders',
	    // while 'orders' alone uses the login user upper-cased as owner. The object part keeps its
	    // original case.
	    int pos = object_name.indexOf(".");

	    //not using schema, using login as owner
	    if (pos == -1) {
                owner = conn_info.user_name.toUpperCase();
	    } else {
                owner = object_name.substring(0, pos).toUpperCase();
                object_name = object_name.substring(pos+1);
            } 

            //register out
            build_sel_func.registerOutParameter(4, Types.VARCHAR);//out

            //set schema_name and table name
            build_sel_func.setString(1, object_name);
            //set table's owner or schema name
            build_sel_func.setString(2, owner);
            //set order flag
            build_sel_func.setInt(3, order_flag);

            // execute
            build_sel_func.execute();

	    //get return string
            String ret_str = build_sel_func.getString(4);
	    // A null out value yields an empty string rather than "null" plus a newline. Otherwise
	    // line1 is appended, so the caller gets "text\n".
	    if (ret_str == null) {
		return "";
	    } else {
		return ret_str + line1;
	    }

         } catch (SQLException ex) {
             // On error an info dialog shows the exception text, and an empty string is returned
             // instead of throwing.
             new JDialogInfo("Build Commands Failed",
                                           ex.toString());
             return ""; 
         } finally {
             // Runs on every exit path, including both returns above, so the borrowed connection
             // is always handed back.
             worker.Release_connection();
         }

    } // build_select_sql_by_object_name

/**
 * build select SQL select_column_list + 
                     tablename.oracle_function(columnname)
 *                  from table_name
 */
    static String build_select_sql_by_object_name(ConnectInfo conn_info,
                                   String object_name) {

        // Convenience form that fixes the order flag at 2. That value is bound unchanged as
        // parameter 3 of the select-builder call.
        return build_select_sql_by_object_name(conn_info, object_name, 2);

    } // build_select_sql_by_object_name

/**
 * build select SQL select_column_list + 
                     tablename.oracle_function(columnname)
 *                  from table_name
      where key_column_list need to be build
 */
    static String build_select_where_sql_by_object_name(ConnectInfo conn_info,
                                   String object_name,
                                   int order_flag) {

        // Same flow as build_select_sql_by_object_name, but prepares the where-clause template.
        // Owner parsing, parameter positions, the out parameter and the empty-string results are
        // identical.
        ConnectWorker worker = new ConnectWorker(conn_info, null);

        try {

           object_name = object_name.trim();

           Connection conn = worker.get_connection();

            // need to deal with special case user_name.table_name, or schema_name.table_name
            load_h2db_build_sel_where_str();
            CallableStatement build_sel_func = conn.prepareCall(h2db_build_sel_where_str);

            String owner;
	    // First-dot split as in the select builder. 'hr.emp' gives owner 'HR' and object 'emp'.
	    int pos = object_name.indexOf(".");

	    //not using schema, using login as owner
	    if (pos == -1) {
                owner = conn_info.user_name.toUpperCase();
	    } else {
                owner = object_name.substring(0, pos).toUpperCase();
                object_name = object_name.substring(pos+1);
            } 

            //register out
            build_sel_func.registerOutParameter(4, Types.VARCHAR);//out

            //set schema_name and table name
            build_sel_func.setString(1, object_name);
            //set table's owner or schema name
            build_sel_func.setString(2, owner);
            //set order flag
            build_sel_func.setInt(3, order_flag);

            // execute
            build_sel_func.execute();

	    //get return string
            String ret_str = build_sel_func.getString(4);
	    // A null result becomes an empty string; otherwise a trailing newline is added.
	    if (ret_str == null) {
		return "";
	    } else {
		return ret_str + line1;
	    }

         } catch (SQLException ex) {
             // Failures are reported in a dialog, and the method returns an empty string.
             new JDialogInfo("Build Commands Failed",
                                           ex.toString());
             return ""; 
         } finally {
             worker.Release_connection();
         }

    } // build_select_where_sql_by_object_name

/**
 * build select SQL select_column_list + 
                     tablename.oracle_function(columnname)
 *                  from table_name
      where key_column_list need to be build
 */
    static String build_select_where_sql_by_object_name(ConnectInfo conn_info,
                                   String object_name) {

        // Fixes the order flag at 2, as the plain select overload does.
        return build_select_where_sql_by_object_name(conn_info, object_name, 2);

    } // build_select_where_sql_by_object_name

/**
 * build update SQL for a table
 */
    static void do_build_update(ConnectInfo conn_info,
		     H2TextArea actionTarget) {

                  // The package text is read from file on every call, unlike the cached select
                  // templates. The three do_build_* methods differ only in which file they read.
                  String sql_str =  FileService.load_file_to_str_buf(
                      ConnectWorker.system_pkg_dir + "h2db_build_command_update_pkg.sql");
                  // All three generators use column-id ordering, which do_build_sql_main binds as
                  // parameter 3.
                  int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;
                  do_build_sql_main(conn_info, actionTarget, sql_str, order_flag);

    } // do_build_update

/**
 * build insert SQL for a table
 */
    static void do_build_insert(ConnectInfo conn_info,
		     H2TextArea actionTarget) {

                  // Insert variant: reads the insert package file and delegates with the same
                  // order flag.
                  String sql_str =  FileService.load_file_to_str_buf(
                      ConnectWorker.system_pkg_dir + "h2db_build_command_insert_pkg.sql");
                  int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;
                  do_build_sql_main(conn_info, actionTarget, sql_str, order_flag);

    } // do_build_insert

/**
 * build delete SQL for a table
 */
    static void do_build_delete(ConnectInfo conn_info,
		     H2TextArea actionTarget) {

                  // Delete variant: reads the delete package file and delegates with the same
                  // order flag.
                  String sql_str =  FileService.load_file_to_str_buf(
                      ConnectWorker.system_pkg_dir + "h2db_build_command_delete_pkg.sql");
                  int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;
                  do_build_sql_main(conn_info, actionTarget, sql_str, order_flag);

    } // do_build_delete

/**
 * build table's insert or delete or update SQL String, depending on the input
 */
    static void do_build_sql_main(ConnectInfo conn_info,
		     H2TextArea actionTarget,
                     String sql_str,
                     int order_flag) {

	 // The worker is given the same text area that receives the generated SQL.
	 ConnectWorker worker = new ConnectWorker(conn_info, actionTarget);

         try {

           // The table name is the text highlighted in the target area. A null or empty selection
           // shows a dialog and stops before any database work.
           String table_name = actionTarget.getSelectedText();

           if (table_name == null || table_name.length() == 0) {

                 new JDialogInfo("Build Update, Insert Or Delete SQL For Table Failed",
                "You need to highlight a table name.");
                 // This return still passes through the finally block, so Release_connection is
                 // called even though get_connection was never reached.
                 return;

	   }

           // Surrounding spaces are trimmed so that a highlighted " app.orders " splits at the
           // dot.
           table_name = table_name.trim();
           String user;

           // table_name maybe user_name.table_name
           int pos = table_name.indexOf(".");

	   //not using schema, using login as user
	   if (pos == -1) {
               // The owner is used without upper-casing here. 'App.orders' binds 'App' and
               // 'orders', and with no dot the login user name is bound as stored.
               user = conn_info.user_name;
	   } else {
               user = table_name.substring(0, pos);
               table_name = table_name.substring(pos+1);
           }

           //clear
           actionTarget.setText("");


           // The area was emptied just before this, so the highlighted name is replaced by the
           // output. Parameters 1 to 3 carry the table, owner and order flag, and parameter 4 is
           // an out value registered with type code -10 and read back as a ResultSet.
           Connection conn = worker.get_connection();
           CallableStatement call = conn.prepareCall(sql_str);
           try {
           //register out, cursor type
           call.registerOutParameter(4, -10);
           //set table name
           call.setString(1, table_name);
           //set table's owner or schema name
           call.setString(2, user);
	   call.setInt(3, order_flag);

           call.execute();
           // Each row's first column is appended with no separator added, so any line breaks in
           // the output must come from the rows themselves.
           ResultSet rset = (ResultSet)call.getObject(4);
           while (rset.next())
                   actionTarget.append(rset.getString(1));

           } finally {
	   // Closing the call in its own finally ensures it is released before the outer catch handles
	   // any error.
	   call.close();
           }

	 } catch (SQLException ex) {
             // SQLUtil writes the error into the same area that was cleared. The outer finally
             // still releases the connection.
             SQLUtil.display_sqlexception(ex, actionTarget); return;
	 } finally {
             worker.Release_connection();
         }

    } // do_build_sql_main

    /**
     * Dispatches a menu command by testing substrings of cmd_str in a fixed order. Each matched
     * branch validates the selection, writes its output and returns, so later tests never see that
     * command. For example, "Build Update" returns from the insert/update/delete branch before the
     * "Update ... Statistics" test is reached. Matching is case-sensitive. A command that matches
     * no branch does nothing.
     */
    static void process_object_function(String cmd_str) {

            // get the object type
            String type_str =
  	    H2.objectBrowser.get_object_type();

            // Names come from the object browser. Null means nothing is selected, and each branch
            // checks for that before using the array. Every loop reads the owner and object name
            // for entry i through the two get_*_from_object_list calls.
            String[] obj_list_str = 
                   H2.objectBrowser.get_selected_object_names();

            // result_ta is written only by the show-statistics branch. Every other branch writes
            // to main_ta.
            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
            H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

	    // build select SQL
            if (cmd_str.indexOf("Build Select") >= 0) {

                 // check valid of object_type
                 if (obj_list_str == null || (type_str.indexOf("Table") == -1 &&
				 type_str.indexOf("View") == -1 &&
                                  type_str.indexOf("Package") == -1 &&
                                  type_str.indexOf("Procedure") == -1 &&
                                  type_str.indexOf("Function") == -1)) {

                         // Rejected when nothing is selected or when the type contains none of
                         // Table, View, Package, Procedure or Function. For example, type
                         // "Sequence" stops here with a dialog.
                         new JDialogInfo("Build Commands Failed",
                            "You need to select table, view, package, procedure, function names. ");
                            return;
                 } 

                 int type;

                 // "Build Select2" gives flag 2, and any other "Build Select" command gives 1. The
                 // flag is bound as parameter 3 for every object.
                 if (cmd_str.indexOf("Select2") >= 0)
                         type = 2;
                  else
                         type = 1;

                 // tables and views get a generated select statement
                 if (type_str.indexOf("Table") >= 0 ||
				 type_str.equals("View")) {

                      // A type containing "Table", or exactly "View", gets generated select
                      // statements. Other accepted types fall to the argument listing below.
                      H2.showScriptsWindow();
                     
                      // clear it
                      main_ta.selectAndScrollToTopOfViewBegin();

                      // accumualte all sqls
                      StringBuffer buffer = new StringBuffer();

	              // Reassigned on each pass of the loop below; declared here so both the loop and
	              // its error path share one scope.
	              String user_name;
	              String obj_name;

                      // The worker gets main_ta, so connection problems are reported where the
                      // output goes.
                      ConnectWorker worker = new ConnectWorker(H2.connInfo, 
                                                         main_ta);

                      try {

                             Connection conn = worker.get_connection();
                             load_h2db_build_sel_str();
                             // One prepared call is reused for all selected objects. Out parameter
                             // 4 is registered once before the loop, and only parameters 1 to 3
                             // are rebound on each pass.
                             CallableStatement build_sel_func = conn.prepareCall(h2db_build_sel_str);
                             try {

                             //register out
                             build_sel_func.registerOutParameter(4, Types.VARCHAR);

                             // loop for each individual sql_stmt
                             for (int i = 0; i < obj_list_str.length; i++) {

		                //retrieve user and table name
	                        user_name = 
		            H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                                // The object name keeps its case, while the owner was upper-cased
                                // just above.
                                obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                                //set schema_name and table name
                                build_sel_func.setString(1, obj_name);
                                //set table's owner or schema name
                                build_sel_func.setString(2, user_name);
                                //set order flag
                                build_sel_func.setInt(3, type);

                                // execute
                                build_sel_func.execute();
                                // A null result for an object is skipped. Otherwise the text is
                                // followed by a newline, a "/" and another newline, for example
                                // "SELECT ...\n/\n", so several objects give separate
                                // slash-terminated statements.
                                String sel_str = build_sel_func.getString(4);
                                if (sel_str != null)
                                    buffer.append(sel_str + line1 + "/" + line1);

                            } // loop

                             } finally {
		            // Closed before the catch runs, so an error mid-loop still frees the
		            // statement.
		            build_sel_func.close();
                             }


                      }

                      catch (SQLException ex) {

                            // On error, the statements built for earlier objects remain in buffer
                            // and are still appended below, after the connection has been
                            // released.
                            SQLUtil.display_sqlexception(ex, main_ta);

                      }

                      finally {
                            worker.Release_connection();
                      }

	              // push out Result String
	              main_ta.append(buffer.toString());
                      // Scrolling happens only after the whole buffer is appended at once, so the
                      // area does not redraw once per object.
                      main_ta.selectAndScrollToTopOfViewEnd();

	       // display the arguments for each of them
	       } else {

                   // Packages, procedures and functions get their argument listings instead. One
                   // query per object is run against ALL_ARGUMENTS, matched on PACKAGE_NAME for
                   // packages and on OBJECT_NAME for procedures and functions, with a blank line
                   // before each listing.
                   if (type_str.indexOf("Package") >= 0) {

                        // Unlike the table path, this path makes the script window visible
                        // directly.
                        H2.scriptWindow.setVisible(true);

                        // clear it
                        main_ta.selectAndScrollToTopOfViewBegin();

                        String user_name;
                        String obj_name;

                        for (int i = 0; i < obj_list_str.length; i++) {

                              //retrieve user and table name
                              user_name = 
                                 H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                              obj_name = 
  	                         H2.get_object_name_from_object_list(i, obj_list_str);

                              // The blank line separates one object's argument listing from the
                              // next.
                              main_ta.append(line1);

                              String sql_str = 
                              " select * from ALL_ARGUMENTS " +
                              " where PACKAGE_NAME = '" + obj_name + "' " +
                              " and OWNER = '" + user_name + "' ";

   	                      // main_ta is passed for all three text-area arguments, so results and
   	                      // any messages all land in the script area.
   	                      ExecuteFormat.execProcessQuery2(H2.connInfo,
	                                            sql_str,
	                                            main_ta,
	                                            main_ta, 
	                                            main_ta);
                          }

                     } else if (type_str.indexOf("Procedure") >= 0 ||
                                type_str.indexOf("Function") >= 0) {

                        // Procedures and functions share this path because both are matched on
                        // OBJECT_NAME.
                        H2.scriptWindow.setVisible(true);

                        // clear it
                        main_ta.selectAndScrollToTopOfViewBegin();

                        String user_name;
                        String obj_name;

                        for (int i = 0; i < obj_list_str.length; i++) {

                              //retrieve user and table name
                              user_name = 
                                 H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                              obj_name = 
  	                         H2.get_object_name_from_object_list(i, obj_list_str);

                              main_ta.append(line1);

                              // The owner was upper-cased, while the object name is matched as
                              // returned by the list.
                              String sql_str = 
                              " select * from ALL_ARGUMENTS " +
                              " where OBJECT_NAME = '" + obj_name + "' " +
                              " and OWNER = '" + user_name + "' ";

   	                      ExecuteFormat.execProcessQuery2(H2.connInfo,
	                                            sql_str,
	                                            main_ta,
	                                            main_ta, 
	                                            main_ta);
                          }

                     }

                } // if _Table_ or View

                  // This is reached after every validated "Build Select" path, so the area is
                  // scrolled and the method returns without testing the later commands.
                  main_ta.selectAndScrollToTopOfViewEnd();
                  return;

	  // build update, insert, delete SQL
          } if (cmd_str.indexOf("Build Insert") >= 0 ||
              cmd_str.indexOf("Build Update") >= 0 ||
              cmd_str.indexOf("Build Delete") >= 0) {

                 // Rejected when nothing is selected, or when the type contains neither "Table"
                 // nor "View".
                 if (obj_list_str == null || type_str.indexOf("Table") == -1
			   && type_str.indexOf("View") == -1) {

                         new JDialogInfo("Build Commands Failed",
                            "You need to select table or view names. ");
                         return;

                 }

		 // The script window is shown before the package file is read, so it appears even if a
		 // later gate returns.
		 H2.showScriptsWindow();

                 String sql_str;

                 // "Build Delete" is checked first and "Build Insert" second; anything else
                 // reaching here uses the update file. All three keep ORDER_BY_COLUMN_ID.
                 int order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;

                 // Example: "Build Delete" selects the delete package file at this test.
                 if (cmd_str.indexOf("Build Delete") >= 0) {
 
                     sql_str =  FileService.load_file_to_str_buf(
                      ConnectWorker.system_pkg_dir + "h2db_build_command_delete_pkg.sql");
                     order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;

                 } else if (cmd_str.indexOf("Build Insert") >= 0) {

                     // Reached for "Build Insert" commands that do not also contain "Build
                     // Delete".
                     sql_str =  FileService.load_file_to_str_buf(
                      ConnectWorker.system_pkg_dir + "h2db_build_command_insert_pkg.sql");
                     order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;

                 } else {

                     // The remaining case is "Build Update", the only other substring that lets a
                     // command into this branch.
                     sql_str =  FileService.load_file_to_str_buf(
                      ConnectWorker.system_pkg_dir + "h2db_build_command_update_pkg.sql");
                     order_flag = ExecuteFormat.ORDER_BY_COLUMN_ID;

                 }

                 // A second gate: only a type containing "Table", or exactly "View", continues.
                 // Otherwise the method returns with the script window shown and nothing
                 // generated.
                 if (type_str.indexOf("Table") >= 0 ||
		     type_str.equals("View")) {
		}
        	else {
		    return;
		}


       	         //use task ta to handle exception
	         ConnectWorker worker = new ConnectWorker(H2.connInfo,
                                                H2.scriptWindow.sql_cmd_ta);

                 /* loop for each table name */

	         try {

	                   //clear
                           main_ta.selectAndScrollToTopOfViewBegin();

                           // A single connection serves every selected object, and it is released
                           // in the finally below.
                           Connection conn = worker.get_connection();
                           // One callable built from the chosen package text serves all selected
                           // objects. Parameter 4 is a cursor registered with type code -10, and
                           // parameters 1 to 3 are rebound per object.
                           CallableStatement call = conn.prepareCall(sql_str);
                           try {

                           //register out, cursor type
                           call.registerOutParameter(4, -10);

                           // loop through all object names
                           String user_name;
                           String obj_name;

                           // loop for each individual sql_stmt
                           for (int i = 0; i < obj_list_str.length; i++) {

		                //retrieve user and table name
	                        user_name = 
		            H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                                // Owner and name for entry i, with the owner upper-cased before
                                // binding.
                                obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                                //set table name
                                call.setString(1, obj_name);
                                //set table's owner or schema name
                                call.setString(2, user_name);
	                        // The same order flag is bound for every object.
	                        call.setInt(3, order_flag);

                                call.execute();

                                // The rows of each object's cursor are appended in order, and no
                                // separator is added between objects.
                                ResultSet rset = (ResultSet)call.getObject(4);
                                while (rset.next())
                                   main_ta.append(rset.getString(1));
                   
                          }

                           } finally {
	                  // Runs before the catch, so the statement is closed whether the loop
	                  // finishes or fails.
	                  call.close();
                           }
                          // Scrolling is done inside the try so the success path scrolls after all
                          // output is in.
                          main_ta.selectAndScrollToTopOfViewEnd();

		 } catch (SQLException ex) {
                          // The error text goes to main_ta, after any output already appended for
                          // earlier objects.
                          SQLUtil.display_sqlexception(ex, main_ta);
                          // The area is still scrolled on failure, so the error and partial output
                          // are visible.
                          main_ta.selectAndScrollToTopOfViewEnd();
		 } finally {
                          // The connection is released on both success and failure.
                          worker.Release_connection();
                 }

                 // Ends the insert/update/delete branch so that no later command test runs.
                 return;

	     // create truncate table command
             } if (cmd_str.indexOf("Truncate") >= 0 && type_str.equals("Table")) {

                 // Reached only when the type is exactly "Table", so only a null selection
                 // triggers this dialog.
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

                 // check valid input
                 if (type_str.equals("Table")) {
	         } else 
			 return;

	         // The window is shown and the area cleared before any truncate text is written.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

                 // A command containing "Table2" builds DELETE FROM statements locally. Otherwise
                 // each table's text comes from the server function h2db_build_truncate_table_cmd,
                 // which SQLUtil.execute_function writes into main_ta.
                 if (cmd_str.indexOf("Table2") >= 0)  {

                        // loop for each table
                        for (int i = 0; i < obj_list_str.length; i++) {

	                     //retrieve user and table name
	                     user_name = 
		            H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                             obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                             // The owner prefix is omitted when it equals the login user, ignoring
                             // case. With login 'app', owner 'APP' and table 'orders', the result
                             // is "DELETE FROM orders\n/ \n"; with owner 'HR' it is "DELETE FROM
                             // HR.orders\n/ \n".
                             if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DELETE FROM " + obj_name + 
                                                 line1 + "/ " + line1);
                             else
                                   main_ta.append("DELETE FROM " + user_name + "." + obj_name + 
                                                 line1 + "/ " + line1);

                        }

                 } else {    	       	 

                        for (int i = 0; i < obj_list_str.length; i++) {

	                     //retrieve user and table name
	                     user_name = 
		            H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                             // Each table triggers its own server function call; its output is
                             // appended in selection order.
                             obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                             //build the truncate statement for each table
                             SQLUtil.execute_function(H2.connInfo,
                                                "h2db_build_truncate_table_cmd",
                                                user_name,
                                                obj_name,
                                                main_ta);

                        }

	         } // Table2

                 // Scrolls once after all tables are processed.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;

	         // create rename table command
             } if (cmd_str.indexOf("Rename") >= 0 && type_str.equals("Table")) {

                 // As in the truncate branch, the type is already exactly "Table" here, so only a
                 // null selection is rejected.
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

                 // check valid input
                 if (type_str.equals("Table")) {
	         } else 
			 return;

	         // Shows the script window before clearing it and writing the rename statements.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

                 for (int i = 0; i < obj_list_str.length; i++) {

	               //retrieve user and table name
	               user_name = 
		       H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                       obj_name =
		       H2.get_object_name_from_object_list(i, obj_list_str);

                       // Writes a two-line ALTER TABLE ... RENAME TO statement with New_Table_Name
                       // as text to be edited. For example, login 'app' and owner 'HR' give "ALTER
                       // TABLE HR.orders\nRENAME TO    New_Table_Name \n/ \n".
                       if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("ALTER  TABLE " + obj_name + line1 +
                                                         "RENAME TO    " +
                                                         "New_Table_Name " + line1 +
                                                         "/ " + line1);
                        else
                                   main_ta.append("ALTER  TABLE " + user_name + "." + obj_name + line1 +
                                                         "RENAME TO    " +
                                                         "New_Table_Name " + line1 +
                                                         "/ " + line1);
                 }        	 

                 // Scrolls after one statement per selected table has been appended.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;

	         // create copy table command
             } if (cmd_str.indexOf("Copy") >= 0 && type_str.equals("Table")) {

                 // The guard repeats the exact "Table" type test of the branch condition.
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

                 // check valid input
                 if (type_str.equals("Table")) {
	         } else 
			 return;

	         // Shows the script window before clearing it and writing the copy statements.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

                 for (int i = 0; i < obj_list_str.length; i++) {

	               //retrieve user and table name
	               user_name = 
		       H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                       // build_select_sql_by_object_name receives "OWNER.name", so it takes the
                       // owner from the dot and opens its own connection for each table. A failure
                       // there shows a dialog and returns an empty string, which still yields a
                       // CREATE TABLE ... AS line here.
                       obj_name =
		       H2.get_object_name_from_object_list(i, obj_list_str);
         
		       //build select columns for each table
		       String temp_str = 
                           build_select_sql_by_object_name(H2.connInfo,
                                                    user_name + "." + obj_name);
                        //cut off the row limit clause
		        int pos = temp_str.lastIndexOf("WHERE  RowNum <");
			// The select is cut only when the marker text is found past index 0. Everything from
			// the marker onward is dropped, so the copy query keeps just the column list and FROM
			// clause.
			if (pos > 0)
			   temp_str = temp_str.substring(0, pos);

                        // The select was built with the table's owner. For
                        // another owner its FROM clause, written with three spaces, is
                        // requalified: "FROM   orders" becomes "FROM   APP.orders". The copy is
                        // named with the suffix _BK, as in "CREATE TABLE orders_BK AS ...".
                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("CREATE TABLE " + obj_name + "_BK" + line1 +
                                                         "AS  " + line1 + temp_str + "/ " + line1);
                        else {
		                  // replace FROM   object_name with user_name.obj_name
		                  temp_str = 
                                  SQLUtil.replace_str_func(temp_str,
	                                            "FROM   " + obj_name,
	                                            "FROM   " + user_name + "." + obj_name);
                                  // Both forms end with the select text, which already ends in a
                                  // newline, followed by "/ " and a newline.
                                  main_ta.append("CREATE TABLE " + user_name + "." + obj_name + "_BK" + line1 +
                                                         "AS  " + line1 + temp_str + "/ " + line1);
			}
                 }        	 

                 // Scrolls after all copy statements are appended.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;
		    
	     // create drop command
          } if (cmd_str.indexOf("Drop") >= 0 && cmd_str.indexOf("Index") == -1) {

                 // Drop accepts any object type, so only a missing selection is rejected. "Drop
                 // Index" commands were excluded by the test above and go to the next branch.
                 if (obj_list_str == null) {

                      new JDialogInfo("Build Commands Failed",
                         "You need to select object names. ");
                      return;

                 }

	         // Shows the script window before clearing it and writing the drop statements.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

                 // build the drop command for the given object type
                 if (type_str.equals("Table")) {

                      // Table drops carry CASCADE CONSTRAINTS in both the owned and the qualified
                      // form.
                      for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);
         
                   
                        // The owner prefix is omitted when the owner equals the login user,
                        // ignoring case; the same rule applies to every drop type below except
                        // sequences, primary keys and clusters' suffix text.
                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP TABLE " + obj_name +
                                                        " CASCADE CONSTRAINTS " +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP TABLE " + user_name + "." + obj_name +
                                                        " CASCADE CONSTRAINTS " +
                                                        line1 + "/ " + line1);
                      }

	             } else if (type_str.equals("Procedure")) {

                       // drop the procedure
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           // Procedure drop: "DROP PROCEDURE name" or "DROP PROCEDURE OWNER.name",
                           // each followed by a slash line.
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP PROCEDURE " + obj_name +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP PROCEDURE " + user_name + "." + obj_name +
                                                        line1 + "/ " + line1);
                      }

	             } else if (type_str.equals("View")) {

                       // drop the view
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           // View drop, with the same owner-prefix rule.
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP VIEW " + obj_name +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP VIEW " + user_name + "." + obj_name +
                                                        line1 + "/ " + line1);
                      }
	 
	             } else if (type_str.equals("Trigger")) {

                       // drop the trigger
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           // Trigger drop, with the same owner-prefix rule.
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP TRIGGER " + obj_name +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP TRIGGER " + user_name + "." + obj_name +
                                                        line1 + "/ " + line1);
                      }

	             } else if (type_str.equals("Package")) {

                       // drop the package
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           // Package drop, with the same owner-prefix rule.
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP PACKAGE " + obj_name +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP PACKAGE " + user_name + "." + obj_name +
                                                        line1 + "/ " + line1);
                      }

	             } else if (type_str.equals("Function")) {

                       // drop the function
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           // Function drop, with the same owner-prefix rule.
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP FUNCTION " + obj_name +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP FUNCTION " + user_name + "." + obj_name +
                                                        line1 + "/ " + line1);
                      }

	             // drop sequence
	             } else if (type_str.equals("Sequence")) {

                       // drop the sequence
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and seq name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                           // Sequence drops are written with the bare object name in both cases.
                           main_ta.append("DROP SEQUENCE " + obj_name +
                                                        line1 + "/ " + line1);

                      }

	             } else if (type_str.indexOf("Foreign") >= 0) {

                       // drop the foreign key
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

	            	   // The foreign key's table is looked up by constraint name through SQLUtil.
	            	   // The drop is written as ALTER TABLE ... DROP CONSTRAINT, followed by an
	            	   // extra blank line after the slash.
	            	   String table_name =
		                SQLUtil.get_table_name_from_fkey_name(H2.connInfo, obj_name);

                           if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("ALTER TABLE " + table_name +
                                                        line1 + "      DROP CONSTRAINT " + obj_name +
                                                        line1 + "/ " + line1 + line1);
                           else
                                   main_ta.append("ALTER TABLE " + user_name + "." + table_name +
                                                        line1 + "      DROP CONSTRAINT " + obj_name +
                                                        line1 + "/ " + line1 + line1);
                      }

	             } else if (type_str.indexOf("Primary") >= 0) {

                       // drop the pkey
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);


                        /* build the drop primary key command for the given name */
                           main_ta.append(ExtractTableSchema.drop_pkey_by_name(
                                                   H2.connInfo.conn,
                                                   user_name,
                                                   obj_name));

                     }

	             } else if (type_str.equals("Synonym")) {

                       // drop the synonym
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                        // Synonym drop, with the same owner-prefix rule.
                        if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP SYNONYM " + obj_name +
                                                        line1 + "/ " + line1);
                        else
                                   main_ta.append("DROP SYNONYM " + user_name + "." + obj_name +
                                                        line1 + "/ " + line1);
                      }
	 
	             } else if (type_str.equals("Cluster")) {

                       // drop the cluster
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);

                           // Cluster drops add INCLUDING TABLES CASCADE CONSTRAINTS to both forms.
                           if (H2.connInfo.login_user.equalsIgnoreCase(user_name))
                                   main_ta.append("DROP CLUSTER " + obj_name +
                                                        " INCLUDING TABLES CASCADE CONSTRAINTS " +
                                                        line1 + "/ " + line1);
                           else
                                   main_ta.append("DROP CLUSTER " + user_name + "." + obj_name +
                                                        " INCLUDING TABLES CASCADE CONSTRAINTS " +
                                                        line1 + "/ " + line1);

                      }
	 
		 }

                 // A type that matches none of the tests adds no text, but the area is still
                 // cleared and scrolled.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;

	     // create drop index command
          } if (cmd_str.indexOf("Drop") >= 0 && cmd_str.indexOf("Index") >= 0) {

                 // check valid of object_type
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      // Requires a selection whose type contains "Table".
                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

	         // Shows the script window before clearing it and writing drop-index text.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

                 // build the drop index command for given set of identifier
                 // just get one at a time
                 if (type_str.equals("Table")) {


                       // drop the index
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);


                           // Each table's drop-index text comes from the server function
                           // h2db_drop_index_cmd. The outer check accepts any type containing
                           // "Table", but only a type exactly equal to "Table" reaches this loop.
                           SQLUtil.execute_function(H2.connInfo,
                                                "h2db_drop_index_cmd",
                                                user_name,
                                                obj_name,
                                                main_ta);

	                } // for loop

                 }

                 // Scrolls after all tables are processed, even when no text was produced.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;

	     // create update statistics command
          } if (cmd_str.indexOf("Update") >= 0 && cmd_str.indexOf("Statistics") >= 0 &&
                   type_str.indexOf("Table") >= 0) {

                 // check valid of object_type
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      // Any command containing "Build Update" has already returned from the
                      // insert/update/delete branch, so only other "Update ... Statistics"
                      // commands reach here.
                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

	         // Shows the script window before clearing it and writing the statistics commands.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

	         // build the statistics command for each table
                 for (int i = 0; i < obj_list_str.length; i++) {

	               //retrieve user and table name
	               user_name = 
		        H2.get_user_name_from_object_list(i, obj_list_str);
                       obj_name =
		        H2.get_object_name_from_object_list(i, obj_list_str);


                      // The statistics command for each table comes from the server function
                      // h2db_dbms_stats_cmd. Here the owner is passed as the list returns it,
                      // without upper-casing.
                      SQLUtil.execute_function(H2.connInfo,
                                             "h2db_dbms_stats_cmd",
                                             user_name,
                                             obj_name,
                                             main_ta);

	          } // for loop

                 // Scrolls after the statistics commands for all selected tables are written.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;

	     // show statistics
          } if (cmd_str.indexOf("Show") >= 0 && cmd_str.indexOf("Statistics") >= 0 &&
                   type_str.indexOf("Table") >= 0) {

                 // check valid of object_type
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      // Requires a table selection; the output of this branch goes to the info
                      // window rather than the script window.
                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

	         //pop-up statistics result window
	         H2.infoWindow.setVisible(true);

	         // clear it
                 result_ta.selectAndScrollToTopOfViewBegin();

	         String user_name;
	         String obj_name;

	         // Rebuilt four times per table, once for each statistics query.
	         String sql_str;

	         // build the SQL to fetch the information
                 for (int i = 0; i < obj_list_str.length; i++) {

	               //retrieve user and table name
	               user_name = 
		        H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                       obj_name =
		        H2.get_object_name_from_object_list(i, obj_list_str);

	               // A blank line separates each query's output in the info area.
	               result_ta.append(line1);
	               // Four queries run per table: table-level statistics here, then per-column
	               // statistics, per-index statistics and column histograms. All of them filter on
	               // the table name and the upper-cased owner.
	               sql_str = 
                       " select TABLE_NAME, " +
                       "NUM_ROWS, " +
                       "BLOCKS, " +
                       "EMPTY_BLOCKS," +
                       "AVG_SPACE, " +
                       "CHAIN_CNT,  " +
                       "AVG_ROW_LEN, " +
                       "LAST_ANALYZED " +
		       "from ##H2DB_ALL_TABLES " +
                       "where TABLE_NAME = '" + obj_name + "' " +
                       " and OWNER = '" + user_name + "' ";

	               // result_ta is passed for every text-area argument, so all output and messages
	               // land in the info window.
	               ExecuteFormat.execProcessQuery2(H2.connInfo,
	                                            sql_str,
	                                            result_ta,
	                                            result_ta, 
	                                            result_ta);

		       // for each table column
	               result_ta.append(line1);
	               // Per-column statistics for the same table, one row per column.
	               sql_str = 
                       "select TABLE_NAME, " +
                       "COLUMN_NAME, " +
                       "NUM_DISTINCT, " +
                       "LOW_VALUE, " +
                       "HIGH_VALUE, " +
		       "DENSITY, " +
		       "NUM_NULLS," +
		       "\tNUM_BUCKETS, " +
                       "LAST_ANALYZED, " +
                       "SAMPLE_SIZE, " +
                       "GLOBAL_STATS, " +
                       "USER_STATS," +
                       "AVG_COL_LEN " +
		       " from ##H2DB_ALL_TAB_COLUMNS " +
                       "where TABLE_NAME = '" + obj_name + "' " +
                       " and OWNER = '" + user_name + "' ";

	               ExecuteFormat.execProcessQuery2(H2.connInfo,
	                                            sql_str,
	                                            result_ta,
	                                            result_ta, 
	                                            result_ta);

		       // for each index
	               result_ta.append(line1);
	               // Per-index statistics for indexes on the table.
	               sql_str = 
                       "select TABLE_NAME, " +
                       "INDEX_NAME, " +
                       "FREELISTS, " +
                       "FREELIST_GROUPS, " +
                       "PCT_FREE, " +
                       "BLEVEL, " +
		       "LEAF_BLOCKS, " +
		       "DISTINCT_KEYS, " +
		       "AVG_LEAF_BLOCKS_PER_KEY, " +
                       "AVG_DATA_BLOCKS_PER_KEY, " +
                       "CLUSTERING_FACTOR, " +
                       " NUM_ROWS, " +
                       "SAMPLE_SIZE, " +
                       "LAST_ANALYZED " +
		       " from " +
		       "##H2DB_ALL_INDEXES "+
                       "where  TABLE_NAME = '" + obj_name + "' " +
                       " and OWNER = '" + user_name + "' ";

	               ExecuteFormat.execProcessQuery2(H2.connInfo,
	                                            sql_str,
	                                            result_ta,
	                                            result_ta, 
	                                            result_ta);

		       // for each column histogram
	               result_ta.append(line1);
	               // Histogram endpoints for the table's columns.
	               sql_str = 
                       "select TABLE_NAME, " +
                       "COLUMN_NAME, " +
                       "ENDPOINT_NUMBER, " +
                       "ENDPOINT_VALUE, " +
                       "ENDPOINT_ACTUAL_VALUE " +
                       " from ##H2DB_ALL_TAB_HISTOGRAMS " +
                       "where TABLE_NAME = '" + obj_name + "' " +
                       " and OWNER = '" + user_name + "' ";

	               ExecuteFormat.execProcessQuery2(H2.connInfo,
	                                            sql_str,
	                                            result_ta,
	                                            result_ta, 
	                                            result_ta);

	          } // for loop

                 // Scrolls the info area after all tables are processed.
                 result_ta.selectAndScrollToTopOfViewEnd();

                 return;

	     // modify table, check
          } if (cmd_str.indexOf("Modify") >= 0 && type_str.equals("Table")) {

                 // check valid of object_type
                 if (obj_list_str == null || type_str.indexOf("Table") == -1) {

                      // Requires a table selection; the branch condition has already demanded
                      // exactly "Table".
                      new JDialogInfo("Build Commands Failed",
                         "You need to select table names. ");
                      return;

                 }

	         // Shows the script window before clearing it and writing the modify text.
	         H2.showScriptsWindow();

	         // clear it
                 main_ta.selectAndScrollToTopOfViewBegin();

	         // modify primary key, primary key consists of key_column_list
                 if (cmd_str.indexOf("Primary") >= 0) {


                       // build the primary key command for each table
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   String user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           String obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);


                           // A command containing "Primary" gets its text from the server function
                           // h2db_pkey_mod_str for each table.
                           SQLUtil.execute_function(H2.connInfo,
                                                "h2db_pkey_mod_str",
                                                user_name,
                                                obj_name,
                                                main_ta);

	                } // for loop

		// modify foreign index command, foreign key consists of column_list
		// will have to drop it now
                } else {

                       // build the drop foreign key command for each table
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   String user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           String obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);


                           // Any other Modify command gets the foreign-key drop text from
                           // h2db_drop_fkey_cmd for each table.
                           SQLUtil.execute_function(H2.connInfo,
                                                "h2db_drop_fkey_cmd",
                                                user_name,
                                                obj_name,
                                                main_ta);

		        } // for loop

                } // if primary_

                 // Scrolls once after the commands for all tables are written.
                 main_ta.selectAndScrollToTopOfViewEnd();

                 return;

	     // build execute template
          } if (cmd_str.indexOf("Execute") >= 0)
	    {


                 // check valid of object_type
                 if (obj_list_str == null ||
                     ( ! type_str.equals("Package") &&
                       ! type_str.equals("Procedure") &&
                       ! type_str.equals("Function") )) {

                      // Only types exactly equal to Package, Procedure or Function are accepted.
                      new JDialogInfo("Build Execute Template SQL Failed",
                         "You need to select Package, Procedure or Function view names. ");
                      return;

                 }

                 String user_name;
                 String obj_name;
                 // temp_ta is a scratch area that is never displayed. Server functions and
                 // parameter builders write into it, and its text is then read back or moved to
                 // main_ta.
                 H2TextArea temp_ta = new H2TextArea();
                 // Makes the script window appear and be cleared only once, just before the first
                 // text is appended. If every dialog is cancelled, the script window is left
                 // untouched.
                 boolean show_script_window = false;
                 String temp_str;

                 // For packages, the names come from the browser's selected tree paths rather than
                 // from obj_list_str.
                 if (type_str.equals("Package"))
                   {

		    // selected tree paths
		    TreePath[] paths  = Object_Browser.tree.getSelectionPaths();

		    // go through each one
		    Object[] params = {
                               " ",
                               " ",
                               " "};
		    // params and paramtypes line up by index: three VARCHAR inputs (owner, package,
		    // procedure) for h2db_build_exec_template, whose result is read as VARCHAR.
		    int[] paramtypes = { Types.VARCHAR,
                                         Types.VARCHAR,
                                         Types.VARCHAR };

		    int count;

		    // Each selected path is handled in turn, and the same params array is overwritten on
		    // each pass.
		    for(int i = 0; i < paths.length; i++) {

		   	// a procedure or function under the package needs at least four path components
		    	count = paths[i].getPathCount();

			// A path with three or fewer components is rejected. The first such path ends the
			// whole command, and text from earlier paths stays appended.
			if (count <= 3) {
                              new JDialogInfo("Build Execute Template SQL Failed",
                                  "You need to select Procedure or Function under the Package. ");
		                 return;
			}

			// Component 0 gives the owner (trimmed), 2 the package and 3 the procedure. For a path
			// [APP, X, PKG_A, RUN_JOB], the call receives 'APP', 'PKG_A' and 'RUN_JOB'. Component
			// 1 is not read.
			user_name = paths[i].getPathComponent(0).toString().trim();
			String package_name = paths[i].getPathComponent(2).toString();
			String proc_name = paths[i].getPathComponent(3).toString();

                     	// build string
                     	params[0] = user_name;
                     	params[1] = package_name;
                     	params[2] = proc_name;

               		// The returned template text is kept in temp_str, so temp_ta can be reused for
               		// the parameter text.
               		temp_str = 
			SQLUtil.execute_function_generic(H2.connInfo,
                                          "h2db_build_exec_template",
					  Types.VARCHAR,
                                          params,
                                          paramtypes);

                       	// When the template contains the marker string, parameter values must be
                       	// collected from the user before the final text is built. Otherwise the
                       	// template is appended as is.
                       	if (temp_str.indexOf("#$#REF#$#") >= 0) {

                              // ref procedure
	                      temp_ta.setText("");
	                      // Fills temp_ta with the parameter text that will be shown in the
	                      // dialog.
	                      ExecProcMain2.build_new_parameter_package(H2.connInfo,
			                         user_name,
                                                 package_name,
                                                 proc_name,
                                                 temp_ta);


                              // bring up parameter dialog
                              String label_str =
	                      "   Please fill in the parameter values.    ";

                              // The dialog's editable area starts with the parameter text plus a
                              // note. Whatever the user leaves there is passed on as info_str.
                              String info_str = temp_ta.getText() +
                              "\nNOTE:\n" +
	                      "     You need to fill in the parameter values so that \n" +
                              "     H3DB can build the PL/SQL codes for you.\n";

                              Build_Cursor_Dialog dialog = 
		              new Build_Cursor_Dialog("Build Execute Procedure Template Dialog",
                                       info_str,
                                       label_str);
			      // Blocks until the dialog is hidden. buttonHit is 0 after OK, 2 after Cancel,
			      // and stays -1 if the window is closed another way; only 0 continues.
			      dialog.showDialog();

                              //OK is hit
		              if ( dialog.buttonHit == 0) {

	                             // The first accepted object shows and clears the script window;
	                             // later objects skip this step.
	                             if (! show_script_window) {
                                           show_script_window = true;
                                           H2.showScriptsWindow();
                                           main_ta.selectAndScrollToTopOfViewBegin();
                                     }

        	                     // build the procedure
		                     info_str = dialog.textarea.getText();

		                     // temp_ta is reloaded with the template and passed to
		                     // exec_proc_package together with the edited values. The area's text
		                     // after that call is what gets appended.
		                     temp_ta.setText(temp_str);
	                             ExecProcMain.exec_proc_package(H2.connInfo,
                                                 info_str,
	        			         user_name,
                                                 package_name,
                                                 proc_name,
	                                         temp_ta);
                                     // The text produced for this procedure is appended after any
                                     // earlier objects' output.
                                     main_ta.append(temp_ta.getText());

		              } //ok pressed

	               } else {

                              // The no-marker path uses the same one-time show-and-clear step.
                              if (! show_script_window) {
                                           show_script_window = true;
                                           H2.showScriptsWindow();
                                           main_ta.selectAndScrollToTopOfViewBegin();
                              }

       	                      // Without the marker, the template is appended unchanged.
       	                      main_ta.append(temp_str);

	                } // ref_procedure
	   	   } // for loop

                 } else if (type_str.equals("Procedure")) {

                       // Procedures use obj_list_str, with the owner upper-cased as in the other
                       // branches.
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);


                           // temp_str is read back from temp_ta after this call and checked for
                           // the marker; temp_ta is cleared first, so it holds this object's only.
                           temp_ta.setText("");
                           SQLUtil.execute_function(H2.connInfo,
                                                "h2db_build_exec_proc_template",
                                                user_name,
                                                obj_name,
                                                temp_ta);


                       	   // The template text as written by h2db_build_exec_proc_template.
                       	   temp_str = temp_ta.getText();

                       	   // Same marker test and dialog flow as for packages, using the procedure
                       	   // builders.
                       	   if (temp_str.indexOf("#$#REF#$#") >= 0) {

                              // ref procedure
	                      temp_ta.setText("");
	                      // Fills temp_ta with this procedure's parameter text for the dialog.
	                      ExecProcMain2.build_new_parameter_proc(H2.connInfo,
			                         user_name,
                                                 obj_name,
                                                 temp_ta);


                              // bring up parameter dialog
                              String label_str =
	                      "   Please fill in the parameter values.    ";

                              String info_str = temp_ta.getText() +
                              "\nNOTE:\n" +
	                      "     You need to fill in the parameter values so that \n" +
                              "     H3DB can build the PL/SQL codes for you.\n";

                              Build_Cursor_Dialog dialog = 
		              new Build_Cursor_Dialog("Build Execute Procedure Template Dialog",
                                       info_str,
                                       label_str);
			      dialog.showDialog();

                              //OK is hit
		              if ( dialog.buttonHit == 0) {

	                             if (! show_script_window) {
                                           show_script_window = true;
                                           H2.showScriptsWindow();
                                           main_ta.selectAndScrollToTopOfViewBegin();
                                     }

        	                     // build the procedure
		                     info_str = dialog.textarea.getText();

		                     // The template is put back into temp_ta before exec_proc_proc
		                     // receives it with the edited values.
		                     temp_ta.setText(temp_str);
	                             ExecProcMain.exec_proc_proc(H2.connInfo,
                                                 info_str,
	        			         user_name,
	                                         obj_name,
	                                         temp_ta);
                                     main_ta.append(temp_ta.getText());

		              } //ok pressed

	               } else {

                              if (! show_script_window) {
                                           show_script_window = true;
                                           H2.showScriptsWindow();
                                           main_ta.selectAndScrollToTopOfViewBegin();
                              }

       	                      // Appended directly when no marker is present.
       	                      main_ta.append(temp_str);

	                } // ref_procedure

	               } // for loop

                 } else if (type_str.equals("Function")) {

                       // Functions follow the procedure flow, but use
                       // h2db_build_exec_func_template, build_new_parameter_function and
                       // exec_proc_function.
                       for (int i = 0; i < obj_list_str.length; i++) {

	                   //retrieve user and table name
	                   user_name = 
		           H2.get_user_name_from_object_list(i, obj_list_str).toUpperCase();
                           obj_name =
		           H2.get_object_name_from_object_list(i, obj_list_str);


                           temp_ta.setText("");
                           // temp_ta was cleared just before, so it holds only this function's
                           // template.
                           SQLUtil.execute_function(H2.connInfo,
                                                "h2db_build_exec_func_template",
                                                user_name,
                                                obj_name,
                                                temp_ta);


                       	   temp_str = temp_ta.getText();

                       	   // The marker test decides whether the dialog is needed for this
                       	   // function.
                       	   if (temp_str.indexOf("#$#REF#$#") >= 0) {

                              // ref procedure
	                      temp_ta.setText("");
	                      ExecProcMain2.build_new_parameter_function(H2.connInfo,
			                         user_name,
                                                 obj_name,
                                                 temp_ta);


                              // bring up parameter dialog
                              String label_str =
	                      "   Please fill in the parameter values.    ";

                              String info_str = temp_ta.getText() +
                              "\nNOTE:\n" +
	                      "     You need to fill in the parameter values so that \n" +
                              "     H3DB can build the PL/SQL codes for you.\n";

                              Build_Cursor_Dialog dialog = 
		              new Build_Cursor_Dialog("Build Execute Function Template Dialog",
                                       info_str,
                                       label_str);
			      dialog.showDialog();

                              //OK is hit
		              if ( dialog.buttonHit == 0) {

	                             if (! show_script_window) {
                                           show_script_window = true;
                                           H2.showScriptsWindow();
                                           main_ta.selectAndScrollToTopOfViewBegin();
                                     }

        	                     // build the function
		                     info_str = dialog.textarea.getText();

		                     temp_ta.setText(temp_str);
	                             // Same reload-and-call pattern as for procedures. The area's text
	                             // afterwards is appended to main_ta.
	                             ExecProcMain.exec_proc_function(H2.connInfo,
                                                 info_str,
	        			         user_name,
	                                         obj_name,
	                                         temp_ta);
                                     main_ta.append(temp_ta.getText());

		              } //ok pressed

	               } else {

                              if (! show_script_window) {
                                           show_script_window = true;
                                           H2.showScriptsWindow();
                                           main_ta.selectAndScrollToTopOfViewBegin();
                              }

       	                      // Appended unchanged when no marker was found.
       	                      main_ta.append(temp_str);

	                } // ref_procedure

	               } // for loop

                 }

                 // Only when something was appended is the area scrolled and the script window
                 // shown again.
                 if (show_script_window) {
	               main_ta.selectAndScrollToTopOfViewEnd();
                       H2.showScriptsWindow();
                 }

                 return;

                } // if Execute


    } // process_object_function


    /**
     * Runs cmd_str on the caller's statement and turns each row's first column into a statement.
     * Flag 1 produces "DELETE FROM X\n/ \n\n", and any other flag produces "DROP TABLE X\n/ \n\n".
     */
    static void  build_truncate_str(Statement stmt, String cmd_str,
                                      H2TextArea result_ta,
                                      int flag) {

	  try {

                StringBuffer str_buf = new StringBuffer();

		String type_str;

                if (flag == 1)
  	           type_str = "DELETE FROM ";
                else
  	           type_str = "DROP TABLE ";

	        // The statement is neither opened nor closed here; the caller owns it.
	        ResultSet rset = stmt.executeQuery(cmd_str);
	        while (rset.next())
		    str_buf.append(type_str + rset.getString(1) +
                             "\n/ \n\n");

                // All rows are collected first and appended in one call. On error nothing from the
                // partial buffer is appended, and SQLUtil writes the exception into result_ta.
                result_ta.append(str_buf.toString());

	  } catch (SQLException ex) {
                SQLUtil.display_sqlexception(ex, result_ta);
          }

    }

	   /**
	    * A modal dialog with an editable text area pre-filled with message_str. Callers read
	    * buttonHit and textarea after showDialog returns.
	    */
	   static class Build_Cursor_Dialog extends H2Dialog {

	          /**
	           * Starts at -1 on construction and is set only by the button listener: 0 for OK, 2
	           * for Cancel.
	           */
	          public int buttonHit;
	          private JButton ok;

	          /**
	           * Package-private so that BuildCommand can read the edited text once the dialog
	           * closes.
	           */
	          JTextArea textarea;

	          public Build_Cursor_Dialog (String title,
		                               String message_str,
		                               String label_str) {

		          // The third argument makes the dialog modal from construction, and showDialog
		          // sets modal again.
		          super(Javasql.focusedFrame, title, true);

		          Container content_pane = getContentPane();

		          // Closing the window only hides it, so buttonHit keeps -1 and callers treat the
		          // result as not OK.
		          setDefaultCloseOperation(HIDE_ON_CLOSE);
		          buttonHit = -1;

			  JPanel message_panel = new JPanel();
			  textarea = new JTextArea();
                          textarea.setText(message_str);

		          JPanel textAreaPanel = new JPanel();
			  textAreaPanel.setLayout(new BoxLayout(textAreaPanel, BoxLayout.Y_AXIS));

		          JLabel note_label = new JLabel(label_str);
                          note_label.setFont(ThemeMercer.getStaticTextAreaFont());
                          textarea.setFont(ThemeMercer.getStaticTextAreaFont());

                // have a border
		          textarea.setBorder(BorderFactory.createLineBorder(Color.WHITE, 4));
		          JScrollPane scroll_textarea = new JScrollPane(textarea);
		          textAreaPanel.add(note_label);
		          textAreaPanel.add(scroll_textarea);
		          JLabel question_label = new JLabel();
		          question_label.setIcon(Image_Font.QuestionIcon);

		          message_panel.add(BorderLayout.EAST, question_label);
		          message_panel.add(BorderLayout.WEST, textAreaPanel);
		          JPanel buttonPanel = new JPanel();

		          // The action command defaults to the button label, so "        OK       "
		          // contains "OK" and "  Cancel  " contains "Cancel". The dialog is hidden before
		          // buttonHit is set, which ends the modal wait.
		          ActionListener actionListener = new ActionListener() {
		              public void actionPerformed(ActionEvent event) {
				  setVisible(false);
				  if (event.getActionCommand().indexOf("OK") >= 0)
			             buttonHit = 0;   //OK
				  else if (event.getActionCommand().indexOf("Cancel") >= 0)
			             buttonHit = 2;   //Cancel
		          }}; //hide dialog box on event

		          // The label is padded with spaces; the listener finds it by substring rather
		          // than exact match.
		          ok = new JButton("        OK       ");
		          ok.setMnemonic('O');
		          JButton cancel = new JButton("  Cancel  ");
		          cancel.setMnemonic('C');
		          ok.addActionListener(actionListener);
		          cancel.addActionListener(actionListener);
		          buttonPanel.add(ok);
		          buttonPanel.add(cancel);
		          content_pane.add("South", buttonPanel);
		          content_pane.add("Center", message_panel);  //attach panel to this container

		          // These bounds are replaced by the pack call in showDialog, which sizes the
		          // dialog to its contents.
		          setBounds(300, 300, 400, 400);  //position and size of the dialog box
		          // Pressing Enter triggers OK, which sets buttonHit to 0.
		          getRootPane().setDefaultButton(ok);  //make OK default
		          // Escape triggers Cancel, which sets buttonHit to 2.
		          setEscapeButton(cancel);  //map escape to Cancel
		          cancel.requestFocus();
		        }

	                /**
	                 * Packs to the preferred size, gives OK the focus, centres the dialog on the
	                 * focused frame and then waits in doModal until a button hides it.
	                 */
	                public void showDialog() {                     //set up this method.
		                setModal(true);       //if modal
		                pack();
		                ok.grabFocus();
		                setLocationRelativeTo(Javasql.focusedFrame);
	                        doModal();
                        }
	         } //class build cursor dialog

} // class BuildCommand
