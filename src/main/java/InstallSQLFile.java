/*
 * Installs Oracle-style SQL script files into the database behind H2.connInfo and reports
 * compilation errors read from USER_ERRORS into a text area. A single file, the .sql files of one
 * directory, or those of a whole directory tree are sorted by name and handed one at a time to an
 * Install_Oracle_SQL_File bound to a Statement and an output area. The worker-based installers
 * open their own connection through ConnectWorker and show a wait cursor. In a finally block they
 * print a summary and release the connection, and the directory variants also recompile invalid
 * objects there. The error reporters pick which USER_ERRORS rows to print in one of three ways: by
 * the object named in a CREATE statement, by skipping objects recorded earlier in a map, or by
 * skipping the first N rows. check_go_str sorts single script lines into comment, slash terminator
 * or other.
 */
import java.awt.Cursor;
import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InstallSQLFile {

/**
*  line separator used in the result text
*/
static String line1 = "\n";

/**
*  create a hashmap to store the compilation error
*/
static void get_compilation_error_map(HashMap error_map)
{
	ResultSet rs = null;
	String sql_str = " select NAME, TYPE from USER_ERRORS ";
	try
	{
		rs = H2.connInfo.stmt.executeQuery(sql_str);
		while (rs.next())
			error_map.put(rs.getString(1)+rs.getString(2), rs.getString(1)+rs.getString(2));
	}
	catch (SQLException ex) {
		ex.printStackTrace();
	}
}

/**
*  show any compilation errors for the create object
*/
static void get_compilation_errors(String query_str, TextArea result_ta)
{
	ResultSet rs = null;
	// The text is upper-cased so the capital-letter pattern matches any case, and the extracted
	// name and type are compared in capitals.
	query_str = query_str.toUpperCase();
	// Only the first match is used. For example, "create or replace package body my_pkg as" gives
	// group 2 PACKAGE, group 3 BODY and group 4 MY_PKG, so the query asks for name MY_PKG and type
	// PACKAGE BODY. Text without a CREATE of one of these five kinds appends nothing.
	String pattern_str ="\\s*CREATE\\s*(OR\\s*REPLACE)?\\s*(FUNCTION|PROCEDURE|PACKAGE|VIEW|TRIGGER)\\s*(BODY)?\\s*([_A-Z]\\w*\\b)\\s*";
	Pattern pattern = Pattern.compile(pattern_str);
	Matcher matcher = pattern.matcher(query_str);
	boolean matchFound = matcher.find();
	if (matchFound) {
		String object_type = matcher.group(2);
		String object_name = matcher.group(4);
      	String body_str = matcher.group(3);
	   	// BODY is folded into the type only for packages; for the other kinds group 3 is ignored.
	   	if (body_str != null && body_str.equals("BODY") && object_type.equals("PACKAGE"))
			object_type = "PACKAGE BODY";
		String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS where name = '" + 
							object_name + "' and type = '" + object_type + "' ";
		try
		{
			rs = H2.connInfo.stmt.executeQuery(sql_str);
			// Each error row becomes a header line with name, type, sequence, line and position,
			// followed by the message between ===> and <=== markers. If there are no rows, nothing
			// is appended.
			while (rs.next())
				result_ta.append("     Object name = " + rs.getString(1)
									+  " Object type = " + rs.getString(2)
									+ " Sequence = " + rs.getInt(3)
									+ " Line = " + rs.getInt(4)
									+ " Position = " + rs.getInt(5) + line1
									+ "===> Error messages = " 
									+ rs.getString(6) + line1 + "<===" + line1);
		}
		catch (SQLException ex) {
			// Query failures are written into the same area instead of being thrown.
			result_ta.append(ex.getMessage());
		}
	}
}

/**
 * Same steps as the TextArea version above, writing into an H2TextArea.
 */
static void get_compilation_errors(String query_str, H2TextArea result_ta)
{
	ResultSet rs = null;
	query_str = query_str.toUpperCase();
	String pattern_str ="\\s*CREATE\\s*(OR\\s*REPLACE)?\\s*(FUNCTION|PROCEDURE|PACKAGE|VIEW|TRIGGER)\\s*(BODY)?\\s*([_A-Z]\\w*\\b)\\s*";
	Pattern pattern = Pattern.compile(pattern_str);
	Matcher matcher = pattern.matcher(query_str);
	boolean matchFound = matcher.find();
	if (matchFound) {
		String object_type = matcher.group(2);
		String object_name = matcher.group(4);
      	String body_str = matcher.group(3);
	   	if (body_str != null && body_str.equals("BODY") && object_type.equals("PACKAGE"))
			object_type = "PACKAGE BODY";
		String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS where name = '" + 
							object_name + "' and type = '" + object_type + "' ";
		try
		{
			rs = H2.connInfo.stmt.executeQuery(sql_str);
			while (rs.next())
				result_ta.append("     Object name = " + rs.getString(1)
									+  " Object type = " + rs.getString(2)
									+ " Sequence = " + rs.getInt(3)
									+ " Line = " + rs.getInt(4)
									+ " Position = " + rs.getInt(5) + line1
									+ "===> Error messages = " 
									+ rs.getString(6) + line1 + "<===" + line1);
		}
		catch (SQLException ex) {
			result_ta.append(ex.getMessage());
		}
	}
}

/**
 * Lists every USER_ERRORS row whose NAME+TYPE key is absent from error_map. It uses the same key
 * shape as get_compilation_error_map, so all rows for one listed object are skipped together. An
 * empty map lists every error.
 */
static void get_compilation_errors(HashMap error_map, H2TextArea result_ta)
{
	ResultSet rs = null;
	String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS ";
	String key_str;
	try
	{
		rs = H2.connInfo.stmt.executeQuery(sql_str);
		while (rs.next())
		{
			key_str = rs.getString(1) + rs.getString(2);
			if (error_map.containsKey(key_str))
				continue;
			result_ta.append("     Object name = " + rs.getString(1)
									+  " Object type = " + rs.getString(2)
									+ " Sequence = " + rs.getInt(3)
									+ " Line = " + rs.getInt(4)
									+ " Position = " + rs.getInt(5) + line1
									+ "===> Error messages = "
									+ rs.getString(6) + line1 + "<===" + line1);
		}
	}
	catch (SQLException ex) {
		result_ta.append(ex.getMessage());
	}
}

/**
 * TextArea counterpart of the method above, with the same filtering and output.
 */
static void get_compilation_errors(HashMap error_map, TextArea result_ta)
{
	ResultSet rs = null;
	String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS ";
	String key_str;
	try
	{
		rs = H2.connInfo.stmt.executeQuery(sql_str);
		while (rs.next())
		{
			key_str = rs.getString(1) + rs.getString(2);
			if (error_map.containsKey(key_str))
				continue;
			result_ta.append("     Object name = " + rs.getString(1)
									+  " Object type = " + rs.getString(2)
									+ " Sequence = " + rs.getInt(3)
									+ " Line = " + rs.getInt(4)
									+ " Position = " + rs.getInt(5) + line1
									+ "===> Error messages = "
									+ rs.getString(6) + line1 + "<===" + line1);
		}
	}
	catch (SQLException ex) {
		result_ta.append(ex.getMessage());
	}
}

/**
 * RowNum is assigned in the inner query before the outer filter, so rn counts positions over the
 * whole view. With last_row_count 3, rows 4 onward are printed; with 0, every row is printed.
 */
static void get_compilation_errors(int last_row_count, H2TextArea result_ta)
/**
*  show the compilation errors after the given row count
*/
{
	ResultSet rs = null;
	String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from (select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT, RowNum rn from USER_ERRORS) where rn > " + last_row_count;
	try
	{
		rs = H2.connInfo.stmt.executeQuery(sql_str);
		while (rs.next())
			result_ta.append("     Object name = " + rs.getString(1)
					 				+  " Object type = " + rs.getString(2)
									+ " Sequence = " + rs.getInt(3)
									+ " Line = " + rs.getInt(4)
									+  " Position = " + rs.getInt(5) + line1
									+ "===> Error messages = " + rs.getString(6)
									+ line1 + "<===" + line1);
	}
	catch (SQLException ex) {
		result_ta.append(ex.getMessage());
	}
}

/**
 * TextArea counterpart of the method above, with the same rn cut-off.
 */
static void get_compilation_errors(int last_row_count, TextArea result_ta)
/**
*  show the compilation errors after the given row count
*/
{
	ResultSet rs = null;
	String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from (select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT, RowNum rn from USER_ERRORS) where rn > " + last_row_count;
	try
	{
		rs = H2.connInfo.stmt.executeQuery(sql_str);
		while (rs.next())
			result_ta.append("     Object name = " + rs.getString(1)
					 				+  " Object type = " + rs.getString(2)
									+ " Sequence = " + rs.getInt(3)
									+ " Line = " + rs.getInt(4)
									+  " Position = " + rs.getInt(5) + line1
									+ "===> Error messages = " + rs.getString(6)
									+ line1 + "<===" + line1);
	}
	catch (SQLException ex) {
		result_ta.append(ex.getMessage());
	}
}

/**
 * Works through the shared connection info, not a worker's own connection. The directory
 * installers call it in their finally blocks, so it runs even when a file fails.
 */
static void recompile_invalid_object()
{
	BuildCommand.recompile_invalid_object(H2.connInfo);
}

/**
*  install oracle SQL file - standlone
*/
static void InstallSQLFile_thread(final String file_full_name)
{
	SwingWorker worker = new SwingWorker() {
		public Object construct() {
			Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
			Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			H2.infoWindow.setVisible(true);
			H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			ConnectWorker conn_worker = new ConnectWorker(H2.connInfo, result_ta);
			try
			{
				// The wait cursor is restored, and the connection released, in finally, so both
				// happen even if InstallSQLFile2 throws; the exception itself is only printed.
				result_ta.painter.setCursor(wait_cursor);
				Statement stmt = conn_worker.get_statement();
				result_ta.selectAndScrollToTopOfViewBegin();
				InstallSQLFile2(stmt, result_ta, file_full_name);
				result_ta.append("-------------------------------------------" + line1
										+ "Finish installing SQL files." + line1 +line1);
				result_ta.selectAndScrollToTopOfViewEnd();
			}
			catch (Exception ex) { ex.printStackTrace(); }
			finally
			{
				conn_worker.Release_connection();
				result_ta.painter.setCursor(default_cursor);
			}
			return null;
		}
	};
	worker.start();
}

/**
 * Lists only the .sql files directly inside dir_name and sorts them with H2.ShellSortString so
 * scripts run in name order, all on one statement inside the worker. The try surrounds the whole
 * loop, so an exception from one file skips the rest. The finally block still recompiles invalid
 * objects, prints the number of files listed and frees the connection.
 */
static void do_install_sql_dir(final H2TextArea result_ta, String dir_name)
{
/**
*  install a whole SQL directory
*/
	String[] filenames = FileService.get_file_list_from_dir(dir_name, ".sql");
    H2.ShellSortString(filenames);
	final int file_count = filenames.length;

	SwingWorker worker = new SwingWorker() {
		public Object construct() {
			ConnectWorker conn_worker = new ConnectWorker(H2.connInfo, result_ta);
			// The statement is obtained once and reused for every file in the loop.
			Statement stmt = conn_worker.get_statement();
			result_ta.selectAndScrollToTopOfViewBegin();
			try
			{
				result_ta.painter.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				for (int i = 0; i < file_count; i++)
					InstallSQLFile2(stmt, result_ta, filenames[i]);
			}
			catch (Exception ex) { ex.printStackTrace(); }
			finally
			{
				recompile_invalid_object();
				result_ta.append("-------------------------------------------" + line1
									+ "Finish installing SQL files." + line1 +line1
									+ "Total number of SQL files installed is " + file_count  + line1 + line1);
				result_ta.painter.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				conn_worker.Release_connection();
				result_ta.selectAndScrollToTopOfViewEnd();
			}
			return null;
		}
	};
	worker.start();
}

	/**
	 * Same flow as do_install_sql_dir, but also collects files from subdirectories. The helper
	 * takes the running count and returns the total, which sizes the array copied out of the list.
	 */
	static void do_install_sql_dir_recur(final H2TextArea result_ta, String dir_name)
	{
		ArrayList filenames_list = new ArrayList();
		int file_count = 0;
		file_count = FileService.recursive_get_files_from_dir(dir_name, filenames_list, file_count, "sql");
		String[] filenames = new String[file_count];
		filenames_list.toArray(filenames);
	    H2.ShellSortString(filenames);
		final int total_file_count = file_count;

		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				ConnectWorker conn_worker = new ConnectWorker(H2.connInfo, result_ta);
				Statement stmt = conn_worker.get_statement();
				result_ta.selectAndScrollToTopOfViewBegin();
				try
				{
					result_ta.painter.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					for (int i = 0; i < total_file_count; i++)
						InstallSQLFile2(stmt, result_ta, filenames[i]);
				}
				catch (Exception ex) { ex.printStackTrace(); }
				finally
				{
					recompile_invalid_object();
					result_ta.append("-------------------------------------------" + line1
										+ "Finish installing SQL files." + line1 +line1
										+ "Total number of SQL files installed is " + total_file_count  + line1 + line1);
					result_ta.painter.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					conn_worker.Release_connection();
					result_ta.selectAndScrollToTopOfViewEnd();
				}
				return null;
			}
		};
		worker.start();
	}


