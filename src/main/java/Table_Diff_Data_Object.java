/*
 * Loads the rows of one query from a source and a target connection and turns selected rows into
 * Oracle SQL scripts. populate_info_table must run first: it executes the queries, records a type
 * code and header for each column, and stores both result sets as grids of strings, indexing each
 * row by its key-column values in object_map_src and object_map_tgt. do_insert_main,
 * do_update_main and do_delete_main then read row values back through decorator by 1-based column
 * index, with column 0 as a placeholder. They append INSERT, UPDATE or DELETE statements, each
 * ended by a "/" line, to the given editor. All three builders follow one literal rule: the text
 * NULL becomes SQL NULL, DATE columns become TO_DATE calls, magic_number columns become quoted
 * strings with doubled single quotes, and numeric columns are written as they are.
 */
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * LOB columns are read through OracleResultSet and dates are written with the 'YYYY-MM-DD
 * HH24:MI:SS' mask, so both this class and the scripts it writes assume an Oracle connection.
 */
public class Table_Diff_Data_Object extends Table_Diff_Data_Object_Common
{

    /**
     * Date and timestamp columns are both stored in column_type as Types.DATE, so this one
     * value selects the TO_DATE branch in every script builder.
     */
    static int date_number = java.sql.Types.DATE;

    /**
     * All three constructors hand their arguments unchanged to Table_Diff_Data_Object_Common;
     * nothing is read from a database until populate_info_table runs.
     */
    public Table_Diff_Data_Object(String _table_name, String sql_cmd,
            ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info,
            boolean show_flag, boolean do_new_flag, boolean do_mod_flag,
            boolean do_del_flag) {

        super(_table_name, sql_cmd, _src_conn_info, _tgt_conn_info, show_flag,
                do_new_flag, do_mod_flag, do_del_flag);

    }

    public Table_Diff_Data_Object(String _table_name, String sql_cmd,
            ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info,
            boolean show_flag) {

        super(_table_name, sql_cmd, _src_conn_info, _tgt_conn_info, show_flag);

    }

    /**
     * tgt_sql_cmd gives the target its own query; populate_info_table runs its first batch on the
     * target connection instead of the source query.
     */
    public Table_Diff_Data_Object(String _table_name, String sql_cmd,
            String tgt_sql_cmd, ConnectInfo _src_conn_info,
            ConnectInfo _tgt_conn_info, boolean show_flag) {

        super(_table_name, sql_cmd, tgt_sql_cmd, _src_conn_info, _tgt_conn_info, show_flag);

    }

