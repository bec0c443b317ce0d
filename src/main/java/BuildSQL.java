import java.awt.Frame;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/*
 * Implement Menu>Compose>...
 */
public class BuildSQL extends BuildSQLCommon
{
  /**
   * Determine if a compose item can be generated for the given object type.
   * 
   * @param   type the type of compose item
   * @param   objType the type of Oracle object for which to build the SQL
   * @return  true if supported, false if not
   */
  @Override
  public boolean canBuild(Type type, H2.ObjType objType) {
	    // ExecByID and ExecByName accept the same objects as the Select items, because build maps
	    // them onto those items.
	    switch(type) {
		    // Items that require a file, table, view, or command (e.g., procedure)	    
	    	case SelectByID:
	    	case SelectByName:
	    	case SelectWhereByID:
	    	case SelectWhereByName:
	    	case ExecByID:
	    	case ExecByName:
	    		switch(objType) {
	    			case FILE:
	    			case TABLE: case VIEW:
	    			case PROCEDURE:
	    			case FUNCTION: case SUBPACKAGE: 
	    				return true;
	    			default:
	    				return false;	    			
	    		}
	    	
	    	case UpdateWithVariables:
	    	case InsertWithVariables:
	    	case DeleteWithVariables:
	    		return H2.ObjType.TABLE == objType || H2.ObjType.VIEW == objType;
	    	
	    	case Create:
	    	case Drop:
	    		// Can create and drop most things, except for sub-packages
	    		return (H2.ObjType.SUBPACKAGE != objType);
	    		
		    // Items that require only tables or views
	    	case Update:
	    	case Insert:
	    	case SelectInto:
	    	case Delete:
	    	case Cursor:
	    		return H2.ObjType.TABLE == objType || H2.ObjType.VIEW == objType;
	    	
	    	case RaiseAppErrors:
	    		return H2.ObjType.TABLE == objType || H2.ObjType.VIEW == objType || H2.ObjType.PROCEDURE == objType;
	    		
		    // Items that require only tables
	    	case TruncateTable:
	    	case DeleteTable:
	    	case CopyTable:
	    	case RenameTable:
	    	case ModifyColumn:
	    	case DropColumn:
	    	case NewColumn:
	    	case RenameColumn:
	    	case DropIndex:
	    	case DropColumnDefault:
	    		return H2.ObjType.TABLE == objType;
	    		
	    	case ModifyPKey:
	    	case ModifyFKey:
	    		return H2.ObjType.TABLE == objType;
	    		
	    	case EnableFKey:
	    	case DisableFKey:
	    		// Foreign keys can be toggled one at a time or all together for a table.
	    		return H2.ObjType.TABLE == objType || H2.ObjType.FOREIGN_KEY == objType;
	    		
	    	case EnableTrigger:
	    	case DisableTrigger:
	    		return H2.ObjType.TRIGGER == objType;
	    		
	    	default:
	    		return false;
	    }
  }