/**
 * Picks a branch by substring of the command text, tested in the order File, Recur, SQL Dir. For
 * example, "Install SQL Dir Recur" holds both Recur and SQL Dir and takes the recursive branch
 * because Recur is tested first. Text containing none of the three does nothing.
 */
static void process_install_function(String cmd_str)
{
	if (cmd_str.indexOf("File") >= 0)
	{
		String file = FileService.find_filefullpath(cmd_str);
		// A null path ends the command without starting a worker.
		if (file != null)
			InstallSQLFile_thread(file);
		return;
	}
	else if (cmd_str.indexOf("Recur") >= 0)
	{
		final String dir_name = FileService.select_dirpath(cmd_str);
		// A null directory returns before any file is listed or the window is shown.
		if (dir_name == null)
			return;
		ArrayList filenames_list = new ArrayList();
		int file_count = 0;
		file_count = FileService.recursive_get_files_from_dir(dir_name, filenames_list, file_count, "sql");
		String[] filenames = new String[file_count];
		filenames_list.toArray(filenames);
	    H2.ShellSortString(filenames);
		// The window is shown and scrolling started here, before the worker is built;
		// do_install_sql_dir_recur does the scroll start inside its worker instead.
		H2.infoWindow.setVisible(true);
		final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
		result_ta.selectAndScrollToTopOfViewBegin();
		final int total_file_count = file_count;
	    SwingWorker worker = new SwingWorker() {
			public Object construct() {
				ConnectWorker conn_worker = new ConnectWorker(H2.connInfo, result_ta);
				Statement stmt = conn_worker.get_statement();
				try
				{
					result_ta.painter.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					for (int i = 0; i < total_file_count; i++)
						InstallSQLFile2(stmt, result_ta, filenames[i]);
				}
				catch (Exception ex) { ex.printStackTrace(); }
				finally
				{
					recompile_invalid_object();
					result_ta.append("-------------------------------------------" + line1
											+ "Finish installing SQL files." + line1 +line1
											+ "Total number of SQL files installed is " + total_file_count  + line1 + line1);
					result_ta.selectAndScrollToTopOfViewEnd();
					result_ta.painter.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					conn_worker.Release_connection();
				}
				return null;
			}
		};
		worker.start();
		return;
	}
	else if (cmd_str.indexOf("SQL Dir") >= 0)
	{
		final String dir_name = FileService.select_dirpath(cmd_str);
		if (dir_name == null)
			return;
		String[] filenames = FileService.get_file_list_from_dir(dir_name, ".sql");
        H2.ShellSortString(filenames);
		final int file_count = filenames.length;
		H2.infoWindow.setVisible(true);
		final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
		result_ta.selectAndScrollToTopOfViewBegin();

		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				ConnectWorker conn_worker = new ConnectWorker(H2.connInfo, result_ta);
				Statement stmt = conn_worker.get_statement();
				try
				{
					result_ta.painter.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					for (int i = 0; i < file_count; i++)
						InstallSQLFile2(stmt, result_ta, filenames[i]);
				}
				catch (Exception ex) { ex.printStackTrace(); }
				finally
				{
					recompile_invalid_object();
					result_ta.append("-------------------------------------------" + line1
										+ "Finish installing SQL files." + line1 +line1
										+ "Total number of SQL files installed is " + file_count  + line1 + line1);
					result_ta.selectAndScrollToTopOfViewEnd();
					result_ta.painter.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					conn_worker.Release_connection();
				}
				return null;
			}
		};
		worker.start();
	}
	return;
}

