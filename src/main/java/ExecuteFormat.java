/*
 * Splits an SQL script typed by the user into single statements and runs each one over JDBC,
 * writing results, timings and errors into text areas. execProcessQuery2 reads the script line by
 * line. It uses a small state machine (sql_case_type for the kind of statement, got_comment for
 * block comments) to find where each statement ends. A finished statement goes either to
 * DoexecQuery2 or, for blocks ended by a "/" line, to Exec_plsql_query. DoexecQuery2 sorts a
 * statement by its keywords: queries and DDL go to DoexecQuery3, DML goes to Exec_update_query,
 * and anything else is wrapped in BEGIN ... END. DoexecQuery3 fetches rows into a tab-separated
 * buffer and records column widths, and format_result lays them out as padded columns.
 */
import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OracleResultSet;

/**
*
* 1.Parsing Queries, and try to find the Procedure or normal SQL.
* 2.Execute all queries.
*
*
*/

final public  class ExecuteFormat
{

	///default line separator
	static  String line1 = "\n" ;
	/**
	 * Sizes col_array, where index 0 holds the column count and indexes 1..n hold widths, so a
	 * result fits only if it has at most 799 columns.
	 */
	static  int g_max_column_count = 800 ;

	/**
	 * Cells longer than this are cut to this length minus one, so a 4500-character CLOB shows 3999
	 * characters; a value of zero or less turns cutting off.
	 */
	static int column_display_max_length = 4000 ;
	/**
	 * Raised to a cell's length plus 10 whenever DoexecQuery3 meets a longer cell, so a
	 * 5000-character cell sets it to 5010 if cutting is off.
	 */
	static int g_current_max_len = 4000 ;
	static int ORDER_BY_COLUMN_ID = 2 ;
	static int ORDER_BY_COLUMN_NAME = 1 ;


	/***********************************************************************************
	* convert from millisecond to minute,second and millsecond.
	* @param long - ms_second : elapsed time( milli-second format )
	**********************************************************************************/
	static  String convert_to_min_second( long ms_second )
	{
		// Below one second the raw count is returned, so 999 gives "999 ms".
		if ( ms_second >= 1000l )
		{
			String  ret_str = "" ;

			// Splits into whole seconds and leftover milliseconds: 125430 gives i = 125 and ms =
			// 430, which prints as "2 mins 5 secs 430 ms"; 4200 prints as "4 secs 200 ms".
			long  i = ms_second / 1000l ;
			int ms = (int) ( ms_second % 1000l ) ;

			if ( i >= 60l )
				return i / 60l + " mins " + i%60l  + " secs " + ms + " ms" ;
			else
				return i  + " secs " + ms + " ms" ;
		}
		else
		{
			return ms_second + " ms" ;
		}

	} /* convert_to_min_second */


	/*******************************************************************
	* show the compilation errors of the current user
	* @param ConnectInfo - conn_info : connect info
	* @param TextArea - _result :  the TextArea class variable
	********************************************************************/
	static void show_create_procedure_error( ConnectInfo conn_info, H2TextArea _result)
	{
			// The name is upper-cased so that the SYS and SYSTEM check ignores case; those two
			// accounts read every error row, and other users are filtered to their own owner name.
			String user_name = conn_info.user_name.toUpperCase() ;
			String sql_str = null ;
			if ( user_name.equals( "SYS" ) || user_name.equals( "SYSTEM" ) )
			{
				sql_str = "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT" +
											" from ALL_ERRORS " ;
			}
			else
			{
				// Doubling single quotes keeps the user name inside one SQL string literal.
				sql_str = "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT" +
										" from ##H2DB_ALL_ERRORS  where owner = '" + user_name.replace( "'", "''" ) + "' " ;

			}

			// The same area is passed as title, result and message, so the error rows and any
			// execution error land in one place.
			DoexecQuery3( conn_info, sql_str, _result, _result, _result ) ;
			// Runs after the error listing, so the errors shown come from before this recompile.
			InstallSQLFile.recompile_invalid_object() ;


	} /* show_create_procedure_error */

	/***********************************************************************************
	* Parsing Queries, and try to find the Procedure or normal SQL.
	* @param ConnectInfo - conn_info : connect info
	* @param String - cmd_str : the command text
	* @param TextArea - _title : the title TextArea area
	* @param TextArea - _result : the result TextArea area
	*
	**********************************************************************************/
	static void execProcessQuery2( ConnectInfo conn_info , String cmd_str, H2TextArea _title,
															H2TextArea _result)
	{
			// Messages go to a new area that is never handed back to the caller, so this
			// overload's callers don't get them.
			H2TextArea message = new H2TextArea() ;

			execProcessQuery2( conn_info , cmd_str, _title, _result, message ) ;
   }

