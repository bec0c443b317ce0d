import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * One SELECT that joins the tables of the selected relation-tree paths of the table manager
 * through their foreign keys. Tables start at depth 2 of a path (root, category, tables); each
 * table gets an alias a, b, c... in order of appearance, and each pair of neighbours on a path is
 * joined on the columns of the foreign key between them, whichever of the two owns it. Every line
 * of the result starts with the indent; the statement ends with a "/" line.
 */
public class CommonBuildFkey {
	ConnectInfo m_conn_info;
	H2Tree m_tree;
	String m_indent;

	static String fkey_sql_cmd = "SELECT ac.COLUMN_NAME, bc.COLUMN_NAME, a.CONSTRAINT_NAME "
			+ "  FROM ##H2DB_ALL_constraints a, ##H2DB_ALL_constraints b, "
			+ "       ##H2DB_ALL_cons_columns ac, ##H2DB_ALL_cons_columns bc "
			+ " WHERE a.CONSTRAINT_TYPE = 'R' AND b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME "
			+ "   AND b.OWNER = a.R_OWNER AND a.OWNER = ? AND a.TABLE_NAME = ? AND b.TABLE_NAME = ? "
			+ "   AND ac.OWNER = a.OWNER AND ac.CONSTRAINT_NAME = a.CONSTRAINT_NAME "
			+ "   AND bc.OWNER = b.OWNER AND bc.CONSTRAINT_NAME = b.CONSTRAINT_NAME "
			+ "   AND bc.POSITION = ac.POSITION "
			+ " ORDER BY a.CONSTRAINT_NAME, ac.POSITION";

	public CommonBuildFkey(ConnectInfo conn_info, H2Tree tree) {
		this(conn_info, tree, "");
	}

	public CommonBuildFkey(ConnectInfo conn_info, H2Tree tree, String indent) {
		m_conn_info = conn_info;
		m_tree = tree;
		m_indent = indent;
	}

	public String get_result_str() {
		Vector<String> tables = new Vector<String>();
		Vector<String> conditions = new Vector<String>();
		TreePath[] paths = m_tree.getSelectionPaths();
		if (paths == null)
			return "";
		for (int i = 0; i < paths.length; i++) {
			String previous = null;
			for (int j = 2; j < paths[i].getPathCount(); j++) {
				String table = paths[i].getPathComponent(j).toString();
				if (!tables.contains(table))
					tables.add(table);
				if (previous != null) {
					if (!add_join(conditions, tables, previous, table))
						add_join(conditions, tables, table, previous);
				}
				previous = table;
			}
		}
		if (tables.size() == 0)
			return "";
		String line = "\n";
		StringBuilder buffer = new StringBuilder("SELECT ");
		for (int i = 0; i < tables.size(); i++)
			buffer.append(i == 0 ? "" : ", ").append(alias(i)).append(".*");
		buffer.append(line);
		for (int i = 0; i < tables.size(); i++)
			buffer.append(i == 0 ? "  FROM " : ",").append(i == 0 ? "" : line + "       ")
					.append(Table_Editor.build_bracket_table_name(m_conn_info, tables.elementAt(i))).append(" ").append(alias(i));
		buffer.append(line);
		for (int i = 0; i < conditions.size(); i++)
			buffer.append(i == 0 ? " WHERE " : "   AND ").append(conditions.elementAt(i)).append(line);
		return Table_Object_Common.prepend_string_to_each_line(m_indent, buffer.toString() + "/" + line) + line;
	}

	static String alias(int index) {
		return String.valueOf((char) ('a' + index % 26)) + (index >= 26 ? String.valueOf(index / 26) : "");
	}

	/**
	 * Adds "child.col = parent.col" for each column of the (first) foreign key of child that
	 * refers to parent; false when child has none.
	 */
	boolean add_join(Vector<String> conditions, Vector<String> tables, String child, String parent) {
		boolean found = false;
		PreparedStatement stmt = null;
		try {
			stmt = m_conn_info.conn.prepareStatement(fkey_sql_cmd);
			stmt.setString(1, m_conn_info.user_name.toUpperCase());
			stmt.setString(2, child);
			stmt.setString(3, parent);
			ResultSet rs = stmt.executeQuery();
			String first_key = null;
			while (rs.next()) {
				if (first_key == null)
					first_key = rs.getString(3);
				else if (!first_key.equals(rs.getString(3)))
					break;
				String condition = alias(tables.indexOf(child)) + "." + rs.getString(1) + " = "
						+ alias(tables.indexOf(parent)) + "." + rs.getString(2);
				if (!conditions.contains(condition))
					conditions.add(condition);
				found = true;
			}
			rs.close();
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			SQLUtil.close_quietly(stmt);
		}
		return found;
	}
}
