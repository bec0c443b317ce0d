/*
 * Generates 'create sequence' statements from the ##H2DB_ALL_SEQUENCES catalog, either for one
 * sequence or for all sequences of an owner. The padded variants first query the length of the
 * owner's longest sequence name. They then pad each name to that width plus one space, so the
 * increment clauses line up across statements. LAST_NUMBER is written as the start value, and each
 * statement ends with ' ;' and a blank line.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class ExtractSequenceSchema {

 /**
  * Returns the statement for one sequence. The padding width is taken from all of the owner's
  * sequences, so this output lines up with the output of the all-sequences variant.
  */
 static String extract_sequence_def(Connection conn, String user_name,
                String obj_name)  throws SQLException {

  String line1 = "\n";
  String line2 = " ;" + line1 + line1;

  String upper_user_name = user_name.toUpperCase();
  // This default of 30 is kept only if the max query returns no row. Otherwise the value read from
  // that query replaces it.
  int max_len = 30;
  int count = 0;
  // Padding is cut from this string, which is repeated when max_len minus a name's length plus 1
  // exceeds its length.
  String space_str = "                                                                ";

  ResultSet rs;
  String sql_str = "select max(length(Sequence_Name)) from ##H2DB_ALL_SEQUENCES " +
                 "where SEQUENCE_OWNER = ? " ;
  PreparedStatement m_stmt = conn.prepareStatement(sql_str);
  try {
  m_stmt.setString(1, upper_user_name);

     rs = m_stmt.executeQuery();

  while (rs.next()) {
    max_len = rs.getInt(1);
  }

  } finally {
  m_stmt.close();
  }

  sql_str = " select Sequence_Name, Increment_By, LAST_NUMBER, length( Sequence_Name)   " +
            " from ##H2DB_ALL_SEQUENCES where SEQUENCE_OWNER = ? " +
            " and Sequence_Name = ? ";

  m_stmt = conn.prepareStatement(sql_str);
  try {
  m_stmt.setString(1, upper_user_name);
  m_stmt.setString(2, obj_name.toUpperCase());

  StringBuffer buffer = new StringBuffer();


  rs = m_stmt.executeQuery();

  // Example: with max_len 12 and the name ORDERS_SEQ of length 10, pad gets 12 - 10 + 1 = 3 and
  // produces 'create sequence ORDERS_SEQ    increment by 1  start with 21 ;'.
  while (rs.next()) {

    // pad the sequence name so the clauses line up
    buffer.append("create sequence " + rs.getString(1) +
                   pad(space_str, max_len - rs.getInt(4) + 1) +
                   " increment by " + rs.getString(2) + "  start with " + rs.getString(3) + line2);

  }

  return buffer.toString();

  } finally {
  m_stmt.close();
  }

  }

 /**
  * Produces a shorter form with only the name and increment, no padding or start value, ending in
  * a plain newline with no ' ;'.
  */
 static String extract_sequence_def2(Connection conn, String user_name,
                String obj_name)  throws SQLException {

  String line1 = "\n";

  String upper_user_name = user_name.toUpperCase();

  ResultSet rs;
  String sql_str = " select Sequence_Name, Increment_By, LAST_NUMBER, length( Sequence_Name)   " +
            " from ##H2DB_ALL_SEQUENCES where SEQUENCE_OWNER = ? " +
            " and Sequence_Name = ? ";
  PreparedStatement m_stmt = conn.prepareStatement(sql_str);
  try {
  m_stmt.setString(1, upper_user_name);
  m_stmt.setString(2, obj_name.toUpperCase());

  StringBuffer buffer = new StringBuffer();

  rs = m_stmt.executeQuery();

  while (rs.next()) {

    buffer.append("create sequence " + rs.getString(1) +
                   " increment by " + rs.getString(2) + line1);

  }

  return buffer.toString();
  } finally {
  m_stmt.close();
  }

  }

 /**
  * Writes all of the owner's sequences, sorted by name, to Sequence_Dir\Sequence_Def.sql under
  * schema_dir. Returns the number of statements written, which is the row count.
  */
 static int extract_sequence_def_tofile(Connection conn, String user_name, String schema_dir)
     throws SQLException {

  String line1 = "\n";
  String line2 = " ;" + line1 + line1;

  String upper_user_name = user_name.toUpperCase();
  int max_len = 30;
  int count = 0;
  String space_str = "                                                                ";

  ResultSet rs;
  String sql_str = "select max(length(Sequence_Name)) from ##H2DB_ALL_SEQUENCES " +
                 "where SEQUENCE_OWNER = ? " ;
  PreparedStatement m_stmt = conn.prepareStatement(sql_str);
  try {
  m_stmt.setString(1, upper_user_name);

     rs = m_stmt.executeQuery();

  while (rs.next()) {
    max_len = rs.getInt(1);
  }

  } finally {
  m_stmt.close();
  }

  sql_str = " select Sequence_Name, Increment_By, LAST_NUMBER, length( Sequence_Name)   " +
            " from ##H2DB_ALL_SEQUENCES where SEQUENCE_OWNER = ? " +
            " order by Sequence_Name ";

  m_stmt = conn.prepareStatement(sql_str);
  try {
  m_stmt.setString(1, upper_user_name);

  StringBuffer buffer = new StringBuffer();

  rs = m_stmt.executeQuery();

  while (rs.next()) {

    // count is the method's return value, one per sequence row.
    count++;

    buffer.append("create sequence " + rs.getString(1) +
                   pad(space_str, max_len - rs.getInt(4) + 1) +
                   " increment by " + rs.getString(2) + "  start with " + rs.getString(3) + line2);

  }

  FileService.save_to_file(schema_dir + "Sequence_Dir\\Sequence_Def.sql", buffer.toString());
  } finally {
  m_stmt.close();
  }

  return count;

  }

 /**
  * Returns exactly len spaces. The template is doubled until it is at least len long, then cut.
  * Example: a 64-space template with len 100 doubles once to 128, and 100 are kept. Because
  * max_len is the longest name length, len is at least 1 for each name.
  */
 private static String pad(String space_str, int len) {
  while (space_str.length() < len) {
   space_str = space_str + space_str;
  }
  return space_str.substring(0, len);
 }

}
