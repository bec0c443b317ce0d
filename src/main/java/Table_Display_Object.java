/*
 * Runs one SQL query, copies its whole result into memory as strings, and shows it in a sortable,
 * searchable H2Table with a button bar underneath, all inside content_panel for the owning
 * Table_Display_Tab. The constructor gets a Statement from a ConnectWorker, calls
 * populate_info_table, releases the connection, then builds the table and calls do_install, which
 * installs a SortDecorator as the model and wires header clicks and the popup menu. The per-column
 * arrays filled while reading (names, widths, type codes, sort flags) are shared by sorting,
 * searching and the text builders, which read cells through the decorator. If no result array is
 * built, the constructor stops before creating the table or content_panel.
 */
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

public class Table_Display_Object implements H2Table.SearchTableHandler
{
   SortDecorator decorator ;   // Initiate the decorator
   H2Table table ;
   AbstractTableModel model_table ;
   Statement stmt ;
   String table_name ;
   JScrollPane scroll_pane_table ;
   TableColumnModel tcm ;
   JTableHeader hdr ;
   JButton RefreshButton = new JButton(" Clear Selection ") ;
   JButton SearchButton = new JButton(" Search ") ;
   JButton NoteButton = new JButton(" Display To SQL NotePad ") ;
   JButton VertDisplayButton = new JButton(" Vertical Display ") ;
   JButton SaveExcelButton = new JButton(" Save As Excel ") ;
   int ret_row_count = 0 ;
   int column_count = 0 ;
   /**
    * Per model column, 1 or 0; header clicks flip it and pass it to the decorator as the sort
    * flag.
    */
   int[] column_list ;          // column status
   /**
    * Longest text in characters per column, header name included; do_install turns it into a
    * minimum pixel width.
    */
   int[] column_max_length ;
   /**
    * Holds a numeric JDBC type, Table_Editor.date_number for DATE and TIMESTAMP, or magic_number
    * for anything else; the text builders choose quoting or TO_DATE wrapping from it.
    */
   int[] column_type ;          // the type of the column
   /**
    * Model index of the header clicked last, -1 before any click, so a repeated click on the same
    * column can reverse the order.
    */
   int last_touched = -1 ;
   String[] column_name_list ;
   static int magic_number = Table_Editor.magic_number ;
   String line1 = "\n" ;
   String query_string ;
   Object[] Header_Name_List ;
   /**
    * Every cell as a non-null String, row-major; it stays null when loading fails, which stops the
    * constructor.
    */
   Object[][] Row_Name_List ;
   MouseAdapter mouse_adapter ;
   JPanel panel ;
   SortHeaderRenderer sort_header ;
   boolean sort_dir = false ;
   ConnectInfo conn_info ;
   /**
    * Used only to obtain stmt during construction and released right after the query has been
    * read.
    */
   ConnectWorker worker = null ;
   JPanel content_panel ;
   Table_Display_Tab m_table_display_tab ;