	/***********************************************************************************
	* Parsing Queries, and try to find the Procedure or normal SQL.
	* @param ConnectInfo - conn_info : connect info
	* @param String - cmd_str : the command text
	* @param TextArea - _title : the title TextArea area
	* @param TextArea - _result : the result TextArea area
	* @param TextArea - _message : display result area
	*
	**********************************************************************************/
	static void execProcessQuery2( ConnectInfo conn_info , String cmd_str, H2TextArea _title,
															H2TextArea _result, H2TextArea _message )
	{
    try
    {
    	// Marks the area busy for the whole script; the finally block clears it on every exit,
    	// including early returns and exceptions.
    	_result.is_query_running = true ;

    	// The marker must appear after position 0; when it does, the whole text goes to
    	// ExecProcMain2 and none of the parsing below runs.
    	if ( cmd_str.indexOf( "#H2DB-END-OF-PROC#" ) > 0 )
    	{

    		ExecProcMain2.exec_proc_main( conn_info, cmd_str, _result ) ;
    		return ;

    	}

			StringBuffer sql_str = new StringBuffer() ;

			int got_comment = 0 ;
			int sql_case_type = 0 ; // 0 : begin, or sql, 1 : normal create, 2 : multi-line statement, 3: anonymous block
			String line = "" ;
			// line_pos is the index of the next newline and cmd_begin_pos is where the next line
			// starts.
			int line_pos = 0 ;
			int cmd_begin_pos = 0 ;

    	// The loop ends after the iteration in which indexOf returns -1, and that iteration still
    	// handles the last piece of text with no newline. For "a;\nb;" the lines are "a;" and then
    	// "b;".
    	while ( line_pos >= 0 )
    	{
    		if ( _result.cancel_query_flag ) // a cancelled run stops the rest of the script
    			return ;
    		line_pos = cmd_str.indexOf( "\n", cmd_begin_pos ) ;
    		// Only happens when the text starts with a newline; the line becomes "\n", which trims
    		// to empty and is skipped.
    		if ( line_pos == 0 )
    		{
    			line = "\n" ;
    			cmd_begin_pos = 1 ;
    		}
    		else if ( line_pos > 0 )
    		{
    			line = cmd_str.substring(cmd_begin_pos, line_pos ) ;
    			cmd_begin_pos = line_pos + 1 ;
    		}
    		else
    		{
    			line = cmd_str.substring( cmd_begin_pos ) ;
    		}

    		// State 1 (create or replace of a stored object): lines gather with their semicolons
    		// kept, because the body needs them, until a line that is only "/" after trimming.
    		if ( sql_case_type == 1 )
    		{
    				String line2 = line.trim() ;
    				if ( line2.equals( "/" ) )
    				{
    					boolean is_cancelled = Exec_plsql_query( conn_info, sql_str.toString(), _title,
    																										_result, _message ) ;
    					// A run that Exec_plsql_query reports as cancelled stops the rest of the
    					// script.
    					if ( is_cancelled )
    						return ;

    					// Resets to state 0 so the next line is read as the start of a new
    					// statement.
    					sql_str = new StringBuffer( ) ;
    					sql_case_type = 0 ;
    					got_comment = 0 ;
    				}
    				else
    				{
    					sql_str.append( line + "\n" ) ;
    				}
    		}
    		else if ( sql_case_type == 3 ) //anonymous block
    		{
    				// Anonymous blocks end the same way as state 1: at a line holding only "/".
    				String line2 = line.trim() ;
    				if ( line2.equals( "/" ) )
    				{
    					boolean is_cancelled = Exec_plsql_query( conn_info, sql_str.toString(), _title, _result,
    																										_message ) ;
    					if ( is_cancelled )
    						return ;

    					sql_str = new StringBuffer() ;
    					sql_case_type = 0 ;
    					got_comment = 0 ;
    				}
    				else
    				{
    					sql_str.append( line + "\n" ) ;
    				}
    		}
    		else if ( sql_case_type == 2 ) // multi-line statement
    		{
    			int begin_pos ;
    			int pos ;

    			// State 2 with no open comment: the statement ends at the first line with a
    			// semicolon or at a lone "/".
    			if ( got_comment == 0 )
    			{
    				begin_pos = line.indexOf( "/*", 0 ) ;
    				if ( begin_pos < 0 )
    				{
    					int end_pos = line.indexOf( ";", 0 ) ;
    					if ( end_pos >= 0 )
    					{
    						// Every semicolon on the line becomes a space, so the statement is
    						// sent without a terminator; the rest of that line stays in the text.
    						sql_str.append( line.replace( ';', ' ' ) ) ;
    						DoexecQuery2( conn_info, sql_str.toString(), _title, _result, _message ) ;
    						sql_str = new StringBuffer() ;
    						sql_case_type = 0 ;
    						got_comment = 0 ;
    					}
    					else // no semicolon
    					{
    						if (  line.trim().equals( "/" ) )
    						{
    							DoexecQuery2( conn_info, sql_str.toString(), _title, _result,
    																			_message ) ;
    							sql_str = new StringBuffer() ;
    							sql_case_type = 0 ;
    							got_comment = 0 ;
    						}
    						else
    						{
    							sql_str.append( line + "\n" ) ;
    						}
    					} // end of if
    				}
    				else
    				{
    					// A line that opens a comment and doesn't close it raises got_comment; the
    					// line is still kept in the statement text.
    					pos = line.indexOf( "*/", 0 ) ;
    					if ( pos < 0 )
    					{
    						got_comment ++ ;

    					}

    					sql_str.append( line + "\n" ) ;
    				} // end of if
    			}
    			else
    			{
    				pos = line.indexOf( "*/", 0 ) ;
    				if ( pos >= 0 )
    				{
    					int end_pos = line.indexOf( ";", pos ) ;
    					if ( end_pos >= 0 )
    					{
    						sql_str.append( line.replace( ';', ' ' ) ) ;

    						DoexecQuery2( conn_info, sql_str.toString(), _title,
    							_result, _message ) ;
    						sql_str = new StringBuffer() ;
    						sql_case_type = 0 ;
    						got_comment = 0 ;
    					}
    					else // no semicolon after the comment end
    					{
    						if ( line.equals( "/" ) )
    						{
    							DoexecQuery2( conn_info, sql_str.toString(), _title,
    																	_result, _message ) ;
    							sql_str = new StringBuffer() ;
    							sql_case_type = 0 ;
    							got_comment = 0 ;
    						}
    						else
    						{
    							// The comment closed but the statement did not end, so gathering
    							// goes on with got_comment cleared.
    							got_comment = 0 ;
    							sql_str.append( line + "\n" ) ;
    						}
    					} // end of if
    				}
    				else
    				{
    					sql_str.append( line + "\n" ) ;
    				}
    			}
    		}
    		else // begin
    		{
    			int begin_pos ;
    			int END_pos ;
    			int pos ;
    			// Keyword checks use the trimmed, lower-cased copy, but the original line is what
    			// gets appended, so the statement keeps its case and spacing.
    			String line2 = line.trim().toLowerCase() ;

    			if ( got_comment == 1 ) // remove comments section
    			{
    				pos = line2.indexOf( "*/", 0 ) ;
    				if ( pos >= 0 )
    				{
    					got_comment = 0 ;
    				}
    				continue ;
    			}

    			if ( line2.length() == 0 )
    			{
    				continue ;
    			}

    			if ( line2.startsWith( "--" ) ) // remove comments section
    			{
    				continue ;
    			}

    			if ( line2.startsWith( "/*" ) )
    			{
    				if ( line2.indexOf( "*/" ) == -1 )
    					got_comment = 1 ;

    				continue ;
    			}

    			// "create " is seven characters, so " or " found from index 6 catches "create or
    			// replace procedure p is". That line enters state 1, while "create or replace view
    			// v as ..." stays on the semicolon path because of the " view " test.
    			if ( line2.startsWith( "create " ) && line2.indexOf( " or ", 6 ) >= 0
    				&&  line2.indexOf( " replace ", 6 ) > 0 && line2.indexOf( " view ", 6 ) < 0 )
    			{
    				sql_case_type = 1 ;
    				sql_str.append( line + "\n" ) ;
    				continue ;
    			}

    			// A line starting with declare or begin opens an anonymous block that must end
    			// with a "/" line.
    			if ( line2.startsWith( "declare" ) || line2.startsWith( "begin" ) )
    			{
    				sql_case_type = 3 ; // anonymous block
    				sql_str.append( line + "\n" ) ;
    				continue ;
    			}

    			// Each position is -1 when the marker is missing, which is what lets the
    			// comparisons below treat a missing marker as coming before the semicolon.
    			begin_pos = line2.indexOf( "/*", 0 ) ;
    			END_pos = line2.indexOf( "--", 0 ) ;
    			pos = line2.indexOf( ";", 0 ) ;

    			if ( pos >= 0 ) // got one ;
    			{
    				if ( pos >= begin_pos && pos >= END_pos )
    				{
    					// With no comment markers at all, the line ends the statement, and the
    					// gathered text with semicolons turned into spaces is run.
    					if ( begin_pos < 0 && END_pos < 0 )
    					{
    						sql_str.append( line.replace( ';', ' ' ) ) ;
    						DoexecQuery2( conn_info, sql_str.toString(), _title, _result,
    																_message ) ;
    						sql_str = new StringBuffer() ;
    					}
    					else
    					{
    						// A "--" before the semicolon puts the semicolon inside a line
    						// comment, so the line is kept and the statement goes on.
    						if ( END_pos >= 0 && END_pos < pos )
    						{
    							sql_str.append( line + "\n" ) ;
    						}
    						else
    						{
    							got_comment = 1 ; // got comments
    							sql_str.append( line + "\n" ) ;
    						}
    					}
    				}
    				else
    				{
    					// last pos ;
    					sql_str.append( line.substring( 0, line.indexOf( ";" ) ).replace( ';', ' ' ) ) ;
    					// Only the text before the first semicolon is run. For "select 1 from
    					// dual; -- note" the semicolon is at 18 and "--" at 20, so "select 1 from
    					// dual" runs and " -- note" starts the next buffer.
    					DoexecQuery2( conn_info, sql_str.toString(), _title, _result, _message ) ;
    					sql_str = new StringBuffer() ;

    					if ( begin_pos > pos && ( END_pos < 0 || begin_pos < END_pos )
    						&& line2.indexOf( "*/", begin_pos ) < 0 )
    						got_comment = 1 ;

    					sql_str.append( line.substring( line.indexOf( ";" ) + 1 ) ).append( "\n" ) ;
    				}

    				sql_case_type = 0 ;
    				continue ;
    			}

    			// A lone "/" in state 0 runs whatever has been gathered so far.
    			if ( line2.equals( "/" ) )
    			{
    				DoexecQuery2( conn_info, sql_str.toString(), _title, _result, _message ) ;
    				sql_str = new StringBuffer() ;
    			}
    			else
    			{
    				// A comment that opens here without closing switches on skipping, and this
    				// line is not appended.
    				if ( begin_pos >= 0 )
    				{
    					if ( line2.indexOf( "*/", 0 ) < 0 )
    					{
    						got_comment = 1 ;
    						continue ;
    					}
    				}
    				else if ( END_pos < 0 )
    				{
    					// A line with no semicolon and no comment marker starts a multi-line
    					// statement; a line with only a "--" comment is appended but leaves the
    					// state at 0.
    					sql_case_type = 2 ; // statement continues on the next lines
    				}
    				sql_str.append( line + "\n" ) ;
    			}
    		} // end of if
    	} // end of while


    	// Leftover text is run only when a statement was still being gathered and is longer than
    	// three characters. A final "select 1 from dual" with no semicolon is in state 2 at this
    	// point and still runs; leftover text in state 0 is dropped.
    	if ( sql_str.toString().trim().length() > 3 && sql_case_type > 0 )
    	{
    		if ( sql_case_type == 1 )
    		{
    			Exec_plsql_query( conn_info, sql_str.toString(), _title, _result, _message ) ;
    		}
    		else if ( sql_case_type == 3 ) //anonymous block
    		{
    			Exec_plsql_query( conn_info, sql_str.toString(), _title, _result, _message ) ;
    		}
    		else // multi-line statement
    		{
    			DoexecQuery2( conn_info, sql_str.toString(), _title, _result,
    																	_message ) ;
    		}
    	}


    }
    catch ( Exception e1 )
     {
     	// An exception from any step ends the rest of the script and is only printed to standard
     	// error.
     	e1.printStackTrace() ;
     }
    finally
    {
    	_result.is_query_running = false ;
    }

    return ;

	} // end of execProcessQuery2

