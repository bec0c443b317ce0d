/*
 * Splits a multi-statement SQL script into single statements, and rewrites the lines of an
 * H2TextArea. It also holds small string, sorting, wildcard-filter and directory-path helpers.
 * process_batch_sql_cmd walks the script line by line through a small state machine and fills a
 * caller-supplied Vector, which display_results_in_table_format uses to pick a one-table or a
 * tabbed result view. Each text-editing method asks for a length or string through an
 * Input_Dialog. It then applies the change either to every line of the whole text or to the full
 * lines touched by the selection, and reselects the rewritten lines. The shared field line1 is the
 * line terminator those editors append, and replace_str_func turns a typed backslash-n into it.
 */
import java.io.File;
import java.util.Vector;

public final class Util_Tool
{
	/**
	 * Line terminator appended after each rebuilt line by the prefix and suffix editors, and the
	 * text that a typed backslash-n becomes in dialog input.
	 */
	static String line1 = "\n";
	
	
	/**
	 * flag greater than zero uppercases the selection; zero or a negative flag lowercases it. A
	 * null selection leaves the text untouched.
	 */
	static void convert_case_str(H2TextArea text_area, int flag)
	{
  	String selectedText = text_area.getSelectedText();

  	if (null != selectedText)
  	{
  		if (flag > 0)
    		selectedText = selectedText.toUpperCase();
  		else
    		selectedText = selectedText.toLowerCase();

  		text_area.replaceSelection(selectedText);
  	}
	}
	
