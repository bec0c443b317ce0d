/*
 * Turns stored-program metadata from the ALL_ARGUMENTS dictionary view into an editable call
 * template, and later runs the calls parsed back out of that template. The build_new_parameter_*
 * methods append to a text area one "NAME = " line per input argument, a dashed separator, a
 * listing of each argument's direction and type, and a block of #KEY=value# tags closed by
 * #H2DB-END-OF-PROC#. exec_proc_main takes the selected or whole text, cuts it at each end marker,
 * reads the tags and routes blocks to exec_proc_package, exec_proc_proc or exec_proc_function.
 * Those build a placeholder call from the dictionary, bind values found by find_parameter_value,
 * register OUT parameters and hand the prepared call to DbmsOutput. The database methods take
 * their connection from a ConnectWorker and return it through Release_connection, in finally
 * blocks or before early returns, and insert SQL errors at the top of a text area.
 */
import java.awt.Cursor;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public class ExecProcMain2
{
  /**
   * Padding source of 200 spaces. substring(0, max_len - name length) pads each argument name out
   * to the longest name, so the "=", IN and OUT columns line up; for max_len 8 and the name P_ID
   * that is 4 spaces. The difference has to stay between 0 and 200 for substring to succeed.
   */
  static String space_str=" ".repeat(200);

/**
 * Two queries share one Statement from the worker. The first takes the longest level-0 argument
 * name; the second lists the named level-0 arguments and builds the template from them. The owner
 * and object name are spliced into both SQL strings as quoted literals, so they must match the
 * case stored in the dictionary.
 */
static void build_new_parameter_proc( ConnectInfo conn_info,
                                      String owner, String obj_name,
                                      H2TextArea proc_text_area)
{
  // Starting width only. An aggregate without GROUP BY returns exactly one row, so the loop
  // overwrites this value, and getInt returns 0 when MAX is NULL because no argument has a name.
  int max_len = 30;
  String sql_str=" select max(length(ARGUMENT_NAME)) from SYS.ALL_ARGUMENTS " +
                 " where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name + "' and DATA_LEVEL = 0 ";
  boolean got_param = false;
  ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area);
  Statement stmt = worker.get_statement();
  ResultSet rset;
  try
  {
    rset = stmt.executeQuery(sql_str);
    while (rset.next())
    {
      max_len = rset.getInt(1);
      // got_param is set only by a positive width. An object with no named arguments, or a failed
      // first query, therefore leads to the "no parameters" branch below.
      if (max_len > 0)
        got_param = true;
    }
  }
  catch( SQLException ex )
  {
    // The error is shown at the top of the text area and the method carries on with got_param
    // still false.
    proc_text_area.insert(ex.toString(), 0);
  }

  // Tag block read back by exec_proc_main. The key spellings and the closing marker must match the
  // strings it searches for, and the marker is what separates one call from the next in the text.
  String object_info_str = "\n#OBJECTTYPE=PROCEDURE#\n#OWNER=" + owner +
              "#\n#OBJECT=" + obj_name +
              "#\n#H2DB-END-OF-PROC#\n";
  // No named arguments: only the separator, a note and the tags are appended. The connection is
  // released here because the finally of the second query is never reached on this path.
  if (! got_param)
  {
    proc_text_area.append("-------------------------------\nDo not need to provide parameter values.\n" +
                    object_info_str);
	worker.Release_connection();
	return;
  }
  
  // Of these columns only 3 (ARGUMENT_NAME), 7 (DATA_TYPE) and 9 (IN_OUT) are read below. The
  // ARGUMENT_NAME filter drops unnamed rows such as a function's return value.
  sql_str=" select OBJECT_NAME, PACKAGE_NAME, ARGUMENT_NAME, POSITION, " +
                "SEQUENCE, DATA_LEVEL, "+
                " DATA_TYPE, DEFAULT_VALUE, IN_OUT," +
                "DATA_LENGTH, DATA_PRECISION, " +
                "DATA_SCALE, "+
                " TYPE_NAME, TYPE_SUBNAME "+
                " from SYS.ALL_ARGUMENTS "+
                " where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name +
                "' and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";

  try
  {
    rset = stmt.executeQuery(sql_str);

    // temp_str1 collects the "NAME = " lines the user fills in; temp_str2 collects the listing
    // shown under the separator.
    String temp_str1 = "";
    String temp_str2 = "";
    while (rset.next())
    {
      // IN_OUT is tested by substring, so an IN/OUT argument matches both this check and the IN
      // check below. With max_len 5, P_X of type NUMBER gives "P_X   OUT NUMBER" and then "P_X
      // IN  NUMBER" in the listing, plus one "P_X   = " input line.
      if (rset.getString(9).indexOf("OUT") >= 0)
        temp_str2 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " OUT " +
                    rset.getString(7) + " \n";
      if (rset.getString(9).indexOf("IN") >= 0)
      {
        temp_str2 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " IN  " +
                    rset.getString(7) + " \n";
        temp_str1 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " = \n";
      }
    }
    // Input lines come first. find_parameter_value takes the first whole-word hit of a name and
    // then the next '=', so it reads the editable line rather than the listing.
    proc_text_area.append(temp_str1 +
                    "-------------------------------\n" +
                    temp_str2 +
                    object_info_str);
  }
  catch( SQLException ex )
  {
	  proc_text_area.insert(ex.toString(), 0);
  } finally {
      // Runs whether the listing query succeeds or fails.
      worker.Release_connection();
  }
}

