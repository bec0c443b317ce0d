/*
 * Builds cluster definition text and cluster index text by running SQL call scripts loaded from
 * files and joining their VARCHAR out parameters. Definition calls bind a table name, the
 * upper-cased owner and four flags, then concatenate out parameters 7 to 16. Index calls bind a
 * name, the owner and two flags, then read out parameter 5. Overloads pick preset flag sets or the
 * static defaults, and the schema-wide methods list an owner's clusters and reuse the per-cluster
 * calls. Per-object methods print a SQLException and return an empty string, while
 * extract_db_index_def passes it on.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public final class ExtractClusterSchema {

   static String line1 = "\n";
   static String line2 = line1 + line1 ;
   /**
    * Definition script text, read from the procedure directory on first use and reused afterwards.
    * The index scripts are read from disk on every call.
    */
   static String h2db_cluster_def_str = null;
   /**
    * Defaults read by the extract_cluster_def overloads: index flag 1, storage 0, space 1, order
    * ExecuteFormat.ORDER_BY_COLUMN_NAME.
    */
   static int g_index_flag = 1 ;
   static int g_storage_flag = 0 ;
   static int g_space_flag = 1 ;
    static int g_order_flag = ExecuteFormat.ORDER_BY_COLUMN_NAME ;
    
   static String load_h2db_cluster_def_str(){

       if( h2db_cluster_def_str == null )h2db_cluster_def_str = FileService.load_file_to_str_buf( ConnectWorker.system_proc_dir+"h2db_cluster_def.sql" );
       return h2db_cluster_def_str;
   }
    /**
     * Prepares its own call and closes it either before returning or in finally, so a failure
     * still releases it.
     */
    static String extract_cluster_def_main(Connection conn , String user_name ,String table_name , int column_order , int index_flag, int storage_flag , int space_flag ){
        CallableStatement table_def_proc = null;
        try{
          // The owner is bound in upper case, while table_name is bound exactly as given.
          String upper_user_name = user_name.toUpperCase();

           String call_str = load_h2db_cluster_def_str();
           table_def_proc = conn.prepareCall(call_str);
           StringBuffer buffer = new StringBuffer();


   table_def_proc.setString(1, table_name);
   table_def_proc.setString(2, upper_user_name );
   table_def_proc.setInt(3, column_order );
   table_def_proc.setInt(4 , index_flag);
   table_def_proc.setInt(5 , storage_flag);
   table_def_proc.setInt(6 , space_flag);
   // out parameters 7..16 return the definition in pieces
   for( int j = 7 ; j <= 16 ; j++ ) table_def_proc.registerOutParameter(j, Types.VARCHAR);
   table_def_proc.execute();
  // Null pieces are skipped, so unused out parameters add nothing to the text.
  for( int j =7 ; j <=16 ; j++ ){
          String temp_str = table_def_proc.getString(j) ;
          if(temp_str != null)buffer.append( temp_str );
  }  
  // Two newlines separate definitions when several are appended to one buffer.
  buffer.append( line2 );
   table_def_proc.close();
   table_def_proc = null;
   return     buffer.toString();

      }catch( SQLException ex ){
            ex.printStackTrace();
            return "";
      }finally{
            if( table_def_proc != null ) try{ table_def_proc.close(); }catch( SQLException e ){}
      }

   }

  
  /**
   * Binds the same parameters on a call the caller prepared and still owns. It is not closed here,
   * so one prepared call can serve many clusters. Only one newline is appended.
   */
  static String extract_cluster_def_main(CallableStatement table_def_proc , String user_name ,String table_name , int column_order , int index_flag, int storage_flag , int space_flag ){
        try{
          String upper_user_name = user_name.toUpperCase();
           StringBuffer buffer = new StringBuffer();


   table_def_proc.setString(1, table_name);
   table_def_proc.setString(2, upper_user_name );
   table_def_proc.setInt(3, column_order );
   table_def_proc.setInt(4 , index_flag);
   table_def_proc.setInt(5 , storage_flag);
   table_def_proc.setInt(6 , space_flag);
   for( int j = 7 ; j <= 16 ; j++ ) table_def_proc.registerOutParameter(j, Types.VARCHAR);
   table_def_proc.execute();
  for( int j =7 ; j <=16 ; j++ ){
          String temp_str = table_def_proc.getString(j) ;
          if(temp_str != null)buffer.append( temp_str );
  }
  buffer.append( line1 );
   return     buffer.toString();

      }catch( SQLException ex ){
            ex.printStackTrace();
            return "";
      }

   }
 
  static String extract_cluster_def(Connection conn , String user_name ,String table_name ){
        int column_order = g_order_flag ;
        int index_flag = g_index_flag ;
        int storage_flag = g_storage_flag ;
         int space_flag = g_space_flag ;
         return extract_cluster_def_main(conn , user_name ,table_name , column_order , index_flag, storage_flag , space_flag  );

   }
  
    /**
     * Turns index, storage and space on (1, 1, 1) regardless of the static defaults. Only the
     * order comes from g_order_flag.
     */
    static String extract_full_cluster_def(Connection conn , String user_name ,String table_name ){
        int column_order = g_order_flag ;
        int index_flag = 1 ;
        int storage_flag = 1;
         int space_flag = 1 ;
         return extract_cluster_def_main(conn , user_name ,table_name , column_order , index_flag, storage_flag , space_flag  );

   }
    
    /**
     * Storage only: index and space flags 0, storage flag 1.
     */
    static String extract_full_cluster_def2(Connection conn , String user_name ,String table_name ){
        int column_order = g_order_flag ;
        int index_flag = 0 ;
        int storage_flag = 1;
         int space_flag = 0 ;
         return extract_cluster_def_main(conn , user_name ,table_name , column_order , index_flag, storage_flag , space_flag  );

   }

   static void extract_cluster_def(Connection conn , String user_name ,String table_name , StringBuffer buffer  ){
        int column_order = g_order_flag ;
        int index_flag = g_index_flag ;
        int storage_flag = g_storage_flag ;
         int space_flag = g_space_flag ;
         buffer.append( extract_cluster_def_main(conn , user_name ,table_name , column_order , index_flag, storage_flag , space_flag  ) );

   }

    static void extract_db_cluster_def(Connection conn , String user , StringBuffer buffer , int column_order , int index_flag, int storage_flag , int space_flag ){
        // Single quotes in the owner are doubled inside the literal, so A'B becomes 'A''B'. The
        // owner is not upper-cased in this query, though the per-cluster call upper-cases it.
        String sql_str = " select object_name from ##H2DB_ALL_objects where object_type = 'CLUSTER' and owner = '"+String.valueOf(user).replace("'", "''")+"' order by object_name ";
          Statement stmt = null;
          try{
              stmt = conn.createStatement();
                   ResultSet rs = stmt.executeQuery(sql_str);
                      // Each cluster prepares and closes its own call. Any exception ends the
                      // listing, keeping the definitions already appended.
                      while( rs.next() ){

                       buffer.append( extract_cluster_def_main( conn,  user,  rs.getString(1) ,  column_order ,  index_flag,  storage_flag ,   space_flag ) );
		     } 
		    stmt.close();
         }catch( Exception ex ){
            ex.printStackTrace();
 
        }finally{
            if( stmt != null ) try{ stmt.close(); }catch( SQLException e ){}
        }

     }

     /**
      * Returns out parameter 5 as is, which is null when the script leaves it unset, and an empty
      * string on SQLException.
      */
     static String extract_cluster_index_main(Connection conn , String user_name ,String table_name , int storage_flag , int space_flag ){
        CallableStatement table_def_proc = null;
        try{
          String upper_user_name = user_name.toUpperCase();
           String call_str = FileService.load_file_to_str_buf( ConnectWorker.system_func_dir+"h2db_cluster_index_str.sql" );
           table_def_proc = conn.prepareCall(call_str);


   table_def_proc.setString(1 , table_name );
   table_def_proc.setString(2, upper_user_name );
   table_def_proc.setInt(3 , storage_flag);
   table_def_proc.setInt(4 , space_flag);
     table_def_proc.registerOutParameter(5, Types.VARCHAR);
   table_def_proc.execute();

          String temp_str = table_def_proc.getString(5) ;

   table_def_proc.close();
   table_def_proc = null;
   return     temp_str;

      }catch( SQLException ex ){
            ex.printStackTrace();
            return "";
      }finally{
            if( table_def_proc != null ) try{ table_def_proc.close(); }catch( SQLException e ){}
      }

   }

  /**
   * Returns how many clusters were found. One call is prepared for all of them: owner and both
   * flags (0, 0) are bound once, and only parameter 1 changes per row. For example, three clusters
   * mean three executions of the same call.
   */
  static int extract_db_index_def(Connection conn ,  String user_name,    StringBuffer buffer   ) throws SQLException {
       String upper_user_name = user_name.toUpperCase();
       String sql_str = " select object_name from ##H2DB_ALL_objects where object_type = 'CLUSTER' and owner = '"+upper_user_name.replace("'", "''") +"' order by object_name ";
       String call_str = FileService.load_file_to_str_buf( ConnectWorker.system_func_dir + "h2db_cluster_index_str.sql" );
       CallableStatement table_def_proc = conn.prepareCall(call_str);
       Statement stmt = null;
       try{
       table_def_proc.setString(2, upper_user_name );
       table_def_proc.setInt(3 , 0);
       table_def_proc.setInt(4 , 0);
       table_def_proc.registerOutParameter(5, Types.VARCHAR);

       int count = 0;
          stmt = conn.createStatement();
               ResultSet rs = stmt.executeQuery(sql_str);
                  while( rs.next() ){
                     count++;
                     table_def_proc.setString(1 , rs.getString(1) );
                     table_def_proc.execute();

                     String temp_str = table_def_proc.getString(5) ;
                     if(temp_str != null)buffer.append( temp_str );
                  }
                 table_def_proc.close();
                   stmt.close();
                  return count;
       }finally{
          // The nested finally closes stmt even if closing the call throws. On the normal path,
          // both were already closed above.
          try{ table_def_proc.close(); }finally{ if( stmt != null ) stmt.close(); }
       }
    }

    /**
     * Storage and space flags default to 0 here.
     */
    static String extract_cluster_index_def(Connection conn  , String user_name ,String table_name  ){
        return extract_cluster_index_def( conn  ,   user_name , table_name  ,0 ,0);
    }

    static String extract_cluster_index_def(Connection conn , String user_name ,String table_name , int storage_flag , int space_flag ){
          return extract_cluster_index_main(conn , user_name ,table_name , storage_flag , space_flag );

    }
  /**
   * Same call shape as the index extraction, but it loads h2db_cluster_index_str2.sql and binds an
   * index name instead of a table name.
   */
  static String extract_cluster_index_def2(Connection conn , String user_name ,String index_name , int storage_flag , int space_flag  ){
       CallableStatement table_def_proc = null;
       try{
          String upper_user_name = user_name.toUpperCase();
           String call_str = FileService.load_file_to_str_buf( ConnectWorker.system_func_dir+"h2db_cluster_index_str2.sql" );
           table_def_proc = conn.prepareCall(call_str);


   table_def_proc.setString(1 , index_name );
   table_def_proc.setString(2, upper_user_name );
   table_def_proc.setInt(3 , storage_flag);
   table_def_proc.setInt(4 , space_flag);
     table_def_proc.registerOutParameter(5, Types.VARCHAR);
   table_def_proc.execute();

          String temp_str = table_def_proc.getString(5) ;

   table_def_proc.close();
   table_def_proc = null;
   return     temp_str;

      }catch( SQLException ex ){
            ex.printStackTrace();
            return "";
      }finally{
            if( table_def_proc != null ) try{ table_def_proc.close(); }catch( SQLException e ){}
      }


    }

    /**
     * A null result would be appended by StringBuffer as the text null.
     */
    static void extract_cluster_index_def(Connection conn , String user_name ,String table_name , StringBuffer buffer  ){
          buffer.append( extract_cluster_index_def(conn , user_name ,table_name , 0 ,0  ) );

   }



}
