/*
 * Runs one SQL text against a stored connection on a background thread, routing its output into a
 * text area while the UI shows a busy state. run checks the connection first. When the target is
 * the object browser's output area, it switches the execute button to a cancel action. It then
 * sets a wait cursor and hands the text to ExecuteFormat.execProcessQuery2. The finally block
 * restores the button, cursors, flags and background, and replaces the shared statement after a
 * cancel.
 */
import java.awt.Cursor;
import java.sql.SQLException;

class ExecuteQueryThread extends Thread{
    
       String query_str ;
   
       H2TextArea textArea ;
       
       ConnectInfo m_conn_info;
       
       /**
        * Saved before the wait cursor is shown, so finally can put both cursors back.
        */
       Cursor oldCursorTextArea ;
       
       Cursor oldCursorTextAreaPainter ;
       
     public  ExecuteQueryThread( ConnectInfo conn_info , String sql_cmd    , H2TextArea output_ta   )  {
         m_conn_info = conn_info ;
         query_str = sql_cmd ;
       textArea = output_ta ;
    }
     
  public void run(){
      try{ 
    // A missing or closed connection ends the run with a message, and finally still executes.
    if( null == m_conn_info || null == m_conn_info.conn || m_conn_info.conn.isClosed() ) {
        if( null != textArea ) {
       textArea.selectAndScrollToTopOfViewBegin( );
       textArea.append("No database connection or database connection has been closed.");
       textArea.selectAndScrollToTopOfViewEnd();
        }
       return ;
     }
    if( null != textArea && null != H2.objectBrowser && textArea == Object_Browser.textArea2){
        H2.objectBrowser.getExecuteButton().setIcon(Image_Font.StopIcon );
        H2.objectBrowser.getExecuteButton().setToolTipText("Cancel Executing The Current Query (Esc)");
    }   
    if( null != textArea )
    {
        // Clears any cancel request left from an earlier run, so only a cancel made during this
        // run is seen in finally.
        textArea.cancel_query_flag = false;
        textArea.is_query_running = false ;
        H2UIManager.setTextAreaNotReadyBackground( textArea );
      	textArea.selectAndScrollToTopOfViewBegin( );
              
       	oldCursorTextArea  = textArea.getCursor();
        oldCursorTextAreaPainter  = textArea.painter.getCursor();
	textArea.setCursor(  H2.waitCursor ) ;
        textArea.painter.setCursor( H2.waitCursor ) ;
    }
        
    // The same text area is passed as all three output targets. Any exception is printed, and
    // finally still restores the UI.
    ExecuteFormat.execProcessQuery2( m_conn_info  , query_str, textArea , textArea  , textArea );
 
    }catch( Exception ex ){
        ex.printStackTrace();
        
    }
       finally 
    {
    	
         if( null != textArea ) textArea.selectAndScrollToTopOfViewEnd( );
         if( null != textArea && null != H2.objectBrowser && textArea == Object_Browser.textArea2){
             if( Object_Browser.textArea2 ==  textArea ) {
                 H2.objectBrowser.getExecuteButton().setIcon(Image_Font.ExecQueryIcon );
                 H2.objectBrowser.getExecuteButton().setToolTipText("Start Executing The Current Query (F5)");
            }  
            // a cancelled query leaves the shared statement unusable, so create a new one
            if(  textArea.cancel_query_flag  ){
               try{
                   H2.connInfo.stmt = H2.connInfo.conn.createStatement();
               }catch( SQLException e){
                   e.printStackTrace();
               }
         }
    }
       if( null != textArea ) {
        textArea.cancel_query_flag = false;
        textArea.is_query_running = false ;
   	H2UIManager.setTextAreaReadyBackground( textArea );
        textArea.setCursor(oldCursorTextArea) ;
        textArea.painter.setCursor( oldCursorTextAreaPainter ) ;
    }
   }
     
 }
  
  }