	/**
	 * Delegates to the three-argument overload, using H2.connInfo as the connection.
	 */
	static void display_results_in_table_format(String title_str, 
	                                            String sql_cmd_str)
	{
  	display_results_in_table_format(H2.connInfo, title_str, sql_cmd_str);
	}

	
	/**
	 * Reads cmd_str one line at a time and adds each complete statement to vector_sql_cmd as a
	 * String. A plain statement ends at a ';', which becomes a space. A block ends at a line
	 * holding only "/". Example: "select 1;\nselect 2\nfrom t;" yields "select 1 " and then
	 * "select 2\nfrom t ". The first line ends at once; the second switches to state 2, and the
	 * third closes it at its ';'.
	 */
	static void process_batch_sql_cmd(String cmd_str, Vector vector_sql_cmd)
	{
  	// Holds the statement being built. Every emit adds its text to the vector and replaces the
  	// buffer with a fresh one, so statements never share text.
  	StringBuffer sql_str = new StringBuffer();
  	String line;
  	int got_comment = 0;
  	int sql_case_type = 0;        // 0: plain statement, 1: create or replace block,
	                                // 2: statement continued on next lines, 3: declare/begin block

  	int line_pos = 0;    
  	// Start offset of the next unread line. line_pos is the index of that line's newline, or -1
  	// for the final piece, which makes that pass the last.
  	int cmd_begin_pos = 0;       
  	int pos;
  	int begin_pos;
  	int end_pos; 
  	
  	while (line_pos >= 0)
  	{
    	line_pos = cmd_str.indexOf("\n", cmd_begin_pos);

    	// An index of 0 is only possible on the first pass, when the script begins with a newline.
    	// It becomes a one-newline line that trims to empty.
    	if ( line_pos == 0 )
    	{
      	line = "\n";
      	cmd_begin_pos = 1;
      }
    	else if ( line_pos > 0 )
    	{
      	line = cmd_str.substring ( cmd_begin_pos, line_pos );
      	cmd_begin_pos = line_pos + 1;
      }
    	else 
    	{ 
    		// The final piece, which is empty when the script ends with a newline. Every continue
    		// below re-tests line_pos, so the loop still stops after this pass.
    		line = cmd_str.substring ( cmd_begin_pos );
    	}
        	
  		// State 1, a create-or-replace body. Lines are kept verbatim, inner semicolons included,
  		// until a line that trims to "/" emits the whole block.
  		if (sql_case_type == 1)
  		{
    		String line2 = line.trim();
    		
    		if (line2.equals("/"))
   			{
      		vector_sql_cmd.add ( sql_str.toString());     
      		sql_str = new StringBuffer();      		
    			sql_case_type = 0;
    			got_comment = 0;
    		}      
    		else 
    		{
    			sql_str.append ( line + "\n");                   	
    		}   			
    		
    		continue;
    	}   	
    	
    	// State 3, a declare or begin block, collected exactly like state 1 until a line that
    	// trims to "/".
    	if (sql_case_type == 3)
    	{
      	String line2 = line.trim();
      			
      	if (line2.equals("/"))
     		{
      		vector_sql_cmd.add ( sql_str.toString());
		      sql_str = new StringBuffer(); 
      			
      		sql_case_type = 0;
      		got_comment = 0;		    
  	 		}  
  	 		else 
  	 		{
  	 			sql_str.append ( line + "\n");
  	 		} 	
  	 	
  	 		continue;		  	
    	}	 
    	
    	// State 2, a statement that began on an earlier line without a ';'. The line holding the
    	// ';' is appended without a trailing newline, so the emitted text ends in a space.
    	if (sql_case_type == 2)
    	{
    		if (got_comment == 0)
    		{
      		if (line.indexOf("/*", 0) < 0 || line.indexOf("*/", line.indexOf("/*", 0)) >= 0)
      		{
      			if (line.indexOf(";", 0) >= 0)
      			{
      				sql_str.append ( line.replace(';',' '));
      			
      				vector_sql_cmd.add ( sql_str.toString());   
       				sql_str = new StringBuffer();           
       				   			      			
      				sql_case_type = 0;       
      				got_comment = 0;		  			
      			}        
      			else if (line.trim().equals("/"))
      			{
      				vector_sql_cmd.add ( sql_str.toString());    
      				sql_str = new StringBuffer();
      				
      				sql_case_type = 0;
      				got_comment = 0;	      				
      			}
      			else 
      			{ 
      				sql_str.append ( line + "\n");                 	
      			}
      		}
        	else if (line.indexOf("*/",0) < 0)	  
        	{
          	got_comment ++;          	
						sql_str.append ( line + "\n");                         	  	
        	}
  				else	  	
  				{
  					sql_str.append ( line + "\n");   					
  				}  		
        		
        	continue;
        }	
        		
    		pos = line.indexOf("*/",0);
	
      	if (pos < 0)
      	{
      		sql_str.append ( line + "\n");
      		
      		continue;
      	}
	
      	begin_pos = line.indexOf(";", pos);
		
      	if (begin_pos >= 0)
      	{
          sql_str.append ( line.replace(';',' ') );
          
      		vector_sql_cmd.add ( sql_str.toString());          
      		sql_str = new StringBuffer(); 

          sql_case_type = 0;
      		got_comment = 0;		      			
      	}
		    else if (line.equals("/"))
		    {		   
		    	vector_sql_cmd.add ( sql_str.toString()); 
      		sql_str = new StringBuffer();
      		
      		sql_case_type = 0;
      		got_comment = 0;	 	 	
		    }		
      	else 
      	{
          // The comment closed with no ';' after it, so the statement stays open in state 2 with
          // the comment flag cleared.
          got_comment = 0;
		    
		      sql_str.append ( line + "\n");                   	 	  	
		    } 
		    
		    continue;
    	}	
			else 
			{  		        
    		// State 0, between statements. line2 is trimmed and lowercased for keyword and marker
    		// tests, while line keeps the original text.
    		String line2 = line.trim().toLowerCase();
    	
    		if (got_comment == 1)
    		{  		
      		if (line2.indexOf("*/",0) >= 0)	
      			got_comment = 0;
    			continue;
    		}
			
				if (line2.length() == 0)
				{
					continue;	
				}	  	
      	
      	if (line2.startsWith("--"))
      	{	
        	continue;						
      	}		

        if (line2.startsWith("/*"))
        { 	          	
        	if (line2.indexOf("*/") == -1) 
						got_comment = 1;
					else
					{
						line = line.trim().substring(line2.indexOf("*/") + 2);
						line2 = line.trim().toLowerCase();
					}
					if (got_comment == 1 || line2.length() == 0)
						
					continue;
        }	        	
		    
        // Each keyword must have spaces on both sides within the line. "create or replace
        // procedure p as" enters state 1, while "create or replace view v as select 1;" is parsed
        // as an ordinary statement.
        if (line2.startsWith("create ") && 
        		line2.indexOf(" or ", 6) >= 0 && 
        		line2.indexOf(" replace ", 6) > 0 &&
        		line2.indexOf(" view ", 6) < 0)
        { 
          		sql_case_type = 1;
	      			sql_str.append ( line + "\n");        	
        }  
        else if (line2.startsWith("declare") || line2.startsWith("begin")) 
        {   
	      		sql_case_type = 3;
	      		sql_str.append ( line + "\n");        		
		    }
  			else 
  			{         	  		    	         	   	
    	   	begin_pos= line2.indexOf( "/*",0);        
      		end_pos= line2.indexOf( "--",0);        
      		pos = line2.indexOf(";",0);        
      			        
      		if (pos >= 0)
      		{
      			// True only when a comment marker follows the ';'. The statement before it is
      			// emitted; a block comment left open after it is skipped.
      			if (pos < begin_pos || pos < end_pos)
      			{          		
      				// Only the text before the ';' is emitted. pos comes from line2, which lines
      				// up with line.trim().
      				sql_str.append ( line.trim().substring(0, pos).replace(';',' '));
    					
    					vector_sql_cmd.add ( sql_str.toString());  
       				sql_str = new StringBuffer();        
       				    				 		
      	   		if (begin_pos > pos && line2.indexOf("*/", begin_pos) < 0) got_comment = 1;
      			}
      			else if (begin_pos<0 && end_pos<0) 
      			{
  							sql_str.append ( line.replace(';',' '));              
      					
      					vector_sql_cmd.add ( sql_str.toString());  
      					sql_str = new StringBuffer();     
      			}
      			else if (end_pos>=0 && end_pos<pos) 
      			{
    					sql_str.append ( line + "\n");                    
      			}
      			else 
      			{        		
     	 				int close_pos = line2.indexOf("*/", begin_pos);
     	 				if (close_pos >= 0 && line2.indexOf(";", close_pos) >= 0)
     	 				{
     	 					sql_str.append ( line.replace(';',' '));
     	 					vector_sql_cmd.add ( sql_str.toString());
     	 					sql_str = new StringBuffer();
     	 				}
     	 				else
     	 				{
     	 					if (close_pos < 0) got_comment = 1;
		      			sql_str.append ( line + "\n"); 
     	 				}
      			}
      					
      			sql_case_type = 0;
      		}  
      		else if (line2.equals("/"))
      		{
      			vector_sql_cmd.add ( sql_str.toString()); 
      			sql_str = new StringBuffer();
      		}	
      		else 
      		{    		  				    			
        		if (begin_pos>=0) 
        		{    			
        			if (line2.indexOf("*/",0)<0)
        			{
        				got_comment=1;
        				sql_str.append ( line.substring(0, line.indexOf("/*")) + "\n");
        				continue;
        			}
        		}  				
        		else if (end_pos<0) 
        		{
         			sql_case_type = 2;     			
        		}
        		
         		sql_str.append ( line + "\n");         
      		}
    		}
			}  		 
  	}	    
  	    
  	// Leftover text is kept only in states 1 to 3, and only when it is longer than three
  	// characters once trimmed. A lone "select 1" with no ';' is emitted this way, while text
  	// gathered in state 0 is dropped.
  	if ( sql_str.toString().trim().length() > 3 && sql_case_type > 0)
  	{
   		vector_sql_cmd.add ( sql_str.toString());       	
  	}
	}
	
