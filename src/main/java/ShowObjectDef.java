/*
 * Turns menu command labels into database work: generated DDL and DML scripts, lists and drops of
 * invalid objects, error and space reports, and trigger enable or disable blocks.
 * process_object_function is the entry point. It sends labels for dates, dependents, parents,
 * children, records, foreign keys, cached tables and indexes to DBInfo or FindSchemaInfo, builds
 * trigger scripts itself, and passes every other label to process_object_function_thread, which
 * matches the label again inside a SwingWorker. Both dispatchers test substrings in a fixed order
 * and stop at the first matching branch, so moving a test can change which branch a label reaches.
 * Owners and names come from the object browser's current selection, and output goes to the script
 * or info window text areas; the three helpers at the end take owner and name directly.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * Holds only static methods and no state of its own.
 */
public final class ShowObjectDef
{

/**
 * The method itself only builds the worker and calls start(); all branching happens in
 * construct(). cmd_str is read only through indexOf, so case and spacing in the label decide the
 * branch: " Select" with its leading space and "Space " with its trailing space are part of the
 * tests.
 */
static void process_object_function_thread( final String cmd_str )
{
	SwingWorker     worker;


    // construct() returns null from every branch; results reach the user only through text areas,
    // windows and info dialogs.
    worker = new SwingWorker()
    {

        public Object construct()
        {
        	H2TextArea      result_ta, main_ta;

            // result_ta is the info window's text area, used for listings and progress lines;
            // main_ta is the script window's text area, used for generated scripts. The Show Def
            // branch may point main_ta at a new dialog instead.
            result_ta = H2.infoWindow.sql_cmd_ta;
            main_ta = H2.scriptWindow.sql_cmd_ta;

            // Column commands are tried first. The test is > 0, so a label that starts with
            // "Column" skips this branch. When none of the verbs below matches, mod_flag stays 0
            // and control falls through to the later tests.
            if ( cmd_str.indexOf( "Column" ) > 0 )
            {
            	int   mod_flag = 0;

            	// Drop together with Default must be tested before plain Drop, or flag 5 could
            	// never be chosen. Example: "Drop Column Default" gives 5, "Drop Column" gives 3,
            	// "Modify Column" gives 2.
            	if ( cmd_str.indexOf( "Modify" ) >= 0 )
                    mod_flag = 2;
                else if ( (cmd_str.indexOf( "Drop" ) >= 0) && (cmd_str.indexOf( "Default" ) >= 0) )
                    mod_flag = 5;
                else if ( cmd_str.indexOf( "Drop" ) >= 0 )
                    mod_flag = 3;
                else if ( cmd_str.indexOf( "Rename" ) >= 0 )
                    mod_flag = 4;
                else if ( cmd_str.indexOf( "New" ) >= 0 )
                    mod_flag = 1;

                if ( mod_flag > 0 )
                {
	            	String      type_str;
                    String[]    obj_list_str;

	    	        type_str = H2.objectBrowser.get_object_type();
		            obj_list_str = H2.objectBrowser.get_selected_object_names();

                    // Needs a selection and an object type containing "Table"; otherwise the
                    // failure dialog below is shown. The null check on the selection comes before
                    // type_str is used.
                    if ( (obj_list_str != null) && (type_str.indexOf( "Table" ) != -1) )
                    {
                    	// The params array is built once, and its first three slots are
                    	// overwritten before each call; the mod_flag in the last slot stays the
                    	// same for the whole command.
                    	String        owner = null, table_name = null, column_name = null, func_name = "h2db_col_mod_str" ;
                    	Object[] params  = { table_name, owner, column_name, new Integer( mod_flag ) };
                    	int[]    paramtypes  = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER };
                    	String    new_str;
                    	boolean   bHasResults = false;
                    	String    scripts = "";


	                    // One column dialog is opened per selected table, in selection order, with
	                    // owner and name taken from the same list index.
	                    for ( int i = 0; i < obj_list_str.length; i++ )
	                    {
	                        owner = H2.get_user_name_from_object_list( i, obj_list_str );
	                        table_name = H2.get_object_name_from_object_list( i, obj_list_str );

                            String[]  selectionValues;
	                		// A null column list skips the table with no message and moves on to
	                		// the next one.
	                		selectionValues = (String[])SQLUtil.get_table_column_name_list( H2.connInfo, table_name );
							if( selectionValues != null )
							{
								H2ColumnSelectionDialog  dlg=new H2ColumnSelectionDialog(H2.objectBrowser, cmd_str, table_name, selectionValues);
								dlg.doModal();
								// Any choice other than OK leaves scripts unchanged for this
								// table; selected columns are handled in the order the dialog
								// returns them.
								if( H2Dialog.ID_OK==dlg.getChoice() )
								{
									String[] selectedColumns = dlg.getSelectedColumns();
									for( int columnIndex=0; columnIndex<selectedColumns.length; columnIndex++ ){
										bHasResults = true;

										// Flag 5 builds its statement here, setting the column
										// default to NULL; the other flags get their text from the
										// database function h2db_col_mod_str, given table, owner,
										// column and flag. Example for table EMP, column SAL:
										// ALTER TABLE EMP, then MODIFY ( SAL DEFAULT NULL ) ; and
										// a blank line.
										if ( 5 == mod_flag )
	                		            {
	                			            scripts += (   "ALTER TABLE " + table_name + FileManager.newLine +
	                				                       "MODIFY ( " + selectedColumns[columnIndex] + " DEFAULT NULL ) ; " + FileManager.newLine + FileManager.newLine   );
	                		            }
	                		            else
	                		            {
	                			        	params[0] = table_name;
	                				        params[1] = owner;
	                					    params[2] = selectedColumns[columnIndex];
	                					    new_str = SQLUtil.execute_function_generic( H2.connInfo, func_name, Types.VARCHAR, params, paramtypes );
	                					    scripts += new_str;
	                		            }
									}
								}
								dlg = null;
							}
	                    }

	        		    // notify to display
    		    		if( bHasResults )
		        		{
			        		// The script is appended once, after all tables, and the script window
			        		// is raised only when at least one column was selected.
			        		main_ta.selectAndScrollToTopOfViewBegin();

			        		main_ta.append( scripts );

							main_ta.selectAndScrollToTopOfViewEnd();
					        H2.scriptWindow.setVisible(true);
					        H2.scriptWindow.toFront();
			        	}

	        		    // A table selection always ends here, even when every dialog was
	        		    // cancelled, so the failure dialog below is only for a missing or
	        		    // non-table selection.
	        		    return null;
                    }

                    new JDialogInfo( "Build Commands Failed",   "You need to select a table name. " );

                    return null;
                }
            }

	        // This and the next two Invalid commands act on all objects of the connection's user,
	        // not on the browser selection; "Invalid" must not start the label.
	        if ( (cmd_str.indexOf( "Drop" ) >= 0) && (cmd_str.indexOf( "Invalid" ) > 0) )
	        {
				H2.scriptWindow.setVisible(true);
		        main_ta.selectAndScrollToTopOfViewBegin();

                // Each invalid object becomes "DROP <type> <name>" followed by a line holding "/".
                // PACKAGE BODY is mapped to PACKAGE, so DISTINCT leaves a single drop for a
                // package that has both parts invalid. The owner is compared with user_name
                // upper-cased.
                String  sql_str = ( "select DISTINCT 'DROP ' || CASE WHEN OBJECT_TYPE = 'PACKAGE BODY' THEN 'PACKAGE' ELSE OBJECT_TYPE END " +
                                    "|| ' ' || object_name || chr(10) || '/ ' || chr(10) as sql_command from ##H2DB_ALL_objects where status = 'INVALID' " +
				                    "and owner = '" + H2.connInfo.user_name.toUpperCase() + "' "  );

		        // The DROP lines produced by the query are appended to the script window's text as
		        // one block.
		        main_ta.append( SQLUtil.display_sql_result_tobuffer( H2.connInfo, sql_str )  );

				main_ta.selectAndScrollToTopOfViewEnd();

                return null;
            }

	        if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Invalid" ) > 0) )
	        {
                String  user_name, sql_str;

		        // The owner filter is the connection's user name upper-cased, so objects of other
		        // owners are not listed.
		        user_name = H2.connInfo.user_name.toUpperCase();

                H2.infoWindow.setVisible(true);
		        result_ta.selectAndScrollToTopOfViewBegin();

                result_ta.append( "Show all the invalid objects." + Object_Browser.newLine +
		                          Object_Browser.newLine  );

			    sql_str = ( "select object_name, object_type, status from ##H2DB_ALL_objects " +
				            "where status = 'INVALID' and owner = '" + user_name + "' "  );

                // The same info text area is passed for all three outputs of execProcessQuery2.
                ExecuteFormat.execProcessQuery2( H2.connInfo, sql_str, result_ta, result_ta, result_ta );

			    result_ta.selectAndScrollToTopOfViewEnd();

                return null;
            }

	        if ( (cmd_str.indexOf( "Recompile" ) >= 0) && (cmd_str.indexOf( "Invalid" ) > 0) )
	        {
                H2.infoWindow.setVisible(true);

		        result_ta.selectAndScrollToTopOfViewBegin();

			    result_ta.append( "Begin  recompiling all the invalid objects." + Object_Browser.newLine );

                // The begin and finish lines bracket the call, so the finish line appears only
                // after recompile_invalid_object returns.
                BuildCommand.recompile_invalid_object( H2.connInfo );

                result_ta.append( "Finish recompiling all the invalid objects." + Object_Browser.newLine );

			    result_ta.selectAndScrollToTopOfViewEnd();

                return null;
            }

            if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Errors" ) > 0) )
            {
                String  sql_str, user_name;

                user_name = H2.connInfo.user_name.toUpperCase();

		        // SYS and SYSTEM read ALL_ERRORS with no owner filter and so see errors of every
		        // owner; any other user gets only rows whose owner equals its upper-cased name.
		        if ( user_name.equals( "SYS" ) || user_name.equals( "SYSTEM" ) )
                {
                    sql_str = ( "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT " +
                        "from ALL_ERRORS " );
				}
				else
			    {
                    sql_str = ( "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT " +
                                "from ##H2DB_ALL_ERRORS " +
				                "where owner = '" + user_name + "' "  );
                }

                // The label is passed along with the query; how the rows are shown is left to
                // Util_Tool.
                Util_Tool.display_results_in_table_format( cmd_str,sql_str );

                return null;
            }

            if ( cmd_str.indexOf( "Browser" ) >= 0 )
		    {
		        H2.objectBrowser.setVisible(true);

		        return null;
            }

            // The file manager is created on first use and reused afterwards, so later commands
            // only make it visible again.
            if ( cmd_str.indexOf( "Manager" ) >= 0 )
		    {
			    if ( H2.fileManager == null )
		              H2.fileManager = new FileManager();

		        H2.fileManager.setVisible(true);

		        return null;
		    }

            // Every branch from here on works on the browser's type and selection, read once here;
            // each branch checks obj_list_str for null before looping.
            ConnectInfo   conn_info = H2.connInfo;
		    String        line1 = "\n";

		    String        type_str = H2.objectBrowser.get_object_type();
            String[]      obj_list_str = H2.objectBrowser.get_selected_object_names();

            // Space usage needs a selection of tables or clusters; the type is tested by
            // substring, so any type containing either word passes.
            if ( cmd_str.indexOf( "Space " ) >= 0 && cmd_str.indexOf( "Usage" ) >= 0 )
            {
                if ( (obj_list_str == null) || (type_str.indexOf( "Table" ) == -1 && type_str.indexOf( "Cluster" ) == -1) )
                {
				    new JDialogInfo( "Build Commands Failed",   "You need to select table or cluster names. " );

	               	return null;
                }

        		H2.infoWindow.setVisible(true);

                // The call text is read from h2db_show_space_main_fn.sql under
                // ConnectWorker.system_func_dir and prepared once; parameters 1 to 3 are name,
                // owner and type, and parameter 4 is the VARCHAR result.
                String         call_str = FileService.load_file_to_str_buf( ConnectWorker.system_func_dir + "h2db_show_space_main_fn.sql" );
                // This branch takes its own connection through a ConnectWorker and gives it back
                // with Release_connection after the try block, whether or not an SQLException was
                // thrown.
                ConnectWorker  worker = new ConnectWorker( conn_info, null );
                CallableStatement  call_func = null;
                Connection     conn;
                String        owner = null;
                String        obj_name = null;

                try
                {
                    conn = worker.get_connection();

                    call_func  = conn.prepareCall( call_str );
		            call_func.registerOutParameter( 4, Types.VARCHAR );

                    result_ta.selectAndScrollToTopOfViewBegin();

                    // For each object the inputs are rebound and the call run again; a header with
                    // type and name, a dashed line and the returned text are appended. Example:
                    // with type_str Table and name EMP the header reads "   Table = EMP".
                    for ( int i = 0; i < obj_list_str.length; i++ )
                    {
                        owner = H2.get_user_name_from_object_list( i, obj_list_str );
                        obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                        call_func.setString( 1, obj_name );
	                    call_func.setString( 2, owner );
		                call_func.setString( 3, type_str );
        	            call_func.execute();

            		    result_ta.append( "   " + type_str + " = " + obj_name + line1 + "-------------------------------------------" + line1 );
                        result_ta.append( call_func.getString( 4 ) );
	                    result_ta.append( line1 );
                    }

		            result_ta.selectAndScrollToTopOfViewEnd();

        	        call_func.close();
                }
                catch ( SQLException    ex  )
                {
                    // An SQLException ends the loop early; output for objects already handled
                    // stays in the text area, and the statement is closed with any close error
                    // ignored.
                    SQLUtil.display_sqlexception( ex, result_ta );
                    try { if ( call_func != null ) call_func.close(); } catch ( SQLException e ) { }
                }

                worker.Release_connection();

                return null;
            }

            // Build commands for SELECT, INSERT, DELETE or UPDATE on tables or views; each keyword
            // must be preceded by a space and cannot start the label.
            if ( (cmd_str.indexOf( "Build " ) >= 0) && ((cmd_str.indexOf( " Select" ) > 0) ||
                 (cmd_str.indexOf( " Insert" ) > 0) || (cmd_str.indexOf( " Delete" ) > 0) ||
                 (cmd_str.indexOf( " Update" ) > 0) ) )
            {
			    if ( ((obj_list_str == null) || (type_str.indexOf( "Table" ) == -1 && type_str.indexOf( "View" ) == -1)) )
			    {
				    new JDialogInfo( "Build Commands Failed",   "You need to select table or view names. " );

	               	    return null;                    
                }

				String  new_cmd_str = cmd_str;

				// Select2 is tested before Select because " Select" also occurs in " Select2". The
				// label is then replaced by one of five fixed strings, so other words in the menu
				// text do not reach BuildCommand.
				if ( cmd_str.indexOf( " Select2" ) > 0 )
                    new_cmd_str = "Build Select2 SQL";
                else if ( cmd_str.indexOf( " Select" ) > 0 )
                    new_cmd_str = "Build Select SQL";
                else if ( cmd_str.indexOf( " Insert" ) > 0 )
                    new_cmd_str = "Build Insert SQL";
                else if ( cmd_str.indexOf( " Delete" ) > 0 )
                    new_cmd_str = "Build Delete SQL";
                else if ( cmd_str.indexOf( " Update" ) > 0 )
                    new_cmd_str = "Build Update SQL";

                BuildCommand.process_object_function( new_cmd_str );

                return null;
            }

            // Reached for Modify labels the Column block did not take; a table selection is
            // required before the label is handed on unchanged.
            if ( cmd_str.indexOf( "Modify" ) >= 0 )
            {
			    if ( (obj_list_str == null) || (type_str.indexOf( "Table" ) == -1)  ) 
			    {
				    new JDialogInfo( "Build Commands Failed",   "You need to select table names. " );

	               	return null;                    
                }

                BuildCommand.process_object_function( cmd_str );

                return null;
            }

            // The type tests below run in order and each ends the branch; a type matching none of
            // them shows the target window and adds nothing.
            if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Def" ) >= 0) )
            {
		        if ( obj_list_str == null )
		        {
				    new JDialogInfo( cmd_str, "You need to select object names. " );

	               	return null;                    
                }

		        StringBuffer  buffer = new StringBuffer();
                String  owner, obj_name;

                // A NotePad label opens a new query dialog and sends all output to its text area
                // instead of the script window.
                if ( cmd_str.indexOf( "NotePad" ) >= 0 )
                {
					JSqlQueryDialog  show_dialog = new JSqlQueryDialog();
					show_dialog.setVisible(true);

					main_ta = show_dialog.sql_cmd_ta;

               		main_ta.selectAndScrollToTopOfViewBegin();
				}
				else
				{
                    H2.scriptWindow.setVisible(true);
		            main_ta.selectAndScrollToTopOfViewBegin();
                }

                // Any type containing "Table" is handled here, so this test has to stay ahead of
                // the exact-match tests.
                if ( type_str.indexOf( "Table" ) >= 0 )
                {
		            int   column_order = 1;
		            int   pkey_flag = 1;
		            int   fkey_flag = 1;
		            int   index_flag = 1;
		            int   storage_flag = 0;
		            int   space_flag = 0;
                    int   const_flag = 0;

		            // Labels containing "Name" pass column_order 2, all others 1; primary key,
		            // foreign key and index output is requested (1), storage, space and constraint
		            // output is not (0).
		            if ( cmd_str.indexOf( "Name" ) >= 0 )
		                column_order = 2;
		            else
		                column_order = 1;

		            for ( int i = 0; i < obj_list_str.length; i++ )
	                {
                        owner = H2.get_user_name_from_object_list( i, obj_list_str );
		                obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

						// Uses conn_info.conn, the shared connection, rather than a separate
						// worker connection as the space branch does.
						buffer.append( ExtractTableSchema.extract_table_def_main( conn_info.conn, owner, obj_name, column_order, pkey_flag, fkey_flag, index_flag, storage_flag, space_flag, const_flag )  );
					}

		            main_ta.append( buffer.toString() );

		            main_ta.selectAndScrollToTopOfViewEnd();

                    return null;
                }
		        
		        // Procedure and Function must match exactly. The type is upper-cased for the
		        // query, so Function is looked up as FUNCTION.
		        if ( type_str.equals( "Procedure" ) || type_str.equals( "Function" ) )
                {
				    PreparedStatement  new_stmt = null;
				    try
                    {
                        String      sql_str;
                        ResultSet   new_rs;

                        sql_str = ( "select text from ##H2DB_ALL_source " +
				                    "where name = ? " +
				                    "and owner = ? " +
                                    "and type = ? " +
				                    "order by line "  );

                        // One prepared statement serves all selected objects; only its three
                        // parameters change per object.
                        new_stmt = conn_info.conn.prepareStatement( sql_str );

			            for ( int i = 0; i < obj_list_str.length; i++ )
		                {
                            owner = H2.get_user_name_from_object_list( i, obj_list_str );
		                    obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                            new_stmt.setString( 1, obj_name );
                            new_stmt.setString( 2, owner );
                            new_stmt.setString( 3, type_str.toUpperCase() );

                            // Each definition is "CREATE OR REPLACE " followed by the source rows
                            // in line order, with no separator added between rows, then a line
                            // holding "/".
                            buffer.append( "CREATE OR REPLACE " );

			            	new_rs = new_stmt.executeQuery();
	
		        		    while ( new_rs.next() )
				        	{
								buffer.append( new_rs.getString( 1 )  );
					    	}
			            	buffer.append( line1 + "/ " + line1 );
                        }
                        new_stmt.close();
                    }
                    catch ( SQLException    ex  )
                    {
        	            // After an error, the part of buffer built so far is still appended below,
        	            // after the exception text.
        	            SQLUtil.display_sqlexception( ex, main_ta );
        	            try { if ( new_stmt != null ) new_stmt.close(); } catch ( SQLException e ) { }
        	        }

                    main_ta.append( buffer.toString() );

		            main_ta.selectAndScrollToTopOfViewEnd();

                    return null;
                }
                
                // Package output holds both the specification and the body of each package, read
                // through two statements prepared before the loop.
                if ( type_str.equals( "Package" ) )
                {
				    try
                    {
                        PreparedStatement   new_stmt, body_stmt;
                        String      sql_str;
                        ResultSet   new_rs;

                        sql_str = "select text from ##H2DB_ALL_source " +
				                  "where name = ? " +
				                  "and owner = ? " +
                                  "and type = 'PACKAGE' " +
				                  "order by line "  ;

                    	new_stmt = conn_info.conn.prepareStatement( sql_str );

                        sql_str = ( "select text from ##H2DB_ALL_source " +
				                    "where name = ? " +
				                    "and owner = ? " +
                                    "and type = 'PACKAGE BODY' " +
				                    "order by line "  );

                    	body_stmt = conn_info.conn.prepareStatement( sql_str );

			            for ( int i = 0; i < obj_list_str.length; i++ )
		                {
                            owner = H2.get_user_name_from_object_list( i, obj_list_str );
		                    obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                            new_stmt.setString( 1, obj_name );
                            new_stmt.setString( 2, owner );

                            // From the second package on, the previous body is closed with "/"
                            // before the next CREATE; the last body's "/" is added after the loop.
                            // Example for two packages: spec A, /, body A, /, spec B, /, body B,
                            // /.
                            if ( i > 0 )
                                buffer.append( line1 + "/ " + line1 );
                            buffer.append( "CREATE OR REPLACE " );

			            	new_rs = new_stmt.executeQuery();
	
		        		    while ( new_rs.next() )
				        	{
								buffer.append( new_rs.getString( 1 )  );
					    	}

                            body_stmt.setString( 1, obj_name );
                            body_stmt.setString( 2, owner );

			            	new_rs = body_stmt.executeQuery();
                            // The spec-to-body separator is appended before the body rows are
                            // read, so it appears even when the body query returns no rows.
                            buffer.append( "\n/ \n\nCREATE OR REPLACE " );
        		    
                        while ( new_rs.next() )
				        	{
								buffer.append( new_rs.getString( 1 )  );
					    	}
                        }

	                    new_stmt.close();
	                    body_stmt.close();
                    }
                    catch ( SQLException    ex  )
                    {
        	            SQLUtil.display_sqlexception( ex, main_ta );
        	        }

                    // replace_str_func runs once over the whole text, after every package has been
                    // added.
                    String  temp_str = SQLUtil.replace_str_func( buffer.toString() );

                    // The closing "/" of the last package body is added here, after the whole
                    // buffer.
                    temp_str += line1 + "/ " + line1;
                    
                    main_ta.append( temp_str );

		            main_ta.selectAndScrollToTopOfViewEnd();

                    return null;
                }

                if ( type_str.equals( "View" ) )
                {
				    try
                    {
                        PreparedStatement   new_stmt;
                        String      sql_str;
                        ResultSet   new_rs;

                        // The header and AS are written here around the stored view text. Example
                        // for V1: CREATE OR REPLACE View V1, AS, the query text, then a line with
                        // ; and a line with /.
                        sql_str = ( "select text from ##H2DB_ALL_views " +
				                    "where view_name = ? " +
				                    "and owner = ?  "  );

                    	new_stmt = conn_info.conn.prepareStatement( sql_str );

			            for ( int i = 0; i < obj_list_str.length; i++ )
		                {
                            owner = H2.get_user_name_from_object_list( i, obj_list_str );
		                    obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                            new_stmt.setString( 1, obj_name );
                            new_stmt.setString( 2, owner );

			            	new_rs = new_stmt.executeQuery();

                            buffer.append( "CREATE OR REPLACE View " + obj_name + "\nAS\n" );
		        		    while ( new_rs.next() )
				        	{
								buffer.append( new_rs.getString( 1 )  );
					    	}
			            	buffer.append( "\n;\n/ \n" );
                        }
	                    new_stmt.close();
                    }
                    catch ( SQLException    ex  )
                    {
        	            SQLUtil.display_sqlexception( ex, main_ta );
        	        }

                    String  temp_str = SQLUtil.replace_str_func( buffer.toString() );

                    main_ta.append( temp_str );

		            main_ta.selectAndScrollToTopOfViewEnd();

                    return null;
                }

                // trigger //
                if ( type_str.equals( "Trigger" ) )
                {
				    try
                    {
            			String      sql_str;
                        PreparedStatement   new_stmt;
                        ResultSet   rs;

		                sql_str =  ( " select TRIGGER_TYPE,TRIGGERING_EVENT,TABLE_NAME,REFERENCING_NAMES," +
		                             "WHEN_CLAUSE,TRIGGER_BODY " +
		                             " from ##H2DB_ALL_triggers where TRIGGER_NAME = ? " +
		                             "and TABLE_OWNER = ? "  );

                    	new_stmt = conn_info.conn.prepareStatement( sql_str );

			            for ( int i = 0; i < obj_list_str.length; i++ )
		                {
                            owner = H2.get_user_name_from_object_list( i, obj_list_str );
            	            obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                            new_stmt.setString( 1, obj_name );
                            new_stmt.setString( 2, owner );

			            	rs = new_stmt.executeQuery();

                    		while ( rs.next() )
                    		{
		                        String string;

                    	    	// A trigger type starting with BEFORE gives BEFORE. Any other
                    	    	// trigger type is written as AFTER, and only row-level types say
                    	    	// FOR EACH ROW.
                    	    	if ( rs.getString( 1 ).startsWith( "BEFORE" ) )
                        		{
		                      		// Example: type BEFORE EACH ROW, event INSERT, table EMP gives
		                      		// BEFORE INSERT ON EMP and then a FOR EACH ROW line.
		                      		string = ( "BEFORE " + rs.getString( 2 ) + " ON " ) + rs.getString( 3 ) + "\n"  +
		                      			       ( rs.getString( 1 ).endsWith( "EACH ROW" ) ? "FOR EACH ROW\n" : "" );
                        		}
                    		else
                        		{
		                      		string = ("AFTER " + rs.getString( 2 ) + " ON " ) + rs.getString( 3 ) + "\n"  +
		                      			      ( rs.getString( 1 ).endsWith( "EACH ROW" ) ? "FOR EACH ROW\n" : "" );
                        		}

                    		// sql_str is reused for the body after the statement is prepared, so
                    		// reassigning it does not change the query. The body's last character
                    		// is cut off, so it must hold at least one character or substring
                    		// throws StringIndexOutOfBoundsException, which the SQLException
                    		// handler does not catch.
                    		sql_str = rs.getString( 6 );

					        // Each trigger becomes CREATE OR REPLACE TRIGGER name, the timing
					        // lines built above, the trimmed body and a line holding "/".
					        buffer.append( "CREATE OR REPLACE TRIGGER " + obj_name + "\n" + string ) . append( sql_str.substring( 0 ,
					            sql_str.length() - 1 ) + "\n/\n\n" );
		            	}
	                }
	                new_stmt.close();
                }
            	catch ( SQLException    ex  )
            	{
	                SQLUtil.display_sqlexception( ex, main_ta );
	            }

    	        main_ta.append( SQLUtil.replace_str_func( buffer.toString() ) );

		        main_ta.selectAndScrollToTopOfViewEnd();

    	        return null;
            } // END  trigger

            // Despite its indentation, this test and the ones after it are still inside the Show
            // Def branch. Each sequence starts at Last_Number with its own increment: increment 1
            // and last number 21 give create sequence S increment by 1  start with 21 ;.
            if ( type_str.equals( "Sequence" ) )
            {
				try
                {
        			String      sql_str;
                    PreparedStatement   new_stmt;
                    ResultSet   rs;

		            sql_str =  ( " select Increment_By, Last_Number from ##H2DB_ALL_SEQUENCES where Sequence_Name = ?" +
		                         " and SEQUENCE_OWNER = ? "  );

                    new_stmt = conn_info.conn.prepareStatement( sql_str );

			        for ( int i = 0; i < obj_list_str.length; i++ )
		            {
                        owner = H2.get_user_name_from_object_list( i, obj_list_str );
            	        obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                        new_stmt.setString( 1, obj_name );
                        new_stmt.setString( 2, owner );

			            rs = new_stmt.executeQuery();

						while ( rs.next() )
	                    {
			                buffer.append( "create sequence " + obj_name + " increment by " + rs.getString( 1 ) +
				                              "  start with " + rs.getString( 2 ) + " ;" + line1 + line1 );
			            }
		            }
		            new_stmt.close();
				}
                catch ( SQLException    ex  )
                {
                    SQLUtil.display_sqlexception( ex, main_ta );
                }
                
                main_ta.append( buffer.toString() );

				main_ta.selectAndScrollToTopOfViewEnd();

                return null;
            }
            	
            // Foreign key text comes from the database function h2db_fkey_cons_def; the text area
            // is passed into execute_function and nothing is appended here.
            if ( type_str.indexOf( "Foreign" ) >= 0 )
            {
			    for ( int i = 0; i < obj_list_str.length; i++ )
	            {
                    owner = H2.get_user_name_from_object_list( i, obj_list_str );
		            obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                    SQLUtil.execute_function( conn_info, "h2db_fkey_cons_def", owner, obj_name, main_ta );
			    }

				main_ta.selectAndScrollToTopOfViewEnd();

                return null;
            }

            // Synonym and Cluster both take their text from get_object_def_string, with type_str
            // passed so one helper serves both types.
            if ( type_str.indexOf( "Synonym" ) >= 0 )
            {
			    for ( int i = 0; i < obj_list_str.length; i++ )
	            {
		            owner = H2.get_user_name_from_object_list( i, obj_list_str );
          	        obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

		            main_ta.append( SQLUtil.get_object_def_string( conn_info, owner, obj_name, type_str )  );
			    }

				main_ta.selectAndScrollToTopOfViewEnd();

				return null;
            }

            if ( type_str.indexOf( "Cluster" ) >= 0 )
            {
			    for ( int i = 0; i < obj_list_str.length; i++ )
	            {
		            owner = H2.get_user_name_from_object_list( i, obj_list_str );
          	        obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

		            main_ta.append( SQLUtil.get_object_def_string( conn_info, owner, obj_name, type_str )  );
			    }

				main_ta.selectAndScrollToTopOfViewEnd();

                return null;
            }

                // Reached when the type matched none of the tests above; the output window has
                // already been shown.
                return null;
            }

            // Needs a selection whose type contains Table, View, Procedure or Package; each object
            // gets a "---For" header line followed by the text returned from
            // h2db_build_exception_str. The label must not start with RAISE_APPLICATION_ERROR.
            if ( cmd_str.indexOf( "RAISE_APPLICATION_ERROR" ) > 0 )
            {
		        if( obj_list_str == null )
		        {
					new JDialogInfo( "Build Commands Failed",   "You need to select object names. " );

	               	return null;                    
                }

			    if ( (type_str.indexOf( "Table" ) < 0) &&
			         (type_str.indexOf( "View" ) < 0) &&
			         (type_str.indexOf( "Procedure" ) < 0) &&
			         (type_str.indexOf( "Package" ) < 0)  )
			    {
					new JDialogInfo( "Build Commands Failed",   cmd_str + " only apply to table, view, procedure or package." );
                }
                else
                {
					String      owner, obj_name;

                    H2.scriptWindow.setVisible(true);
		            main_ta.selectAndScrollToTopOfViewBegin();

                    for ( int i = 0; i < obj_list_str.length; i++ )
                    {
                        owner = H2.get_user_name_from_object_list( i, obj_list_str );
		                obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

		                main_ta.append( "---For " + type_str + " = " + obj_name + line1  +
		                                SQLUtil.execute_function( conn_info, "h2db_build_exception_str", owner, obj_name )  );
			        }

		            main_ta.selectAndScrollToTopOfViewEnd();
                }

        	    return null;
            }

            // Drop Column and Drop Invalid labels were already taken above; Drop Index labels fall
            // through to the table block below.
            if ( (cmd_str.indexOf( "Drop" ) >= 0) && (cmd_str.indexOf( "Index" ) == -1) )    // to avoid Drop Index menu item
            {
		        if( obj_list_str == null )
		        {
					new JDialogInfo( "Build Commands Failed",   "You need to select object names. " );

	               	return null;                    
                }

                BuildCommand.process_object_function( cmd_str );

        	    return null;
            }

            // Truncate and Rename need the type to equal Table exactly, while Drop Index and
            // Statistics accept any type containing Table; an unmatched label returns with no
            // message.
            if ( (obj_list_str != null) && type_str.indexOf( "Table" ) != -1 )
            {
                // truncate table
                if ( (cmd_str.indexOf( "Truncate" ) >= 0) && type_str.equals( "Table" ) )
                {
                    BuildCommand.process_object_function( cmd_str );

	    	        return null;
                }


                // rename table
                if ( (cmd_str.indexOf( "Rename" ) >= 0) && type_str.equals( "Table" ) )
                {
                    BuildCommand.process_object_function( cmd_str );

	    	        return null;
                }

                // drop table index
                if ( (cmd_str.indexOf( "Drop" ) >= 0) && (cmd_str.indexOf( "Index" ) >= 0) )
                {
                    BuildCommand.process_object_function( cmd_str );

	    	        return null;
                }

                // analyze table
                if ( (cmd_str.indexOf( "Statistics" ) >= 0) && (type_str.indexOf( "Table" ) >= 0) )
                {
                    BuildCommand.process_object_function( cmd_str );

	    	        return null;
                }
                return null;
            }

		    // Reached when nothing is selected or the type lacks Table, for any label no earlier
		    // test took.
		    new JDialogInfo( "Build Commands Failed",   "You need to select table names. " );

	    	return null;
        }
    };

