/*
 * Supplies the object types, search workers and SQL builders behind the find-object dialog. A name
 * search runs one union query over all given types. A definition search loads each of the user's
 * objects per type and checks its definition for the filter. Both workers fill the inherited
 * displayText, objectTypes and objectNames vectors as index-aligned lists, then report through
 * displayFindResults and show any captured exception. Definitions and select text for found
 * objects are built later from those parallel type and name lists.
 */
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;

public class FindObjectDlg extends FindObjectDlgCommon
{
	private static String   typeTable        = "Table";
	private static String   typeForeignKey   = "Foreign Key";
	private static String   typeCluster      = "Cluster";
	private static String   typeView         = "View";
	private static String   typePackage      = "Package";
	private static String   typeProcedure    = "Procedure";
	private static String   typeFunction     = "Function";
	private static String   typeTrigger      = "Trigger";
	private static String   typeSequence     = "Sequence";
	private static String   typeSynonym      = "Synonym";
	
	public FindObjectDlg(ConnectInfo connInfo) {
		super(connInfo);
	}
	
	
	/**
	 * Lists the ten types in display order. A name search returns its results grouped in the order
	 * of the types it is given, because each index becomes the leading digits of that type's
	 * marker.
	 */
	@Override
	protected   Vector<String>  getObjectTypes (){
		Vector<String>  Types=new Vector<String>();
		Types.add (typeTable);	
		Types.add (typeView);		
		Types.add (typePackage);	
		Types.add (typeProcedure);
		Types.add (typeFunction);
		Types.add (typeTrigger);
		Types.add (typeForeignKey);
	    Types.add (typeCluster);
		Types.add (typeSequence);		
		Types.add (typeSynonym);		
		return Types;
	}

	@Override
	protected SwingWorker onFindByName(String filter, Vector<String> types) {
		return new FindByNameWorker(filter, types);
	}

	@Override
	protected SwingWorker onFindByDefinition(String filter, Vector<String> types) {
		return new FindByDefinitionWorker(filter, types);
	}
	
	class FindByNameWorker extends SwingWorker {
		String filter;
		Vector<String> types;
		
		Exception error;

		public FindByNameWorker(String _filter, Vector<String> _types) {
			this.filter = _filter;
			this.types = _types;
		}
		
		public Object construct() {
		    
		    displayText = new Vector<String>();
		    objectTypes = new Vector<String>();
		    objectNames = new Vector<String>();

		    Vector<String> paddedObjectTypes = new Vector<String>(); //padded for display
		    
		    Statement stmt = null;
		    
		    try {
		        Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
				stmt = connInfo.conn.createStatement();
				
				Vector<String> paddedTypes = H2.alignTextByPaddingTrailingSpaces(types, 4);
				
				//now build SQL
				String SQL = "";
				
				String filterSQL = Utility_Main.build_object_filter_string(filter);
				
				Integer markerOrderLength = 2;
				//marker = zero-padded order number followed by the padded type
				String markerFormat="%0" + markerOrderLength.toString() + "d%s";
				
				// Each type adds one select whose marker is its two-digit index followed by its
				// padded label, so index 3 gives "03" plus that padded type. Every select ends
				// inside a where clause, so the filter is joined with "and". Selects are joined
				// with "union" except after the last one.
				for (int i = 0; i < types.size(); i++) {
					String marker = String.format(markerFormat, i, paddedTypes.get(i));
					SQL += getObjectNamesSelectSQL(types.get(i), marker);
					SQL += " and " + filterSQL;
					if (i < types.size() -1)
						SQL += " union \n";
				}
				
				// Sorting by marker keeps types in the given order and sorts names within each
				// type. The fixed two-digit prefix, and the substring that strips it, hold only
				// while there are fewer than 100 types.
				SQL += " order by marker, name";
				
				ResultSet rset = stmt.executeQuery(SQL);
				
			    // An interrupt ends the worker with the vectors only partly filled.
			    while (rset.next()) {
			        if (Thread.currentThread().isInterrupted())
			       	    return null;
			        
			        //get type by extracting from the marker
			        paddedObjectTypes.add(rset.getString(1).substring(markerOrderLength));
			        objectNames.add(rset.getString(2));
			    }
			    
			    // Display lines are built only when something was found. The padded types are then
			    // trimmed into objectTypes, so they stay index-aligned with objectNames.
			    if (objectNames.size() > 0)
			        generateDisplayText(paddedObjectTypes, objectNames, displayText);
			    
			    //trim all the object types
			    for (String s : paddedObjectTypes)
			    	objectTypes.add(s.trim());
			    
			} catch (Exception ex) {
				ex.printStackTrace();
				error = ex;
			} finally {
				SQLUtil.close_quietly(stmt);
			}			    
		    		    
			return null;
		}