	/**
	 * Splits the script inside a SwingWorker started at the end. A script with exactly one
	 * statement opens a Table_Display; any other count, zero included, goes to Table_Display_Tab
	 * with the whole list.
	 */
	static void display_results_in_table_format(ConnectInfo conn_info,
	                                            String title_str, 
	                                            String sql_cmd_str) 
  {   
    SwingWorker worker = new SwingWorker()
    {
      @Override
      public Object construct() 
      {
      	try 
      	{
      		Vector vector_sql_cmd = new Vector();
      		
					Util_Tool.process_batch_sql_cmd(sql_cmd_str, vector_sql_cmd);    
							
					// With one statement, the original sql_cmd_str is passed whole, not the split
					// text with its ';' replaced.
					if (vector_sql_cmd.size() == 1)
					{
						Table_Display table_display = new Table_Display
						                              (title_str, 
				                                       sql_cmd_str, 
						                               conn_info);               
						table_display.setVisible(true);  	
					}
					else 
					{		
						new Table_Display_Tab(conn_info, vector_sql_cmd);					
					}	
				} 
			  catch (Exception ex) 
			  {
        	ex.printStackTrace();
        }
        finally 
        {
        	// Returning from finally makes construct always yield null. Exceptions above are only
        	// printed.
        	return null;
        }
      }
    };
    
    worker.start();
  }	
	
	
	/**
	 * Asks for a number and cuts that many leading characters from each line: from all lines when
	 * nothing is selected, otherwise from every full line the selection touches. Those lines are
	 * reselected afterwards.
	 */
	static void remove_prefix_str(H2TextArea text_area)
	{
  	Input_Dialog dialog = new Input_Dialog
  	                                  (" Remove Fixed Length Of Prefix String ", 
                                        null, 
                                        "Enter the length of the prefix string:");
  	dialog.showDialog();

  	// Any buttonHit other than 0 returns with the text unchanged.
  	if (dialog.buttonHit != 0)     return; 
  	
  	String prefix_str = dialog.getText();

  	if (prefix_str == null || prefix_str.length() == 0)  	return;

  	// Input that is not a whole number makes parseInt throw NumberFormatException before anything
  	// is changed.
  	int prefix_len = Integer.parseInt(prefix_str);          
    
  	StringBuffer buffer =  new StringBuffer();                
  	String pre_select_str;       
  	String post_select_str;      
  	int insert_pos;            
  	int select_end_pos;        
  	int end_pos;
  	int begin_pos;
  	int pre_pos;
    
  	String selected_str = text_area.getSelectedText();  

  	if (selected_str == null || selected_str.length() == 0)   
  	{
  	  String all_text = text_area.getText();
    	begin_pos = 0;

    	while (true)
    	{
     		end_pos = all_text.indexOf("\n",begin_pos);   
      		
      	// The final piece after the last newline. It keeps its tail plus a newline when it is at
      	// least prefix_len long, and otherwise is dropped entirely. Example: "abcd\nxy" with 2
      	// gives "cd\n\n".
      	if (end_pos == -1)
      	{
      		String temp_str = all_text.substring(begin_pos);
      		
      		if (prefix_len <= temp_str.length())     
      		{
      			buffer.append(temp_str.substring(prefix_len)).append(line1);      			
      		}
      		
      		break;
      	}
      		
      	String temp_str = all_text.substring(begin_pos, end_pos);
      		
      	// Inner lines shorter than prefix_len become empty lines, so the line count is kept.
      	if (prefix_len <= temp_str.length())     
      	{
      		buffer.append(temp_str.substring(prefix_len, temp_str.length())).append(line1);
      	}
      	else 
      	{
          buffer.append(line1);         			      			
      	}
          
       	begin_pos = end_pos + 1;
      }	
      
      text_area.setText(buffer.toString());                 
    
    	return;  
  	}  	
  	
  	// The selection is widened to whole lines. insert_pos moves back to just after the previous
  	// newline, or to 0 when no newline precedes it.
  	insert_pos = text_area.getSelectionStart();      

  	select_end_pos = text_area.getSelectionEnd();
	
  	String all_text = text_area.getText();    
    
  	if (insert_pos > 0)
  	{
    	pre_select_str = all_text.substring(0, insert_pos);     
  
    	pre_pos = pre_select_str.lastIndexOf("\n");  
    	
      if (pre_pos == -1)
      {
      	pre_select_str = "";
      	insert_pos = 0;
      }
      else if (pre_pos != pre_select_str.length() - 1)
      {
      	insert_pos = pre_pos + 1;
      	pre_select_str = all_text.substring(0, insert_pos);    	
      } 
  	}
    else 
    {
      pre_select_str = "";
    }
    
  	end_pos = selected_str.lastIndexOf("\n");
  	
  	// A selection ending in a newline already ends on a line boundary. Otherwise the end moves
  	// past the next newline.
  	if (end_pos == selected_str.length() - 1)
  	{
  		post_select_str = all_text.substring(select_end_pos);    		
  	}
  	else 
  	{
  	  end_pos = all_text.indexOf("\n",select_end_pos); 
  	  
  	  if (end_pos == -1)
  	  {
  	    // The last line has no newline, so one is added to the working copy to let that line be
  	    // processed like the rest.
  	    all_text = all_text + line1; select_end_pos = all_text.length();
  	    post_select_str = "";
  	  }
  	  else 
  	  {
  	  	select_end_pos = end_pos + 1;
  	    post_select_str = all_text.substring(select_end_pos);  	    
  	  }
  	}
  	
  	buffer.append(pre_select_str);     
    
  	// The span from insert_pos to select_end_pos always ends in a newline. The scan therefore
  	// rewrites every line and stops on the empty piece after the last one.
  	all_text = all_text.substring(insert_pos, select_end_pos);

  	begin_pos = 0;
  	
  	while (true)
  	{
    	end_pos = all_text.indexOf("\n",begin_pos);         
    
    	if (end_pos == -1)
    	{
    		// The new selection covers exactly the rewritten lines. Example: "ab\ncdef\ngh" with
    		// "de" selected and a length of 2 gives "ab\nef\ngh" with offsets 3 to 6 selected.
    		select_end_pos = buffer.toString().length();
      	buffer.append(post_select_str);
      	
      	text_area.setText(buffer.toString()); 
		 
      	text_area.setSelectionStart(insert_pos); 
      	text_area.setSelectionEnd(select_end_pos);
     	
      	return;       		
    	}
    
    	String temp_str = all_text.substring(begin_pos, end_pos);
      		
      if (prefix_len <= temp_str.length())     
      {
      	buffer.append(temp_str.substring(prefix_len, temp_str.length())).append(line1);
      }
      else 
      {
        buffer.append(line1);         			      			
      }      
    
    	begin_pos = end_pos + 1;
  	}
	}
	
