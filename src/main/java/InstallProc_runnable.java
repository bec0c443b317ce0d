/*
 * Installs every .sql file from the Function, Package and Procedure subfolders of a system
 * directory, in that order, when run, and logs each file to the text area chosen by textarea_flag.
 * InstallSQLDir passes each sorted file to InstallSQLFile, which buffers lines into statements
 * ended by a slash line or a GO marker while tracking block comments. DoexecQuery2 chooses how
 * each statement is sent, and DoexecQuery3 runs it on the shared Statement and discards the
 * results.
 */
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

class InstallProc_runnable
	implements Runnable
{
	Statement	stmt;

	String update_string;

	int file_count;

	TextArea    textArea;

	H2TextArea		textAreaJ;

	String		 	g_system_proc_dir;

	int		 	textarea_flag; // 1 TextArea,2 H2TextArea

	public InstallProc_runnable(
		Statement _stmt,
		TextArea text_area,
		String  system_proc_dir)
	{
		stmt = _stmt;
		textArea = text_area;
		g_system_proc_dir = system_proc_dir;
		textarea_flag = 1;
	}
	public InstallProc_runnable(
		Statement _stmt,
		H2TextArea text_area,
		String  system_proc_dir)
	{
		stmt = _stmt;
		textAreaJ = text_area;
		g_system_proc_dir = system_proc_dir;
		textarea_flag = 2;
	}

	/**
	 * Runs on the caller's thread unless handed to a Thread; output goes to the text area given at
	 * construction.
	 */
	public void run()
	{
		InstallSQLDir(stmt,g_system_proc_dir+"Function"+File.separatorChar);
		InstallSQLDir(stmt,g_system_proc_dir+"Package"+File.separatorChar);
		InstallSQLDir(stmt,g_system_proc_dir+"Procedure"+File.separatorChar);
	}

	public	void InstallSQLDir(Statement stmt,String dir_name)
	{
		File dir_path = new File(dir_name);
		// A missing or unreadable subfolder gives null and is skipped without a message.
		String[] filenames = dir_path.list();
		if(filenames == null) {
			return;
		}

		StringBuffer sql_str = new StringBuffer();
		H2.ShellSortString(filenames);
		file_count = 0;
		for (int i = 0; i < filenames.length; i++) {
			// Get filename of file or directory
			String temp_str = filenames[i].toLowerCase();

			// The extension test ignores case; the 30 ms pause below comes before each file's
			// statements are run.
			if(temp_str.endsWith(".sql")) {
				update_string = "Installing SQL file = "+dir_name+filenames[i]+"\n";
				if(textarea_flag  == 1 ){
					textArea.append(update_string);
				}else {
					textAreaJ.append(update_string);
				}
				try {
					Thread.sleep(30);
				}catch(Exception ex) {
				}
				InstallSQLFile(stmt,dir_name+filenames[i]);
				file_count++;
			}
		}
	}
	public	void InstallSQLFile(Statement stmt,String file_full_name)
	{
		StringBuffer sql_str = new StringBuffer();
		int	got_go	=	0;

		int	got_comment	=	0;

		try {
			// Open the file for reading
			BufferedReader in = new BufferedReader(
					new FileReader(file_full_name));
			String line;
			int pos;

			int len = 0;
			while ((line = in.readLine()) != null) {

				// check if the line is the comment line
				// "/*" until "*/"
				if(line.indexOf("/*",0) >= 0){
					// Only one opening marker per line is counted, and the matching close on the
					// same line cancels it.
					got_comment++;
				}

				// check if it is "GO"

				len = line.length();
				if(len > 1) {
					got_go = InstallSQLFile.check_go_str(line);	
				}else
				if(len == 1) {
					// A lone slash flushes the buffer: short GRANT statements have their
					// semicolons blanked, and only text longer than 3 characters is executed.
					if(	line.equals("/") ) {
						String string = sql_str.toString().trim();
						len = string.length();
						// check if we need to remove ";"
						if(len < 100 ) {
							String temp_str = string.toLowerCase();

							if(temp_str.startsWith("grant")) {
								string = string.replace(';',' ');
							}
						}
						if(len > 3){
							DoexecQuery2(stmt,string);
						}
						sql_str = new StringBuffer();
						continue;
					}
				}else{
					// Empty lines clear the GO flag; a one-character line other than a slash keeps
					// the previous line's value.
					got_go = 0;

				}

				if(got_comment > 0) {
					pos = line.indexOf("*/",0);

					if(pos >= 0) {
						got_comment--;
					}

					// process "*/" at the end of the line, need to check "GO" after "*/"
					if(got_comment == 0) {
						if(got_go > 0	&& got_go > pos)	{
							if(got_go == 2) {
								DoexecQuery2(stmt,sql_str.toString());
								sql_str	 =	new StringBuffer();	
							}
						}else {
							sql_str.append(line+"\n");
						}

					}else {
						sql_str.append(line+"\n");
					}
					
				}else{
					if(got_go > 0) {
						if(got_go == 2) {
							DoexecQuery2(stmt,sql_str.toString());
							sql_str	 =	new StringBuffer();	
						}
						continue;
					}

					sql_str.append(line+"\n");
				}
			}
			// A trailing statement with no terminator still runs if it has more than 3 non-blank
			// characters.
			if(sql_str.toString().trim().length() > 3){
				DoexecQuery2(stmt,sql_str.toString());
			}

			in.close();
		}catch(IOException ex) {
new JDialogInfo("Installation Failed",ex.toString());
			return;
		}

	}

	public	void	DoexecQuery2(Statement stmt,String sql_str)
	{
		String 		string;
		String		lower_str;

		string =	sql_str.trim();

		if(string.length() == 0){
			return;
		}

		// A semicolon at position 0, or none at all, sends the text as one statement.
		if(string.indexOf(";") > 0) {

			lower_str = string.toLowerCase();
			if ((lower_str.indexOf("create") >= 0 || lower_str.indexOf("declare") >= 0)
				&&
				(lower_str.indexOf("begin") >= 0 &&
				 lower_str.indexOf("end") >= 0)
				){
				// direct execute
				DoexecQuery3(stmt,string);
			}else
			if(lower_str.indexOf("create") >= 0 && lower_str.indexOf("package") >= 0) {
				// direct execute
				DoexecQuery3(stmt,string);
			}else {
boolean some_case = false;
				if ( lower_str.indexOf("create") >= 0 &&
					(lower_str.indexOf("index") >= 0 ||
						lower_str.indexOf("sequence") >= 0 ||  lower_str.indexOf("view") >= 0 )) {
						some_case = true;
				}
				// Simple statements are wrapped as an anonymous block, e.g. delete from t; becomes
				// BEGIN delete from t; END; . Text containing alter or select, or creating an
				// index, sequence or view, is split at each semicolon.
				if(lower_str.indexOf("alter") == -1 && !some_case &&
				   lower_str.indexOf("select") == -1 ) {
					// need to wrap BEGIN and END
					DoexecQuery3(stmt,"BEGIN "+string+" END; ");
					return;
				}

				StringTokenizer token = new StringTokenizer(string,";");
				while(token.hasMoreTokens()) {
					DoexecQuery3(stmt,token.nextToken());
				}
			}
		}else{
			DoexecQuery3(stmt,string);
		}
	}

	public	void	DoexecQuery3(Statement stmt,String sql_str)
	{
		try {
			ResultSet   rs;

			rs = stmt.executeQuery(sql_str);
			while(rs.next()){
			}
		}catch(SQLException ex) {
			// Any SQLException is absorbed here: the listed codes return at once, and others reach
			// the end of the method unreported.
			int	error_code = ex.getErrorCode();
			// 	ORA-00900:	invalid	SQL	statement
			//  ORA-00600:	internal	error	code.	 arguments.		
			if (error_code	==	1003 || 
				error_code ==	1009	||
				error_code	==	900 ||
				error_code	==	600	) {
				return;
			}
		}catch(Exception ex) {
ex.printStackTrace();
		}
	}
}