	/***********************************************************************************
	* Parsing Queries, and try to find the Procedure or normal SQL.
	* @param ConnectInfo - conn_info : connect info
	* @param String - sql_str : the SQL statement
	* @param TextArea - _title : the title TextArea area
	* @param TextArea - _result : the result TextArea area
	* @param TextArea - _message : display result area
	*
	**********************************************************************************/
	static void DoexecQuery2(ConnectInfo conn_info , String sql_str, H2TextArea _title,
							H2TextArea _result, H2TextArea _message )
	{

		// Blank statements are dropped without a message.
		if ( sql_str.trim().length() == 0 )
			return ;

		// All keyword tests are plain substring searches on the lower-cased text, each tried with
		// a following space, newline or tab. Words inside names or literals count too, so a column
		// named "last_update " matches "update ".
		String lower_str = sql_str.toLowerCase() ;
		boolean some_case = false ;

		//create, alter, drop table, cluster, user , view...
		if ( ( lower_str.indexOf( "create " ) < 0 && lower_str.indexOf( "drop " ) < 0
					&& lower_str.indexOf( "alter " ) < 0
					&& lower_str.indexOf( "create\n" ) < 0 && lower_str.indexOf( "drop\n" ) < 0
					&& lower_str.indexOf( "alter\n" ) < 0
					&& lower_str.indexOf( "create\t" ) < 0 && lower_str.indexOf( "drop\t" ) < 0
					&& lower_str.indexOf( "alter\t" ) < 0
					)
			 || ( lower_str.indexOf( " index " ) <= 0 && lower_str.indexOf( " sequence " ) <= 0
					 && lower_str.indexOf( " table " ) <= 0 && lower_str.indexOf( " user " ) <= 0
					 && lower_str.indexOf( " view " ) <= 0 && lower_str.indexOf( " tablespace " ) <= 0
					 && lower_str.indexOf( " cluster " ) <= 0 && lower_str.indexOf( " synonym " ) <= 0
					 && lower_str.indexOf( " session " ) <= 0 && lower_str.indexOf( " procedure " ) <= 0
					 && lower_str.indexOf( " function " ) <= 0 && lower_str.indexOf( " package " ) <= 0
					 && lower_str.indexOf( " trigger " ) <= 0
				 )
	 	 )
	 	{
				// A select that also contains "insert " or "delete " is not matched here and goes to
				// the update path, as "insert into ... select" and "delete ... where x in (select"
				// do; a plain delete goes there too, so its affected rows are counted.
				if ( lower_str.indexOf( "grant " ) >= 0 || lower_str.indexOf( "commit " ) >= 0
								|| ( lower_str.indexOf( "select " ) >= 0 && lower_str.indexOf( "insert " ) == -1 && lower_str.indexOf( "delete " ) == -1 )
								|| ( lower_str.indexOf( "analyze " ) >= 0 && lower_str.indexOf( " table " ) > 0 )
								|| ( lower_str.indexOf( "truncate " ) >= 0 && lower_str.indexOf( " table " ) > 0 )
								|| ( lower_str.indexOf( "alter " ) >= 0 && lower_str.indexOf( " system " ) > 0 )
								|| lower_str.indexOf( "grant\n" ) >= 0 || lower_str.indexOf( "commit\n" ) >= 0
								|| ( lower_str.indexOf( "select\n" ) >= 0 && lower_str.indexOf( "insert\n" ) == -1 && lower_str.indexOf( "delete\n" ) == -1 )
								|| ( lower_str.indexOf( "analyze\n" ) >= 0 && lower_str.indexOf( " table " ) > 0 )
								|| ( lower_str.indexOf( "truncate\n" ) >= 0 && lower_str.indexOf( " table " ) > 0 )
								|| ( lower_str.indexOf( "alter\n" ) >= 0 && lower_str.indexOf( " system " ) > 0 )
								|| lower_str.indexOf( "grant\t" ) >= 0 || lower_str.indexOf( "commit\t" ) >= 0
								|| ( lower_str.indexOf( "select\t" ) >= 0 && lower_str.indexOf( "insert\t" ) == -1 && lower_str.indexOf( "delete\t" ) == -1 )
								|| ( lower_str.indexOf( "analyze\t" ) >= 0 && lower_str.indexOf( " table " ) > 0 )
								|| ( lower_str.indexOf( "truncate\t" ) >= 0 && lower_str.indexOf( " table " ) > 0 )
								|| ( lower_str.indexOf( "alter\t" ) >= 0 && lower_str.indexOf( " system " ) > 0 )
					)
				{
					// Statements picked here run through executeQuery in DoexecQuery3, together
					// with the DDL from the outer else branch.
					some_case = true ;
				}
				else if ( lower_str.indexOf( "update " ) >= 0 || lower_str.indexOf( "insert " ) >= 0
								 || lower_str.indexOf( "delete " ) >= 0
								 || lower_str.indexOf( "update\n" ) >= 0 || lower_str.indexOf( "insert\n" ) >= 0
								 || lower_str.indexOf( "delete\n" ) >= 0
								 || lower_str.indexOf( "update\t" ) >= 0 || lower_str.indexOf( "insert\t" ) >= 0
								 || lower_str.indexOf( "delete\t" ) >= 0
					)
				{
					// DML goes through executeUpdate so the affected-row count can be reported;
					// this path takes no title or message area.
					Exec_update_query( conn_info, sql_str, _result ) ;
					return ;
				}
				else
				{
					// other statements are run inside a BEGIN ... END block
					sql_str = Util_Tool.replace_str_func( sql_str, "EXEC ", " " ) ;
				}
		 }
		 else
		 {
		 		// A create, alter or drop verb together with an object keyword after position 0
		 		// (for example "create table t (x int)") goes straight to DoexecQuery3.
		 		some_case = true ;
		 }

		if ( !some_case )
		{
			// A statement matched by nothing above runs as a PL/SQL call: "EXEC my_proc(1)"
			// becomes "BEGIN  my_proc(1); END; ".
			sql_str = "BEGIN " + sql_str + "; END; " ;
			Exec_plsql_query( conn_info, sql_str, _title, _result, _message ) ;
			return ;
		}

  	DoexecQuery3( conn_info, sql_str, _title, _result, _message ) ;

  } // end of DoexecQuery2