	/**
	 * Asks for a number and cuts that many trailing characters from each line, over the whole text
	 * or the selected full lines, as remove_prefix_str does.
	 */
	static void remove_suffix_str(H2TextArea text_area)
	{
  	Input_Dialog dialog = new Input_Dialog
  	                                  (" Remove Fixed Length Of Suffix String ", 
                                        null, 
                                        "Enter the length of the suffix string:");
  	dialog.showDialog();

	  if (dialog.buttonHit != 0)     return; 
  	
	  String suffix_str = dialog.getText();

	  if (suffix_str == null || suffix_str.length() == 0)  	return;

	  int suffix_len = Integer.parseInt(suffix_str);          
    
  	StringBuffer buffer =  new StringBuffer();                
  	String pre_select_str;       
  	String post_select_str;      
  	int insert_pos;            
  	int select_end_pos;        
  	int end_pos;
  	int begin_pos;
  	int pre_pos;
  	int len;
    
	  String selected_str = text_area.getSelectedText();  

  	if (selected_str == null || selected_str.length() == 0)   
  	{
  	  String all_text = text_area.getText();
    	begin_pos = 0;

    	while (true)
    	{
     		end_pos = all_text.indexOf("\n",begin_pos);   
      		
      	if (end_pos == -1)
      	{
      		// Unlike remove_prefix_str, a short final piece becomes an empty line with a newline
      		// instead of being dropped.
      		String temp_str = all_text.substring(begin_pos);
      		
      		len = temp_str.length(); 
      		
      		if (suffix_len <= len)     
      		{
      			// Keeps the first len - suffix_len characters. Example: "hello" with 2 gives
      			// "hel".
      			buffer.append(temp_str.substring(0, len - suffix_len)).append(line1);      			
      		}
      		else 
      		{
            buffer.append(line1);         			      			
      		}
      		
      		break;
      	}
      		
      	String temp_str = all_text.substring(begin_pos, end_pos);
        
        len = temp_str.length(); 
        
      	if (suffix_len <= len)     
      	{
      		buffer.append(temp_str.substring(0, len - suffix_len)).append(line1);      			
      	}
      	else 
      	{
          buffer.append(line1);         			      			
      	}
          
       	begin_pos = end_pos + 1;
      }	
      
      text_area.setText(buffer.toString());                 
    
    	return;  
  	}  	
  	
  	// Widens the selection to whole lines and reselects the result, exactly as remove_prefix_str
  	// does.
  	insert_pos = text_area.getSelectionStart();      

  	select_end_pos = text_area.getSelectionEnd();
	
  	String all_text = text_area.getText();    
    
  	if (insert_pos > 0)
  	{
    	pre_select_str = all_text.substring(0, insert_pos);     
  
    	pre_pos = pre_select_str.lastIndexOf("\n");  
    	
      if (pre_pos == -1)
      {
      	pre_select_str = "";
      	insert_pos = 0;
      }
      else if (pre_pos != pre_select_str.length() - 1)
      {
      	insert_pos = pre_pos + 1;
      	pre_select_str = all_text.substring(0, insert_pos);    	
      } 
  	}
    else 
    {
      pre_select_str = "";
    }
    
  	end_pos = selected_str.lastIndexOf("\n");
  	
  	if (end_pos == selected_str.length() - 1)
  	{
  		post_select_str = all_text.substring(select_end_pos);    		
  	}
  	else 
  	{
  	  end_pos = all_text.indexOf("\n",select_end_pos); 
  	  
  	  if (end_pos == -1)
  	  {
  	    all_text = all_text + line1; select_end_pos = all_text.length();
  	    post_select_str = "";
  	  }
  	  else 
  	  {
  	  	select_end_pos = end_pos + 1;
  	    post_select_str = all_text.substring(select_end_pos);  	    
  	  }
  	}
  	
  	buffer.append(pre_select_str);     
    
  	all_text = all_text.substring(insert_pos, select_end_pos);

  	begin_pos = 0;
  	
  	while (true)
  	{
    	end_pos = all_text.indexOf("\n",begin_pos);         
    
    	if (end_pos == -1)
    	{
    		select_end_pos = buffer.toString().length();
      	buffer.append(post_select_str);
      	
      	text_area.setText(buffer.toString()); 
		 
      	text_area.setSelectionStart(insert_pos); 
      	text_area.setSelectionEnd(select_end_pos);
     	
      	return;       		
    	}
    
		  String temp_str = all_text.substring(begin_pos, end_pos);
      		
      len = temp_str.length(); 
      		
      if (suffix_len <= len)     
      {
      	buffer.append(temp_str.substring(0, len - suffix_len)).append(line1);      			
      }
      else 
      {
        buffer.append(line1);         			      			
      }      
    
    	begin_pos = end_pos + 1;
  	}
	}	
	
	/**
	 * Removes a given string from the start of each line, ignoring case, over the whole text or
	 * the selected full lines. Lines that do not start with it are kept unchanged.
	 */
	static void remove2_prefix_str(H2TextArea text_area)
	{
  	Input_Dialog dialog = new Input_Dialog
  	                                  (" Remove The Prefix String ", 
                                        null, 
                                        "Enter the prefix string:");
  	dialog.showDialog();

	  if (dialog.buttonHit != 0)     return; 
  	
	  String prefix_str = dialog.getText();

	  if (prefix_str == null || prefix_str.length() == 0)  	return;

	  // The dialog text may contain a literal backslash followed by n, and this turns each one
	  // into line1.
	  prefix_str = replace_str_func(prefix_str, "\\n", line1); 

  	StringBuffer buffer =  new StringBuffer();                
  	String pre_select_str;       
  	String post_select_str;
  	String temp_str;
  	String temp_str2;      
  	int len;
  	int pos;
  	int insert_pos;            
  	int select_end_pos;        
  	int end_pos;
  	int begin_pos;
  	int pre_pos;
    
  	// The length is taken before lowercasing, and exactly that many characters are cut from the
  	// original, case-kept line.
  	len = prefix_str.length();

  	prefix_str = prefix_str.toLowerCase();   
    
	  String selected_str = text_area.getSelectedText();  

  	if (selected_str == null || selected_str.length() == 0)   
  	{
  	  String all_text = text_area.getText();
    	begin_pos = 0;

    	while (true)
    	{
     		end_pos = all_text.indexOf("\n",begin_pos);   
      		
      	if (end_pos == -1)
      	{
      		temp_str = all_text.substring(begin_pos);
      		
      		temp_str2 = temp_str.toLowerCase();
      		
      		// Only pos 0 counts, meaning the lowercased line begins with the prefix. Example:
      		// "SELECT x" with "select " gives "x".
      		pos = temp_str2.indexOf(prefix_str);
      		
      		if (pos == 0)
      		{
            buffer.append(temp_str.substring(len)).append(line1);  			
      		}
      		else 
      		{
            buffer.append(temp_str).append(line1);         			      			
      		}
      		
      		break;
      	}
      		
      	temp_str = all_text.substring(begin_pos, end_pos);
        
        temp_str2 = temp_str.toLowerCase();
      		
      	pos = temp_str2.indexOf(prefix_str);
      		
      	if (pos == 0)
      	{
            buffer.append(temp_str.substring(len)).append(line1);  			
      	}
      	else 
      	{
            buffer.append(temp_str).append(line1);         			      			
      	}            
          
       	begin_pos = end_pos + 1;
      }	
      
      text_area.setText(buffer.toString());                 
    
    	return;  
  	}  	
  	
  	insert_pos = text_area.getSelectionStart();      

  	select_end_pos = text_area.getSelectionEnd();
	
  	String all_text = text_area.getText();    
    
  	if (insert_pos > 0)
  	{
    	pre_select_str = all_text.substring(0, insert_pos);     
  
    	pre_pos = pre_select_str.lastIndexOf("\n");  
    	
      if (pre_pos == -1)
      {
      	pre_select_str = "";
      	insert_pos = 0;
      }
      else if (pre_pos != pre_select_str.length() - 1)
      {
      	insert_pos = pre_pos + 1;
      	pre_select_str = all_text.substring(0, insert_pos);    	
      } 
  	}
    else 
    {
      pre_select_str = "";
    }
    
  	end_pos = selected_str.lastIndexOf("\n");
  	
  	if (end_pos == selected_str.length() - 1)
  	{
  		post_select_str = all_text.substring(select_end_pos);    		
  	}
  	else 
  	{
  	  end_pos = all_text.indexOf("\n",select_end_pos); 
  	  
  	  if (end_pos == -1)
  	  {
  	    all_text = all_text + line1; select_end_pos = all_text.length();
  	    post_select_str = "";
  	  }
  	  else 
  	  {
  	  	select_end_pos = end_pos + 1;
  	    post_select_str = all_text.substring(select_end_pos);  	    
  	  }
  	}
  	
  	buffer.append(pre_select_str);     
    
  	all_text = all_text.substring(insert_pos, select_end_pos);

  	begin_pos = 0;
  	
  	while (true)
  	{
    	end_pos = all_text.indexOf("\n",begin_pos);         
    
    	if (end_pos == -1)
    	{
    		select_end_pos = buffer.toString().length();
      	buffer.append(post_select_str);
      	
      	text_area.setText(buffer.toString()); 
		 
      	text_area.setSelectionStart(insert_pos); 
      	text_area.setSelectionEnd(select_end_pos);
     	
      	return;       		
    	}
    
		  temp_str = all_text.substring(begin_pos, end_pos);
        
      temp_str2 = temp_str.toLowerCase();
      		
      pos = temp_str2.indexOf(prefix_str);
      		
      if (pos == 0)
      {
            buffer.append(temp_str.substring(len)).append(line1);  			
      }
      else 
      {
            buffer.append(temp_str).append(line1);         			      			
      }            
    
    	begin_pos = end_pos + 1;
  	}
	}
	
