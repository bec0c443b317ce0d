/*
 * Extracts DDL for the database objects owned by one user and writes it to .sql files, with the
 * work done on a SwingWorker. onExtract reads the user name and creates ExtractWorker. The
 * worker's construct turns the selected options into integer flags, then runs in two phases. The
 * first phase writes one file per object into a directory for each type; the second writes one
 * combined file for each type. For every object type, a three-argument extract_db_*_tofile method
 * does the work, and thin wrappers choose the directory or the shared buffer. That method lists
 * object names with a prepared query, builds DDL for each name from dictionary queries or a stored
 * call, and reports each step to a JProgress.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExtractSchema extends ExtractSchemaCommon {
	/**
	 * These labels are shown to the user and double as dispatch keys: the worker compares them by
	 * reference with ==, and getTypeDir and getTypeFile use them to name directories and files.
	 */
	static private String typeTable       = "Table"       ;
	static private String typeForeignKey  = "Foreign Key" ;
	static private String typeIndex       = "Index"       ;
	static private String typeCluster     = "Cluster"     ;
	static private String typeView        = "View"        ;
	static private String typePackage     = "Package"     ;
	static private String typeProcedure   = "Procedure"   ;
	static private String typeFunction    = "Function"    ;
	static private String typeTrigger     = "Trigger"     ;
	static private String typeSequence    = "Sequence"    ;
	static private String typeSynonym     = "Synonym"     ;

	/**
	 * Option labels, also matched by reference in construct to set const_flag, storage_flag and
	 * space_flag.
	 */
	static private String optionIncludeConstraintNames   = "Include Constraint Names";
	static private String optionIncludeStorageDefinitions= "Include Storage Definitions";
	static private String optionIncludeTablespaceNames   = "Include Tablespace Names";

	/**
	 * Created in getAuxPanel and read in onExtract, so getAuxPanel must have run before an extract
	 * starts.
	 */
	private JTextField userTextField;

	/**
	 * Upper-cased owner name, set by onExtract before the worker starts; every owner filter in the
	 * queries binds this value.
	 */
	private String user;

	private int  pkey_flag=1 ;   // keep 1, this flag has no interface yet.
	private int  fkey_flag=0 ;   // keep 0, this flag has no interface yet.
	private int  index_flag=0;   // keep 0, this flag has no interface yet.
	/**
	 * Set to 0 or 1 at the start of each run from the chosen options, then bound as integer
	 * parameters of the table and foreign-key calls and passed to the cluster extraction.
	 */
	private int  storage_flag=0;
	private int  space_flag=0;
	private int  const_flag=0;

	@Override
	protected Vector<String> getOneFileForEachObjectTypes() {
		Vector<String> Types=new Vector<String>();

		Types.add(typeTable       );
		Types.add(typeForeignKey  );
		Types.add(typeIndex       );
		Types.add(typeCluster     );
		Types.add(typeView        );
		Types.add(typePackage     );
		Types.add(typeProcedure   );
		Types.add(typeFunction    );
		Types.add(typeTrigger     );
		Types.add(typeSequence    );
		Types.add(typeSynonym     );

		return Types;
	}

	@Override
	protected Vector<String> getOneFileForEachTypeTypes() {
		Vector<String> Types=new Vector<String>();

		Types.add(typeTable       );
		Types.add(typeForeignKey  );
		Types.add(typeIndex       );
		Types.add(typeCluster     );
		Types.add(typeView        );
		Types.add(typePackage     );
		Types.add(typeProcedure   );
		Types.add(typeFunction    );
		Types.add(typeTrigger     );
		Types.add(typeSequence    );
		Types.add(typeSynonym     );

		return Types;
	}

	@Override
	protected Vector<String> getOptions() {
		Vector<String> options=new Vector<String>();

		options.add(optionIncludeConstraintNames);
		options.add(optionIncludeStorageDefinitions);
		options.add(optionIncludeTablespaceNames);

		return options;
	}

	@Override
	protected JPanel getAuxPanel() {
		String user_str=H2.connInfo.user_name.toUpperCase();

		userTextField=new JTextField(user_str);
		userTextField.setPreferredSize(new Dimension(160, 34));

		userTextField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 3));

		JPanel userPanel=new JPanel();
		userPanel.setBorder(BorderFactory.createTitledBorder(option_border,"  User  "));

		userPanel.setLayout(new GridBagLayout());
		GridBagConstraints c=new GridBagConstraints();  // Layout constraints

		// The HORIZONTAL fill is overridden by BOTH below; together with weightx 1.0, this lets
		// the field stretch to the panel's width.
		c.fill=GridBagConstraints.HORIZONTAL;
		c.insets=new Insets(4,4,4,4);

		c.gridx=0;  c.gridy=0;
		c.weightx=1.0;
		c.fill=GridBagConstraints.BOTH;

		userPanel.add(userTextField, c);

		return userPanel;
	}

	@Override
	protected SwingWorker onExtract() {
		user=userTextField.getText();
		if (H2.isNullOrEmpty(user)) {
			new JDialogInfo("Please specify a user.", 2);
			return null;
		}
		user=user.toUpperCase();

		return new ExtractWorker(this);
	}

	/**
	 * Background job that runs both extraction phases and always finishes by clearing the running
	 * state in its finally block.
	 */
	class ExtractWorker extends SwingWorker {
		private H2Frame frame;

		public ExtractWorker(H2Frame _frame) {
			frame = _frame;
		}

		@Override
		public Object construct() {
			try {
				// Lowers this thread's priority by two steps relative to its current value (for
				// example 5 becomes 3).
				Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);

				// The flags are reset first, so options left over from an earlier run cannot carry
				// over; an option absent from the list leaves its flag at 0.
				storage_flag=0;
				space_flag=0;
				const_flag=0;
				for (int i=0; i<options.size(); i++) {
					if (optionIncludeConstraintNames == options.get(i)) {
						const_flag=1;
					}
					else if (optionIncludeStorageDefinitions == options.get(i)) {
						storage_flag=1;
					}
					else if (optionIncludeTablespaceNames == options.get(i)) {
						space_flag=1;
					}
				}

				// One JProgress dialog is shared by every extractor; each extractor resets its
				// total with set_total_count before inserting its lines.
				JProgress progress=new JProgress(frame);
				int count=0;
				resultsDlg.result_ta.setText("");

				// Phase one: each type gets its own directory from getTypeDir, for example dir +
				// "Table_Dir" + separator, with one .sql file per object inside.
				for (int i=0; i<oneFileForEachObjectTypes.size(); i++) {
					String type=oneFileForEachObjectTypes.get(i);
					count=0;

					String typeDir=getTypeDir(type);

					// A type whose directory cannot be created is skipped, and no result is logged
					// for it.
					if (FileService.create_dir_if_not_exists(typeDir)) {
						if (typeTable == type) {
							count=extract_db_table_tofile(typeDir, progress);
						}
						else if (typeForeignKey == type) {
							count=extract_db_fkey_tofile(typeDir, progress);
						}
						else if (typeIndex == type) {							
							count=extract_db_index_tofile(typeDir, progress);
						}
						else if (typeCluster == type) {
							count=extract_db_cluster_tofile(typeDir, progress);
						}
						else if (typeView == type) {
							count=extract_db_view_tofile(typeDir, progress);
						}
						else if (typePackage == type) {
							count=extract_db_package_tofile(typeDir, progress);
						}
						else if (typeProcedure == type) {
							count=extract_db_procedure_tofile(typeDir, progress);
						}
						else if (typeFunction == type) {							
							count=extract_db_function_tofile(typeDir, progress);
						}
						else if (typeTrigger == type) {
							count=extract_db_trigger_tofile(typeDir, progress);
						}
						else if (typeSequence == type) {
							count=extract_db_sequence_tofile(typeDir, progress);
						}
						else if (typeSynonym == type) {
							count=extract_db_synonym_tofile(typeDir, progress);
						}

						// count is the number of objects actually written; it is less than the
						// dictionary count when the thread is interrupted or an exception stops
						// the loop.
						logResults(type, count, typeDir);
					}
				}

				// Phase two: every type's DDL goes into a single buffer saved as dir +
				// "<Type>_Def.sql".
				if (FileService.create_dir_if_not_exists(dir)) {
					for (int i=0; i<oneFileForEachTypeTypes.size(); i++) {
						String type=oneFileForEachTypeTypes.get(i);
						count=0;

						// A new buffer per type keeps each combined file separate; the extractor
						// appends to it because no directory is passed.
						StringBuffer buffer=new StringBuffer();
						String typeFile=getTypeFile(type);

						if (typeTable == type) {
							count=extract_db_table_def(buffer, progress);
						}
						else if (typeForeignKey == type) {
							count=extract_db_fkey_def(buffer, progress);
						}
						else if (typeIndex == type) {
							count=extract_db_index_def(buffer, progress);
						}
						else if (typeCluster == type) {
							count=extract_db_cluster_def(buffer, progress);
						}
						else if (typeView == type) {
							count=extract_db_view_def(buffer, progress);
						}
						else if (typePackage == type) {
							count=extract_db_package_def(buffer, progress);
						}
						else if (typeProcedure == type) {
							count=extract_db_procedure_def(buffer, progress);
						}
						else if (typeFunction == type) {							
							count=extract_db_function_def(buffer, progress);
						}
						else if (typeTrigger == type) {
							count=extract_db_trigger_def(buffer, progress);
						}
						else if (typeSequence == type) {
							count=extract_db_sequence_def(buffer, progress);
						}
						else if (typeSynonym == type) {
							count=extract_db_synonym_def(buffer, progress);
						}

						// The file is saved even when count is 0, so a type with no objects yields
						// an empty definition file.
						FileService.save_to_file(typeFile, buffer);
						logResults(type, count, typeFile);
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			finally {
				showProgress(false);
				runningThread=null;
				onWorkerFinished();
				return null;
			}
		}
	}

	/**
	 * Each type has this pair of wrappers: the _def form passes a null directory and the caller's
	 * buffer, the _tofile form passes a directory and a null buffer, which the loop replaces with
	 * a fresh buffer for each object.
	 */
	private int extract_db_table_def(StringBuffer buffer, JProgress progress) {
		return extract_db_table_tofile(null, progress, buffer);
	}

	private int extract_db_table_tofile(String dir_path, JProgress progress) {
		return extract_db_table_tofile(dir_path, progress, null);
	}

	/**
	 * Lists the user's non-generated tables by name and runs the table-definition call once per
	 * table. The call returns the DDL in up to ten VARCHAR out parameters, which are concatenated
	 * in order.
	 */
	private int extract_db_table_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int j=0;

		int count=0;
		// The dictionary count sizes the progress bar and lets the method return 0 without
		// preparing any statements.
		count=SQLUtil.get_object_count(connInfo, "TABLE", user);
		if (0 == count) { // table count=0;
			return count;
		}
		progress.set_total_count(count);

		String temp_str="";
		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = 'TABLE' and owner = ? and GENERATED = 'N' order by object_name ";
		String call_str=ExtractTableSchema.load_h2db_table_def_str();

		// From here count is reused as the number of tables actually processed.
		count =0;
		CallableStatement table_def_proc=null;
		PreparedStatement stmt=null;
		try {                		

			// Parameters 2 to 9 stay the same for every table and are bound once; only parameter
			// 1, the table name, changes inside the loop.
			table_def_proc= connInfo.conn.prepareCall(call_str);
			table_def_proc.setString(2, user); 
			table_def_proc.setInt(3, 1);
			table_def_proc.setInt(4, pkey_flag);
			table_def_proc.setInt(5, fkey_flag);
			table_def_proc.setInt(6, index_flag);
			table_def_proc.setInt(7, storage_flag);
			table_def_proc.setInt(8, space_flag);
			table_def_proc.setInt(9, const_flag);

			// The DDL comes back split over ten out parameters; a null piece is skipped when they
			// are joined.
			for (j=10; j<=19; j++) // out parameters 10 to 19.
				table_def_proc.registerOutParameter(j, Types.VARCHAR);

			stmt=connInfo.conn.prepareStatement(sql_str);
			stmt.setString(1, user);
			ResultSet  rs =stmt.executeQuery();

			// Checking the interrupt flag on each row lets a cancelled run stop between objects,
			// keeping the files already written.
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        
				// When a directory is given, each table gets a new buffer, so a file holds only
				// that table's DDL.
				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}

				progress.insert("Extract Table = "+rs.getString(1), "TABLE");

				table_def_proc.setString(1, rs.getString(1));
				table_def_proc.execute();

				for (j=10; j<=19; j++){
					temp_str = table_def_proc.getString(j);
					if (temp_str != null) {
						buffer.append(temp_str);
					}
				}
				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}

			// Closing here and again in finally via close_quietly covers both the normal path and
			// an exception path.
			table_def_proc.close();
			stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(table_def_proc);
			SQLUtil.close_quietly(stmt);
		}

		return count;
	}

	private int extract_db_fkey_def(StringBuffer buffer, JProgress progress) {
		return extract_db_fkey_tofile(null, progress, buffer);
	}

	private int extract_db_fkey_tofile(String dir_path, JProgress progress) {
		return extract_db_fkey_tofile(dir_path, progress, null);
	}

	/**
	 * Foreign keys are extracted table by table: the same non-generated table list drives a call
	 * whose single VARCHAR out parameter 4 holds the constraint DDL. The result goes to
	 * "<table>_FKey.sql" or to the shared buffer.
	 */
	private int extract_db_fkey_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		// Progress is sized by the number of tables, since one step is taken per table even when a
		// table has no foreign keys.
		count=SQLUtil.get_object_count(connInfo, "TABLE", user);
		if (0 == count) { // table count=0;
			return count;
		}
		progress.set_total_count(count);

		String temp_str="";
		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = 'TABLE' and owner = ? and GENERATED = 'N' order by object_name ";

		// The call text is read from a SQL file in the system function directory rather than built
		// in code.
		String call_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir+"h2db_fkey_def.sql");

		count =0;
		CallableStatement fkey_def_proc=null;
		PreparedStatement stmt=null;
		try {
			fkey_def_proc= connInfo.conn.prepareCall(call_str);

			fkey_def_proc.setString(2, user);
			fkey_def_proc.setInt   (3, const_flag);
			fkey_def_proc.registerOutParameter(4, Types.VARCHAR);

			stmt= connInfo.conn.prepareStatement(sql_str);
			stmt.setString(1, user);
			ResultSet  rs= stmt.executeQuery();        
			while (rs.next() && !Thread.currentThread().isInterrupted()) {

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract FKey of Table = "+rs.getString(1), "FKey");

				fkey_def_proc.setString(1, rs.getString(1));
				fkey_def_proc.execute();
				temp_str = fkey_def_proc.getString(4) ;

				if (temp_str != null) {
					buffer.append(temp_str);
				}
				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+"_FKey.sql", buffer);
				}
				count++;
			}

			fkey_def_proc.close();
			stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(fkey_def_proc);
			SQLUtil.close_quietly(stmt);
		}

		return count;
	}

	private int extract_db_index_def(StringBuffer buffer, JProgress progress) {
		return extract_db_index_tofile(null, progress, buffer);
	}

	private int extract_db_index_tofile(String dir_path, JProgress progress) {
		return extract_db_index_tofile(dir_path, progress, null);
	}

	/**
	 * Extracts index DDL per table through a call that is loaded from a file and returns its
	 * result in out parameter 5. The files are named "<table>_Index.sql".
	 */
	private int extract_db_index_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		count=SQLUtil.get_object_count(connInfo, "TABLE", user);
		if (0 == count) { // table count=0;
			return count;
		}
		progress.set_total_count(count);

		String temp_str="";
		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = 'TABLE' and owner = ? and GENERATED = 'N' order by object_name ";

		String call_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir+"h2db_index_str.sql");

		count =0;
		int storage_flag = 0 ; // indexes are always extracted without storage definitions.
		int space_flag   = 0 ; // indexes are always extracted without tablespace names.
		CallableStatement index_def_proc=null;
		PreparedStatement stmt=null;
		try {
			index_def_proc= connInfo.conn.prepareCall(call_str);

			index_def_proc.setString(2, user);
			index_def_proc.setInt   (3, storage_flag);
			index_def_proc.setInt   (4, space_flag);
			index_def_proc.registerOutParameter(5, Types.VARCHAR);

			stmt= connInfo.conn.prepareStatement(sql_str);
			stmt.setString(1, user);
			ResultSet  rs= stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract Index of Table = "+rs.getString(1), "INDEX");

				index_def_proc.setString(1, rs.getString(1));
				index_def_proc.execute();
				temp_str = index_def_proc.getString(5) ;

				if (temp_str != null) {
					buffer.append(temp_str);
				}
				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+"_Index.sql", buffer);
				}
				count++;
			}

			index_def_proc.close();
			stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(index_def_proc);
			SQLUtil.close_quietly(stmt);
		}

		return count;
	}

	private int extract_db_cluster_def(StringBuffer buffer, JProgress progress) {
		return extract_db_cluster_tofile(null, progress, buffer);
	}

	private int extract_db_cluster_tofile(String dir_path, JProgress progress) {
		return extract_db_cluster_tofile(dir_path, progress, null);
	}

	/**
	 * Clusters are listed from the dictionary, and ExtractClusterSchema builds each definition
	 * from the prepared call. The index, storage and tablespace flags are passed on to it.
	 */
	private int extract_db_cluster_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		count=SQLUtil.get_object_count(connInfo, "CLUSTER", user);
		if (0 == count) { // cluster count=0;
			return count;
		}
		progress.set_total_count(count);

		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = 'CLUSTER' and owner = ? order by object_name ";
		String call_str=ExtractClusterSchema.load_h2db_cluster_def_str();

		// Passed unchanged for every cluster.
		int column_order=1;

		count =0;
		CallableStatement table_def_proc=null;
		PreparedStatement stmt=null;
		try {                		

			table_def_proc= connInfo.conn.prepareCall(call_str);

			stmt= connInfo.conn.prepareStatement(sql_str);
			stmt.setString(1, user);
			ResultSet rs=stmt.executeQuery();

			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract Cluster = "+rs.getString(1), "CLUSTER");

				// The cluster text is appended as returned; unlike the other extractors, no
				// newLine is added after it.
				buffer.append(ExtractClusterSchema.extract_cluster_def_main(table_def_proc, user, rs.getString(1),
						column_order,index_flag,storage_flag, space_flag));

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}

			table_def_proc.close();
			stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(table_def_proc);
			SQLUtil.close_quietly(stmt);
		}

		return count;
	}


	private int extract_db_view_def(StringBuffer buffer, JProgress progress) {
		return extract_db_view_tofile(null, progress, buffer);
	}

	private int extract_db_view_tofile(String dir_path, JProgress progress) {
		return extract_db_view_tofile(dir_path, progress, null);
	}

	/**
	 * Writes "CREATE OR REPLACE View <name>" followed by "AS" and the view's stored text, joined
	 * from every row the text query returns.
	 */
	private int extract_db_view_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = 'VIEW' and owner = ? order by object_name ";

		count=SQLUtil.get_object_count(connInfo, "VIEW", user);
		if (0 == count) { // view count=0;
			return count;
		}
		progress.set_total_count(count);

		count =0;
		PreparedStatement new_stmt=null;
		PreparedStatement m_stmt=null;
		try {

			// The text query is prepared once and rebound for each view; the name list comes from
			// the second statement.
			new_stmt= connInfo.conn.prepareStatement("select text from ##H2DB_ALL_views where view_name = ? and owner = ? ");
			m_stmt  = connInfo.conn.prepareStatement(sql_str);
			m_stmt.setString(1, user);

			ResultSet  rs= m_stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract View = "+rs.getString(1), "VIEW");

				// The view name is upper-cased before lookup, so it matches only if the dictionary
				// stores names in upper case.
				new_stmt.setString(1, rs.getString(1).toUpperCase());
				new_stmt.setString(2, user);
				ResultSet new_rs= new_stmt.executeQuery();

				// This header uses literal "\n" line breaks, while the text after it ends with
				// newLine.
				buffer.append("CREATE OR REPLACE View " + rs.getString(1)+"\nAS\n");

				while (new_rs.next()) {
					buffer.append(new_rs.getString(1));
				}
				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}   

			m_stmt.close();
			new_stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(m_stmt);
			SQLUtil.close_quietly(new_stmt);
		}

		return count;
	}

	private int extract_db_package_def(StringBuffer buffer, JProgress progress) {
		return extract_db_package_tofile(null, progress, buffer);
	}

	private int extract_db_package_tofile(String dir_path, JProgress progress) {
		return extract_db_package_tofile(dir_path, progress, null);
	}

	/**
	 * For each package, writes the spec and then the body, each prefixed with "CREATE OR REPLACE "
	 * and followed by a "/ " terminator line. The source lines of both are read in line order with
	 * the same prepared statement.
	 */
	private int extract_db_package_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		String temp_str="";
		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = 'PACKAGE' and owner = ? order by object_name ";

		// Terminator placed after the spec and after the body: a slash line followed by two
		// newLines.
		String line3      = "/ "+newLine+newLine;

		count=SQLUtil.get_object_count(connInfo, "PACKAGE", user);
		if (0 == count) { // package count=0;
			return count;
		}
		progress.set_total_count(count);

		count =0;

		PreparedStatement m_stmt=null;
		PreparedStatement new_stmt=null;
		try {

			m_stmt= connInfo.conn.prepareStatement(sql_str);
			new_stmt= connInfo.conn.prepareStatement("select text from ##H2DB_ALL_source where name = ? and owner = ? and type = ? order by line ");
			m_stmt.setString(1, user);

			ResultSet  rs= m_stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract Package = "+rs.getString(1), "PACKAGE");

				//process package header first.

				new_stmt.setString(1, rs.getString(1).toUpperCase());
				new_stmt.setString(2, user);
				new_stmt.setString(3, "PACKAGE");
				// The prefix goes into the buffer before the source query runs, so the spec text
				// follows it directly.
				buffer.append("CREATE OR REPLACE ");

				ResultSet new_rs= new_stmt.executeQuery();        
				while (new_rs.next()) {        
					temp_str=new_rs.getString(1);      
					if (temp_str != null) {
						buffer.append(temp_str);
					}
				}

				//process body.
				new_stmt.setString(1, rs.getString(1).toUpperCase());
				new_stmt.setString(2, user);
				new_stmt.setString(3, "PACKAGE BODY");

				new_rs= new_stmt.executeQuery();        
				// If the spec text already ends in "\n", the terminator is appended as is;
				// otherwise a newLine comes first, so "/" always starts its own line. Example:
				// "END p;" becomes "END p;" + newLine + "/ " + newLine + newLine + "CREATE OR
				// REPLACE ".
				if (is_string_end_as_new_line(buffer.toString())) {
					buffer.append(line3+"CREATE OR REPLACE ");
				}
				else {
					buffer.append(newLine+line3+"CREATE OR REPLACE ");
				}

				while (new_rs.next()) {
					temp_str=new_rs.getString(1);      
					if (temp_str != null) {
						buffer.append(temp_str);
					}
				}

				// The same end-of-line check is run on the whole buffer after the body. With a
				// shared buffer, earlier objects come before it, but only the final character
				// decides.
				if (is_string_end_as_new_line(buffer.toString())) {
					buffer.append(line3);
				}
				else {
					buffer.append(newLine+line3);
				}

				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}

			m_stmt.close();
			new_stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(m_stmt);
			SQLUtil.close_quietly(new_stmt);
		}

		return count;
	}


	private int extract_db_procedure_def(StringBuffer buffer, JProgress progress) {
		return extract_db_proc_func_tofile(typeProcedure, null, progress, buffer);
	}

	private int extract_db_procedure_tofile(String dir_path, JProgress progress) {
		return extract_db_proc_func_tofile(typeProcedure, dir_path, progress, null);
	}

	private int extract_db_function_def(StringBuffer buffer, JProgress progress) {
		return extract_db_proc_func_tofile(typeFunction, null, progress, buffer);
	}

	private int extract_db_function_tofile(String dir_path, JProgress progress) {
		return extract_db_proc_func_tofile(typeFunction, dir_path, progress, null);
	}

	/**
	 * Shared by procedures and functions: type_str ("Procedure" or "Function") is upper-cased and
	 * used as both the object_type filter and the source type.
	 */
	private int extract_db_proc_func_tofile(String type_str, String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		String temp_str="";
		// For example, "Procedure" becomes "PROCEDURE"; the original spelling is still used in the
		// progress text.
		String upper_type_str=type_str.toUpperCase();

		count=SQLUtil.get_object_count(connInfo, upper_type_str, user);
		if (0 == count) { // object count=0;
			return count;
		}
		progress.set_total_count(count);

		String sql_str =" select object_name from ##H2DB_ALL_objects where object_type = ? and owner = ? order by object_name ";

		String line3      = "/ "+newLine+newLine;

		count =0;

		PreparedStatement m_stmt=null;
		PreparedStatement new_stmt=null;
		try {

			m_stmt= connInfo.conn.prepareStatement(sql_str);
			new_stmt= connInfo.conn.prepareStatement("select text from ##H2DB_ALL_source where name = ? and owner = ? and type = ? order by line ");
			m_stmt.setString(1, upper_type_str);
			m_stmt.setString(2, user);

			ResultSet  rs= m_stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract "+type_str+" = "+rs.getString(1), upper_type_str);

				new_stmt.setString(1, rs.getString(1).toUpperCase());
				new_stmt.setString(2, user);
				new_stmt.setString(3, upper_type_str);

				ResultSet new_rs= new_stmt.executeQuery();        

				// The source is gathered into its own buffer so the end-of-line check looks only
				// at this object's text, not at earlier objects in a shared buffer.
				StringBuffer source = new StringBuffer();
				while (new_rs.next()) {        
					temp_str=new_rs.getString(1);      
					if (temp_str != null) {
						source.append(temp_str);
					}
				}

				// Example: source "PROCEDURE p IS BEGIN NULL; END;" with no trailing "\n" gets
				// newLine, then "/ ", then two newLines appended after the prefixed text.
				temp_str= "CREATE OR REPLACE " + source.toString();
				if (is_string_end_as_new_line(temp_str)) {
					temp_str = temp_str+line3;
				}
				else {
					temp_str = temp_str + newLine+line3;
				}

				buffer.append(temp_str);
				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}

			m_stmt.close();
			new_stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(m_stmt);
			SQLUtil.close_quietly(new_stmt);
		}

		return count;
	}

	private int extract_db_trigger_def(StringBuffer buffer, JProgress progress) {
		return extract_db_trigger_tofile(null, progress, buffer);
	}

	private int extract_db_trigger_tofile(String dir_path, JProgress progress) {
		return extract_db_trigger_tofile(dir_path, progress, null);
	}

	/**
	 * Triggers are listed by the owner of their table, and each definition is built by
	 * extract_trigger_def. The files are named after the trigger.
	 */
	private int extract_db_trigger_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		// This filter is on table_owner, while the progress total comes from get_object_count for
		// "TRIGGER", so the two counts may differ.
		String sql_str =" select trigger_name from ##H2DB_ALL_triggers where table_owner = ? order by trigger_name ";

		count=SQLUtil.get_object_count(connInfo, "TRIGGER", user);
		if (0 == count) { // trigger count=0;
			return count;
		}
		progress.set_total_count(count);

		count =0;

		PreparedStatement m_stmt=null;
		try {
			m_stmt= connInfo.conn.prepareStatement(sql_str);
			m_stmt.setString(1, user);

			ResultSet  rs= m_stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract Trigger = "+rs.getString(1), "TRIGGER");

				// Returns "" when the detail query finds no row, so the buffer then gets only a
				// newLine for that trigger.
				String string=extract_trigger_def(connInfo.conn, user, rs.getString(1));

				buffer.append(string);

				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}   

			m_stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(m_stmt);
		}

		return count;
	}


	private int extract_db_sequence_def(StringBuffer buffer, JProgress progress) {
		return extract_db_sequence_tofile(null, progress, buffer);
	}

	private int extract_db_sequence_tofile(String dir_path, JProgress progress) {
		return extract_db_sequence_tofile(dir_path, progress, null);
	}

	/**
	 * Writes one "create sequence" statement per sequence, with the names padded so that the
	 * "increment by" parts line up. The longest name length is read first, and each row then uses
	 * it for padding.
	 */
	private int extract_db_sequence_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		count=SQLUtil.get_object_count(connInfo, "SEQUENCE", user);
		if (0 == count) { // sequence count=0;
			return count;
		}
		progress.set_total_count(count);

		String line2      = " ;"+newLine+newLine;
		// Kept at 30 only if the max query returns no row; that query must run before the listing
		// query because the padding depends on it.
		int max_len=30;

		count =0;

		PreparedStatement m_stmt=null;
		try {
			String sql_str="select max(length(Sequence_Name)) from ##H2DB_ALL_SEQUENCES where SEQUENCE_OWNER = ? ";
			m_stmt= connInfo.conn.prepareStatement(sql_str);
			m_stmt.setString(1, user);

			ResultSet rs= m_stmt.executeQuery();
			// max() yields one row; a NULL result would read as 0 through getInt.
			while (rs.next()){
				max_len=rs.getInt(1);
			}

			m_stmt.close();
			// Column 4 repeats the name length so the padding can be computed without measuring
			// the string in Java.
			sql_str =" select Sequence_Name, Increment_By, LAST_NUMBER, length( Sequence_Name)   from ##H2DB_ALL_SEQUENCES where SEQUENCE_OWNER = ? order by Sequence_Name ";
			m_stmt= connInfo.conn.prepareStatement(sql_str);
			m_stmt.setString(1, user);
			rs= m_stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract Sequence = "+rs.getString(1), "SEQUENCE");

				// The padding is max_len - length + 1 spaces. Example: max_len 12 and the name
				// "ORDER_SEQ" (9) give 4 spaces, and the longest name gets exactly one.
				// LAST_NUMBER is used as the start value.
				buffer.append("create sequence "+rs.getString(1)+String.format("%"+(max_len-rs.getInt(4)+1)+"s", "")+" increment by "+rs.getString(2)+"  start with "+rs.getString(3)+line2);

				buffer.append(newLine);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(1)+".sql", buffer);
				}
				count++;
			}   

			m_stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(m_stmt);
		}

		return count;
	}

	private int extract_db_synonym_def(StringBuffer buffer, JProgress progress) {
		return extract_db_synonym_tofile(null, progress, buffer);
	}

	private int extract_db_synonym_tofile(String dir_path, JProgress progress) {
		return extract_db_synonym_tofile(dir_path, progress, null);
	}

	/**
	 * Lists synonyms whose target table belongs to the user and writes "CREATE SYNONYM <name> FOR
	 * <table_name> ;" for each. The target is written without an owner qualifier, and the file is
	 * named after the synonym.
	 */
	private int extract_db_synonym_tofile(String dir_path, JProgress progress, StringBuffer buffer) {
		int count=0;

		count=SQLUtil.get_object_count(connInfo, "SYNONYM", user);
		if (0 == count) { // synonym count=0;
			return count;
		}
		progress.set_total_count(count);

		String line2      = " ;"+newLine+newLine;
		String sql_str =" select OWNER, SYNONYM_NAME, TABLE_OWNER, TABLE_NAME from ##H2DB_ALL_SYNONYMS WHERE TABLE_OWNER = ? order by SYNONYM_NAME ";

		count =0;

		PreparedStatement m_stmt=null;
		try {
			m_stmt= connInfo.conn.prepareStatement(sql_str);
			m_stmt.setString(1, user.toUpperCase());
			ResultSet  rs= m_stmt.executeQuery();
			while (rs.next() && !Thread.currentThread().isInterrupted()) {        

				if (!H2.isNullOrEmpty(dir_path)) {
					buffer = new StringBuffer();
				}
				progress.insert("Extract SYNONYM = "+rs.getString(2), "SYNONYM");

				// Column 2 is the synonym name and column 4 the target table; line2 ends the
				// statement with " ;" and two newLines.
				buffer.append("CREATE SYNONYM "+rs.getString(2)+" FOR "+rs.getString(4)+line2);

				if (!H2.isNullOrEmpty(dir_path)) {
					saveToFile(dir_path, rs.getString(2)+".sql", buffer);
				}
				count++;
			}   

			m_stmt.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			SQLUtil.close_quietly(m_stmt);
		}

		return count;
	}

	/**
	 * Reassembles a trigger's CREATE statement from the dictionary row: a header chosen from
	 * TRIGGER_TYPE, then the event and table, then the body with its last character removed, then
	 * a "/" terminator. Line breaks here are literal "\n", not newLine. The statement is closed
	 * even if the query fails.
	 */
	private static String extract_trigger_def(Connection conn, String user_name, String obj_name) throws SQLException {
		String sql_str="";
		String line1      = "\n";
		String line2      = "/ "+line1+line1;
		String upper_user_name = user_name.toUpperCase();
		String upper_obj_name  = obj_name.toUpperCase() ;

		sql_str =" select TRIGGER_TYPE,TRIGGERING_EVENT,TABLE_NAME,REFERENCING_NAMES,  WHEN_CLAUSE,TRIGGER_BODY  from ##H2DB_ALL_triggers where TRIGGER_NAME = ? and TABLE_OWNER = ? ";

		String string="";

		PreparedStatement new_stmt= conn.prepareStatement(sql_str);
		try {
		new_stmt.setString(1, upper_obj_name);
		new_stmt.setString(2, upper_user_name);

		ResultSet  rs= new_stmt.executeQuery();

		// string is reassigned on each row, so if several rows match, only the last one is
		// returned.
		while (rs.next() && !Thread.currentThread().isInterrupted()){

			// The timing and the row level come from TRIGGER_TYPE, e.g. "AFTER STATEMENT".
			if (rs.getString(1).equals("BEFORE EACH ROW")){
				string = "BEFORE "+rs.getString(2)+" ON "+rs.getString(3)+line1+"FOR EACH ROW"+line1    ;
			}
			else{
				// Any type not starting with "BEFORE" or "INSTEAD OF" is written as AFTER.
				// Example: "AFTER EACH ROW" gives "AFTER <event> ON <table>\nFOR EACH ROW\n";
				// "AFTER STATEMENT" adds no FOR EACH ROW line.
				string = (rs.getString(1).startsWith("BEFORE") ? "BEFORE " : rs.getString(1).startsWith("INSTEAD OF") ? "INSTEAD OF " : "AFTER ")
					+rs.getString(2)+" ON "+rs.getString(3)+line1+(rs.getString(1).endsWith("EACH ROW") ? "FOR EACH ROW"+line1 : "");
			}

			// The body is TRIGGER_BODY, column 6; it follows the header directly, so the header's
			// final "\n" separates them.
			sql_str=rs.getString(6);
			string=   "CREATE OR REPLACE TRIGGER "+upper_obj_name+line1+string+sql_str.substring(0, sql_str.length()-1); // drop the last character of the trigger body.

			// As with packages, "/" is placed on its own line: a line break is added only when the
			// trimmed body does not already end in "\n".
			if (is_string_end_as_new_line(string)) {
				string = string+line2;
			}
			else {
				string = string+line1+line2;
			}

		}   

		} finally {
		new_stmt.close();
		}
		return string;
	}

	/**
	 * True when the last character is "\n". Example: "abc\n" has length 4 and lastIndexOf 3, so it
	 * is true. An empty string also gives true, since lastIndexOf returns -1, which equals len-1.
	 */
	static boolean is_string_end_as_new_line(String text_str) {
		int len=text_str.length();

		if (text_str.lastIndexOf("\n" ) == len-1) {
			return true;
		}
		else {
			return false;
		}    	
	}

	/**
	 * The directory is appended straight onto dir; "Foreign Key" becomes "FKey" so the name has no
	 * space, for example dir + "FKey_Dir" + separator.
	 */
	private String getTypeDir(String type) {
		if (typeForeignKey == type) {
			type = "FKey";
		}

		return	dir+type+"_Dir"+File.separator;
	}

	/**
	 * Combined-file path, for example dir + "Table_Def.sql" or dir + "FKey_Def.sql".
	 */
	private String getTypeFile(String type) {
		if (typeForeignKey == type) {
			type = "FKey";
		}

		return	dir+type+"_Def.sql";
	}

	/**
	 * Replaces both slash kinds and the platform separator in the object name, so a name like
	 * "A/B" is saved as "A_B.sql" inside dir instead of being read as a subdirectory.
	 */
	private void saveToFile(String dir, String fileName, StringBuffer buffer) {
		fileName=fileName.replace('/','_');
		fileName=fileName.replace('\\','_');
		fileName=fileName.replace(File.separatorChar,'_');
		FileService.save_to_file(dir+fileName, buffer);
	}

}