	/***********************************************************************************
	* normal sql_str execution
	* @param ConnectInfo - conn_info : connect info
	* @param String - sql_str : the SQL statement
	* @param TextArea - _title : the title TextArea area
	* @param TextArea - _result : the result TextArea area
	* @param TextArea - _message : display result area
	*
	**********************************************************************************/
	static boolean DoexecQuery3(ConnectInfo conn_info , String sql_str, H2TextArea _title,
															H2TextArea _result, H2TextArea _message )
	{
	  boolean is_cancel_exec = false ;
	  boolean select_flag = true ;
     // Each call gets fresh width slots, so widths from one query never carry into the next.
     int[] col_array = new int[g_max_column_count] ;

     // change from \r\n to \n
     sql_str = SQLUtil.replace_str_func( sql_str, "\r", "") ;
     int[] data_type_list = null ;
     int BLOB_TYPE = java.sql.Types.BLOB ;
     int CLOB_TYPE = java.sql.Types.CLOB ;

     // The worker supplies the statement, and its connection is released in the finally block on
     // every exit path.
     ConnectWorker worker =  new ConnectWorker( conn_info, _result ) ;
     Statement stmt = worker.get_statement() ;

	  // Timing starts before the query is sent, so the time shown includes execution and fetching
	  // every row.
	  long from_time = System.currentTimeMillis() ;
	  try
	  {
		  int rowsAffected = 0 ;
		  int rowNum  = 0 ;
		  int numColumns = 0 ;
	  	  StringBuffer ret_str_buf = new StringBuffer() ;
	  	  StringBuffer title_str_buf = new StringBuffer() ;


			// The same executeQuery call serves DDL sent by DoexecQuery2; any SQLException goes to
			// the catch block below.
			ResultSet rs = stmt.executeQuery( sql_str);
			while ( rs.next() )
			{
				// Cancellation is checked once per fetched row and leaves without printing
				// anything gathered so far.
				if ( _result.cancel_query_flag )
				{
					return is_cancel_exec ;
				}
				// Metadata is read only on the first row, so an empty result leaves numColumns at
				// 0 and rowNum at 0, prints no table, and reports "Rows Returned = 0".
				if ( rowNum == 0 )
				{
					ResultSetMetaData rsmd = rs.getMetaData();
					numColumns = rsmd.getColumnCount();
					// Each width starts as the length of the column name and grows below to the
					// longest cell, so the header always fits.
					col_array[0] = numColumns ;
					if ( numColumns > 0 )
						ret_str_buf = new StringBuffer() ;
					// Sized numColumns + 1 so it can be indexed 1..n like JDBC columns.
					data_type_list = new int[numColumns + 1] ;
					for ( int i = 1; i <= numColumns; i ++ )
					{
						if ( rsmd.getColumnType( i ) == java.sql.Types.BLOB )
						{
							data_type_list[ i ] = BLOB_TYPE ;
						}
						else if ( rsmd.getColumnType( i ) == java.sql.Types.CLOB )
						{
							data_type_list[ i ] = CLOB_TYPE ;
						}
						else if ( rsmd.getColumnType( i ) == java.sql.Types.BINARY
									|| rsmd.getColumnType( i ) == java.sql.Types.VARBINARY
									|| rsmd.getColumnType( i ) == java.sql.Types.LONGVARBINARY
							)
						{
							data_type_list[ i ] = java.sql.Types.BINARY ;
						}

						else if ( rsmd.getColumnType( i ) == java.sql.Types.LONGVARCHAR )
						{
							data_type_list[ i ] = java.sql.Types.LONGVARCHAR ;
						}
						else
						{
							data_type_list[ i ] = 0 ;
						}
						col_array[i] = rsmd.getColumnName(i).length() ;
						title_str_buf.append( rsmd.getColumnName(i) ).append( "\t" ) ;
					}

				}
				// A first row with no columns is treated as a non-query result: the loop stops and
				// the update count is reported.
				if ( numColumns == 0 )  // update, delete, insert
				{
					 select_flag = false ;
					 break ;
				}
				rowNum++;

				for ( int i = 1; i <= numColumns; i ++ )
				{
					String temp_str ;
					if ( BLOB_TYPE == data_type_list[ i ] ) // binary
					{
						// LOB columns are read through the Oracle result set type, so this path
						// depends on the driver returning an OracleResultSet.
						oracle.sql.BLOB blob = ( ( OracleResultSet ) rs).getBLOB( i ) ;
						if ( blob == null )
						{
							temp_str =  null ;
						}
						else
						{
							temp_str = SQLUtil.get_blob_to_str( blob ) ;
						}
					}
					else if ( CLOB_TYPE == data_type_list[ i ] ) // character large object
					{
						oracle.sql.CLOB clob = ( ( OracleResultSet ) rs).getCLOB( i ) ;
						if ( clob == null )
						{
							temp_str =  null ;
						}
						else
						{
							temp_str = SQLUtil.get_clob_to_str( clob ) ;
						}
					}
					else if ( data_type_list[ i ] == java.sql.Types.BINARY ) // binary
					{
						temp_str = SQLUtil.get_binary_to_str( rs, i ) ;
					}
					else if ( data_type_list[ i ] == java.sql.Types.LONGVARCHAR ) // long data value
					{
						temp_str = rs.getString(i ) ;
					}
					else
					{
						temp_str = rs.getString(i ) ;
					}

					/**
					*   translate tab,cr and lf to space for easy  format
					*/
					int len ;
					// Both null and empty values print as "NULL" and count as width 4.
					if ( temp_str == null )
					{
						len = 4 ;
						temp_str = "NULL" ;
					}
					else
					{
						len = temp_str.length() ;
						if ( len == 0 )
						{
							len = 4 ;
							temp_str = "NULL" ;
						}
						else
						{
							if ( column_display_max_length > 0 && len > column_display_max_length )
							{
								len = column_display_max_length - 1 ;
								temp_str = temp_str.substring( 0, len ) ;
							}

							// Tabs separate cells in ret_str_buf, and format_result splits on
							// them, so tabs and line breaks inside a value are turned into spaces
							// to keep the cells aligned.
							temp_str = temp_str.replace( '\t', ' ' ) ;
							temp_str = temp_str.replace( '\n', ' ' ) ;
							temp_str = temp_str.replace( '\r', ' ' ) ;
						}
					}

					if ( len > g_current_max_len )
						g_current_max_len = len + 10 ;

					if ( len > col_array[i] )
					{
						col_array[i] = len ;
					}

		         // Every cell of every row goes into one buffer, each ending in a tab; row
		         // boundaries are found later only by counting numColumns cells.
		         ret_str_buf.append( temp_str ).append( "\t" ) ;

				}
			}

			//========================================================
			// print fetching time
			long to_time = System.currentTimeMillis() ;
			String temp_str = "" ;
			// showStatistics decides whether timing goes to the message area; the status bar is
			// always set for queries but, for other statements, only when statistics are on.
			if ( _message.showStatistics )
			{
				temp_str = temp_str + line1 +"Exec Time = " ;
				temp_str = temp_str + convert_to_min_second( to_time - from_time )  ;
			}

			if ( select_flag )
			{
				//select, set flag true
				 if ( rowNum > 0 )
					 format_result( _result, col_array, ret_str_buf.toString(),
							title_str_buf.toString(), rowNum) ;

				if ( _message.showStatistics )
				{
					temp_str = temp_str + " | Rows Returned = "  ;
					temp_str = temp_str + rowNum + line1 ;
				}

				H2.set_status_bar( "Exec Time = " + convert_to_min_second( to_time - from_time ) +
											" | Rows Returned = "  + rowNum  ) ;

			}
			else
			{
				//if update,insert, delete
				if ( _message.showStatistics )
				{
					// JDBC returns -1 when there is no update count, and this is shown as 0.
					rowsAffected = stmt.getUpdateCount() ;
					if ( rowsAffected == -1 )
						rowsAffected = 0 ;

					temp_str = temp_str + " | Rows Affected = "  ;
					temp_str = temp_str + rowsAffected  + line1 ;

					H2.set_status_bar( "Exec Time = " + convert_to_min_second( to_time - from_time ) +
												" | Rows Affected = "  + rowsAffected  ) ;
				}
			}

			_message.append( temp_str ) ;

		}
		catch (SQLException ex)
		{
			H2.set_status_bar( "Got Errors." ) ;
			int error_code = ex.getErrorCode() ;
			// The listed codes are ignored without an error message; with statistics on, only the
			// time and update count are printed, to the result area.
			if ( error_code == 1003 || error_code == 1009  || error_code == 900
					|| error_code == 600 || error_code == 1002 || error_code == 17021
			)
			{
				// ignore
				if ( _message.showStatistics )
				{
					try
					{
						//========================================================
						// print fetching time
						long to_time = System.currentTimeMillis() ;
						_result.append( "Exec Time = " + convert_to_min_second( to_time - from_time ) +
										" | Rows Affected = " + stmt.getUpdateCount() + line1 ) ;
					}
					catch ( Exception e )
					{
					}
				}
			}
			else if ( error_code == 1013 || error_code == 12155 )
			{
				// These two codes print the driver message and set the flag this method returns.
				_message.append( ex.getMessage() ) ;
				is_cancel_exec = true ;
			}
			else
			{
	            // Any other error prints the driver message and then the SQL text between
	            // "<==Error SQL:" and "==>Error SQL." markers.
	            _message.append( line1 + ex.getMessage() + line1 +
	            		"<==Error SQL:" + line1 + sql_str + "==>Error SQL." + line1 )  ;
	    		}
		}
		finally
		{
			// Releases the worker's connection on every exit path, including the early return for
			// cancellation.
			worker.Release_connection() ;
			return is_cancel_exec ;
		}

	}