/**
 * Builds the same template for a member of a package. Both queries filter on PACKAGE_NAME =
 * obj_name and OBJECT_NAME = sub_obj_name, and the extra #SUBOBJECT= tag makes exec_proc_main send
 * the block to exec_proc_package, whatever OBJECTTYPE says.
 */
static void build_new_parameter_package( ConnectInfo conn_info,
                                         String owner, String obj_name, String sub_obj_name,
                                         H2TextArea proc_text_area)
{
  int max_len = 30;
  String sql_str=" select max(length(ARGUMENT_NAME)) from SYS.ALL_ARGUMENTS " +
                 " where owner = '" + owner + "' and PACKAGE_NAME = '" + obj_name + "' " +
                 " and OBJECT_NAME = '" + sub_obj_name + "' " +
                 " and DATA_LEVEL = 0 ";
  boolean got_param = false;
  ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area);
  Statement stmt = worker.get_statement();
  ResultSet rset;
  try
  {
    rset = stmt.executeQuery(sql_str);
    while (rset.next())
    {
      max_len = rset.getInt(1);
      if (max_len > 0)
        got_param = true;
    }
  }
  catch( SQLException ex )
  {
    proc_text_area.insert(ex.toString(), 0);
  }

  String object_info_str = "\n#OBJECTTYPE=PACKAGE#\n#OWNER=" + owner +
              "#\n#OBJECT=" + obj_name +
              "#\n" +
              "#SUBOBJECT=" + sub_obj_name +
              "#\n#H2DB-END-OF-PROC#\n";

  if (! got_param)
  {
    proc_text_area.append("-------------------------------\nDo not need to provide parameter values.\n" +
                    object_info_str);
	worker.Release_connection();
	return;
  }
  
  sql_str=" select OBJECT_NAME, PACKAGE_NAME, ARGUMENT_NAME, POSITION, " +
                "SEQUENCE, DATA_LEVEL, "+
                "DATA_TYPE, DEFAULT_VALUE, IN_OUT," +
                "DATA_LENGTH, DATA_PRECISION, " +
                "DATA_SCALE, "+
                " TYPE_NAME, TYPE_SUBNAME "+
                " from SYS.ALL_ARGUMENTS "+
                " where owner = '" + owner + "' and PACKAGE_NAME = '" + obj_name + "' " +
                " and OBJECT_NAME = '" + sub_obj_name + "'" +
                " and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";
  try
  {
    rset = stmt.executeQuery(sql_str);

    String temp_str1 = "";
    String temp_str2 = "";
    while (rset.next())
    {
      if (rset.getString(9).indexOf("OUT") >= 0)
        temp_str2 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " OUT " +
                    rset.getString(7) + " \n";
      if (rset.getString(9).indexOf("IN") >= 0)
      {
        temp_str2 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " IN  " +
                    rset.getString(7) + " \n";
        temp_str1 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " = \n";
      }
    }
    proc_text_area.append(temp_str1 +
                    "-------------------------------\n" +
                    temp_str2 +
                    object_info_str);
 
  }
  catch( SQLException ex )
  {
    proc_text_area.insert(ex.toString(), 0);
 
  } finally {
      worker.Release_connection();
  }
}

/**
 * Builds the same template as build_new_parameter_proc, tagged FUNCTION. The return value has no
 * ARGUMENT_NAME, so MAX ignores it, and a function without arguments takes the "no parameters"
 * branch.
 */
static void build_new_parameter_function( ConnectInfo conn_info,
                                          String owner, String obj_name,
                                          H2TextArea proc_text_area)
{
  int max_len = 30;
  String sql_str=" select max(length(ARGUMENT_NAME)) from SYS.ALL_ARGUMENTS " +
                 " where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name + "' and DATA_LEVEL = 0 ";
  boolean got_param = false;
  ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area);
  Statement stmt = worker.get_statement();
  ResultSet rset;
  try
  {
    rset = stmt.executeQuery(sql_str);
    while (rset.next())
    {
      max_len = rset.getInt(1);
      if (max_len > 0)
        got_param = true;
    }
  }
  catch( SQLException ex )
  {
    proc_text_area.insert(ex.toString(), 0);

  }
  
  // The FUNCTION tag routes the block to exec_proc_function, which finds the return slot in the
  // dictionary itself, so the template holds no line for it.
  String object_info_str = "\n#OBJECTTYPE=FUNCTION#\n#OWNER=" + owner +
                      "#\n#OBJECT=" + obj_name +
                      "#\n#H2DB-END-OF-PROC#\n";

  if (! got_param)
  {
    proc_text_area.append("-------------------------------\nDo not need to provide parameter values.\n" +
                    object_info_str);
	worker.Release_connection();
	return;
  }
  
  sql_str=" select OBJECT_NAME, PACKAGE_NAME, ARGUMENT_NAME, POSITION, " +
                "SEQUENCE, DATA_LEVEL, "+
                " DATA_TYPE, DEFAULT_VALUE, IN_OUT, " +
                "DATA_LENGTH, DATA_PRECISION, " +
                "DATA_SCALE, "+
                " TYPE_NAME, TYPE_SUBNAME "+
                " from SYS.ALL_ARGUMENTS "+
                " where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name +
                "' and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";

  try
  {
    rset = stmt.executeQuery(sql_str);

    String temp_str1 = "";
    String temp_str2 = "";
    while (rset.next())
    {
      if (rset.getString(9).indexOf("OUT") >= 0)
        temp_str2 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " OUT " +
                    rset.getString(7) + " \n";
      if (rset.getString(9).indexOf("IN") >= 0)
      {
        temp_str2 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " IN  " +
                    rset.getString(7) + " \n";
        temp_str1 += rset.getString(3) + space_str.substring(0, max_len - rset.getString(3).length()) + " = \n";
      }
    }
    proc_text_area.append(temp_str1 +
                    "-------------------------------\n" +
                    temp_str2 +
                    object_info_str);
  }
  catch( SQLException ex )
  {
    proc_text_area.insert(ex.toString(), 0);
  } finally {
      worker.Release_connection();
  }
}

