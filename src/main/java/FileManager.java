/*
 * Runs SQL scripts chosen in the file manager against the current connection and writes progress
 * into the shared info window's text area. The file action runs on a SwingWorker. That worker
 * opens its own ConnectWorker, installs each selected file in turn, recompiles invalid objects and
 * then releases the connection. The two directory actions ask for confirmation first, then hand
 * the chosen directory to InstallSQLFile for a plain or recursive run.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class FileManager extends FileManagerCommon {
	
	@Override
	protected   void   on_tree_ExecSQL_FileAction (ActionEvent event)
	{
		// The file loop runs inside construct. Its finally block releases the connection and
		// restores the default cursor, including after an exception.
		SwingWorker worker = new SwingWorker()  {			
			@Override
			public Object construct() {
			   Cursor	wait_cursor = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR); 
			   Cursor          default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
			   
		       H2.infoWindow.setVisible(true);
		       H2TextArea  result_ta = H2.infoWindow.sql_cmd_ta;
					
			   ConnectWorker	w = new ConnectWorker(H2.connInfo, result_ta);
			   try {

				   result_ta.painter.setCursor(wait_cursor);
				   
				   Statement  stmt = w.get_statement();
			      	   
			       result_ta.selectAndScrollToTopOfViewBegin();
	
			       // The directory comes from the label text and goes through CheckDirPathsuffix
			       // before each row's column-1 value is appended to it as the file name.
			       String    dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
			   		
				   int    []  select_list = table.getSelectedRows();
				   for (int n=0; n < select_list.length; n++)
				       {
					   String   file_name = dir_path + (String)decorator.getValueAt(select_list[n], 1);
					   InstallSQLFile.InstallSQLFile2 (stmt, result_ta, file_name);
		
					   result_ta.append( "-------------------------------------------" + newLine
								 + "Finish installing SQL files." + newLine + newLine);
				       }
				   
				   result_ta.selectAndScrollToTopOfViewEnd();
				   
				   InstallSQLFile.recompile_invalid_object();
							      
		        }
		    catch (Exception ex){
			   ex.printStackTrace();
		    }				
			finally {
				if (w != null)
				   w.Release_connection();
				result_ta.painter.setCursor(default_cursor);
				return null;
			}		
		}
		};
		
	    worker.start();
		
	}
	
	
	@Override
	protected   void   on_tree_ExecSQL_DirAction (ActionEvent evt)
	{
		String    dir_name = get_first_selected_path_str();
		
		String   message_str =    " Execute SQL files under selected directory = \n "
				                + dir_name
				                + " \n Press OK to continue. \n";
		
		Message_Dialog  dialog = new Message_Dialog("Execute SQL Directory", message_str);
		dialog.showDialog();							
		// Any result other than OK returns here, before the info window is shown or anything is
		// executed.
		if (dialog.buttonHit != JOptionPane.OK_OPTION)     // user not press OK button
			return;	
		
		H2.infoWindow.setVisible(true);
		H2TextArea    result_ta = H2.infoWindow.sql_cmd_ta;
		InstallSQLFile.do_install_sql_dir(result_ta, dir_name);		
	}


	@Override
	protected   void   on_tree_ExecSQL_DirRecurAction (ActionEvent evt)
	{
		String    dir_name = get_first_selected_path_str();

		String   message_str =    " Execute SQL files recursively under selected directory = \n "
				                + dir_name
				                + " \n Press OK to continue. \n";

		Message_Dialog  dialog = new Message_Dialog("Execute SQL Directory Recursively ", message_str);
		dialog.showDialog();							
		if (dialog.buttonHit != JOptionPane.OK_OPTION)     // user not press OK button
			return;	

		H2.infoWindow.setVisible(true);
		H2TextArea    result_ta = H2.infoWindow.sql_cmd_ta;
		InstallSQLFile.do_install_sql_dir_recur(result_ta, dir_name);		
	}
}