	/***********************************************************************************
	* normal sql_str execution
	* @param Statement - stmt : connection Statement
	* @param String - sql_str : the SQL statement
	* @param Object - _title : the title TextArea area
	* @param Object - _result : the result TextArea area
	* @param Object - _message : display result area
	*
	**********************************************************************************/
	static boolean DoexecQuery3( Statement stmt , String sql_str, Object _title,
							Object _result, Object _message )
	{
	  // This overload works on a statement the caller owns: it neither releases the statement nor
	  // times the run, and it returns true when the run is cancelled.
	  boolean is_cancel_exec = false ;
	  boolean select_flag = true ;
     int[] col_array = new int[g_max_column_count] ;

     // change from \r\n to \n
     sql_str = SQLUtil.replace_str_func( sql_str, "\r", "") ;
     int[] data_type_list = null ;
     int BLOB_TYPE = java.sql.Types.BLOB ;
     int CLOB_TYPE = java.sql.Types.CLOB ;

     try
     {
		  int rowsAffected = 0 ;
		  int rowNum  = 0 ;
		  int numColumns = 0 ;
		  StringBuffer ret_str_buf = new StringBuffer() ;
		  StringBuffer title_str_buf = new StringBuffer() ;

			ResultSet rs = stmt.executeQuery( sql_str);
			while ( rs.next() )
			{
				// Both the cancel flag and the cast require _result to be an H2TextArea, whatever
				// its declared type.
				if ( ( ( H2TextArea ) _result ).cancel_query_flag )
				{
					return true ;
				}
				if ( rowNum == 0 )
				{
					ResultSetMetaData rsmd = rs.getMetaData();
					numColumns = rsmd.getColumnCount();
					col_array[0] = numColumns ;
					if ( numColumns > 0 )
						ret_str_buf = new StringBuffer() ;
					data_type_list = new int[numColumns + 1] ;
					for ( int i = 1; i <= numColumns; i ++ )
					{
						if ( rsmd.getColumnType( i ) == java.sql.Types.BLOB )
						{
							data_type_list[ i ] = BLOB_TYPE ;
						}
						else if ( rsmd.getColumnType( i ) == java.sql.Types.CLOB )
						{
							data_type_list[ i ] = CLOB_TYPE ;
						}
						else if ( rsmd.getColumnType( i ) == java.sql.Types.BINARY
									|| rsmd.getColumnType( i ) == java.sql.Types.VARBINARY
									|| rsmd.getColumnType( i ) == java.sql.Types.LONGVARBINARY
							)
						{
							data_type_list[ i ] = java.sql.Types.BINARY ;
						}

						else if ( rsmd.getColumnType( i ) == java.sql.Types.LONGVARCHAR )
						{
							data_type_list[ i ] = java.sql.Types.LONGVARCHAR ;
						}
						else
						{
							data_type_list[ i ] = 0 ;
						}
						col_array[i] = rsmd.getColumnName(i).length() ;
						title_str_buf.append( rsmd.getColumnName(i) ).append( "\t" ) ;
					}

				}
				if ( numColumns == 0 )  // update, delete, insert
				{
					 select_flag = false ;
					 break ;
				}
				rowNum++;

				for ( int i = 1; i <= numColumns; i ++ )
				{
					String temp_str ;
					if ( BLOB_TYPE == data_type_list[ i ] ) // binary
					{
						oracle.sql.BLOB blob = ( ( OracleResultSet ) rs).getBLOB( i ) ;
						if ( blob == null )
						{
							temp_str =  null ;
						}
						else
						{
							temp_str = SQLUtil.get_blob_to_str( blob ) ;
						}
					}
					else if ( CLOB_TYPE == data_type_list[ i ] ) // character large object
					{
						oracle.sql.CLOB clob = ( ( OracleResultSet ) rs).getCLOB( i ) ;
						if ( clob == null )
						{
							temp_str =  null ;
						}
						else
						{
							temp_str = SQLUtil.get_clob_to_str( clob ) ;
						}
					}
					else if ( data_type_list[ i ] == java.sql.Types.BINARY ) // binary
					{
						temp_str = SQLUtil.get_binary_to_str( rs, i ) ;
					}
					else if ( data_type_list[ i ] == java.sql.Types.LONGVARCHAR ) // long data value
					{
						temp_str = rs.getString(i ) ;
					}
					else
					{
						temp_str = rs.getString(i ) ;
					}

					/**
					*   translate tab,cr and lf to space for easy  format
					*/
					int len ;
					if ( temp_str == null )
					{
						len = 4 ;
						temp_str = "NULL" ;
					}
					else
					{
						len = temp_str.length() ;
						if ( len == 0 )
						{
							len = 4 ;
							temp_str = "NULL" ;
						}
						else
						{
							if ( column_display_max_length > 0 && len > column_display_max_length )
							{
								len = column_display_max_length - 1 ;
								temp_str = temp_str.substring( 0, len ) ;
							}
							temp_str = temp_str.replace( '\t', ' ' ) ;
							temp_str = temp_str.replace( '\n', ' ' ) ;
							temp_str = temp_str.replace( '\r', ' ' ) ;
						}
					}

					if ( len > g_current_max_len )
						g_current_max_len = len + 10 ;

					if ( len > col_array[i] )
					{
						col_array[i] = len ;
					}

		         ret_str_buf.append( temp_str ).append( "\t" ) ;

				}
			}

			if ( select_flag )
			{
				 // Rows are formatted only into an H2TextArea; for any other area type the fetched
				 // rows are not shown.
				 if ( rowNum > 0 && _result instanceof H2TextArea )
					 format_result( ( H2TextArea ) _result, col_array, ret_str_buf.toString(),
							title_str_buf.toString(), rowNum) ;
			}
			else
			{
				rowsAffected = stmt.getUpdateCount() ;
				if ( rowsAffected == -1 )
					rowsAffected = 0 ;

				// The cast of _message is chosen by the runtime type of _result, so the two must
				// be of the same kind.
				if ( _result instanceof H2TextArea )
					( ( H2TextArea ) _message ).append( " Row Affected = "+ rowsAffected + line1 ) ;
				else
					( ( TextArea ) _message ).append( " Row Affected = "+ rowsAffected + line1 ) ;
			}

		}
		catch (SQLException ex)
		{
	    	  // Errors with the listed codes produce no output at all on this path.
	    	  int error_code = ex.getErrorCode() ;
			  if ( error_code == 1003 || error_code == 1009  || error_code == 900
					|| error_code == 600 || error_code == 1002 || error_code == 17021
			  )
			  {
				// ignore
			  }
			  else if ( error_code == 1013 || error_code == 12155 )
			  {
				 is_cancel_exec = true ;
				 if ( _result instanceof H2TextArea )
					 ( ( H2TextArea ) _message ).append( ex.getMessage() ) ;
				 else
					 ( ( TextArea ) _message ).append( ex.getMessage() ) ;
			  }
			  else
			  {
					if ( _result instanceof H2TextArea )
						 ( ( H2TextArea ) _message ).append( line1 + ex.getMessage() + line1 +
							"<==Error SQL:" + line1 + sql_str + "==>Error SQL." + line1 ) ;
					else
						( ( TextArea ) _message ).append( line1 + ex.getMessage() + line1 +
							"<==Error SQL:" + line1 + sql_str + "==>Error SQL." + line1 ) ;
	    		 }
		}
	    return is_cancel_exec ;
	}