/**
 * Copies the arguments into final locals captured by the anonymous SwingWorker subclass. Its
 * construct() runs exec_proc_main between the cursor and scrolling calls, then returns null.
 */
static void exec_proc_main_thread(ConnectInfo conn_info,
                                  H2TextArea proc_text_area, H2TextArea result_ta)
{
final ConnectInfo conn_info2=conn_info;
final H2TextArea proc_text_area2=proc_text_area;
final H2TextArea result_ta2=result_ta;

  SwingWorker worker=new SwingWorker()
             {
               public Object construct()
               {
                 result_ta2.grabFocus();
                 // Each original cursor is saved before H2.waitCursor is set, so the finally block
                 // can put it back.
                 Cursor oldCursor_result_ta = result_ta2.getCursor();
                 result_ta2.setCursor(H2.waitCursor);
                 result_ta2.selectAndScrollToTopOfViewBegin();

                 Cursor oldCursor_proc_text_area = proc_text_area2.getCursor();
                 proc_text_area2.setCursor(H2.waitCursor);
                 try {
                 exec_proc_main(conn_info2, proc_text_area2, result_ta2);
                 } finally {
                 // The finally also runs when exec_proc_main throws an unchecked exception, such
                 // as NumberFormatException from a badly typed value, so the End call and both
                 // saved cursors are restored either way.
                 result_ta2.selectAndScrollToTopOfViewEnd();
                 result_ta2.setCursor(oldCursor_result_ta);
                 proc_text_area2.setCursor(oldCursor_proc_text_area);
                 }
                 return null;
               }
             };
  worker.start();
}


/**
 * Entry point from the text area. A non-empty selection is run on its own, otherwise the whole
 * text, so one block out of several can be run. Empty input only constructs a JDialogInfo and
 * returns.
 */
static void exec_proc_main(ConnectInfo conn_info,
                           H2TextArea proc_text_area, H2TextArea result_ta)
{
String input_str = proc_text_area.getSelectedText();
  if (input_str == null || input_str.length() == 0)
    input_str = proc_text_area.getText();
  if (input_str == null || input_str.length() == 0)
  {
    JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Procedure parameter values are empty.");
    return;
  }
  exec_proc_main(conn_info, input_str, result_ta);
}

/**
 * Parses the text block by block. Each block is the slice from begin_pos to the next end marker.
 * Tags are searched only inside that slice, and the slice itself is passed on as the input text,
 * so each block's values are looked up within that block. A block with incomplete tags stops the
 * whole loop, after the earlier blocks have already run.
 */