   public Table_Display_Object( String sql_cmd, ConnectInfo _conn_info, Table_Display_Tab table_display_tab )
   {
      m_table_display_tab = table_display_tab ;
      conn_info = _conn_info ;
      worker = new ConnectWorker( conn_info, null ) ;
      stmt = worker.get_statement() ;
      query_string = sql_cmd ;
      panel = new JPanel() ;
      VertDisplayButton.setIcon( Image_Font.VertResultIcon ) ;
      RefreshButton.setIcon( Image_Font.ClearText_Icon ) ;
      SearchButton.setIcon( Image_Font.Search_Icon ) ;
      SaveExcelButton.setIcon( Image_Font.ExcelIcon ) ;
      NoteButton.setIcon( Image_Font.SQLNotePadIcon ) ;
      panel.add(VertDisplayButton) ;
      panel.add(NoteButton) ;
      panel.add( RefreshButton ) ;
      panel.add( SearchButton ) ;
      panel.add( SaveExcelButton ) ;

      RefreshButton.addActionListener( new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            do_refresh() ;
         }
      } ) ;

      SearchButton.addActionListener( new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            do_search() ;
         }
      } ) ;

      NoteButton.addActionListener( new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            display_to_sqlnotepad() ;
         }
      } ) ;

      VertDisplayButton.addActionListener( new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            vertical_display_to_sqlnotepad() ;
         }
      } ) ;

      SaveExcelButton.addActionListener( new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
            do_save_as_excel() ;
         }
      } ) ;

      // Row_Name_List is still null here, so the query always runs once during construction.
      if( Row_Name_List == null )
         populate_info_table( sql_cmd ) ;
      // All rows are already copied into Row_Name_List, so the connection can be released before
      // the table is built, whether loading worked or not.
      worker.Release_connection() ;

      // A null, too short or failing query leaves Row_Name_List null; the object then has no
      // table, scroll pane or content_panel.
      if( Row_Name_List == null ) return ;

      table = new H2Table( Row_Name_List, Header_Name_List ) ;
      scroll_pane_table = new JScrollPane( table ) ;
      do_install() ;

      content_panel = new JPanel() ;
      content_panel.setLayout( new BorderLayout() ) ;
      content_panel.add(scroll_pane_table, BorderLayout.CENTER) ;
      content_panel.add(panel, BorderLayout.SOUTH) ;
   }

   public void do_sort( int column, int column_list, int column_type )
   {
      // Passes the model column, its current column_list flag and its column_type, so the
      // decorator receives both the direction flag and the type code.
      decorator.sort( this, column, column_list, column_type ) ;
   }
   
   public void do_install()
   {
      table.setSearchTableHandler( this ) ;
      tcm = table.getColumnModel() ;
      // The original model is kept, then the SortDecorator is built from the table and installed
      // as its model, so every later getValueAt in this class reads the decorator's row order.
      model_table = (AbstractTableModel) table.getModel() ;
      decorator = new SortDecorator( table ) ;
      table.setModel( decorator ) ;
      table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF ) ;

      for( int i = 0; i < column_count; i++ )
      {
         TableColumn mid = table.getColumn( Header_Name_List[i] ) ;
         // Minimum width is characters times Table_Editor.column_length_multiplier plus
         // column_length_addition; a column whose longest text is 12 characters gets 12 ×
         // multiplier + addition pixels. AUTO_RESIZE_OFF above keeps these widths instead of
         // squeezing columns into the viewport.
         mid.setMinWidth( column_max_length[i] * Table_Editor.column_length_multiplier+ Table_Editor.column_length_addition ) ;
      }
      table.sizeColumnsToFit(0) ;
      JTableHeader hdr = table.getTableHeader() ;
      sort_header = new SortHeaderRenderer() ;
      sort_header.setHorizontalTextPosition(SwingConstants.RIGHT) ;

      // set up a new header renderer
      hdr.setDefaultRenderer( sort_header ) ;

      mouse_adapter = new MouseAdapter()
      {
         public void mouseClicked( MouseEvent e )
         {
           TableColumnModel tcm = table.getColumnModel() ;
           // The click X is mapped to a view column and then to the model column, because dragged
           // columns change view order while column_list and column_type are indexed in model
           // order.
           int vc = tcm.getColumnIndexAtX(e.getX()) ;
           int mc = table.convertColumnIndexToModel(vc) ;
           // The first click on a column sorts with flag 1 and sort_dir false; each further click
           // on the same column flips both, giving 1/false, 0/true, 1/false. Clicking another
           // column resets that column to 1/false, whatever it held before.
           if( last_touched == mc )
           {
              if( column_list[mc] == 1 )
              {
                 column_list[mc] = 0 ;
                 sort_dir = true ;
              }
              else
              {
                 column_list[mc] = 1 ;
                 sort_dir = false ;
              }
           }
           else
           {
              column_list[mc] = 1 ;
              sort_dir = false ;
           }
           // The header renderer gets the same direction and column, so its indicator matches the
           // sort just requested.
           sort_header.set_order_and_index( sort_dir, mc ) ;
           do_sort( mc, column_list[mc], column_type[mc] ) ;
           last_touched = mc ;
         }
      } ;
      hdr.addMouseListener( mouse_adapter ) ;
      install_popup_menu() ;
   }

   private void populate_info_table( String sql_cmd )
   {
      if( sql_cmd == null ) return ;     //  this sql_cmd has error
      sql_cmd = sql_cmd.trim() ;
      int n = sql_cmd.length() ;
      if( n < 10 ) return ;  //  not a valid sql_cmd
      // deal with the last '/'
      int pos = sql_cmd.lastIndexOf( "/" ) ;
      // A '/' is removed only when it is the last character. For example, "select
      // * from t /" becomes "select * from t ".
      if( pos == n-1 )  sql_cmd = sql_cmd.substring( 0, pos ) ;

      try
      {
         ResultSet rs ;
         ResultSetMetaData rsmd ;
         int numColumns ;
         int[] data_type_list = null ;

         // Oracle's own BLOB and CLOB codes serve only as tags in data_type_list, which decides
         // how each cell is fetched; column_type separately decides how it is formatted later.
         int BLOB_TYPE = oracle.jdbc.OracleTypes.BLOB ;
         int CLOB_TYPE = oracle.jdbc.OracleTypes.CLOB ;
         
         rs = stmt.executeQuery( sql_cmd ) ;
         rsmd = rs.getMetaData() ;
         numColumns = rsmd.getColumnCount() ;

         ret_row_count = 0 ;
         column_count = numColumns ;
         column_list = new int[column_count] ;
         column_max_length = new int[column_count] ;
         column_type = new int[column_count] ;
         Header_Name_List = new Object[column_count] ;
         column_name_list = new String[column_count] ;
         // One slot longer than the column count so it can be indexed by the 1-based JDBC column
         // number, while the other arrays use i-1.
         data_type_list = new int[numColumns+1] ;

         for( int i = 1; i <= numColumns; i++ )
         {
            if( rsmd.getColumnType(i) ==  Types.BLOB )
               data_type_list[i] =  BLOB_TYPE ;
            else if( rsmd.getColumnType(i) == Types.CLOB )
               data_type_list[i] =  CLOB_TYPE ;
            else if( rsmd.getColumnType(i) == Types.BINARY
                     || rsmd.getColumnType(i) == Types.LONGVARBINARY
                     || rsmd.getColumnType(i) == Types.VARBINARY )
               data_type_list[i] =  Types.BINARY ;
            else
               data_type_list[i] = Types.NULL ;

            column_list[i-1] = 1 ;    //  indicate "in sequence"

            // Numeric columns keep their JDBC type, and DATE and TIMESTAMP columns get date_number.
            // Everything else gets magic_number, which the script builders treat as quoted text.
            if( rsmd.getColumnType(i) == Types.DECIMAL
                  || rsmd.getColumnType(i) == Types.NUMERIC
                  || rsmd.getColumnType(i) == Types.BIGINT
                  || rsmd.getColumnType(i) == Types.TINYINT
                  || rsmd.getColumnType(i) == Types.INTEGER
                  || rsmd.getColumnType(i) == Types.SMALLINT
                  || rsmd.getColumnType(i) == Types.FLOAT
                  || rsmd.getColumnType(i) == Types.DOUBLE
                  || rsmd.getColumnType(i) == Types.REAL )
               column_type[i-1] = rsmd.getColumnType( i ) ;
            else if( rsmd.getColumnType(i) == Types.DATE
                     || rsmd.getColumnType(i) == Types.TIMESTAMP )
               column_type[i-1] = Table_Editor.date_number ;
            else
               column_type[i-1] = magic_number ;

            column_name_list[i-1] = rsmd.getColumnName( i ) ;
            // Width starts at the header name's length and only grows as longer cell text is seen.
            column_max_length[i-1] = column_name_list[i-1].length() ;
            Header_Name_List[i-1] = new String( rsmd.getColumnName( i ) ) ;
         }

         // In order to avoid include counting into display, load them into String Vector firstly
         // When the String can cause the column bigger, release them from memory

         Vector vector_list = new Vector();

         // Cells are collected in one flat Vector, row after row, because the row count is unknown
         // until the ResultSet is exhausted.
         while( rs.next() )
         {
            ret_row_count++ ;

            for( int i = 1; i <= numColumns; i++ )
            {
               String temp_str ;

               if( BLOB_TYPE == data_type_list[i] )
               {
                  // BLOB and CLOB cells are read with the Oracle-specific getters, which is why
                  // the ResultSet is cast to OracleResultSet.
                  BLOB blob = ((OracleResultSet)rs).getBLOB(i) ;
                  temp_str = SQLUtil.get_blob_to_str( blob ) ;
               }
               else if( CLOB_TYPE == data_type_list[i] )
               {
                  CLOB clob = ((OracleResultSet)rs).getCLOB(i) ;
                  temp_str = SQLUtil.get_clob_to_str( clob ) ;
               }
               else if( data_type_list[i] == Types.BINARY )
                  temp_str = SQLUtil.get_binary_to_str(rs, i) ;
               else
                  temp_str = rs.getString(i) ;

               // Database nulls become the text NULL, so every cell is a non-null String, which
               // search and the text builders rely on when they call length, toLowerCase and
               // equals; those builders then emit SQL NULL for it.
               if( temp_str == null ) temp_str = "NULL" ;
               int len = temp_str.length() ;
               if( len > column_max_length[i-1] )
                  column_max_length[i-1] = len ;
               vector_list.add( temp_str ) ;
            }
         }
         
         // Unflattens the row-major Vector: with 2 columns, cell [1][0] is element 2 and [1][1] is
         // element 3.
         Row_Name_List = new Object[ret_row_count][numColumns];

         int count = 0 ;
         for( int i = 0; i < ret_row_count; i++ )
            for( int j = 0; j < numColumns; j++ )
               Row_Name_List[i][j] = vector_list.get(count++) ;
      }
      catch( Exception ex )
      {
         // Row_Name_List is assigned only after all rows are read, so a failure in the query or
         // the row loop leaves it null and the constructor returns early; partly filled column
         // arrays remain.
         JDialogInfo dialog_info = new JDialogInfo( "Load Table Data Failed", ex.toString() ) ;
      }
   }

   public void do_save_as_excel_thread()
   {
      String file_name = FileService.select_filefullpath() ;
      
      // No chosen file ends the save without writing anything.
      if( file_name == null ) return ;
      
      // Splits at the last separator: for /data/out/report.v2.xls the folder is /data/out/ with
      // its trailing separator, and the workbook name is cut at its first dot to report. Without a
      // separator pos is -1, giving an empty folder and the whole name.
      int pos = file_name.lastIndexOf( File.separator ) ;
      String dir_path = file_name.substring(0, pos+1) ;
      String workbook_name = file_name.substring(pos+1) ;
      pos = workbook_name.indexOf( "." ) ;
      
      if( pos >= 0 ) workbook_name = workbook_name.substring(0, pos) ;

      // Hands over the owning Table_Display_Tab rather than this object's rows.
      NewWorkbook.do_create_workbook_display_tab( dir_path, workbook_name, m_table_display_tab ) ;
   }
   
   public void do_save_as_excel()
   {
      // The save runs inside the SwingWorker's construct once start is called; its null return is
      // not used.
      SwingWorker worker = new SwingWorker()
      {
         public Object construct()
         {
            do_save_as_excel_thread() ;
            return null ;
         }
      } ;
      worker.start() ;
   }

   public void vertical_display_to_sqlnotepad()
   {
      JSqlQueryDialog result_dialog = new JSqlQueryDialog( true, null ) ;
      result_dialog.setVisible( true ) ;
      int[] select_list ;
      // With no selection every loaded row is printed; otherwise only the selected rows, read
      // through the decorator.
      select_list = table.getSelectedRows() ;
      StringBuffer buffer = new StringBuffer() ;
      String space_str = " ".repeat(200) ;
      String temp_str ;
      int i, j, len ;
      int max_len = 0 ;

      for( j = 0; j < column_count; j++ )
      {
         len = column_name_list[j].length() ;
         if( len > max_len ) max_len = len ;
      }

      String[] temp_column_name_list = new String[column_count] ;
      // Names are padded with spaces to the longest name so every " = " lines up: for ID and
      // STATUS max_len is 6, giving "ID     = 5".
      for( j = 0; j < column_count; j++ )
         temp_column_name_list[j] = column_name_list[j]
                               + space_str.substring(0, max_len-column_name_list[j].length() ) ;

      if( select_list.length == 0 )
      {
         for( i = 0; i < ret_row_count; i++ )
         {
            for( j = 0; j < column_count; j++ )
            {
               temp_str = (String) decorator.getValueAt( i, j ) ;
               // Empty text and the NULL placeholder both print as an unquoted NULL.
               if( temp_str.length() == 0 || temp_str.equals( "NULL" ) )
               {
                  buffer.append( temp_column_name_list[j] + " = NULL\n" ) ;
                  continue ;
               }

               if( column_type[j] == magic_number )
                  buffer.append( temp_column_name_list[j] + " = '" + temp_str + "'\n" ) ;
               else if( column_type[j] == Table_Editor.date_number )
               {
                  // Date cells keep their first 19 characters, date and time down to seconds,
                  // inside TO_DATE with a matching format mask; substring needs at least 19
                  // characters, or it throws.
                  temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') " ;
                  buffer.append( temp_column_name_list[j] + " = " + temp_str + line1 ) ;
               }
               else
                  buffer.append( temp_column_name_list[j] + " = " + temp_str + line1 ) ;
            }
            // A blank line separates records.
            buffer.append( line1 ) ;
         }
      }
      else
      {
         for( i = 0; i < select_list.length; i++ )
         {
            for( j = 0; j < column_count; j++ )
            {
               temp_str = (String) decorator.getValueAt( select_list[i], j ) ;
               if( temp_str.length() == 0 || temp_str.equals( "NULL" ) )
               {
                  buffer.append( temp_column_name_list[j] + " = NULL\n" ) ;
                  continue ;
               }

               if( column_type[j] == magic_number )
                  buffer.append( temp_column_name_list[j] + " = '" + temp_str + "'\n" ) ;
               else if( column_type[j] == Table_Editor.date_number )
               {
                  temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') " ;
                  buffer.append( temp_column_name_list[j] + " = " + temp_str + line1 ) ;
               }
               else
                  buffer.append( temp_column_name_list[j] + " = " + temp_str + line1 ) ;
            }
            buffer.append( line1 ) ;
         }
      }
      
      result_dialog.sql_cmd_ta.setText( buffer.toString() ) ;
      // The caret goes to the start so the dialog opens at the first record.
      result_dialog.sql_cmd_ta.setCaretPosition(0) ;
   }

   public void display_to_sqlnotepad()
   {
      // Re-runs query_string in the background through ExecuteFormat.execProcessQuery2 instead of
      // using the loaded rows, giving the same text area for all three outputs; exceptions are
      // printed and other Throwables dropped.
      SwingWorker worker = new SwingWorker()
      {
         public Object construct()
         {
            try
            {
               JSqlQueryDialog result_dialog = new JSqlQueryDialog( true, null ) ;
               result_dialog.setVisible( true ) ;
               ExecuteFormat.execProcessQuery2( conn_info, query_string, 
                        result_dialog.sql_cmd_ta, result_dialog.sql_cmd_ta, result_dialog.sql_cmd_ta ) ;
               result_dialog.sql_cmd_ta.setCaretPosition(0) ;
            }
            catch( Exception ex )
            {
               ex.printStackTrace() ;
            }
            catch( Throwable e )
            {
            }
            return null ;
         }
      } ;

      worker.start() ;
   }

   public void do_search()
   {
      String find_str ;
      Input_Dialog dialog ;

      dialog = new Input_Dialog( " Find A String  ", null, "Enter the search string:" ) ;
      dialog.showDialog() ;
      // Anything but the Yes button cancels; an empty search string also does nothing.
      if( dialog.buttonHit != JOptionPane.YES_OPTION ) return ;
      find_str = dialog.getText() ;

      if( find_str == null || find_str.length() == 0 ) return ;
      // Both the search text and each cell are lower-cased, so matching is a case-insensitive
      // substring test.
      find_str = find_str.toLowerCase() ;
      int found_count = 0 ;
      String temp_str ;
      int first_found_line_number = -1 ;

      int row_count = table.getRowCount() ;   //  to avoid searching results limited

      // The old selection is cleared first so only rows matching this search end up selected.
      if( row_count > 0 ) table.removeRowSelectionInterval( 0, row_count-1 ) ;

      for( int i = 0; i < row_count; i++ )
         for( int j = 0; j < column_count; j++ )
         {
            temp_str = (String) decorator.getValueAt( i, j ) ;
            temp_str = temp_str.toLowerCase() ;
            if( temp_str.indexOf( find_str ) >= 0 )
            {
               // A row matching in several columns is selected again for each; found_count counts
               // matching cells, not rows.
               table.addRowSelectionInterval( i, i ) ;
               found_count++ ;
               if( first_found_line_number == -1 )
                  first_found_line_number = i ;
            }
         }

      // Scrolls to the first matching row; nothing moves when there is no match.
      if( first_found_line_number >= 0 )
         setLineVisible( scroll_pane_table, first_found_line_number, ret_row_count ) ;
   }

   public void do_refresh()
   {
      table.clearSelection() ;
   }

 static void setLineVisible( JScrollPane scroll_pane_table, int firstVisibleLineNumber, int total_line_number )
 {
   JScrollBar vertical = scroll_pane_table.getVerticalScrollBar() ;
   int max = vertical.getMaximum() ;
   vertical.setValue( (max/total_line_number) * firstVisibleLineNumber ) ;
 }

   public void searchTable()
   {
      // Callback of H2Table.SearchTableHandler, registered in do_install; runs the same
      // dialog-driven search as the Search button.
      do_search() ;
   }

   // This inner class implements the script insert statements for a whole table
   class build_insert_table_template_action extends AbstractAction
   {
      public build_insert_table_template_action()
      {
         // associate the name and small icon with this action
         super( " Build Insert SQL Template ", Image_Font.EditSelectAllIcon ) ;
      }

      /**
       * Builds one INSERT per chosen row; the column list is written once, saved as prefix_str,
       * and repeated before each later row, while the first row reuses the text already in buffer.
       */
      public void actionPerformed( ActionEvent event )
      {
         int i = 0 ;
         int j = 0 ;
         int[] select_list ;
         int count ;
         String temp_str ;
         int len ;
         int max_len = 0 ;
         String space_str = " ".repeat(200) ;
         for( i = 0; i < column_count; i++ )
         {
            len = column_name_list[i].length() ;
            if( len > max_len ) max_len = len ;
         }

         StringBuffer buffer = new StringBuffer() ;
         // [Table-NAME] is written literally for the user to replace.
         buffer.append( "INSERT INTO [Table-NAME]" + line1 + "     ("  + line1 + "        " ) ;
         // Each name is padded to max_len+1 characters so the column list lines up.
         buffer.append( column_name_list[0] + space_str.substring( 0, max_len-column_name_list[0].length()+1) ) ;
         for( i = 1; i < column_count; i++ )
            buffer.append( "," + line1 + "        " + column_name_list[i] + space_str.substring( 0, max_len-column_name_list[i].length()+1) ) ;
         buffer.append( line1 + "     ) " + line1 + "VALUES" + line1 + "     (" + line1 ) ;
         String prefix_str = buffer.toString() ;

         select_list = table.getSelectedRows() ;
         // No selection means every table row; an empty table returns without opening the script
         // window.
         if( select_list.length == 0 )
         {
            count = table.getRowCount() ;
            if( count == 0 ) return ;
            select_list = new int[count] ;
            for( i = 0; i < count; i++ )
               select_list[i] = i ;
         }

         for( i = 0; i < select_list.length; i++ )
         {
            if( i > 0 ) buffer.append( prefix_str ) ;

            temp_str = (String) decorator.getValueAt( select_list[i], 0 ) ;
            // Only the exact text NULL becomes SQL NULL here; an empty string is written as ''.
            if( temp_str.equals( "NULL" ) )
               buffer.append( "         NULL " ) ;
            else if( column_type[0] ==  magic_number )
            {
               // Single quotes are doubled so the literal stays valid, e.g. it's becomes 'it''s'.
               temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" ) ;
               buffer.append( "        '" + temp_str + "' " ) ;
            }
            else if( column_type[0] ==  Table_Editor.date_number )
            {
               temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') " ;
               buffer.append( "        " + temp_str ) ;
            }
            else
               buffer.append( "        " + temp_str + " " ) ;

            // Later columns start with a comma and a new line, matching the layout of the column
            // list.
            for( j = 1; j < column_count; j++ )
            {
               temp_str = (String) decorator.getValueAt( select_list[i], j ) ;
               if( temp_str.equals( "NULL" ) )
                  buffer.append( ", " + line1 + "        NULL " ) ;
               else if( column_type[j] ==  magic_number )
               {
                  temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" ) ;
                  buffer.append( ", " + line1 + "        '" + temp_str + "' " ) ;
               }
               else if( column_type[j] ==  Table_Editor.date_number )
               {
                  temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') " ;
                  buffer.append( ", " + line1 + "        " + temp_str ) ;
               }
               else
                  buffer.append( ", " + line1 + "        " + temp_str + " " ) ;
            }
            // Each statement closes with ") ;" followed by a blank line.
            buffer.append( line1 + "     ) ; " + line1 + line1 ) ;
         }

         H2.scriptWindow.setVisible( true ) ;
         H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin() ;
         H2.scriptWindow.sql_cmd_ta.append( buffer.toString() ) ;
         H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd() ;
      }
   }

   /**
    * An instance field initializer, so the action exists before the constructor body reaches
    * install_popup_menu.
    */
   Action[] popup_actions =
   {
      new build_insert_table_template_action()
   } ;

   public void install_popup_menu()
   {
      H2PopupMenu popup_table = new H2PopupMenu() ;
      popup_table.setOpaque( false ) ;

      for( int i = 0; i < popup_actions.length; i++ )
         popup_table.add( popup_actions[i] ) ;

      table.add(popup_table) ;
      // The menu is added as a child of the table and also registered with H2Table.
      table.setPopupMenu(popup_table) ;

      table.addMouseListener( new MouseAdapter()
      {
         public void mousePressed( MouseEvent e )
         {
            // Only presses carrying META_MASK open the menu; AWT sets that bit for the right mouse
            // button as well as for the Meta key.
            if( (e.getModifiers() & Event.META_MASK ) == Event.META_MASK )
            {
               table.getPopupMenu().show( table, e.getX(), e.getY() ) ;
            }
         }
      } ) ;
   }
}