	/**************************************************************************
	* get max column length
	* @param int[] - col_array
	*
	**************************************************************************/
	static int get_max_column_length( int[] col_array )
	{
		// Starts from column 1 and scans up to the count in slot 0, so it needs at least one
		// column; for {3, 5, 12, 7} it returns 12.
		int max_len = col_array[ 1 ] ;
		for ( int i = 2; i <= col_array[0]; i++ )
		{
			if ( col_array[i] > max_len )
				max_len = col_array[i] ;
		}
		return max_len ;

	} // get_max_column_length

	/**************************************************************************
	* format query results
	* @param TextArea - _result result TextArea area
	* @param int[] - col_array
	* @param String - result_str
	* @param String - title_str
	* @param int - rowNum
	*
	**************************************************************************/
	static void format_result( H2TextArea _result, int[] col_array, String result_str,
															String title_str, int rowNum)
	{
		StringBuffer title_str_buf = new StringBuffer() ;  //temp
		StringBuffer result_str_buf = new StringBuffer() ; //temp

		////////////////////////////////////////////////////
		//format results
		int max_column_len = get_max_column_length( col_array ) ;

		// The padding string is max width rounded up to a multiple of 30, plus three spaces: a max
		// width of 45 gives 60 + 3 = 63 spaces. Every pad of width minus text length plus 2
		// therefore fits inside it.
		int len_count =  max_column_len / 30 ;
		if ( max_column_len % 30 > 0  )
			len_count ++ ;

		StringBuffer buffer = new StringBuffer() ;
		for ( int i = 0; i < len_count; i ++ )
		{
			buffer.append( "                              " ) ;
		}

		String space_str =  buffer.append( "   " ).toString() ;
		int len = space_str.length() ;
		int begin_pos = 0, end_pos = 0 ;
		int max_len = 0 ;
		String col_str ;
		// Header names are cut from title_str at each tab, in column order.
		for ( int i = 0; i < col_array[0]; i ++ )
		{
			end_pos = title_str.indexOf( "\t", begin_pos ) ;
			col_str = title_str.substring( begin_pos, end_pos ) ;
			begin_pos = end_pos + 1 ;
			// max_len adds up the column widths so the dash line can match the table width.
			max_len = max_len + col_array[ i + 1 ] ;
			len = col_array[ i + 1 ] - col_str.length() ;
			if ( len > 0 )
				title_str_buf.append( col_str ).append( space_str.substring( 0, len + 2 ) ) ;
			else
				title_str_buf.append( col_str ).append( "  " ) ;
		}

		// Adds the two-space gap between neighbouring columns: widths 5 and 12 give 17 + 2 = 19.
		max_len = max_len + 2 * ( col_array[0] - 1 ) ;
		title_str_buf.append( "\n" ) ;

		String dash_str = "------------------------------" ;
		// Dashes go out in 30-character blocks while more than 30 remain, then the remainder: 40
		// gives one block and 10 dashes, 19 gives 19 dashes.
		while ( max_len > 30 )
		{
			title_str_buf.append( dash_str ) ;
			max_len -= 30 ;
		}

		title_str_buf.append( dash_str.substring( 0, max_len ) ).append( "\n" ) ;
		_result.append( title_str_buf.toString() ) ;
		begin_pos = 0 ;
		// Cells are read one after another from the single buffer, rowNum times col_array[0]
		// cells, with a newline after each row.
		for ( int j = 0; j < rowNum; j ++ )
		{
			for ( int i = 0; i < col_array[0]; i ++ )
			{
				end_pos = result_str.indexOf( "\t", begin_pos ) ;
				col_str = result_str.substring( begin_pos, end_pos ) ;
				begin_pos = end_pos + 1 ;
				len = col_array[ i + 1 ] - col_str.length() ;
				if ( len > 0 )
					result_str_buf.append( col_str ).append( space_str.substring( 0, len + 2 ) ) ;
				else
					result_str_buf.append( col_str ).append( "  " ) ;
			}
			result_str_buf.append( "\n" ) ;
		}
		// All rows are appended in one call after the header.
		_result.append( result_str_buf.toString() ) ;

	} // end of format_result