static void exec_proc_main(ConnectInfo conn_info, String input_str, H2TextArea result_ta)
{
  int begin_pos=0, end_pos, m, n;
  String proc_info_str, obj_type, owner, obj_name;
  while (true)
  {
    // When no further marker is found the run ends normally; text after the last marker, or text
    // with no marker at all, is never executed.
    end_pos = input_str.indexOf("#H2DB-END-OF-PROC#", begin_pos);
    if (end_pos == -1)
      return;
    proc_info_str = input_str.substring(begin_pos, end_pos);
    m = proc_info_str.indexOf("#OBJECTTYPE=");
    if (m == -1)
    {
      JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Invalid Exec Procedure Format.");
      return;
    }
    // The value ends at the next '#' after the tag start, which is the tag's closing '#'. 12 is
    // the length of "#OBJECTTYPE=", so "#OBJECTTYPE=PROCEDURE#" yields PROCEDURE; the owner and
    // object tags below use their own lengths, 7 and 8.
    n = proc_info_str.indexOf("#", m + 1);
    if (n == -1)
    {
      JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Invalid Exec Procedure Format.");
      return;
    }
    obj_type = proc_info_str.substring(m + 12, n);

    m = proc_info_str.indexOf("#OWNER=");
    if (m == -1)
    {
      JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Invalid Exec Procedure Format.");
      return;
    }
    n = proc_info_str.indexOf("#", m + 1);
    if (n == -1)
    {
      JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Invalid Exec Procedure Format.");
      return;
    }
    owner = proc_info_str.substring(m + 7, n);

    // "#OBJECT=" does not match inside "#OBJECTTYPE=", where a T follows OBJECT, or inside
    // "#SUBOBJECT=", where SUB rather than '#' precedes OBJECT, so it finds only the object tag.
    m = proc_info_str.indexOf("#OBJECT=");
    if (m == -1)
    {
      JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Invalid Exec Procedure Format.");
      return;
    }
    n = proc_info_str.indexOf("#", m + 1);
    if (n == -1)
    {
      JDialogInfo dialogInfo = new JDialogInfo("Exec Procedure Failed", "Invalid Exec Procedure Format.");
      return;
    }
    obj_name = proc_info_str.substring(m + 8, n);

    // A #SUBOBJECT= tag sends the block down the package path whatever its object type. Otherwise
    // only PROCEDURE and FUNCTION are run; any other type is skipped silently and the loop moves
    // on to the next block.
    m = proc_info_str.indexOf("#SUBOBJECT=");
    if (m > -1)
    {
      n = proc_info_str.indexOf("#", m + 1);
      // The sub-object name is cut the same way; 11 is the length of "#SUBOBJECT=".
      String sub_obj_name = proc_info_str.substring(m+11, n);
      exec_proc_package(conn_info, proc_info_str, owner, obj_name, sub_obj_name, result_ta);
    }
    else if (obj_type.equals("PROCEDURE"))
      exec_proc_proc(conn_info, proc_info_str, owner, obj_name, result_ta);
    else if (obj_type.equals("FUNCTION"))
      exec_proc_function(conn_info, proc_info_str, owner, obj_name, result_ta);
    // skip past the end marker and its trailing newline
    begin_pos = end_pos + 19;
  }
}



/**
 * Runs a standalone procedure through an anonymous block "begin OWNER.NAME(?,...); end;". The
 * argument query runs twice on one Statement: the first pass counts placeholders and finds the
 * longest name, and the second registers OUT parameters and binds IN values. Each placeholder
 * index is the argument's POSITION, so positions 1..n line up with the n placeholders.
 */
