/*
 * Generates Java source text that calls Oracle stored procedures, package procedures and
 * functions, built from each object's argument rows in SYS.ALL_ARGUMENTS. generate_java_class
 * reads the object type and selected names from the shared H2.objectBrowser and passes
 * H2.connInfo.conn to one of three builders chosen by that type. It writes each builder's result
 * either into a new query dialog's text area or into one file the user picks. Each builder runs
 * the same argument query several times on one Statement, and each pass emits one part of the
 * method: the placeholder list and column width, then declarations, then binds, then reads of OUT
 * values.
 */
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds no fields, so each generator call depends only on its arguments and the shared H2 state it
 * reads.
 */
public class BuildJava
{

  /**
   * Output goes to a file when cmd_str contains "File" anywhere; for any other text it goes to the
   * dialog's text area.
   */
  static void generate_java_class ( String cmd_str )
  {

     // The builder used for every selected name follows from this single type, so one call handles
     // objects of one type only.
     String type_str        = H2.objectBrowser.get_object_type();

     String [] obj_list_str = H2.objectBrowser.get_selected_object_names();
     
     // Any other browser type is rejected before a dialog is opened or a cursor is changed.
     if ( type_str.equals("Procedure") == false &&
          type_str.equals("Package")   == false &&
          type_str.equals("Function")  == false  )
     {
        new JDialogInfo( "Build Java Failed", "You need to select procedure, package or function names." );
        return;
     }

     // The dialog is shown before any metadata is read, so progress lines appear in it as objects
     // are processed.
     JSqlQueryDialog show_dialog = new JSqlQueryDialog() ;
     show_dialog.setVisible(true);

     Cursor wait_cursor    = new Cursor(Cursor.WAIT_CURSOR);
     Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);

     H2TextArea ta = show_dialog.sql_cmd_ta;

     // The wait cursor set here is reset on both exits that follow: after a cancelled file choice
     // and at the end.
     ta.setCursor(wait_cursor);

     if ( cmd_str.indexOf("File") == -1 )
     {
        // Each index is split into owner and object name by H2 helpers, and the owner is passed on
        // as the schema filter for the argument query.
        for ( int i = 0; i < obj_list_str.length; i++ )
        {
           String owner     = H2.get_user_name_from_object_list (i, obj_list_str);
           String obj_name  = H2.get_object_name_from_object_list(i, obj_list_str);

           if ( type_str.equals("Procedure") )
           {
              ta.append( build_exec_procedure ( H2.connInfo.conn, obj_name,owner ) );
           }
           else if ( type_str.equals("Package") )
           {
              ta.append( build_exec_package   ( H2.connInfo.conn, obj_name,owner ) );
           }
           else
           {
              ta.append( build_exec_function  ( H2.connInfo.conn, obj_name,owner ) );
           }
        }
     }
     else
     {
        // A null path ends the call with the dialog left open and empty.
        String filename          = FileService.select_filefullpath();

        if ( filename == null )
        {
           ta.setCursor(default_cursor);
           return;
        }

        // In file mode the generated code collects here, and the text area gets only one progress
        // line per object.
        StringBuffer buffer      = new StringBuffer();

        for ( int i = 0; i < obj_list_str.length; i++ )
        {
           String owner     = H2.get_user_name_from_object_list (i, obj_list_str);
           String obj_name  = H2.get_object_name_from_object_list(i, obj_list_str);

           ta.append( "Build Java method for " + owner + "." + obj_name + "\n\n");
           if ( type_str.equals("Procedure") )
           {
              buffer.append( build_exec_procedure ( H2.connInfo.conn, obj_name,owner ));
           }
           else if ( type_str.equals("Package") )
           {
              buffer.append( build_exec_package   ( H2.connInfo.conn, obj_name,owner ) );
           }
           else
           {
              buffer.append( build_exec_function  ( H2.connInfo.conn, obj_name,owner ));
           }
           // A blank line separates consecutive generated methods in the file.
           buffer.append("\n");
        }
        // The total is the number of selected names, so it also counts objects whose builder
        // returned an empty string after an error.
        ta.append("-----------------------------------------------------------\n" +
                  "Total number of Java method created is " + obj_list_str.length + ".\n");
        // The file is written once, after every object has been built.
        FileService.save_to_file( filename, buffer );
     }