	/**
	 * Removes a given string from the end of each line, ignoring case, over the whole text or the
	 * selected full lines. Lines that do not end with it are kept unchanged.
	 */
	static void remove2_suffix_str(H2TextArea text_area)
	{
  	Input_Dialog dialog = new Input_Dialog
  	                                  (" Remove The Suffix String ", 
                                        null, 
                                        "Enter the suffix string:");
  	dialog.showDialog();

	  if (dialog.buttonHit != 0)     return; 
  	
	  String suffix_str = dialog.getText();

	  if (suffix_str == null || suffix_str.length() == 0)  	return;

	  suffix_str = replace_str_func(suffix_str, "\\n", line1); 

  	StringBuffer buffer =  new StringBuffer();                
  	String pre_select_str;       
  	String post_select_str;      
  	String temp_str;
  	String temp_str2;
  	int len;
  	int pos;
  	int insert_pos;            
  	int select_end_pos;        
  	int end_pos;
  	int begin_pos;
  	int pre_pos;
    
  	len = suffix_str.length();

  	suffix_str = suffix_str.toLowerCase();   
    
	  String selected_str = text_area.getSelectedText();  

  	if (selected_str == null || selected_str.length() == 0)   
  	{
  	  String all_text = text_area.getText();
    	begin_pos = 0;

    	while (true)
    	{
     		end_pos = all_text.indexOf("\n",begin_pos);   
      		
      	if (end_pos == -1)
      	{
      		temp_str = all_text.substring(begin_pos);
      		
      		temp_str2 = temp_str.toLowerCase();
      		
      		// lastIndexOf finds the rightmost match, and pos + len equal to the line length proves
      		// it sits at the very end. Example: "a.SQL" with ".sql" gives pos 1, 1 + 4 = 5, and
      		// "a".
      		pos = temp_str2.lastIndexOf(suffix_str);
      		
      		if (pos >= 0 && pos + len == temp_str.length())    
      		{	
            buffer.append(temp_str.substring(0, pos)).append(line1);      			
      		}
      		else 
      		{
            buffer.append(temp_str).append(line1);         			      			
      		}
      		
      		break;
      	}
      		
      	temp_str = all_text.substring(begin_pos, end_pos);
         
      	temp_str2 = temp_str.toLowerCase();
      		
      	pos = temp_str2.lastIndexOf(suffix_str);
      		
      	if (pos >= 0 && pos + len == temp_str.length())
      	{
            buffer.append(temp_str.substring(0, pos)).append(line1);  			
      	}
      	else 
      	{
            buffer.append(temp_str).append(line1);         			      			
      	}            
          
       	begin_pos = end_pos + 1;
      }	
      
      text_area.setText(buffer.toString());                 
    
    	return;  
  	}  	
  	
  	insert_pos = text_area.getSelectionStart();      

  	select_end_pos = text_area.getSelectionEnd();
	
  	String all_text = text_area.getText();    
    
  	if (insert_pos > 0)
  	{
    	pre_select_str = all_text.substring(0, insert_pos);     
  
    	pre_pos = pre_select_str.lastIndexOf("\n");  
    	
      if (pre_pos == -1)
      {
      	pre_select_str = "";
      	insert_pos = 0;
      }
      else if (pre_pos != pre_select_str.length() - 1)
      {
      	insert_pos = pre_pos + 1;
      	pre_select_str = all_text.substring(0, insert_pos);    	
      } 
  	}
    else 
    {
      pre_select_str = "";
    }
    
  	end_pos = selected_str.lastIndexOf("\n");
  	
  	if (end_pos == selected_str.length() - 1)
  	{
  		post_select_str = all_text.substring(select_end_pos);    		
  	}
  	else 
  	{
  	  end_pos = all_text.indexOf("\n",select_end_pos); 
  	  
  	  if (end_pos == -1)
  	  {
  	    all_text = all_text + line1; select_end_pos = all_text.length();
  	    post_select_str = "";
  	  }
  	  else 
  	  {
  	  	select_end_pos = end_pos + 1;
  	    post_select_str = all_text.substring(select_end_pos);  	    
  	  }
  	}
  	
  	buffer.append(pre_select_str);     
    
  	all_text = all_text.substring(insert_pos, select_end_pos);

  	begin_pos = 0;
  	
  	while (true)
  	{
    	end_pos = all_text.indexOf("\n",begin_pos);         
    
    	if (end_pos == -1)
    	{
    		select_end_pos = buffer.toString().length();
      	buffer.append(post_select_str);
      	
      	text_area.setText(buffer.toString()); 
		 
      	text_area.setSelectionStart(insert_pos); 
      	text_area.setSelectionEnd(select_end_pos);
     	
      	return;       		
    	}
    
	  	temp_str = all_text.substring(begin_pos, end_pos);
        
      temp_str2 = temp_str.toLowerCase();
      		
      pos = temp_str2.lastIndexOf(suffix_str);
      		
      if (pos >= 0 && pos + len == temp_str.length())
      {
            buffer.append(temp_str.substring(0, pos)).append(line1);  			
      }
      else 
      {
            buffer.append(temp_str).append(line1);         			      			
      }            
    
    	begin_pos = end_pos + 1;
  	}
	}	
	
