/*
 * Turns command labels into database administration views and generated scripts.
 * process_db_function tests the label for keyword pairs in a fixed order. The first branch that
 * matches does one of three things: it sends a single query to a table display, opens several
 * queries as tabs, or runs a query whose rows are script text for a shared text area.
 * build_missing_fkey_index fills a SQL template with a session-based temp table name and the user
 * name, saves it as a file, runs that file into a query dialog's text area and then deletes it.
 * Both methods use the shared connection in H2.connInfo and windows held as static fields of H2,
 * and both put their work inside a SwingWorker's construct().
 */
import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds static entry points only. Each method with a body builds an anonymous SwingWorker, puts
 * all of its work in construct(), and calls start().
 */
public final class DBInfo {

	/**
	 * Generates and runs the missing foreign key index script for the connected user. The steps
	 * depend on each other in order: the session id names the temp table, that name and the user
	 * go into the template, the filled text is saved as a file, and the file is installed before
	 * it is deleted.
	 */
	static void build_missing_fkey_index() {

		SwingWorker worker = new SwingWorker() {

			@Override
			public Object construct() {

				try {

					/*
					 * The session id makes the temp table name unique.
					 */
					String cmd_str = "SELECT userenv('sessionid') FROM DUAL";

					// The query result text is appended to the fixed prefix, so a session id of
					// 4711 gives h2db_temp4711. The same name is reused for the template
					// replacement and for the .sql file name, which is why it is computed first.
					String temp_table_name = "h2db_temp" + SQLUtil
							.display_sql_result_tobuffer(H2.connInfo, cmd_str);

					// Builds ../sp/build_missing_fkey_index_template.txt with the platform
					// separator, so the path resolves against the process's working directory.
					String sql_template_file = "..".concat("" + File.separatorChar)
							.concat("sp").concat("" + File.separatorChar)
							.concat("build_missing_fkey_index_template.txt");

					// The whole template is read into one string so that both placeholder
					// replacements below work on the complete text.
					String template_file_str = FileService.load_file_to_str_buf(sql_template_file);

					/*
					 * replace temp table name keyword.
					 */
					template_file_str = SQLUtil.replace_str_func(template_file_str, "h2db_temp123456",
							temp_table_name);
					/*
					 * replace user name keyword .
					 */
					template_file_str = SQLUtil.replace_str_func(template_file_str, "$$USER_NAME$$",
							H2.connInfo.user_name);

					// The filled script is written as <temp table name>.sql in the working
					// directory, since InstallSQLFile below takes a file name rather than text.
					FileService.save_to_file(temp_table_name + ".sql", template_file_str);

					// The dialog is created and shown before installing, so that its sql_cmd_ta is
					// available to receive the script's output.
					JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
					show_dialog.setVisible(true);

					H2TextArea result_ta = show_dialog.sql_cmd_ta;

					// The installer writes into the dialog's text area and executes through the
					// connection's shared Statement.
					Install_Oracle_SQL_File install_sql_obj = new Build_Missing_Fkey_Index(result_ta,
							H2.connInfo.stmt);

					/*
					 * The following flag need to be set before calling
					 * InstallSQLFile(String file) method. It controls whether
					 * the file name is printed.
					 */
					install_sql_obj.print_file_name_flag = false;

					// The file name here must match the one used at the save step; both are built
					// from temp_table_name.
					install_sql_obj.InstallSQLFile(temp_table_name + ".sql");

					// Removal happens only after InstallSQLFile returns. If any earlier step
					// throws, control jumps to a catch block and this line is skipped.
					FileService.delete_the_file(temp_table_name + ".sql");

				} catch (Exception ex) {
					// An Exception is printed and construct() still returns null. Any other
					// Throwable is caught by the next block and dropped without output.
					ex.printStackTrace();
				} catch (Throwable e) {

				}
				return null;
			}
		};
		worker.start();
	}

	static void process_dbcc_function(String cmd_str) {

	}