    /**
     * Returns true once both grids and all column arrays are filled, and false after showing an
     * error dialog. The target is read with the source's column count and read paths, so its query
     * has to return the same column layout.
     */
    @Override
    public boolean populate_info_table() {
        String errMsgTitle = "Failed To Retrieve Data";

        // Get the database primary key info
        pkey_column_str = SQLUtil.execute_function(src_conn_info,
                "h2db_pkey_column_str",
                                                   src_conn_info.user_name, table_name);
        if (pkey_column_str == null) {
            // No key from the helper: set_table_pkey_string then keys the rows on every column.
            pkey_column_str = "";
        } else {
            // Parentheses in the helper's result are blanked and the ends trimmed, so "(ID, NAME)"
            // becomes "ID, NAME".
            pkey_column_str = pkey_column_str.replace('(', ' ');
            pkey_column_str = pkey_column_str.replace(')', ' ');
            pkey_column_str = pkey_column_str.trim();
        }

        try {
            String error = "";
            int numColumns;

            Vector<String> sqlBatches = new Vector<String>();

            // Only the first parsed batch is executed and any later batches are ignored. If
            // parsing yields no batch, get(0) throws and the catch at the end reports it.
            SQLUtil.parseSQLIntoBatches(query_string, sqlBatches);

            // Statement.execute returns false when the first result is an update count rather than
            // a result set, so a statement that is not a query is reported as returning no data.
            if ( ! src_conn_info.stmt.execute(sqlBatches.get(0)) ) {
                error += "No data were returned for source data query scripts" + H2.newLine;
            }
            if ( tgt_query_string != null) {  // comparing two tables/queries
                sqlBatches = new Vector<String>();
                SQLUtil.parseSQLIntoBatches(tgt_query_string, sqlBatches);
                if ( ! tgt_conn_info.stmt.execute(sqlBatches.get(0)) ) {
                    error += "No data were returned for target data query scripts" + H2.newLine;
                }
            } else {  // currently compare a table in two db's

              // With no separate target query, the source's first batch runs unchanged on the
              // target connection, which gives both sides the same columns.
              if ( !tgt_conn_info.stmt.execute(sqlBatches.get(0)) ) {
                error += "No data were returned for target data query scripts" + H2.newLine;
              }
            }

            // Both failures are collected before this check so a single dialog reports them
            // together.
            if ( ! H2.isNullOrEmpty(error) ) {
                showError(errMsgTitle, error);
                return false;
            }

            rsSrc = src_conn_info.stmt.getResultSet();
            rsTgt = tgt_conn_info.stmt.getResultSet();

            mdSrc = rsSrc.getMetaData();
            mdTgt = rsTgt.getMetaData();


            int[] data_type_list = null;
            int BLOB_TYPE = java.sql.Types.BLOB;
            int CLOB_TYPE = java.sql.Types.CLOB;

            // The column count and every type code come from the source metadata only; the target
            // rows below are read with this same count.
            numColumns = mdSrc.getColumnCount();

            ret_row_count = 0;

            // setup the column
            column_count = numColumns;
            // Every per-column array is 1-based to match JDBC column numbers, and slot 0 is a
            // placeholder column with a ten-space header, width 10 and type magic_number. A
            // 3-column query therefore gets arrays of length 4.
            column_list = new int[column_count+1];
            column_max_length = new int[column_count+1];
            column_type = new int[column_count+1];
            Header_Name_List =  new Object[column_count+1];

            // data_type_list picks how each value is read, while column_type picks how it is later
            // written into SQL; the two are kept separately.
            data_type_list = new int[numColumns+1];

            Header_Name_List[0] = new String( "          " );
            column_max_length[0] = 10;
            column_type[0] = magic_number;
            column_list[0] = 1;

            for (int j = 0; j < numColumns; j++){
                int i = j + 1;

                // BLOB and CLOB go through the Oracle LOB getters, all three binary types share
                // Types.BINARY and SQLUtil.get_binary_to_str, and 0 means a plain getString.
                if (mdSrc.getColumnType(i) == BLOB_TYPE) {
                    data_type_list[i] = BLOB_TYPE;
                } else if (mdSrc.getColumnType(i) == CLOB_TYPE) {
                    data_type_list[i] = CLOB_TYPE;
                } else if (mdSrc.getColumnType(i) == Types.BINARY || mdSrc.getColumnType(i) == Types.LONGVARBINARY ||
                           mdSrc.getColumnType(i) == Types.VARBINARY) {
                    data_type_list[i] = Types.BINARY;
                } else {
                    data_type_list[i] = 0;
                }

                column_list[i] = 1;

                // Numeric types keep their own JDBC code, which makes the builders write them
                // unquoted. Date and timestamp types become DATE (TO_DATE). Every other type becomes
                // magic_number and is written as a quoted literal.
                if (mdSrc.getColumnType(i) == Types.BIGINT
                        || mdSrc.getColumnType(i) == Types.NUMERIC
                        || mdSrc.getColumnType(i) == Types.TINYINT
                        || mdSrc.getColumnType(i) == Types.SMALLINT
                        || mdSrc.getColumnType(i) == Types.INTEGER
                        || mdSrc.getColumnType(i) == Types.REAL
                        || mdSrc.getColumnType(i) == Types.FLOAT
                        || mdSrc.getColumnType(i) == Types.DOUBLE
                        || mdSrc.getColumnType(i) == Types.DECIMAL
                        )
                    column_type[i] = mdSrc.getColumnType(i);
                else {
                    if (mdSrc.getColumnType(i) == Types.TIMESTAMP
                            || mdSrc.getColumnType(i) == Types.DATE) {
                        column_type[i] = Types.DATE;
                    } else {
                        column_type[i] = magic_number;
                    }
                }

                // Each column starts with its header name length as its width.
                column_max_length[i] = mdSrc.getColumnName(i).length();
                // column header name
                Header_Name_List[i] =  new String( mdSrc.getColumnName(i) );
            };

            // Called once the headers and types are filled and before any row is read; the loops
            // below build each row's key from column_and_keylist and pkey_sep_str.
            set_table_pkey_string();

            // One flat list holds every value row by row; it is cleared and reused for the target.
            Vector vector_list = new Vector();

            // ret_row_count counts the source rows, and ret_row_count-1 is the 0-based row index
            // stored against each row's key.
            while(rsSrc.next()){
                ret_row_count ++ ;
                String pkey_str = "";
                for (int j =0; j < numColumns; j++)
                {
                    int i = j+1;
                    String temp_str = null;

                    if (BLOB_TYPE == data_type_list[i])  // for BLOB data
                    {
                        // The cast to OracleResultSet happens only for LOB columns, so a result
                        // set from another driver fails only when such a column is present.
                        BLOB blob = ((OracleResultSet)rsSrc).getBLOB(i);
                        if (blob == null)
                            temp_str = null;
                        else
                            temp_str = SQLUtil.get_blob_to_str(blob);
                    }
                    else
                        if (CLOB_TYPE == data_type_list[i])  // for CLOB data
                    {
                        oracle.sql.CLOB clob = ((OracleResultSet)rsSrc).getCLOB(i);
                        if (clob == null)
                            temp_str = null;
                        else
                            temp_str = SQLUtil.get_clob_to_str(clob);
                    }
                    else
                        if (data_type_list[i] == Types.BINARY)
                        temp_str = SQLUtil.get_binary_to_str(rsSrc, i);
                    else
                        temp_str = rsSrc.getString(i);

                    // SQL NULL is kept as the text NULL, and the script builders compare against
                    // that same text to write NULL or IS NULL.
                    if (temp_str == null)
                        temp_str = "NULL";

                    // Each key column adds pkey_sep_str and then its text to pkey_str; with a
                    // separator of "|", a row whose key columns hold 7 and A gets the key "|7|A".
                    vector_list.add(temp_str);

                    // the column is pkey column
                    if (column_and_keylist[i] == 1)
                        pkey_str += (pkey_sep_str + temp_str);
                }
                // put the pkey info into object_map
                object_map_src.put(pkey_str, new Integer(ret_row_count-1));
            }


            // The flat list is cut into rows of numColumns values. These grids have no placeholder
            // column, so grid column j holds JDBC column j+1. For example, 2 rows of 3 columns
            // take list positions 0 to 5, and the second row starts at position 3.
            Row_Name_List_src = new Object[ret_row_count][numColumns];

            int count = 0;
            for (int i = 0; i < ret_row_count; i++)
                for (int j = 0; j < numColumns; j++)
                {
                    Row_Name_List_src[i][j] = vector_list.get(count++);
                }
            // Reset so ret_row_count counts target rows; after the method returns it holds the
            // target row count, not the source's.
            ret_row_count = 0;
            vector_list.clear();


            // Target rows are read exactly like the source rows, reusing the source's
            // data_type_list and numColumns.
            while(rsTgt.next()){
                ret_row_count ++ ;
                String pkey_str = "";
                for (int j =0; j < numColumns; j++)
                {
                    int i = j+1;
                    String temp_str = null;

                    if (BLOB_TYPE == data_type_list[i])  // for BLOB data
                    {
                        BLOB blob = ((OracleResultSet)rsTgt).getBLOB(i);
                        if (blob == null)
                            temp_str = null;
                        else
                            temp_str = SQLUtil.get_blob_to_str(blob);
                    }
                    else
                        if (CLOB_TYPE == data_type_list[i])  // for CLOB data
                    {
                        oracle.sql.CLOB clob = ((OracleResultSet)rsTgt).getCLOB(i);
                        if (clob == null)
                            temp_str = null;
                        else
                            temp_str = SQLUtil.get_clob_to_str(clob);
                    }
                    else
                        if (data_type_list[i] == Types.BINARY)
                        temp_str = SQLUtil.get_binary_to_str(rsTgt, i);
                    else
                        temp_str = rsTgt.getString(i);

                    if (temp_str == null)
                        temp_str = "NULL";

                    vector_list.add(temp_str);

                    // the column is pkey column
                    if (column_and_keylist[i] == 1)
                        pkey_str += (pkey_sep_str + temp_str);
                }
                // put the pkey info into object_map
                object_map_tgt.put(pkey_str, new Integer(ret_row_count-1));
            }


            // Sized by the target row count that ret_row_count now holds.
            Row_Name_List_tgt = new Object[ret_row_count][numColumns];

            count = 0;
            for (int i = 0; i < ret_row_count; i++)
                for (int j = 0; j < numColumns; j++)
                {
                    Row_Name_List_tgt[i][j] = vector_list.get(count++);
                }

            return true;

        }
        catch (Exception ex)
        {
            // Any driver or SQL error, a failed cast or a missing batch ends up here; fields
            // filled before the failure keep their values.
            showError(errMsgTitle, ex.toString());
            return false;
        }
    }


