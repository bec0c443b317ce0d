/*
 * Shows a window with one tab per SQL string: each string goes to a new Table_Display_Object,
 * whose content_panel becomes a tab titled with the matching entry of vector_obj_name or as
 * "Result n". The constructors differ in whether names are supplied and whether the frame is shown
 * at once.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class Table_Display_Tab extends H2FrameTransient
{
   JTabbedPane tab_manager_tp = new JTabbedPane() ;
   int tab_index = 0 ;
   int tab_count = 0 ;
   Vector vector_table_object ;
   Vector vector_obj_name = null ;

   /**
    * Unlike the other two constructors, this one leaves the frame hidden.
    */
   public Table_Display_Tab( ConnectInfo conn_info, Vector vector_sql_str, boolean need_build_vector )
   {
      init( conn_info, vector_sql_str ) ;
   }

   public Table_Display_Tab( ConnectInfo conn_info, Vector vector_sql_str )
   {
      init( conn_info, vector_sql_str ) ;
      setVisible( true ) ;
   }

   public Table_Display_Tab( ConnectInfo conn_info, Vector vector_sql_str, Vector _vector_obj_name )
   {
      // Set before init, because prepare_tables reads it for tab titles while the tables are
      // built.
      vector_obj_name = _vector_obj_name ;
      init( conn_info, vector_sql_str ) ;
      setVisible( true ) ;
   }

   public void init( ConnectInfo conn_info, Vector vector_sql_str )
   {
      setTitle( Object_Browser.get_title_string() ) ;
      setIconImage( Image_Font.TableEditorIcon.getImage() ) ;
      Container content_pane = getContentPane() ;
      content_pane.setBackground( Color.GRAY ) ;
      content_pane.add( tab_manager_tp, BorderLayout.CENTER ) ;

      this.addWindowListener( new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // Closing disposes only this frame.
            dispose() ;
         }
      } ) ;

      vector_table_object= new Vector() ;
      prepare_tables( conn_info, vector_sql_str ) ;
   }

   public void prepare_tables( ConnectInfo conn_info, Vector vector_sql_str )
   {
      // Each query runs immediately in its Table_Display_Object constructor; names are matched to
      // SQL strings by index, so vector_obj_name needs at least as many entries.
      for( int i = 0; i < vector_sql_str.size(); i++ )
      {
         String sql_cmd = (String) vector_sql_str.elementAt(i) ;
         Table_Display_Object table_object = new Table_Display_Object( sql_cmd, conn_info, this ) ;

         if( vector_obj_name != null )
         {
            table_object.table_name = (String) vector_obj_name.elementAt(i) ;
            tab_manager_tp.add( table_object.content_panel,
                        (String) vector_obj_name.elementAt(i) ) ;
         }
         else
            tab_manager_tp.add( table_object.content_panel, "   Result " + (i+1) + "  " ) ;
         tab_count++ ;
         if( vector_table_object != null )
            vector_table_object.add( table_object ) ;
      }
   }
}
