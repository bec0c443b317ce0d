import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Builds CREATE SYNONYM statements from the synonym catalog.
 */
public final class ExtractSynonymSchema {

 static String extract_synonym_def(Connection conn, String user_name,
                String obj_name)  throws SQLException {

  String line1 = "\n";
  String line2 = " ;" + line1 + line1;

  obj_name = obj_name.trim().toUpperCase();

  // an object name of the form "OWNER NAME" carries its own owner
  int pos = obj_name.indexOf(" ");

  String upper_user_name;

  // The name is trimmed first, so pos is 0 only when there is no space. The text before the first
  // space becomes the owner.
  if (pos > 0) {

      upper_user_name = obj_name.substring(0, pos);

      obj_name = obj_name.substring(pos).trim();

  }
  else  upper_user_name = user_name.toUpperCase();

  String sql_str = " select OWNER, SYNONYM_NAME, TABLE_OWNER, TABLE_NAME from ##H2DB_ALL_SYNONYMS " +
            " where OWNER = ? and SYNONYM_NAME = ? ";
  PreparedStatement m_stmt = conn.prepareStatement(sql_str);
  try {
  m_stmt.setString(1, upper_user_name);
  m_stmt.setString(2, obj_name);


  StringBuffer buffer = new StringBuffer();

  ResultSet rs = m_stmt.executeQuery();

  while (rs.next()) {

    // TABLE_NAME is written after FOR, prefixed with "TABLE_OWNER." only when the target belongs
    // to another owner than the synonym.
    buffer.append("CREATE SYNONYM " + rs.getString(2) + " FOR " +
                   (rs.getString(3) == null || rs.getString(3).equals(rs.getString(1)) ? "" : rs.getString(3) + ".") +
                   rs.getString(4) + line2);

  }

  return buffer.toString();
  } finally {
  m_stmt.close();
  }

  }

}