    /**
     * Appends one INSERT per selected row. Each entry in select_list is a row index passed to
     * decorator.getValueAt, and columns 1 to column_count are written while placeholder column 0
     * is skipped.
     */
    @Override
    public void do_insert_main( H2Editor sql_cmd_ta, int[] select_list)
    {

      int max_len = 0;

      int start_index = 1;
      for (int i = start_index; i <= column_count; i++)
      {
        int len = ((String)Header_Name_List[i]).length();
        if (len > max_len) max_len = len;
      }

      StringBuffer buffer = new StringBuffer();
      // Each column name is padded to max_len+1 characters so the list lines up; with headers ID
      // and NAME, max_len is 4 and ID gets 3 spaces. space_str must be at least max_len+1 long for
      // substring to succeed.
      buffer.append("INSERT INTO " + table_name + line1 + "     (" + line1 + "        " +
                    ((String)Header_Name_List[start_index]) +
                    space_str.substring(0, max_len - ((String)Header_Name_List[start_index]).length() + 1));

      for (int i = start_index+1; i <= column_count; i++)
      {
        buffer.append("," + line1 + "        " +
                      ((String)Header_Name_List[i]) +
                      space_str.substring(0, max_len - ((String)Header_Name_List[i]).length() + 1));
      }
      buffer.append(line1 + "     ) " + line1 + "VALUES" + line1 + "     (" + line1);

      // prefix_str is the whole header up to the opening parenthesis after VALUES. The first row
      // uses the copy already in buffer and each later row appends it again. With an empty
      // select_list only the header is appended.
      String prefix_str = buffer.toString();

      for (int i =0; i < select_list.length; i++)
      {
        if(i>0)
          buffer.append(prefix_str);

        // The first column is written without a leading comma, and the remaining columns are
        // written by the loop below.
        String temp_str = (String)decorator.getValueAt(select_list[i], start_index);

        if(temp_str.equals("NULL"))
          buffer.append("        NULL ");

        else if(column_type[start_index] == date_number)
        {
          // Keeps the first 19 characters, the 'YYYY-MM-DD HH24:MI:SS' part, so a trailing
          // fraction such as ".0" is dropped. A value shorter than 19 characters is kept
          // whole.
          temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))+"', 'YYYY-MM-DD HH24:MI:SS') ";
          buffer.append("        " + temp_str + " ");
        }
        else if(column_type[start_index] == magic_number)
        {
          // Doubling single quotes keeps the literal valid, so O'Brien is written as 'O''Brien'.
          temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
          temp_str = "'" + temp_str + "'";
          buffer.append("        " + temp_str + " ");
        }
        else
          buffer.append("        " + temp_str + " ");


