/*
 * Rebuilds the source of stored procedures, functions and packages by joining the text rows of the
 * ##H2DB_ALL_source catalog in line order, then prefixing 'CREATE OR REPLACE ' and ending with a
 * slash line. The text-returning methods feed ExtractDBSchema's combined files. The _tofile
 * variants save to schema_dir + obj_name + '.sql'. is_string_end_as_new_line decides whether a
 * newline must be added so the slash starts its own line.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class ExtractProcedureSchema {

  static String line1 = "\n";
  /**
   * line2 is the statement terminator: a slash line followed by a blank line.
   */
  static String line2 = "/ " + line1 + line1;

  /**
   * Returns true when the last character is '\n'. The last newline's position equals len - 1 only
   * when that newline is final. An empty string also yields true, since both sides are then -1.
   */
  static boolean is_string_end_as_new_line(String text_str) {

    int len;

    len = text_str.length();

    if (text_str.lastIndexOf("\n") == len - 1)
      return true;
    else
      return false;

  }

 static String extract_proc_def(Connection conn, String user_name,
                String obj_name)  throws SQLException {

  return extract_proc_func_def(conn, user_name, obj_name, "PROCEDURE");

 }


 static String extract_func_def(Connection conn, String user_name,
                String obj_name)  throws SQLException {

  return extract_proc_func_def(conn, user_name, obj_name, "FUNCTION");

 }


 /**
  * Joins every non-null text row of the object, ordered by line, with nothing inserted between
  * rows, so any line breaks come from the stored text. Name, owner and type are upper-cased before
  * binding. If no rows match, the result is just the prefix and the terminator, not an error.
  */
 static String extract_proc_func_def(Connection conn, String user_name,
                String obj_name, String type_str)  throws SQLException {

  String upper_user_name = user_name.toUpperCase();
  String upper_obj_name = obj_name.toUpperCase();
  String upper_type_str = type_str.toUpperCase();
  String temp_str;

  StringBuffer buffer = new StringBuffer();


  String sql_str = "select text from ##H2DB_ALL_source " +
                  "where name = ? and owner = ? " +
                  "and type = ? " +
                  "order by line ";

  PreparedStatement stmt = conn.prepareStatement(sql_str);
  stmt.setString(1, upper_obj_name);
  stmt.setString(2, upper_user_name);
  stmt.setString(3, upper_type_str);
  try {

    ResultSet rs = stmt.executeQuery();

    while (rs.next()) {
      temp_str = rs.getString(1);
      if (temp_str != null)
        buffer.append(temp_str);
    }


    // Example: source ending 'END;' becomes 'CREATE OR REPLACE ...END;\n/ \n'. Source ending
    // 'END;\n' gets only '/ \n'. Either way the slash sits on its own line.
    temp_str = "CREATE OR REPLACE " + buffer.toString();

    if (is_string_end_as_new_line(temp_str)) {
      temp_str += "/ " + line1;
    }
    else
      temp_str += line1 + "/ " + line1;

  } finally {
  // The statement is closed even when the query fails, and the SQLException still reaches the
  // caller.
  stmt.close();
  }

  return temp_str;

 }

 /**
  * Emits the package specification and then the package body, each prefixed 'CREATE OR REPLACE '
  * and followed by a slash line and a blank line. A single prepared statement serves both queries.
  */
 static String extract_package_def(Connection conn, String user_name,
                String obj_name)  throws SQLException {

   String upper_user_name = user_name.toUpperCase();
   String upper_obj_name = obj_name.toUpperCase();
   String temp_str;

   String sql_str = "select text from ##H2DB_ALL_source where name = ? and owner = ? "
                  + "and type = ? "
                  + "order by line ";

   PreparedStatement stmt = conn.prepareStatement(sql_str);
   stmt.setString(1, upper_obj_name);
   stmt.setString(2, upper_user_name);
   stmt.setString(3, "PACKAGE");
   try {

   StringBuffer buffer = new StringBuffer();

   buffer.append("CREATE OR REPLACE ");

   ResultSet rs = stmt.executeQuery();

   while (rs.next()) {

     temp_str = rs.getString(1);
     if (temp_str != null)
        buffer.append(temp_str);

   }


  // Only parameter 3 is rebound, so the name and owner from the specification query carry over.
  // Running the statement again replaces the specification's result set, which has been fully read
  // by this point.
  stmt.setString(3, "PACKAGE BODY");

  rs = stmt.executeQuery();

  // The separator and the body's prefix are appended before the body rows are read. A
  // specification that does not end in a newline gets one first.
  if (is_string_end_as_new_line(buffer.toString())) {
      buffer.append(line2 + "CREATE OR REPLACE ");
  }
  else
      buffer.append(line1 + line2 + "CREATE OR REPLACE ");

  while (rs.next()) {

     temp_str = rs.getString(1);
     if (temp_str != null)
        buffer.append(temp_str);

   }

  temp_str = buffer.toString();

  if (is_string_end_as_new_line(temp_str)) {
    temp_str = temp_str  + line2;
  }
    else
      temp_str = temp_str + line1 + line2;

  } finally {
  stmt.close();
  }

  return temp_str;

 }

 /**
  * The file name uses obj_name in its given case, while the query inside uses it upper-cased.
  */
 static void extract_package_def_tofile(Connection conn, String user_name, String obj_name, String schema_dir)  throws SQLException {

  FileService.save_to_file(schema_dir + obj_name + ".sql", extract_package_def(conn, user_name, obj_name));

 }

 static void extract_proc_def_tofile(Connection conn, String user_name, String obj_name, String schema_dir)
     throws SQLException {

  extract_proc_func_def_tofile(conn, user_name, obj_name, "PROCEDURE" , schema_dir);

 }


 static void extract_func_def_tofile(Connection conn, String user_name, String obj_name, String schema_dir)
     throws SQLException {

  extract_proc_func_def_tofile(conn, user_name, obj_name, "FUNCTION", schema_dir);

 }


 /**
  * Builds the same text as extract_proc_func_def but ends it with line2, a slash line plus a blank
  * line. It saves the result to schema_dir + obj_name + '.sql', keeping obj_name's given case in
  * the file name.
  */
 static void extract_proc_func_def_tofile(Connection conn, String user_name, String obj_name, String type_str , String schema_dir)
     throws SQLException {

  String upper_user_name = user_name.toUpperCase();
  String upper_type_str = type_str.toUpperCase();

  String sql_str;
  String temp_str;

  sql_str = "select text from ##H2DB_ALL_source " +
                  "where name = ? and owner = ? " +
                  "and type = ? " +
                  "order by line ";

  PreparedStatement new_stmt = conn.prepareStatement(sql_str);
  new_stmt.setString(1, obj_name.toUpperCase());
  new_stmt.setString(2, upper_user_name);
  new_stmt.setString(3, upper_type_str);
  try {

   StringBuffer buffer = new StringBuffer();

   ResultSet new_rs = new_stmt.executeQuery();

   while (new_rs.next()) {
      temp_str = new_rs.getString(1);
      if (temp_str != null)
        buffer.append(temp_str);
   }

   temp_str = "CREATE OR REPLACE " + buffer.toString();

   if (is_string_end_as_new_line(temp_str)) {
     temp_str += line2;
   }
   else
     temp_str += line1 + line2;

   FileService.save_to_file(schema_dir + obj_name + ".sql", temp_str);

  } finally {
   new_stmt.close();
  }

 }

}