static void exec_proc_proc(ConnectInfo conn_info, String input_str,
                           String owner, String obj_name, H2TextArea proc_text_area)
{
int max_len = 0;

  // Owner and name are upper-cased before they go into the SQL literals and the call text, so a
  // lower-case tag still matches upper-case dictionary names.
  owner = owner.toUpperCase();
  obj_name = obj_name.toUpperCase();
  // Declared outside the try and starting as null, so the catch can tell whether a call was
  // prepared and close it.
  CallableStatement proc_call = null;    
  String proc_call_str;
  proc_call_str = "begin " + owner + "." + obj_name + "(";
  String sql_str=" select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT from SYS.ALL_ARGUMENTS " +
                 "  where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name +
                 "' and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";
  Statement stmt = null;
  ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area);
  try
  {
    Connection conn = worker.get_connection();
    stmt = conn.createStatement();
    ResultSet rset = stmt.executeQuery(sql_str);
    int count = 0;
    while (rset.next())
    {
      if (count == 0)
      {
        // The first placeholder has no comma. Three arguments give "begin OWN.P(?,?,?); end;", and
        // none give "begin OWN.P(); end;".
        proc_call_str = proc_call_str + "?";
        count = 1;
      }
      else
      {
        proc_call_str = proc_call_str + ",?";
      }
      // max_len ends as the length of the longest argument name and is passed on to DbmsOutput.
      int n = rset.getString(1).length();
      if (n > max_len)
        max_len = n;
    }
    proc_call_str = proc_call_str + "); end;";
    proc_call = conn.prepareCall(proc_call_str);
    // The first result set is used up, so the same query runs again. Under JDBC rules,
    // re-executing the Statement closes the earlier ResultSet.
    rset = stmt.executeQuery(sql_str);


    while (rset.next())
    {
      // The checks match by substring in a fixed order, so the order decides the type. VARCHAR2
      // and NVARCHAR2 hit VARCHAR before the CHAR test, LONG RAW hits RAW before LONG, and UROWID
      // hits ROWID. Only an exact "REF CURSOR" uses the driver's cursor type, and a type matching
      // none of the tests is not registered.
      if (rset.getString(4).indexOf("OUT") >= 0)
      {
        if (rset.getString(3).equals("REF CURSOR"))
          proc_call.registerOutParameter(rset.getInt(2), oracle.jdbc.OracleTypes.CURSOR);
        else if (rset.getString(3).indexOf("VARCHAR") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.VARCHAR);
        else if (rset.getString(3).indexOf("CHAR") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.CHAR);
        else if (rset.getString(3).indexOf("DATE") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.DATE);
        else if (rset.getString(3).indexOf("TIMESTAMP") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.TIMESTAMP);
        else if (rset.getString(3).indexOf("NUMBER") >= 0 || rset.getString(3).indexOf("DECIMAL") >= 0 ||
                 rset.getString(3).indexOf("NUMERIC") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.NUMERIC);
        else if (rset.getString(3).indexOf("BINARY_INTEGER") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.INTEGER);
        else if (rset.getString(3).indexOf("FLOAT") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.FLOAT);
        else if (rset.getString(3).indexOf("RAW") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.BINARY);
        else if (rset.getString(3).indexOf("LONG") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.LONGVARCHAR);
        else if (rset.getString(3).indexOf("BLOB") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.BLOB);
        else if (rset.getString(3).indexOf("CLOB") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.CLOB);
        else if (rset.getString(3).indexOf("ROWID") >= 0)
          proc_call.registerOutParameter(rset.getInt(2), Types.VARCHAR);
      }
      // A separate if rather than an else, so IN/OUT arguments are both registered above and bound
      // here. The value comes from the block text. "null" in any case, a missing name, a missing
      // '=' or a blank value all bind SQL NULL.
      if (rset.getString(4).indexOf("IN") >= 0)
      {
        String temp_str = find_parameter_value(input_str, rset.getString(1));
        boolean is_null_str;
        if (temp_str.equalsIgnoreCase("null"))
          is_null_str = true;
        else
          is_null_str = false;
        // Parsing follows the JDK conversions. DATE expects yyyy-mm-dd, TIMESTAMP expects
        // yyyy-mm-dd hh:mm:ss with optional fractions, and numbers go through BigDecimal, Integer
        // or Float. A malformed value throws an unchecked exception that the SQLException catch
        // does not take, but the finally still releases the connection.
        if (rset.getString(3).indexOf("VARCHAR") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.VARCHAR);
          else
            proc_call.setString(rset.getInt(2), temp_str);
        }
        else if (rset.getString(3).indexOf("CHAR") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.CHAR);
          else
            proc_call.setString(rset.getInt(2), temp_str);
        }
        else if (rset.getString(3).indexOf("DATE") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.DATE);
          else
            proc_call.setDate(rset.getInt(2), java.sql.Date.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("TIMESTAMP") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.TIMESTAMP);
          else
            proc_call.setTimestamp(rset.getInt(2), java.sql.Timestamp.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("NUMBER") >= 0 || rset.getString(3).indexOf("DECIMAL") >= 0 ||
                 rset.getString(3).indexOf("NUMERIC") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.NUMERIC);
          else
            proc_call.setBigDecimal(rset.getInt(2), new java.math.BigDecimal(temp_str));
        }
        else if (rset.getString(3).indexOf("BINARY_INTEGER") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.INTEGER);
          else
            proc_call.setInt(rset.getInt(2), Integer.parseInt(temp_str));
        }
        else if (rset.getString(3).indexOf("FLOAT") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.FLOAT);
          else
            proc_call.setFloat(rset.getInt(2), Float.valueOf(temp_str).floatValue());
        }
        else if (rset.getString(3).indexOf("RAW") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.BINARY);
          else
            proc_call.setString(rset.getInt(2), temp_str);
        }
        else if (rset.getString(3).indexOf("LONG") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.LONGVARCHAR);
          else
            proc_call.setString(rset.getInt(2), temp_str);
        }
        else if (rset.getString(3).indexOf("ROWID") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2), Types.VARCHAR);
          else
            proc_call.setString(rset.getInt(2), temp_str);
        }
      }
    }
    // The prepared call, the Statement, the argument query and the name width go to DbmsOutput;
    // nothing in this method executes proc_call itself.
    new DbmsOutput(conn,stmt,proc_call,sql_str,max_len, proc_text_area);
  }
  catch (SQLException ex)
  {
    // On a SQL error the message goes to the top of the text area and any prepared call is closed.
    // A failure while closing is shown the same way.
    proc_text_area.insert(ex.toString(), 0);
    try
    {
	 if (proc_call != null)
	   proc_call.close();
    }
    catch(SQLException e)
    { proc_text_area.insert(e.toString(), 0); }
  } finally {
    worker.Release_connection();
  } 
}

/**
 * Runs a package member through JDBC call escapes. Unlike the other two exec methods, this query
 * keeps unnamed rows, and the first row decides the form. POSITION 0 means a return value, giving
 * "{? = call O.P.F(" and proc_call_pos 1; otherwise the call starts "{ call O.P.F(?". For a
 * two-argument function, rows at positions 0, 1 and 2 give "{? = call O.P.F(?,?)}", and argument 1
 * is bound at index 2.
 */
