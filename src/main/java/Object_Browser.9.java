import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {
	class DBBuilderAction extends AbstractAction {
		public DBBuilderAction() {
			super("", Image_Font.DBBuilderIcon);
		}   
		public void actionPerformed(ActionEvent e) {
			doToolsDBBuilder();
		}        
	}	
	/**
	 * This listener and the editor and results listeners act through H2.objectBrowser rather than
	 * the enclosing instance. Only the filter listener touches this instance's own field.
	 */
	class Listen_GotoObjectTree implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			H2.objectBrowser.gotoObjectTree();
		}
	}
	class Listener_GotoFilter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			filterTextField.grabFocus();
		}
	}
	class Listener_GotoEditor implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			H2.objectBrowser.gotoEditor();
		}
	}
	class Listener_GotoResults implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			H2.objectBrowser.gotoResults();
		}
	}
	class Show_SystemAction extends AbstractAction {
		public Show_SystemAction() {
			super("", Image_Font.SystemIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			doToolsServerMonitor();
		}
	}

	class File_ManagerAction extends AbstractAction {
		public File_ManagerAction() {
			super("", Image_Font.FileManagerIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			H2.objectBrowser.showFileManager();
		}
	}

    class SQLEditorAction extends AbstractAction {
		public SQLEditorAction() {
			super("", Image_Font.SQLEditorIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			doToolsSQLNotePad();
		}
	}

	class ExplainAction extends AbstractAction {
		public ExplainAction() {
			super("", Image_Font.ExplainIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			// Keep do_explain between the Begin and End calls, since they bracket the output
			// written into textArea2. Focus moves first so the result pane is active while it
			// fills.
			textArea2.grabFocus();
			textArea2.selectAndScrollToTopOfViewBegin();
			// Explain reads its SQL from textArea and writes into textArea2. It uses the right
			// pane's connection rather than H2.connInfo.
			SQLUtil.do_explain(getRightPaneConnectInfo(), textArea, textArea2);
			textArea2.selectAndScrollToTopOfViewEnd();
		}
	}


	class Code_GenAction extends AbstractAction {
		public Code_GenAction() {
			super("", Image_Font.BuildIcon);
		}
		public void actionPerformed(ActionEvent ae) {

			doToolsSchemaMigration();
		}
	}

	class ConnectAction extends AbstractAction {
		public ConnectAction() {
			super("", Image_Font.ConnectIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			doToolsConnect();
		}
	}
	class QueryHistoryAction extends AbstractAction {
		public QueryHistoryAction() {
			super("", Image_Font.QueryHistoryIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			showQueryHistory();
		}
	}

	class DataDiffAction extends AbstractAction {
		public DataDiffAction() {
			super("", Image_Font.SyncIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			doToolsDataDiff();
		}
	}

	class GarbageCollectionAction extends AbstractAction {
		public GarbageCollectionAction() {
			super("", Image_Font.SyncIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			doToolsForceJavaGarbageCollection();
		}
	}

	
	class diff_dbAction extends AbstractAction {
		public diff_dbAction() {
			super("", Image_Font.DiffDBIcon);
		}
		public void actionPerformed(ActionEvent ae) {
			doToolsSchemaDiff();
		}
	}
	/**
	 * This action has no name or icon and is reached only through the F5 binding below.
	 */
	class execute_queryAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			execute_query();
		}
	}
	/**
	 * This action is reached through both Alt+Pause and Escape.
	 */
	class cancel_queryAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			cancel_query();
		}
	}


	class textarea_Exec_ToEditorAction extends AbstractAction {
      	public void actionPerformed(ActionEvent ae) {
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
    		show_dialog.setVisible(true);
    		// This runs only after setVisible returns, and if the dialog is modal that means after
    		// the user closes it. The results go into the dialog's own result_ta, not into the
    		// main results pane.
    		exec_query_from_textarea(textArea, show_dialog.result_ta, 1);
			
    	}
    }
	
	
	/**
	 * H2.connInfo is read at key-press time, so this follows any later change to that field.
	 */
	class textarea_Exec_CSVAction extends AbstractAction {
      	public void actionPerformed(ActionEvent ae) {
      		executeToFile(H2.connInfo, textArea);
    	}
    }
	
	class textarea_Exec_ExcelAction extends AbstractAction {
      	public void actionPerformed(ActionEvent ae) {
      		executeToExcelFile(H2.connInfo, textArea);
    	}
    }
	
	
	/**
	 * Registers window-wide shortcuts on the root pane. It must run after the root pane exists,
	 * and calling it again replaces each entry rather than adding a second one.
	 */
	void registerGlobalHotKeys() {
		
		// Root-pane bindings under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire while any component in
		// this window has focus. Bindings on the focused component or a nearer ancestor are
		// checked first, so the same keystroke bound there takes precedence over the one here.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "execute_queryAction");
		getRootPane().getActionMap().put("execute_queryAction", new execute_queryAction());
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, InputEvent.ALT_MASK), "cancel_queryAction");
		// Alt+Pause and Escape share the "cancel_queryAction" key. The second put at 178 replaces
		// this instance, so both keystrokes reach whichever instance was stored last.
		getRootPane().getActionMap().put("cancel_queryAction", new cancel_queryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel_queryAction");
		getRootPane().getActionMap().put("cancel_queryAction", new cancel_queryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "ExplainAction");
		getRootPane().getActionMap().put("ExplainAction", new ExplainAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_MASK), "textarea_Exec_ToEditorAction");
		getRootPane().getActionMap().put("textarea_Exec_ToEditorAction", new textarea_Exec_ToEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_Exec_CSVAction");
		getRootPane().getActionMap().put("textarea_Exec_CSVAction", new textarea_Exec_CSVAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_Exec_ExcelAction");
		getRootPane().getActionMap().put("textarea_Exec_ExcelAction", new textarea_Exec_ExcelAction());

		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_TableResultAction");
		getRootPane().getActionMap().put("textarea_TableResultAction", new textarea_TableResultAction());
		
		
		// Ctrl+Shift+P reuses the "ExplainAction" key. Each put on the action map for the same key
		// replaces the earlier Action, and Ctrl+K is put again at 237 with that same key, so the
		// last registration wins.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ExplainAction");
		getRootPane().getActionMap().put("ExplainAction", new ExplainAction());
		
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_VerticalResultAction");
		getRootPane().getActionMap().put("textarea_VerticalResultAction", new textarea_VerticalResultAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_C, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "ConnectAction");
		getRootPane().getActionMap().put("ConnectAction", new ConnectAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_S, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "SQLEditorAction");
		getRootPane().getActionMap().put("SQLEditorAction", new SQLEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_F, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "diff_dbAction");
		getRootPane().getActionMap().put("diff_dbAction", new diff_dbAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_D, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "DataDiffAction");
		getRootPane().getActionMap().put("DataDiffAction", new DataDiffAction());
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_M, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "Code_GenAction");
		getRootPane().getActionMap().put("Code_GenAction", new Code_GenAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_B, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "DBBuilderAction");
		getRootPane().getActionMap().put("DBBuilderAction", new DBBuilderAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_F12, InputEvent.CTRL_MASK), "Show_SystemAction");
		getRootPane().getActionMap().put("Show_SystemAction", new Show_SystemAction());
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_F9, 0), "File_ManagerAction");
		getRootPane().getActionMap().put("File_ManagerAction", new File_ManagerAction());
	
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_H, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "QueryHistoryAction");
		getRootPane().getActionMap().put("QueryHistoryAction", new QueryHistoryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_G, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "textarea_ToggleAction");
		getRootPane().getActionMap().put("textarea_ToggleAction", new textarea_ToggleAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_R, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "ErrorAction");
		getRootPane().getActionMap().put("ErrorAction", new ErrorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "ExplainAction");
		getRootPane().getActionMap().put("ExplainAction", new ExplainAction());

		// registerKeyboardAction wraps a plain ActionListener and manages the action-map entry
		// itself, so no string key is chosen for these four bindings.
		getRootPane().registerKeyboardAction(new Listen_GotoObjectTree(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_1, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new Listener_GotoEditor(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_2, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new Listener_GotoResults(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_3, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new Listener_GotoFilter(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), "ToggleEditorAction");
		getRootPane().getActionMap().put("ToggleEditorAction", new ToggleEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), "ToggleResultsAction");
		getRootPane().getActionMap().put("ToggleResultsAction", new ToggleResultsAction());

		// Action-map keys may be any string, including ones with spaces. The input-map value and
		// the action-map key must be identical or the keystroke does nothing.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "Force Java Garbage Collection");
		getRootPane().getActionMap().put("Force Java Garbage Collection", new GarbageCollectionAction());
		

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "Multiple Tables Query Builder");
		// H2.connInfo is read once, when the binding is built. The action keeps the reference held
		// at that moment, whereas the textarea_Exec actions read H2.connInfo on every key press.
		getRootPane().getActionMap().put("Multiple Tables Query Builder", new CommonAction(H2.connInfo, CommonAction.ACTION_QUERY_BUILDER));

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_MASK), "SQL By Template Query Builder");
		getRootPane().getActionMap().put("SQL By Template Query Builder", new CommonAction(H2.connInfo, CommonAction.ACTION_BUILD_SQL_BY_TEMP));


	}
	/**
	 * Tabbed-pane hotkeys are registered first; any keystroke put again below for the same action
	 * key replaces the entry in this component's maps.
	 */
	void registerObjectTreeHotKeys(JComponent component) {
		registerTabbedPaneComponentHotKeys(tree_manager_tp, component);
	
		// These bindings are attached to the given component, not the root pane, so they act only
		// while focus is inside it.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "tree_ToggleTreeAction");
		component.getActionMap().put("tree_ToggleTreeAction", new tree_ToggleTreeAction());

		
		// Ctrl+Shift+Q orders by column name and Ctrl+Q orders by column ID. Each needs its own
		// action key because both actions live in the same map.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Select_sqlAction2");
		component.getActionMap().put("tree_Select_sqlAction2", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "tree_Select_sqlAction");
		component.getActionMap().put("tree_Select_sqlAction", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0), "tree_Show_ObjDefNotePadAction");
		component.getActionMap().put("tree_Show_ObjDefNotePadAction", new tree_Show_ObjDefNotePadAction());
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), "FindObjectsAction");
		component.getActionMap().put("FindObjectsAction", new FindObjectsAction(null));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "tree_Select_sqlAction");
		// Enter and Ctrl+Q both map to "tree_Select_sqlAction". This put replaces the instance
		// from 273 with one built from the same argument.
		component.getActionMap().put("tree_Select_sqlAction", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK), "tree_Show_ObjDefinitionAction");
		component.getActionMap().put("tree_Show_ObjDefinitionAction", new tree_Show_ObjDefinitionAction(true));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "tree_Build_Select2Action");
		component.getActionMap().put("tree_Build_Select2Action", new tree_Build_Select2Action());
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "tree_Build_SelectAction");
		component.getActionMap().put("tree_Build_SelectAction", new tree_Build_SelectAction());

		// The action-map key here is only a lookup string. What the action receives is the literal
		// argument, so the key text must match between the two maps but has no effect on ordering.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK), "ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)", new ShowColumnAction(1));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK), "ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)", new ShowColumnAction(2));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK), "tree_Select_sql_build_where_clauseAction");
		component.getActionMap().put("tree_Select_sql_build_where_clauseAction", new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID, tree, textArea));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "tree_Show_ObjDefinitionAction(true)");
		component.getActionMap().put("tree_Show_ObjDefinitionAction(true)", new tree_Show_ObjDefinitionAction(true));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Show_ObjDefinitionAction(false)");
		component.getActionMap().put("tree_Show_ObjDefinitionAction(false)", new tree_Show_ObjDefinitionAction(false));
		// From here on the bindings use WHEN_FOCUSED. They fire only when this component itself
		// has focus, not when a child of it does, unlike the ancestor bindings above.
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Exec2TableAction");
		component.getActionMap().put("tree_Exec2TableAction", new tree_Exec2TableAction());
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Exec2TableSchemaAction");
		component.getActionMap().put("tree_Exec2TableSchemaAction", new tree_Exec2TableSchemaAction(true));
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Exec2TableSchemaAction2");
		component.getActionMap().put("tree_Exec2TableSchemaAction2", new tree_Exec2TableSchemaAction(false));
		
		
		

		

		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK), "tree_Update_sqlAction");
		component.getActionMap().put("tree_Update_sqlAction", new tree_Update_sqlAction());
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "tree_Insert_sqlAction");
		component.getActionMap().put("tree_Insert_sqlAction", new tree_Insert_sqlAction());
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), "tree_Delete_sqlAction");
		component.getActionMap().put("tree_Delete_sqlAction", new tree_Delete_sqlAction());
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK), "CommonActionSQLByFKey");
		// The connection, text area and tree are fixed when the hotkeys are registered for this
		// component.
		component.getActionMap().put("CommonActionSQLByFKey", new CommonAction(H2.connInfo, textArea, CommonAction.ACTION_BUILD_SQL_BY_FKEY, tree));
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK), "Single Table Query Builder");
		component.getActionMap().put("Single Table Query Builder", new CommonAction(H2.connInfo, textArea, CommonAction.ACTION_BUILD_QUERY, tree));
	}

	
	
}