     ta.setCursor(default_cursor);
     // Moves the caret to the top so the start of the output is in view.
     ta.setCaretPosition(0);

     return;
  }

  /**
   * Generates Java source that calls the given stored procedure.
   */
   static String build_exec_procedure ( Connection conn, String obj_name, String owner )
   {
      // Length of the longest argument name; every name is padded to this width so generated
      // parameters, binds and reads line up in columns.
      int    max_len    = 0;
      // All padding is cut from this 200-space string with substring(0, width - name length), so
      // the difference must stay between 0 and 200.
      String space_str  = " ".repeat(200);
      StringBuffer buffer      = new StringBuffer();
      // Javadoc text is kept apart from the method body and put in front of it only on success.
      String comment_str = "    /** \n" +
                           "     * This is a stored procedure call \n" +
                           "     * \n";

      // Indent of 15 spaces for each parameter line, under the "(" written by the header.
      String indent_str     = space_str.substring(0, 14+1);
      // Ends the generated parameter list and opens the body; the begin/end call literal stays
      // open so pass 1 can add one "?" per argument.
      String proc_call_str  = "               ) throws MetadataException\n" +
                              "   { \n" +
                              "      Connection        conn          = null; \n" +
                              "      CallableStatement proc_call     = null; \n" +
                              "      String            proc_call_str = null; \n" +
                              "\n" +
                              "      try\n" +
                              "      { \n" +
                              "         conn          = DriverManager.getConnection(); \n" +
                              "         proc_call_str = \" begin " + owner + "." + obj_name + "(";

      buffer.append( "   static void " + obj_name + "\n               ( \n" );

      // Names are uppercased and any single quote is doubled because they are embedded as SQL
      // literals. The filters keep only named, top-level arguments (DATA_LEVEL = 0).
      String sql_str  = "select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                        "from SYS.ALL_ARGUMENTS   " +
                        "where owner = '" + owner.toUpperCase().replace("'", "''") + "' " +
                        "and OBJECT_NAME = '" + obj_name.toUpperCase().replace("'", "''") + "' " +
                        "and ARGUMENT_NAME is not null " +
                        "and DATA_LEVEL = 0 ";

      // The same Statement runs the query four times; under JDBC, each new executeQuery closes the
      // previous ResultSet, so each pass reads fresh rows.
      Statement stmt = null;
      try
      {
         stmt = conn.createStatement();
         ResultSet rset = stmt.executeQuery( sql_str );
         int       n;
         int       count = 0;

         // Pass 1 adds a placeholder for every argument row, "?" for the first and ",?" after it,
         // and tracks the longest name.
         while ( rset.next() )
         {
            if ( count == 0 )
            {
               proc_call_str += "?";
               count = 1 ;
            }
            else
            {
               proc_call_str += ",?";
            }
            n = rset.getString(1).length();
            if ( n > max_len )
            {
               max_len = n;
            }
         }
         // If every name is shorter than 4, the width becomes 10, for example names "A" and "ID"
         // both pad to 10 columns. Since 10 exceeds any such name, padding stays non-negative.
         if ( max_len < 4 )
         {
            max_len =  10 ;
         }
         // Closes the PL/SQL call, so two arguments for SCOTT.ADD_EMP give " begin
         // SCOTT.ADD_EMP(?,?); end; ".
         proc_call_str += "); end; \" ; \n         proc_call     = conn.prepareCall( proc_call_str ); \n\n";
         count = 0;
         // Pass 2 writes one parameter declaration per row, with " , " before every row after the
         // first, and builds the matching @param lines.
         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            if ( count > 0 )
            {
               buffer.append( " , \n" );
            }
            // IN_OUT values containing "IN", which includes "IN/OUT", take this branch: NUMBER
            // maps to int and any type containing CHAR maps to String. Other types get no
            // declaration.
            if ( rset.getString(4).indexOf("IN") >= 0 )
            {
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  buffer.append( indent_str + "  String     " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  buffer.append( indent_str + "  int        " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               // The @param line is written for every row in this branch, whatever its data type.
               comment_str += "     * @param " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " ( IN  ) : \n";
            }
            else
            {
               // Only pure OUT rows land here; a NUMBER maps to the wrapper Integer rather than
               // int.
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  buffer.append( indent_str + "  String     " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  buffer.append( indent_str + "  Integer    " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               comment_str += "     * @param " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " ( OUT ) : \n";
            }
            count = 1;
         }
         // The parameter list is followed by the signature tail and the prepareCall code built in
         // pass 1.
         buffer.append( "\n" ).append( proc_call_str );
         comment_str += "     */ \n";

         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            // Arguments whose IN_OUT contains OUT are registered. Rows containing IN, IN/OUT
            // included, are also bound with setString or setInt.
            if ( rset.getString(4).indexOf("OUT") >= 0 )
            {
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  // Two-digit positions drop the leading space, so "( 9," and "(10," take the same
                  // width and the column stays aligned.
                  if ( rset.getInt(2) > 9 )
                  {
                     buffer.append( "         proc_call.registerOutParameter(" + rset.getInt(2) + ", Types.VARCHAR );\n" );
                  }
                  else
                  {
                     buffer.append( "         proc_call.registerOutParameter( " + rset.getInt(2) + ", Types.VARCHAR );\n" );
                  }
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  if ( rset.getInt(2) > 9 )
                  {
                     buffer.append( "         proc_call.registerOutParameter(" + rset.getInt(2) + ", Types.INTEGER );\n" );
                  }
                  else
                  {
                     buffer.append( "         proc_call.registerOutParameter( " + rset.getInt(2) + ", Types.INTEGER );\n" );
                  }
               }
            }
            if ( rset.getString(4).indexOf("IN") >= 0 && rset.getString(3).indexOf("CHAR") >= 0 )
            {
           if ( rset.getInt(2) > 9 )
           {
              buffer.append( "         proc_call.setString(" + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
           }
           else
           {
              buffer.append( "         proc_call.setString( " + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
           }
            }
            else if ( rset.getString(4).indexOf("IN") >= 0 && rset.getString(3).indexOf("NUMBER") >= 0 )
            {
           if ( rset.getInt(2) > 9 )
           {
              buffer.append( "         proc_call.setInt   (" + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
           }
           else
           {
              buffer.append( "         proc_call.setInt   ( " + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
           }
            }
         }
         // execute is emitted after every register and bind line from pass 3.
         buffer.append( "\n         proc_call.execute(); \n" );

         count = 0;
         // Pass 4 emits, for each OUT row, an assignment of the statement's value at that row's
         // POSITION back to the like-named variable; count makes a single blank line come before
         // the first.
         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            if ( rset.getString(4).indexOf("OUT") >= 0 )
            {
               if ( count == 0 )
               {
                  buffer.append( "\n" );
                  count = 1;
               }
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  buffer.append( "         " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " = " + "proc_call.getString( " + rset.getInt(2) + " ) ; \n" );
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  // A NUMBER OUT value is read with getInt even though pass 2 may have declared it
                  // as int for an IN/OUT row.
                  buffer.append( "         " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " = " + "proc_call.getInt   ( " + rset.getInt(2) + " ) ; \n" );
               }
            }
         }
         // Closes the generated try block after releasing the call and the connection and nulling
         // both, so the finally block skips them.
         buffer.append( "\n         proc_call.close(); \n" +
                        "         proc_call = null; \n" +
                        "         conn.close(); \n" +
                        "         conn = null; \n" +
                        "      } \n" );
         // The generated catch wraps any SQLException in MetadataException, and the finally closes
         // whatever is still non-null, ignoring close errors.
         buffer.append( "      catch (SQLException ex) \n" +
                        "      { \n" +
                        "         throw new MetadataException(ex); \n" +
                        "      } \n" +
                        "      finally \n" +
                        "      { \n" +
                        "         try \n" +
                        "         { \n" +
                        "            if ( conn != null ) \n" +
                        "            { \n" +
                        "               conn.close(); \n" +
                        "            } \n" +
                        "            if ( proc_call != null ) \n" +
                        "            { \n" +
                        "               proc_call.close(); \n" +
                        "            } \n" +
                        "         } \n" +
                        "         catch (SQLException ex) \n" +
                        "         {   \n" +
                        "         }  \n" +
                        "      } \n" +
                        "   }\n" );
         stmt.close();
      }
      catch (java.sql.SQLException ex)
      {
         // On failure the user sees the error and an empty string is returned, so the caller
         // appends nothing for this object.
         new JDialogInfo("Build Java methods Error Message Screen", ex.toString() );
         try { if ( stmt != null ) stmt.close(); } catch (SQLException close_ex) { }
         return "";
      }
      // Javadoc first, then signature and body.
      return (comment_str + buffer.toString());
   }

   /**
    * Generates Java source that calls the given package procedure.
    */
   static String build_exec_package ( Connection conn, String obj_name, String owner )
   {

      int    max_len     = 0 ;
      String space_str   = " ".repeat(200);
      StringBuffer buffer      = new StringBuffer();
      // Parameter indent is 15 spaces plus one per name character, placing parameters under the
      // "(": for "ADD_EMP" (7 letters) that is 22 spaces.
      String indent_str   = "               " + space_str.substring( 0, obj_name.length());
      // The generated method takes the caller's Connection as its first parameter, so every
      // argument row below is preceded by " , ".
      buffer.append( "   static void " + obj_name + "( \n" + indent_str + "  Connection conn" );

      // The generated method declares SQLException instead of catching it, and it has no try
      // block.
      String proc_call_str  =
                       "\n          throws SQLException\n" +
                       "   { \n" +
                       "      String proc_call_str        = \" begin " + owner + "." + obj_name + "(";

      // Same argument query as the procedure builder: uppercased, quote-doubled literals, limited
      // to named top-level arguments.
      String sql_str  = "select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                        "from SYS.ALL_ARGUMENTS   " +
                        "where owner = '" + owner.toUpperCase().replace("'", "''") + "' " +
                        "and OBJECT_NAME = '" + obj_name.toUpperCase().replace("'", "''") + "' " +
                        "and ARGUMENT_NAME is not null " +
                        "and DATA_LEVEL = 0 ";

      Statement stmt = null;
      try
      {
         stmt = conn.createStatement();
         ResultSet rset = stmt.executeQuery( sql_str );
         int       count = 0;
         int       n;

         // Pass 1 builds the placeholder list and the longest name length, as in the procedure
         // builder.
         while ( rset.next() )
         {
            if ( count == 0 )
            {
               proc_call_str += "?";
               count = 1;
            }
            else
            {
               proc_call_str += ",?";
            }
            n = rset.getString(1).length();
            if ( n > max_len )
            {
               max_len = n;
            }
         }
         // This minimum also keeps max_len - 4 below non-negative, since "conn" has 4 letters.
         if ( max_len < 4 )
         {
            max_len =  10;
         }
         // Unlike the procedure builder, the generated CallableStatement is declared inside the
         // method and prepared right away.
         proc_call_str += "); end; \" ; \n" +
                           "      CallableStatement proc_call = conn.prepareCall( proc_call_str ); \n\n";

         // Pads "conn" out to the column width; with max_len 10 that is 6 spaces.
         buffer.append( space_str.substring( 0, max_len-4 )  );
         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            // IN and IN/OUT rows get int or String; a pure OUT NUMBER gets Integer. Each emitted
            // line carries its own leading separator.
            if ( rset.getString(4).indexOf("IN") >= 0 )
            {
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  buffer.append( " , \n" + indent_str + "  String     " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  buffer.append( " , \n" + indent_str + "  int        " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
            }
            else if ( rset.getString(3).indexOf("CHAR") >= 0 )
            {
               buffer.append( " , \n" + indent_str + "  String     " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
            }
            else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
            {
               buffer.append( " , \n" + indent_str + "  Integer    " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
            }
         }
         // Closes the parameter list at the same indent and appends the throws clause and
         // prepareCall code.
         buffer.append( "\n" + indent_str + ") " ).append( proc_call_str );

         // Pass 3 registers OUT rows and binds IN rows by position, with the same two-digit
         // alignment rule.
         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            // Rows whose IN_OUT contains OUT are registered. Rows containing IN are bound by data
            // type.
            if ( rset.getString(4).indexOf("OUT") >= 0 )
            {
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  if ( rset.getInt(2) > 9 )
                  {
                     buffer.append( "      proc_call.registerOutParameter(" + rset.getInt(2) + ", Types.VARCHAR );\n" );
                  }
                  else
                  {
                     buffer.append( "      proc_call.registerOutParameter( " + rset.getInt(2) + ", Types.VARCHAR );\n" );
                  }
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  if ( rset.getInt(2) > 9 )
                  {
                     buffer.append( "      proc_call.registerOutParameter(" + rset.getInt(2) + ", Types.INTEGER );\n" );
                  }
                  else
                  {
                     buffer.append( "      proc_call.registerOutParameter( " + rset.getInt(2) + ", Types.INTEGER );\n" );
                  }
               }
            }
            if ( rset.getString(4).indexOf("IN") >= 0 && rset.getString(3).indexOf("CHAR") >= 0 )
            {
               if ( rset.getInt(2) > 9 )
               {
                  buffer.append( "      proc_call.setString(" + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
               else
               {
                   buffer.append( "      proc_call.setString( " + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
            }
            else if ( rset.getString(4).indexOf("IN") >= 0 && rset.getString(3).indexOf("NUMBER") >= 0 )
            {
               if ( rset.getInt(2) > 9 )
               {
                  buffer.append( "      proc_call.setInt   (" + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
               else
               {
                  buffer.append( "      proc_call.setInt   ( " + rset.getInt(2) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
            }
         }
         buffer.append( "\n      proc_call.execute(); \n" );
         count = 0;
         // Pass 4 reads OUT values back into the parameter variables after execute.
         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            if ( rset.getString(4).indexOf("OUT") >= 0 )
            {
               if ( count == 0 )
               {
                  buffer.append( "\n" );
                  count = 1;
               }
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  buffer.append( "      " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " = " + "proc_call.getString( " + rset.getInt(2) + " ) ; \n" );
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  buffer.append( "      " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " = " + "proc_call.getInt   ( " + rset.getInt(2) + " ) ; \n" );
               }
            }
         }

         // Only the CallableStatement is closed; the Connection belongs to the caller of the
         // generated method.
         buffer.append( "\n      proc_call.close(); \n" +
                        "   } \n\n" );
         stmt.close();
      }
      catch (java.sql.SQLException ex)
      {
         // Same error handling as the procedure builder: the error is shown and an empty string is
         // returned.
         new JDialogInfo("Build Java methods Error Message Screen", ex.toString() );
         try { if ( stmt != null ) stmt.close(); } catch (SQLException close_ex) { }
         return "";
      }

      // No Javadoc is built for package methods, so only the method text is returned.
      return (buffer.toString());
   }

   /**
    * Generates Java source that calls the given stored function.
    */
   static String build_exec_function ( Connection conn, String obj_name, String owner )
   {
      int    max_len    = 0;
      // Set only by the return-type query below; every later step that picks a return type calls
      // indexOf on it.
      String ret_type   = null ;
      String space_str  = " ".repeat(200);

      StringBuffer buffer      = new StringBuffer();

      String comment_str = "    /** \n" +
                           "     * This is a stored function call \n" +
                           "     * \n";

      // Indent of 17 spaces for parameters, two more than the procedure builder, matching the
      // longer "static String " header.
      String indent_str    = space_str.substring(0, 16+1);
      // The call uses JDBC escape syntax; its leading "?" is the return value, so argument
      // placeholders start at index 2.
      String proc_call_str = "                 ) throws MetadataException\n" +
                             "   { \n" +
                             "      Connection        conn          = null; \n" +
                             "      CallableStatement func_call     = null; \n" +
                             "      String            func_call_str = null; \n" +
                             "\n" +
                             "      try\n" +
                             "      { \n" +
                             "         conn          = DriverManager.getConnection(); \n" +
                             "         func_call_str = \" {? = call " + owner + "." + obj_name + "(";

      Statement stmt = null;
      try
      {
         // the function's return value is the argument at SEQUENCE 1
         String sql_str  =  "select DATA_TYPE, IN_OUT " +
                            "from SYS.ALL_ARGUMENTS   " +
                            "where owner = '" + owner.toUpperCase().replace("'", "''") + "' " +
                            "and OBJECT_NAME = '" + obj_name.toUpperCase().replace("'", "''") + "' " +
                            "and SEQUENCE\t= 1 " +
                            "and DATA_LEVEL = 0 ";

         // One Statement serves both queries and all passes; each executeQuery closes the previous
         // ResultSet.
         stmt = conn.createStatement();
         ResultSet rset = stmt.executeQuery( sql_str );

         // A header line is appended for each returned row whose type contains CHAR or NUMBER;
         // other return types add no header.
         while ( rset.next() )
         {
            ret_type = rset.getString(1);

            if ( ret_type.indexOf("CHAR") >= 0 )
            {
               buffer.append( "   static String " + obj_name + "\n" + indent_str + "( \n" );
               comment_str += "     * Returns String \n";
            }
            else if ( ret_type.indexOf("NUMBER") >= 0 )
            {
               buffer.append( "   static int    " + obj_name + "\n" + indent_str + "( \n" );
               comment_str += "     * Returns int \n";
            }
         }

         // Requiring a non-null ARGUMENT_NAME leaves out the unnamed return-value row, so only
         // real arguments are counted and bound.
         sql_str  =  "select ARGUMENT_NAME, POSITION, DATA_TYPE, IN_OUT " +
                     "from SYS.ALL_ARGUMENTS   " +
                     "where owner = '" + owner.toUpperCase().replace("'", "''") + "' " +
                     "and OBJECT_NAME = '" + obj_name.toUpperCase().replace("'", "''") + "' " +
                     "and ARGUMENT_NAME is not null " +
                     "and DATA_LEVEL = 0 ";
         rset = stmt.executeQuery( sql_str );
         int n;
         int count = 0;

         // Pass 1 collects argument placeholders and the longest name length.
         while ( rset.next() )
         {
            if ( count == 0 )
            {
               proc_call_str += "?";
               count = 1;
            }
            else
            {
               proc_call_str += ",?";
            }
            n = rset.getString(1).length();
            if ( n > max_len )
            {
               max_len = n;
            }
         }
         // If every name is shorter than 4, the width becomes 10, which keeps every padding length
         // non-negative.
         if ( max_len < 4 ) max_len = 10;
         // Finishes the escape call, so two arguments give " {? = call SCOTT.GET_SAL(?,?)} ".
         proc_call_str += ")} \" ; \n         func_call     = conn.prepareCall( func_call_str ); \n\n";
         rset = stmt.executeQuery( sql_str );
         count = 0;
         // Pass 2 declares parameters: IN and IN/OUT rows get String or int and an @param line,
         // and pure OUT rows get String or Integer with no @param line.
         while ( rset.next() )
         {
            if ( count > 0 )
            {
               buffer.append( " , \n" );
            }
            if ( rset.getString(4).indexOf("IN") >= 0 )
            {
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  buffer.append( indent_str + "  String  " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  buffer.append( indent_str + "  int     " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
               }
               comment_str += "     * @param " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) + " ( IN  ) : \n";
            }
            else if ( rset.getString(3).indexOf("CHAR") >= 0 )
            {
               buffer.append( indent_str + "  String  " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
            }
            else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
            {
               buffer.append( indent_str + "  Integer " + rset.getString(1) + space_str.substring( 0, max_len-rset.getString(1).length()) );
            }
            count = 1;
         }
         buffer.append( "\n" ).append( proc_call_str );
         comment_str += "     */ \n";
         // Pass 3 shifts each POSITION by one to skip the return slot: the argument at POSITION 2
         // binds at index 3.
         rset = stmt.executeQuery( sql_str );
         while ( rset.next() )
         {
            // Only IN_OUT exactly "OUT" is registered; IN/OUT rows fall to the else branches and
            // are bound but never registered.
            if ( rset.getString(4).equals("OUT") )
            {
               if ( rset.getString(3).indexOf("CHAR") >= 0 )
               {
                  // The two-digit test uses the unshifted position, so it decides the spacing
                  // before one is added.
                  if ( rset.getInt(2) > 9 )
                  {
                     buffer.append( "         func_call.registerOutParameter(" + (rset.getInt(2)+1) + ", Types.VARCHAR );\n" );
                  }
                  else
                  {
                     buffer.append( "         func_call.registerOutParameter( " + (rset.getInt(2)+1) + ", Types.VARCHAR );\n" );
                  }
               }
               else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
               {
                  if ( rset.getInt(2) > 9 )
                  {
                     buffer.append( "         func_call.registerOutParameter(" + (rset.getInt(2)+1) + ", Types.INTEGER );\n" );
                  }
                  else
                  {
                     buffer.append( "         func_call.registerOutParameter( " + (rset.getInt(2)+1) + ", Types.INTEGER );\n" );
                  }
               }
            }
            else if ( rset.getString(3).indexOf("CHAR") >= 0 )
            {
               if ( rset.getInt(2) > 9 )
               {
                  buffer.append( "         func_call.setString(" + (rset.getInt(2)+1) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
               else
               {
                  buffer.append( "         func_call.setString( " + (rset.getInt(2)+1) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
            }
            else if ( rset.getString(3).indexOf("NUMBER") >= 0 )
            {
               if ( rset.getInt(2) > 9 )
               {
                  buffer.append( "         func_call.setInt   (" + (rset.getInt(2)+1) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
               else
               {
                  buffer.append( "         func_call.setInt   ( " + (rset.getInt(2)+1) + ", " + rset.getString(1)+space_str.substring( 0, max_len-rset.getString(1).length()) + " ); \n" );
               }
            }
         }
         // The return value is registered at index 1 after all argument binds.
         if ( ret_type.indexOf("CHAR") >= 0 )
         {
            buffer.append( "         func_call.registerOutParameter( 1, Types.VARCHAR );\n" );
         }
         else if ( ret_type.indexOf("NUMBER") >= 0 )
         {
            buffer.append( "         func_call.registerOutParameter( 1, Types.INTEGER );\n" );
         }
         buffer.append( "\n         func_call.execute(); \n" );
         // Reads the return value from index 1, closes and nulls the call and the connection, and
         // returns the value. This ends the generated try block.
         if ( ret_type.indexOf("CHAR") >= 0 )
         {
            buffer.append( "         String return_str = func_call.getString(1) ; \n\n" ).
            append( "         func_call.close(); \n" +
                    "         func_call = null; \n" +
                    "         conn.close();      \n" +
                    "         conn = null;\n\n" +
                    "         return return_str; \n" +
                    "      } \n" );
         }
         else if ( ret_type.indexOf("NUMBER") >= 0 )
         {
            buffer.append( "         int return_value = func_call.getInt(1) ; \n\n" ).
            append( "         func_call.close(); \n" +
                    "         func_call = null; \n" +
                    "         conn.close();      \n" +
                    "         conn = null;\n\n" +
                    "         return return_value; \n" +
                    "      } \n" );
         }
         // Same generated catch and finally as the procedure builder, here closing func_call.
         buffer.append( "      catch (SQLException ex) \n" +
                        "      { \n" +
                        "         throw new MetadataException(ex); \n" +
                        "      } \n" +
                        "      finally \n" +
                        "      { \n" +
                        "         try \n" +
                        "         { \n" +
                        "            if ( conn != null ) \n" +
                        "            { \n" +
                        "               conn.close(); \n" +
                        "            } \n" +
                        "            if ( func_call != null ) \n" +
                        "            { \n" +
                        "               func_call.close(); \n" +
                        "            } \n" +
                        "         } \n" +
                        "         catch (SQLException ex) \n" +
                        "         {   \n" +
                        "         }  \n" +
                        "      } \n" +
                        "   }  \n" );
         stmt.close();
      }
      catch (java.sql.SQLException ex)
      {
         // Shows the error; this builder returns a single space rather than an empty string.
         new JDialogInfo("Build Java methods Error Message Screen", ex.toString() );
         try { if ( stmt != null ) stmt.close(); } catch (SQLException close_ex) { }
         return " ";
       }

      // Javadoc, including the Returns line, comes before the generated method.
      return (comment_str + buffer.toString());
   }

   /**
    * Returns the trimmed text after the first "=" that follows in_param_name, up to the next
    * newline or the end of text_str. For "user = scott\nport=1521" and "port" the result is
    * "1521".
    */
   private String find_parameter_value ( String text_str, String in_param_name )
   {
      // indexOf also matches the name inside a longer word: "user" matches in "username=x".
      int pos = text_str.indexOf (in_param_name );
      if ( pos == -1 ) return null;
      // The "=" is searched from the start of the name, so any text between the name and "=" is
      // skipped.
      pos = text_str.indexOf ("=", pos );

      // A name with no "=" after it yields null, the same as a missing name.
      if ( pos == -1 ) return null;

      int end_pos = text_str.indexOf ("\n", pos );

      String ret_str ;

      // With no newline after the "=", the value runs to the end of the text.
      if ( end_pos == -1 )
      {
         ret_str = text_str.substring(pos+1);
      }
      else
      {
         ret_str = text_str.substring(pos+1,end_pos);
      }

      return ret_str.trim();
   }
}