static void exec_proc_package(ConnectInfo conn_info, String input_str,
                              String owner, String obj_name, String sub_obj_name, H2TextArea proc_text_area)
{
int max_len = 0;

  // Only the owner and package name are upper-cased; sub_obj_name goes into the query and the call
  // text as given.
  owner = owner.toUpperCase();
  obj_name = obj_name.toUpperCase();
  CallableStatement proc_call;
  String proc_call_str = null;
  String sql_str=" select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT from SYS.ALL_ARGUMENTS " +
                 "  where owner = '" + owner + "' and OBJECT_NAME = '" + sub_obj_name +
                 "' and PACKAGE_NAME = '" + obj_name + "' and DATA_LEVEL = 0 ";
  // is_function is handed to DbmsOutput together with the OUT-only query built at the end.
  boolean is_function = false;
  // offset of argument positions in the call; 1 when the return value takes the first placeholder
  int proc_call_pos = 0;
  ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area);
  try
  {
    Connection conn = worker.get_connection();
    Statement stmt = conn.createStatement();
    ResultSet rset = stmt.executeQuery(sql_str);
    int count = 0;
    if (rset.next())
    {
      // Only the first row is tested for POSITION 0. In the function case its placeholder is the
      // "? =" slot, so count stays 0 and the first argument adds "?" without a comma.
      if (rset.getInt(2) == 0)
      {
        proc_call_str = "{? = call " + owner + "." + obj_name + "."+ sub_obj_name + "(";
        is_function = true;
        proc_call_pos ++;
      }
      else
      {
        // A procedure's first row already yields a placeholder, so count is set to 1. Its name is
        // counted toward max_len here because the loop below starts at the second row.
        proc_call_str = "{ call " + owner + "." + obj_name + "."+ sub_obj_name + "(?";
        count = 1;
        int n = rset.getString(1).length();
        if (n > max_len)
          max_len = n;
      }
    }
    while (rset.next())
    {
      if (count == 0)
      {
        proc_call_str = proc_call_str + "?";
        count = 1;
      }
      else
      {
        proc_call_str = proc_call_str + ",?";
      }
      int n = rset.getString(1).length();
      if (n > max_len)
        max_len = n;
    }
    // Closes the escape. A function with no arguments gives "{? = call O.P.F()}", and a
    // two-argument procedure gives "{ call O.P.F(?,?)}".
    proc_call_str = proc_call_str + ")}";
    proc_call = conn.prepareCall(proc_call_str);
    rset = stmt.executeQuery(sql_str);

    while (rset.next())
    {
      // The return row has IN_OUT OUT and POSITION 0, so with proc_call_pos 1 it is registered at
      // index 1, the "? =" slot. The type checks follow the same substring order as in
      // exec_proc_proc.
      if (rset.getString(4).indexOf("OUT") >= 0)
      {
        if (rset.getString(3).equals("REF CURSOR"))
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, oracle.jdbc.OracleTypes.CURSOR);
        else if (rset.getString(3).indexOf("VARCHAR") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.VARCHAR);
        else if (rset.getString(3).indexOf("CHAR") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.CHAR);
        else if (rset.getString(3).indexOf("DATE") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.DATE);
        else if (rset.getString(3).indexOf("TIMESTAMP") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.TIMESTAMP);
        else if (rset.getString(3).indexOf("NUMBER") >= 0 || rset.getString(3).indexOf("DECIMAL") >= 0 ||
                 rset.getString(3).indexOf("NUMERIC") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.NUMERIC);
        else if (rset.getString(3).indexOf("BINARY_INTEGER") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.INTEGER);
        else if (rset.getString(3).indexOf("FLOAT") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.FLOAT);
        else if (rset.getString(3).indexOf("RAW") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.BINARY);
        else if (rset.getString(3).indexOf("LONG") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.LONGVARCHAR);
        else if (rset.getString(3).indexOf("BLOB") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.BLOB);
        else if (rset.getString(3).indexOf("CLOB") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.CLOB);
        else if (rset.getString(3).indexOf("ROWID") >= 0)
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, Types.VARCHAR);
      }
      if (rset.getString(4).indexOf("IN") >= 0)
      {
        String temp_str = find_parameter_value(input_str, rset.getString(1));
        boolean is_null_str;
        if (temp_str.equalsIgnoreCase("null"))
          is_null_str = true;
        else
          is_null_str = false;
        // A REF CURSOR argument in IN mode is registered as a cursor output instead of being
        // bound. Every other type is bound as in exec_proc_proc, shifted by proc_call_pos.
        if (rset.getString(3).equals("REF CURSOR"))
          proc_call.registerOutParameter(rset.getInt(2) + proc_call_pos, oracle.jdbc.OracleTypes.CURSOR);
        else if (rset.getString(3).indexOf("VARCHAR") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.VARCHAR);
          else
            proc_call.setString(rset.getInt(2) + proc_call_pos, temp_str);
        }
        else if (rset.getString(3).indexOf("CHAR") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.CHAR);
          else
            proc_call.setString(rset.getInt(2) + proc_call_pos, temp_str);
        }
        else if (rset.getString(3).indexOf("DATE") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.DATE);
          else
            proc_call.setDate(rset.getInt(2) + proc_call_pos, java.sql.Date.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("TIMESTAMP") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.TIMESTAMP);
          else
            proc_call.setTimestamp(rset.getInt(2) + proc_call_pos, java.sql.Timestamp.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("NUMBER") >= 0 || rset.getString(3).indexOf("DECIMAL") >= 0 ||
                 rset.getString(3).indexOf("NUMERIC") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.NUMERIC);
          else
            proc_call.setBigDecimal(rset.getInt(2) + proc_call_pos, new java.math.BigDecimal(temp_str));
        }
        else if (rset.getString(3).indexOf("BINARY_INTEGER") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.INTEGER);
          else
            proc_call.setInt(rset.getInt(2) + proc_call_pos, Integer.parseInt(temp_str));
        }
        else if (rset.getString(3).indexOf("FLOAT") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.FLOAT);
          else
            proc_call.setFloat(rset.getInt(2) + proc_call_pos, Float.valueOf(temp_str).floatValue());
        }
        else if (rset.getString(3).indexOf("RAW") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.BINARY);
          else
            proc_call.setString(rset.getInt(2) + proc_call_pos, temp_str);
        }
        else if (rset.getString(3).indexOf("LONG") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.LONGVARCHAR);
          else
            proc_call.setString(rset.getInt(2) + proc_call_pos, temp_str);
        }
        else if (rset.getString(3).indexOf("ROWID") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + proc_call_pos, Types.VARCHAR);
          else
            proc_call.setString(rset.getInt(2) + proc_call_pos, temp_str);
        }
      }
    }
    // A narrower query handed to DbmsOutput: only rows whose IN_OUT is exactly 'OUT', which leaves
    // out IN/OUT arguments.
    sql_str=" select ARGUMENT_NAME, POSITION, DATA_TYPE from SYS.ALL_ARGUMENTS " +
                 "  where owner = '" + owner + "' and OBJECT_NAME = '" + sub_obj_name +
                 "' and PACKAGE_NAME = '" + obj_name + "'" +
                 " and DATA_LEVEL = 0 " +
                 " AND IN_OUT = 'OUT' ";
    new DbmsOutput(conn,stmt,proc_call,sql_str,is_function, proc_text_area);
  }
  catch (SQLException ex)
  {
    proc_text_area.insert(ex.toString(), 0);
  } finally {
    worker.Release_connection();
  } 
}