/**
 * Builds a fresh Install_Oracle_SQL_File per call, bound to the dialog's text area and the shared
 * H2.connInfo.stmt, then installs one file in the calling code.
 */
static void InstallSQLFile(JSqlQueryDialog result_dialog, String file_full_name)
/**
*  install oracle SQL file
*/
{
   	Install_Oracle_SQL_File install_sql_obj = new Install_Oracle_SQL_File(result_dialog.sql_cmd_ta, H2.connInfo.stmt);
    install_sql_obj.InstallSQLFile(file_full_name );
}

/**
 * Same as above, for a plain AWT TextArea.
 */
static void InstallSQLFile(TextArea result_ta, String file_full_name)
/**
*  install oracle SQL file - standlone
*/
{
  	Install_Oracle_SQL_File install_sql_obj = new Install_Oracle_SQL_File(result_ta, H2.connInfo.stmt);
    install_sql_obj.InstallSQLFile(file_full_name );
}

/**
 * Uses the statement passed in, which is how the workers install each file over their own
 * connection.
 */
static void InstallSQLFile2(Statement stmt, H2TextArea text_a, String file_full_name)
/**
*  install oracle SQL file - standlone
*/
{
  	Install_Oracle_SQL_File install_sql_obj = new Install_Oracle_SQL_File( text_a, stmt);
    install_sql_obj.InstallSQLFile(file_full_name );
}