    /**
     * Builds the SQL statements for the specified compose item for the given object.
     * 
     * @param frame frame
     * @param type the type of compose item
     * @param connInfo the connection info
     * @param objName the id or name of the object
     * @param objType the object type
     * @return the SQL statement
     * @throws SQLException
     */
  @Override
    public String build(Frame frame, Type type /*The type of "Generate SQL>*", eg., DELETE FROM ....*/, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
		// Remove surrounding whitespace from the object name
	    objName = objName.trim();
	
	    // Execute items are built like the corresponding select items
        if (Type.ExecByID == type)
        	type = Type.SelectByID;
        // The Exec items are mapped first so the switch below only needs Select cases.
        if (Type.ExecByName == type)
        	type = Type.SelectByName;
	
		// The Exec items were already mapped to their Select counterparts above, so this switch
		// never sees ExecByID or ExecByName. A nested switch returns the plain-text echo on its
		// default rather than falling through into the next case group.
		switch(type) {
			case SelectByID:
			case SelectByName:
		    	switch(objType) {
					case TABLE: case VIEW:
					    return buildSelectTableView(type, connInfo, objName, objType);
					case PROCEDURE:
					    return buildSelectProc(type, connInfo, objName, objType);
					case FUNCTION:
					    return buildSelectFunc(type, connInfo, objName, objType);
					case SUBPACKAGE:
					    return buildSelectSubPkg(type, connInfo, objName, objType);
					default:
						return type + " " + objName + " " + objType + H2.newLine;
		    	}

			case SelectWhereByID:
			case SelectWhereByName:
		    	switch(objType) {
					case TABLE:
					    return buildSelectWhereTable(type, connInfo, objName, objType);
					case VIEW:
					    return buildSelectTableView(type, connInfo, objName, objType);
					case PROCEDURE:
					    return buildSelectProc(type, connInfo, objName, objType);
					case FUNCTION:
					    return buildSelectFunc(type, connInfo, objName, objType);
					case SUBPACKAGE:
					    return buildSelectSubPkg(type, connInfo, objName, objType);
					default:
						return type + " " + objName + " " + objType + H2.newLine;
		    	}

			case UpdateWithVariables:
				   return buildUpdateWithVariables(type, connInfo, objName, objType);
			
			case InsertWithVariables:
				   return buildInsertWithVariables(type, connInfo, objName, objType);
			
			case DeleteWithVariables:
				   return buildDeleteWithVariables(type, connInfo, objName, objType);
			
			case Drop:
				return buildDrop(type, connInfo, objName, objType);
			
			case Update:
				return buildUpdate(type, connInfo, objName, objType);
			
			case Insert:
				return buildInsert(type, connInfo, objName, objType);
			
			case SelectInto:
				return buildSelectInto(type, connInfo, objName, objType);
			
			case Delete:
				return buildDelete(type, connInfo, objName, objType);
			
			case Cursor:
				return buildCursor(type, connInfo, objName, objType);
			
			case RaiseAppErrors:
				return buildRaiseAppErrors(type, connInfo, objName, objType);
					
			case TruncateTable:
				return buildTruncateTable(type, connInfo, objName, objType);
			
			case DeleteTable: 
				return buildDeleteTable(type, connInfo, objName, objType);
			
			case CopyTable:
				return buildCopyTable(type, connInfo, objName, objType);
			
			case RenameTable:
				return buildRenameTable(type, connInfo, objName, objType);
	
			case ModifyColumn:
			case DropColumn:
			case NewColumn:
			case RenameColumn:
	    	case DropColumnDefault:
				return buildColumnSQL(frame, type, connInfo, objName, objType);
	
			case DropIndex:
				return buildDropIndex(type, connInfo, objName, objType);
	
			case ModifyPKey:
				return buildModifyPKey(type, connInfo, objName, objType);
	
			case ModifyFKey:
				return buildModifyFKey(type, connInfo, objName, objType);
	
			case EnableFKey:
				// The enable and disable variants share one builder; the flag chooses the keyword.
				return buildEnableFKey(type, connInfo, objName, objType, true);
	
			case DisableFKey:
				return buildEnableFKey(type, connInfo, objName, objType, false);
	
			case EnableTrigger:
				return buildEnableTrigger(type, connInfo, objName, objType, true);
	
			case DisableTrigger:
				return buildEnableTrigger(type, connInfo, objName, objType, false);
			
			default:
				// Any type with no builder, including Create, is echoed back as plain text rather
				// than raising an error.
				return type + " " + objName + " " + objType + H2.newLine;
		}
	}

	
	/**
	 * Returns the object's name as it appears in the script.  For objects in the same schema as the one
	 * being scripted, the name is unaltered.  For objects owned by other users, the username is prefixed
	 * to the object name.
	 * 
	 * @param   connInfo the connection info for the data scripted
	 * @param   objName the object name
	 * @return  the qualified object name
	 */
	private static String getScriptObjName(ConnectInfo connInfo, String objName) {
		   // When the scripted schema is the user's own, the bare name is used. Otherwise it is
		   // qualified; for example, user_name "HR" and "EMP" give "HR.EMP".
		   if (connInfo.ownSchema())
			   return objName;

		   return connInfo.user_name + "." + objName;
	}

