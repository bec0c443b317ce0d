/*
 * Produces definition text for tables, indexes and foreign keys by running database call
 * statements whose text is read from .sql files under directories held by ConnectWorker. Each call
 * binds an object name, the upper-cased owner and integer switches, and the VARCHAR out parameters
 * are gathered into the result. Most table entry points only fix a set of switches and a column
 * order and hand off to extract_table_def_main, while extract_db_table_def reuses one prepared
 * call across every table of an owner. The table call text is cached in a static field after its
 * first load, but the index and foreign-key texts are read again on each call. Column defaults and
 * column definitions come back as flat string arrays, and key and drop text is delegated to
 * SQLUtil.execute_function.
 */
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

public final class ExtractTableSchema
{

    static String line1 = "\n";
    /**
     * Separator appended after each table's text. It copies line1's value when the class loads, so
     * it is one newline, and a later change to line1 does not reach it.
     */
    static String line2 = line1;

    /**
     * Default switches for extract_db_table_def(conn, user_name): only the primary-key and
     * constraint switches are on. g_const_flag is also read at call time by several single-table
     * wrappers, so changing it changes their output too.
     */
    static int g_pkey_flag =  1;
    static int g_fkey_flag =  0;
    static int g_index_flag =  0;
    static int g_storage_flag =  0;
    static int g_space_flag =  0;
    static int g_const_flag =  1 ;


    /**
     * Holds the table-definition call text once loaded; null means it has not been read yet.
     */
    static  String h2db_table_def_str = null;
    static  String load_h2db_table_def_str( )
    {
        // The file under ConnectWorker.system_proc_dir is read only on the first call, and later
        // calls reuse the cached text, so edits to the file are not seen while the class stays
        // loaded.
        if( h2db_table_def_str == null ){

            h2db_table_def_str = FileService.load_file_to_str_buf ( ConnectWorker.system_proc_dir  +  "h2db_table_def.sql" ) ;
        }
        return h2db_table_def_str ;
        

    }





    /**
     * Parameter layout of the loaded call: 1 table name, 2 owner, 3 column order, 4 to 9 the
     * primary-key, foreign-key, index, storage, space and constraint switches, and 10 to 19
     * VARCHAR outputs. The non-null outputs are joined in position order and followed by line2.
     * Any SQLException is printed and "" is returned, so an empty result can also mean failure.
     */
    static  String extract_table_def_main( Connection conn,  String  user_name ,String table_name , int column_order  ,
                                  int pkey_flag , int fkey_flag , int index_flag,  int storage_flag ,  int space_flag , int const_flag )
    {
        CallableStatement table_def_proc = null;

        try
        {

            // The owner is upper-cased again here, which changes nothing for callers that already
            // did so, while table_name is bound with its case unchanged.
            String upper_user_name =  user_name.toUpperCase();

            String call_str = load_h2db_table_def_str( ) ;

            table_def_proc = conn.prepareCall ( call_str);


            StringBuffer buffer = new StringBuffer();


            
            table_def_proc.setString(1, table_name);
            table_def_proc.setString(2, upper_user_name   );

            table_def_proc.setInt(3, column_order );
            table_def_proc.setInt(4, pkey_flag );
            table_def_proc.setInt(5, fkey_flag );
            table_def_proc.setInt(6, index_flag);
            table_def_proc.setInt(7, storage_flag );
            table_def_proc.setInt(8, space_flag );
            table_def_proc.setInt(9,   const_flag );


            int j;
            // Ten output slots, positions 10 to 19, are registered, and the loaded call text has
            // to declare the same positions.
            for( j = 10 ; j <= 19 ; j ++ )
            {
                table_def_proc.registerOutParameter(j, Types.VARCHAR);
            }


            table_def_proc.execute();


     

            for( j = 10 ; j <= 19 ; j++ )
            {
                String temp_str = table_def_proc.getString(j);

                // Null slots add nothing, so a definition that fills only the first few outputs
                // still joins cleanly.
                if( temp_str != null )
                {
                    buffer.append( temp_str );
                }
            }

            buffer.append( line2 );



            // Closing and nulling here leaves the finally block nothing to close on the success
            // path.
            table_def_proc.close();
            table_def_proc =  null;


      
            return buffer.toString();


        }
        catch ( SQLException ex )
        {
            // After the trace is printed, control passes through the finally block and then
            // reaches the return "" at the end.
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                // The statement is still open here only when an exception came before the explicit
                // close.
                if( table_def_proc != null ){
                    table_def_proc.close();
                }
            }
            catch ( SQLException ex2 )
            {
                ex2.printStackTrace();
              
            }
        }


