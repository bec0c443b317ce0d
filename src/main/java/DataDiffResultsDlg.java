/*
 * Loads two query results, source and target, into row tables for a data diff, and turns rows
 * chosen in the results table into INSERT, UPDATE or DELETE script text. populate_info_table runs
 * each query, derives per-slot column types and names from the source metadata, and stores every
 * compared value as a string. It keys each row by its unique-column values in object_map_src and
 * object_map_tgt. The three generators read the header names, column_type and column_count it
 * leaves behind, and they read cell values through decorator. Values are written as NULL, as
 * TO_DATE(...), as quoted text or as bare numbers, depending on column_type.
 */
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Oracle variant of the common results dialog; LOB columns are read through the Oracle driver's
 * result set and BLOB/CLOB classes.
 */
public class DataDiffResultsDlg extends DataDiffResultsDlgCommon {
	
	/**
	 * Marker kept in column_type for DATE and TIMESTAMP columns; every generator wraps values in
	 * these columns in TO_DATE. It is static and not final, so all instances share it.
	 */
	static int date_number = 91;

	/** constructor */
	public DataDiffResultsDlg
		(
			DataDiffDlg _dataDiffDlg,
			String sql_cmd_src, String sql_cmd_tgt,
			ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info,
			String _guessedTable,
			Vector<String> _guessedPKeys) {
		// call super class
		super(_dataDiffDlg, sql_cmd_src, sql_cmd_tgt,
			_src_conn_info, _tgt_conn_info,
			_guessedTable, _guessedPKeys);
	}