	/**
	 * Puts the given string before each line, over the whole text or the selected full lines. A
	 * typed backslash-n in it becomes a newline.
	 */
	static void add_prefix_str(H2TextArea text_area)
	{
  	Input_Dialog dialog = new Input_Dialog
  	                                  (" Add A Prefix String ", 
                                        null, 
                                        "Enter the prefix string:");
  	dialog.showDialog();

	  if (dialog.buttonHit != 0)     return; 
  	
	  String prefix_str = dialog.getText();

	  if (prefix_str == null || prefix_str.length() == 0)  	return;

	  prefix_str = replace_str_func(prefix_str, "\\n", line1); 

  	StringBuffer buffer =  new StringBuffer();                
  	String pre_select_str;       
  	String post_select_str;

  	int insert_pos;            
  	int select_end_pos;        
  	int end_pos;
  	int begin_pos;
  	int pre_pos;
    
	  String selected_str = text_area.getSelectedText();  

  	if (selected_str == null || selected_str.length() == 0)   
  	{
  	  String all_text = text_area.getText();
    	begin_pos = 0;

    	while (true)
    	{
     		end_pos = all_text.indexOf("\n",begin_pos);   
      		
      	if (end_pos == -1)
      	{
      		// The final piece is always prefixed, even when empty. "a\n" with prefix "P" becomes
      		// "Pa\nP\n".
      		buffer.append(prefix_str).append(all_text.substring(begin_pos)).append(line1); 			      			
      		
      		break;
      	}
      		
      	buffer.append(prefix_str).append(all_text.substring(begin_pos, end_pos)).append(line1);
          
       	begin_pos = end_pos + 1;
      }	
      
      text_area.setText(buffer.toString());                 
    
    	return;  
  	}  	
  	
  	insert_pos = text_area.getSelectionStart();      

  	select_end_pos = text_area.getSelectionEnd();
	
  	String all_text = text_area.getText();    
    
  	if (insert_pos > 0)
  	{
    	pre_select_str = all_text.substring(0, insert_pos);     
  
    	pre_pos = pre_select_str.lastIndexOf("\n");  
    	
      if (pre_pos == -1)
      {
      	pre_select_str = "";
      	insert_pos = 0;
      }
      else if (pre_pos != pre_select_str.length() - 1)
      {
      	insert_pos = pre_pos + 1;
      	pre_select_str = all_text.substring(0, insert_pos);    	
      } 
  	}
    else 
    {
      pre_select_str = "";
    }
    
  	end_pos = selected_str.lastIndexOf("\n");
  	
  	if (end_pos == selected_str.length() - 1)
  	{
  		post_select_str = all_text.substring(select_end_pos);    		
  	}
  	else 
  	{
  	  end_pos = all_text.indexOf("\n",select_end_pos); 
  	  
  	  if (end_pos == -1)
  	  {
  	    all_text = all_text + line1; select_end_pos = all_text.length();
  	    post_select_str = "";
  	  }
  	  else 
  	  {
  	  	select_end_pos = end_pos + 1;
  	    post_select_str = all_text.substring(select_end_pos);  	    
  	  }
  	}
  	
  	buffer.append(pre_select_str);     
    
  	all_text = all_text.substring(insert_pos, select_end_pos);

  	begin_pos = 0;
  	
  	// The processed span ends in a newline, so the empty piece after it ends the loop without
  	// being prefixed.
  	while (true)
  	{
    	end_pos = all_text.indexOf("\n",begin_pos);         
    
    	if (end_pos == -1)
    	{
    		select_end_pos = buffer.toString().length();
      	buffer.append(post_select_str);
      	
      	text_area.setText(buffer.toString()); 
		 
      	text_area.setSelectionStart(insert_pos); 
      	text_area.setSelectionEnd(select_end_pos);
     	
      	return;       		
    	}

      buffer.append(prefix_str).append(all_text.substring(begin_pos, end_pos)).append(line1);    
    
    	begin_pos = end_pos + 1;
  	}
	}	
	
