/*
 * Fills a caller's vector with catalog names for the foreign key builder: object names of one type
 * in the user's schema, filtered by the text typed in a history combo box, or the column names of
 * a table when the parent node is a table. Both methods append to the vector without clearing it,
 * and a SQL failure is printed, leaving whatever rows were already added.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class H2FKeyBuilder extends H2FKeyBuilderCommon { 
	

    public H2FKeyBuilder(String title_str) {

	super(title_str);
    }
    
    
    
    /**
       Get object names, or column names when the parent node is a table
    */
    public void get_object_vector_name(ConnectInfo conn_info, Vector obj_vector, 
				       String type, String par_node, JHistoryComboBox text_field) {
	
	// Under a TABLE parent node the type argument is taken as the table name and its columns are
	// listed instead.
	if (par_node.equalsIgnoreCase("TABLE")) {
	    get_object_column_name(conn_info, obj_vector, type);
	    return ;
	}
	
	String owner = conn_info.user_name.toUpperCase();
	
	String where_clause_str = null ;
	
	// get the object name selected 
	String object_str = text_field.getText() ;
	
	// format the string to fit the sql command
	String cmd_str = SQLUtil.build_object_filter_string(object_str) ;

	
	if (where_clause_str == null) {
	    
	    // The owner filter always applies; the name filter from SQLUtil is added only when the
	    // typed text yields one.
	    where_clause_str = " and owner = '" + owner.toUpperCase() + "' " ;
	    
	    if (cmd_str != null) {
		where_clause_str += " and " + cmd_str;
	    }
	    
	} else {
	    
	    if (cmd_str != null) {
		where_clause_str = " and " + where_clause_str + " and " + cmd_str;
	    } else {
		where_clause_str = " and " + where_clause_str ;
	    }
	}
	
	
	// The whole where clause is upper-cased, so typed filter text is matched in upper case;
	// H2DB-prefixed and generated objects are excluded.
	cmd_str = "select object_name from ##H2DB_ALL_OBJECTS where object_name not like 'H2DB%' and object_type = '" + type.toUpperCase() + "' " +
	    "and GENERATED = 'N' " + where_clause_str.toUpperCase() ; 
	
	// A fresh statement is used here and both it and the result set are closed when the block
	// ends.
	try (Statement stmt = conn_info.conn.createStatement() ;
	     ResultSet rset = stmt.executeQuery(cmd_str)) {
	    
	    
	    while (rset.next()) {
		
		obj_vector.addElement(rset.getString(1)) ;
	    }
	    
	} catch (SQLException ex) { 
	    ex.printStackTrace() ;
	}    
	
    }
	
    
    
    
    /**
     * Matches table_name exactly as given and user_name upper-cased, and returns columns
     * in name order.
     */
    public void get_object_column_name(ConnectInfo conn_info, Vector obj_vector, String table_name) {
	
	
	// Uses the shared statement from the connection info instead of creating one.
	Statement stmt = conn_info.stmt ;
	
	try {
	    
	    String cmd_str = "select column_name from ##H2DB_ALL_tab_columns where table_name = '" 
		+ table_name + "' and owner = '" + conn_info.user_name.toUpperCase() +  "' order by column_name " ;
	    
	    ResultSet rset = stmt.executeQuery(cmd_str) ;
	    
	    
	    while (rset.next()) { 
		obj_vector.add(rset.getString(1)) ;
	    }
	    
	} catch (SQLException ex) {
	    ex.printStackTrace() ;
	}
    }	
}