/**
 * Runs a standalone function as "{? = call OWNER.NAME(?,...)}". The first query counts only named
 * arguments, so it adds one placeholder per argument after the return slot. The second query also
 * returns the unnamed return row. POSITION 0 is registered at index 1, and every other row is
 * bound as an input at POSITION + 1, so argument 1 lands on index 2.
 */
static void exec_proc_function(ConnectInfo conn_info, String input_str,
                               String owner, String obj_name, H2TextArea proc_text_area)
{
int max_len = 0;

  owner = owner.toUpperCase();
  obj_name = obj_name.toUpperCase();
  String proc_call_str;
  proc_call_str = "{? = call " + owner + "." + obj_name + "(";
  String sql_str=" select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT from SYS.ALL_ARGUMENTS " +
                 "  where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name +
                 "' and ARGUMENT_NAME is not null and DATA_LEVEL = 0 ";
  ConnectWorker worker = new ConnectWorker(conn_info, proc_text_area);
  boolean is_ref_cursor = false;
  try
  {
    Connection conn = worker.get_connection();
    Statement stmt = conn.createStatement();
    ResultSet rset = stmt.executeQuery(sql_str);
    int count = 0;
    while (rset.next())
    {
      if (count == 0)
      {
        proc_call_str = proc_call_str + "?";
        count = 1;
      }
      else
      {
        proc_call_str = proc_call_str + ",?";
      }
      int n = rset.getString(1).length();
      if (n > max_len)
        max_len = n;
    }
    proc_call_str = proc_call_str + ")}";
    CallableStatement proc_call = conn.prepareCall(proc_call_str);

    // Same filter without the ARGUMENT_NAME test, so the return row at POSITION 0 now appears and
    // can be registered.
    sql_str=" select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT from SYS.ALL_ARGUMENTS " +
                 "  where owner = '" + owner + "' and OBJECT_NAME = '" + obj_name +
                 "' and DATA_LEVEL = 0 ";
    rset = stmt.executeQuery(sql_str);

    while (rset.next())
    {
      // position 0 is the function's return value
      if (rset.getInt(2) == 0)
      {
        // A REF CURSOR return sets is_ref_cursor, which DbmsOutput receives. TIMESTAMP is tested
        // before TIME because "TIME" is a substring of "TIMESTAMP".
        if (rset.getString(3).equals("REF CURSOR"))
        {
          proc_call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
          is_ref_cursor = true;
        }
        else if (rset.getString(3).indexOf("VARCHAR") >= 0)
          proc_call.registerOutParameter(1, Types.VARCHAR);
        else if (rset.getString(3).indexOf("CHAR") >= 0)
          proc_call.registerOutParameter(1, Types.CHAR);
        else if (rset.getString(3).indexOf("NUMBER") >= 0 || rset.getString(3).indexOf("DECIMAL") >= 0 ||
                 rset.getString(3).indexOf("NUMERIC") >= 0)
          proc_call.registerOutParameter(1, Types.NUMERIC);
        else if (rset.getString(3).indexOf("BINARY_INTEGER") >= 0)
          proc_call.registerOutParameter(1, Types.INTEGER);
        else if (rset.getString(3).indexOf("FLOAT") >= 0)
          proc_call.registerOutParameter(1, Types.FLOAT);
        else if (rset.getString(3).indexOf("RAW") >= 0)
          proc_call.registerOutParameter(1, Types.BINARY);
        else if (rset.getString(3).indexOf("LONG") >= 0)
          proc_call.registerOutParameter(1, Types.LONGVARCHAR);
        else if (rset.getString(3).indexOf("DATE") >= 0)
          proc_call.registerOutParameter(1, Types.DATE);
        else if (rset.getString(3).indexOf("TIMESTAMP") >= 0)
          proc_call.registerOutParameter(1, Types.TIMESTAMP);
        else if (rset.getString(3).indexOf("TIME") >= 0)
          proc_call.registerOutParameter(1, Types.TIME);
        else if (rset.getString(3).indexOf("BLOB") >= 0)
          proc_call.registerOutParameter(1, Types.BLOB);
        else if (rset.getString(3).indexOf("CLOB") >= 0)
          proc_call.registerOutParameter(1, Types.CLOB);
        else if (rset.getString(3).indexOf("ROWID") >= 0)
          proc_call.registerOutParameter(1, Types.VARCHAR);
      }
      else
      {
        // Any row other than the return value is read from the block text. The null rules and
        // parse formats match exec_proc_proc, and TIME values go through java.sql.Time.valueOf as
        // hh:mm:ss.
        String temp_str = find_parameter_value(input_str, rset.getString(1));
        boolean is_null_str;
        if (temp_str.equalsIgnoreCase("null"))
          is_null_str = true;
        else
          is_null_str = false;
        if (rset.getString(3).indexOf("VARCHAR") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.VARCHAR);
          else
            proc_call.setString(rset.getInt(2) + 1, temp_str);
        }
        else if (rset.getString(3).indexOf("CHAR") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.CHAR);
          else
            proc_call.setString(rset.getInt(2) + 1, temp_str);
        }
        else if (rset.getString(3).indexOf("DATE") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.DATE);
          else
            proc_call.setDate(rset.getInt(2) + 1, java.sql.Date.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("TIMESTAMP") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.TIMESTAMP);
          else
            proc_call.setTimestamp(rset.getInt(2) + 1, java.sql.Timestamp.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("TIME") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.TIME);
          else
            proc_call.setTime(rset.getInt(2) + 1, java.sql.Time.valueOf(temp_str));
        }
        else if (rset.getString(3).indexOf("NUMBER") >= 0 || rset.getString(3).indexOf("DECIMAL") >= 0 ||
                 rset.getString(3).indexOf("NUMERIC") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.NUMERIC);
          else
            proc_call.setBigDecimal(rset.getInt(2) + 1, new java.math.BigDecimal(temp_str));
        }
        else if (rset.getString(3).indexOf("BINARY_INTEGER") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.INTEGER);
          else
            proc_call.setInt(rset.getInt(2) + 1, Integer.parseInt(temp_str));
        }
        else if (rset.getString(3).indexOf("FLOAT") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.FLOAT);
          else
            proc_call.setFloat(rset.getInt(2) + 1, Float.valueOf(temp_str).floatValue());
        }
        else if (rset.getString(3).indexOf("RAW") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.BINARY);
          else
            proc_call.setString(rset.getInt(2) + 1, temp_str);
        }
        else if (rset.getString(3).indexOf("LONG") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.LONGVARCHAR);
          else
            proc_call.setString(rset.getInt(2) + 1, temp_str);
        }
        else if (rset.getString(3).indexOf("ROWID") >= 0)
        {
          if (is_null_str)
            proc_call.setNull(rset.getInt(2) + 1, Types.VARCHAR);
          else
            proc_call.setString(rset.getInt(2) + 1, temp_str);
        }
      }
    }
    // The connection, the prepared call and the cursor flag go to DbmsOutput; this method does not
    // execute the call itself.
    new DbmsOutput(conn,proc_call,is_ref_cursor, proc_text_area);
  }
  catch (SQLException ex)
  {
    proc_text_area.insert(ex.toString(), 0);
  } finally {
    worker.Release_connection();
  }
}