	/**
	 * Adds the given string after each line, over the whole text or the selected full lines. A
	 * typed backslash-n in it becomes a newline.
	 */
	static void append_suffix_str(H2TextArea text_area)
	{
  	Input_Dialog dialog = new Input_Dialog
  	                                  (" Append A Suffix String ", 
                                        null, 
                                        "Enter the suffix string:");
  	dialog.showDialog();

	  if (dialog.buttonHit != 0)     return; 
  	
	  String suffix_str = dialog.getText();

	  if (suffix_str == null || suffix_str.length() == 0)  	return;

	  suffix_str = replace_str_func(suffix_str, "\\n", line1); 

  	StringBuffer buffer =  new StringBuffer();                
  	String pre_select_str;       
  	String post_select_str;

  	int insert_pos;            
  	int select_end_pos;        
  	int end_pos;
  	int begin_pos;
  	int pre_pos;
    
	  String selected_str = text_area.getSelectedText();  

  	if (selected_str == null || selected_str.length() == 0)   
  	{
  	  String all_text = text_area.getText();
    	begin_pos = 0;

    	while (true)
    	{
     		end_pos = all_text.indexOf("\n",begin_pos);   
      		
      	if (end_pos == -1)
      	{
      		// As in add_prefix_str, an empty final piece still gets the suffix and a newline.
      		buffer.append(all_text.substring(begin_pos)).append(suffix_str).append( line1); 			      			
      		
      		break;
      	}
      		
      	buffer.append(all_text.substring(begin_pos, end_pos)).append(suffix_str).append(line1);
          
       	begin_pos = end_pos + 1;
      }	
      
      text_area.setText(buffer.toString());                 
    
    	return;  
  	}  	
  	
  	insert_pos = text_area.getSelectionStart();      

  	select_end_pos = text_area.getSelectionEnd();
	
  	String all_text = text_area.getText();    
    
  	if (insert_pos > 0)
  	{
    	pre_select_str = all_text.substring(0, insert_pos);     
  
    	pre_pos = pre_select_str.lastIndexOf("\n");  
    	
      if (pre_pos == -1)
      {
      	pre_select_str = "";
      	insert_pos = 0;
      }
      else if (pre_pos != pre_select_str.length() - 1)
      {
      	insert_pos = pre_pos + 1;
      	pre_select_str = all_text.substring(0, insert_pos);    	
      } 
  	}
    else 
    {
      pre_select_str = "";
    }
    
  	end_pos = selected_str.lastIndexOf("\n");
  	
  	if (end_pos == selected_str.length() - 1)
  	{
  		post_select_str = all_text.substring(select_end_pos);    		
  	}
  	else 
  	{
  	  end_pos = all_text.indexOf("\n",select_end_pos); 
  	  
  	  if (end_pos == -1)
  	  {
  	    all_text = all_text + line1; select_end_pos = all_text.length();
  	    post_select_str = "";
  	  }
  	  else 
  	  {
  	  	select_end_pos = end_pos + 1;
  	    post_select_str = all_text.substring(select_end_pos);  	    
  	  }
  	}
  	
  	buffer.append(pre_select_str);     
    
  	all_text = all_text.substring(insert_pos, select_end_pos);

  	begin_pos = 0;
  	
  	while (true)
  	{
    	end_pos = all_text.indexOf("\n",begin_pos);         
    
    	if (end_pos == -1)
    	{
    		select_end_pos = buffer.toString().length();
      	buffer.append(post_select_str);
      	
      	text_area.setText(buffer.toString()); 
		 
      	text_area.setSelectionStart(insert_pos); 
      	text_area.setSelectionEnd(select_end_pos);
     	
      	return;       		
    	}

      buffer.append(all_text.substring(begin_pos, end_pos)).append(suffix_str).append( line1);
    
    	begin_pos = end_pos + 1;
  	}
	}	
	
	/**
	 * Pads with spaces on the right up to max_length and never shortens. Example: "ab" with 5
	 * gives "ab" plus three spaces.
	 */
	static String pad_string_to_specified_length 
	                                        (String src_string, int max_length)
	{
  	int len = src_string.length();
  	int space_len = 100;
 
  	if (max_length > len) 
  	{
    	String space_str = 
     	   "                                                                                                    ";
    	
    	// The 100-space string doubles until it covers max_length. For 250 it grows to 200 and
    	// then 400.
    	while (max_length > space_len)
    	{
      	space_str += space_str;
      	space_len = space_str.length();
    	}
      	
    	src_string = src_string + space_str.substring(0, max_length - len);
  	}
  	
  	return src_string;
	}
	
	/**
	 * Replaces every occurrence of removed_str, scanning left to right without overlap.
	 * removed_str must be non-empty, because the scan advances by its length.
	 */
	static String replace_str_func 
	       (String source_str, String removed_str, String replace_str)
	{
  	StringBuffer buffer =  new StringBuffer();
  	int len;
  	int begin_pos = 0;
  	int end_pos = 0;

    end_pos = source_str.indexOf(removed_str, begin_pos);
    // With no match, source_str itself is returned and no buffer is built.
    if ( end_pos == -1 ) return(source_str);
    len = removed_str.length();
    do
    {
    	buffer.append ( source_str.substring(begin_pos,end_pos) ).append 
    	                                                         (replace_str);
    	// Resumes after the match, so "aaa" with "aa" replaced by "b" gives "ba".
    	begin_pos = end_pos + len;
    	end_pos = source_str.indexOf ( removed_str, begin_pos );
    }
    while ( end_pos != -1 );          
    
    buffer.append ( source_str.substring(begin_pos,source_str.length()) );
    
	  return ( buffer.toString() );
	}	
	
	/**
	 * Sorts name_list in place in ascending order, ignoring case, by Shell sort. Each element
	 * keeps its original case. An empty array is left as is, since the starting gap is 0.
	 */
	static void ShellSortString2(String[] name_list) 
	{
  	int n = name_list.length;    
  	int incr = n / 2;
  	int i;
  	int j;
  	String temp_str;
  	String temp;
  	int or;			// 1 while the element is out of order, 0 once it is in place

  	while (incr >= 1) 
  	{
    	for (i = incr; i < n; i++) 
    	{       		
    		// The lowercased copy is the sort key, and the original string is what gets placed.
    		temp = name_list[i].toLowerCase();
    		temp_str = name_list[i];        

    		or = 1;
    		j = i;
      	
      	while (or == 1 && j >= incr) 
      	{            
      		// The shift stops at the first earlier element, gap apart, that is not greater than
      		// the key, so equal keys are not moved past each other within one gap pass.
      		if (temp.compareTo(name_list[j - incr].toLowerCase()) >= 0)  
        	{ 
        		or = 0;
        	}
        	else 
        	{
        		name_list[j] = name_list[j - incr];
      			j -= incr;
        	}
      	}

      	name_list[j] = temp_str;
    	}

    	// The gap halves each round. For 10 names the gaps are 5, 2 and 1.
    	incr /= 2;
  	}
	}		
	
	/**
	 * Splits filter_string on single spaces after trimming, and trims each remainder, so runs of
	 * spaces count as one. Tokens are appended to filter_vector.
	 */
	static void build_filter_list(String filter_string, Vector filter_vector)  
	{
  	int pos;

  	filter_string = filter_string.trim();

  	while (true) 
  	{    	
   		pos = filter_string.indexOf(" ");

    	if (pos == -1) break;

      	filter_vector.addElement( filter_string.substring(0,pos) );
    	filter_string = filter_string.substring(pos).trim();
  	}

  	// The last token is kept only when it is longer than one character. "*.sql *" yields just
  	// "*.sql", while one-character tokens before it are kept.
  	if (filter_string.length() > 1) 
  	{
    	filter_vector.addElement( filter_string );
  	}
	}	
	
