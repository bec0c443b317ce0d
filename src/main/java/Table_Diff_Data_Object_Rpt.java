/*
 * Compares the rows of one table between a source and a target connection and sorts them into
 * unchanged, changed and new rows. The constructor finds the key columns and builds an ordered
 * select for each side. It then calls populate_info_table, which loads every source row into
 * object_map_src as a key-to-row-string entry and checks each target row against that map. Only
 * when loading succeeds does it go on to build_ignore_column_list and
 * diff_table_data_no_same_records, which use the maps, vector and column arrays filled here.
 */
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class Table_Diff_Data_Object_Rpt extends Table_Diff_Data_Object_Rpt_Common
{
	/**
	 * All the work happens at construction, so the flags are set first: populate_info_table reads
	 * do_new_records while it matches target rows.
	 */
	public Table_Diff_Data_Object_Rpt (String _result_dir_path, String _table_name, ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info, boolean do_new_flag, boolean do_mod_flag, boolean do_del_flag)
	{
	    do_new_records = do_new_flag;	    
	    do_mod_records = do_mod_flag;	    
	    do_del_records = do_del_flag;	    
		result_dir_path = _result_dir_path;
		table_name = _table_name;
		src_conn_info = _src_conn_info;
		tgt_conn_info = _tgt_conn_info;
		pkey_column_str  = SQLUtil.execute_function(src_conn_info, "h2db_pkey_column_str",              src_conn_info.user_name, table_name);
		// No key from the helper: the rows are keyed on every column (set_table_pkey_string).
		if (pkey_column_str == null) pkey_column_str = "";
		// Strips parentheses so that a returned key list such as (ID,CODE) can be used as an ORDER
		// BY list, here ID,CODE.
		pkey_column_str  = SQLUtil.replace_str_func(pkey_column_str,"(","");
		pkey_column_str  = SQLUtil.replace_str_func(pkey_column_str,")","");
		// Each side reads the table of its own owner.
		String order_by = pkey_column_str.trim().length() == 0 ? "" : " ORDER BY "+pkey_column_str;
		// Both queries get the same ORDER BY, so when there is a key both sides come back in key
		// order; with no key they are unordered.
		String sql_cmd = Table_Data_Diff_Common.select_all(src_conn_info, table_name) + order_by;
		tgt_query_string = Table_Data_Diff_Common.select_all(tgt_conn_info, table_name) + order_by;
		LAST_TABLE_DIFFED = table_name;			
        query_string = sql_cmd;			
		// When the load fails, the diff steps are skipped, the row count is reported as zero, and
		// error_message_string keeps the cause.
		if ( !populate_info_table(sql_cmd))
		{
		    ret_row_count = 0;
			return;
		}
		build_ignore_column_list ();
		diff_table_data_no_same_records ();
	}
	/* ======================================================================================================== */
	@Override
	public boolean populate_info_table(String sql_cmd)
	{
		try
		{	
			StringBuffer buffer = new StringBuffer();
			// execute returns false when the statement gives an update count rather than a result
			// set; the method then returns false without reading the target.
			boolean results = src_conn_info.stmt.execute(sql_cmd);
            if ( !results )
            {              
            	error_message_string = buffer.toString();
		    	return false;
            }
			if (results)
			{
				ResultSet rs = src_conn_info.stmt.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numColumns = rsmd.getColumnCount();
				ret_row_count = 0;								
				column_count   = numColumns;
				// Each array has one extra slot so that result-set column i sits at index i; slot
				// 0 is a fixed blank placeholder column, ten characters wide.
				column_list    = new int[column_count+1];
				column_max_length = new int[column_count+1];
				column_type    = new int[column_count+1];				
				Header_Name_List = new Object[column_count+1];
				data_type_list = new int[numColumns+1];
                //--- Initialize "zero" Column
                Header_Name_List[0] = new String("          ");							
				column_max_length[0] = 10;
				column_type[0] = magic_number;
				column_list[0]  = 1;
				for (int i = 1; i <= numColumns; i++)
				{
					// data_type_list decides how each value is read below: LOB and binary columns
					// go through SQLUtil helpers, and all other columns through getString.
					if (rsmd.getColumnType(i) == Types.BLOB ) data_type_list[i] = BLOB_TYPE;
					else if (rsmd.getColumnType(i) == Types.CLOB ) data_type_list[i] = CLOB_TYPE;
					else if ( rsmd.getColumnType(i) == Types.BINARY || 
							  rsmd.getColumnType(i) == Types.VARBINARY || 
							  rsmd.getColumnType(i) == Types.LONGVARBINARY )
						data_type_list[i] = Types.BINARY;
					else data_type_list[i] = 0;
						
					column_list[i]  = 1;
					// Numeric columns keep their JDBC type, DATE, TIME and TIMESTAMP all become
					// Types.DATE, and every other type gets magic_number.
					if (rsmd.getColumnType(i) == Types.NUMERIC   ||rsmd.getColumnType(i) ==Types.DECIMAL   || 
						rsmd.getColumnType(i) == Types.TINYINT   ||rsmd.getColumnType(i) == Types.SMALLINT  || 
						rsmd.getColumnType(i) == Types.INTEGER   ||rsmd.getColumnType(i) == Types.FLOAT     || 
						rsmd.getColumnType(i) == Types.REAL      ||rsmd.getColumnType(i) == Types.DOUBLE    || 
						rsmd.getColumnType(i) == Types.BIGINT )						 
						{
							column_type[i] = rsmd.getColumnType(i);
						}
					else if (rsmd.getColumnType(i) == Types.DATE     ||
							 rsmd.getColumnType(i) == Types.TIMESTAMP||
							 rsmd.getColumnType(i) == Types.TIME) 
							{	
								column_type[i] = Types.DATE;
							}
					else 
						{
							column_type[i] = magic_number;
						}
					// Widths start at the header length and grow to the longest value on either
					// side; for example, a NAME column holding ALEXANDRA ends up 9 wide.
					column_max_length[i] = rsmd.getColumnName(i).length();
                    Header_Name_List[i] = new String(rsmd.getColumnName(i));							
				}

				// --- Get the column to use as the Primary Key.
				set_table_pkey_string ();
				
				// --- Get all the records in the table/view
				while (rs.next())
				{
					ret_row_count++;
					String pkey_str = "";
					buffer = new StringBuffer();
                    String temp_str;
					for (int i = 1; i <= numColumns; i++)
					{
						if (BLOB_TYPE == data_type_list[i]) 
						{
							BLOB blob = ((OracleResultSet)rs).getBLOB(i);
							if ( blob == null ) temp_str = null;
							else temp_str = SQLUtil.get_blob_to_str( blob);							
						}
						else if (CLOB_TYPE == data_type_list[i]) 
						{
							CLOB clob = ((OracleResultSet)rs).getCLOB(i);
							if ( clob == null ) temp_str = null;
							else temp_str = SQLUtil.get_clob_to_str( clob);							
						}
						else if ( data_type_list[i] == Types.BINARY ) 
						{
							temp_str = SQLUtil.get_binary_to_str( rs, i);							
						}
						else
						{
							temp_str = rs.getString(i);
						}
                        if ( temp_str == null ) temp_str = "NULL";
                        int len = temp_str.length();
                        if ( len > column_max_length[i]) column_max_length[i] = len;
						// Values are joined with column_sep_str, with no leading separator. The
						// key joins the key-column values in column order, each preceded by
						// pkey_sep_str unless is_in_clause is set. For example, keys 7 and A give
						// sep7sepA in the first case and 7A in the second.
						if ( i == 1 ) buffer.append(                   temp_str );
						else          buffer.append(column_sep_str  +  temp_str );
						if ( column_and_keylist[i] == 1 )
						{
							if(is_in_clause) pkey_str += temp_str;
							else pkey_str += Table_Diff_Data_Object.pkey_sep_str + temp_str; 
						}
					}
					// A later source row with the same key replaces the earlier one.
					object_map_src.put(pkey_str, buffer.toString() );
				}
			}

            // ----------------------------------+
			// --- Get target records.           |
            // ----------------------------------+
			buffer = new StringBuffer();
			// For a target statement that is not a query, its message is added on a new line and
			// the target rows are skipped, but the method still returns true.
			results = tgt_conn_info.stmt.execute(tgt_query_string);
            if ( !results )
		    {	            
		    	if (error_message_string == null ) error_message_string = buffer.toString();
		    	else                               error_message_string += "\r\n"+buffer.toString();
		    }
			if ( results)
			{
				ResultSet rs = tgt_conn_info.stmt.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numColumns = rsmd.getColumnCount();
				// After a full run, ret_row_count holds the target row count.
				ret_row_count = 0;
				String pkey_str;
				while (rs.next())
				{
					ret_row_count++;
					pkey_str = "";
					buffer = new StringBuffer();
                    String temp_str;
					// Target values are read using the source layout (data_type_list,
					// column_and_keylist, column_max_length), so the target must have the same
					// columns in the same order.
					for (int i = 1; i <= numColumns; i++)
					{
						if (BLOB_TYPE == data_type_list[i]) 
						{
							BLOB blob = ((OracleResultSet)rs).getBLOB(i);
							if ( blob == null ) temp_str = null;
							else temp_str = SQLUtil.get_blob_to_str( blob);							
						}
						else if (CLOB_TYPE == data_type_list[i]) 
						{
							CLOB clob = ((OracleResultSet)rs).getCLOB(i);
							if ( clob == null ) temp_str = null;
							else temp_str = SQLUtil.get_clob_to_str( clob);							
						}
						else if ( data_type_list[i] == Types.BINARY ) 
						{
							temp_str = SQLUtil.get_binary_to_str( rs, i);							
						}
						else
						{
							temp_str = rs.getString(i);
						}
                        if ( temp_str == null ) temp_str = "NULL";
                        int len = temp_str.length();
                        if ( len > column_max_length[i]) column_max_length[i] = len;
						if ( i == 1 ) buffer.append(                     temp_str   );
						else          buffer.append( column_sep_str   +  temp_str   );	
						if ( column_and_keylist[i] == 1 )
						{
							if(is_in_clause) pkey_str += temp_str;
							else pkey_str += Table_Diff_Data_Object.pkey_sep_str + temp_str; 
						}
					}
					// An identical row removes its key from object_map_src. A differing row stays
					// there, and its target version goes into object_map_tgt. For example, source
					// {1:a, 2:b} and target {1:a, 2:c, 3:d} leave source {2:b} and target {2:c},
					// and add the 3 row as new. Keys left in object_map_src with no object_map_tgt
					// entry exist only in the source.
					temp_str = buffer.toString();
					String row_str_src = object_map_src.get(pkey_str );
					if (row_str_src != null )
					{
						if (temp_str.equals(row_str_src))
						{
							object_map_src.remove(pkey_str );
						}
						else
						{
							object_map_tgt.put(pkey_str,temp_str);
						}	
					}
					else
					{
						if ( do_new_records ) vector_object_new.add(temp_str); 
					}
				}
			}
        }
        catch ( Exception ex )
        {
            // Any failure, such as reading a LOB, ends the load with false and keeps the exception
            // message.
            ex.printStackTrace();
			error_message_string = ex.getMessage ();        
		    return false;
        }
		return true;
	}
}