	worker.start();
}

/**
 * Runs on the caller's thread, so labels handled here finish before returning; only unmatched
 * labels are passed to the background worker.
 */
static void process_object_function( String  cmd_str )
{
    if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Object Date" ) >= 0) )
    {
        // The label is replaced by a fixed string before it is handed to DBInfo.
        DBInfo.process_db_function( "Show  Object  Date" );
        return;
    }

    if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Dependent" ) >= 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    if ( (cmd_str.indexOf( "Find" ) >= 0) && (cmd_str.indexOf( "Child" ) >= 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    if ( (cmd_str.indexOf( "Find" ) >= 0) && (cmd_str.indexOf( "Parent" ) >= 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Record" ) >= 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    H2TextArea  main_ta = H2.scriptWindow.sql_cmd_ta;

    // Build labels with Disable or Enable after the first character; those naming Trigger get a
    // generated anonymous block, the others go to FindSchemaInfo after a table or foreign key
    // check.
    if ( (cmd_str.indexOf( "Build" ) >= 0) && ((cmd_str.indexOf( "Disable" ) > 0) || (cmd_str.indexOf( "Enable" ) > 0)) )
    {
        String      type_str = H2.objectBrowser.get_object_type();
        String[]    obj_list_str = H2.objectBrowser.get_selected_object_names();

        if ( cmd_str.indexOf( "Trigger" ) > 0 )
        {
            if ( (obj_list_str == null) || (type_str.indexOf( "Table" ) == -1 && type_str.indexOf( "Trigger" ) == -1) )
            {
                new JDialogInfo( "Build Commands Failed",   "You need to select table or trigger names. " );

                return;
            }

            H2.scriptWindow.setVisible(true);
            main_ta.selectAndScrollToTopOfViewBegin();

            String  line1 = FileManager.newLine;
            String  able_str;
            String  obj_name;

            main_ta.append( line1 );
            // The output is a single DECLARE ... BEGIN ... END block with one sql_cmd assignment
            // and EXECUTE IMMEDIATE per trigger.
            main_ta.append( "DECLARE " + line1 + "      sql_cmd  VARCHAR2(300) ; " + line1 + line1 + "BEGIN " );

            // able_str closes the quote opened by "sql_cmd := '" and ends the assignment. Example:
            // TRG1 with Disable gives sql_cmd := ' ALTER TRIGGER TRG1 DISABLE ' ; then EXECUTE
            // IMMEDIATE sql_cmd ;. A label with both words counts as Disable.
            if ( cmd_str.indexOf( "Disable" ) > 0 )
                able_str = " DISABLE ' ; ";
            else
                able_str = " ENABLE  ' ; ";

            // For table selections the triggers are looked up per table, always under the
            // connection's user_name rather than the owner in the selection list.
            if ( type_str.indexOf( "Table" ) >= 0 )
            {
                for ( int i = 0; i < obj_list_str.length; i++ )
                {
                    obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                    Vector  vector_name = new Vector();

                    build_trigger_list_by_table_name( obj_name, H2.connInfo.user_name, vector_name, H2.connInfo );

                    for ( int j = 0; j < vector_name.size(); j++ )
                    {
                        // When user_name differs from login_user, the trigger name is prefixed
                        // with user_name and a dot, e.g. APP.TRG1.
                        if ( H2.connInfo.user_name.equals( H2.connInfo.login_user ) )
                        {
                            main_ta.append( line1 + line1 + "      sql_cmd := ' ALTER TRIGGER " +
                                            vector_name.elementAt( j ) + able_str + line1 +
                                            "      EXECUTE IMMEDIATE sql_cmd ; " );
                        }
                        else
                        {
                            main_ta.append( line1 + line1 + "      sql_cmd := ' ALTER TRIGGER " +
                                            H2.connInfo.user_name + "." + vector_name.elementAt( j ) + able_str + line1 +
                                            "      EXECUTE IMMEDIATE sql_cmd ; " );
                        }
                    }
                }

                // If no table has triggers, the block still holds DECLARE, BEGIN and END with no
                // statements between them.
                main_ta.append( line1 + line1 + "END ; " + line1 );
            }
            else
            {
                for ( int i = 0; i < obj_list_str.length; i++ )
                {
                    obj_name = H2.get_object_name_from_object_list( i, obj_list_str );

                    if ( H2.connInfo.user_name.equals( H2.connInfo.login_user ) )
                    {
                        main_ta.append( line1 + line1 + "      sql_cmd := ' ALTER TRIGGER " + obj_name + able_str +
                                        line1 + "      EXECUTE IMMEDIATE sql_cmd ; " );
                    }
                    else
                    {
                        main_ta.append( line1 + line1 + "      sql_cmd := ' ALTER TRIGGER " +
                                        H2.connInfo.user_name + "." + obj_name + able_str + line1 +
                                        "      EXECUTE IMMEDIATE sql_cmd ; " );
                    }
                }

                main_ta.append( line1 + line1 + "END ; " + line1 );
            }

            main_ta.selectAndScrollToTopOfViewEnd();

            return;
        }

        // Enable or Disable without Trigger needs a table or foreign key selection.
        if ( (obj_list_str == null) || (type_str.indexOf( "Table" ) == -1 && type_str.indexOf( "Foreign" ) == -1) )
        {
            new JDialogInfo( "Build Commands Failed",   "You need to select table or foreign key names. " );

            return;
        }

        FindSchemaInfo.process_object_function( cmd_str );

        return;
    }

    if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Disable" ) > 0) && (cmd_str.indexOf( "Foreign" ) > 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Cache" ) > 0) && (cmd_str.indexOf( "Table" ) > 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    // Any Show label containing Index stops here, even one also containing Def, so it never
    // reaches the worker's Show Def branch.
    if ( (cmd_str.indexOf( "Show" ) >= 0) && (cmd_str.indexOf( "Index" ) >= 0) )
    {
        FindSchemaInfo.process_object_function( cmd_str );
        return;
    }

    // Any label not matched above is dispatched again inside the background worker.
    process_object_function_thread( cmd_str );
}