		public void finished() {
			displayFindResults();
			if (error != null)
				JOptionPane.showMessageDialog(null, error.toString(), "Find", JOptionPane.ERROR_MESSAGE);
		}		
	}
	
	class FindByDefinitionWorker extends SwingWorker {
		String filter;
		Vector<String> types;
		
		Exception error;

		public FindByDefinitionWorker(String _filter, Vector<String> _types) {
			this.filter = _filter;
			this.types = _types; 
			// The filter is lowercased, stars become spaces and the ends are trimmed, so "*Emp*"
			// becomes "emp" and is then matched as a plain substring.
			filter = filter.toLowerCase();
			filter =filter.replace('*', ' ');
			filter = filter.trim();
		}
		
		public Object construct() {
		    
		    displayText = new Vector<String>();
		    objectTypes = new Vector<String>();
		    objectNames = new Vector<String>();
		    
		    Vector<String> paddedObjectTypes = new Vector<String>(); //padded for display
		    
		    Statement stmt = null;
		    
			try {
		        Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		        
		        showProgress(true);
		        getProgressBar().setIndeterminate(false);

				stmt = connInfo.conn.createStatement();
				
				Vector<String> paddedTypes = H2.alignTextByPaddingTrailingSpaces(types, 4);
				
				//remove the old choices.
				objectNames.clear();
				
				for (int i = 0; i < types.size(); i++) {
		        	getProgressBar().setString("Checking " + paddedTypes.get(i) + " ...");
					String SQL = getFindByDefinitionSQL(types.get(i), filter);
	
					// getFindByDefinitionSQL as shown returns an empty string for every type.
					if (!H2.isNullOrEmpty(SQL)) {					
						ResultSet rset = stmt.executeQuery(SQL);
						while (rset.next()) {
						   if (Thread.currentThread().isInterrupted())
					           return null;

						   paddedObjectTypes.add(paddedTypes.get(i));
						}
					}
					else {
						//the query returns the user objects only.
						SQL = getObjectNamesSelectSQL(types.get(i), null) 
				           + " order by name ";
						// Lists the user's objects of this type by name, with no marker. Each
						// object's definition is then loaded, and the object is kept only if the
						// definition contains the filter.
						ResultSet rset = stmt.executeQuery(SQL);

						while (rset.next()) {
							   if (Thread.currentThread().isInterrupted())
						           return null;
							   
					        	getProgressBar().setString("Checking " + paddedTypes.get(i) + " " + rset.getString(1) + " ...");
							   
							   String def = FindObjectDlg.get_object_def_string(connInfo, 
									   connInfo.user_name, rset.getString(1), types.get(i));
							   // Objects with a null definition are skipped. Both sides are
							   // compared in lower case.
							   if ( def != null && -1 != def.toLowerCase().indexOf(filter.toLowerCase())) {
								   paddedObjectTypes.add(paddedTypes.get(i));
								   objectNames.add(rset.getString(1));
							   }
						}
					}
			    }
			    
			    if (objectNames.size() > 0)
			        generateDisplayText(paddedObjectTypes, objectNames, displayText);
			    
			    //trim all the object types
			    for (String s : paddedObjectTypes)
			    	objectTypes.add(s.trim());
			    
			} catch (Exception ex) {
				ex.printStackTrace();
				error = ex;
			} finally {
				SQLUtil.close_quietly(stmt);
			}			    
		    
			return null;
		}

		public void finished() {
			displayFindResults();
			showProgress(false);
			if (error != null)
				JOptionPane.showMessageDialog(null, error.toString(), "Find", JOptionPane.ERROR_MESSAGE);
		}		
	}	
	
	/**
	 * Builds one select of object names of a type owned by the connection's user. The select
	 * always ends inside a where clause, so callers can append " and ..." directly. When a marker
	 * is given, a constant marker column comes first so a union can order by it.
	 */
	private String getObjectNamesSelectSQL(String type, String marker) {
	    String sql = " select ";	    
	    
	    //marker is used for ordering in the union query,
	    //also it includes the object type in a padded format.
	    if (!H2.isNullOrEmpty(marker))
	    	sql += "'" + marker + "' as marker,";
	    
	    // This is a reference comparison, so only the typeForeignKey constant itself takes this
	    // branch. Foreign keys are read as constraints of type 'R', wrapped in a subquery ending
	    // in "where 1 = 1" to keep the same shape as the other branch. Other types match
	    // object_type against the upper-cased label.
	    if (typeForeignKey == type) {
	        sql += " object_name as name from ("
	        	+ " select constraint_name AS object_name from ##H2DB_ALL_constraints"
	            + " where constraint_type  = 'R'"
	            + " and owner = '" + connInfo.user_name + "' )"
	            + " where 1 = 1 "
	            ;
	    } else {
	        sql +=  " object_name as name from ##H2DB_ALL_OBJECTS" 
	             + " where object_type = '" 
	             + type.toUpperCase()
	             + "' and owner = '"
	             + connInfo.user_name
	             + "' "
	             ;
	    }
	    
	    return sql;
	}
	