	/**********************************************************************************
	 * execute a PL/SQL block or a create statement
	 * @param ConnectInfo - conn_info : connect info
	 * @param String - sql_str : the SQL statement
	 * @param TextArea - _title : the title TextArea area
	 * @param TextArea - _result : the result TextArea area
	 * @param TextArea - _message : display result area
	 *
	 **********************************************************************************/
	static boolean Exec_plsql_query(ConnectInfo conn_info, String sql_str, H2TextArea _title,
																			H2TextArea _result, H2TextArea _message )
	{
		// Any block that mentions dbms_output.put_line goes to DbmsOutput instead, and the method
		// returns false without running anything else here.
		String temp_str = sql_str.toLowerCase() ;
		boolean is_cancel_exec = false ;
		if ( temp_str.indexOf( "dbms_output.put_line" ) >= 0 )
		{
			Exec_dbms_output_query( conn_info, sql_str, _result ) ;
			return is_cancel_exec ;
		}

		ConnectWorker worker =  new ConnectWorker( conn_info, _result ) ;
		try
		{
			long from_time = System.currentTimeMillis() ;
			sql_str = SQLUtil.replace_str_func( sql_str, "\r", "") ;
			Statement stmt = worker.get_statement() ;
			// The block runs through executeQuery and its result is not read; compilation errors
			// are looked up right after a successful run.
			stmt.executeQuery( sql_str ) ;

			//========================================================
			// show compilation errors
			InstallSQLFile.get_compilation_errors( sql_str, _result ) ;

			//========================================================
			// print fetching time
			long to_time = System.currentTimeMillis() ;
			// This timing line is printed whether or not showStatistics is set.
			_result.append( "Exec Time = " + convert_to_min_second( to_time - from_time ) + line1 ) ;

		}
		catch (SQLException ex)
		{
			int error_code = ex.getErrorCode() ;
			if ( error_code == 1003 || error_code == 1009  || error_code == 900 || error_code == 600
					|| error_code == 1002 || error_code == 17021
			)
			{
				// ignore
			}
			else
			{
				// Every error not in the ignore list is reported, and only code 1013 also sets the
				// flag that makes execProcessQuery2 stop the script.
				_message.append( line1 + ex.getMessage() + line1 + "<==Error SQL:" + line1 + sql_str + "==>Error SQL." + line1 )  ;
				if ( error_code == 1013 )
				{
					is_cancel_exec = true ;
				}
			}
		}
		finally
		{
			// The connection is released and the flag returned on every path, including the early
			// DbmsOutput return, which never took a worker.
			worker.Release_connection() ;
			return is_cancel_exec ;
		}


	} /* Exec_plsql_query */

