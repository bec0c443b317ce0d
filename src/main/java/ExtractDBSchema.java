/*
 * Turns objects chosen in the object browser into DDL text saved to files, and lists an owner's
 * object names of a given type from catalog queries. The extract methods share one shape: read the
 * selection, stop with a dialog when nothing is selected, ask for a target file or directory, then
 * loop over the objects and dispatch on a type string to the ExtractTableSchema,
 * ExtractViewSchema, ExtractProcedureSchema, ExtractTriggerSchema, ExtractSequenceSchema or
 * ExtractClusterSchema helpers. Their text is collected in one StringBuffer and written once at
 * the end. Extraction runs on the shared H2.connInfo.conn connection.
 */
import java.awt.Toolkit;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public final class ExtractDBSchema {

  static String line1 = "\n";
  static String line2 = line1 + line1;

  /**
   * Returns the names of objects owned by conn_info's user whose type matches object_type, with
   * both the type and the owner upper-cased first. Foreign keys come from referential ('R')
   * constraints. Clustered and non-clustered index types read the index catalog and drop each
   * table's primary key index. Synonyms skip the GENERATED filter. Every other type is bound as
   * given to the object catalog query. On an SQLException the trace is printed and whatever was
   * collected so far is returned, so the caller gets a partial or empty list rather than null.
   */
  static List  get_object_list_by_type(ConnectInfo conn_info, String object_type) {

    String type = object_type.toUpperCase();
    String owner = conn_info.user_name.toUpperCase();

    List ary_obj = new ArrayList();
    String cmd_str;
    String[] cmd_params;
    boolean check_flag = false;

    PreparedStatement stmt = null;
    CallableStatement call_func = null;


    try {

    // This is a prefix test (indexOf == 0), so 'FOREIGN KEY' or 'FKEY' match here. The index
    // branches below use >= 0, so both 'CLUSTER INDEX' and 'INDEX CLUSTER' take the clustered
    // branch.
    if (type.indexOf("FOREIGN") == 0 || type.indexOf("FKEY") == 0) {
      cmd_str = " select object_name from (  "
             +  " select constraint_name AS object_name, owner  "
             + " from ##H2DB_ALL_constraints where constraint_type  = 'R'  and owner = ? ) ";
      cmd_params = new String[] { owner };
    }

    else if (type.indexOf("INDEX") >= 0 &&  type.indexOf("CLUSTER") >= 0) {

      // Rows are sorted by table so that the primary key lookup in the read loop runs once per
      // table instead of once per index.
      cmd_str = " select index_name, table_name from ##H2DB_ALL_indexes where GENERATED = 'N' and INDEX_TYPE = 'CLUSTER'  and table_owner = ? " +
                " order by table_name, index_name ";
      cmd_params = new String[] { owner };
      // check_flag turns on the per-table primary key filtering in the read loop, along with the
      // callable statement it needs.
      check_flag = true;

    }
    else if (type.indexOf("INDEX") >= 0 &&  type.indexOf("CLUSTER") == -1) {

      cmd_str = " select index_name, table_name from ##H2DB_ALL_indexes where GENERATED = 'N' and INDEX_TYPE != 'CLUSTER'  and table_owner = ? " +
                " order by table_name, index_name ";
      cmd_params = new String[] { owner };
      check_flag = true;

    }
    else if (type.indexOf("SYNONYM") == 0) {
      // Synonyms are matched without the GENERATED = 'N' filter that the default branch applies.
      cmd_str = "select object_name from ##H2DB_ALL_OBJECTS where object_type = ? and owner = ? ";
      cmd_params = new String[] { type, owner };
    }
    else {
      // The upper-cased type is bound as object_type, so 'table' is queried as 'TABLE'.
      cmd_str = "select object_name from ##H2DB_ALL_OBJECTS where object_type = ? and GENERATED = 'N' and owner = ? ";
      cmd_params = new String[] { type, owner };
    }

    if (check_flag) {

      // looks up the primary key index name per table so it can be left out of the list
      String call_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_pkey_index_name.sql");
      // The callable SQL is loaded from a file under ConnectWorker.system_func_dir. Parameter 1
      // takes the table name, bound per table in the loop. Parameter 2 takes the owner. Parameter
      // 3 is a VARCHAR out parameter that receives the primary key index name.
      call_func = conn_info.conn.prepareCall(call_str);

      // The owner is bound once here because it is the same for every table in the loop.
      call_func.setString(2, owner);
      call_func.registerOutParameter(3, Types.VARCHAR);

    }

    stmt = conn_info.conn.prepareStatement(cmd_str);
    // Parameters are bound by position, so the order in cmd_params must follow the ? order in
    // cmd_str: type, then owner, for the object queries.
    for (int i = 0; i < cmd_params.length; i++)
      stmt.setString(i + 1, cmd_params[i]);

    ResultSet rset = stmt.executeQuery();
    // old_table_name holds the last table looked up, and pkey_index_name holds the result of that
    // lookup.
    String old_table_name ="";
    String pkey_index_name = "";

    while (rset.next()) {

      if (check_flag) {

        String table_name = rset.getString(2);

        // Example: the sorted rows (PK_DEPT, DEPT), (PK_EMP, EMP), (IX_EMP_NAME, EMP) cause two
        // calls, one for DEPT and one for EMP. PK_DEPT and PK_EMP are then skipped if they equal
        // the returned names, and IX_EMP_NAME is kept.
        if (!table_name.equals(old_table_name)) {

          old_table_name = table_name;
          call_func.setString(1, table_name);
          call_func.execute();
          pkey_index_name = call_func.getString( 3 );

        }
        // If the function returns null for a table, equals is false and every index of that table
        // is kept.
        if(!(rset.getString(1).equals(pkey_index_name)))
          ary_obj.add(rset.getString(1));

      }
      else
         ary_obj.add(rset.getString(1));

    }

    if (check_flag)
      call_func.close();

  }

  catch(SQLException ex) {

      // Errors are only printed here, and the method still returns ary_obj with the names gathered
      // before the failure.
      ex.printStackTrace();
    }
  finally {
    // Both statements are closed here whatever happened, and failures while closing are ignored.
    if (stmt != null) {
       try {stmt.close(); } catch (SQLException ex2) {}
    }
    if (call_func != null) {
       try {call_func.close(); } catch (SQLException ex3) {}
    }
    }

  return ary_obj;

  }

  /**
   * Writes the DDL of every object chosen in Object_Browser into one file the user picks. Owner,
   * name and type are read from Object_Browser's parallel arrays by the same index i, so
   * setup_object_name_list must fill them first. Types are matched against upper-case words such
   * as TABLE and VIEW.
   */
  static void extract_object_schema_to_file() {

    Object_Browser.setup_object_name_list(); // get all selected object names

    String[] obj_list_str = Object_Browser.m_obj_name_list;

    if (obj_list_str == null) {

       new JDialogInfo("Extract selected object schema",
                 "You need to select object names. ");

       return;

    }

    String obj_name, user_name, type_str;

    StringBuffer str_buf = new StringBuffer();
    // A null filename means the file dialog was cancelled, and nothing is extracted or written.
    String filename = FileService.select_filefullpath();
    if (filename == null) {
      return ;
    }

    Connection conn = H2.connInfo.conn;

    for (int i = 0; i < obj_list_str.length; i++) {

       user_name = Object_Browser.m_owner_list[i];
       obj_name = obj_list_str[i];
       type_str = Object_Browser.m_obj_type_list[i];

    try {

    // The tests use indexOf in this order, so the first keyword found wins. A type that matches
    // none of them adds nothing to the file.
    if (type_str.indexOf("TABLE") >= 0) {

       str_buf.append(ExtractTableSchema.extract_full_table_def(conn,
                        user_name, obj_name, 0, 0, 1));

    }
    else if (type_str.indexOf("VIEW") >= 0) {

       // extract_view_def appends into str_buf itself instead of returning text like the other
       // branches.
       ExtractViewSchema.extract_view_def(conn, user_name, obj_name, str_buf);

    }
    else if (type_str.indexOf("PROCEDURE") >= 0)
      str_buf.append(ExtractProcedureSchema.extract_proc_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("FUNCTION") >= 0)
      str_buf.append(ExtractProcedureSchema.extract_func_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("PACKAGE") >= 0)
      str_buf.append(ExtractProcedureSchema.extract_package_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("TRIGGER") >= 0)
       str_buf.append(ExtractTriggerSchema.extract_trigger_def(conn,
                        user_name, obj_name));

    else if (type_str.indexOf("SEQUENCE") >= 0)
      str_buf.append(ExtractSequenceSchema.extract_sequence_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("CLUSTER") >= 0)
      str_buf.append(ExtractClusterSchema.extract_cluster_def(conn,
                        user_name, obj_name));

    }
    catch(SQLException ex) {

      // A failing object shows a dialog and the loop goes on, so the file still receives the other
      // objects.
      new JDialogInfo("Extract DB Schema Error Screen", ex.toString());
    }

    }

    // The buffer is saved even if every object failed or matched no type.
    FileService.save_to_file(filename, str_buf);

  }


  /**
   * Does the same as extract_object_schema_to_file but reads the selection from H2.objectBrowser.
   * There, one type string covers every selected entry, and H2 helpers pull each entry's owner and
   * name out of obj_list_str by index. Type words are matched capitalised, as in 'Table' and
   * 'View'.
   */
  static void extract_object_schema(String tool_type) {

    String type_str = H2.objectBrowser.get_object_type();
    String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

    if (obj_list_str == null) {

       new JDialogInfo("Extract selected object schema",
                 "You need to select object names. ");
       return;
    }

    String obj_name, user_name;

    StringBuffer str_buf = new StringBuffer();

    // A tool_type containing 'Per Obj' hands off to extract_object_schema_per_obj before the file
    // dialog, because that path asks for a directory and repeats the selection checks itself.
    if (tool_type.indexOf("Per Obj") >= 0) {

      extract_object_schema_per_obj();
      return ;

    }

    String filename = FileService.select_filefullpath();

    if (filename == null) {
      return ;
    }

    Connection conn = H2.connInfo.conn;

    for (int i = 0; i < obj_list_str.length; i++) {

       user_name = H2.get_user_name_from_object_list(i, obj_list_str);
       obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

    try {

    // type_str is read once before the loop, so every selected object takes the same branch.
    if (type_str.indexOf("Table") >= 0) {

       str_buf.append(ExtractTableSchema.extract_full_table_def(conn,
                        user_name, obj_name, 0, 0, 1));

    }
    else if (type_str.indexOf("View") >= 0) {

       ExtractViewSchema.extract_view_def(conn, user_name, obj_name, str_buf);

    }
    else if (type_str.indexOf("Procedure") >= 0)
      str_buf.append(ExtractProcedureSchema.extract_proc_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("Function") >= 0)
      str_buf.append(ExtractProcedureSchema.extract_func_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("Package") >= 0)
      str_buf.append(ExtractProcedureSchema.extract_package_def(conn,
                        user_name, obj_name));
     else if (type_str.indexOf("Trigger") >= 0)
       str_buf.append(ExtractTriggerSchema.extract_trigger_def(conn,
                        user_name, obj_name));

    else if (type_str.indexOf("Sequence") >= 0)
      str_buf.append(ExtractSequenceSchema.extract_sequence_def(conn,
                        user_name, obj_name));
    else if (type_str.indexOf("Cluster") >= 0)
      str_buf.append(ExtractClusterSchema.extract_cluster_def(conn,
                        user_name, obj_name));

    }
    catch(SQLException ex) {

      new JDialogInfo("Extract DB Schema Error Screen", ex.toString());
    }

  }

   // The beep signals that the combined file has been written.
   FileService.save_to_file(filename, str_buf);

   Toolkit.getDefaultToolkit().beep();

  }

  /**
   * Writes the selected objects into a directory the user picks. Tables and sequences are gathered
   * into one file each, Table_Def.sql and Sequence_Def.sql. Views, procedures, functions, packages
   * and triggers are each written to a separate file by the *_tofile helpers, which receive the
   * directory path. Any other type writes nothing but still beeps.
   */
  static void extract_object_schema_per_obj() {

    String type_str = H2.objectBrowser.get_object_type();
    String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

    if (obj_list_str == null) {

       new JDialogInfo("Extract selected object schema",
               "You need to select object names. ");
       return;

    }

    String obj_name, user_name;

    StringBuffer str_buf = new StringBuffer();

    Connection conn = H2.connInfo.conn;

    String filename = FileService.select_dirpath();
    if (filename == null) {
      return;
    }
    // The directory path goes through CheckDirPathsuffix before file names are appended to it
    // directly.
    filename = FileService.CheckDirPathsuffix(filename);

    if  (type_str.indexOf("Table") >= 0) {

      for (int i = 0; i < obj_list_str.length; i++) {

         user_name = H2.get_user_name_from_object_list(i, obj_list_str);
         obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

         // For each table, its definition is appended first, then its foreign keys, then its
         // indexes, so each table's pieces stay together in the file.
         ExtractTableSchema.extract_table_def(conn, user_name, obj_name, str_buf);
         ExtractTableSchema.extract_table_fkey_def(conn, user_name, obj_name, str_buf);
         ExtractTableSchema.extract_table_index_def(conn, user_name, obj_name, str_buf);

    }

    // The table branch saves and returns here. str_buf was filled only by the loop above.
    FileService.save_to_file(filename + "Table_Def.sql", str_buf);

    Toolkit.getDefaultToolkit().beep();

    return;

    }
    else if  (type_str.indexOf("Sequence") >= 0) {

      for (int i = 0; i < obj_list_str.length; i++) {

         user_name = H2.get_user_name_from_object_list(i, obj_list_str);
         obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

     // A failing sequence shows a dialog, and the remaining sequences are still collected and
     // saved.
     try {  str_buf.append(ExtractSequenceSchema.extract_sequence_def(conn, user_name, obj_name));
    }
    catch(SQLException ex) {

      new JDialogInfo("Extract DB Schema Error Screen", ex.toString());
    }

    }

    FileService.save_to_file(filename + "Sequence_Def.sql", str_buf);

    Toolkit.getDefaultToolkit().beep();

    return;

    }



    // This point is reached only for types without 'Table' or 'Sequence'. Each helper below writes
    // its own file under filename, so nothing is collected in str_buf.
    for (int i = 0; i < obj_list_str.length; i++) {

       user_name = H2.get_user_name_from_object_list(i, obj_list_str);
       obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

    try {

    if (type_str.indexOf("View") >= 0) {

       ExtractViewSchema.extract_view_def_tofile(conn, user_name, obj_name, filename);

    }
    else if (type_str.indexOf("Procedure") >= 0)
        ExtractProcedureSchema.extract_proc_def_tofile(conn,
                        user_name, obj_name, filename);
    else if (type_str.indexOf("Function") >= 0)
        ExtractProcedureSchema.extract_func_def_tofile(conn,
                        user_name, obj_name, filename);
    else if (type_str.indexOf("Package") >= 0)
        ExtractProcedureSchema.extract_package_def_tofile(conn,
                        user_name, obj_name, filename);
     else if (type_str.indexOf("Trigger") >= 0)
          ExtractTriggerSchema.extract_trigger_def_tofile(conn,
                        user_name, obj_name, filename);

    }

    catch(SQLException ex) {

      new JDialogInfo("Extract DB Schema Error Screen", ex.toString());
    }

    }

    // The beep comes after the loop even when the type matched no branch.
    Toolkit.getDefaultToolkit().beep();

  }

  /**
   * Writes the definitions of the selected tables into one chosen file through
   * extract_full_table_def_gen. A dialog refuses the request, before any file dialog opens, when
   * nothing is selected or when the browser's type lacks 'Table'.
   */
  static void extract_selected_table_def() {

    String type_str = H2.objectBrowser.get_object_type();
    String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

    if (obj_list_str == null) {

       new JDialogInfo("Extract selected object schema",
                 "You need to select table names. ");
       return;

    }

    String obj_name, user_name;

    StringBuffer str_buf = new StringBuffer();
    String filename;

    if (type_str.indexOf("Table") == -1) {

      new JDialogInfo("Extract Table Def Screen",
                   "You need to select table names.");
      return;

    }

    filename = FileService.select_filefullpath();
    if (filename == null) {
      return;
    }

    for (int i = 0; i < obj_list_str.length; i++) {

      user_name = H2.get_user_name_from_object_list(i, obj_list_str);
      obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

      str_buf.append(ExtractTableSchema.extract_full_table_def_gen(H2.connInfo.conn,
                user_name, obj_name, 1, 0, 0, 0, 0, 1));

    }

    FileService.save_to_file(filename, str_buf);

    Toolkit.getDefaultToolkit().beep();

  }

  /**
   * Appends the index DDL of each selected table into one chosen file, behind the same two guards
   * as extract_selected_table_def.
   */
  static void extract_selected_index_def() {

    String type_str = H2.objectBrowser.get_object_type();
    String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

    if (obj_list_str == null) {

       new JDialogInfo("Extract selected object schema",
                 "You need to select object names. ");
       return;

    }

    String obj_name, user_name;

    StringBuffer str_buf = new StringBuffer();

    if (type_str.indexOf("Table") == -1) {

      new JDialogInfo("Extract Table Index Def Screen",
                 "You need to select table names.");
      return;

    }

    String filename = FileService.select_filefullpath();
    if (filename == null) {
      return;
    }

    for (int i = 0; i < obj_list_str.length; i++) {

         user_name = H2.get_user_name_from_object_list(i, obj_list_str);
         obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
         ExtractTableSchema.extract_table_index_def(H2.connInfo.conn, user_name, obj_name, str_buf);

    }

    FileService.save_to_file(filename, str_buf);

    Toolkit.getDefaultToolkit().beep();

  }


}