/**
 * Writes the DDL for one object into ta. Name and owner are upper-cased before the lookup, and the
 * object type found decides which extractor runs.
 */
static void show_object_def_str( String obj_name, String owner_name, H2TextArea ta, Connection    conn )
{
    try
    {
        obj_name = obj_name.toUpperCase();
        owner_name = owner_name.toUpperCase();

        String      cmd_str = ( "select object_type from " +
                                "##H2DB_ALL_OBJECTS where OBJECT_NAME = ? " +
			                    "and OWNER = ? "  );
        String      obj_type = null;
        PreparedStatement   stmt;
        ResultSet   rset;
	    
	    stmt = conn.prepareStatement( cmd_str );
	    stmt.setString( 1, obj_name );
	    stmt.setString( 2, owner_name );
	    rset = stmt.executeQuery();

	    // If several rows match, the last type read wins; no row leaves obj_type null.
	    while ( rset.next() )
	    {
		    obj_type = rset.getString( 1 );
	    }

        // An unknown object gets a message in ta instead of a definition, and the statement is
        // closed on this path too.
        if ( obj_type == null )
        {
			ta.append( "The object name = " + owner_name + "." + obj_name + " is not a valid object name.\n" );
			stmt.close();
	    	return;
        }

	    stmt.close();

	    StringBuffer  buffer = new StringBuffer();

        // TABLE output is built in this order: the table itself, its foreign keys, then its
        // indexes. Types other than the six listed below add nothing.
        if ( obj_type.equals( "TABLE" ) )
        {
		    ExtractTableSchema.extract_table_def( conn, owner_name, obj_name, buffer );
			ExtractTableSchema.extract_table_fkey_def( conn, owner_name, obj_name, buffer );
			buffer.append( ExtractTableSchema.extract_table_index_def( conn, owner_name, obj_name )  );
            ta.append( buffer.toString() );
        }
        else if ( obj_type.equals( "VIEW" ) )
        {
    	    ExtractViewSchema.extract_view_def( conn, owner_name, obj_name, buffer );
            ta.append( buffer.toString() );
        }
        else if ( obj_type.equals( "PROCEDURE" ) || obj_type.equals( "FUNCTION" ) )
        {
            ta.append( ExtractProcedureSchema.extract_proc_func_def( conn, owner_name, obj_name, obj_type ) );
		}
        else if ( obj_type.equals( "PACKAGE" ) )
        {
            ta.append( ExtractProcedureSchema.extract_package_def( conn, owner_name, obj_name )  );
        }
        else if ( obj_type.equals( "TRIGGER" ) )
        {
		    ta.append( ExtractTriggerSchema.extract_trigger_def( conn, owner_name, obj_name ) );
        }
        else if ( obj_type.equals( "SEQUENCE" ) )
        {
     	    ta.append( ExtractSequenceSchema.extract_sequence_def( conn, owner_name, obj_name )  );
	    }
    }
    catch ( SQLException    ex  )
    {
  	    SQLUtil.display_sqlexception( ex, ta );
    }
}