	/**********************************************************************************
	 * insert,update,delete execute
	 * @param ConnectInfo - conn_info : connect info
	 * @param String - sql_str : the SQL statement
	 * @param TextArea - _result : the result TextArea area
	 *
	 **********************************************************************************/
	static void Exec_update_query(ConnectInfo conn_info, String sql_str, H2TextArea _result )
	{
		ConnectWorker worker =  new ConnectWorker( conn_info, _result ) ;
		try
		{
			long from_time = System.currentTimeMillis() ;
			sql_str = SQLUtil.replace_str_func( sql_str, "\r", "") ;
			Statement stmt = worker.get_statement() ;

			// executeUpdate gives the affected-row count directly, so no result set is fetched.
			int row_count = stmt.executeUpdate( sql_str ) ;

			//========================================================
			// print fetching time
			long to_time = System.currentTimeMillis() ;
			// Timing and the row count are printed to the result area only when statistics are on.
			if ( _result.showStatistics )
				_result.append( line1 + "Exec Time = " + convert_to_min_second( to_time - from_time ) +
												 " | Rows Affected = " + row_count + line1 );

		}
		catch (SQLException ex)
		{
			int error_code = ex.getErrorCode() ;
			if ( error_code == 1003 || error_code == 1009  || error_code == 900 || error_code == 600
					|| error_code == 1002 || error_code == 17021
			)
			{
				// ignore
			}
			else
			{
				// Errors go to the result area, because this path has no separate message area.
				_result.append( line1 + ex.getMessage() + line1 +
						"<==Error SQL:" + line1 + sql_str + "==>Error SQL." + line1 )  ;
			}
		}
		finally
		{
			// Releases the connection whether the update succeeded or failed.
			worker.Release_connection() ;
		}

	} /* Exec_update_query */


	/**********************************************************************************
	 * DBMS_OUTPUT_PUT_LINE execute
	 * @param ConnectInfo - conn_info : connect info
	 * @param String - sql_str : the SQL statement
	 * @param TextArea - _result : the result TextArea area
	 *
	 **********************************************************************************/
	static void Exec_dbms_output_query(ConnectInfo conn_info, String sql_str, H2TextArea _result )
	{
		long from_time = System.currentTimeMillis() ;
		sql_str = SQLUtil.replace_str_func( sql_str, "\r", "") ;
		// The timing covers only the construction of DbmsOutput, since no other method is called
		// on it here.
		DbmsOutput dbms_output = new DbmsOutput( conn_info, sql_str, _result ) ;

		//========================================================
		// print fetching time
		long to_time = System.currentTimeMillis() ;
		// The elapsed time is printed to the result area only when statistics are on.
		if ( _result.showStatistics )
			_result.append( "Exec Time = " + convert_to_min_second( to_time - from_time ) + line1 ) ;

	} /* Exec_dbms_output_query */



} // end of class ExecuteFormat
