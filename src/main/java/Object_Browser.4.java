import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.tree.TreePath;

public class Object_Browser extends JObjectBrowser
   implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{
  /**
   * Builds one select-into statement per selected table or view. Each path must be at least owner
   * / object type / object name deep. The loop stops at the first path that is too short or is not
   * a TABLE or VIEW, but the status bar and focus updates still run.
   */
  static void build_select_into_sql(){
     int i;
     TreePath[] paths = tree.getSelectionPaths();
     if (paths != null && paths.length > 0){
        long from_time = System.currentTimeMillis();
        textArea.selectAndScrollToTopOfViewBegin();
        for (i=0; i<paths.length; i++){
           int count = paths[i].getPathCount();
           if (count < 3){
              new JDialogInfo("Build Select Into SQL Operation Failed", "Table or view names not selected.");
              break;
           }
           // Component 0 is the owner and is trimmed before use. Component 1 is the object type
           // and component 2 is the object name.
           String owner = paths[i].getPathComponent(0).toString();
           owner = owner.trim();
           String second_node = paths[i].getPathComponent(1).toString();
           String third_node = paths[i].getPathComponent(2).toString();

           if (second_node.equals("TABLE") || second_node.equals("VIEW")){
              String insert_str = SQLUtil.execute_function(H2.connInfo, "h2db_build_select_into_str", owner, third_node);
              textArea.append(insert_str + newLine + newLine);
           }
           else break;
        }
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time - from_time));
        textArea.selectAndScrollToTopOfViewEnd();
        textArea.grabFocus();
        return;
     }
     // This is reached only when nothing is selected in the tree.
     new JDialogInfo("Build Select Into SQL Operation Failed", "Table or view names not selected.");
  }

  static void build_select_sql(){
    build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
  }

  /**
   * Builds SQL for each selected tree object. A TABLE or VIEW gets a select statement, ordered
   * according to order_flag. A procedure, function or package procedure gets a call template. Any
   * other node type shows the object definition instead and returns early, without the exec-time
   * status.
   */
  static void build_select_sql(int order_flag){
     int i;
     TreePath[] paths = tree.getSelectionPaths();
     // Timing starts before the selection check, so the highlighted-name path at the end is timed
     // too.
     long from_time = System.currentTimeMillis();
     if (paths != null && paths.length > 0){
       ConnectWorker worker = new ConnectWorker(H2.connInfo, null);
       CallableStatement build_sel_func = null;

       textArea.selectAndScrollToTopOfViewBegin();
       for (i=0; i<paths.length; i++){
          int count = paths[i].getPathCount();
          if (count < 3){
             new JDialogInfo("Build SQL Operation Failed", "Object names not selected.");
             break;
          }
          String owner = paths[i].getPathComponent(0).toString();
          owner = owner.trim();
          String second_node = paths[i].getPathComponent(1).toString();
          String third_node = paths[i].getPathComponent(2).toString();

          if (second_node.equals("TABLE") || second_node.equals("VIEW")){
            try{
              // The callable statement is prepared once, on the first table or view, and reused
              // for later paths. It is closed after the loop.
              if (null == build_sel_func){
                Connection conn = worker.get_connection();
                BuildCommand.load_h2db_build_sel_str();
                build_sel_func = conn.prepareCall(BuildCommand.h2db_build_sel_str);
              }

              // Parameter order is: 1 object name, 2 owner, 3 order flag, and 4 the built
              // statement returned as VARCHAR.
              build_sel_func.registerOutParameter(4, java.sql.Types.VARCHAR);
              build_sel_func.setString(1,third_node);
              build_sel_func.setString(2,owner);
              build_sel_func.setInt(3,order_flag);

              build_sel_func.execute();

              textArea.append(build_sel_func.getString(4)+newLine+"/"+newLine);
            }
            catch (SQLException ex){
               // A failure on one object is reported in the output pane, and the loop goes on with
               // the next path.
               textArea2.append(ex.toString());
            }
          }
          else if (second_node.equals("PROCEDURE")){
            ExecProcMain2.build_new_parameter_proc(H2.connInfo, owner, third_node, textArea);
          }
          else if (second_node.equals("PACKAGE")){
            // For a package, the path must reach a fourth level, the procedure or function inside
            // the package body.
            if (count < 4){
               new JDialogInfo("Build SQL Operation Failed", "\n Building SQL for Package requires that \nyou select a package body procedure or function.\n");
            }
            else{
              String fourth_node = paths[i].getPathComponent(3).toString();
              ExecProcMain2.build_new_parameter_package(H2.connInfo, owner, third_node, fourth_node, textArea);
            }
          }
          else if (second_node.equals("FUNCTION")){
            ExecProcMain2.build_new_parameter_function(H2.connInfo, owner, third_node, textArea);
          }
          else{
             worker.Release_connection();
             textArea.selectAndScrollToTopOfViewEnd();
             H2.objectBrowser.show_obj_def();
             return;
          }
       }
       long to_time = System.currentTimeMillis();
       H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time - from_time));
       textArea.selectAndScrollToTopOfViewEnd();
       try{
         if (null != build_sel_func) build_sel_func.close();
       }
       catch (SQLException ex){
          ex.printStackTrace();
       }

       worker.Release_connection();
       textArea.grabFocus();
       return;
     }

     // With no tree selection, the highlighted editor text is taken as the object name. The editor
     // is cleared before the result is written.
     String object_name = null;
     object_name = textArea.getSelectedText();
     if (object_name == null || object_name.length() == 0){
          new JDialogInfo("Build Select Command Order By Column ID Operation Failed", "You need to highlight an object name.");
          return;
     }
     object_name = object_name.trim();

     textArea.setText("");
     Object_Browser_Util.build_select_by_name(H2.connInfo, textArea, object_name, order_flag);
     long to_time = System.currentTimeMillis();
     H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time - from_time));
  }
  
  class Show_SystemAction extends AbstractAction{
  	public Show_SystemAction() {super("", Image_Font.SystemIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  doToolsServerMonitor();
  	}
  }
  
  class Object_ManagerAction extends AbstractAction{
  	public Object_ManagerAction() {super("", Image_Font.TabManagerIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  // This does nothing when there is no connection.
  	  if (H2.connInfo != null){
  	  	TableDataManager tabledata_manager = new TableDataManager(H2.connInfo);
  	  	tabledata_manager.setVisible(true);
  	  }
  	}
  }
  
  class File_ManagerAction extends AbstractAction{
  	public File_ManagerAction() {super("", Image_Font.FileManagerIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  H2.objectBrowser.showFileManager();
  	}
  }
  
  public void showFileManager() {
 	H2.fileManager.setVisible(true);
 	FileManager.tree.grabFocus();
  }
  
  class ErrorAction extends AbstractAction{
  	public ErrorAction() {super("", Image_Font.ErrorIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  // The user name is compared in upper case, so SYS and SYSTEM match in any case. They see
  	  // errors for all owners through ALL_ERRORS, which adds an OWNER column. Other users see only
  	  // their own errors.
  	  String user_name = H2.connInfo.user_name.toUpperCase();
  	  String sql_str;
  	  
  	  if (user_name.equals("SYS") || user_name.equals("SYSTEM"))
  	    sql_str = "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from SYS.ALL_ERRORS ";
  	  else
  	    sql_str = "select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS ";
  	  textArea2.grabFocus();
  	  textArea2.selectAndScrollToTopOfViewBegin();
  	  ExecuteFormat.execProcessQuery2(H2.connInfo,sql_str,textArea2,textArea2,textArea2);
  	  textArea2.selectAndScrollToTopOfViewEnd();
  	}
  }
  
  class SQLEditorAction extends AbstractAction{
  	public SQLEditorAction() {super("", Image_Font.SQLEditorIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  doToolsSQLNotePad();
    }
  }
  
  class ExplainAction extends AbstractAction{
  	public ExplainAction() {super("", Image_Font.ExplainIcon);}
  	public void actionPerformed(ActionEvent e) {
      textArea2.grabFocus();
      textArea2.selectAndScrollToTopOfViewBegin();
   	  SQLUtil.do_explain(getRightPaneConnectInfo(), textArea, textArea2);
      textArea2.selectAndScrollToTopOfViewEnd();
  	}
  }
  
  class Code_GenAction extends AbstractAction{
  	public Code_GenAction() {super("", Image_Font.BuildIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  doToolsSchemaMigration();
  	}
  }

  class ConnectAction extends AbstractAction{
    public ConnectAction() {super("", Image_Font.ConnectIcon);}
    public void actionPerformed(ActionEvent e) {
      doToolsConnect();
    }
  }
  
  class QueryHistoryAction extends AbstractAction{
    public QueryHistoryAction() {super("", Image_Font.QueryHistoryIcon);}
    public void actionPerformed(ActionEvent e) {
      showQueryHistory();
    }
  }
  
  public static void showQueryHistory(){
      // Setting NORMAL restores the window if it was minimised before it is shown.
      H2.queryHistory.setExtendedState(JFrame.NORMAL);
      H2.queryHistory.setVisible(true);
   }
  
  class Clear_AllAction extends AbstractAction{
    public void actionPerformed(ActionEvent e) {
      // Clears both panes of every tab. The file name is set to null so the tab is no longer tied
      // to a file, and the title falls back to the base title.
      for (int i=0; i<tab_count; i++){
         H2TextArea ta = (H2TextArea)vector_ta.elementAt(i);
         ta.setText("");
         file_name_list.setElementAt(null,i);
         ta = (H2TextArea)vector_ta2.elementAt(i);
         ta.setText("");
      }
      setTitle(getTitleBase());
    }
  }
  
  class DataDiffAction extends AbstractAction{
  	public DataDiffAction() {super("", Image_Font.SyncIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  doToolsDataDiff();
  	}
  }
  
  class GarbageCollectionAction extends AbstractAction{
  	public GarbageCollectionAction() {super("", Image_Font.SyncIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  doToolsForceJavaGarbageCollection();
  	}
  }
  
  class diff_dbAction extends AbstractAction{
  	public diff_dbAction() {super("", Image_Font.DiffDBIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  doToolsSchemaDiff();
  	}
  }

  class Refresh_TreeAction  extends AbstractAction{
    public Refresh_TreeAction () {super(" Refresh", Image_Font.RefreshIcon);}
    public void actionPerformed(ActionEvent e) {
    	refresh_tree(false);
    }
  }
  
  
  /**
   * Runs the selection, or the whole text when the selection is null or empty. When toggle_flag is
   * 1, the output pane is cleared first; other values keep its contents. The SQL is added to the
   * history before it runs. Execution happens on its own thread, so this returns at once.
   */
  static void exec_query_from_textarea (H2TextArea source_ta, H2TextArea output_ta, int toggle_flag){
     String sql_str = source_ta.getSelectedText();
     if (sql_str == null){
        sql_str = source_ta.getText();
     }
     else if (sql_str.length() == 0){
        sql_str = source_ta.getText();
     }
     
     if (toggle_flag == 1) output_ta.setText("");
     H2UIManager.setTextAreaNotReadyBackground(output_ta);
     H2.queryHistory.add_sql_command(sql_str);
     output_ta.grabFocus();
     ExecuteQueryThread exec_query = new ExecuteQueryThread(H2.connInfo, sql_str, output_ta);
     exec_query.start();
  }
  
  static void execute_query(){
    // A new query is not started while one is still running in the output pane. When neither
    // editor pane has focus, the key refreshes the tree instead.
    if (!textArea2.is_query_running){
      if (textArea.isFocusOwner() || textArea2.isFocusOwner()){
    	exec_query_from_textarea(textArea, textArea2, load_append_toggle);
    	textArea2.grabFocus();
      }
      else{
        H2.objectBrowser.refresh_tree(false);
      }
    }
  }
  

  
  static void cancel_query(){
    // The cancel runs on its own thread against the statement currently held by the output pane.
    CancelQuery cancel_query = new CancelQuery(textArea2.stmt, textArea2);
    cancel_query.start();
  	textArea2.cancel_query_flag = true;
  }


  class execute_query_or_cancel_queryAction extends AbstractAction{
    public execute_query_or_cancel_queryAction(){super("", Image_Font.ExecQueryIcon);}
    public void actionPerformed(ActionEvent e){
      if (textArea2.is_query_running){
      	cancel_query();
      }
      else{
      	execute_query();
	  }
    }
  }
  
  class execute_queryAction extends AbstractAction{
    public void actionPerformed(ActionEvent e){
      execute_query();
    }
  }
  
  
  class cancel_queryAction extends AbstractAction{
    public void actionPerformed(ActionEvent e){
      cancel_query();
    }
  }
  
  class textarea_Exec_ToEditorAction extends AbstractAction{
    public void actionPerformed(ActionEvent e){
      JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
      show_dialog.setVisible(true);
      exec_query_from_textarea(textArea, show_dialog.result_ta, 1);
    }
  }
  
  class textarea_Exec_CSVAction extends AbstractAction{
    public void actionPerformed(ActionEvent e){
      executeToFile(H2.connInfo, textArea);
    }
  }
  
  public static void executeToFile(ConnectInfo connectionInfo,  final H2TextArea srcTextArea)
  {
    JDataFormatDialog d = new JDataFormatDialog("Select a file name to contain the formatted data");
    int returnVal = d.returnVal;
    // A returnVal of 0 means the dialog was accepted. The dialog is disposed on both paths.
    if (returnVal == 0){
      String column_term_str = d.colTermTextField.getText();
      String line_term_str = d.rowTermTextField.getText();
      
      String file_name = d.getFilePathName();
      d.dispose();
      String sql_str = srcTextArea.getSelectedText();
      if (sql_str == null){ sql_str = srcTextArea.getText(); }
      
      JDataFormatDialog.export_data_thread (connectionInfo, file_name, sql_str, column_term_str, line_term_str);
    }
    else{
      d.dispose();
    }
  }
  
  class textarea_Exec_ExcelAction extends AbstractAction{
    public void actionPerformed(ActionEvent e){
      executeToExcelFile(H2.connInfo, textArea);
    }
  }
  
  public static void executeToExcelFile(final ConnectInfo connectInfo,  final H2TextArea srcTextArea)
  {
     // The file choice, the query and the workbook build all run off the event thread.
     SwingWorker worker = new SwingWorker() {
        public Object construct()  {
        	String file_name = FileService.select_filefullpath();
        	if (file_name == null) return null;
        	
            // The path is split at the last separator, and the workbook name is cut at its first
            // dot. For example, "/tmp/report.v2.xls" gives the directory "/tmp/" and the name
            // "report". With no separator, pos is -1, the directory is empty and the whole name is
            // kept.
            int pos = file_name.lastIndexOf(File.separator);
            String dir_path = file_name.substring(0, pos+1);
            String workbook_name = file_name.substring(pos+1);
            pos = workbook_name.indexOf(".");
            if (pos >= 0) workbook_name = workbook_name.substring(0, pos);
            
        	String sql_cmd = srcTextArea.getSelectedText();
        	
        	if (sql_cmd == null || sql_cmd.length() == 0) sql_cmd = srcTextArea.getText();
        	if (sql_cmd == null || sql_cmd.length() == 0) {
        		new JDialogInfo("Execute Query and Save As Excel File Operation Failed", "The SQL command is empty");
        		return null;
        	}
        	
      		Vector vector_sql_cmd = new Vector();
      		// The text is split into separate commands before the query runs.
      		Util_Tool.process_batch_sql_cmd(sql_cmd, vector_sql_cmd);
      		Table_Display_Tab table_display_tab = new Table_Display_Tab(connectInfo, vector_sql_cmd, true);
			NewWorkbook.do_create_workbook_display_tab2(dir_path, //directoryName
					 workbook_name,
					 table_display_tab.vector_table_object);
          
          return null;
        }
     };
     worker.start();
  }

  
  class GoToHandler extends AbstractAction {
  	H2TextArea srcTextArea;
    public GoToHandler(H2TextArea _srcTextArea) {
    	srcTextArea = _srcTextArea;
    }

    public void actionPerformed(ActionEvent pEvent) {
      EditorUtil.go_to_line_number(splitPane, srcTextArea);
    }
  }
  
  
  class textarea_FindStringAction extends AbstractAction {
  	public textarea_FindStringAction(H2TextArea actionTarget, boolean bAlwaysShowFindDialog) {
  		m_actionTarget = actionTarget;
  		m_bAlwaysShowFindDialog = bAlwaysShowFindDialog;
  	}
  	
    public void actionPerformed(ActionEvent pEvent) {
      // When the action has no fixed target, it binds to the first event source and keeps that
      // target for later events.
      if ( null == m_actionTarget )
      {
    	  m_actionTarget = (H2TextArea) pEvent.getSource();
      }
      m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
      H2TextArea.find_hilite_string( m_actionTarget );
    }
    
    private H2TextArea m_actionTarget = null;
    private boolean m_bAlwaysShowFindDialog = false;
  }
  
  class textarea_RemovePrefixAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.remove_prefix_str(textArea);
     }
  }
  
  class textarea_RemoveSuffixAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.remove_suffix_str(textArea);
     }
  }
  
  class textarea_Remove2PrefixAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.remove2_prefix_str(textArea);
     }
  }
  
  class textarea_Remove2SuffixAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.remove2_suffix_str(textArea);
     }
  }

  
  class textarea_AddPrefixAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.add_prefix_str(textArea);
     }
  }
  
  class textarea_AddSuffixAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.append_suffix_str(textArea);
     }
  }
  
  class textarea_ToLowerAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.convert_case_str(textArea, 0);
     }
  }
  
  class textarea_ToUpperAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       Util_Tool.convert_case_str(textArea, 1);
     }
  }


  
  class textarea_ToggleAction extends AbstractAction{
    public textarea_ToggleAction(){super("", Image_Font.Toggle1Icon);}
    public void actionPerformed(ActionEvent e){
      JButton button = (JButton) toolbar.getComponent(TOGGLE_EDITOR_MODE_BUTTON_INDEX);
      // 1 means overwrite and 2 means append. The new mode is pushed to both panes of every tab,
      // so vector_ta and vector_ta2 are expected to have the same size.
      if (load_append_toggle == 1){
      	load_append_toggle = 2;
  	  button.setIcon(Image_Font.Toggle2Icon);
      	button.setToolTipText("Toggle Editor Mode: Append Contents To The Current Editor (Alt+Shift+G)");
      }
      else{
      	load_append_toggle = 1;
  	  button.setIcon(Image_Font.Toggle1Icon);
      	button.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
      }
      
      boolean bAppend = (load_append_toggle == 2);
      
      for(int i=0; i<vector_ta.size(); i++){
        vector_ta.get(i).setAppendFlag( bAppend );
        vector_ta2.get(i).setAppendFlag( bAppend );
      }
    }
  }

  
  class textarea_ConfigAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e) {
      Input_Dialog dialog = new Input_Dialog(" Configure Results Column Display Width ", "Enter 0 to display maximum column width.", "Enter the maximum width:");
      dialog.setText(Integer.toString(ExecuteFormat.column_display_max_length));
      dialog.showDialog();
      // A non-zero buttonHit leaves the width unchanged, and so does empty input.
      if (dialog.buttonHit != 0) return;
      
      String len_str = dialog.getText();
      if (len_str == null || len_str.length() == 0) return;

      int max_len = ExecuteFormat.column_display_max_length;
      // 0 means maximum width, and negative input is clamped to 0. Non-numeric input restores the
      // previous width.
      try{
    	ExecuteFormat.column_display_max_length = Integer.parseInt(len_str);
    	if (ExecuteFormat.column_display_max_length < 0)
    		ExecuteFormat.column_display_max_length = 0;
      }
      catch(Exception ex){
         ExecuteFormat.column_display_max_length = max_len;
      }
    }
  }
  
  class textarea_ClearAction extends AbstractAction{
    public void actionPerformed(ActionEvent e){
      textArea.setText("");
    }
  }
  
  class textarea_ClearAllAction extends AbstractAction{
    private Object_Browser objectBrowser;
    public textarea_ClearAllAction(Object_Browser _objectBrowser){
    	objectBrowser = _objectBrowser;
    }
    public void actionPerformed(ActionEvent e){
      objectBrowser.clearAllEditors();
    }
  }

}