/**
 * Finds the value typed for a parameter in a template block. It looks for a whole-word occurrence
 * of the name, skipping hits that have a Java identifier character (letter, digit, '_' or '$')
 * just before or after them. From there it takes the text after the first '=' up to the end of
 * that line, trimmed. A missing name, no '=' after it, or a blank value gives the string "null",
 * which callers bind as SQL NULL.
 */
static String find_parameter_value(String text_str, String in_param_name)
{
  int pos = text_str.indexOf(in_param_name);
  // Example: for P_ID in "P_ID_OLD = 1\nP_ID = 5", the hit at 0 is followed by '_' and skipped,
  // and the search resumes at 1. The hit at 13 stands alone, so the value is "5". The match is
  // case-sensitive.
  while (pos != -1 && ((pos > 0 && Character.isJavaIdentifierPart(text_str.charAt(pos - 1)))
         || (pos + in_param_name.length() < text_str.length()
             && Character.isJavaIdentifierPart(text_str.charAt(pos + in_param_name.length())))))
    pos = text_str.indexOf(in_param_name, pos + 1);
  if (pos == -1)
    return "null";
  // The first '=' after the name is used even when it sits on a later line, so a line written
  // without '=' takes its value from the next line that has one.
  pos = text_str.indexOf("=", pos);
  if (pos == -1)
    return "null";
  // Without a newline the value runs to the end of the text, as happens on the last line of a
  // selection.
  int end_pos = text_str.indexOf("\n", pos);
  String ret_str;
  if (end_pos == -1)
    ret_str = text_str.substring(pos + 1);
  else
    ret_str = text_str.substring(pos + 1, end_pos);
  ret_str = ret_str.trim();
  if (ret_str.length() == 0)
    return "null";
  else
    return ret_str;
}

}