	/** populate info table */
	@Override
	protected boolean populate_info_table() {
		// One title serves both the missing-result dialog and the exception dialog.
		final String errMsgTitle = "Failed To Retrieve Data";
		try {
			
Vector<String> sqlBatches = new Vector<>();
// Only the first batch of the parsed query is executed.
SQLUtil.parseSQLIntoBatches(query_string_src, sqlBatches);
String error = "";
// execute returns false when the first result is not a result set, such as an update count.
// Messages are gathered so both sides can be reported in one dialog.
if (!src_conn_info.stmt.execute(sqlBatches.get(0)))
	error += "No data were returned for source data query scripts" + H2.newLine;
SQLUtil.parseSQLIntoBatches(query_string_tgt, sqlBatches);
if (!tgt_conn_info.stmt.execute(sqlBatches.get(0)))
	error += "No data were returned for target data query scripts" + H2.newLine;
// Returning here leaves rsSrc, rsTgt and the row arrays unchanged.
if (!H2.isNullOrEmpty(error)) {
	showError(errMsgTitle, error);
	return false;
}
// get results
rsSrc = src_conn_info.stmt.getResultSet();
rsTgt = tgt_conn_info.stmt.getResultSet();
// Column types and header names below come from the source metadata alone; the target metadata is
// fetched but not read in this method.
mdSrc = rsSrc.getMetaData();
mdTgt = rsTgt.getMetaData();

// A false result from selectUniqueColumns stops population before any per-column array is built.
if (!selectUniqueColumns())
	return false;
dataDiffDlg = null;

			int data_type_list[];
			// data_type_list holds BLOB_TYPE, CLOB_TYPE, Types.BINARY, or 0 for columns read with
			// getString; it chooses the read path in both row loops.
			final int BLOB_TYPE = Types.BLOB;
			final int CLOB_TYPE = Types.CLOB;

			// The number of compared columns can be smaller than the query's column count, which
			// is why slotCount takes the larger of the two.
			final int numColumns = comparingColIndexSrc.size();
			ret_row_count = 0;
			column_count = numColumns;
			// Every per-column array has one slot per query column plus one; slot 0 is the
			// 10-wide blank row marker column.
			final int slotCount = Math.max(column_count, mdSrc.getColumnCount()) + 1;
			column_list = new int[slotCount];
			column_max_length = new int[slotCount];
			column_type = new int[slotCount];
			Header_Name_List = new Object[slotCount];
			data_type_list = new int[slotCount];
			// magic number column
			Header_Name_List[0] = new String("          ");
			column_max_length[0] = 10;
			column_type[0] = magic_number;
			column_list[0] = 1;
			// Each compared column fills the slot at its 1-based JDBC index. For example,
			// comparingColIndexSrc [0, 2] fills slots 1 and 3, and slot 2 keeps its default 0 or
			// null.
			for (int j = 0; j < numColumns; j++) {
				int i = comparingColIndexSrc.get(j) +1; // NOTE: plus 1
				/////////////
				// store data types
				/////////////
				if (mdSrc.getColumnType(i) == Types.BLOB) {
					data_type_list[i] = BLOB_TYPE;
				} else if (mdSrc.getColumnType(i) == Types.CLOB) {
					data_type_list[i] = CLOB_TYPE;
				} else if (mdSrc.getColumnType(i) == Types.BINARY
					|| mdSrc.getColumnType(i) == Types.VARBINARY
					|| mdSrc.getColumnType(i) == Types.LONGVARBINARY) {
					data_type_list[i] = Types.BINARY;
				} else {
					data_type_list[i] = 0;
				}

				/////////////
				// set column list including data types
				/////////////
				column_list[i] = 1;
				/////////////
				// type
				/////////////
				if ( mdSrc.getColumnType(i) == Types.INTEGER
					|| mdSrc.getColumnType(i) == Types.DOUBLE
					|| mdSrc.getColumnType(i) == Types.FLOAT
					|| mdSrc.getColumnType(i) == Types.NUMERIC
					|| mdSrc.getColumnType(i) == Types.DECIMAL
					|| mdSrc.getColumnType(i) == Types.REAL
					|| mdSrc.getColumnType(i) == Types.BIGINT
					|| mdSrc.getColumnType(i) == Types.SMALLINT
					|| mdSrc.getColumnType(i) == Types.TINYINT
					) {
					// Numeric columns keep their JDBC type; date and timestamp types share date_number,
					// and all others, LOBs included, get magic_number. The generators quote only
					// magic_number values.
					column_type[i] = mdSrc.getColumnType(i);
				} else if (mdSrc.getColumnType(i) == Types.DATE
					|| mdSrc.getColumnType(i) == Types.TIMESTAMP ) {
					column_type[i] = date_number;
				} else {
					column_type[i] = magic_number;
				}
				/////////////
				// max length
				/////////////
				column_max_length[i] = mdSrc.getColumnName(i).length();
				/////////////
				// column name
				/////////////
				Header_Name_List[i] = new String(mdSrc.getColumnName(i));
			}
			set_table_pkey_string();
			/*********
			 *  retrieve data and store
			 *********/
			Vector vector_list = new Vector();
			// add all data to list
			while (rsSrc.next()) {
				// ret_row_count is incremented first, so it counts from 1 while the map stores the
				// 0-based row index ret_row_count-1.
				ret_row_count ++;
				// construct pkey string
				String pkey_str = "";
				String temp_str;
				for (int j=0; j<numColumns; j++) {
					int i = comparingColIndexSrc.get(j) +1;
					// The cast to OracleResultSet is needed for getBLOB and getCLOB; a failed cast
					// ends up in the catch below.
					if ( BLOB_TYPE == data_type_list[ i ] ) {
						BLOB blob = ((OracleResultSet) rsSrc).getBLOB(i);
						if (blob == null) {
							temp_str = null;
						} else {
							temp_str = SQLUtil.get_blob_to_str( blob );
						}
					}
					else if ( CLOB_TYPE == data_type_list[ i ] ) {
						CLOB clob = ((OracleResultSet) rsSrc).getCLOB(i);
						if (clob == null) {
							temp_str = null;
						} else {
							temp_str = SQLUtil.get_clob_to_str( clob );
						}
					}
					else if ( data_type_list[ i ] == Types.BINARY ) {
						temp_str = SQLUtil.get_binary_to_str(rsSrc, i);
					}
					else {
						temp_str = rsSrc.getString(i);
					}
					// A database null is stored as the text NULL, which the generators test with
					// equals("NULL") and write as an unquoted SQL NULL.
					if ( temp_str == null )
						temp_str = "NULL";
					// add to temp list
					vector_list.add( temp_str );
					// construct pkey string
					if (column_and_keylist[i] == 1) {
						pkey_str = pkey_str + Table_Diff_Data_Object_Common.pkey_sep_str + temp_str;
					}
				}
				// A duplicate key replaces the earlier map entry and keeps the later row's index,
				// but every row still goes into the array.
				object_map_src.put(pkey_str, new Integer(ret_row_count-1));
			}
			// Reshapes the flat buffer. With 3 columns, buffer entry 4 lands at row 1, column 1.
			Row_Name_List_src = new Object[ret_row_count][numColumns];
			int count = 0;
			for (int i = 0; i < ret_row_count; i++) {
				for (int j = 0; j < numColumns; j++) {
					Row_Name_List_src[i][j] = vector_list.get(count++);
				}
			}
			// add all data to list
			ret_row_count = 0;
			vector_list = new Vector();
			while (rsTgt.next()) {
				ret_row_count ++;
				// construct pkey string
				String pkey_str = "";
				String temp_str;
				for (int j=0; j<numColumns; j++) {
					int i = comparingColIndexTgt.get(j) +1;
					if ( BLOB_TYPE == data_type_list[ i ] ) {
						BLOB blob = ((OracleResultSet) rsTgt).getBLOB(i);
						if (blob == null) {
							temp_str = null;
						} else {
							temp_str = SQLUtil.get_blob_to_str( blob );
						}
					}
					else if ( CLOB_TYPE == data_type_list[ i ] ) {
						CLOB clob = ((OracleResultSet) rsTgt).getCLOB(i);
						if (clob == null) {
							temp_str = null;
						} else {
							temp_str = SQLUtil.get_clob_to_str( clob );
						}
					}
					else if ( data_type_list[ i ] == Types.BINARY ) {
						temp_str = SQLUtil.get_binary_to_str(rsTgt, i);
					}
					else {
						temp_str = rsTgt.getString(i);
					}
					if ( temp_str == null )
						temp_str = "NULL";
					// add to temp list
					vector_list.add( temp_str );
					// construct pkey string
					if (column_and_keylist[i] == 1) {
						pkey_str = pkey_str + Table_Diff_Data_Object_Common.pkey_sep_str + temp_str;
					}
				}
				// Row indexes here refer to Row_Name_List_tgt, not to the source array.
				object_map_tgt.put(pkey_str, new Integer(ret_row_count-1));
			}
			Row_Name_List_tgt = new Object[ret_row_count][numColumns];
			count = 0;
			for (int i = 0; i < ret_row_count; i++) {
				for (int j = 0; j < numColumns; j++) {
					Row_Name_List_tgt[i][j] = vector_list.get(count++);
				}
			}
			// True signals that both row arrays and both key maps are filled.
			return true;
		} catch (Exception ex) {
			// Any exception, SQL or class cast, is shown as a dialog and reported as false.
			showError(errMsgTitle, ex.toString());
			return false;
		}
	}
	