	/**
	 * Build SELECT command for given table/view name, ordered by column id or column name.
	 */
	private String buildSelectTableView(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
		CallableStatement build_sel_func = BuildCommand.get_h2db_build_sel_str(connInfo.conn);
	    // The output parameter is registered at index 4 before execution. Parameters 1 to 3 are
	    // the object name, the owner and the column order.
	    build_sel_func.registerOutParameter(4, Types.VARCHAR);
	    build_sel_func.setString(1, objName);
	    build_sel_func.setString(2, owner);
    	// Ordering by column id applies to the ById items; every other type orders by column name.
    	if (Type.SelectByID == type || Type.SelectWhereByID == type || Type.ExecByID == type)
    	    build_sel_func.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);    	
    	else
    	    build_sel_func.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_NAME);    	
	    build_sel_func.execute();
	    String ret_str = build_sel_func.getString(4);
	    // A null result gives an empty script rather than a lone "/" line.
	    if (ret_str==null)
	    	return "";
	    
	    // The text is followed by a line holding only "/" as the statement terminator.
	    return ret_str + H2.newLine + "/" + H2.newLine;
	}
	
	/**
	 * Building command for given procedure
	 */
	private String buildSelectProc(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    int max_len = 30;
	    String owner = connInfo.user_name;
	    String sql_str = " select max(length(ARGUMENT_NAME)) from SYS.ALL_ARGUMENTS "
	    	+ " where owner = ? and OBJECT_NAME = ? and DATA_LEVEL = 0 ";
	    
	    boolean got_param = false;
	    PreparedStatement arg_stmt = connInfo.conn.prepareStatement(sql_str);
	    arg_stmt.setString(1, owner);
	    arg_stmt.setString(2, objName);
	    ResultSet    rset = arg_stmt.executeQuery();
	    // max() over no matching rows still yields one row holding NULL. getInt then returns 0, so
	    // got_param stays false and the "no parameters" text is returned. The default of 30 is
	    // replaced by whatever the row holds.
	    while (rset.next()) {
	    	max_len = rset.getInt(1);
	    	if (max_len>0)
	    		got_param = true;
	    }
	    arg_stmt.close();
	    
	    String   object_info_str = "\n#OBJECTTYPE=PROCEDURE#" 
	        + "\n#OWNER=" + owner + "#"
	        + "\n#OBJECT=" + objName + "#\n#H2DB-END-OF-PROC#\n";
	    // The trailing #OBJECTTYPE#/#OWNER#/#OBJECT# block and the end marker are always appended,
	    // with or without parameters.
	    if (!got_param)
	    	return "-------------------------------\n"
	            + "Do not need to provide parameter values.\n" 
	            + object_info_str;
	    	
	    sql_str = " select OBJECT_NAME, PACKAGE_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, " 
	        + " DATA_TYPE, DEFAULT_VALUE, IN_OUT,DATA_LENGTH, DATA_PRECISION, DATA_SCALE, "  
	        + " TYPE_NAME, TYPE_SUBNAME "
	        + " from SYS.ALL_ARGUMENTS "
	        + " where owner = ? and OBJECT_NAME = ?"
	        + " and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";
	    arg_stmt = connInfo.conn.prepareStatement(sql_str);
	    arg_stmt.setString(1, owner);
	    arg_stmt.setString(2, objName);
	    rset = arg_stmt.executeQuery();
	    String temp_str1 = "";
	    String temp_str2 = "";
	    while (rset.next()) {
	    	// Only arguments whose IN_OUT is exactly "OUT" are left out of the assignment list.
	    	// "IN" and "IN/OUT" both reach the else branch and get a "name = " line.
	    	if (rset.getString(9).equals("OUT")) 
	    		temp_str2 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " OUT " + rset.getString(7)+ " \n";
	    	else {
	    		temp_str2 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " IN  " + rset.getString(7)+ " \n";
	    		temp_str1 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " = " + "\n";
	    	}
	    }
	    arg_stmt.close();
	    
	    // The result holds the "name =" lines for inputs, then a separator line, then every
	    // argument with its direction and type, then the object info block.
	    return temp_str1 + "-------------------------------\n"
	            + temp_str2 
	            + object_info_str;
	}
	
	/**
	 * Building command for given function
	 */
	private String buildSelectFunc(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    int max_len = 30;
	    String owner = connInfo.user_name;
	    String sql_str = " select max(length(ARGUMENT_NAME)) from SYS.ALL_ARGUMENTS "
	        + " where owner = ? and OBJECT_NAME = ? and DATA_LEVEL = 0 ";
	    
	    boolean got_param = false;
	    PreparedStatement arg_stmt = connInfo.conn.prepareStatement(sql_str);
	    arg_stmt.setString(1, owner);
	    arg_stmt.setString(2, objName);
	    ResultSet    rset = arg_stmt.executeQuery();
	    // Same rule as for procedures: no matching arguments gives a NULL max, getInt returns 0,
	    // and got_param stays false.
	    while (rset.next()) {
	    	max_len = rset.getInt(1);
	        if (max_len>0)
	    	    got_param = true;
	    }
	    arg_stmt.close();
	    
	    String   object_info_str = "\n#OBJECTTYPE=FUNCTION#" 
	        + "\n#OWNER=" + owner + "#"
	        + "\n#OBJECT=" + objName + "#\n#H2DB-END-OF-PROC#\n";
	    if (!got_param)
	    	return "-------------------------------\n"
	            + "Do not need to provide parameter values.\n" 
	            + object_info_str;
	    	
	    sql_str = " select OBJECT_NAME, PACKAGE_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, " 
	        + " DATA_TYPE, DEFAULT_VALUE, IN_OUT, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, "  
	        + " TYPE_NAME, TYPE_SUBNAME "
	        + " from SYS.ALL_ARGUMENTS "
	        + " where owner = ? and OBJECT_NAME = ?"
	        + " and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";
	    arg_stmt = connInfo.conn.prepareStatement(sql_str);
	    arg_stmt.setString(1, owner);
	    arg_stmt.setString(2, objName);
	    rset = arg_stmt.executeQuery();
	    String temp_str1 = "";
	    String temp_str2 = "";
	    while (rset.next()) {
	    	// As for procedures, only pure "OUT" arguments are left out of the assignment lines.
	    	// The padding needs max_len to be no shorter than any argument name.
	    	if (rset.getString(9).equals("OUT")) 
	    		temp_str2 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " OUT " + rset.getString(7)+ " \n";
	    	else {
	    		temp_str2 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " IN  " + rset.getString(7)+ " \n";
	    		temp_str1 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " = " + "\n";
	    	}
	    }
	    arg_stmt.close();
	    
	    return temp_str1 + "-------------------------------\n"
	            + temp_str2 
	            + object_info_str;
	}
	
	/**
	 * Building command for given package sub program ("package.subprogram")
	 */
	private String buildSelectSubPkg(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    int max_len = 30;
	    
	    int dotPos = objName.indexOf('.');
	    String sub_obj_name = "";
	    // The name must be "package.subprogram" with text on both sides of the first dot. ".X",
	    // "PKG." and a name with no dot all return "".
	    if (dotPos<=0 || dotPos >= objName.length() - 1) 
	    	return "";
	    
	    // For "PKG.PROC" the dot is at 3, so the sub-object is "PROC" and objName becomes "PKG".
	    // Any further dots stay in the sub-object name.
	    sub_obj_name = objName.substring(dotPos + 1);
	    objName = objName.substring(0, dotPos);
	        
	    String owner = connInfo.user_name;
	    String sql_str = " select max(length(ARGUMENT_NAME)) from SYS.ALL_ARGUMENTS "
	        + " where owner = ? and PACKAGE_NAME = ? "
	    	+ " and OBJECT_NAME = ?  and DATA_LEVEL = 0 ";
	    
	    boolean got_param = false;
	    PreparedStatement arg_stmt = connInfo.conn.prepareStatement(sql_str);
	    arg_stmt.setString(1, owner);
	    arg_stmt.setString(2, objName);
	    arg_stmt.setString(3, sub_obj_name);
	    ResultSet    rset = arg_stmt.executeQuery();
	    while (rset.next()) {
	    	max_len = rset.getInt(1);
	    	if (max_len>0)
	    		got_param = true;
	    }
	    arg_stmt.close();
	    
	    // This is tagged as PACKAGE, unlike procedures and functions, and adds a SUBOBJECT line
	    // naming the subprogram.
	    String   object_info_str = "\n#OBJECTTYPE=PACKAGE#" 
	        + "\n#OWNER=" + owner + "#"
	        + "\n#OBJECT=" + objName + "#\n"
	    	+ "#SUBOBJECT=" + sub_obj_name + "#\n#H2DB-END-OF-PROC#\n";
	    if (!got_param)
	    	return "-------------------------------\n"
	            + "Do not need to provide parameter values.\n" 
	            + object_info_str;
	    	
	    sql_str = " select OBJECT_NAME, PACKAGE_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL," 
	        + " DATA_TYPE, DEFAULT_VALUE, IN_OUT,DATA_LENGTH, DATA_PRECISION, DATA_SCALE, "  
	        + " TYPE_NAME, TYPE_SUBNAME "
	        + " from SYS.ALL_ARGUMENTS "
	        + " where owner = ? and PACKAGE_NAME = ? "
	        + " and OBJECT_NAME = ?"
	        + " and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";
	    arg_stmt = connInfo.conn.prepareStatement(sql_str);
	    arg_stmt.setString(1, owner);
	    arg_stmt.setString(2, objName);
	    arg_stmt.setString(3, sub_obj_name);
	    rset = arg_stmt.executeQuery();
	    String temp_str1 = "";
	    String temp_str2 = "";
	    while (rset.next()) {
	    	if (rset.getString(9).equals("OUT")) 
	    		temp_str2 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " OUT " + rset.getString(7)+ " \n";
	    	else {
	    		temp_str2 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " IN  " + rset.getString(7)+ " \n";
	    		temp_str1 += rset.getString(3) + "                                                                                                                                                                                                   ".substring(0, max_len-rset.getString(3).length()) + " = " + "\n";
	    	}
	    }
	    arg_stmt.close();
	    
	    return temp_str1 + "-------------------------------\n"
	            + temp_str2 
	            + object_info_str;
	}
	
	/**
	 * Build SELECT ... WHERE command for given table name, ordered by column id or column name.
	 */
	private String buildSelectWhereTable(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
		CallableStatement build_sel_where_func = BuildCommand.get_h2db_build_sel_where_str(connInfo.conn);
	    build_sel_where_func.registerOutParameter(4, Types.VARCHAR);
	    build_sel_where_func.setString(1, objName);
	    build_sel_where_func.setString(2, owner);
	    if (Type.SelectByID == type || Type.SelectWhereByID == type|| Type.ExecByID == type)
	        build_sel_where_func.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);    	
	    else
	        build_sel_where_func.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_NAME);    	
	    build_sel_where_func.execute();
	    String ret_str = build_sel_where_func.getString(4);
	    // A null result gives "", matching buildSelectTableView.
	    if (ret_str==null)
	    	return "";
	    
	    return ret_str + H2.newLine + "/" + H2.newLine;
	}

	/**
	 * Formats the drop command for the object.  Default is "DROP <type> <schema>.<name>" for 
	 * objects of other users. 
	 * 
	 * @param type the type of generate script command
	 * @param connInfo the connection info for the database user
	 * @param objName the name of the database object dropped
	 * @param objType the type of the database object dropped
	 * @return the command for dropping the specified database object
	 * @throws SQLException
	 */
	private String buildDrop(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String s = "";
	    if (H2.ObjType.TABLE == objType) {
	    	// Tables are dropped with CASCADE CONSTRAINTS, and clusters with INCLUDING TABLES as
	    	// well, so dependent constraints do not block the drop.
	    	s += "DROP " + objType + " " + getScriptObjName(connInfo, objName) + " CASCADE CONSTRAINTS";
	    } else if (H2.ObjType.FOREIGN_KEY == objType) {
	    	// A foreign key is dropped through its owning table, which is looked up from the key
	    	// name.
	    	String table_name = SQLUtil.get_table_name_from_fkey_name(connInfo, objName);
	    	s += "ALTER TABLE " + getScriptObjName(connInfo, table_name) + H2.newLine 
	              + "      DROP CONSTRAINT " + objName;
	    } else if (H2.ObjType.PRIMARY_KEY == objType) {
	    	// The generated text loses its own trailing slash and newlines, because this method
	    	// appends a single "/" terminator at the end.
	    	s += removeTrailingNewLinesAndSlashesAndSpaces(ExtractTableSchema.drop_pkey_by_name(connInfo.conn, owner, objName));
	    } else if (H2.ObjType.CLUSTER == objType) {
	    	s += "DROP " + objType + " " + getScriptObjName(connInfo, objName) + " INCLUDING TABLES CASCADE CONSTRAINTS";
	    } else {
	    	s += "DROP " + objType + " " + getScriptObjName(connInfo, objName);
	    }
	    return s + H2.newLine + "/" + H2.newLine;
	}

	/**
	 * Building command for update of given table name
	 */
	private String buildUpdate(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String set_str = SQLUtil.execute_function(connInfo.conn, "h2db_update_str", owner, objName);
	    String where_str = SQLUtil.execute_function(connInfo.conn, "h2db_pkey_where_str2", owner, objName);
	    // The SET text and the primary key WHERE text are concatenated directly, with no separator
	    // added between them.
	    return "UPDATE " + getScriptObjName(connInfo, objName) + H2.newLine + set_str + where_str + H2.newLine;
	}

	/**
	 * Building command for insertion of given table name
	 */
	private String buildInsert(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String insert_str = SQLUtil.execute_function(connInfo.conn, "h2db_build_insert_str", owner, objName);
	    return insert_str + H2.newLine;
	}

	/**
	 * Building command for select into for given table
	 */
	private String buildSelectInto(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String select_into_str = SQLUtil.execute_function(connInfo.conn, "h2db_build_select_into_str", owner, objName);
	    return select_into_str + H2.newLine;
	}

	/**
	 * Building command for delete from given table
	 */
	private String buildDelete(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String where_str = SQLUtil.execute_function(connInfo.conn, "h2db_pkey_where_str2", owner, objName);
	    // The WHERE clause is built from the table's primary key by a database function.
	    return "DELETE FROM " + getScriptObjName(connInfo, objName) + H2.newLine + where_str + H2.newLine;
	}

	/**
	 * Building command for cursor for given view or table name
	 */
	private String buildCursor(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String cursor_str = SQLUtil.execute_function(connInfo.conn, "h2db_build_cursor_cmd", owner, objName);
	    return cursor_str + H2.newLine;
	}

	/**
	 * Building command for raise application error checks for table or procedure
	 */
	private String buildRaiseAppErrors(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String str = SQLUtil.execute_function(connInfo.conn, "h2db_build_exception_str", owner, objName);
	    return str + H2.newLine;
	}

	/**
	 * Building command for update of given table name
	 */
	private String buildUpdateWithVariables(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    // The call text is read from a file in the system package directory. Its parameters must
	    // match these four positions: name, owner, order and an output cursor.
	    String sql_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_command_update_pkg.sql");
	
	    CallableStatement call = connInfo.conn.prepareCall(sql_str);
	    try {
	    // -10 is the Oracle cursor type
	    call.registerOutParameter(4, -10);
	    call.setString(1, objName);
	    call.setString(2, owner);
	    // These variable-based builders always order columns by id.
	    call.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);
	    call.execute();
	    ResultSet rset = (ResultSet) call.getObject(4);
	    String str = "";
	    // All rows of the returned cursor are concatenated in order. An empty cursor gives "".
	    while (rset.next()) {
	    	str += rset.getString(1);
	    }
	    return str;
	    } finally {
	    	call.close();
	    }
	}

	/**
	 * Building command for insertion of given table name
	 */
	private String buildInsertWithVariables(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String sql_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_command_insert_pkg.sql");
	
	    CallableStatement call = connInfo.conn.prepareCall(sql_str);
	    try {
	    // -10 is the Oracle cursor type
	    call.registerOutParameter(4, -10);
	    call.setString(1, objName);
	    call.setString(2, owner);
	    call.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);
	    call.execute();
	    ResultSet rset = (ResultSet) call.getObject(4);
	    String str = "";
	    while (rset.next()) {
	    	str += rset.getString(1);
	    }
	    return str;
	    } finally {
	    	call.close();
	    }
	}

	/**
	 * Building command for deletion from given table name
	 */
	private String buildDeleteWithVariables(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String sql_str = FileService.load_file_to_str_buf(ConnectWorker.system_pkg_dir + "h2db_build_command_delete_pkg.sql");
	
	    CallableStatement call = connInfo.conn.prepareCall(sql_str);
	    try {
	    // -10 is the Oracle cursor type
	    call.registerOutParameter(4, -10);
	    call.setString(1, objName);
	    call.setString(2, owner);
	    call.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);
	    call.execute();
	    ResultSet rset = (ResultSet) call.getObject(4);
	    String str = "";
	    while (rset.next()) {
	    	str += rset.getString(1);
	    }
	    return str;
	    } finally {
	    	call.close();
	    }
	}

	/**
	 * Building command to truncate the table
	 */
	private String buildTruncateTable(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String insert_str = SQLUtil.execute_function(connInfo.conn, "h2db_build_truncate_table_cmd", owner, objName);
	    return insert_str + H2.newLine;
	}

	/**
	 * Building command to delete from the table
	 */
	private String buildDeleteTable(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    // This builds a bare DELETE with no WHERE clause, covering every row, unlike the Delete
	    // item.
	    return "DELETE FROM " + getScriptObjName(connInfo, objName) + H2.newLine;
	}

	/**
	 * Duplicates the table.
	 */
	private String buildCopyTable(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    // New_Table_Name is a placeholder for the user to replace before running the script.
	    return "CREATE TABLE New_Table_Name" + H2.newLine
	        + "AS" + H2.newLine
	        + "   SELECT *" + H2.newLine
	        + "   FROM   " + getScriptObjName(connInfo, objName) + H2.newLine + "/ " + H2.newLine;
	}
	
	/**
	 * Rename the table.
	 */
	private String buildRenameTable(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    // The new name is a placeholder for the user to edit.
	    return "ALTER  TABLE " + getScriptObjName(connInfo, objName) + H2.newLine
	        + "RENAME TO    New_Table_Name " + H2.newLine + "/ " + H2.newLine;
	}
	
	/**
	 * Show a dialog to select the columns for which the ALTER TABLE script should be
	 * built, then build the appropriate column modification SQL for the currently
	 * selected table.  Applies to modify, drop, add, rename and drop default.
	 */
	private String buildColumnSQL(Frame frame, Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    String owner = connInfo.user_name;
	    String str = "";
	    // A null column list skips the dialog and returns "".
	    String[] selectionValues = (String[]) SQLUtil.get_table_column_name_list(connInfo, objName);
	    if (selectionValues != null) {
	        Object[] params = {objName, owner, null, null};
  		    // This numeric code is passed to h2db_col_mod_str as its fourth argument. Add is 1,
  		    // modify 2, drop 3, rename 4 and drop default 5. Types not listed send 0.
  		    int mod_flag = 0;
            switch(type) {
		    	case ModifyColumn:
		    		mod_flag = 2;
		    		break;
		    		
		    	case DropColumn:
		    		mod_flag = 3;
		    		break;
		    		
		    	case NewColumn:
		    		mod_flag = 1;
		    		break;
		    		
		    	case RenameColumn:
		    		mod_flag = 4;
		    		break;
	    	  	
		    	case DropColumnDefault:
		    		mod_flag = 5;
		    		break;

		    	default:
		    		break;
            }
		    params[3] = Integer.valueOf(mod_flag);

	        // These types line up one to one with params: name, owner, column and action code.
	        int[] paramtypes = {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
	        
	        H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(frame, type.toString(), objName, selectionValues);
	        dlg.doModal();
	        // Unless the dialog is confirmed with OK, nothing is built and "" is returned.
	        if (H2Dialog.ID_OK == dlg.getChoice()) {
		        String[] selectedColumns = dlg.getSelectedColumns();
		        // One statement is appended per selected column. Dropping a default is built here
		        // directly; every other action is built by the database function.
		        for (int columnIndex = 0;  columnIndex < selectedColumns.length; columnIndex++) {
		        	// Just drop default, e.g.,
		        	// ALTER TABLE tabname
		        	// MODIFY ( colname DEFAULT NULL ) ; 
		        	if (Type.DropColumnDefault == type)
		        		str += "ALTER TABLE " + getScriptObjName(connInfo, objName) 
		                	+ H2.newLine +  "MODIFY ( "+ selectedColumns[columnIndex] + " DEFAULT NULL ) ; " + H2.newLine;
					else {
						// Only the column slot changes between calls; the table, owner and action
						// code are shared by all columns.
						params[2] = selectedColumns[columnIndex];
						str += SQLUtil.execute_function_generic(connInfo.conn, "h2db_col_mod_str", Types.VARCHAR, params, paramtypes);
					}
				}
	        }
	    }
        
	    return str;
	}

	/**
	 * Building commands to drop index
	 */
	private String buildDropIndex(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    return SQLUtil.execute_function(connInfo.conn, "h2db_drop_index_cmd", connInfo.user_name, objName);
	}

	/**
	 * Building commands to modify primary key
	 */
	private String buildModifyPKey(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    return SQLUtil.execute_function(connInfo.conn, "h2db_pkey_mod_str", connInfo.user_name, objName);
	}

	/**
	 * Building commands to modify foreign key
	 */
	private String buildModifyFKey(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException {
	    return SQLUtil.execute_function(connInfo.conn, "h2db_drop_fkey_cmd", connInfo.user_name, objName);
	}

	/**
	 * This is called to generate the enable/disable foreign key commands, either for a
	 * single foreign key or for all foreign keys of a table.
	 */
	private String buildEnableFKey(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType, boolean bEnable) throws SQLException {
	    // A single foreign key is handled with one ALTER inside the block. Any other object type
	    // is treated as a table, and all of its 'R' constraints are scripted.
	    if (H2.ObjType.FOREIGN_KEY == objType) {
	        String str = "";
	        str += "DECLARE \n"
	            + "      sql_cmd  VARCHAR2(600) ; \n\nBEGIN ";
	        
		    // The leading quote ends the string literal opened after "sql_cmd :=" in the generated
		    // PL/SQL, so the text has to keep this closing quote.
		    String able_str = (bEnable ? " ENABLE NOVALIDATE ' ; " : " DISABLE ' ; ");
		    // The table is looked up from the key name because ALTER TABLE needs the owning table.
		    String table_name = SQLUtil.get_table_name_from_fkey_name(connInfo, objName);	
		    str += "\n\n"
		    	+ "      sql_cmd := ' ALTER TABLE " + getScriptObjName(connInfo, table_name) 
		        + " MODIFY CONSTRAINT " + getScriptObjName(connInfo, objName) + able_str 
		        + "\n"
		        + "      EXECUTE IMMEDIATE sql_cmd ; ";
	        
	        str += "\n\nEND ; \n";
	        return str;
	    }
	    else {
	        StringBuffer buffer = new StringBuffer();
	        buffer.append("DECLARE \n"
	            + "      sql_cmd  VARCHAR2(600) ; \n\nBEGIN ");
	        
		    boolean found_fkey = false;
		    String able_str = (bEnable ? " ENABLE NOVALIDATE ' ; " : " DISABLE ' ; ");
		    // The table name and owner are placed inside SQL string literals here, so quoteText
		    // doubles any single quotes first.
		    String sql_cmd = "select CONSTRAINT_NAME "
		    	+ " from ##H2DB_ALL_constraints where TABLE_NAME = '" + quoteText(objName) + "' "
		    	+ " and CONSTRAINT_TYPE = 'R' "
		        + " and owner = '" + quoteText(connInfo.user_name) + "' ";
	
		    // A query failure is printed and passed on to the caller, so no partial block or
		    // "no foreign keys" message is returned for it.
		    try	{
				ResultSet rs = connInfo.stmt.executeQuery(sql_cmd);
				while(rs.next()) 
				{
				    found_fkey = true;
				    String fkey_name = rs.getString(1);
				    buffer.append(("\n\n"
					            + "      sql_cmd := ' ALTER TABLE " + getScriptObjName(connInfo, objName)
					            + " MODIFY CONSTRAINT " + getScriptObjName(connInfo, fkey_name) + able_str 
					            + "\n"
					            + "      EXECUTE IMMEDIATE sql_cmd ; "));
				}
	        } catch (SQLException ex) {
	            ex.printStackTrace();
	            throw ex;
	        }
	        
	        // END is appended only when at least one key was found, so an empty BEGIN...END block
	        // is never returned.
	        if (found_fkey) {
	            buffer.append("\n\nEND ; \n");
	            return buffer.toString();
	        }
	        else
	            return "Table " + getScriptObjName(connInfo, objName) + " does not have any foreign keys!" + H2.newLine;
	    }
	}

	/**
	 * This is called to generate the enable/disable trigger commands.
	 */
	private String buildEnableTrigger(Type type, ConnectInfo connInfo, String objName, H2.ObjType objType, boolean bEnable) {
	    String str = "";
	    str += "DECLARE " + H2.newLine 
	        + "      sql_cmd  VARCHAR2(300) ; " + H2.newLine + H2.newLine
	        + "BEGIN ";
	    
	    // Like the foreign key text, this ends with the quote that closes the literal assigned to
	    // sql_cmd.
	    String able_str = (bEnable ? " ENABLE  ' ; " : " DISABLE ' ; ");
	    // getScriptObjName qualifies the name with user_name when the scripted schema is not the
	    // login user's.
	    if (connInfo.user_name.equals(connInfo.login_user)) {
	        str += H2.newLine + H2.newLine
	            + "      sql_cmd := ' ALTER TRIGGER " + getScriptObjName(connInfo, objName) + able_str + H2.newLine  
	            + "      EXECUTE IMMEDIATE sql_cmd ; ";
	    } else {
	        str += H2.newLine + H2.newLine
	            + "      sql_cmd := ' ALTER TRIGGER " + getScriptObjName(connInfo, objName)+ able_str + H2.newLine 
	            + "      EXECUTE IMMEDIATE sql_cmd ; ";
	    }
	
	    str += H2.newLine + H2.newLine + "END ; " + H2.newLine;
	    return str;
	}
	
	/** Doubles single quotes so the value can be placed inside an SQL string literal. */
	private static String quoteText(String s) {
		// Doubles every single quote so the value can sit inside a quoted literal. For example,
		// O'X becomes O''X. Null is returned as null.
		return (null == s) ? null : s.replace("'", "''");
	}

	/** Suppress trailing new lines, slashes and spaces. */
	
	private String removeTrailingNewLinesAndSlashesAndSpaces(String s) {
		if (null != s && s.length() > 0) {
			int trimPos = s.length() - 1;
			// Strips from the end only. For example, "ALTER ...;\n/\n " becomes "ALTER ...;".
			// Characters before the last kept character are untouched.
			while (trimPos >= 0 && ((('\r' == s.charAt(trimPos)) || ('\n' == s.charAt(trimPos)) || ('/' == s.charAt(trimPos)) || (' ' == s.charAt(trimPos))))) {
				trimPos--;
			}
			if (trimPos >= 0)
				return s.substring(0, trimPos + 1);
		}
		
		// Null, empty, or text made only of newlines, slashes and spaces all give "".
		return ("");
	}
}
