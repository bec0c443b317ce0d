/*
 * Runs one object-browser command in the background: the command text picks a branch, and the
 * branch either writes PL/SQL that disables or enables foreign keys or runs a catalog query over
 * the objects selected in the object browser. Each branch reads shared static state from H2: the
 * selected type and names, the connection info, and the script and info text areas. Generated
 * PL/SQL goes to the script window, per-object results to the info window, and whole-schema
 * listings to Util_Tool's table display. Only the first matching branch runs, so "Show Dependent"
 * without "Type" never reaches the type-wide dependency branch.
 */
import java.sql.ResultSet;
import java.sql.SQLException;

public final class FindSchemaInfo {
    
    /**
     * Builds a SwingWorker whose construct() does all the work and starts it with worker.start();
     * the method itself returns nothing and reports no result.
     */
    static void process_object_function(String cmd_str) {
	
	
	//==========================================================
	SwingWorker worker = new SwingWorker() {
	    
	    
	    //=====================================================
	    public Object construct() {
		
		
		// Every branch reuses this string for its query text.
		String sql_cmd_str = "" ;
		String line1 = "\n" ;
		String able_str;
		// Type and selection are read once when construct() runs, so later changes in the browser
		// do not affect this command.
		String type_str = H2.objectBrowser.get_object_type();
		String[] obj_list_str = H2.objectBrowser.get_selected_object_names() ;
		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta ;
		H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta ;	    
	    
		
		
		//=================================================
		// This is to build the disable / enable foreign key command
		//=================================================
		if ( cmd_str.indexOf("Build")           >= 0 &&
		     (cmd_str.indexOf("Disable")        >  0 ||
		      cmd_str.indexOf("Enable")         >  0 ) &&
		     cmd_str.indexOf("Foreign")         >  0) {
		    
		    
		    // Each text-area branch brackets its appends between selectAndScrollToTopOfViewBegin
		    // and selectAndScrollToTopOfViewEnd on the same area.
		    H2.scriptWindow.setVisible(true);
		    main_ta.selectAndScrollToTopOfViewBegin() ;
		    
		    // the selected objects are foreign keys themselves
		    if (type_str.indexOf("Foreign")  >= 0 ) {
			
			
			// One sql_cmd variable is reused; each ALTER is assigned to it as a string and run
			// with EXECUTE IMMEDIATE, e.g. "sql_cmd := ' ALTER TABLE T MODIFY CONSTRAINT FK1
			// DISABLE ' ;".
			main_ta.append("\nDECLARE \n      sql_cmd  VARCHAR2(600) ; \n\nBEGIN ");

			if (cmd_str.indexOf("Disable") > 0) {
			    able_str = " DISABLE ' ; ";
			} else {
			    // able_str closes the quoted ALTER string and the assignment; ENABLE NOVALIDATE
			    // turns the key back on without checking rows already in the table.
			    able_str = " ENABLE NOVALIDATE ' ; ";
			}
			
			for (int i=0; i<obj_list_str.length; i++) { 
			    
			    String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
			    String table_name = SQLUtil.get_table_name_from_fkey_name(H2.connInfo, obj_name) ;
			    
			    
			    // The table is schema-qualified only when the browsed schema differs from the
			    // login user, compared without case.
			    if (H2.connInfo.login_user.equalsIgnoreCase(H2.connInfo.user_name)) {
				main_ta.append("\n\n      sql_cmd := ' ALTER TABLE " + table_name + " MODIFY CONSTRAINT " + obj_name + able_str +
				    	       "\n      EXECUTE IMMEDIATE sql_cmd ; ");
			    } else {
				main_ta.append("\n\n      sql_cmd := ' ALTER TABLE " + H2.connInfo.user_name + "." + table_name + 
					       " MODIFY CONSTRAINT " + obj_name + able_str + 
					       "\n      EXECUTE IMMEDIATE sql_cmd ; ");
			    }
			}
			
			
			main_ta.append("\n\nEND ; \n");
			
			
		    } else {
			
			// The block is collected here rather than appended directly, so nothing reaches the
			// script window unless a key is found.
			StringBuffer buffer = new StringBuffer() ;
			    
			buffer.append("\nDECLARE \n      sql_cmd  VARCHAR2(600) ; \n\nBEGIN ");
			
			if (cmd_str.indexOf("Disable") > 0) {
			    able_str = " DISABLE ' ; ";
			} else {
			    able_str = " ENABLE NOVALIDATE ' ; ";
			}
			
			boolean found_fkey = false ;
			    
			for (int i=0; i<obj_list_str.length; i++) { 
			    
			    String table_name = H2.get_object_name_from_object_list(i, obj_list_str);
			    
			    // CONSTRAINT_TYPE 'R' restricts the rows to foreign keys of this table in the
			    // browsed schema.
			    String sql_cmd  = "select CONSTRAINT_NAME " + 
				              " from ##H2DB_ALL_constraints " +
				              "where TABLE_NAME = '" + table_name + "' and CONSTRAINT_TYPE = 'R' " +
				              " and owner = '" + H2.connInfo.user_name + "' " ;
				                		
			    ResultSet rs = null ;
			    try {	
				
				// The shared statement from connInfo is used, and the result set is closed in
				// finally on every path.
				rs = H2.connInfo.stmt.executeQuery(sql_cmd) ;
				
				while (rs.next()) {
				    
				    found_fkey = true ;
				    
				    String fkey_name = rs.getString(1) ;
				    
				    if (H2.connInfo.login_user.equalsIgnoreCase(H2.connInfo.user_name)) {
					
					buffer.append("\n\n      sql_cmd := ' ALTER TABLE " + table_name + 
						      " MODIFY CONSTRAINT " + fkey_name + 
						      able_str + "\n      EXECUTE IMMEDIATE sql_cmd ; ");
					
				    } else {
					
					buffer.append("\n\n      sql_cmd := ' ALTER TABLE " + 
						      H2.connInfo.user_name + "." + table_name + " MODIFY CONSTRAINT " + fkey_name + 
						      able_str + 
						      "\n      EXECUTE IMMEDIATE sql_cmd ; ");
				    }
				}

			    } catch (SQLException ex) {
				// A failed lookup is printed and shown to the user, and the loop goes on, so the
				// block may cover only some of the tables.
				ex.printStackTrace() ;
				new JDialogInfo(cmd_str, "Foreign key lookup failed for table " + table_name + "; the script may be incomplete.") ;
			    } finally {
				if (rs != null) {
				    try { rs.close() ; } catch (SQLException ex) { ex.printStackTrace() ; }
				}
			    }
			}
						
			// With no foreign key on any selected table the buffer is dropped, so the script
			// window gets no empty DECLARE/BEGIN block.
			if (found_fkey) {
			    main_ta.append(buffer.toString() + "\n\nEND ; \n");
			}
		    }
		    
		    
		    main_ta.selectAndScrollToTopOfViewEnd() ;
		}//====================================================================================
		
		
		//=========================================================================================
		// This function is to show all the disabled foreign keys. 
		//==========================================================================================
		else if (cmd_str.indexOf("Show") >= 0  && 
			 cmd_str.indexOf("Disable") >  0 &&
			 cmd_str.indexOf("Foreign") >  0) {
		    
		    // CONSTRAINT_TYPE = R : return foreign keys
		    sql_cmd_str = " select * from ##H2DB_ALL_constraints" +
			" where status != 'ENABLED' and CONSTRAINT_TYPE = 'R' " +
			" and owner = '" + H2.connInfo.user_name + "' " ;
		    
		    
		    // Lists every foreign key whose status is not ENABLED in the browsed schema as a
		    // table.
		    Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str) ;
		}//========================================================================================
		
		
		
		//=========================================================================================
		// This function is to show all the cache tables.
		//==========================================================================================
		else if (cmd_str.indexOf("Show")  >= 0  && 
			 cmd_str.indexOf("Cache")  >  0 &&
			 cmd_str.indexOf("Table")  >  0 ) {
		    
		    
		    // TRIM lets a CACHE value padded with spaces around N still count as not cached.
		    sql_cmd_str = " select * from ##H2DB_ALL_tables" +
			" where TRIM(CACHE) != 'N'  and owner = '" + H2.connInfo.user_name + "' " ;
		    
		    
		    Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str) ;
		}//========================================================================================
		

		//=========================================================================================
		// find the dependencies of the selected objects
		//==========================================================================================
		else if (cmd_str.indexOf("Show") >= 0  && 
			 cmd_str.indexOf("Dependent") >= 0 &&
			 cmd_str.indexOf("Type") == -1 )  {
		    
		    // Dependencies are listed per selected object, and both owner and referenced_owner
		    // must equal that object's owner, so references into other schemas are left out.
		    H2.infoWindow.setVisible(true);
		    result_ta.selectAndScrollToTopOfViewBegin() ;
		    
		    for (int i=0; i<obj_list_str.length; i++) {			
			
			String owner = H2.get_user_name_from_object_list(i, obj_list_str);
			String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
			
			sql_cmd_str = "select name,type,referenced_name,referenced_type " +
			              "from ##H2DB_ALL_dependencies " +
				      "where owner = '" + owner + "' and referenced_owner = '" + owner + "' and referenced_name != 'DUAL'" +
				      " and name = '" + obj_name + "' " +
				      " order by name, referenced_name, referenced_type " ;
			
			// A blank line goes before each object's result here, whereas the child, parent and
			// object branches add it after or before in their own order.
			result_ta.append(line1);
			ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta) ;
		    }

				
		    
		    result_ta.selectAndScrollToTopOfViewEnd() ;
		}//==============================================================================================
		
		
		
		
		//=========================================================================================
		// find all types, functions, procedures, packages, table etc. dependencies 
		//==========================================================================================
		else if (cmd_str.indexOf("Show") >= 0  && 
			 cmd_str.indexOf("Dependent") >= 0 ) {
		    
				 
		    // Reached only when the command also contains "Type"; it covers every object of the
		    // selected type, not the selection.
		    if (type_str == null || type_str.length() == 0) {
			
			new JDialogInfo(cmd_str, "You need to select an object type.") ;
		    } else {
			
			String owner = H2.connInfo.user_name.toUpperCase();
			
			// Packages match on their PACKAGE BODY rows, tables on referenced_type (what refers to
			// tables), and other types on their own type; H2DB-prefixed names are left out in all
			// three.
			if (type_str.equalsIgnoreCase("Package")) {
			    
			    
			    // dependencies of the package bodies
			    sql_cmd_str = "select name,type,referenced_name,referenced_type " +
				          "from ##H2DB_ALL_dependencies " +
				          "where owner = '" + owner + "' and referenced_owner = '" + owner + "' and referenced_name != 'DUAL'" +
				          " and type = 'PACKAGE BODY' and name not like 'H2DB%' " +
				          "order by name, referenced_name, referenced_type " ;
			    
			} else if (type_str.equalsIgnoreCase("TABLE")) {
			    
			    // objects referencing tables
			    sql_cmd_str = "select name,type,referenced_name,referenced_type " +
				          "from ##H2DB_ALL_dependencies " +
				          "where owner = '" + owner + "' and referenced_owner = '" + owner + "' and referenced_name != 'DUAL'" +
				          " and name not like 'H2DB%' and referenced_type = '" + type_str.toUpperCase() + "' " +
				          " order by name, referenced_name, referenced_type " ;
			    
			} else {
			    
			    sql_cmd_str = "select name,type,referenced_name,referenced_type " +
				          "from ##H2DB_ALL_dependencies " +
				          "where owner = '" + owner + "' and referenced_owner = '" + owner + "' and referenced_name != 'DUAL'" +
				          " and name not like 'H2DB%' and type = '" + type_str.toUpperCase() + "' " +
				          " order by name, referenced_name, referenced_type " ;
			}
			
		    	
			
			Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str) ;			
		    }
		    

		}//===============================================================================================
		
		
		
		//=========================================================================================
		else 	if (cmd_str.indexOf("Show") >= 0 && 
			   cmd_str.indexOf("Index") >= 0) {
		    
		    // Lists every index in the browsed schema ordered by table name, regardless of the
		    // selection.
		    sql_cmd_str = " select * from ##H2DB_ALL_indexes where owner = '" + H2.connInfo.user_name + "' order by table_name " ;
		    Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str) ;
		}//======================================================================================
		
		
		
		
		//=========================================================================================
		else 	if (cmd_str.indexOf("Find") >= 0 && 
			   cmd_str.indexOf("Child") >= 0) {
		    
			
			// Acts only when the type is exactly "Table" (case-sensitive); any other type leaves
			// the command without effect.
			if (type_str.equals("Table")) {
			    
			    H2.infoWindow.setVisible(true);
			    result_ta.selectAndScrollToTopOfViewBegin() ;
			
			
			    for (int i=0; i<obj_list_str.length; i++) {			
				
				String owner = H2.get_user_name_from_object_list(i, obj_list_str);
				String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
			
				
				// Child tables are those whose constraint a has R_CONSTRAINT_NAME equal to a
				// constraint of the selected table b.
				sql_cmd_str = " select distinct b.table_name AS \"Table Name\", a.table_name AS \"Child Table\" " +
				              " from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b " +
					      " where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME " +
					      "  and  a.owner = '" + owner + "' and b.table_name = '" + obj_name + "' and  b.owner = '" + owner + "' ";
				// The query output and a trailing blank line go to the info area for each selected
				// table in turn.
				ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta) ;
				result_ta.append(line1);
			    }
			    

			    result_ta.selectAndScrollToTopOfViewEnd() ;
			}
		}//========================================================================================
	    		
		
		
		
		//=========================================================================================
		else 	if (cmd_str.indexOf("Find") >= 0 && 
			   cmd_str.indexOf("Parent") >= 0) {
		    
			
			if (type_str.equals("Table")) {
			    
			    H2.infoWindow.setVisible(true);
			    result_ta.selectAndScrollToTopOfViewBegin() ;
			
			
			    for (int i=0; i<obj_list_str.length; i++) {			
				
				String owner = H2.get_user_name_from_object_list(i, obj_list_str);
				String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
			
				
				// The join is reversed from the child query: b's R_CONSTRAINT_NAME names a's
				// constraint, so a is the table b refers to.
				sql_cmd_str = " select distinct b.table_name AS \"Table Name\", a.table_name AS \"Parent Table\" " +
				              " from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b " +
					      " where a.CONSTRAINT_NAME = b.R_CONSTRAINT_NAME " +
					      "  and  a.owner = '" + owner + "' and b.table_name = '" + obj_name + "' and  b.owner = '" + owner + "' ";
				ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta) ;
				result_ta.append(line1);
			    }
			    

			    result_ta.selectAndScrollToTopOfViewEnd() ;
			}
			    

		}//========================================================================================
	    		
		
		
		//=========================================================================================
		else 	if (cmd_str.indexOf("Show") >= 0 && 
			   cmd_str.indexOf("Table") >= 0) {
		    
		    // Also limited to the exact type "Table"; because the cache-table branch comes first,
		    // "Show Cache Table" never reaches here.
		    if (type_str.equals("Table")) {
			
			
			H2.infoWindow.setVisible(true);
			result_ta.selectAndScrollToTopOfViewBegin() ;
			
			for (int i=0; i<obj_list_str.length; i++) {			
			    
			    String owner = H2.get_user_name_from_object_list(i, obj_list_str);
			    String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
			    
			    
			    // The count is right-padded to 8 characters and followed by two CR LF pairs, e.g.
			    // 42 rows gives "Total Rows = 42       : OWNER.T" then two blank lines.
			    sql_cmd_str = "select 'Total Rows = ' || RPAD(NVL(count(*),0),8,' ') || ' : ' || '" + owner + "." + obj_name + "' || chr(13) || chr(10) || chr(13) || chr(10) " +
				" from " + owner + "." + obj_name ;
			    
			    SQLUtil.display_sql_result(sql_cmd_str, result_ta) ;
			    
			}
			
			
			result_ta.selectAndScrollToTopOfViewEnd() ;
		    }
		}//========================================================================================
			
		
		
		
		//=========================================================================================
		else 	if (cmd_str.indexOf("Show")    >= 0 && 
			   cmd_str.indexOf("Object")  >= 0) {
		    
		    
		    // Shows the catalog row of each selected object in the info area, whatever its type.
		    H2.infoWindow.setVisible(true);
		    result_ta.selectAndScrollToTopOfViewBegin() ;
		    
		    
		    for (int i=0; i<obj_list_str.length; i++) {			
			
			String owner = H2.get_user_name_from_object_list(i, obj_list_str);
			String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
			
			result_ta.append(line1);
			
			sql_cmd_str = "select * from ##H2DB_ALL_OBJECTS" +
			    " where object_name = '" + obj_name + "' and owner = '" + owner + "' ";
			
			if(type_str.equals("Table")) {
			    // For tables a second statement follows a "go" line; NVL(max(RowNum),0) gives the
			    // row count and 0 for an empty table.
			    sql_cmd_str += "\ngo \nselect NVL(max(RowNum),0) as \"Total Rows\" from " + owner + "." + obj_name ;
			}
		
			ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta) ;
		    }
		    
		    result_ta.selectAndScrollToTopOfViewEnd() ;
		}//==============================================================================================
	    
	    

		// The construct() result is not used by this method.
		return null;
	    }
	
	};
	
	// Nothing happens until start() is called; every step above runs inside construct().
	worker.start();
    }
}