	/** get source tables and views */
	@Override
	protected Vector<String> getSourceTablesAndViews() {
		try {
			// Lists table and view names owned by the source connection's user, sorted by name; if
			// no result set comes back, the method returns null.
			if (!src_conn_info.stmt.execute("SELECT OBJECT_NAME FROM ##H2DB_ALL_OBJECTS WHERE  OBJECT_TYPE in ('TABLE', 'VIEW') and owner = '"
				+ src_conn_info.user_name + "' ORDER BY OBJECT_NAME"))
				return null;
			Vector<String> objNames = new Vector<>();
			ResultSet rset = src_conn_info.stmt.getResultSet();
			while (rset.next())
				objNames.add(rset.getString(1));
			return objNames;
		} catch (Exception ex) {
// Errors also give null, so callers cannot tell a failure from a missing result.
ex.printStackTrace();
			return null;
		}
	}

	/** do_insert_main */
	@Override
	protected void do_insert_main(H2Editor sql_cmd_ta, int[] select_list) {
		// Widest header among slots 1..column_count, used to align the column list.
		int max_len = 0;
		int start_index = 1;
		for (int i=start_index; i<=column_count; i++) {
			int len = ((String) Header_Name_List[i]).length();
			if (len > max_len) {
				max_len = len;
			}
		}
		StringBuffer buffer = new StringBuffer();
		// Pads each name to max_len+1 characters. With max_len 8, the name ID gets 7 spaces;
		// space_str must be at least max_len+1 long.
		buffer.append("INSERT INTO "+table_name + line1 +
			"     (" + line1 + "        "
			+ (String) Header_Name_List[start_index] + space_str.substring(0, max_len - ((String) Header_Name_List[start_index]).length() + 1));
		for (int i=start_index+1; i<=column_count; i++) {
			buffer.append("," + line1 + "        "
				+ (String) Header_Name_List[i] + space_str.substring(0, max_len - ((String) Header_Name_List[i]).length() + 1));
		}
		buffer.append(line1 + "     ) " + line1 + "VALUES" + line1 + "     ("
			+ line1);
		// Captures everything up to "VALUES (" so later rows can repeat it; the first row's copy
		// is already in buffer.
		String prefix_str = buffer.toString();

		for (int i=0; i<select_list.length; i++) {
			if (i > 0)
				buffer.append(prefix_str);

			// The first value is written apart from the others because it has no leading comma;
			// columns are addressed by slot index.
			String temp_str = (String) decorator.getValueAt(select_list[i],
				start_index);
			// The NULL test comes before the type tests, so NULL is written bare in any column
			// type.
			if (temp_str.equals("NULL")) {
				buffer.append("        NULL ");
			} else if (column_type[start_index] == date_number) {
				// Keeps the first 19 characters, the length of the format mask. A shorter value
				// is kept whole.
				temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
					+ "', 'YYYY-MM-DD HH24:MI:SS') ";
				buffer.append("        " + temp_str + " ");
			} else if (column_type[start_index] == magic_number) {
				// Doubles single quotes, so O'Brien is written as 'O''Brien'.
				temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
				buffer.append("        '" + temp_str + "' ");
			} else {
				// Numeric values are written exactly as read.
				buffer.append("        " + temp_str + " ");
			}

			for (int j=start_index+1; j<=column_count; j++) {
				temp_str = (String) decorator.getValueAt(select_list[i], j);
				if (temp_str.equals("NULL")) {
					buffer.append(", " + line1 + "        NULL ");
				} else if (column_type[j] == date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append(", " + line1 + "        " + temp_str + " ");
				} else if (column_type[j] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append(", " + line1 + "        '" + temp_str + "' ");
				} else {
					buffer.append(", " + line1 + "        " + temp_str + " ");
				}
			}

			// A slash on its own line ends each statement in the script.
			buffer.append(line1 + "     ) " + line1 + "/" + line2);
		}

		sql_cmd_ta.append(buffer.toString());
	}