	/**
	 * Matches case-sensitively. A pattern with no '*' must be equal; "*" alone and "**" match
	 * anything; "*x" means ends with x; "*x*" means contains x. Otherwise the text before the
	 * first '*' must be a prefix and the text after it a suffix.
	 */
	static boolean is_meet_the_filter(String src_string, String search_str)
	{
  	String prefix_str;
  	String suffix_str = null;
  	String temp_str;
  	int    pos;
  	int    len;
        
  	pos = search_str.indexOf("*");

  	if (pos == -1)
    	return src_string.equals(search_str);
    
  	temp_str = search_str;

  	if (temp_str.equals("*"))   return true;

  	if (temp_str.startsWith("*"))
  	{
    	suffix_str = temp_str.substring(1);
    		
    	if (suffix_str.endsWith("*"))
    	{        		
    		len = suffix_str.length();
    		
    		if (len == 1)      return true;
    		
    		suffix_str = suffix_str.substring(0, len - 1);
    		
    		if (src_string.indexOf(suffix_str) >= 0)  return true;
    	}
    	else if (src_string.endsWith(suffix_str))
    	{
    		return true;
    	}
  	}
  	else 
  	{  	
      // The prefix and suffix may overlap in src_string, so "ab*ba" accepts "aba". Any further '*'
      // in the suffix is compared literally.
      prefix_str = temp_str.substring(0, pos);
      suffix_str = temp_str.substring(pos + 1);

      if (src_string.startsWith(prefix_str)) 
      {
        if (src_string.endsWith(suffix_str))    return true;      
      }
  	}
    
  	return false;
	}

	/**
	 * True as soon as any pattern in filter_vector matches, using the forms of the single-pattern
	 * overload. An empty vector gives false. src_string and each pattern are lowercased before
	 * matching.
	 */
	static boolean is_meet_the_filter
	                               (String src_string, Vector filter_vector)  
	{
	  int    i;
  	String prefix_str;
  	String suffix_str = null;
  	String temp_str;
  	int len;
  	int pos;
        
  	src_string = src_string.toLowerCase(); 

  	for (i = 0; i < filter_vector.size(); i++) 
  	{
    	temp_str = filter_vector.elementAt(i).toString();

    	if (temp_str.equals("*"))      return true;    
    		
    	if (temp_str.startsWith("*")) 
    	{
      	suffix_str = temp_str.substring(1).toLowerCase();
  
    		if (suffix_str.endsWith("*"))
    		{
    			len = suffix_str.length();
    		
    			if (len == 1)      return true;
  
    			suffix_str = suffix_str.substring(0, len - 1);
  
    			if (src_string.indexOf(suffix_str) >= 0)  return true;
    		}
    		else if (src_string.endsWith(suffix_str))
    		{
    			return true;
    		}
    	}
    	else 
      {   	
      	temp_str = temp_str.toLowerCase();
      	pos = temp_str.indexOf("*");

      	if (pos == -1)
      	{
      		if (src_string.equals(temp_str))   return true;
      	}
      	else 
      	{
        	// Only the first '*' splits the pattern, as in the single-pattern form.
        	prefix_str = temp_str.substring(0, pos);
        	suffix_str = temp_str.substring(pos + 1);

        	if(src_string.startsWith(prefix_str)) 
        	{
          	if(src_string.endsWith(suffix_str))   return true;          
        	}
      	}
      }
  	}
    
  	return false;       
	}
	
	/**
	 * Matches src_string, ignoring case, against the last path component of filter_str, using the
	 * same wildcard forms as is_meet_the_filter. A filter with no '*' anywhere, or with no
	 * separator, matches everything.
	 */
	static boolean is_meet_dir_filter(String src_string, String filter_str) 
	{
  	String prefix_str;
  	String suffix_str = null;
  	String temp_str;
  	int    pos;
  	int    len;
    
  	pos = filter_str.indexOf("*");

  	if (pos == -1)
    	return true;
    
  	src_string = src_string.toLowerCase(); 

  	temp_str = filter_str.toLowerCase();
    
  	pos = temp_str.lastIndexOf(File.separatorChar);

  	if (pos == -1)
    	return true;
      
  	if (temp_str.length() == pos + 1)
  	{    	
    	temp_str = temp_str.substring(0,pos);
    
    	pos = temp_str.lastIndexOf(File.separatorChar); 
  
    	if (pos == -1)    return true;
     	
    	temp_str = temp_str.substring(pos + 1);
  	}
  	else 
    	temp_str = temp_str.substring(pos + 1);
    	
  	if (temp_str.equals("*"))   return true;

  	if (temp_str.startsWith("*"))
  	{
    	suffix_str = temp_str.substring(1);
    		
    	if (suffix_str.endsWith("*"))
    	{        		
    		len = suffix_str.length();
    		
    		if (len == 1)      return true;
    		
    		suffix_str = suffix_str.substring(0, len - 1);
    		
    		if (src_string.indexOf(suffix_str) >= 0)  return true;
    	}
    	else if (src_string.endsWith(suffix_str))
    	{
    		return true;
    	}
  	}
  	else 
  	{    	
    	// The '*' test at the top looked at the whole path, so a last component without '*' is
    	// compared for equality. For "/a*b/c" that means equality with "c".
    	pos = temp_str.indexOf("*");

    	if (pos == -1)
    	{
    		if (src_string.equals(temp_str))   return true;
    	} 	
    	else 
    	{
      	prefix_str = temp_str.substring(0, pos);
      	suffix_str = temp_str.substring(pos + 1);
      		
      	if (src_string.startsWith(prefix_str))
      	{
        	if (src_string.endsWith(suffix_str)) return true;      
      	}
    	}
  	}
    
  	return false;
	}

	/**
	 * Appends File.separatorChar when the name contains a separator but does not end with one.
	 * "/tmp" becomes "/tmp/", while an empty name or "tmp" is returned unchanged.
	 */
	static String CheckDirPathsuffix (String dir_name)
	{
   	int len;
   	int pos;
   
   	if ( dir_name.length() > 0 )
   	{
      len = dir_name.length();
      pos = dir_name.lastIndexOf ( File.separatorChar );
      if ( pos >= 0 && len > pos + 1 )
      {
         dir_name = dir_name + File.separatorChar;
      }
   	}
   
   	return(dir_name);  
	}
	
	/**
	 * dir_path must contain a separator. With a trailing separator, the result is the parent
	 * ending in a separator, for example "/a/b/" to "/a/". Without one, the last component and its
	 * separator are cut, for example "/a/b" to "/a".
	 */
	static String get_upper_dir_path(String dir_path)
	{
  	int pos;	
    
  	pos = dir_path.lastIndexOf(File.separatorChar); 

  	if (dir_path.length() == pos + 1)
  	{    	
    	dir_path = dir_path.substring(0,pos);
    
    	pos = dir_path.lastIndexOf(File.separatorChar); 
  
    	// If no separator remains once the trailing one is stripped, the path is returned without
    	// it, for example "b/" to "b".
    	if (pos != -1)     dir_path = dir_path.substring(0, pos + 1);
    	
  	}
  	else    	
    	dir_path = dir_path.substring(0,pos);
    	
  	return dir_path;
	}

}