	/**
	 * Dispatches a command label to one admin action. The branches form a single if/else chain
	 * tested top to bottom with indexOf, so only the first match runs. For example, a label
	 * containing Event, Trace and Info goes to the event trace branch and never reaches Show All
	 * Event Info. A label matching no branch does nothing. cmd_str is read inside the anonymous
	 * worker, so it must stay effectively final.
	 */
	static void process_db_function(String cmd_str) {

		SwingWorker worker = new SwingWorker() {

			@Override
			public Object construct() {

				/*
				 * ----------------------------------------------------------
				 * Tablespace Info
				 */
				if ((cmd_str.indexOf("Tablespace") >= 0) && (cmd_str.indexOf("Info") >= 0)) {

					// Tab names and queries are added in the same order, so name i labels query i.
					// Keep both vectors the same length and order when editing a branch. Table
					// names starting with ##H2DB_ are passed to the display class exactly as
					// written.
					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add(" Tablespace Size ");
					vector_obj_name.add(" Tablespace Name ");
					vector_obj_name.add(" Tablespace File ");
					vector_obj_name.add(" Tablespace Status ");
					vector_obj_name.add(" Tablespace Number ");

					// For each data file, sizes are divided by 1024 twice and truncated to two
					// decimals. A 100 MB file with 25 MB of free extents shows 75 used, 25 free
					// and 25 percent free. The outer join (+) keeps files that have no free
					// extents, and nvl turns their missing bytes into 0.
					vector_sql_str
							.add("select b.file_id \"File #\", " + "b.tablespace_name \"Tablespace Name\", "
									+ "    TRUNC(b.bytes/1024/1024, 2) \"Total Space Size (M)\", "
									+ "   TRUNC(max(nvl(a.bytes, 0))/1024/1024, 2)  "
									+ "  \"Largest Contiguous Space (M)\", "
									+ " TRUNC((b.bytes -sum(nvl(a.bytes, 0)))/1024/1024, 2)  "
									+ "\"Space Used (M)\", " + "   TRUNC(sum(nvl(a.bytes, 0))/1024/1024, 2) "
									+ "   \"Space Free (M)\", "
									+ "    TRUNC(sum(nvl(a.bytes, 0))/(b.bytes)*100, 2) "
									+ " \"Space Free % \" " + "  from ##H2DB_USER_free_space a, dba_data_files b "
									+ "  where a.file_id(+) = b.file_id "
									+ "  group by b.tablespace_name,b.file_id,b.bytes "
									+ "order by b.tablespace_name ");

					vector_sql_str.add("select * from ##H2DB_USER_tablespaces order by tablespace_name ");

					vector_sql_str.add(" select FILE_NAME, FILE_ID, TABLESPACE_NAME, "
							+ " TRUNC(BYTES/1024/1024,2) AS \"BYTES (M)\",BLOCKS, STATUS, "
							+ " RELATIVE_FNO, AUTOEXTENSIBLE, TRUNC(MAXBYTES/1024/1024,2) AS \"MAXBYTES (M)\", "
							+ " MAXBLOCKS, INCREMENT_BY, TRUNC(USER_BYTES/1024/1024,2) AS \"USER_BYTES (M)\", "
							+ " USER_BLOCKS from DBA_DATA_FILES order by tablespace_name  ");

					vector_sql_str.add(" select NAME, FILE#, CREATION_TIME, STATUS, ENABLED, CHECKPOINT_TIME, "
							+ " ONLINE_TIME, TRUNC(BYTES/1024/1024,2) AS \"BYTES (M)\", BLOCKS, "
							+ " CREATE_BYTES/1024/1024 AS \"CREATE_BYTES (M)\", BLOCK_SIZE, "
							+ " LAST_CHANGE#, LAST_TIME, OFFLINE_CHANGE#, ONLINE_CHANGE# "
							+ " from V$DATAFILE order by name ");

					vector_sql_str.add(
							"select TS# as \"Tablespace Number\" , " + "NAME " + " from SYS.V_$TABLESPACE");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);
				}

				/*
				 * ----------------------------------------------------------
				 * Last Statistics
				 */
				else if ((cmd_str.indexOf("Last") >= 0) && (cmd_str.indexOf("Statistics") >= 0)) {

					// Upper-casing lets the login name match the upper-case literals SYS and
					// SYSTEM and the OWNER filter below regardless of how it was typed.
					String user = H2.connInfo.user_name.toUpperCase();

					String sql_cmd_str;

					// Only SYS and SYSTEM see every owner except the listed ones. Any other login
					// sees only its own tables, so user app gives OWNER = 'APP'.
					if ((user.equals("SYS")) || (user.equals("SYSTEM"))) {
						sql_cmd_str = "select OWNER, TABLE_NAME, LAST_ANALYZED, NUM_ROWS, "
								+ "BLOCKS, EMPTY_BLOCKS, AVG_SPACE," + "CHAIN_CNT, AVG_ROW_LEN "
								+ "from ##H2DB_ALL_TABLES where OWNER not in ('SYS','SYSTEM',  "
								+ " 'CTXSYS', 'MDSYS', 'ORDSYS','OUTLN','SCOTT' ) order by OWNER, TABLE_NAME ";
					} else {
						sql_cmd_str = "select OWNER, TABLE_NAME, LAST_ANALYZED, NUM_ROWS, "
								+ "BLOCKS, EMPTY_BLOCKS, AVG_SPACE," + "CHAIN_CNT, AVG_ROW_LEN "
								+ "from ##H2DB_ALL_TABLES where OWNER = '" + user + "' ";
					}

					Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);

				}

				/*
				 * -----------------------------------------
				 * System Statistics
				 */
				else if ((cmd_str.indexOf("System") >= 0) && (cmd_str.indexOf("Statistics") >= 0)) {
					// Four tab names and four queries, again paired by position.
					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  SYSSTAT ");
					vector_obj_name.add("  SGASTAT ");
					vector_obj_name.add("  SESS IO ");
					vector_obj_name.add("  WAITSTAT ");

					vector_sql_str.add("select NAME ," + "CLASS ," + "VALUE from SYS.V_$SYSSTAT order by name ");

					vector_sql_str.add("select POOL," + "NAME, " + "TRUNC(BYTES/1024, 2) AS \"Bytes (K)\" "
							+ "from SYS.V_$SGASTAT order by name ");

					vector_sql_str.add("select SID, BLOCK_GETS, CONSISTENT_GETS, PHYSICAL_READS, BLOCK_CHANGES, "
							+ " CONSISTENT_CHANGES from SYS.V_$SESS_IO ");

					vector_sql_str.add(" select CLASS as \"Wait Class\", COUNT as \"Wait Count\", "
							+ " TIME  as \"Wait Time\" from SYS.V_$WAITSTAT ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}

				/*
				 * ---------------------------------------------------------
				 * System Parameters.
				 */
				else if ((cmd_str.indexOf("System") >= 0) && (cmd_str.indexOf("Parameters") >= 0)) {

					String sql_cmd_str = "select DESCRIPTION,NAME ,VALUE ,ISDEFAULT,ISSES_MODIFIABLE ,ISSYS_MODIFIABLE, "
							+ " ISMODIFIED, ISADJUSTED " + " from SYS.V_$SYSTEM_PARAMETER order by name ";

					Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);

				}
				/*
				 * -----------------------------------------
				 * Kill User
				 */
				else if ((cmd_str.indexOf("Kill") >= 0)) {

					// Kill together with Build writes a script into the shared script window. Kill
					// alone opens an unfiltered V$SESSION list in a Table_Display2 window instead.
					if (cmd_str.indexOf("Build") >= 0) {

						H2.scriptWindow.setVisible(true);
						H2TextArea result_ta = H2.scriptWindow.sql_cmd_ta;

						// Every write to this area in this file is wrapped between the Begin and
						// End calls, with the output produced in between.
						result_ta.selectAndScrollToTopOfViewBegin();

						// Each row is one script line, and the doubled quotes inside the literal
						// produce single quotes. SID 12 and SERIAL# 345 for user APP give ALTER
						// SYSTEM KILL SESSION '12, 345'  ---> Kill User = APP, then CR LF, a slash
						// and CR LF. The audsid filter leaves the tool's own session out of the
						// list.
						String sql_cmd_str = "select 'ALTER SYSTEM KILL SESSION ''' ||  SID || ', ' || SERIAL# || ''' '"
								+ " || ' ---> Kill User = ' || USERNAME || chr(13) || chr(10) || '/'"
								+ " || chr(13) || chr(10)   AS kill_Session"
								+ " from V$SESSION where USERNAME is not null"
								+ " and audsid != userenv('sessionid') ";

						SQLUtil.display_sql_result(sql_cmd_str, result_ta);

						result_ta.selectAndScrollToTopOfViewEnd();

					} else {

						String sql_cmd_str = "SELECT SID, SERIAL#, SCHEMANAME, USERNAME, PROGRAM, "
								+ "MACHINE, LOCKWAIT,  STATUS, ROW_WAIT_OBJ#,"
								+ " ROW_WAIT_FILE#, ROW_WAIT_BLOCK#,  ROW_WAIT_ROW#, " + "LOGON_TIME from V$SESSION "
								+ "              ";

						Table_Display2 Obj = new Table_Display2("V$SESSION", sql_cmd_str, H2.connInfo);

					}
				}

				/*
				 * ----------------------------------------------------------------
				 * Set Event XXX Trace on Sessions.
				 */
				else if ((cmd_str.indexOf(" Event ") > 0) && (cmd_str.indexOf(" Trace ") > 0)) {

					// cmd_str is the dialog title. Cancel returns null and an empty field returns
					// an empty string; both skip the branch without a message.
					String find_str = JOptionPane.showInputDialog(H2.objectBrowser,
							"Enter 0 if you want to build turn trace off command. \n"
									+ "Event trace levels are 1, 4, 8, and 12.\nEnter the event trace level:",
							cmd_str, JOptionPane.QUESTION_MESSAGE);

					/*
					 * Proceed only if a value was entered.
					 */
					if ((find_str != null) && (find_str.length() != 0)) {

						// Non-numeric input throws NumberFormatException, which shows a message and
						// ends construct().
						int event_no;
						try {
							event_no = Integer.parseInt(find_str);
						} catch (NumberFormatException ex) {
							JDialogInfo dialog = new JDialogInfo(cmd_str,
									"The value must be one of the following: 0, 1, 4, 8, 12.");
							return null;
						}

						// Only 0, 1, 4, 8 and 12 pass this check. A number such as 5 parses but
						// gets the same message as non-numeric input and ends construct().
						if ((event_no == 0) || (event_no == 1) || (event_no == 4) || (event_no == 8)
								|| (event_no == 12)) {
						} else {
							JDialogInfo dialog = new JDialogInfo(cmd_str,
									"The value must be one of the following: 0, 1, 4, 8, 12.");

							return null;
						}

						H2.scriptWindow.setVisible(true);
						H2TextArea result_ta = H2.scriptWindow.sql_cmd_ta;

						result_ta.selectAndScrollToTopOfViewBegin();

						String sql_cmd_str;

						// Level 0 emits only a set_ev call with level 0 for each session. Any
						// other level also emits two param_in_session lines, but they start with
						// ---- and so stand as SQL comment lines in the generated block. Only
						// set_ev carries the entered level: SID 12, SERIAL# 345 and level 8 give
						// set_ev(12  , 345   , 10046, 8, ''), with RPAD padding the ids to 4 and 6
						// characters. The '%\%' pattern drops sessions whose MACHINE contains a
						// backslash.
						if (event_no == 0) {

							sql_cmd_str = "select 'BEGIN' || chr(13) || chr(10) || "
									+ "       '    SYS.DBMS_SYSTEM.set_ev(' ||  RPAD(SID,4,' ') || ', ' || RPAD(SERIAL#, 6, ' ') || "
									+ "', 10046, 0, ''''); --->User=' || USERNAME || ':' " + "|| 'Host=' || MACHINE || "
									+ "':Apps=' || PROGRAM || chr(13) || chr(10) ||" + " 'END;'  || chr(13) || chr(10) "
									+ "|| '/' || chr(13) || chr(10)  " + "as \"Set Sesstion Trace\"  "
									+ "from V$SESSION where USERNAME is not null and  MACHINE is not null "
									+ "and machine not like '%\\%' and  audsid != userenv('sessionid') order by MACHINE";
						} else {
							sql_cmd_str = "select 'BEGIN' || chr(13) || chr(10) || " + "      "
									+ " '    ----SYS.DBMS_SYSTEM.set_bool_param_in_session(' ||  RPAD(SID,4,' ') || ', ' || RPAD(SERIAL#, 6, ' ') || "
									+ "', 10046, ''timed_statistics''  , TRUE      ); ' || chr(13) || chr(10) ||  "
									+ "      '    ----SYS.DBMS_SYSTEM.set_int_param_in_session (' ||  RPAD(SID,4,' ') || ', ' || RPAD(SERIAL#, 6, ' ') || "
									+ "', 10046, ''max_dump_file_size'', 2147483647); ' || chr(13) || chr(10) ||  "
									+ "      '    SYS.DBMS_SYSTEM.set_ev(' ||  RPAD(SID,4,' ') || ', ' || RPAD(SERIAL#, 6, ' ') || "
									+ "', 10046, " + event_no + ", ''''); --->User=' || " + "USERNAME || ':' "
									+ "|| 'Host=' || MACHINE || ':Apps=' || PROGRAM || chr(13) || chr(10) || "
									+ "'END;'  || chr(13) || chr(10) || '/' || chr(13) || chr(10)  "
									+ "as \"Set Sesstion Trace\"  " + "from V$SESSION where USERNAME is not null and "
									+ " MACHINE is not null and machine not like '%\\%' and "
									+ " audsid != userenv('sessionid') order by MACHINE";
						}

						SQLUtil.display_sql_result(sql_cmd_str, result_ta);

						result_ta.selectAndScrollToTopOfViewEnd();

					}
				}

				/*
				 * ----------------------------------------------------------------
				 * Set Sesstion Trace on Sessions by sessions.
				 */
				else if ((cmd_str.indexOf(" Session ") >= 0) && (cmd_str.indexOf(" Trace ") > 0)) {

					String find_str = JOptionPane.showInputDialog(H2.objectBrowser,
							"Enter 0 if you want to build turn trace off command. \n"
									+ "Enter 1 if you want to build turn trace on command\nEnter the number:",
							cmd_str, JOptionPane.QUESTION_MESSAGE);

					/*
					 * Proceed only if a value was entered.
					 */
					if ((find_str != null) && (find_str.length() != 0)) {

						// Any integer is accepted here. 0 builds trace-off commands, and every
						// other value, such as 1 or 7, builds trace-on commands. Non-numeric text
						// shows a message and ends construct().
						int trace_no;
						try {
							trace_no = Integer.parseInt(find_str);
						} catch (NumberFormatException ex) {
							JDialogInfo dialog = new JDialogInfo(cmd_str, "The value must be a number.");
							return null;
						}

						H2.scriptWindow.setVisible(true);
						H2TextArea result_ta = H2.scriptWindow.sql_cmd_ta;

						result_ta.selectAndScrollToTopOfViewBegin();

						boolean on_flag = true;

						if (trace_no == 0) {
							on_flag = false;
						}

						String sql_cmd_str;

						// The two queries differ only in the TRUE or FALSE passed to
						// set_sql_trace_in_session. Each row becomes a BEGIN ... END; block
						// followed by a slash line, with the same session filters as the event
						// branch.
						if (on_flag == true) {
							sql_cmd_str = "select 'BEGIN' || chr(13) || chr(10) || "
									+ "       '    DBMS_SYSTEM.set_sql_trace_in_session(' ||  RPAD(SID,4,' ') || ', ' || RPAD(SERIAL#, 6, ' ') || "
									+ "', TRUE); --->User=' || USERNAME || ':' " + "|| 'Host=' || MACHINE || "
									+ "':Apps=' || PROGRAM || chr(13) || chr(10) ||" + " 'END;'  || chr(13) || chr(10) "
									+ "|| '/' || chr(13) || chr(10)  " + "as \"Set Sesstion Trace\"  "
									+ "from V$SESSION where USERNAME is not null and  MACHINE is not null "
									+ "and machine not like '%\\%' and  audsid != userenv('sessionid') order by MACHINE";
						} else {
							sql_cmd_str = "select 'BEGIN' || chr(13) || chr(10) || "
									+ "       '    DBMS_SYSTEM.set_sql_trace_in_session(' ||  RPAD(SID,4,' ') || ', ' || RPAD(SERIAL#, 6, ' ') || "
									+ "', FALSE); --->User=' || USERNAME || ':' " + "|| 'Host=' || MACHINE || "
									+ "':Apps=' || PROGRAM || chr(13) || chr(10) ||" + " 'END;'  || chr(13) || chr(10) "
									+ "|| '/' || chr(13) || chr(10)  " + "as \"Set Sesstion Trace\"  "
									+ "from V$SESSION where USERNAME is not null and  MACHINE is not null "
									+ "and machine not like '%\\%' and  audsid != userenv('sessionid') order by MACHINE";
						}

						SQLUtil.display_sql_result(sql_cmd_str, result_ta);

						result_ta.selectAndScrollToTopOfViewEnd();

					}
				}

				/*
				 * -----------------------------------------
				 * Show All Event Info
				 */
				else if ((cmd_str.indexOf(" Info") > 0) && (cmd_str.indexOf(" Event ") > 0)) {
					// Three unfiltered views, one tab each.
					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  SESSION EVENT ");
					vector_obj_name.add("  SESSION WAIT ");
					vector_obj_name.add("  SYSTEM EVENT ");

					vector_sql_str.add("select * from V$SESSION_EVENT ");

					vector_sql_str.add("select * from V$SESSION_WAIT ");

					vector_sql_str.add("select * from V$SYSTEM_EVENT ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}

				/*
				 * ----------------------------------------------------------
				 * Show Latch
				 */
				else if ((cmd_str.indexOf("Show ") >= 0) && (cmd_str.indexOf(" Latch ") > 0)) {

					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add(" LATCH FREE ");
					vector_obj_name.add(" ALL LATCH ");

					// Lists sessions currently waiting on the latch free event (wait_time = 0),
					// together with the SQL text they run, matched to V$SQL through
					// sql_hash_value.
					vector_sql_str
							.add(" select b.sid, c.p1, c.p2, c.p3, a.sql_text " + "from V$SQL a, V$SESSION b, "
									+ "V$SESSION_WAIT c  " + "where c.sid = b.sid and "
									+ "b.sql_hash_value = a.hash_value and " + "c.event = 'latch free'  "
									+ "and c.wait_time = 0 ");

					vector_sql_str.add(" select * from V$LATCH ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}

				/*
				 * -----------------------------------------
				 * Show Cursor
				 */
				else if ((cmd_str.indexOf("Show ") >= 0) && (cmd_str.indexOf(" Cursor ") > 0)) {
					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  OPEN CURSOR ");
					vector_obj_name.add("  SQL CURSOR ");

					vector_sql_str.add(" SELECT SID, USER_NAME, ADDRESS, SQL_TEXT "
							+ "from SYS.V_$OPEN_CURSOR WHERE USER_NAME is not null ORDER BY SID ");

					vector_sql_str.add(" SELECT CURNO, FLAG, STATUS, PARENT_HANDLE, PARENT_LOCK, CHILD_LOCK, "
							+ " CHILD_PIN, PERS_HEAP_MEM, WORK_HEAP_MEM, BIND_VARS, DEFINE_VARS, BIND_MEM_LOC "
							+ " FROM SYS.V_$SQL_CURSOR ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}

				/*
				 * -----------------------------------------
				 * Show Users
				 */
				else if ((cmd_str.indexOf(" Users") > 0) && (cmd_str.indexOf("Show ") >= 0)) {

					// Unlike the tab branches, this display is made visible explicitly with
					// setVisible(true).
					String sql_cmd_str = "SELECT USERNAME, USER_ID ," + "CREATED from SYS.ALL_USERS ORDER BY USERNAME";

					Table_Display3 Obj = new Table_Display3(cmd_str, sql_cmd_str, H2.connInfo);
					Obj.setVisible(true);

				}
				/*
				 * -----------------------------------------
				 * Show Session Info
				 */
				else if ((cmd_str.indexOf(" Session ") > 0) && (cmd_str.indexOf(" Info") > 0)
						&& (cmd_str.indexOf("Show ") >= 0)) {

					// The tab order is all sessions, then sessions that have a user name, then a
					// shorter column set over all sessions.
					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  ALL SESSIONS 1 ");
					vector_obj_name.add("  USER SESSIONS ");
					vector_obj_name.add("  ALL SESSIONS 2 ");

					vector_sql_str.add("SELECT SID, SERIAL#, SCHEMANAME, program, LOCKWAIT, "
							+ "      STATUS, ROW_WAIT_OBJ#, ROW_WAIT_FILE#, "
							+ "ROW_WAIT_BLOCK#,  ROW_WAIT_ROW#, LOGON_TIME from V$SESSION "
							+ "              ");

					vector_sql_str
							.add("select SID,USERNAME,OSUSER,MACHINE," + "TERMINAL,PROGRAM from V$SESSION "
									+ "where USERNAME is not null           ");

					vector_sql_str.add("select SID, SCHEMANAME, MACHINE, PROGRAM from V$SESSION  ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}
				/*
				 * -----------------------------------------
				 * Show Memory
				 */
				else if ((cmd_str.indexOf("Memory ") > 0) && (cmd_str.indexOf("Show ") >= 0)) {

					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  POOL MEMORY ");
					vector_obj_name.add("  USER MEMORY ");

					// Four SELECTs joined by UNION give one row per pool. Percent free is bytes /
					// configured * 100, except for the large pool row built from session heap,
					// where free is configured minus heap. With 64 MB configured and 16 MB of
					// session heap, that row shows 48 MB free and 75 percent. The third SELECT
					// reports the large pool's free memory only when no session heap row exists.
					vector_sql_str
							.add("select  a.POOL, " + "round(b.value/1024/1024) as \"Value Configured (MB)\" , "
									+ "round(a.bytes/1024/1024) as \"Free Memory (MB)\" ,  "
									+ "trunc((a.bytes/b.value)*100, 2) as \"Percent Free\"  " + "from v$sgastat a, "
									+ "v$parameter b " + "where a.name = 'free memory'  and"
									+ "\tb.name = 'shared_pool_size' " + "and a.POOL = 'shared pool'  " + "union "
									+ "select  a.POOL, " + "round(b.value/1024/1024) as \"Value Configured (MB)\" , "
									+ "round((b.value - a.bytes)/1024/1024) as \"Free Memory (MB)\" ,  "
									+ "trunc(100 - (a.bytes/b.value)*100, 2) as \"Percent Free\"  " + "from v$sgastat a, "
									+ "v$parameter b " + "where a.name = 'session heap'  and"
									+ "\tb.name = 'large_pool_size' " + "and a.POOL = 'large pool'  " + "union "
									+ "select  a.POOL, " + "round(b.value/1024/1024) as \"Value Configured (MB)\" , "
									+ "round(a.bytes/1024/1024) as \"Free Memory (MB)\" ,  "
									+ "trunc((a.bytes/b.value)*100, 2) as \"Percent Free\"  " + "from v$sgastat a, "
									+ "v$parameter b " + "where a.name = 'free memory' and " + " "
									+ "b.name = 'large_pool_size' " + "and a.POOL = 'large pool' "
									+ "and not exists (select 1 from v$sgastat where name = 'session heap') "
									+ "union " + "select  a.POOL, "
									+ "round(b.value/1024/1024) as \"Value Configured (MB)\" , "
									+ "round(a.bytes/1024/1024) as \"Free Memory (MB)\" ,  "
									+ "trunc((a.bytes/b.value)*100, 2) as \"Percent Free\"  " + "from v$sgastat a, "
									+ "v$parameter b " + "where a.name = 'free memory'  and"
									+ "\tb.name = 'java_pool_size' " + "and a.POOL = 'java pool'  " + "   ");

					// Gives per-session statistics whose names match session%memory, in KB
					// truncated to two decimals.
					vector_sql_str.add("select  a.sid, " + "a.username, " + "c.name, "
							+ "trunc(b.value/1024, 2) as \"VALUE (KB)\" " + "from " + "\tv$session a, "
							+ "v$sesstat b, " + "v$statname c " + "where" + "\ta.sid = b.sid AND "
							+ "b.statistic# = c.statistic#  AND " + "c.name " + "\tlike 'session%memory' ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}
				/*
				 * -----------------------------------------
				 * Show Table-Index Info
				 */
				else if ((cmd_str.indexOf("Table-Index") > 0) && (cmd_str.indexOf("Show ") >= 0)) {

					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  TABLE INFO ");
					vector_obj_name.add("  INDEX INFO ");

					vector_sql_str.add(
							"select OWNER, TABLE_NAME, TABLESPACE_NAME ,PCT_FREE ,PCT_USED ,INI_TRANS, MAX_TRANS, "
									+ "INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE, "
									+ "FREELISTS, FREELIST_GROUPS, LOGGING, CACHE  from ##H2DB_ALL_TABLES where "
									+ "owner = '" + H2.connInfo.user_name.toUpperCase()
									+ "' order by owner, TABLE_NAME ");

					vector_sql_str.add("select * from ##H2DB_ALL_INDEXES where owner = '"
							+ H2.connInfo.user_name.toUpperCase() + "' order by owner, TABLE_NAME ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}

				/*
				 * -----------------------------------------
				 * Table Info
				 */
				else if ((cmd_str.indexOf("Table Info") > 0) && (cmd_str.indexOf("Show ") >= 0)) {

					// Fills the static Object_Browser lists that the checks and loops below read,
					// so it has to run first.
					Object_Browser.setup_object_name_list();

					// A null or empty owner list is treated as no selection and only shows a
					// message.
					if (null == Object_Browser.m_owner_list || 0 == Object_Browser.m_owner_list.length) {

						JDialogInfo dialog = new JDialogInfo(cmd_str, "You need to select table names.");

					} else {

						Vector vector_sql_str = new Vector();
						Vector vector_obj_name = new Vector();

						String sql_cmd_str = "select OWNER, TABLE_NAME, TABLESPACE_NAME ,PCT_FREE ,PCT_USED ,INI_TRANS, "
								+ "MAX_TRANS, INITIAL_EXTENT, NEXT_EXTENT, MIN_EXTENTS, MAX_EXTENTS, PCT_INCREASE, "
								+ "FREELISTS, FREELIST_GROUPS, LOGGING, CACHE  from ##H2DB_ALL_TABLES where owner = '"
								+ H2.connInfo.user_name.toUpperCase() + "'  and TABLE_NAME in ";

						// Indicate whether there are tables in the list.
						boolean found = false;

						// m_obj_type_list is read at the same index as m_obj_name_list, so the two
						// arrays are used as parallel lists. Only TABLE entries count: the first
						// one opens the list with (' and each later one adds a comma. Names A, B,
						// C typed TABLE, VIEW, TABLE give TABLE_NAME in ('A','C').
						for (int i = 0; i < Object_Browser.m_obj_name_list.length; ++i) {

							if (Object_Browser.m_obj_type_list[i].equals("TABLE")) {
								if (found == false) {
									sql_cmd_str += "('" + Object_Browser.m_obj_name_list[i] + "'";
									found = true;
								} else {
									sql_cmd_str += ",'" + Object_Browser.m_obj_name_list[i] + "'";
								}
							}
						}

						// The list is closed and the tab added only when a table was found;
						// otherwise the string would still end in a bare IN.
						if (found) {
							sql_cmd_str += ") ORDER BY " + " TABLE_NAME ";
							vector_sql_str.add(sql_cmd_str);
							vector_obj_name.add(" TABLE INFO ");
						}

						// found is reset so that the index query builds its own list from the same
						// selection.
						found = false;

						sql_cmd_str = "select * from ##H2DB_ALL_INDEXES where owner = '"
								+ H2.connInfo.user_name.toUpperCase() + "' and TABLE_NAME IN ";

						for (int i = 0; i < Object_Browser.m_obj_name_list.length; ++i) {
							if (Object_Browser.m_obj_type_list[i].equals("TABLE")) {
								if (found == false) {
									sql_cmd_str += "('" + Object_Browser.m_obj_name_list[i] + "'";
									found = true;
								} else {
									sql_cmd_str += ",'" + Object_Browser.m_obj_name_list[i] + "'";
								}
							}
						}

						if (found) {
							sql_cmd_str += ") ORDER BY " + " TABLE_NAME ";
							vector_sql_str.add(sql_cmd_str);
							vector_obj_name.add(" INDEX INFO ");
						}

						// If no selected entry was a TABLE, neither query exists and no window
						// opens.
						if (vector_sql_str.size() > 0) {

							Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

						}
					}

				}
				/*
				 * -----------------------------------------
				 * Buffer Hit Ratio
				 */
				else if ((cmd_str.indexOf(" Buffer ") > 0) && (cmd_str.indexOf("Show ") >= 0)) {

					Vector vector_sql_str = new Vector();
					Vector vector_obj_name = new Vector();

					vector_obj_name.add("  SYSSTAT ");

					// The hit ratio is (consistent gets + db block gets - physical reads) /
					// (consistent gets + db block gets) * 100, rounded to two places. For example,
					// 900 + 100 - 50 over 1000 gives 95. DECODE picks each statistic's value out
					// of the one-row-per-name view, and SUM collapses them into a single row.
					vector_sql_str.add(
							"select SUM(DECODE(NAME, 'consistent gets', Value, 0))  AS \"Consistent Gets\", "
									+ "SUM(DECODE(Name, 'db block gets'  , VALUE, 0))  AS \"DB Block Gets \" , "
									+ "SUM(DECODE(Name, 'physical reads' , Value, 0))  AS \"Physical Reads\" , "
									+ "ROUND( ( (SUM(DECODE(Name,'consistent gets', Value, 0))   "
									+ "+            SUM(DECODE(Name,'db block gets'  , Value, 0))   -"
									+ "            SUM(DECODE(Name,'physical reads' , Value, 0))) "
									+ " /           (SUM(DECODE(Name,'consistent gets', Value, 0))   "
									+ "+            SUM(DECODE(Name,'db block gets'  , Value, 0))))  "
									+ "           *100, 2 )  AS \"DB Buffer Hit Ratio\" "
									+ "             from  V$SYSSTAT    ");

					// In this branch each tab name is added just before its query, which keeps the
					// two vectors aligned one pair at a time.
					vector_obj_name.add("  ROWCACHE ");

					// The dictionary hit ratio is (1 - getmisses / gets) * 100, so 20 misses in
					// 1000 gets gives 98.
					vector_sql_str.add("select trunc( (1-(sum(getmisses)/sum(gets))) * 100, 2 )        "
							+ " AS \"Dictionary Cache Hit Ratio\" from v$rowcache ");

					vector_obj_name.add("  LIBRARYCACHE ");

					// Library Hit Ratio uses pinhits / pins, while Library Hit Ratio2 uses pins /
					// (pins + reloads). With 1000 pins, 990 hits and 10 reloads, both truncate to
					// 99.
					vector_sql_str
							.add("select sum(Pins)    as \"Executions\",        " + " sum(pinhits) as \""
									+ "Library Cache Hits\" ,         "
									+ " trunc( ((sum(pinhits)/sum(pins))*100), 2) as \"Library Hit Ratio\","
									+ "         sum(reloads) as \"Library Cache Misses\", "
									+ " trunc( ( ( sum(pins) / ( sum(pins) + sum(reloads) )) * 100 ), 2) "
									+ "    as \"Library Hit Ratio2\" "
									+ " from v$librarycache ");

					vector_obj_name.add("  REDO LOG SPACE ");

					vector_sql_str.add("Select name, value from v$sysstat "
							+ "where NAME = 'redo buffer allocation retries'   " + "OR NAME = 'redo log space requests' ");

					Table_Display_Tab Obj = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);

				}

				/*
				 * -------------------------------------------------------------------------
				 * Outdated Statistics
				 */
				else if ((cmd_str.indexOf(" Outdated ") > 0)) {

					// Uses the shared info window rather than the script window, making it visible
					// before anything is written to its text area.
					H2.infoWindow.setVisible(true);
					H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

					result_ta.selectAndScrollToTopOfViewBegin();

					result_ta.append(FileManager.newLine);

					// Builds one ANALYZE ... COMPUTE STATISTICS command for each non-temporary
					// table that was never analyzed or was last analyzed before today; both sides
					// are truncated to the day. Owners in the listed set are skipped. Each row
					// ends with CR LF, a slash and CR LF, so the output reads as a script.
					String sql_cmd_str = "select 'ANALYZE TABLE ' || owner || '.' || TABLE_NAME  "
							+ "|| ' COMPUTE STATISTICS ' ||  'FOR TABLE FOR ALL INDEXES "
							+ "FOR ALL INDEXED COLUMNS '  || chr(13) || chr(10) || '/' || "
							+ "chr(13) || chr(10) AS \"Update Command\" from ##H2DB_ALL_TABLES where  "
							+ "( LAST_ANALYZED IS NULL OR TRUNC(LAST_ANALYZED) <  "
							+ "TRUNC(sysdate) ) AND   " + "TEMPORARY = 'N'    AND   " + "owner not in ( "
							+ "'SYS','SYSTEM', 'CTXSYS', 'MDSYS', 'ORDSYS','OUTLN','SCOTT' ) "
							+ "order by owner, table_name ";

					SQLUtil.display_sql_result(sql_cmd_str, result_ta);

					result_ta.append(FileManager.newLine);

					// The same filter runs again to list owner, table and LAST_ANALYZED below the
					// commands. Keep both WHERE clauses identical so the list matches the script.
					sql_cmd_str = "select OWNER, TABLE_NAME, LAST_ANALYZED from   ##H2DB_ALL_TABLES   where  "
							+ "( LAST_ANALYZED IS NULL OR TRUNC(LAST_ANALYZED) <  "
							+ "TRUNC(sysdate) ) AND " + "TEMPORARY = 'N' AND   "
							+ "owner not in ( " + "'SYS','SYSTEM', 'CTXSYS', 'MDSYS', 'ORDSYS','OUTLN','SCOTT' ) "
							+ "order by owner, table_name ";

					// The same text area is passed for all three output arguments, so everything
					// lands below the generated commands.
					ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta);

					result_ta.selectAndScrollToTopOfViewEnd();

				}
				/*
				 * ------------------------------------------
				 * Objects by Date
				 */
				else if ((cmd_str.indexOf("Object ") >= 0) && (cmd_str.indexOf(" Date") >= 0)) {

					String user = H2.connInfo.user_name.toUpperCase();

					// type_str comes from the object browser. Any value containing Table selects
					// tables and indexes together; anything else is upper-cased and matched
					// exactly, so View gives object_type = 'VIEW'.
					String type_str = H2.objectBrowser.get_object_type();

					String sql_cmd_str;

					if (type_str.indexOf("Table") >= 0) {

						sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME, CREATED, STATUS "
								+ " from ##H2DB_ALL_OBJECTS where owner = '" + user
								+ "' and object_type in ('TABLE','INDEX') " + "order by object_type DESC, object_name ";

					} else {

						sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME , CREATED, STATUS "
								+ " from ##H2DB_ALL_OBJECTS where owner = '" + user + "' and object_type = '"
								+ type_str.toUpperCase() + "' order by OBJECT_NAME ";
					}

					Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);

				}

				/*
				 * -----------------------------------------
				 * Create Tablespace
				 */
				else if (cmd_str.indexOf("Create ") >= 0) {
					// The outer test only needs Create, and the body runs only when Tablespace is
					// also present. Other Create labels end here with no action.
					if (cmd_str.indexOf(" Tablespace") >= 0) {
						String index_tablespace_name = null;
						String table_tablespace_name = null;
						String db_dir_path = null;
						int returnVal;

						JRestoreDBDialog restore_db_dialog = new JRestoreDBDialog(
								"Select the directory to contain the tablespace files");

						returnVal = restore_db_dialog.returnVal;

						// Only OK reads the fields. Any other return value disposes the dialog and
						// ends construct() with null before the template is touched.
						if (returnVal == JOptionPane.OK_OPTION) {

							// Names are trimmed, so a field left blank is substituted below as an
							// empty string.
							table_tablespace_name = restore_db_dialog.tableTablespaceNameTextField.getText().trim();

							index_tablespace_name = restore_db_dialog.indexTablespaceNameTextField.getText().trim();

							db_dir_path = restore_db_dialog.getDir();

							restore_db_dialog.dispose();
						} else {
							restore_db_dialog.dispose();
							return null;
						}

						// The template file name is appended directly to
						// ConnectWorker.system_func_dir, with no separator added between them.
						String sql_temp = FileService
								.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_tablespace_template.sql");

						sql_temp = SQLUtil.replace_str_func(sql_temp, "$TablespaceForTable$", table_tablespace_name);

						sql_temp = SQLUtil.replace_str_func(sql_temp, "$TablespaceForIndex$", index_tablespace_name);

						sql_temp = SQLUtil.replace_str_func(sql_temp, "$DATADir$", db_dir_path);

						// The filled script is not executed here. It is only placed in the script
						// window, which is then brought to the front.
						H2.scriptWindow.setVisible(true);
						H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
						H2.scriptWindow.sql_cmd_ta.append(sql_temp);
						H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
						H2.scriptWindow.toFront();
					}
				}
				// Every path through construct() returns null, so the worker produces no result
				// value.
				return null;
			}

		};

		// The worker is started only after construct() has been defined in full;
		// process_db_function itself returns nothing.
		worker.start();

	}

}