/**
 * Same lookup as show_object_def_str, but only TABLE and VIEW produce output: a SELECT built for
 * the qualified name, followed by a blank line.
 */
static void show_build_select_str( String obj_name, String owner_name,
                                   H2TextArea dba_tab_tbw, ConnectInfo conn_info )
{
    try
    {
        obj_name = obj_name.toUpperCase();
        owner_name = owner_name.toUpperCase();

        String      cmd_str = ( "select object_type from " +
                                "##H2DB_ALL_OBJECTS where OBJECT_NAME = ? " +
			                    "and OWNER = ? "  );
        String      obj_type = null;
        PreparedStatement   stmt;
        ResultSet   rset;
	    
	    stmt = conn_info.conn.prepareStatement( cmd_str );
	    stmt.setString( 1, obj_name );
	    stmt.setString( 2, owner_name );
	    rset = stmt.executeQuery();

	    while ( rset.next() )
	    {
		    obj_type = rset.getString( 1 );
	    }

        if ( obj_type == null )
        {
			dba_tab_tbw.append( "The object name = " + owner_name + "." + obj_name + " is not a valid object name.\n" );
			stmt.close();
	    	return;
        }

	    stmt.close();

	    if ( obj_type.equals( "TABLE" ) || obj_type.equals( "VIEW" ) )
	    {
	 	    // Example: owner app and name emp are passed on as APP.EMP.
	 	    String  new_sql_text = BuildCommand.build_select_sql_by_object_name( conn_info, owner_name + "." + obj_name );

		    dba_tab_tbw.append( new_sql_text + "\n\n" );
	    }
    }
    catch ( SQLException    ex  )
    {
  	    SQLUtil.display_sqlexception( ex, dba_tab_tbw );
    }
}

