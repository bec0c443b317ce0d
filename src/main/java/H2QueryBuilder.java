/*
 * Looks up object names, column names and foreign-key relations for the connected user through
 * prepared queries on ##H2DB_ALL_ catalog views, and builds a join clause between two tables
 * through a stored SQL call loaded from a file. Each query method takes a ConnectInfo, binds the
 * user name in upper case as the owner, and closes its statement in a finally block. The instance
 * overloads pass the shared H2.connInfo to the static versions. SQL errors are printed, and the
 * caller keeps whatever was gathered, RELATION_IS_NONE, or an empty string.
 */
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public
class H2QueryBuilder
	extends H2QueryBuilderCommon
{
	
	public H2QueryBuilder(String title_str,String table_name)
	{
		super(title_str,table_name);
	}

	 public void
	 get_object_vector_name(
		 ConnectInfo	conn_info,
		 Vector 		obj_vector,
		 String			type,
		 String			par_node,
		 JHistoryComboBox text_field)
	 {
		 // For a TABLE or VIEW parent node, the type argument is used as a table name, and that
		 // table's columns are listed instead of objects.
		 if(par_node.equalsIgnoreCase("TABLE") ||
			par_node.equalsIgnoreCase("VIEW")) {
			 get_object_column_name(
				 conn_info,
				 obj_vector,
				 type); 
			 return;
		 }

		 String owner = conn_info.user_name.toUpperCase();
		 
		 String where_clause_str = null;

		 String object_str = text_field.getText();
	
		 String cmd_str = SQLUtil.build_object_filter_string(object_str);

		 // where_clause_str is still null here, so the owner condition always comes first,
		 // followed by the text-field filter when SQLUtil builds one.
		 if(where_clause_str == null){
			 where_clause_str = " and owner = ? ";
			 if(cmd_str != null){
				 where_clause_str += " and "+cmd_str;
			 }
		 }else {
			 if(cmd_str != null){
				 where_clause_str = " and "+where_clause_str+" and "+cmd_str;
			 }else {
				 where_clause_str = " and "+where_clause_str;
			 }
		 }

		 // The whole where suffix, including the user's filter text, is uppercased; the
		 // placeholders bind the object type (1) and the owner (2).
		 cmd_str = "select object_name from ##H2DB_ALL_OBJECTS"
			 +" where object_name not like 'H2DB%'"
			 +" and object_type = ?"
			 +" and GENERATED = 'N' "
			 +where_clause_str.toUpperCase();
		 PreparedStatement stmt = null;
		 try {
			 stmt = conn_info.conn.prepareStatement(cmd_str);
			 stmt.setString(1, type.toUpperCase());
			 stmt.setString(2, owner.toUpperCase());

			 ResultSet rset = stmt.executeQuery();
			 // Names are appended to the caller's vector, so existing entries stay and a failed
			 // query leaves a partial list.
			 while(rset.next()){
				 obj_vector.addElement(rset.getString(1));
			 }
		 }catch(SQLException ex){
			 ex.printStackTrace();
		 }finally {
			 SQLUtil.close_quietly(stmt);
		 }
	 }

	 public void get_object_column_name(
		 ConnectInfo conn_info,
		 Vector obj_vector,
		 String table_name)
	 {
		 PreparedStatement stmt = null;
		 try {
			 // Table name is bound as passed, without uppercasing, so callers must supply the case
			 // stored in the catalog. The user name is uppercased.
			 String cmd_str = "select column_name"
			 + " from ##H2DB_ALL_tab_columns"
			 + " where table_name = ?"
	 			 +" and owner = ?"
				 +" order by column_name ";

			 stmt = conn_info.conn.prepareStatement(cmd_str);
			 stmt.setString(1, table_name);
			 stmt.setString(2, conn_info.user_name.toUpperCase());

			 ResultSet rset = stmt.executeQuery();

			 while(rset.next()){
				 obj_vector.add(rset.getString(1));
			 }
		 }catch(SQLException  ex){
			 ex.printStackTrace();
		 }finally {
			 SQLUtil.close_quietly(stmt);
		 }
	 }

	 public int find_the_relation(String table_name1,String table_name2)
	 {
		 return find_the_relation(H2.connInfo,table_name1,table_name2);
	 }

	 static
	 int find_the_relation(
		 ConnectInfo conn_info,
		 String table_name1,
		 String table_name2)
	 {
		 // The first UNION branch yields 1 when table_name2 has a constraint referencing one on
		 // table_name1, which makes table 1 the parent; the second branch yields 2 for the
		 // reverse. Every owner placeholder gets the uppercased user name.
		 int relation = RELATION_IS_NONE;

		 PreparedStatement stmt = null;
		 try {
			 String cmd_str =
			 " select 1 "
			 +"  from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b"
			 +"  where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME "
			 +"  and  a.owner = ?"
			 +" and b.table_name = ?"
			 +" and  b.owner = ?"
			 +" and  a.table_name = ? UNION "
			 +" select 2  "
			 +" from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b "
			 +" where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME "
			 +"  and  a.owner = ?"
			 +" and b.table_name = ?"
			 +" and  b.owner = ?"
			 +" and  a.table_name = ? ";
			 stmt = conn_info.conn.prepareStatement(cmd_str);
			 stmt.setString(1, conn_info.user_name.toUpperCase());
			 stmt.setString(2, table_name1);
			 stmt.setString(3, conn_info.user_name.toUpperCase());
			 stmt.setString(4, table_name2);
			 stmt.setString(5, conn_info.user_name.toUpperCase());
			 stmt.setString(6, table_name2);
			 stmt.setString(7, conn_info.user_name.toUpperCase());
			 stmt.setString(8, table_name1);
			 ResultSet rset = stmt.executeQuery();

			 // If both directions exist, the last row read decides the result; with no rows the
			 // value stays RELATION_IS_NONE.
			 while(rset.next()){
				 if(rset.getInt(1) == 1){
					 relation = RELATION_IS_PARENT;
				 }else {
					 relation = RELATION_IS_CHILD;
				 }
			 }
		 }catch(SQLException ex){
			 ex.printStackTrace();
		 }finally {
			 SQLUtil.close_quietly(stmt);
		 }
		 return relation;
	 }

	public String do_build_fkey_join(
		String parent_table_name,
		String child_table_name,
		String parent_prefix,
		String child_prefix)
	{
		return do_build_fkey_join(H2.connInfo,
			parent_table_name,child_table_name,
			parent_prefix,child_prefix);
	}
	
	static
	String do_build_fkey_join(
		ConnectInfo conn_info,
		String parent_table_name,
		String child_table_name,
		String parent_prefix,
		String child_prefix)
	{
		// The call text comes from h2db_build_fkey_join_query.sql in the system function directory
		// and must use five placeholders, the fifth a VARCHAR output.
		String sql_cmd_str = FileService.load_file_to_str_buf(
			ConnectWorker.system_func_dir+
			"h2db_build_fkey_join_query.sql");

		String owner = conn_info.user_name.toUpperCase();

		try {
			String ret_str = "";
CallableStatement func_call = conn_info.conn.prepareCall(
	sql_cmd_str);

func_call.registerOutParameter(5,java.sql.Types.VARCHAR);
// IN parameters must be set before the procedure call

func_call.setString(1,parent_table_name+":"+child_table_name);
func_call.setString(2,owner);
func_call.setString(3,parent_prefix);
func_call.setString(4,child_prefix);

		// Parameter 1 carries both tables as parent:child, e.g. ORDERS:ITEMS, and the join text is
		// read back from parameter 5 after execution.
		func_call.execute();
		ret_str = func_call.getString(5);

			func_call.close();

			return ret_str;
		}catch(SQLException ex){
			ex.printStackTrace();
		}
		// Reached only after an SQLException, so a failure gives callers an empty join string.
		return "";
	}

}