	private String getFindByDefinitionSQL(String type, String filter) {
		String sql = "";

		return sql;
	}	

	/**
	 * Pairs entries by index, so a padded "Table" with "EMP" gives the padded label directly
	 * followed by EMP. paddedObjectTypes must be at least as long as objectNames.
	 */
	private void generateDisplayText(Vector<String> paddedObjectTypes, 
			Vector<String> objectNames, Vector<String> displayText) {
	    for (int i = 0; i < objectNames.size(); i++)
	        displayText.add(paddedObjectTypes.get(i) + objectNames.get(i));
	}

	/**
	 * types and names are parallel lists. Each definition is followed by two newlines.
	 */
	@Override
	protected String getDefinitions(Vector<String> types, Vector<String> names) {
	    String definitions = "";	    
	    
		for (int i = 0; i < names.size(); i++) {
			definitions += FindObjectDlg.get_object_def_string(connInfo, 
					connInfo.user_name, names.get(i), types.get(i))
					+H2.newLine + H2.newLine;
		}
		
		return definitions;		
	}
	
	/**
	 * Tables and views, matched case-insensitively, get a select built with argument 2. Procedures
	 * and functions get the text that build_new_parameter_proc writes into a scratch H2TextArea.
	 * Other types add nothing.
	 */
	@Override
	protected String getSelectSQLOrderByColumnID(Vector<String> types, Vector<String> names) {
	    String sql = "";
	    
		for (int i = 0; i < names.size(); i++) {
			if (types.get(i).equalsIgnoreCase("TABLE") || types.get(i).equalsIgnoreCase("VIEW")){
				sql += BuildCommand.build_select_sql_by_object_name(connInfo, names.get(i), 
						2) + H2.newLine + H2.newLine;
			}
			else if (types.get(i).equalsIgnoreCase("PROCEDURE") 
					|| types.get(i).equalsIgnoreCase("FUNCTION")) {
				H2TextArea ta = new H2TextArea();
				ExecProcMain2.build_new_parameter_proc(connInfo, connInfo.user_name,
						names.get(i), ta);
				sql += ta.getText() +H2.newLine + H2.newLine;
			}
		}
		
		return sql;
	}
	
	/**
	 * Same as the column-ID variant, except that tables and views pass 1.
	 */
	@Override
	protected String getSelectSQLOrderByColumnName(Vector<String> types, Vector<String> names) {
	    String sql = "";
	    
		for (int i = 0; i < names.size(); i++) {
			if (types.get(i).equalsIgnoreCase("TABLE") || types.get(i).equalsIgnoreCase("VIEW")){
				sql += BuildCommand.build_select_sql_by_object_name(connInfo, names.get(i), 
						1) + H2.newLine + H2.newLine;
			}
			else if (types.get(i).equalsIgnoreCase("PROCEDURE") 
					|| types.get(i).equalsIgnoreCase("FUNCTION")) {
				H2TextArea ta = new H2TextArea();
				ExecProcMain2.build_new_parameter_proc(connInfo, connInfo.user_name,
						names.get(i), ta);
				sql += ta.getText() +H2.newLine + H2.newLine;
			}
		}
		
		return sql;
	}
	
    /**
     * Tables, matched case-insensitively, get the full table extract ordered by column ID with
     * every option flag set to 1. Any other type goes to SQLUtil.get_object_def_string.
     */
    static String get_object_def_string(ConnectInfo connInfo,
    		String owner, String obj_name, String obj_type) {
        if (obj_type.equalsIgnoreCase(typeTable)) {

    		int column_order    = ExecuteFormat.ORDER_BY_COLUMN_ID;
    	    int pkey_flag       = 1;
    	    int fkey_flag       = 1;
    	    int index_flag      = 1;
    	    int storage_flag    = 1;
    	    int space_flag      = 1;
    	    int const_flag      = 1;

    		return ExtractTableSchema.extract_table_def_main(connInfo.conn, owner,
    				obj_name, column_order, pkey_flag, fkey_flag, index_flag, storage_flag, 
    				space_flag, const_flag);
		}

		return SQLUtil.get_object_def_string(connInfo, owner, obj_name, obj_type);
	}

}