        return "";

    }

     /**
      * Unlike extract_table_def_main, this method throws SQLException. The call is prepared once
      * and positions 2 to 9 are bound once; for each table name from the catalog query, only
      * position 1 is rebound before executing again. JDBC keeps earlier parameter values in force,
      * so that rebinding is enough. Columns are always in ExecuteFormat.ORDER_BY_COLUMN_ID order,
      * and each table's joined outputs are followed by line2.
      */
     static   String extract_db_table_def(Connection conn ,  String  user_name , int pkey_flag , int fkey_flag , int index_flag ,  int storage_flag , int space_flag , int const_flag ) throws
                                                 SQLException
    {

        String upper_user_name = user_name.toUpperCase();

        // Lists the owner's tables with GENERATED = 'N', sorted by name so the output order is
        // repeatable.
        String sql_str = " select object_name from ##H2DB_ALL_objects where object_type = 'TABLE' and owner = ? and GENERATED = 'N' order by object_name " ;

        String call_str = load_h2db_table_def_str( ) ;

        // Prepared before the try, so a failure here throws with nothing to close; from this point
        // on, the finally block closes it.
        CallableStatement table_def_proc = conn.prepareCall ( call_str);
        PreparedStatement stmt = null;
        try
        {


        StringBuffer buffer = new StringBuffer();

        

        // Position 1, the table name, stays unbound until the loop sets it for each row.
        table_def_proc.setString(2, upper_user_name  );

        table_def_proc.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID );


        // index walks from 4 to 9 for the six switches and ends at 10, so the outputs below occupy
        // 10 to 19, just as in extract_table_def_main.
        int index = 4 ;
        table_def_proc.setInt(index  ++, pkey_flag );
        table_def_proc.setInt(index ++  , fkey_flag );
        table_def_proc.setInt(index ++  , index_flag);
        table_def_proc.setInt(index ++  , storage_flag );
        table_def_proc.setInt(index ++  , space_flag );
        table_def_proc.setInt(index ++  ,   const_flag );


        int j;
        // j runs from index to index + 9, that is 10 to 19, giving ten VARCHAR outputs.
        for( j = index ; j <= index + 9 ; j ++ )
        {
            table_def_proc.registerOutParameter(j, Types.VARCHAR);
        }


        stmt = conn.prepareStatement( sql_str ) ;
        stmt.setString( 1, upper_user_name );
        ResultSet rs = stmt.executeQuery();



        while( rs.next() )
        {

            // Only the table name changes between executions; the owner, order and switch values
            // bound above remain in force.
            table_def_proc.setString(1 , rs.getString(1)  );



                table_def_proc.execute();

                // Out values are read right after each execute, before the next row rebinds
                // position 1.
                for( j  = index ; j <= index + 9 ; j++ )
                {

                    String temp_str = table_def_proc.getString(j) ;

                    if( temp_str != null )
                    {
                        buffer.append( temp_str );
                    }
                }

                // line2 keeps one table's text apart from the next.
                buffer.append( line2 );

            
        }


        // These explicit closes are repeated in the finally block. Closing an already closed
        // statement has no effect in JDBC, and closing stmt also closes rs.
        table_def_proc.close();

        stmt.close() ;

        return buffer.toString();

        }
        finally
        {
            // The nested finally closes table_def_proc even if closing stmt throws.
            try
            {
                if( stmt != null )
                {
                    stmt.close();
                }
            }
            finally
            {
                table_def_proc.close();
            }
        }


    }


    /**
     * Uses the class-wide default switches.
     */
    static  String extract_db_table_def(Connection conn ,  String  user_name  ) throws SQLException
    {
        return extract_db_table_def( conn ,  user_name , g_pkey_flag  , g_fkey_flag , g_index_flag  , g_storage_flag  , g_space_flag  , g_const_flag );
    }




   /**
    * Primary keys, foreign keys and indexes are on, storage and space are off, constraints follow
    * g_const_flag, and columns are in ORDER_BY_COLUMN_ID order.
    */
   static   String extract_table_def(Connection conn , String user_name, String table_name)
    {

        String upper_user_name = user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;

        int pkey_flag = 1 ;
        int fkey_flag = 1 ;
        int index_flag  = 1 ;

        int  storage_flag = 0 ;
        int  space_flag = 0;

        int  const_flag = g_const_flag ;

        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );

    }




    /**
     * Every switch is on, including storage, space and constraints, with ORDER_BY_COLUMN_ID order.
     */
    static  String extract_full_table_def_main(Connection conn,  String  user_name ,String table_name   )
    {

        String upper_user_name =   user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;

        int pkey_flag = 1 ;
        int fkey_flag = 1 ;
        int index_flag  = 1 ;

        int  storage_flag = 1 ;
        int  space_flag = 1 ;

        int  const_flag = 1 ;

    
        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );


    }


    
   /**
    * Binds the same switches and order as extract_table_def(conn, user_name, table_name), so the
    * two return the same text.
    */
   static   String extract_full_table_def(Connection conn ,  String  user_name ,String table_name   )
    {

        String upper_user_name =   user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;

        int pkey_flag = 1 ;
        int fkey_flag = 1 ;
        int index_flag  = 1 ;

        int  storage_flag = 0 ;
        int  space_flag = 0 ;

        int  const_flag = g_const_flag ;
  
        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );

    }




   /**
    * The key and index switches are forced on. Storage, space, constraints and the column order
    * come from the caller, with order_flag passed straight through as the column order.
    */
   static  String extract_full_table_def( Connection conn , String user_name  , String table_name, int  storage_flag , int space_flag , int  const_flag , int order_flag )
    {

        String upper_user_name =   user_name.toUpperCase();

        int column_order = order_flag ; 

        int pkey_flag = 1 ;
        int fkey_flag = 1 ;
        int index_flag  = 1 ;


        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );
    }




   /**
    * Same as the seven-argument form, with the order fixed to ORDER_BY_COLUMN_ID.
    */
   static   String extract_full_table_def( Connection conn , String user_name  , String table_name, int  storage_flag , int space_flag , int  const_flag )
    {

        String upper_user_name =   user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID ;

        int pkey_flag = 1 ;
        int fkey_flag = 1 ;
        int index_flag  = 1 ;


        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );
    }



    /**
     * Forces the space switch to 0 and passes the rest to the six-argument form.
     */
    static  String extract_full_table_def( Connection conn , String user_name  , String table_name, int  storage_flag  , int  const_flag )
    {
        return extract_full_table_def( conn , user_name ,table_name, storage_flag ,  0 , const_flag);
    }


    /**
     * Chooses the column order from is_order_by_name: true gives ORDER_BY_COLUMN_NAME and false
     * gives ORDER_BY_COLUMN_ID. Space is always 0.
     */
    static  String extract_full_table_def( Connection conn , String user_name  , String table_name, int  storage_flag  , int  const_flag , boolean is_order_by_name  )
    {
        if( is_order_by_name ){
            return extract_full_table_def( conn , user_name ,table_name, storage_flag , 0 , const_flag , ExecuteFormat.ORDER_BY_COLUMN_NAME );
        }
        
        return extract_full_table_def( conn , user_name ,table_name, storage_flag , 0 , const_flag , ExecuteFormat.ORDER_BY_COLUMN_ID );
    }



    /**
     * Columns are ordered by name, with only the primary-key and storage switches on; foreign
     * keys, indexes, space and constraints are off.
     */
    static  String extract_full_table_def3(Connection conn , String user_name , String table_name)
    {


        String upper_user_name = user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_NAME;

        int pkey_flag = 1 ;
        int fkey_flag = 0 ;
        int index_flag  = 0 ;

        int  storage_flag = 1 ;
        int  space_flag = 0;

        int  const_flag = 0 ;

        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );


    }

     /**
      * Binds exactly the same switches and order as extract_full_table_def3.
      */
     static String extract_full_table_def4(Connection conn , String user_name , String table_name)
    {

        String upper_user_name = user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_NAME;

        int pkey_flag = 1 ;
        int fkey_flag = 0 ;
        int index_flag  = 0 ;

        int  storage_flag = 1 ;
        int  space_flag = 0;

        int  const_flag = 0 ;

        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );

    }




   /**
    * The caller sets all six switches; only the column order is fixed.
    */
   static   String extract_full_table_def_gen(Connection conn , String user_name , String table_name  ,  int pkey_flag , int fkey_flag , int index_flag , int storage_flag ,  int space_flag , int const_flag )
    {

        String upper_user_name = user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;

  
        return  extract_table_def_main(conn , upper_user_name , table_name ,column_order ,
                                       pkey_flag ,fkey_flag ,index_flag,storage_flag   ,space_flag  , const_flag );
    }



   /**
    * Appends to the caller's buffer with only the primary-key switch on and constraints from
    * g_const_flag. On failure the main method yields "", so nothing is appended.
    */
   static   void extract_table_def(Connection conn , String user_name ,   String table_name , StringBuffer buffer   )
    {

        String upper_user_name = user_name.toUpperCase();

        int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;

        int pkey_flag = 1 ;
        int fkey_flag = 0 ;
        int index_flag = 0 ;

        int  storage_flag = 0 ;
        int  space_flag = 0;

        int  const_flag = g_const_flag ;


         buffer.append( extract_table_def_main( conn ,  upper_user_name , table_name ,column_order ,
                                       pkey_flag  , fkey_flag ,  index_flag ,  storage_flag  , space_flag , const_flag )    );
    }



    /**
     * Storage and tablespace switches are off.
     */
    static  String extract_table_index_def_by_name( Connection conn , String user_name , String index_name )
    {


        return extract_table_index_def_by_name_main( conn ,  user_name ,  index_name , 0 ,  0  );
    }


    /**
     * Both the owner and index_name are upper-cased, so a mixed-case index name is looked up in
     * upper case. Call layout: 1 index name, 2 owner, 3 storage switch, 4 tablespace switch, 5
     * VARCHAR output. The output is returned as read, null included; only an SQLException turns
     * into "".
     */
    static  String extract_table_index_def_by_name_main(Connection conn , String user_name , String index_name , int storage_flag ,  int tablespace_flag   )
    {

        CallableStatement index_def_proc = null;

        try {




            String upper_user_name = user_name.toUpperCase();

            index_name = index_name.toUpperCase();

            // Read from ConnectWorker.system_func_dir on every call, unlike the cached table call
            // text.
            String call_str = FileService.load_file_to_str_buf ( ConnectWorker.system_func_dir +  "h2db_index_str_by_name.sql" ) ;


            index_def_proc = conn.prepareCall ( call_str);

            index_def_proc.setString(1, index_name);
            index_def_proc.setString(2, upper_user_name );

            index_def_proc.setInt(3, storage_flag );

            index_def_proc.setInt(4,  tablespace_flag );

            index_def_proc.registerOutParameter(5, Types.VARCHAR);

            index_def_proc.execute();

            String result = index_def_proc.getString(5);

            // Closed before returning; the second close in the finally block has no effect.
            index_def_proc.close();

            return result;

        }
        catch (SQLException ex)
        {
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                if( index_def_proc != null )
                {
                    index_def_proc.close();

                }

            }
            catch (SQLException ex2)
            {
     
            }

        }

        return "";




    }



    /**
     * Same lookup with the storage switch on.
     */
    static  String extract_table_index_def_by_name2( Connection conn , String user_name  , String index_name )
    {

        return  extract_table_index_def_by_name_main( conn ,  user_name  , index_name , 1 , 0);
    }






    /**
     * Same layout as the by-name form, except that position 1 takes the table name without
     * upper-casing and the text comes from h2db_index_str.sql, read on each call.
     */
    static  String extract_table_index_def_main(Connection conn , String user_name , String table_name , int storage_flag , int tablespace_flag   )
    {

        CallableStatement index_def_proc = null;

        try {


            String upper_user_name = user_name.toUpperCase();

            String call_str = FileService.load_file_to_str_buf ( ConnectWorker.system_func_dir +  "h2db_index_str.sql"  ) ;

            index_def_proc = conn.prepareCall ( call_str);

            index_def_proc.setString(1, table_name );
            index_def_proc.setString(2, upper_user_name );

            index_def_proc.setInt(3,  storage_flag  );

            index_def_proc.setInt(4,   tablespace_flag   );

            index_def_proc.registerOutParameter(5, Types.VARCHAR);
            index_def_proc.execute();
            String result = index_def_proc.getString(5);

            index_def_proc.close();
            return   result;

        }
        catch (SQLException ex)
        {
            // The trace is printed, then "" is returned after the finally block.
            ex.printStackTrace();


        }
        finally
        {
            try
            {
                // 关闭CallableStatement对象。
                if( index_def_proc != null )
                {
                    index_def_proc.close();

                }

            }
            catch (SQLException ex2)
            {

            }

        }

        return "";





    }


    /**
     * Storage and tablespace switches are off.
     */
    static  String extract_table_index_def(Connection conn , String user_name ,   String table_name  )
    {

         return extract_table_index_def_main(  conn ,   user_name ,    table_name ,    0 ,  0  ) ;



    }




    /**
     * Appends the result. StringBuffer appends a null output as the text null, and a failure
     * appends nothing.
     */
    static   void extract_table_index_def(Connection conn , String user_name ,   String table_name ,    StringBuffer buffer  )
    {

        buffer.append( extract_table_index_def_main(  conn ,   user_name ,    table_name ,    0 ,  0  )  );

    }








    /**
     * Only the owner is upper-cased; fkey_name is bound as given. Call layout: 1 key name, 2
     * owner, 3 constraint switch, 4 VARCHAR output, which is returned as read. An SQLException
     * gives "".
     */
    static String extract_fkey_def_by_name_main(Connection conn, String user_name,
                                                          String fkey_name,
                                                          int const_flag)
    {


        CallableStatement call_func = null;


        try
        {




            String upper_user_name = user_name.toUpperCase();

            String call_str = FileService.load_file_to_str_buf ( ConnectWorker.system_func_dir + "h2db_fkey_str_by_name.sql");


            call_func = conn.prepareCall( call_str );

            call_func.setString(1, fkey_name);
            call_func.setString(2, upper_user_name);
  

            call_func.setInt(3, const_flag);
            // 注册CallableStatement对象的OUT参数
            call_func.registerOutParameter(4, Types.VARCHAR);

            // 执行CallableStatement
            call_func.execute();
    
            String result  = call_func.getString(4) ;

            call_func.close() ;

            return result ;

 



        }
        catch (SQLException ex)
        {
            ex.printStackTrace();

        }
        finally
        {
            try
            {
                // 关闭CallableStatement对象。
                if( call_func != null )
                {
                    call_func.close();

                }

            }
            catch (SQLException ex2)
            {
       

            }

        }


        return "";






    }


   

  

   /**
    * Constraint switch 0.
    */
   static   String extract_fkey_def_by_name( Connection conn, String user_name, String fkey_name   )
    {

         return   extract_fkey_def_by_name_main( conn,  user_name,  fkey_name   , 0 );

    }




   /**
    * Constraint switch 1.
    */
   static    String extract_fkey_def_by_name2( Connection conn, String user_name, String fkey_name   )
    {

         return   extract_fkey_def_by_name_main( conn,  user_name,  fkey_name   , 1 );

    }







    /**
     * Appends the foreign keys of table_name using the text in h2db_fkey_def.sql, with the
     * constraint switch taken from g_const_flag. A null output is appended as the text null.
     */
    static  void extract_table_fkey_def(Connection conn, String user_name,
                                                          String table_name,   StringBuffer buffer)
    {


        CallableStatement call_func = null;

         int const_flag  = g_const_flag ;

        try
        {


            String upper_user_name = user_name.toUpperCase();

            String call_str = FileService.load_file_to_str_buf ( ConnectWorker.system_func_dir + "h2db_fkey_def.sql");


            call_func = conn.prepareCall( call_str );

            call_func.setString(1, table_name);
            call_func.setString(2, upper_user_name);
            call_func.setInt(3, const_flag  );
            // 注册CallableStatement对象的OUT参数
            call_func.registerOutParameter(4, Types.VARCHAR);
            // 执行CallableStatement
            call_func.execute();


            buffer.append( call_func.getString(4) ) ;

            call_func.close() ;




        }
        catch (SQLException ex)
        {
            ex.printStackTrace();

            // Appending "" leaves the buffer as it was, so on failure the caller sees no
            // foreign-key text.
            buffer.append("");

        }
        finally
        {
            try
            {
                // 关闭CallableStatement对象。
                if( call_func != null )
                {
                    call_func.close();

                }

            }
            catch (SQLException ex2)
            {

            }

        }


    }




   /**
    * Returns one entry per column of table_name, ordered by column name: " DEFAULT <text> " when a
    * default is present, otherwise "". Table and owner names are bound as given, with no
    * upper-casing. Any exception is printed and null is returned, so callers must check for null
    * as well as for an empty array.
    */
   static  String[]  get_table_column_default(Connection conn  ,  String owner_name  ,  String table_name   )
    {


        ArrayList list = new ArrayList();

        String sql_str   = "select data_default from  ##H2DB_ALL_tab_columns where table_name = ?"
            + " and owner = ? order by column_name ";

      


        PreparedStatement stmt = null;
        InputStream is = null ;

        try
          {
               stmt = conn.prepareStatement( sql_str );
               stmt.setString( 1, table_name );
               stmt.setString( 2, owner_name );
               ResultSet rset = stmt.executeQuery();


               is = null ;

               String str = null ;


               while ( rset.next() )
               {

                     is  =  rset.getAsciiStream( 1 );



                    if( null != is )
                    {
                        // This one read takes at most 9999 bytes. The untouched bytes stay 0 and
                        // become U+0000 characters in new String, which trim() removes because it
                        // strips every character up to U+0020.
                        byte[] bytes = new byte[10000];

                        is.read(bytes, 0, 9999);
                        str = new String(bytes);

                        str = str.trim();
                    }
                    else 
                    {
                        str = null ;

                    }

                    // Examples: a default of 0 gives " DEFAULT 0 ", while NULL in any case, a
                    // blank text or an absent stream all give "".
                    if( str != null && (! str.equalsIgnoreCase( "null" ) ) )
                    {
                        if( str.length()  > 0   )
                        {
                            str = " DEFAULT " + str  +  " ";
                        }
                        else
                        {
                             str = ""  ;

                            
                                
                        }
                    }
                    else
                    {

                        str = ""  ;

                        
                    }




                         list.add( str   );



                     // Each row's stream is closed before the next row; the finally block closes
                     // the last one again.
                     if( null != is )
                     {
                         is.close();
                    }


           }


           stmt.close() ;



           int size = list.size();

           // Sized exactly to the list, so toArray fills it in place.
           String[] column_name_list  = new  String[size];

           list.toArray( column_name_list );

           return column_name_list  ;


        }
      catch( Exception ex )
        {
           ex.printStackTrace();
        }
        finally
        {
            try
            {
                if( is != null )
                {
                    is.close();
                }
            }
            catch ( Exception ex2 )
            {
            }
            try
            {
                if( stmt != null )
                {
                    stmt.close();
                }
            }
            catch ( SQLException ex2 )
            {
            }
        }


        // Reached only after an exception.
        return null;




    }



    /**
     * Runs the call text from ConnectWorker.system_pkg_dir with the table name at 1, the owner at
     * 2 and a cursor out at 3. Each cursor row adds four consecutive entries: the first three
     * columns as strings, and a fourth that is " CHECK (<text>)" unless the fourth column contains
     * IS NOT NULL, in which case it is "". Two rows therefore give eight entries, with row r
     * starting at index 4r. Any exception is printed and null returned.
     */
    static  String[] get_table_column_def(Connection conn, String owner_name, String table_name  )
    {
        ArrayList list = new ArrayList();
        CallableStatement src_call = null;
        ResultSet rset = null;

         try
        {
            String call_str = FileService.load_file_to_str_buf ( ConnectWorker.system_pkg_dir + "h2db_sel_col_pkg.sql")   ;

            src_call = conn.prepareCall( call_str ); 
            // -10: driver-specific cursor type for the result set out parameter
            src_call.registerOutParameter(3, -10);
            src_call.setString( 1  ,  table_name  );
            src_call.setString( 2  ,  owner_name  );
            src_call.execute() ;
       

            // The cursor out parameter is read back as a ResultSet.
            rset = (ResultSet) src_call.getObject(3);
 
            while (rset.next())
            {    
                list.add( rset.getString(1)  ); 


                list.add( rset.getString(2)  ); 

                list.add( rset.getString(3)  ); 


                // Example: SAL > 0 becomes " CHECK (SAL > 0)", while ENAME IS NOT NULL becomes "".
                // A null fourth column throws here, and the catch turns that into a null return.
                if( rset.getString(4) .indexOf( "IS NOT NULL" ) == -1 )
                {
                     list.add( " CHECK (" +  rset.getString(4) + ")" ) ;
                }
                else
                {
                     list.add( ""  ) ;
                }

   
            }

            // The finally block closes rset and src_call again; the second close has no effect.
            src_call.close() ;
            int size = list.size();

            String[] column_name_list  = new  String[size];
           
            list.toArray( column_name_list );

            return column_name_list  ; 
            
        }
        catch( Exception ex )
        {
           ex.printStackTrace();
        }
        finally
        {
            try
            {
                if( rset != null )
                {
                    rset.close();
                }
            }
            catch ( SQLException ex2 )
            {
            }
            try
            {
                if( src_call != null )
                {
                    src_call.close();
                }
            }
            catch ( SQLException ex2 )
            {
            }
        }
          
        return null;
    }


  

   /**
    * Passes the function name h2db_pkey_def2, the owner and the key name, with their case
    * unchanged, to SQLUtil.execute_function. Any exception leaves the result as "".
    */
   static  String extract_pkey_def_by_name( Connection conn, String user_name, String pkey_name   )
    {

         String pkey_def_str = "" ;

         try
         {
            
             pkey_def_str = SQLUtil.execute_function(conn, "h2db_pkey_def2" ,  user_name , pkey_name );
  
         }
         catch( Exception ex )
         {
            ex.printStackTrace();

         }
    
        return pkey_def_str ;
    }

 



 /**
  * Same pattern with h2db_drop_fkey_by_name; any exception gives "".
  */
 static String drop_fkey_by_name( Connection conn, String user_name, String fkey_name )
    {
         String drop_key_def_str = "" ;

         try
         {

             drop_key_def_str = SQLUtil.execute_function(conn, "h2db_drop_fkey_by_name" ,  user_name , fkey_name );

         }
         catch( Exception ex )
         {
            ex.printStackTrace();

         }

        return drop_key_def_str ;
    }






  /**
   * Same pattern with h2db_drop_pkey_by_name; any exception gives "".
   */
  static String drop_pkey_by_name( Connection conn, String user_name, String pkey_name )
    {
         String drop_key_def_str = "" ;

         try
         {

             drop_key_def_str = SQLUtil.execute_function(conn, "h2db_drop_pkey_by_name" ,  user_name , pkey_name );

         }
         catch( Exception ex )
         {
            ex.printStackTrace();

         }

        return drop_key_def_str ;
    }

}