/**
 * Like the statement-taking overload, but on the shared H2.connInfo.stmt.
 */
static void InstallSQLFile2(H2TextArea text_a, String file_full_name)
/**
*  install oracle SQL file - standlone
*/
{
  	Install_Oracle_SQL_File install_sql_obj = new Install_Oracle_SQL_File( text_a, H2.connInfo.stmt);
    install_sql_obj.InstallSQLFile(file_full_name );
}

/**
 * Same steps as the statement-taking InstallSQLFile2; the directory helpers below call this one.
 */
static void InstallSQLFile3(Statement stmt, H2TextArea text_a, String file_full_name)
/**
*  install oracle SQL file - standlone
*/
{
  	Install_Oracle_SQL_File install_sql_obj = new Install_Oracle_SQL_File( text_a, stmt);
    install_sql_obj.InstallSQLFile(file_full_name );
}

/**
 * Runs in the caller with the caller's statement: no worker, cursor change, recompile or summary
 * line. Files are sorted before the loop, and any exception raised by one file's install leaves
 * the method, so later files are not installed.
 */
static void InstallSQLDir(Statement stmt, H2TextArea result_ta, String dir_name)
{
/**
*  install SQL directory
*/
	String[] filenames = FileService.get_file_list_from_dir(dir_name, ".sql");
	int file_count = filenames.length;
    H2.ShellSortString(filenames);
	for (int i = 0; i < file_count; i++)
	   	InstallSQLFile3(stmt, result_ta, filenames[i]);
}

	/**
	 * Recursive counterpart using recur_get_file_list_from_dir, with the same sorting and
	 * in-caller loop.
	 */
	static void InstallSQLDirRecur(Statement stmt, H2TextArea result_ta, String dir_name)
	{
		String[] filenames = FileService.recur_get_file_list_from_dir(dir_name, ".sql");
		int file_count = filenames.length;
	    H2.ShellSortString(filenames);
		for (int i = 0; i < file_count; i++)
		   	InstallSQLFile3(stmt, result_ta, filenames[i]);
	}

/**
 * Classifies one script line: 1 for a comment, 2 for a lone slash that ends a block, 0 otherwise.
 * Tabs and carriage returns become spaces before any test.
 */
static int check_go_str(String line)
{
    String temp_str3 = line.replace( '\t', ' ');
    temp_str3 = temp_str3.replace( '\r', ' ');

    // The -- test runs before trimming, so "  -- note" is not treated as a comment; it trims to
    // length 7 and ends with 0.
    if (temp_str3.startsWith("--"))     // a comment line
        return 1;
    temp_str3 = temp_str3.trim();
    int n = temp_str3.length();
    // For example, " / " trims to "/" with n equal to 1 and gives 2, while an empty or blank line
    // gives 0.
    if (n < 2)
    {
    	if (n == 1 && temp_str3.equals("/"))
        	return 2;
        else
            return 0;
    }

     // Lines of two or more characters give 0 unless they are exactly a slash followed by a
     // newline or carriage return; for example, "/ x" gives 0.
     String temp_str = temp_str3.substring(0,2).toLowerCase();
     if (temp_str.equals("/\n") || temp_str.equals("/\r"))
     {
        if (temp_str3.length() > 2)
            return 0;
        else
            return 2;
     }
    return 0;
}

}