/**
 * Adds to vector_name the names of triggers that depend on the given table; the vector is not
 * cleared, so names add to whatever the caller already holds.
 */
static void  build_trigger_list_by_table_name( String table_name, String owner_name,
									           Vector vector_name, ConnectInfo conn_info )
{
	try
    {
    	String      cmd_str;
	    PreparedStatement   stmt;
	    ResultSet   rset;

		table_name = table_name.toUpperCase();
		owner_name = owner_name.toUpperCase();

		// Triggers are found through dependency rows of type TRIGGER whose referenced object is a
		// TABLE with this name and owner.
		cmd_str =   ( "SELECT NAME FROM ##H2DB_ALL_DEPENDENCIES WHERE REFERENCED_NAME = ? " +
				      "and REFERENCED_OWNER = ? AND REFERENCED_TYPE = 'TABLE' AND TYPE = 'TRIGGER' "   );

	    stmt = conn_info.conn.prepareStatement( cmd_str );
	    stmt.setString( 1, table_name );
	    stmt.setString( 2, owner_name );
        rset = stmt.executeQuery();

        while ( rset.next() )
        {
        	vector_name.add( rset.getString( 1 )  );
		}

	    stmt.close();
    }
    catch ( SQLException    ex  )
    {
 	    // An SQLException is only printed; the caller gets whatever names were added before it and
 	    // no other signal.
 	    ex.printStackTrace();
    }

    return ;
}

}
