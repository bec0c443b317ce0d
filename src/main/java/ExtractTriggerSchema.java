/*
 * Rebuilds a CREATE OR REPLACE TRIGGER statement from the triggers catalog and can save it to a
 * file named after the trigger. extract_trigger_def loops over matching rows and forms the timing
 * and event header. It then appends the body less its last character, and
 * is_string_end_as_new_line decides whether a newline is needed before the closing "/ " line.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final  class ExtractTriggerSchema
{

     /**
      * True when the last character is a newline. It is also true for an empty string, where
      * lastIndexOf gives -1 and len - 1 is -1 too.
      */
     static boolean is_string_end_as_new_line( String text_str )
     {
         int len =  text_str.length() ;

         if( text_str.lastIndexOf( "\n" ) == len - 1 )
         {
             return true  ;
         }

         return false  ;


     }

     /**
      * The timing and the row level come from TRIGGER_TYPE. If several rows match,
      * only the last is kept. No match returns "". The output ends with "/ " and two newlines.
      */
     static String extract_trigger_def(Connection conn ,  String  user_name , String  obj_name ) throws SQLException
    {
        String line1 = "\n" ;

        String line2 = "/ "  + line1 + line1  ;


        String upper_user_name = user_name.toUpperCase() ;

        String upper_obj_name = obj_name.toUpperCase() ;


        String sql_str = " select TRIGGER_TYPE,TRIGGERING_EVENT,TABLE_NAME,REFERENCING_NAMES,  WHEN_CLAUSE,TRIGGER_BODY  from ##H2DB_ALL_triggers where TRIGGER_NAME = ? and TABLE_OWNER = ? ";



        String string = "";


        PreparedStatement new_stmt = conn.prepareStatement( sql_str ) ;
        try
        {

        new_stmt.setString( 1, upper_obj_name );
        new_stmt.setString( 2, upper_user_name );

        ResultSet rs = new_stmt.executeQuery();




        while( rs.next() )
        {

          //   TRIGGER_TYPE,TRIGGERING_EVENT,TABLE_NAME,REFERENCING_NAMES,  WHEN_CLAUSE,TRIGGER_BODY

            if( rs.getString(1).equals("BEFORE EACH ROW") )
            {
                string = "BEFORE " + rs.getString(2)  + " ON " +  rs.getString(3) + line1 + "FOR EACH ROW" + line1 ;
            }
            else
            {

                // Any type that does not start with BEFORE or INSTEAD OF becomes AFTER; for
                // example, AFTER STATEMENT gives "AFTER " with no FOR EACH ROW line.
                string = ( rs.getString(1).startsWith("BEFORE") ? "BEFORE " : rs.getString(1).startsWith("INSTEAD OF") ? "INSTEAD OF " : "AFTER " )
                       + rs.getString(2)  + " ON " +  rs.getString(3) + line1 + ( rs.getString(1).endsWith("EACH ROW") ? "FOR EACH ROW" + line1 : "" ) ;
            }

            sql_str = rs.getString(6) ;
    
              // drop the last character of the trigger body
            string = "CREATE OR REPLACE TRIGGER " + upper_obj_name + line1 +  string  + sql_str.substring( 0 , sql_str.length() - 1  )     ;

            // Example: a body ending in END; plus one newline loses that newline above, so one
            // newline is added before "/ ". A body ending in two newlines keeps one and gets only
            // line2.
            if( is_string_end_as_new_line( string )   )
            {
                 string = string + line2 ;
            }
            else
            {
                 string = string  + line1  + line2 ;
            }


        }


        }
        finally
        {
            new_stmt.close() ;
        }





        return string ;




    }

 

   /**
    * schema_dir is joined without a separator, so it must end with one. The file name keeps
    * obj_name's case, while the statement uses upper case.
    */
   static void extract_trigger_def_tofile(Connection conn ,  String  user_name , String obj_name , String  schema_dir   ) throws SQLException
    {
      FileService.save_to_file( schema_dir  +  obj_name + ".sql" , extract_trigger_def( conn ,   user_name ,  obj_name )   ) ;


    }






}