	/** do_update_main */
	@Override
	protected void do_update_main(H2Editor sql_cmd_ta, int[] select_list) {
		// Collects the slots whose 0-based index is not a unique column. With column_count 4 and
		// unique indexes [0, 2], the list is slots 2 and 4.
		int non_pkey_column_count = 0;
		int non_pkey_column_list[] = new int[column_count];
		for (int i=1; i<=column_count; i++) {
			int j;
			for (j=0; j<uniqueColIndexSrc.size(); j++) {
				if (i - 1 == uniqueColIndexSrc.get(j))
					break;
			}
			if (j == uniqueColIndexSrc.size())
				non_pkey_column_list[non_pkey_column_count++] = i;
		}
		// With nothing to SET, only an info dialog appears and nothing is appended.
		if (non_pkey_column_count == 0) {
			new JDialogInfo("Generate Update SQL Failed",
				"All columns are unique columns.");
			return;
		}
		// syntax:
		// [column_name]__________=__
		int max_len = 0;
		for (int i=1; i<=column_count; i++) {
			int len = ((String) Header_Name_List[i]).length();
			if (len > max_len) {
				max_len = len;
			}
		}
		int pkey_max_len = 0;
		for (String n: uniqueColNames)
			pkey_max_len = Math.max(pkey_max_len, n.length());
		// Multi-key WHERE lines start with 11-character prefixes, while SET lines use 7, so key
		// names are padded 4 shorter. Adding 4 here keeps that shorter width from going negative.
		pkey_max_len += 4;
		if (pkey_max_len > max_len)
			max_len = pkey_max_len;
		// The extra space keeps at least one space after the longest name. For example, with
		// max_len 10, key ID pads to 6: 11 + 6 = 17 characters, which matches SET plus 10 = 17, so
		// the equals signs line up.
		max_len++;
		// build column names
		String[] column_name_list2 = new String[column_count + 1];
		for (int i=1; i<=column_count; i++) {
			// check primary key
			boolean isPkey = false;
			for (int j=0; j<uniqueColIndexSrc.size(); j++) {
				if (i - 1 == uniqueColIndexSrc.get(j)) {
					isPkey = true;
					break;
				}
			}
			if (isPkey) {
				column_name_list2[i] = (String) Header_Name_List[i]
					+ space_str.substring(
					0, max_len
					- 4
					- ((String) Header_Name_List[i]).length());
			} else {
				column_name_list2[i] = (String) Header_Name_List[i]
					+ space_str.substring(
					0, max_len
					- ((String) Header_Name_List[i]).length());
			}
		}

		String common_str = "UPDATE " + table_name + line1;

		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<select_list.length; i++) {
			buffer.append(common_str);

			// The first non-key column carries the SET keyword; the rest start with a comma.
			String temp_str = (String) decorator.getValueAt(
				select_list[i], non_pkey_column_list[0]);
			if (temp_str.equals("NULL")) {
				buffer.append("SET    "
					+ column_name_list2[non_pkey_column_list[0]] + " = NULL ");
			} else if (column_type[non_pkey_column_list[0]] == date_number) {
				temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
					+ "', 'YYYY-MM-DD HH24:MI:SS') ";
				buffer.append("SET    "
					+ column_name_list2[non_pkey_column_list[0]] + " = "
					+ temp_str);
			} else if (column_type[non_pkey_column_list[0]] == magic_number) {
				temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
				buffer.append("SET    "
					+ column_name_list2[non_pkey_column_list[0]] + " = '"
					+ temp_str + "' ");
			} else {
				buffer.append("SET    "
					+ column_name_list2[non_pkey_column_list[0]] + " = "
					+ temp_str + "  ");
			}

			for (int j=1; j<non_pkey_column_count; j++) {
				temp_str = (String) decorator.getValueAt(
					select_list[i], non_pkey_column_list[j]);
				if (temp_str.equals("NULL")) {
					buffer.append(" , " + line1 + "       "
						+ column_name_list2[non_pkey_column_list[j]]
						+ " = NULL ");
				} else if (column_type[non_pkey_column_list[j]]
					== date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append(" , " + line1 + "       "
						+ column_name_list2[non_pkey_column_list[j]]
						+ " = " + temp_str);
				} else if (column_type[non_pkey_column_list[j]]
					== magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append(" , " + line1 + "       "
						+ column_name_list2[non_pkey_column_list[j]]
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append(" , " + line1 + "       "
						+ column_name_list2[non_pkey_column_list[j]]
						+ " = " + temp_str + "  ");
				}
			}

			// The WHERE clause is built only from the unique columns, in the order of
			// uniqueColIndexSrc.
			buffer.append(line1);
			temp_str = (String) decorator.getValueAt(select_list[i],
				uniqueColIndexSrc.get(0) + 1);
			// A single key uses its name from uniqueColNames without padding. Several keys use
			// padded slot names so the AND lines align.
			if (uniqueColIndexSrc.size() == 1) {
				if (temp_str.equals("NULL")) {
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " IS NULL ");
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " = " + temp_str);
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " = " + temp_str + "  ");
				}
			} else {
				if (temp_str.equals("NULL")) {
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " IS NULL ");
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " = " + temp_str);
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " = " + temp_str + "  ");
				}
			}

			// Each remaining key column adds an AND line with the same NULL, date, text and number
			// rules.
			for (int j=1; j<uniqueColIndexSrc.size(); j++) {
				temp_str = (String) decorator.getValueAt(
					select_list[i], uniqueColIndexSrc.get(j) + 1);
				if (temp_str.equals("NULL")) {
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " IS NULL ");
				} else if (column_type[uniqueColIndexSrc.get(j) + 1]
					== date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " = " + temp_str);
				} else if (column_type[uniqueColIndexSrc.get(j) + 1]
					== magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " = " + temp_str + "  ");
				}
			}
			// Each UPDATE is ended by the slash line, as in the INSERT script.
			buffer.append(line1 + "/" + line2);
		}
		sql_cmd_ta.append(buffer.toString());
	}

	/** do_delete_main */
	@Override
	protected void do_delete_main(H2Editor sql_cmd_ta, int[] select_list) {
		// build column names
		int max_len = 0;
		// Only key names set the pad width here, plus one trailing space.
		for (String n: uniqueColNames)
			max_len = Math.max(max_len, n.length());
		max_len++;
		String[] column_name_list2 = new String[column_count + 1];
		// Only headers shorter than max_len get a padded entry; the key columns, whose names set
		// max_len, fit when their headers match uniqueColNames.
		for (int i=0; i<=column_count; i++) {
			int len = ((String) Header_Name_List[i]).length();
			if (max_len > len)
				column_name_list2[i] = (String) Header_Name_List[i]
					+ space_str.substring(0, max_len - len);
		}

		// Each selected row yields one DELETE keyed by its unique-column values.
		String common_str = "DELETE FROM " + table_name + line1;

		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<select_list.length; i++) {
			buffer.append(common_str);

			String temp_str = (String) decorator.getValueAt(select_list[i],
				uniqueColIndexSrc.get(0) + 1);
			// WHERE and AND prefixes are both 11 characters, so here, unlike the UPDATE, no width
			// offset is needed for alignment.
			if (uniqueColIndexSrc.size() == 1) {
				if (temp_str.equals("NULL")) {
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " IS NULL ");
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " = " + temp_str);
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append("WHERE  " + uniqueColNames.elementAt(0)
						+ " = " + temp_str + "  ");
				}
			} else {
				if (temp_str.equals("NULL")) {
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " IS NULL ");
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " = " + temp_str);
				} else if (column_type[uniqueColIndexSrc.get(0) + 1] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append("WHERE      "
						+ column_name_list2[uniqueColIndexSrc.get(0) + 1]
						+ " = " + temp_str + "  ");
				}
			}

			// Later key columns follow the first one's value rules, each on its own AND line.
			for (int j=1; j<uniqueColIndexSrc.size(); j++) {
				temp_str = (String) decorator.getValueAt(
					select_list[i], uniqueColIndexSrc.get(j) + 1);
				if (temp_str.equals("NULL")) {
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " IS NULL ");
				} else if (column_type[uniqueColIndexSrc.get(j) + 1] == date_number) {
					temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " = " + temp_str);
				} else if (column_type[uniqueColIndexSrc.get(j) + 1] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " = '" + temp_str + "' ");
				} else {
					buffer.append(line1
						+ "       AND "
						+ column_name_list2[uniqueColIndexSrc.get(j) + 1]
						+ " = " + temp_str + "  ");
				}
			}
			// The slash line ends each DELETE statement, matching the other two generators.
			buffer.append(line1 + "/" + line2);
		}

		sql_cmd_ta.append(buffer.toString());
	}
}