        // Applies the same literal rules as the first column, putting a comma and a new line
        // before each value.
        for (int j= start_index+1; j <= column_count; j++ )
        {
          temp_str = (String)decorator.getValueAt(select_list[i], j);

          if(temp_str.equals("NULL"))
            buffer.append(", " + line1 + "        NULL ");

          else if(column_type[j] == date_number)
          {
            temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length()))+"', 'YYYY-MM-DD HH24:MI:SS') ";
            buffer.append(", " + line1 + "        " + temp_str + " ");
          }
          else if(column_type[j] == magic_number)
          {
            temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
            temp_str = "'" + temp_str + "'";
            buffer.append(", " + line1 + "        " + temp_str + " ");
          }
          else
            buffer.append(", " + line1 + "        " + temp_str + " ");
        }

        // Closes the value list and ends the statement with the "/" line.
        buffer.append(line1 + "     ) " + line1 + "/" + line2);

      }

      sql_cmd_ta.append(buffer.toString());
    }

    /**
     * Appends one UPDATE per selected row that sets every non-key column and matches the row on
     * its unique columns. uniqueColIndexSrc holds 0-based indices, which explains the i - 1
     * comparisons and the +1 when reading values.
     */
    @Override
    public void do_update_main(H2Editor sql_cmd_ta, int[] select_list)
    {
        int non_pkey_column_count = 0;
        int[] non_pkey_column_list = new int[column_count];

        // Collects the 1-based indices of columns not in uniqueColIndexSrc; only the first
        // non_pkey_column_count slots of the array are used.
        for (int i = 1; i <= column_count; i++)
        {
          int j;
          for(j = 0; j < uniqueColIndexSrc.size(); j++)
            if( i - 1 == uniqueColIndexSrc.get(j) )
              break;

          if( j == uniqueColIndexSrc.size() )
          {  //column is not a pkey column
            non_pkey_column_list[non_pkey_column_count++] = i;
          }
        }
        // With no column left to set, only the dialog is shown and nothing is appended to the
        // editor.
        if( non_pkey_column_count== 0 )
        {
          new JDialogInfo("Generate Update SQL Failed", "All columns are unique columns.");
          return;
        }

        int max_len = 0;
        for (int i =1; i <= column_count; ++i) {
          int len = ( (String) Header_Name_List[i]).length();
          if (len > max_len) max_len = len;
        }

        // Key names get 4 extra characters because their prefixes "WHERE      " and "       AND "
        // are 11 characters long, while "SET    " and the continuation indent are 7. Padding key
        // names to max_len-4 lines up every "=", and adding 4 here keeps max_len-4 at least the
        // longest key name so the padding is never negative.
        int pkey_max_len = 0;
        for(String n : uniqueColNames)
          pkey_max_len = Math.max(pkey_max_len, n.length() );
        pkey_max_len += 4;
        if (pkey_max_len > max_len) max_len = pkey_max_len;

        // The +1 leaves at least one space after the longest name. Example: headers ID and
        // DESCRIPTION with key ID give max_len 11, pkey_max_len 6 and a final 12; DESCRIPTION is
        // padded to 12 and ID to 8, and since 7+12 = 11+8 = 19 the "=" signs line up.
        max_len = max_len + 1;

        String[] column_name_list2 = new String[column_count + 1];

        for (int i = 1; i <= column_count; i++)
        {
          boolean isPkey = false;
          for(int j=0; j < uniqueColIndexSrc.size(); j++)
          {
            if( i - 1 == uniqueColIndexSrc.get(j) )
            {
              isPkey=true;
              break;
            }
          }

          if( isPkey )
            column_name_list2[i] = ((String) Header_Name_List[i]) +
                space_str.substring(0,
                                    max_len - 4 -
                                    ( (String) Header_Name_List[i]).length());
          else   //column is not a pkey column
            column_name_list2[i] = ((String) Header_Name_List[i]) +
                space_str.substring(0,
                                    max_len -
                                    ( (String) Header_Name_List[i]).length());
        }

        // The UPDATE line is the same for every row, so it is built once.
        String common_str = "UPDATE " + table_name + line1;

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < select_list.length; i++)
        {
          buffer.append(common_str);

          // The first non-key column opens the SET clause; later ones follow, each on its own line
          // after " , ".
          String temp_str = (String) decorator.getValueAt(select_list[i],
              non_pkey_column_list[0]);

          if (temp_str.equals("NULL"))
            buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] +
                          " = NULL ");
          else if (column_type[non_pkey_column_list[0]] == date_number)
          {
            temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) +
                      "', 'YYYY-MM-DD HH24:MI:SS') ";
            buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " +
                          temp_str);
          }
          else if (column_type[non_pkey_column_list[0]] == magic_number)
          {
            temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
            buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = '" +
                          temp_str + "' ");
          }
          else
          {
            buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " +
                          temp_str + "  ");
          }

            for (int j = 1; j < non_pkey_column_count; j++) {
                temp_str = (String) decorator.getValueAt(select_list[i],
                    non_pkey_column_list[j]);
                if (temp_str.equals("NULL")) {
                    buffer.append(" , " + line1 + "       " +
                                  column_name_list2[non_pkey_column_list[j]] +
                                  " = NULL ");
                }
                else if (column_type[non_pkey_column_list[j]] == date_number) {
                    temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) +
                                "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append(" , " + line1 + "       " +
                                  column_name_list2[non_pkey_column_list[j]] +
                                  " = " + temp_str);
                }
                else if (column_type[non_pkey_column_list[j]] == magic_number) {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append(" , " + line1 + "       " +
                                  column_name_list2[non_pkey_column_list[j]] +
                                  " = '" + temp_str + "' ");
                }
                else {
                    buffer.append(" , " + line1 + "       " +
                                  column_name_list2[non_pkey_column_list[j]] +
                                  " = " + temp_str + "  ");
                }
            }

            buffer.append(line1);

            // uniqueColIndexSrc.get(0) needs at least one unique column. Its value is read at
            // index+1 because the decorator's columns are 1-based.
            temp_str = (String)decorator.getValueAt(select_list[i],
                                                    uniqueColIndexSrc.get(0)+1);
            // A single key uses its bare name from uniqueColNames after "WHERE  ", while several
            // keys use padded names so the AND lines align. A NULL key value is matched with IS
            // NULL, since "= NULL" matches no row in SQL.
            if (uniqueColIndexSrc.size() == 1) {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) + " IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(0)+1] == date_number)
                {
                    temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) + " = " + temp_str);
                }
                else if (column_type[uniqueColIndexSrc.get(0)+1] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) + " = '" + temp_str + "' ");
                }
                else
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) + " = " + temp_str + "  ");

            }
            else {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE      " + column_name_list2[uniqueColIndexSrc.get(0)+1] + " IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(0)+1] == date_number)
                {
                    temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE      " + column_name_list2[uniqueColIndexSrc.get(0)+1] + " = " + temp_str);
                }
                else if (column_type[uniqueColIndexSrc.get(0)+1] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE      " + column_name_list2[uniqueColIndexSrc.get(0)+1] + " = '" + temp_str + "' ");
                }
                else
                    buffer.append("WHERE      " + column_name_list2[uniqueColIndexSrc.get(0)+1] + " = " + temp_str + "  ");
            }

            // Each further key column adds an AND condition built with the same literal rules.
            for (int j = 1; j < uniqueColIndexSrc.size(); j++)
            {
              temp_str = (String)decorator.getValueAt(select_list[i], uniqueColIndexSrc.get(j)+1);

                if (temp_str.equals("NULL"))
                    buffer.append(line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j)+1] + " IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(j)+1] == date_number)
                {
                    temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append(line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j)+1] + " = " + temp_str);
                }
                else if (column_type[uniqueColIndexSrc.get(j)+1] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append(line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j)+1] + " = '" + temp_str + "' ");
                }
                else
                    buffer.append(line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j)+1] + " = " + temp_str + "  ");
            }
            // Ends the statement with the "/" line before the next selected row begins.
            buffer.append(line1 + "/" + line2);
        }

        sql_cmd_ta.append(buffer.toString());
    }


    /**
     * Appends one DELETE per selected row, matching the row on its unique columns only.
     */
    @Override
    public void do_delete_main( H2Editor sql_cmd_ta, int[] select_list)
    {
        // max_len is one more than the longest key name, so every key name is strictly shorter and
        // gets a padded entry in the loop below.
        int max_len = 0;
        for (String n : uniqueColNames)
          max_len = Math.max(max_len, n.length() );
        max_len +=1;

        String[] column_name_list2  = new String[ column_count +1];
        // Names at least max_len long are left null; these can only be non-key columns, and this
        // method reads entries for key columns only. The WHERE and AND prefixes are both 11
        // characters, so one width aligns them.
        for (int i = 0; i <= column_count; i++)
        {
          int len = ((String)Header_Name_List[i]).length();
          if (max_len > len)
            column_name_list2[i] = ((String)Header_Name_List[i]) +
                space_str.substring(0, max_len - len);
        }

        String common_str = "DELETE FROM " + table_name + line1 ;

        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < select_list.length; i++)
        {
            buffer.append(common_str);

            String temp_str = (String) decorator.getValueAt(select_list[i],
                uniqueColIndexSrc.get(0) + 1);
            // As in do_update_main, a single key uses its bare name and several keys use the
            // padded names, with NULL values matched through IS NULL.
            if(uniqueColIndexSrc.size()==1) {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) + " IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(0)+1] == date_number)
                {
                    temp_str =
                        "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) +
                        "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) +
                                  " = " +
                                  temp_str);
                }
                else if (column_type[uniqueColIndexSrc.get(0)+1] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) +
                                  " = '" +
                                  temp_str + "' ");
                }
                else
                    buffer.append("WHERE  " + uniqueColNames.elementAt(0) +
                                  " = " +
                                  temp_str + "  ");

            } else {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(0) + 1] == date_number)
                {
                    temp_str =
                        "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) +
                        "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE      " +
                                  column_name_list2[uniqueColIndexSrc.get(0) + 1] +
                                  " = " +
                                  temp_str);
                }
                else if (column_type[uniqueColIndexSrc.get(0) + 1] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE      " +
                                  column_name_list2[uniqueColIndexSrc.get(0) + 1] +
                                  " = '" +
                                  temp_str + "' ");
                }
                else
                    buffer.append("WHERE      " +
                                  column_name_list2[uniqueColIndexSrc.get(0) + 1] +
                                  " = " +
                                  temp_str + "  ");
            }


            // Each further key column adds an AND condition built with the same literal rules.
            for (int j = 1; j < uniqueColIndexSrc.size(); j++)
            {
                temp_str = (String) decorator.getValueAt(select_list[i],
                    uniqueColIndexSrc.get(j) + 1);
                if (temp_str.equals("NULL"))
                    buffer.append(line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(j)+1] == date_number)
                {
                    temp_str = "TO_DATE('" + temp_str.substring(0, Math.min(19, temp_str.length())) +
                        "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append(line1 + "       AND " +
                                  column_name_list2[uniqueColIndexSrc.get(j) + 1] +
                                  " = " +
                                  temp_str);
                }
                else if (column_type[uniqueColIndexSrc.get(j)+1] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append(line1 + "       AND " +
                                  column_name_list2[uniqueColIndexSrc.get(j) + 1] +
                                  " = '" +
                                  temp_str + "' ");
                }
                else
                    buffer.append(line1 + "       AND " +
                                  column_name_list2[uniqueColIndexSrc.get(j) + 1] +
                                  " = " +
                                  temp_str + "  ");
            }

            // Ends the statement with the "/" line.
            buffer.append(line1 + "/" + line2);

        }
        // The whole script for every selected row is built first and appended to the editor in one
        // call.
        sql_cmd_ta.append(buffer.toString());
    }

}
