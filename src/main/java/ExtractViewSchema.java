/*
 * Turns the TEXT rows of the views catalog for one owner into CREATE OR REPLACE View statements,
 * which are saved to a file, returned, or appended to a caller's buffer. All three methods run the
 * same query with upper-cased names and write the header before the rows. They join every row's
 * text without separators, pass the result with "\n" and line1 through SQLUtil.replace_str_func,
 * and add line2. A view with no rows still yields the bare header.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class ExtractViewSchema 
{
  

    static String line1 = "\n" ;
    /**
     * line2 is two newlines that close each statement.
     */
    static String line2 = line1 + line1 ;


   static void extract_view_def_tofile(Connection conn ,  String  user_name, String view_name,  String  schema_dir   )
                             throws SQLException
    {


        String upper_user_name = user_name.toUpperCase();


        String sql_str = "select text from ##H2DB_ALL_views where view_name = ? and owner = ? ";


        PreparedStatement new_stmt = conn.prepareStatement( sql_str ) ;
        try {

        // Only the lookup is upper-cased; the header and the file name use view_name as given.
        new_stmt.setString( 1, view_name.toUpperCase() );
        new_stmt.setString( 2, upper_user_name );


        StringBuffer buffer = new StringBuffer();

        ResultSet new_rs = new_stmt.executeQuery()  ;


        buffer.append("CREATE OR REPLACE View " +  view_name + "\nAS\n" ) ;

        // Rows are concatenated in the order the query returns them.
        while( new_rs.next() )
        {

            buffer.append( new_rs.getString(1)  );

        }

        String temp_str = SQLUtil.replace_str_func( buffer.toString()  , "\n" , line1 ) +  line2 ;



        // schema_dir is joined directly to the view name, so it has to end with a separator.
        FileService.save_to_file( schema_dir  +  view_name + ".sql" , temp_str  ) ;


        } finally {
        new_stmt.close() ;
        }



    }


   static String extract_view_def(Connection conn ,  String  user_name, String view_name )
                             throws SQLException
    {


        String upper_user_name = user_name.toUpperCase() ;

        String upper_obj_name = view_name.toUpperCase() ;




        String sql_str = "select text from ##H2DB_ALL_views where view_name = ? and owner = ?  ";


        PreparedStatement stmt = conn.prepareStatement( sql_str ) ;
        try {

        stmt.setString( 1, upper_obj_name );
        stmt.setString( 2, upper_user_name );


        StringBuffer buffer = new StringBuffer();

        ResultSet rs = stmt.executeQuery()  ;


        // Unlike the file variant, the header names the view in upper case.
        buffer.append("CREATE OR REPLACE View " +  upper_obj_name + "\nAS\n"  );

        while( rs.next() )
        {

            buffer.append( rs.getString(1)  );

        }


        String temp_str = SQLUtil.replace_str_func( buffer.toString()  , "\n" , line1 ) +  line2 ;

          return temp_str ;
        } finally {
             stmt.close() ;
        }


    }



      static  void extract_view_def(Connection conn ,  String  user_name, String view_name ,StringBuffer buffer  )
                             throws SQLException
    {


        String upper_user_name = user_name.toUpperCase() ;

        String upper_obj_name = view_name.toUpperCase() ;




        String sql_str = "select text from ##H2DB_ALL_views where view_name = ? and owner = ?  ";


        PreparedStatement stmt = conn.prepareStatement( sql_str ) ;
        try {

        stmt.setString( 1, upper_obj_name );
        stmt.setString( 2, upper_user_name );


        // The text is built in a separate buffer and appended in one step, so an exception while
        // reading rows leaves the caller's buffer untouched.
        StringBuffer temp_buffer = new StringBuffer();

        ResultSet rs = stmt.executeQuery()  ;


        temp_buffer.append("CREATE OR REPLACE View " +  upper_obj_name + "\nAS\n"  );

        while( rs.next() )
        {

            temp_buffer.append( rs.getString(1)  );

        }


        String temp_str = SQLUtil.replace_str_func( temp_buffer.toString()  , "\n" , line1 ) +  line2 ;

        buffer.append(  temp_str  )  ;


        } finally {
        stmt.close() ;
        }


      


    }










}
