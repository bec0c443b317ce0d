/*
 * Generates the variable declarations and fetch loops of a test script by running a stored
 * procedure, packaged subprogram or standalone function once through JDBC. Each entry point reads
 * the subprogram's top-level arguments from SYS.ALL_ARGUMENTS and builds a call string with one
 * placeholder per argument. It then reads the argument rows again to register OUT parameters and
 * to bind IN values, which ExecProcMain2.find_parameter_value takes from input_str by name. After
 * the call runs, each returned REF CURSOR is opened only for its column metadata: the columns
 * become padded declarations that replace a $Cursor$n placeholder in proc_text_area, and a FETCH
 * loop replaces the cursor name written between two #$#REF#$#n markers. The text area must already
 * hold a template with those markers, errors are written to its top, and the finally blocks hand
 * the connection back to ConnectWorker.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.jdbc.OracleTypes;

/**
 * Has only static methods and no fields, so nothing is shared between calls; each call gets and
 * releases its own connection.
 */
public class ExecProcMain {

  /**
   * Returns the length of the longest string, or 0 for an empty vector; every element must be a
   * String or the cast throws ClassCastException. Callers add 2 to get a column width, e.g. v1_ID
   * and v1_NAME give 7 and a width of 9.
   */
  static int get_string_max_length (Vector vector_str) {
    int max_len=0 ;

    for (int i=0 ; i<vector_str.size() ; i++)  {
        int n = ((String) vector_str.elementAt(i)).length() ;
        if ( n > max_len ) max_len = n ;
    }

    return max_len ;
  }

