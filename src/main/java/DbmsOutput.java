/*
 * Runs a statement or procedure call on an Oracle connection and copies its results, plus whatever
 * it wrote through dbms_output, into an H2TextArea. Each constructor does the whole job in order:
 * it prepares the enable, disable and read calls on the connection, calls enable, does the work
 * and appends results, then calls show to drain the server buffer and close to release the three
 * calls. Errors are written to the same text area, except for four error codes that end the
 * constructor silently.
 */
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

class DbmsOutput

 {

 private CallableStatement enable_stmt;

 private CallableStatement disable_stmt;

 private CallableStatement show_stmt;

 /**
  * Receives results, drained dbms_output text and error messages; show and every catch block
  * append to it.
  */
 H2TextArea result;

 // reads the dbms_output buffer line by line until :maxbytes is reached or no lines are left
 String output_prep_str = "declare "+


      "      l_line varchar2(255); "+

      "      l_done number; "+

      "      l_buffer long; "+

      "begin "+

      "    loop "+

      "       exit when length(l_buffer)+ 255 > :maxbytes OR l_done = 1; "+

      "       dbms_output.get_line( l_line, l_done ); "+

      "          l_buffer := l_buffer || l_line || chr(10); "+

      "    end loop; "+

      "    :done   := l_done; "+

      "      :buffer := l_buffer; "+

      "end;";


    /**
     * Gets a connection from a ConnectWorker, runs sql_cmd with executeUpdate and prints its
     * dbms_output. The connection is released in finally on every path. A reported error echoes
     * the failing SQL between markers.
     */
    public DbmsOutput(ConnectInfo  conn_info , String sql_cmd , H2TextArea _result )
      {
       ConnectWorker worker = new ConnectWorker(conn_info , _result );
       Statement stmt = null;

       try
        {

        Connection conn = worker.get_connection();

       result = _result;
       enable_stmt = conn.prepareCall("begin dbms_output.enable(:1); end;");
       disable_stmt = conn.prepareCall("begin dbms_output.disable; end;");
       show_stmt = conn.prepareCall(output_prep_str);

      // The 1,000,000-byte buffer is enabled before the statement runs, so its output is kept
      // until show reads it.
      enable(1000000 );
      stmt  = conn.createStatement();
      stmt.executeUpdate(sql_cmd );


      show();
      close();

       }catch( SQLException ex){
            int error_code = ex.getErrorCode()  ;
            // These four codes return without writing anything, but finally still closes the calls
            // and releases the connection.
            if(error_code == 1003  || error_code == 1009 || error_code == 900 || error_code ==600  ) return;
            result.append("\n"+ex.getMessage()+"\n<==Error SQL:\n"+sql_cmd+"==>Error SQL.\n");

    } finally {
       // Closes whatever is still open when an exception skips the close call at the end of the
       // try.
       SQLUtil.close_quietly(stmt, enable_stmt, disable_stmt, show_stmt);
       worker.Release_connection();

       }

  }


    /**
     * Rows of sql_str describe proc_call's parameters: column 1 is the name, 2 the position in
     * proc_call, 3 the data type and 4 the direction. Every direction containing OUT is printed,
     * so IN OUT parameters are included. A REF CURSOR parameter is formatted as a result set
     * instead of a name = value line.
     */
    public DbmsOutput(Connection conn , Statement stmt , CallableStatement proc_call , String sql_str , int max_len , H2TextArea _result )
      {
       try
         {
       result = _result;
       enable_stmt = conn.prepareCall("begin dbms_output.enable(:1); end;");
       disable_stmt = conn.prepareCall("begin dbms_output.disable; end;");
       show_stmt = conn.prepareCall(output_prep_str);
      enable(1000000 );
      ResultSet rset ;
      // Timing covers execute and all printing, so formatting cursor results counts toward Exec
      // Time.
      long from_time = System.currentTimeMillis();
      proc_call.execute();
      rset = stmt.executeQuery(sql_str);
      while(rset.next()){
               if( rset.getString(4).indexOf("OUT") >= 0 ){
                   if( rset.getString(3).equals("REF CURSOR") ){
                         SQLUtil.format_resultset2( (ResultSet) proc_call.getObject(rset.getInt(2) ), result ,result );
                         continue;

                   }
                     result.append("\n===============================\n");
                    // Pads each name with spaces to max_len so the equals signs line up. With
                    // max_len 10 and name P_ID (4 characters), six spaces are added. max_len must
                    // be at least every name's length.
                    result.append(rset.getString(1) + ExecProcMain2.space_str.substring(0 , max_len - rset.getString(1).length())+" = "+ proc_call.getString(rset.getInt(2) )+"\n");


           }

      }
      long to_time = System.currentTimeMillis();
     result.append("\nExec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time )+"\n\n");
      proc_call.close();
      show();
      close();

     }catch( SQLException ex){
            int error_code = ex.getErrorCode()  ;
            if(error_code == 1003  || error_code == 1009 || error_code == 900 || error_code ==600  ) return;
            result.append("\n"+ex.getMessage()+"\n");

    } finally {
       SQLUtil.close_quietly(proc_call, enable_stmt, disable_stmt, show_stmt);
    }

  }




    /**
     * For a function, only the first row is read, and its value comes from position 1. For a
     * procedure, every row is printed as RETURN = value or formatted as a REF CURSOR result set,
     * with no direction check.
     */
    public DbmsOutput(Connection conn , Statement stmt , CallableStatement proc_call , String sql_str , boolean is_function , H2TextArea _result )
      {
       try
         {
       result = _result;
       enable_stmt = conn.prepareCall("begin dbms_output.enable(:1); end;");
       disable_stmt = conn.prepareCall("begin dbms_output.disable; end;");
       show_stmt = conn.prepareCall(output_prep_str);
      enable(1000000 );
      ResultSet rset ;
      long from_time = System.currentTimeMillis();
      proc_call.execute();
      rset = stmt.executeQuery(sql_str);
      if( is_function ){
           if( rset.next() ){
               if(  rset.getString(3).equals("REF CURSOR")  ){
                     rset = (ResultSet) proc_call.getObject(1);
                     SQLUtil.format_resultset2( rset, result ,result );

               }else{
           result.append("\n===============================\n");
                    result.append( "RETURN = " + proc_call.getString(1) +"\n");
               }
          }
     }else{
               while(rset.next()){
               if(  rset.getString(3).equals("REF CURSOR")  ){
                        SQLUtil.format_resultset2( (ResultSet) proc_call.getObject(rset.getInt(2) ), result ,result );
                         continue;
               }
          result.append("\n===============================\n");
                  result.append( "RETURN = " +proc_call.getString(rset.getInt(2))+"\n" );
        }
      }
      proc_call.close();
      long to_time = System.currentTimeMillis();
     result.append("\nExec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time )+"\n\n");
      show();
      close();

     }catch( SQLException ex){
            int error_code = ex.getErrorCode()  ;
            if(error_code == 1003  || error_code == 1009 || error_code == 900 || error_code ==600  ) return;
            result.append("\n"+ex.getMessage()+"\n");

    } finally {
       SQLUtil.close_quietly(proc_call, enable_stmt, disable_stmt, show_stmt);
    }

  }

     /**
      * No describing query is used here. The single result at position 1 is either formatted as a
      * REF CURSOR result set or printed as one RETURN line, depending on is_ref_cursor.
      */
     public DbmsOutput(Connection conn ,CallableStatement proc_call , boolean is_ref_cursor , H2TextArea _result )
      {
       try
         {
       result = _result;
       enable_stmt = conn.prepareCall("begin dbms_output.enable(:1); end;");
       disable_stmt = conn.prepareCall("begin dbms_output.disable; end;");
       show_stmt = conn.prepareCall(output_prep_str);
      enable(1000000 );
      long from_time = System.currentTimeMillis();
      proc_call.execute();
      if(  is_ref_cursor  ){
           SQLUtil.format_resultset2( (ResultSet) proc_call.getObject(1) , result , result );
      }else{
           result.append("\n===============================\n");
                  result.append( "RETURN = " + proc_call.getString(1)+"\n") ;
      }
      long to_time = System.currentTimeMillis();
     result.append("\nExec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time )+"\n\n");
      proc_call.close();
      show();
      close();

     }catch( SQLException ex){
            int error_code = ex.getErrorCode()  ;
            if(error_code == 1003  || error_code == 1009 || error_code == 900 || error_code ==600  ) return;
            result.append("\n"+ex.getMessage()+"\n");

    } finally {
       SQLUtil.close_quietly(proc_call, enable_stmt, disable_stmt, show_stmt);
    }

  }



 public void enable(int size) throws SQLException

 {

   enable_stmt.setInt(1, size);

     enable_stmt.executeUpdate();

 }
 public void disable() throws SQLException
 {
  disable_stmt.executeUpdate();
 }

  /**
   * Placeholders 1, 2 and 3 match :maxbytes, :done and :buffer in the block. On the first pass
   * both the buffer length and the done flag are null, so the exit test is not true and at least
   * one line is read.
   */
  public void show() throws SQLException

  {

   int status;

   show_stmt.registerOutParameter(2, Types.INTEGER);

   show_stmt.registerOutParameter(3, Types.VARCHAR);

   // fetch chunks until the block reports that no lines are left
   do {

     // With 32000, the block stops reading once the text is longer than 31745 characters (31745 +
     // 255 > 32000). The next pass continues where get_line stopped.
     show_stmt.setInt(1, 32000);

     show_stmt.executeUpdate();

     result.append(show_stmt.getString(3));

     // A done flag of 1 means no lines were left. Any other value fetches another chunk.
     status = show_stmt.getInt(2);



  } while (status != 1);

}

 public void close() throws SQLException

 {

   this.enable_stmt.close();

   this.disable_stmt.close();

   this.show_stmt.close();

 }



}
