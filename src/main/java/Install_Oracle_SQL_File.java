/*
 * Reads SQL script files line by line, splits them into statements and runs each one through the
 * shared JDBC Statement, writing progress and errors to the output object. InstallSQLDir picks the
 * .sql files of a directory and hands each to InstallSQLFile. InstallSQLFile keeps a small state
 * machine (statement kind plus an open-comment flag) and sends finished statements either to
 * ExecPLSQL_query, for blocks ended by a "/" line, or to ExecSQL3. ExecSQL3 runs recognised DDL,
 * DML and grants through ExecSQL2 and wraps anything else in BEGIN ... END. The line counters are
 * shared by all these methods, so that an error can report the script line where the failing
 * statement began.
 */
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class Install_Oracle_SQL_File
{
/**
 * Separator put after every message written to the output object or to a returned string.
 */
public String m_line_sep     = "\n";  // system independent
/**
 * Lines read so far from the current file; reset at the start of each InstallSQLFile call.
 */
public int g_total_line_no = 0;
/**
 * Lines read since the last statement was run through do_ExecSQL or ExecPLSQL_query, which reset
 * it to zero; it is used to work back to a statement's first line.
 */
public int g_temp_line_no  = 0;
/**
 * When true, do_ExecSQL and ExecPLSQL_query return a text describing the query instead of running
 * it.
 */
public boolean QUERY_DEBUG_FLAG = false;
/**
 * Last SQLException error code seen by do_ExecSQL or ExecPLSQL_query; a later success does not
 * clear it.
 */
public int     m_error_code     = 0;
public Statement m_stmt;
/**
 * Only H2TextArea and TextArea instances get messages written into them; any other object makes
 * ExecSQL2 show an error dialog.
 */
public Object output_object;
/**
 * When true, ExecPLSQL_query asks InstallSQLFile.get_compilation_errors for a report after each
 * block it runs.
 */
public boolean check_compile_error  = true;
public boolean  print_file_name_flag = true;


public Install_Oracle_SQL_File(Object out_obj, Statement stmt)
{
	m_stmt = stmt;
	output_object = out_obj;
}

public void InstallSQLDir(String dir_name)
{
 	// list() returns null when the path is not a readable directory, which is the failure case
 	// reported below.
 	File  dir_path          = new File(dir_name);
	String[] filenames =  dir_path.list();
	if(filenames == null)
	{
		new JDialogInfo(
	            "Installing SQL Directory Failed Error Messages Screen"
			   ,"The Directory = " + dir_name   + " does not exist."
			);
		return;
	}
	 
	StringBuffer sb_temp = new StringBuffer();
	H2.ShellSortString(filenames);
	String temp_str;
	int file_count = 0;
	for(int i = 0; i < filenames.length; i++)
	{
		  // The suffix test is case-insensitive, so "A.SQL" is installed too.
		  temp_str = (filenames[i]).toLowerCase();
		  if(temp_str.endsWith(".sql"))
		  {
	          // The path is joined by plain concatenation, so dir_name must already end with a
	          // separator.
	          InstallSQLFile(dir_name + filenames[i]);
	          file_count++;
		  }
	}
}
public void setPrintFlag(boolean printFileFlag)
{
	print_file_name_flag = printFileFlag;
}
public void InstallSQLFile(String sql_file_name)
{
	long begin_time = System.currentTimeMillis();
	 int pos,begin_pos,end_pos;
	 StringBuffer sql_str = new StringBuffer(); 
	 BufferedReader in;
	 // sql_case_type says which terminator ends the statement being built; got_comment is nonzero
	 // while a block comment opened on an earlier line is still open.
	 int got_go = 0;
	 int got_comment = 0;
	 int sql_case_type = 0;
	 // 0: normal case.
	 // 1: Procedure & function  case
	 // 2: create table          case
	String line;
	String line2;
	// The header line is written only when print_file_name_flag is set and the output is one of
	// the two text area types.
	if(output_object instanceof H2TextArea && print_file_name_flag)
	 		 ((H2TextArea)output_object).append("Installing SQL file = " + sql_file_name + m_line_sep);
	else if (output_object instanceof TextArea && print_file_name_flag)
			 ((TextArea)   output_object).append("Installing SQL file = " + sql_file_name + m_line_sep);
	try
	{
	  	 // Both counters restart for each file, so the reported line numbers are relative to this
	  	 // file.
	  	 g_total_line_no = 0;
	  	 g_temp_line_no  = 0;
		 in = new BufferedReader(new FileReader(sql_file_name)); 
		 while ((line = in.readLine()) != null)
		 {
			 g_total_line_no++;
			 g_temp_line_no++;
			 // Inside a procedure, function, package, trigger or anonymous block, lines are kept
			 // verbatim until a line that trims to "/"; that line itself is not added to the
			 // block.
			 if(sql_case_type == 1)
			 {
	             line2 = line.trim();
		         if(line2.equals("/"))
		         {
			    	 ExecPLSQL_query(sql_str.toString());
			    	 sql_str = new StringBuffer();
			         sql_case_type = 0;
			         got_comment   = 0;
		         }
		         else sql_str.append(line + "\n");
		         continue;
			 }
			 else if(sql_case_type == 2)
			 {
			     // State 2 is a multi-line plain statement, ended by a ';' or by a "/" line.
			     if(got_comment == 0)
			     {
		             if((pos = line.indexOf("/*",0)) >= 0 && line.indexOf("*/",pos) < 0)
		             {
			             if(line.indexOf("*/",0) < 0)
			             	got_comment++;
			             sql_str.append(line + "\n");
			             continue;
		             }
		             else
		             {
					     // A ';' ends the statement; for "  id number);  -- key" terminator_pos
					     // gives the ';' before "--", so both the ';' and the trailing comment are
					     // dropped.
					     if(line.indexOf(";",0) >= 0)
					     {
								// The line is cut at its terminator so the ';' is not sent
								// to the driver.
								sql_str.append(line.substring(0, terminator_pos(line)));
								ExecSQL3(sql_str.toString());
					            sql_str = new StringBuffer();
					            sql_case_type = 0;
			                    got_comment   = 0;
					     }
					     else if(line.trim().equals("/"))
					     {
					    	    ExecSQL3(sql_str.toString());
					            sql_str = new StringBuffer();
					            sql_case_type = 0;
				                got_comment   = 0;
					     }
					     else
					     {
					    	 sql_str.append(line + "\n");
					     }
		             }
			     }
			     else // if(got_comment != 0)
			     {
		            pos = line.indexOf("*/",0);
		            if(pos < 0)
		            {
			            sql_str.append(line + "\n");
			            continue;
		            }
		            // Only a ';' after the comment close counts as the terminator.
		            begin_pos = line.indexOf(";",pos);
		            if(begin_pos >= 0)
		            {
						sql_str.append(line.substring(0, terminator_pos(line)));
						ExecSQL3(sql_str.toString());
			            sql_str = new StringBuffer();
			            sql_case_type = 0;
		                got_comment   = 0;
		            }
			        else if(line.equals("/"))
			        {
			        	ExecSQL3(sql_str.toString());
			            sql_str = new StringBuffer();
			            sql_case_type = 0;
		                got_comment   = 0;
			        }
			        else
			        {
			        	// The comment closed without a terminator, so the statement goes on in
			        	// state 2 with the comment flag cleared.
			        	got_comment = 0;
			            sql_str.append(line + "\n");
			        }
			     }
			     continue;
			 }
			 //else sql_case_type == 0
			 line2 = line.trim().toLowerCase();
			 // A closed comment at the start of the line is cut off, so the code after it is read as the line.
			 while(got_comment == 0 && line2.startsWith("/*") && line2.indexOf("*/", 2) >= 0)
			 {
				 // The cut uses offsets from the trimmed lowercase copy, which match the trimmed
				 // original because lowercasing keeps the length.
				 line = line.trim().substring(line2.indexOf("*/", 2) + 2);
				 line2 = line.trim().toLowerCase();
			 }
			 if(got_comment == 1)
			 {
			     pos = line2.indexOf("*/",0);
			     if(pos >= 0) got_comment = 0;
			     continue;
			 }
			 else if(line2.length() == 0)
			 {
			     continue;
			 }
			 else if(line2.startsWith("--"))
			 {
				 continue;
			 }
			 else if(line2.startsWith("/*"))
			 {
				 if(line2.indexOf("*/") == -1) got_comment = 1;
				 continue;
			 }
			 else if(line2.startsWith("create ") == true  
			       &&line2.indexOf(" or ",6) >= 0
			       &&line2.indexOf(" replace ",6) > 0
					&& line2.indexOf(" view ",6) < 0  // create or replace, except create or replace view
			       || line2.startsWith("create procedure ") || line2.startsWith("create function ")
			       || line2.startsWith("create package ") || line2.startsWith("create trigger "))
			 {
			       sql_case_type = 1;
			       sql_str.append(line + "\n");
			       continue;
			 } 
               
			 else if(line2.startsWith("declare") || line2.startsWith("begin"))  // full begin end; case 
		     {
			       sql_case_type = 1;
			       sql_str.append(line + "\n");
			       continue;
			 } 

			 else
			 {
					 // All three positions come from the trimmed lowercase line and are -1 when
					 // absent.
					 begin_pos   = line2.indexOf("/*",0);
					 end_pos     = line2.indexOf("--",0);
			 		 pos= line2.indexOf(";",0);
					 if(pos >= 0)
					 {
						// The semicolon comes before a comment start on the same line. The part up
						// to the semicolon runs now; a block comment left open after it is skipped.
						if(pos < begin_pos || pos < end_pos)
					    {
				                sql_str.append(line.trim().substring(0,pos).replace(';',' '));
				                ExecSQL3(sql_str.toString());
				                sql_str = new StringBuffer();
				                if(begin_pos > pos && line2.indexOf("*/", begin_pos) < 0) got_comment = 1;
					    }
						else if(begin_pos < 0 && end_pos < 0)
						{
				                 // With no comment markers the last ';' ends the statement:
				                 // "insert into t values (1);" runs as "insert into t values (1)".
				                 sql_str.append(line.substring(0, line.lastIndexOf(';')));
				                 ExecSQL3(sql_str.toString());
				                 sql_str = new StringBuffer();
						}
						else if(end_pos >= 0 && end_pos < pos)
			            {
						         // The ';' sits after "--" on the same line, so it is only comment
						         // text and the statement keeps growing.
						         sql_str.append(line + "\n");
			            }                 
			            else if(line2.indexOf("*/", begin_pos) >= 0 && line2.indexOf("*/", begin_pos) < pos)
			            {
				                 // The block comment closes before the ';', so the ';' is a real
				                 // terminator.
				                 sql_str.append(line.substring(0, terminator_pos(line)));
				                 ExecSQL3(sql_str.toString());
				                 sql_str = new StringBuffer();
			            }
			            else
			            {
							  // Reaching here, the ';' lies inside a block comment that stays
							  // open, so the line is kept and the following lines are treated as
							  // comment.
							  got_comment = 1;
							   sql_str.append(line + "\n");
			            }
			            sql_case_type = 0;
			            continue;
					 }
			 		 // A lone "/" in state 0 runs whatever has been gathered.
			 		 if (line2.equals("/")) 
					 {
						       ExecSQL3(sql_str.toString());
				               sql_str = new StringBuffer();
					           continue;
				     }
			         else if(begin_pos >= 0)
			         {
			        	 // A comment opened and left open on a line without ';' is neither stored
			        	 // nor run.
			        	 if(line2.indexOf("*/",0) < 0)
			        	 {
			                 got_comment = 1;
			                 continue;
			        	 }
			         }
			         else if(end_pos < 0)
				         sql_case_type = 2;
					 sql_str.append(line + "\n");
			         continue;
			       }
			}
			// At end of file a statement still open in state 1 or 2 is run if its text is longer
			// than three characters; text left in state 0 is dropped.
			if(sql_str.toString().trim().length() > 3 && sql_case_type > 0)
			{
			    if(sql_case_type == 1)
			    {
			          ExecPLSQL_query(sql_str.toString());
			    }
				else
			    {
					ExecSQL3(sql_str.toString());
				}
			}
			// The reader is closed only when the whole file was read without an IOException.
			in.close();
		} catch (IOException ex)
		{
	        // Read errors are written to the output area, or to standard output when there is
	        // none.
	        if(output_object instanceof H2TextArea)
	        {
			          ((H2TextArea)output_object).append(ex.getMessage() + m_line_sep);
	        }
	        else if (output_object instanceof TextArea)
	        {
			          ((TextArea)  output_object).append(ex.getMessage() + m_line_sep);
	        }
	        else
	        	System.out.println(ex.getMessage());
		  
		 }
	 
}

/**
 * Position of the ';' that ends the statement on this line: the last one before a trailing comment
 * ("--", or a block comment that ends the line), else the last one.
 */
static int terminator_pos(String line)
{
	int d = line.indexOf("--");
	if(d < 0 && line.trim().endsWith("*/")) d = line.lastIndexOf("/*");
	// For "a; b; -- c;" the "--" is at 6 and the last ';' before it is at 4, so 4 is returned;
	// with no ';' before the comment the last ';' of the whole line is used.
	return (d >= 0 && line.lastIndexOf(';', d) >= 0) ? line.lastIndexOf(';', d) : line.lastIndexOf(';');
}

public void ExecSQL3(String sql_str)
{
        // Text under ten trimmed characters is ignored, so a bare "commit" is never run.
        if(sql_str.trim().length() < 10) return;
        String lower_str = sql_str.toLowerCase();
        boolean some_case  = false;
		// Statements are classified by substring search on the lowercase text, so keywords inside
		// identifiers or literals also match.
		if((lower_str.indexOf("create ") >= 0 || lower_str.indexOf("drop ") >= 0
				||lower_str.indexOf("alter ") >= 0 ))
	    {
	             if (     lower_str.indexOf(" index "     ) > 0
	            	    ||lower_str.indexOf(" sequence "  ) > 0
	            	    ||lower_str.indexOf(" table "     ) > 0
	                	||lower_str.indexOf(" user "      ) > 0
					    ||lower_str.indexOf(" view "      ) > 0
						||lower_str.indexOf(" tablespace ") > 0
						||lower_str.indexOf(" cluster "   ) > 0
						||lower_str.indexOf(" synonym "   ) > 0
						||lower_str.indexOf(" session "   ) > 0
					    ||lower_str.indexOf(" procedure " ) > 0
						||lower_str.indexOf(" function "  ) > 0
						||lower_str.indexOf(" package "   ) > 0
						||lower_str.indexOf(" trigger "   ) > 0 
				   )   
	   	                 some_case  = true;
	    }
	    // Grants, DML, commit, analyze, truncate and alter system run directly as well.
	    if(!some_case 
	    		          && (lower_str.indexOf("grant "   ) >= 0   
	    					||lower_str.indexOf("insert "   ) >= 0   
	    					|| lower_str.indexOf("select "   ) >= 0  
	    					|| lower_str.indexOf("commit "   ) >= 0  
	    					|| lower_str.indexOf("delete "   ) >= 0
	    					||(lower_str.indexOf("analyze "  ) >= 0 && lower_str.indexOf(" table "  ) > 0  )
	    					||(lower_str.indexOf("truncate " ) >= 0 && lower_str.indexOf(" table "  ) > 0  )
	    					||(lower_str.indexOf("alter "    ) >= 0 && lower_str.indexOf(" system " ) > 0  )
	    		                            )   
	    )
				some_case = true;
	    // Anything unrecognised is treated as a procedure call: "exec my_pkg.run(1)" loses its
	    // leading "exec " and becomes "BEGIN my_pkg.run(1); END; ".
	    if(!some_case)
		{
			if(sql_str.trim().toLowerCase().startsWith("exec "))
				sql_str = sql_str.trim().substring(5);
			sql_str = Util_Tool.replace_str_func(sql_str,"EXEC "," ");	
		}
	    if(!some_case)   
	    {
	        ExecPLSQL_query("BEGIN " + sql_str + "; END; ");
	    }
	    else
	            ExecSQL2(sql_str);
}
public void 	ExecSQL2(String sql_str)
{
		 // The same text area is passed to DoexecQuery3 three times, one per output argument.
		 sql_str = SQLUtil.replace_str_func( sql_str  ,"\r",""); 
	        if(output_object instanceof H2TextArea)
	        {    
			ExecuteFormat.DoexecQuery3(m_stmt, sql_str , (H2TextArea)output_object, (H2TextArea)output_object, (H2TextArea)output_object);
	        }
	        else if (output_object instanceof TextArea)
	        {
				ExecuteFormat.DoexecQuery3(m_stmt, sql_str ,(TextArea) output_object, (TextArea) output_object, (TextArea) output_object);
	        }
	        else
	            new JDialogInfo("File Operation Failed", "Internal Error: Should not happen.");
}

/**
 * Runs one query and returns its output as a string instead of writing it to the output object.
 */
public  String do_ExecSQL(String sql_str)
{
	int begin_line_no = 
    g_total_line_no - g_temp_line_no + 1;
    g_temp_line_no = 0;
    if(QUERY_DEBUG_FLAG)
      	     return "===>query" + m_line_sep 
      	       + "    Text Begin Line number = " + begin_line_no + m_line_sep  
      	       + sql_str         + m_line_sep
                       + "<===end." + m_line_sep;
    sql_str = SQLUtil.replace_str_func(sql_str,"\r",""); 
      	 
    StringBuffer output_ta = new StringBuffer();
     
    try
    {
               boolean select_flag = true;
               int rowsAffected = 0;
               int rowNum = 0;
               ResultSetMetaData rsmd ;
               int numColumns = 0;
               ResultSet rs = m_stmt.executeQuery(sql_str);
               // Only the first column of each row is added to the result.
               while (rs.next()) 
               {
                    if(rowNum == 0)
                    {
                         rsmd = rs.getMetaData();
                         numColumns = rsmd.getColumnCount();
                    }
                    // A result with no columns stops the loop, and the update count is reported
                    // instead.
                    if(numColumns == 0)
                    {
                         select_flag = false;      
                         break;
                    }
                    output_ta.append((rs.getString(1))+ m_line_sep);
               }
               if(!select_flag) 
               {
                    rowsAffected = m_stmt.getUpdateCount();   
                    output_ta.append("Affected rowcount = "+ rowsAffected + m_line_sep);
               }
    } catch (SQLException ex)
    {
               int error_code = ex.getErrorCode();
               m_error_code   = error_code;
               // These codes give an empty result with nothing written, though m_error_code still
               // records them.
               if(error_code == 1003 // empty select
               || error_code == 1009 // empty value
               || error_code == 900  // strange insert statement that contain comments only
               || error_code == 600  // internal error 
               )
               {
            	    return "";
               }
               else
               {
                    output_ta.append("===>Error query:" + m_line_sep 
                                              + "    Text Begin Line number = " + begin_line_no + m_line_sep  
                                              + sql_str         + m_line_sep
                                              + "<=== Error query end." + m_line_sep);
                    output_ta.append(ex.getMessage() + m_line_sep);
               }
    }
    catch (Exception ex)
    {
               output_ta.append(ex.getMessage() + m_line_sep);
    }
             
    return output_ta.toString();
}
   
/**
 * Runs a PL/SQL block or wrapped call, writes database errors to the output area and also returns
 * them; the callers in this class ignore the return value.
 */
public String ExecPLSQL_query(String sql_str) //also for internal be called.
{
    int begin_line_no = 
    g_total_line_no - g_temp_line_no + 1;
    g_temp_line_no = 0;
    if(QUERY_DEBUG_FLAG)
      	     return "===>query" + m_line_sep 
      	       + "    Text Begin Line number = " + begin_line_no + m_line_sep  
      	       + sql_str         + m_line_sep
                       + "<===end." + m_line_sep;
    sql_str = SQLUtil.replace_str_func(sql_str,"\r","");
    StringBuffer output_ta = new StringBuffer();
    try
    {
         // The returned ResultSet is not read; the call is made only to run the block.
         ResultSet rs = m_stmt.executeQuery(sql_str);  
         if(check_compile_error)
         {
        	 // Any output object that is not an H2TextArea is cast to TextArea here.
        	 if(output_object instanceof H2TextArea)
        	 InstallSQLFile.get_compilation_errors(sql_str,(H2TextArea)output_object   );
        	 else
            	 InstallSQLFile.get_compilation_errors(sql_str,(TextArea)output_object   );
         }
    } catch (SQLException ex)
    {
               int error_code = ex.getErrorCode();
               m_error_code   = error_code;
               if(error_code == 1003 // empty select
               || error_code == 1009 // empty value
               || error_code == 900  // strange insert statement that contain comments only
               || error_code == 600  // internal error 
               )
               {
            	    return "";
               }
               else
               {
                    output_ta.append("===>Error query:" + m_line_sep 
                                              + "    Text Begin Line number = " + begin_line_no + m_line_sep  
                                              + sql_str         + m_line_sep
                                              + "<=== Error query end." + m_line_sep);
                    output_ta.append(ex.getMessage() + m_line_sep);
                    if(output_object instanceof H2TextArea)
        		             ((H2TextArea)   output_object).append(output_ta.toString());
        		    else if (output_object instanceof TextArea)
        		             ((TextArea)   output_object).append(output_ta.toString());
               }
    }
    catch (Exception ex)
    {
               // Exceptions other than SQLException only reach the returned string, not the output
               // area.
               output_ta.append(ex.getMessage() + m_line_sep);
    }

    return output_ta.toString();
 }

}