  /**
   * Runs a standalone procedure as an anonymous PL/SQL block and rewrites the template for each
   * OUT REF CURSOR it returns. The argument query runs three times on one statement: to count
   * placeholders, to register and bind, and to find cursors after execution. Binding uses POSITION
   * rather than row order, so the unordered query works as long as positions run from 1 to the
   * argument count.
   */
  static void exec_proc_proc(ConnectInfo conn_info, String input_str, 
     String owner, String obj_name, H2TextArea proc_text_area ) {
    int max_len = 0 ;
    // Unquoted names are stored upper case in the dictionary, so both names are uppercased before
    // they are bound in the query and written into the call text.
    owner = owner.toUpperCase() ;
    obj_name = obj_name.toUpperCase() ;

    CallableStatement proc_call = null ;
    // Owner and name are concatenated into the block text rather than bound; two arguments give
    // begin OWNER.P(?,?); end;.
    String proc_call_str = "begin " + owner + "." + obj_name + "(" ;
    // Keeps only named top-level arguments; column 1 is the name, 2 the 1-based position, 3 the
    // type name and 4 the mode (IN, OUT or IN/OUT).
    String sql_str = " select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                           "from SYS.ALL_ARGUMENTS   where owner = ? and " +
                           "OBJECT_NAME = ? and ARGUMENT_NAME is not null and DATA_LEVEL = 0 " ;
                         
    PreparedStatement stmt = null;
    ResultSet rset ;

    // get the values of in parameters and the output format of out parameters
    ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area) ;
    try {
        // The connection belongs to the worker and is handed back by Release_connection in the
        // finally block, not closed here.
        Connection conn = worker.get_connection() ;

        // The statement stays open for the whole method because each later pass re-executes the
        // same argument query.
        stmt = conn.prepareStatement(sql_str);
        stmt.setString(1, owner);
        stmt.setString(2, obj_name);
        rset = stmt.executeQuery();
        // length of the longest argument name
        int count = 0 ;
        while (rset.next()) {
            // The first row adds ? and later rows add ,? so the list never starts with a comma;
            // three arguments give (?,?,?).
            if ( count == 0 ) {
                proc_call_str = proc_call_str + "?" ;
                count = 1 ;
            }
            else 
                proc_call_str = proc_call_str + ",?" ;
                             
            // The query excludes null ARGUMENT_NAME, so getString(1) cannot be null here.
            int n = rset.getString(1).length() ;
            if ( n > max_len ) max_len = n ;
                             
        }
        // With no argument rows the block is begin OWNER.P(); end;.
        proc_call_str = proc_call_str + "); end;" ;

        // get return parameters, call proceduce with return values
        proc_call = conn.prepareCall(proc_call_str);
        // Re-executing starts again at the first argument, since the first pass has already
        // consumed its rows.
        rset = stmt.executeQuery();
        while (rset.next()) {
            // indexOf matches both OUT and IN/OUT, so an IN/OUT argument is registered here and
            // also bound in the IN branch below. Type tests are substring checks whose order
            // matters: VARCHAR2 contains CHAR, so VARCHAR is tested first, and LONG RAW contains
            // RAW, so it becomes Types.BINARY before the LONG test is reached. A type matching no
            // test is left unregistered.
            if ( rset.getString(4).indexOf("OUT") >= 0 )   {
                // REF CURSOR
                if ( rset.getString(3).equals("REF CURSOR") )
                    proc_call.registerOutParameter(rset.getInt(2), OracleTypes.CURSOR); 
                else if ( rset.getString(3).indexOf("VARCHAR") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.VARCHAR);
                else if ( rset.getString(3).indexOf("CHAR") >=0 )
                     proc_call.registerOutParameter(rset.getInt(2), Types.CHAR);
                else if ( rset.getString(3).indexOf("DATE") >=0 )
                     proc_call.registerOutParameter(rset.getInt(2), Types.DATE);
                else if ( rset.getString(3).indexOf("TIMESTAMP") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.TIMESTAMP);
                else if ( rset.getString(3).indexOf("NUMBER") >=0 ||
                           rset.getString(3).indexOf("DECIMAL") >=0 ||
                           rset.getString(3).indexOf("NUMERIC") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.NUMERIC);
                else if ( rset.getString(3).indexOf("BINARY_INTEGER") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.INTEGER);
                else if ( rset.getString(3).indexOf("FLOAT") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.FLOAT);
                else if ( rset.getString(3).indexOf("RAW") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.BINARY);
                else if ( rset.getString(3).indexOf("LONG") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.LONGVARCHAR);
                else if ( rset.getString(3).indexOf("BLOB") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.BLOB);
                else if ( rset.getString(3).indexOf("CLOB") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.CLOB);
                else if ( rset.getString(3).indexOf("ROWID") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2), Types.VARCHAR);
            } 

            // if has input parameters, parser input values
            if ( rset.getString(4).indexOf("IN") >= 0 )   {
            
                // The value typed for this argument is looked up in input_str by the argument's
                // name.
                String temp_str = ExecProcMain2.find_parameter_value(input_str, rset.getString(1)) ;
                boolean is_null_str = false ;

                // The literal null, in any letter case, binds SQL NULL of the branch's type
                // instead of the text.
                if ( temp_str.equalsIgnoreCase("null") ) is_null_str = true ;
                
                // Uses the same test order as the OUT branch; "OUT" never contains "IN", so pure
                // OUT arguments skip this block. BLOB, CLOB and REF CURSOR inputs match no branch
                // and stay unbound.
                if ( rset.getString(3).indexOf("VARCHAR") >=0 )  {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2), Types.VARCHAR) ;
                    else {
                        proc_call.setString(rset.getInt(2), temp_str);
                    }
                }
                else if ( rset.getString(3).indexOf("CHAR") >=0 ) {
                    if ( is_null_str == true )
                        proc_call.setNull(rset.getInt(2), Types.CHAR) ;
                    else
                        proc_call.setString(rset.getInt(2), temp_str);
                }
                else if ( rset.getString(3).indexOf("DATE") >=0 ) {
                    // java.sql.Date.valueOf needs yyyy-mm-dd text; other text throws
                    // IllegalArgumentException, which the SQLException handler does not catch.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2), Types.DATE) ;
                    else
                        proc_call.setDate(rset.getInt(2), java.sql.Date.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("TIMESTAMP") >=0 ) {
                    // java.sql.Timestamp.valueOf needs yyyy-mm-dd hh:mm:ss with optional
                    // fractional seconds.
                    if ( is_null_str == true )
                        proc_call.setNull(rset.getInt(2),Types.TIMESTAMP);
                    else
                        proc_call.setTimestamp(rset.getInt(2), java.sql.Timestamp.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("NUMBER") >=0 ||
                           rset.getString(3).indexOf("DECIMAL") >=0 ||
                           rset.getString(3).indexOf("NUMERIC") >=0 ) {
                    // The text must parse as a BigDecimal, e.g. 12.50; otherwise
                    // NumberFormatException escapes the SQLException handler.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2),Types.NUMERIC);
                    else 
                        proc_call.setBigDecimal(rset.getInt(2), 
                           new java.math.BigDecimal(temp_str));
                }
                else if ( rset.getString(3).indexOf("BINARY_INTEGER") >=0 ) {
                    // Integer.parseInt rejects decimals and values outside the int range with
                    // NumberFormatException.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2),Types.INTEGER);
                    else
                        proc_call.setInt(rset.getInt(2), Integer.parseInt(temp_str));
                }
                else if ( rset.getString(3).indexOf("FLOAT") >=0 ) {
                    if ( is_null_str == true )
                        proc_call.setNull(rset.getInt(2),Types.FLOAT);
                    else
                        proc_call.setFloat(rset.getInt(2), Float.valueOf(temp_str).floatValue());
                }
                else if ( rset.getString(3).indexOf("RAW") >=0 ) {
                    // RAW, LONG and ROWID values below are all passed as plain strings.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2),Types.BINARY);
                    else
                        proc_call.setString(rset.getInt(2), temp_str);
                }
                else if ( rset.getString(3).indexOf("LONG") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2),Types.LONGVARCHAR);
                    else
                        proc_call.setString(rset.getInt(2), temp_str);
                }
                else if ( rset.getString(3).indexOf("ROWID") >=0 ) {
                    if ( is_null_str == true )
                        proc_call.setNull(rset.getInt(2),Types.VARCHAR);
                    else
                        proc_call.setString(rset.getInt(2), temp_str);
                }
            } 
        }

        // Counts REF CURSOR OUT arguments in the order the query returns them; the n-th fills the
        // $Cursor$n and #$#REF#$#n markers, so the template's numbering must follow that order.
        int cursor_count = 0 ;
        // The procedure actually runs here with the bound inputs; cursor column metadata is only
        // available after execution.
        proc_call.execute();

        // Third pass, needed because the result of the second pass is used up.
        rset = stmt.executeQuery();
        ResultSet rs  ;
        while (rset.next()) {
            if ( rset.getString(4).indexOf("OUT") >= 0 )   {
                // REF CURSOR
                if ( rset.getString(3).equals("REF CURSOR") ) {
                    cursor_count ++ ;
                    // The driver returns an OracleTypes.CURSOR out parameter as a ResultSet; only
                    // its metadata is read and no rows are fetched.
                    rs = (ResultSet) proc_call.getObject(rset.getInt(2));
                    ResultSetMetaData rsmd = rs.getMetaData();
                    int numColumns = rsmd.getColumnCount ();

                    Vector vector_column = new Vector() ;
                    Vector vector_type = new Vector() ;
                    // Each column becomes a PL/SQL variable named v<cursor>_<column>, so columns
                    // of different cursors never clash; column NAME of the second cursor is
                    // v2_NAME. Character types get their precision as length, NUMBER gets
                    // precision and scale, e.g. NUMBER(10, 2), and other types keep the bare name.
                    for (int i = 1; i <= numColumns; i++) {
                        if ( rsmd.getColumnTypeName(i).indexOf("CHAR") >= 0 ) {
                            vector_column.add("v"+cursor_count+"_"+rsmd.getColumnName(i));
                            vector_type.add(rsmd.getColumnTypeName(i)+"("+rsmd.getPrecision(i)+")");
                        }
                        else if (  rsmd.getColumnTypeName(i).indexOf("NUMBER") >= 0 ) {
                            vector_column.add("v"+cursor_count+"_"+rsmd.getColumnName(i));
                            vector_type.add(rsmd.getColumnTypeName(i)+"("+rsmd.getPrecision(i)+", "+rsmd.getScale(i)+")");
                        }
                        else {
                            vector_column.add("v" + cursor_count + "_" + rsmd.getColumnName(i));
                            vector_type.add(rsmd.getColumnTypeName(i));
                        }
                    }
                    // The extra 2 keeps at least two blanks after the widest name and type; for
                    // v1_ID and v1_NAME the width is 9, so v1_ID gets 4 spaces and v1_NAME 2.
                    int max_column_len = get_string_max_length(vector_column) + 2;
                    int max_type_len = get_string_max_length(vector_type) + 2;

                    String temp_str ;
                    String type_str ;
                    StringBuffer buffer = new StringBuffer() ;
                    for (int i=0; i < vector_column.size() ; i++)  {
                        temp_str = (String) vector_column.elementAt(i) ;
                        type_str = (String) vector_type.elementAt(i) ;
                        // Each line is six spaces, name, padding, type, padding and " ;". Padding
                        // is cut from ExecProcMain2.space_str, which must be at least as long as
                        // the widest name or type plus 2, or substring throws.
                        buffer.append("      " + temp_str + 
                                 ExecProcMain2.space_str.substring(0, max_column_len - temp_str.length()) + 
                                 type_str + 
                                 ExecProcMain2.space_str.substring(0, max_type_len - type_str.length()) + 
                                 " ;\n") ;
                    }
                    temp_str = proc_text_area.getText() ;
                    // The $Cursor$n placeholder is given to Util_Tool.replace_str_func with the
                    // declarations as its substitute, and the result becomes the new text.
                    type_str = "$Cursor$" + cursor_count ;
                    proc_text_area.setText(Util_Tool.replace_str_func(temp_str, type_str, buffer.toString())) ;


                    // Now get cursor name
                    temp_str = proc_text_area.getText() ;
                    // The template holds the cursor's variable name between two copies of the
                    // marker, e.g. #$#REF#$#1c_emp#$#REF#$#1: pos is 0, the search from pos+8
                    // starts inside the first copy and finds the second at 15, m is 10, type_str
                    // is the whole 25-character span and cursor_str is c_emp. If the marker is
                    // absent, pos is -1 and substring throws an unchecked exception.
                    type_str = "#$#REF#$#" + cursor_count ;
                    int pos = temp_str.indexOf(type_str) ;
                    int pos2 = temp_str.indexOf(type_str, pos+8) ;
                    int m = type_str.length() ;
                    type_str = temp_str.substring(pos, pos2+m) ;
                    String cursor_str = type_str.substring(m, type_str.length()-m) ;
                    buffer = new StringBuffer() ;
                    // Fetches into the variables in the cursor's column order, which matches its
                    // select list, and leaves the loop on %notfound.
                    buffer.append("LOOP\n       FETCH "+cursor_str+" INTO "+vector_column.elementAt(0)) ;
                    for (int i=1; i< vector_column.size() ; i++)  {
                        buffer.append(", "+vector_column.elementAt(i)) ;
                    }
                    buffer.append(" ; \n       EXIT  WHEN "+cursor_str+"%notfound ; \n\n") ;

                    // Each column prints a line such as NAME = followed by v1_NAME. The label is
                    // the text after the first underscore, the name without its v<n>_ prefix, and
                    // both label and variable are padded by the same amount so the output aligns.
                    for (int i=0; i< vector_column.size() ; i++)  {
                        String temp_str2 = (String) vector_column.elementAt(i) ;
                        // may be better with using column name 
                        buffer.append("       DBMS_OUTPUT.PUT_LINE( '" + 
                                temp_str2.substring(temp_str2.indexOf("_")+1) + 
                        ExecProcMain2.space_str.substring(0, max_column_len - temp_str2.length()) + 
                               "= ' || " + temp_str2 + 
                               ExecProcMain2.space_str.substring(0, max_column_len - temp_str2.length()) + ") ; \n"); 
                    }

                    buffer.append("\n    END LOOP ; \n    CLOSE "+cursor_str+" ; ") ;
                    // temp_str was read after the declarations went in, so this substitution keeps
                    // them and swaps the whole marked span for the generated loop.
                    proc_text_area.setText(Util_Tool.replace_str_func(temp_str, type_str, buffer.toString())) ;
                }
                 
            } 
        }
        // Reached only when every step succeeded; the failure path closes the call in the handler.
        proc_call.close () ;

    } catch (SQLException ex) {
        // The error is printed and also inserted at offset 0 of the text area so it appears above
        // the template.
        ex.printStackTrace() ;
        proc_text_area.insert(ex.toString(),0) ;
        // proc_call is still null if the failure came before prepareCall, hence the check.
        try {
            if ( proc_call != null )
                proc_call.close () ;
        } catch (SQLException exx) {
          proc_text_area.insert(exx.toString(),0) ;  
        }
    } finally {
       // Runs on success and on failure, so the worker always gets the connection back.
       worker.Release_connection() ;
    }

  }

  /**
   * Runs obj_name.sub_obj_name of a package through JDBC call escape syntax and fills the template
   * as the procedure variant does. This query keeps unnamed rows, so a function's return value
   * (POSITION 0) is among the rows and shifts every other argument one index to the right.
   */
  static void exec_proc_package(ConnectInfo conn_info, String input_str,
     String owner, String obj_name, 
       String sub_obj_name, H2TextArea proc_text_area ) {
    
    CallableStatement proc_call ;
    int max_len = 0 ;
    // sub_obj_name is not uppercased, so it must already match the stored OBJECT_NAME case for the
    // query to find any rows.
    owner = owner.toUpperCase() ;
    obj_name = obj_name.toUpperCase() ;

    // a function's return value takes the first call parameter,
    // a procedure has no such parameter
    String proc_call_str = null ;
    // Binds 1 owner, 2 the subprogram as OBJECT_NAME and 3 the package as PACKAGE_NAME.
    String sql_str = " select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                           "from SYS.ALL_ARGUMENTS   where owner = ? and " +
                           "OBJECT_NAME = ? and PACKAGE_NAME = ? and DATA_LEVEL = 0 " ;

    ResultSet rset ;
    // Set when the first row is a return value; later selects which index reads a returned cursor.
    boolean is_function = false ;
    // Offset added to each POSITION to get the JDBC index: 0 for a procedure, 1 for a function
    // whose result takes the first placeholder.
    int  proc_call_pos = 0 ;

    ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area) ;
    try{
        Connection conn = worker.get_connection() ;

        // get the values of in parameters and the output format of out parameters
        PreparedStatement stmt = conn.prepareStatement(sql_str);
        stmt.setString(1, owner);
        stmt.setString(2, sub_obj_name);
        stmt.setString(3, obj_name);
        rset = stmt.executeQuery();

        // length of the longest argument name
        int count = 0 ;
        // Only the first row fetched decides: POSITION 0 marks a function. For a function the
        // result placeholder sits before call and count stays 0, so the next argument gets no
        // comma; for a procedure the first argument's ? is written here. A function with two
        // arguments gives {? = call OWNER.PKG.F(?,?)}.
        if (rset.next()) {
            if ( rset.getInt(2) == 0 ) {
                proc_call_str = "{? = call " + owner + "." + obj_name + "." +
                                 sub_obj_name + "(" ;
                is_function = true ;
                proc_call_pos ++ ;
            }
            else{
                 proc_call_str = "{ call " + owner + "." + obj_name + "." +
                                  sub_obj_name + "(?" ;
                 count = 1 ;
                 int n = rset.getString(1).length() ;
                 if ( n > max_len ) max_len = n ;
            }
        }
        
        // Continues from the second row, one placeholder per remaining argument.
        while (rset.next()) {
            if ( count == 0 ) {
                proc_call_str = proc_call_str + "?" ;
                count = 1 ;
            }
            else 
                proc_call_str = proc_call_str + ",?" ;
                             
            int n = rset.getString(1).length() ;
            if ( n > max_len ) max_len = n ;
                             
        }
        // Closes both the argument list and the call escape.
        proc_call_str = proc_call_str + ")}" ;

        // get return parameters, call proceduce with return values
        proc_call = conn.prepareCall(proc_call_str);
        // Second pass over the same arguments, this time to register and bind.
        rset = stmt.executeQuery();
        while (rset.next()) {
            // A function's return row is marked OUT, so it is registered here too, at 0 + 1 =
            // index 1; an OUT argument at position 2 of a function becomes index 3.
            if ( rset.getString(4).indexOf("OUT") >= 0 )   {
                // REF CURSOR
                if ( rset.getString(3).equals("REF CURSOR") )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, OracleTypes.CURSOR); 
                else if ( rset.getString(3).indexOf("VARCHAR") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.VARCHAR);
                else if ( rset.getString(3).indexOf("CHAR") >=0 )
                     proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.CHAR);
                else if ( rset.getString(3).indexOf("DATE") >=0 )
                     proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.DATE);
                else if ( rset.getString(3).indexOf("TIMESTAMP") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.TIMESTAMP);
                else if ( rset.getString(3).indexOf("NUMBER") >=0 ||
                           rset.getString(3).indexOf("DECIMAL") >=0 ||
                           rset.getString(3).indexOf("NUMERIC") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.NUMERIC);
                else if ( rset.getString(3).indexOf("BINARY_INTEGER") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.INTEGER);
                else if ( rset.getString(3).indexOf("FLOAT") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.FLOAT);
                else if ( rset.getString(3).indexOf("RAW") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.BINARY);
                else if ( rset.getString(3).indexOf("LONG") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.LONGVARCHAR);
                else if ( rset.getString(3).indexOf("BLOB") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.BLOB);
                else if ( rset.getString(3).indexOf("CLOB") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.CLOB);
                else if ( rset.getString(3).indexOf("ROWID") >=0 )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, Types.VARCHAR);
            } 

            // if has input parameters, parser input values
            if ( rset.getString(4).indexOf("IN") >= 0 )   {
            
                // Input values are found by argument name in input_str, as in the procedure
                // variant.
                String temp_str = ExecProcMain2.find_parameter_value(input_str, rset.getString(1)) ;
                boolean is_null_str = false ;

                // The literal null, in any letter case, binds SQL NULL.
                if ( temp_str.equalsIgnoreCase("null") ) is_null_str = true ;

                // A REF CURSOR whose mode contains IN gets an output registration instead of a
                // bound value; other types are converted as in exec_proc_proc, shifted by
                // proc_call_pos.
                if ( rset.getString(3).equals("REF CURSOR") )
                    proc_call.registerOutParameter(rset.getInt(2)+proc_call_pos, OracleTypes.CURSOR); 
                else if ( rset.getString(3).indexOf("VARCHAR") >=0 )  {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.VARCHAR) ;
                    else 
                        proc_call.setString(rset.getInt(2)+proc_call_pos, temp_str);
                }
                else if ( rset.getString(3).indexOf("CHAR") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.CHAR) ;
                    else 
                        proc_call.setString(rset.getInt(2)+proc_call_pos, temp_str);
                }
                else if ( rset.getString(3).indexOf("DATE") >=0 ) {
                    // Date text must be yyyy-mm-dd for java.sql.Date.valueOf.
                    if ( is_null_str == true )
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.DATE) ;
                    else
                        proc_call.setDate(rset.getInt(2)+proc_call_pos, java.sql.Date.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("TIMESTAMP") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.TIMESTAMP);
                    else
                        proc_call.setTimestamp(rset.getInt(2)+proc_call_pos, java.sql.Timestamp.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("NUMBER") >=0 ||
                           rset.getString(3).indexOf("DECIMAL") >=0 ||
                           rset.getString(3).indexOf("NUMERIC") >=0 ) {
                    // Number text must parse as a BigDecimal, or NumberFormatException escapes the
                    // SQLException handler.
                    if ( is_null_str == true )
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.NUMERIC);
                    else 
                        proc_call.setBigDecimal(rset.getInt(2)+proc_call_pos, 
                            new java.math.BigDecimal(temp_str));
                }
                else if ( rset.getString(3).indexOf("BINARY_INTEGER") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.INTEGER);
                    else
                       proc_call.setInt(rset.getInt(2)+proc_call_pos, Integer.parseInt(temp_str));
                }
                else if ( rset.getString(3).indexOf("FLOAT") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.FLOAT);
                    else
                         proc_call.setFloat(rset.getInt(2)+proc_call_pos, Float.valueOf(temp_str).floatValue());
                }
                else if ( rset.getString(3).indexOf("RAW") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.BINARY);
                    else
                        proc_call.setString(rset.getInt(2)+proc_call_pos, temp_str);
                }
                else if ( rset.getString(3).indexOf("LONG") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.LONGVARCHAR);
                    else
                        proc_call.setString(rset.getInt(2)+proc_call_pos, temp_str);
                }
                else if ( rset.getString(3).indexOf("ROWID") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+proc_call_pos, Types.VARCHAR);
                    else
                        proc_call.setString(rset.getInt(2)+proc_call_pos, temp_str);
                }
            } 
        }
                   
        // get return cursor and its records
        sql_str = " select ARGUMENT_NAME, POSITION, DATA_TYPE " +
                           "from SYS.ALL_ARGUMENTS   where owner = ? and " +
                           "OBJECT_NAME = ? and PACKAGE_NAME = ? " +
                           "and DATA_LEVEL = 0  AND IN_OUT = 'OUT' " ;
        // Numbers returned cursors 1, 2, ... to pick the matching template markers.
        int cursor_count = 0 ;
        // The subprogram runs here with the bound inputs before any cursor metadata is read.
        proc_call.execute();

        // The first statement is closed before the variable is reused for the OUT-only query.
        stmt.close() ;
        // Matches IN_OUT exactly 'OUT', so IN/OUT cursors are not expanded, while a function's REF
        // CURSOR return row is; the three binds are as before.
        stmt = conn.prepareStatement(sql_str);
        stmt.setString(1, owner);
        stmt.setString(2, sub_obj_name);
        stmt.setString(3, obj_name);
        rset = stmt.executeQuery();
        ResultSet rs ;
        while (rset.next()) {
            if ( rset.getString(3).equals("REF CURSOR") )   {
                cursor_count ++ ;
                // Each cursor is read where it was registered: a function's return row (POSITION 0)
                // at index 1 and its arguments one further on. A procedure has proc_call_pos 0, so
                // its POSITION is already the index.
                if ( is_function == true )
                    rs = (ResultSet) proc_call.getObject(rset.getInt(2)+proc_call_pos);
                else 
                    rs = (ResultSet) proc_call.getObject(rset.getInt(2));
                // Only metadata is read from the returned cursor; its rows are not fetched.
                ResultSetMetaData rsmd = rs.getMetaData();
                int numColumns = rsmd.getColumnCount ();

                // Builds the same v<n>_<column> names and type strings as the procedure variant.
                Vector vector_column = new Vector() ;
                Vector vector_type = new Vector() ;
                for (int i = 1; i <= numColumns; i++) {
                    if ( rsmd.getColumnTypeName(i).indexOf("CHAR") >= 0 ) {
                       vector_column.add("v"+cursor_count+"_"+rsmd.getColumnName(i));
                       vector_type.add(rsmd.getColumnTypeName(i)+"("+rsmd.getPrecision(i)+")");
                    }
                    else if (  rsmd.getColumnTypeName(i).indexOf("NUMBER") >= 0 ) {
                       vector_column.add("v"+cursor_count+"_"+rsmd.getColumnName(i));
                       vector_type.add(rsmd.getColumnTypeName(i)+"("+rsmd.getPrecision(i)+", "+rsmd.getScale(i)+")");
                    }
                    else {
                        vector_column.add("v" + cursor_count + "_" + rsmd.getColumnName(i));
                        vector_type.add(rsmd.getColumnTypeName(i));
                    }
                }
                // Widest name and type plus 2 give the column widths; padding comes from
                // ExecProcMain2.space_str, which must be long enough.
                int max_column_len = get_string_max_length(vector_column) + 2;
                int max_type_len = get_string_max_length(vector_type) + 2;
                String temp_str ;
                String type_str ;
                StringBuffer buffer = new StringBuffer() ;
                for (int i=0; i < vector_column.size() ; i++)  {
                    temp_str = (String) vector_column.elementAt(i) ;
                    type_str = (String) vector_type.elementAt(i) ;
                    // One aligned declaration line per column, ending in " ;".
                    buffer.append("      " + temp_str + 
                             ExecProcMain2.space_str.substring(0, max_column_len - temp_str.length()) + 
                             type_str + 
                             ExecProcMain2.space_str.substring(0, max_type_len - type_str.length()) + 
                             " ;\n") ;
                }
                temp_str = proc_text_area.getText() ;
                // The $Cursor$n placeholder receives the declarations.
                type_str = "$Cursor$" + cursor_count ;
                proc_text_area.setText(Util_Tool.replace_str_func(temp_str, type_str, buffer.toString())) ;

                // Now get cursor name
                temp_str = proc_text_area.getText() ;
                // Finds the cursor name between two #$#REF#$#n copies; a missing marker makes
                // substring throw.
                type_str = "#$#REF#$#" + cursor_count ;
                int pos = temp_str.indexOf(type_str) ;
                int pos2 = temp_str.indexOf(type_str, pos+8) ;
                int m = type_str.length() ;
                type_str = temp_str.substring(pos, pos2+m) ;
                String cursor_str = type_str.substring(m, type_str.length()-m) ;
                buffer = new StringBuffer() ;
                // Fetch loop over the declared variables in column order, leaving on %notfound.
                buffer.append("LOOP\n       FETCH "+cursor_str+" INTO "+vector_column.elementAt(0)) ;
                for (int i=1; i< vector_column.size() ; i++)  {
                    buffer.append(", "+vector_column.elementAt(i)) ;
                }
                buffer.append(" ; \n       EXIT  WHEN "+cursor_str+"%notfound ; \n\n") ;
                // One output line per column, labelled with the column name without its v<n>_
                // prefix.
                for (int i=0; i< vector_column.size() ; i++)  {
                    String temp_str2 = (String) vector_column.elementAt(i) ;
                    // may be better with using column name 
                    buffer.append("       DBMS_OUTPUT.PUT_LINE( '" + 
                          temp_str2.substring(temp_str2.indexOf("_")+1) +
                          ExecProcMain2.space_str.substring(0, max_column_len - temp_str2.length()) + 
                          "= ' || " + temp_str2 + 
                          ExecProcMain2.space_str.substring(0, max_column_len - temp_str2.length()) + ") ; \n"); 
                }
                buffer.append("\n    END LOOP ; \n    CLOSE "+cursor_str+" ; ") ;
                // temp_str already includes the declarations, so both substitutions survive.
                proc_text_area.setText(Util_Tool.replace_str_func(temp_str, type_str, buffer.toString())) ;
            }
        } 
        // Only reached after all cursors are expanded.
        proc_call.close () ;

    } catch (SQLException ex) {
        // The error goes to the top of the text area; unlike the procedure variant, the handler
        // leaves the call as it is.
        ex.printStackTrace() ;
        proc_text_area.insert(ex.toString(),0) ;
    } finally {
       // Runs on every exit so the connection is handed back.
       worker.Release_connection() ;
    }

  }

  /**
   * Runs a standalone function via {? = call OWNER.F(...)} and, only when it returns a REF CURSOR,
   * fills the $Cursor$1 and #$#REF#$#1 markers. The first query counts named arguments only,
   * leaving out the unnamed return row; the second includes that row so the return type can be
   * registered at index 1.
   */
  static void exec_proc_function(ConnectInfo conn_info, String input_str, 
     String owner, String obj_name, H2TextArea proc_text_area ) {
    
    CallableStatement proc_call ;
    int max_len = 0 ;
    owner = owner.toUpperCase() ;
    obj_name = obj_name.toUpperCase() ;

    String proc_call_str ;
    // The result placeholder comes first, so argument POSITION n lands at JDBC index n+1; F(a, b)
    // gives {? = call OWNER.F(?,?)} with a at 2 and b at 3.
    proc_call_str = "{? = call " + owner + "." + obj_name + "(" ;
    String sql_str = " select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                           "from SYS.ALL_ARGUMENTS   where owner = ? and " +
                           "OBJECT_NAME = ? and ARGUMENT_NAME is not null " +
                           "and DATA_LEVEL = 0 " ;
                         
    ResultSet rset ;
    ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area) ;
    boolean is_ref_cursor = false ;
    try{
        Connection conn = worker.get_connection() ;

        // get the values of in parameters and the output format of out parameters
        PreparedStatement stmt = conn.prepareStatement(sql_str);
        stmt.setString(1, owner);
        stmt.setString(2, obj_name);
        rset = stmt.executeQuery();
        // length of the longest argument name
        int count = 0 ;
        while (rset.next()) {
            if ( count == 0 ) {
                proc_call_str = proc_call_str + "?" ;
                count = 1 ;
            }
            else 
                proc_call_str = proc_call_str + ",?" ;
                             
            // ARGUMENT_NAME is non-null here because of the query filter.
            int n = rset.getString(1).length() ;
            if ( n > max_len ) max_len = n ;
        }
        // With no named arguments the call is {? = call OWNER.F()}.
        proc_call_str = proc_call_str + ")}" ;

        // get return parameters, call proceduce with return values
        proc_call = conn.prepareCall(proc_call_str);
        // Drops the ARGUMENT_NAME filter so the return row, POSITION 0, is read in the next pass.
        sql_str = " select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                           "from SYS.ALL_ARGUMENTS   where owner = ? and " +
                           "OBJECT_NAME = ? and DATA_LEVEL = 0 " ;
        // The counting statement is closed before the variable is reused.
        stmt.close() ;
        stmt = conn.prepareStatement(sql_str);
        stmt.setString(1, owner);
        stmt.setString(2, obj_name);
        rset = stmt.executeQuery();
        while (rset.next()) {
            // The return row is the only one registered as output, always at index 1;
            // is_ref_cursor records whether it needs expanding. VARCHAR is tested before CHAR and
            // TIMESTAMP before TIME because the later names are contained in the earlier ones.
            if ( rset.getInt(2) == 0 )   {
                // REF CURSOR
                if ( rset.getString(3).equals("REF CURSOR") ) {
                    proc_call.registerOutParameter(1, OracleTypes.CURSOR); 
                    is_ref_cursor = true ;
                }
                else if ( rset.getString(3).indexOf("VARCHAR") >=0 )
                    proc_call.registerOutParameter(1, Types.VARCHAR);
                else if ( rset.getString(3).indexOf("CHAR") >=0 )
                     proc_call.registerOutParameter(1, Types.CHAR);
                else if ( rset.getString(3).indexOf("NUMBER") >=0 ||
                           rset.getString(3).indexOf("DECIMAL") >=0 ||
                           rset.getString(3).indexOf("NUMERIC") >=0 )
                     proc_call.registerOutParameter(1, Types.NUMERIC);
                else if ( rset.getString(3).indexOf("BINARY_INTEGER") >=0 )
                     proc_call.registerOutParameter(1, Types.INTEGER);
                else if ( rset.getString(3).indexOf("FLOAT") >=0 )
                     proc_call.registerOutParameter(1, Types.FLOAT);
                else if ( rset.getString(3).indexOf("RAW") >=0 )
                     proc_call.registerOutParameter(1, Types.BINARY);
                else if ( rset.getString(3).indexOf("LONG") >=0 )
                     proc_call.registerOutParameter(1, Types.LONGVARCHAR);
                else if ( rset.getString(3).indexOf("DATE") >=0 )
                     proc_call.registerOutParameter(1, Types.DATE);
                else if ( rset.getString(3).indexOf("TIMESTAMP") >=0 )
                     proc_call.registerOutParameter(1, Types.TIMESTAMP);
                else if ( rset.getString(3).indexOf("TIME") >=0 )
                     proc_call.registerOutParameter(1, Types.TIME);
                else if ( rset.getString(3).indexOf("BLOB") >=0 )
                     proc_call.registerOutParameter(1, Types.BLOB);
                else if ( rset.getString(3).indexOf("CLOB") >=0 )
                     proc_call.registerOutParameter(1, Types.CLOB);
                else if ( rset.getString(3).indexOf("ROWID") >=0 )
                     proc_call.registerOutParameter(1, Types.VARCHAR);
            }
            else { 
                // if has input parameters, parser input values
                // pls notice that with position start from 1 not 0 now.
                // since the result is holde by first position
                String temp_str = ExecProcMain2.find_parameter_value(input_str, rset.getString(1)) ;
                // Each non-return row is bound as an input whatever its IN_OUT mode.
                boolean is_null_str = false ;

                // The literal null, in any letter case, binds SQL NULL.
                if ( temp_str.equalsIgnoreCase("null") ) is_null_str = true ;
                
                if ( rset.getString(3).indexOf("VARCHAR") >=0 )   {
                    if ( is_null_str == true )
                        proc_call.setNull((rset.getInt(2)+1), Types.VARCHAR) ;
                    else
                        proc_call.setString((rset.getInt(2)+1), temp_str);
                }
                else if ( rset.getString(3).indexOf("CHAR") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull((rset.getInt(2)+1), Types.CHAR) ;
                    else 
                        proc_call.setString((rset.getInt(2)+1), temp_str);
                }
                else if ( rset.getString(3).indexOf("DATE") >=0 ) {
                    // Date text must be yyyy-mm-dd.
                    if ( is_null_str==true ) 
                        proc_call.setNull(rset.getInt(2)+1, Types.DATE) ;
                    else 
                        proc_call.setDate(rset.getInt(2)+1, java.sql.Date.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("TIMESTAMP") >=0 ) {
                    // Timestamp text must be yyyy-mm-dd hh:mm:ss with optional fraction.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.TIMESTAMP);
                    else 
                        proc_call.setTimestamp(rset.getInt(2)+1, java.sql.Timestamp.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("TIME") >=0 ) {
                    // Reached for types containing TIME but not TIMESTAMP; java.sql.Time.valueOf
                    // expects hh:mm:ss.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.TIME);
                    else
                        proc_call.setTime(rset.getInt(2)+1, java.sql.Time.valueOf(temp_str));
                }
                else if ( rset.getString(3).indexOf("NUMBER") >=0 ||
                           rset.getString(3).indexOf("DECIMAL") >=0 ||
                           rset.getString(3).indexOf("NUMERIC") >=0 ) {
                    // Number text must parse as a BigDecimal, or NumberFormatException escapes the
                    // handler.
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.NUMERIC);
                    else
                        proc_call.setBigDecimal((rset.getInt(2)+1), 
                            new java.math.BigDecimal(temp_str));
                }
                else if ( rset.getString(3).indexOf("BINARY_INTEGER") >=0 ){
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.INTEGER);
                    else
                        proc_call.setInt((rset.getInt(2)+1), Integer.parseInt(temp_str));
                }
                else if ( rset.getString(3).indexOf("FLOAT") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.FLOAT);
                    else
                        proc_call.setFloat((rset.getInt(2)+1),Float.valueOf(temp_str).floatValue());
                }
                else if ( rset.getString(3).indexOf("RAW") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.BINARY);
                    else
                        proc_call.setString((rset.getInt(2)+1), temp_str);
                }
                else if ( rset.getString(3).indexOf("LONG") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.LONGVARCHAR);
                    else
                        proc_call.setString((rset.getInt(2)+1), temp_str);
                }
                else if ( rset.getString(3).indexOf("ROWID") >=0 ) {
                    if ( is_null_str == true ) 
                        proc_call.setNull(rset.getInt(2)+1,Types.VARCHAR);
                    else
                        proc_call.setString((rset.getInt(2)+1), temp_str);
                }
            } 
        }
            
        // The function runs here with the bound inputs.
        proc_call.execute();

        // A function returns at most one cursor, so its markers are always $Cursor$1 and
        // #$#REF#$#1.
        int cursor_count = 1 ;
        
        // Only a REF CURSOR return value has columns to fill in. Any other return value is left
        // to the template, which shows it when the script runs.
        if ( is_ref_cursor == false ) {
            // The call is closed before the early return because the close at the end is skipped.
            proc_call.close () ;
            return ;
        }
        // Index 1 holds the returned cursor registered as OracleTypes.CURSOR; only its metadata is
        // read.
        ResultSet rs = (ResultSet) proc_call.getObject(1);
        ResultSetMetaData rsmd = rs.getMetaData();
        int numColumns = rsmd.getColumnCount ();
        
        Vector vector_column = new Vector() ;
        Vector vector_type = new Vector() ;
        // Names each column v1_<column>, with precision for character types and precision and
        // scale for NUMBER.
        for (int i = 1; i <= numColumns; i++) {
            if ( rsmd.getColumnTypeName(i).indexOf("CHAR") >= 0 ) {
               vector_column.add("v"+cursor_count+"_"+rsmd.getColumnName(i));
               vector_type.add(rsmd.getColumnTypeName(i)+"("+rsmd.getPrecision(i)+")");
            }
            else if (  rsmd.getColumnTypeName(i).indexOf("NUMBER") >= 0 ) {
               vector_column.add("v"+cursor_count+"_"+rsmd.getColumnName(i));
               vector_type.add(rsmd.getColumnTypeName(i)+"("+rsmd.getPrecision(i)+", "+
                               rsmd.getScale(i)+")");
            }
            else {
                vector_column.add("v" + cursor_count + "_" + rsmd.getColumnName(i));
                vector_type.add(rsmd.getColumnTypeName(i));
            }
        }
        // Column widths are the widest name and type plus 2, cut from ExecProcMain2.space_str.
        int max_column_len = get_string_max_length(vector_column) + 2;
        int max_type_len = get_string_max_length(vector_type) + 2;
        
        String temp_str ;
        String type_str ;
        StringBuffer buffer = new StringBuffer() ;
        for (int i=0; i < vector_column.size() ; i++)  {
            temp_str = (String) vector_column.elementAt(i) ;
            type_str = (String) vector_type.elementAt(i) ;
            // One aligned declaration line per column, ending in " ;".
            buffer.append("      " + temp_str + 
                     ExecProcMain2.space_str.substring(0, max_column_len - temp_str.length()) + 
                     type_str + 
                     ExecProcMain2.space_str.substring(0, max_type_len - type_str.length()) + 
                     " ;\n") ;
        }
        temp_str = proc_text_area.getText() ;
        type_str = "$Cursor$" + cursor_count ;
        // The $Cursor$1 placeholder receives the declarations.
        proc_text_area.setText(Util_Tool.replace_str_func(temp_str, type_str, buffer.toString())) ;
        
        // Now get cursor name
        temp_str = proc_text_area.getText() ;
        type_str = "#$#REF#$#" + cursor_count ;
        // The cursor name sits between two #$#REF#$#1 copies; the search from pos+8 finds the
        // closing copy, and a missing marker makes substring throw.
        int pos = temp_str.indexOf(type_str) ;
        int pos2 = temp_str.indexOf(type_str, pos+8) ;
        int m = type_str.length() ;
        type_str = temp_str.substring(pos, pos2+m) ;
        String cursor_str = type_str.substring(m, type_str.length()-m) ;
        buffer = new StringBuffer() ;
        // Fetch loop over the declared variables in column order, leaving on %notfound.
        buffer.append("LOOP\n       FETCH "+cursor_str+" INTO "+vector_column.elementAt(0)) ;
        for (int i=1; i< vector_column.size() ; i++)  {
            buffer.append(", "+vector_column.elementAt(i)) ;
        }
        buffer.append(" ; \n       EXIT  WHEN "+cursor_str+"%notfound ; \n\n") ;
        
        // One output line per column, labelled with the column name after the v1_ prefix.
        for (int i=0; i< vector_column.size() ; i++)  {
            String temp_str2 = (String) vector_column.elementAt(i) ;
            // may be better with using column name 
            buffer.append("       DBMS_OUTPUT.PUT_LINE( '" + 
                    temp_str2.substring(temp_str2.indexOf("_")+1) + 
                    ExecProcMain2.space_str.substring(0, max_column_len - temp_str2.length()) + 
                    "= ' || " + temp_str2 + 
                    ExecProcMain2.space_str.substring(0, max_column_len - temp_str2.length()) + ") ; \n"); 
        }
        buffer.append("\n    END LOOP ; \n    CLOSE "+cursor_str+" ; ") ;
        // temp_str already holds the declarations, so only the marked span is replaced by the
        // loop.
        proc_text_area.setText(Util_Tool.replace_str_func(temp_str, type_str, buffer.toString())) ;
        // Closed only on success; the handler below does not close it.
        proc_call.close () ;

    } catch (SQLException ex) {
        // The error goes to the top of the text area above the template.
        ex.printStackTrace() ;
        proc_text_area.insert(ex.toString(),0) ;
    } finally {
        // Runs on every exit, including the early return, so the connection is always handed back.
        worker.Release_connection() ;
    }

  }

  
}
