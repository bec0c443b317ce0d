/*
 * Provides a Swing text pane, built on H2TextArea, that works as a SQL editor, a results pane or a
 * plain text editor, depending on the editorType given to the constructor. Construction attaches a
 * connection, builds the popup menu for that type and binds that type's hot keys. Most menu and
 * key actions pass an ACTION_ number to textarea_main_func, which runs
 * textarea_main_func_core_thread inside a SwingWorker while the pane is marked busy. SQL is read
 * from m_editorPane and output goes to m_resultsPane. Both point at this editor until
 * setEditorPane or setResultsPane pairs it with another one.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * The two pane references below are the only instance fields declared here. Fields it reads, such
 * as editorType, m_parent, current_file_name, stmt and cancel_query_flag, are inherited. The many
 * AbstractAction subclasses are inner (non-static) classes, so each instance belongs to the editor
 * that created it and calls that editor's textarea_main_func and getConnectInfo.
 */
class H2Editor extends H2TextArea
{
	/**
	 * This counter is only used while the class initialises. Each ACTION_ field below takes its
	 * current value and then increments it, and static initialisers run top to bottom. So the ids
	 * are consecutive from 0 in the order written: ACTION_UNKNOWN is 0, ACTION_Clear is 1,
	 * ACTION_Show_Def is 2, and so on up to ACTION_BuildSelectWhereEditor at 35. After
	 * initialisation the counter holds 36.
	 */
	private static int ActionCount = 0;

	// SQL execution

	static final int ACTION_UNKNOWN 			 	= ActionCount++;
	/**
	 * These values come from an expression rather than a literal, so they are not compile-time
	 * constants and cannot be switch case labels. That is why textarea_main_func_core_thread tests
	 * them in an if/else chain. Inserting a new field in the middle shifts the number of every
	 * field after it.
	 */
	static final int ACTION_Clear					 	= ActionCount++;
	static final int ACTION_Show_Def 				= ActionCount++;
	static final int ACTION_CancelQuery 	 = ActionCount++;
	static final int ACTION_Exec_SQL		   = ActionCount++;
	static final int ACTION_VerticalResult = ActionCount++;
	static final int ACTION_ExecuteToTableFormat   = ActionCount++;
	static final int ACTION_ExecuteToTableEditor   = ActionCount++;

	// Build SQL
	static final int ACTION_Build_SQL			 	 = ActionCount++;
	static final int ACTION_Update_SQL 			  	 = ActionCount++;
	static final int ACTION_Insert_SQL 			  	 = ActionCount++;
	static final int ACTION_Delete_SQL 			     = ActionCount++;

	// Find & Go to

	static final int ACTION_FindObjects	= ActionCount++;
	/**
	 * ACTION_FindLine (13) and ACTION_Find (14) both act on this editor itself, not on
	 * m_editorPane, so they search or move within whichever pane fired them.
	 */
	static final int ACTION_FindLine		= ActionCount++;
	static final int ACTION_Find				= ActionCount++;

	// Replace

	static final int ACTION_Replace 						= ActionCount++;

	// remove & append string

	static final int ACTION_AddPrefix = ActionCount++;
	/**
	 * AddPrefix and AddSuffix (16, 17) are handed straight to a Util_Tool routine with this editor
	 * as the target, as are the four removal ids that follow.
	 */
	static final int ACTION_AddSuffix = ActionCount++;

	/**
	 * The Remove2 ids (18, 19) belong to the menu entries Remove Prepended/Appended String. The
	 * plain Remove ids two lines below (20, 21) belong to Remove Fixed Length Of
	 * Prepended/Appended String.
	 */
	static final int ACTION_Remove2Prefix = ActionCount++;
	static final int ACTION_Remove2Suffix = ActionCount++;

	static final int ACTION_RemovePrefix = ActionCount++;
	static final int ACTION_RemoveSuffix = ActionCount++;

	// line number

	static final int ACTION_LineToggle 						= ActionCount++;

	// Save Action
	static final int ACTION_Save 									= ActionCount++;
	/**
	 * ACTION_Save (23) and ACTION_SaveAs (24) turn into textarea_Save(1) and textarea_Save(2) in
	 * the dispatcher.
	 */
	static final int ACTION_SaveAs 								= ActionCount++;

  /**
   * The ids from here on are numbered 25 to 35. Apart from textarea_ErrorAction, which sends
   * ACTION_ShowError, they reach the dispatcher through the generic textarea_Action, which carries
   * the id chosen when the menu or key map is built.
   */
  static final int ACTION_ExecutionPlan              = ActionCount++;
	static final int ACTION_ExecuteToSQLNotePad        = ActionCount++;
	static final int ACTION_ExecuteToFile              = ActionCount++;
	static final int ACTION_ExecuteToExcelFile               = ActionCount++;

	static final int ACTION_OpenFile                   = ActionCount++;
	static final int ACTION_CloseFile                  = ActionCount++;
	static final int ACTION_ShowDefinitionToEditor  = ActionCount++;
	static final int ACTION_ShowError              = ActionCount++;

	/**
	 * ACTION_BuildSelectToEditor (33) and ACTION_BuildSelectToEditor2 (34) are bound to Ctrl+Q and
	 * Ctrl+Shift+Q, and ACTION_BuildSelectWhereEditor (35) to Ctrl+W, in the editor type only.
	 * None of the three appears in any popup menu.
	 */
	static final int ACTION_BuildSelectToEditor     = ActionCount++;
	static final int ACTION_BuildSelectToEditor2     = ActionCount++;
	static final int ACTION_BuildSelectWhereEditor           = ActionCount++;

	/**
	 * The pane whose text is executed, and whose content the Build SQL branches replace. It starts
	 * as this editor and is read at each dispatch, so a later setEditorPane affects every action
	 * fired afterwards.
	 */
	private H2Editor m_editorPane = null;
	/**
	 * The pane that receives query output, execution plans, error lists and definitions. Its stmt
	 * field is what the cancel action stops. It starts as this editor.
	 */
	private H2Editor m_resultsPane = null;

	/**
	 * Builds an editor that takes the application-wide connection from H2.connInfo, unless the
	 * type is one of the two no-database types.
	 */
	public H2Editor(int _editorType, H2Frame parent)
	{
		super(_editorType);

		// A null connection tells init to fall back to H2.connInfo.
		init(parent, null);
	}

	/**
	 * Builds an editor bound to the given connection. A non-null _conn_info is set even for the
	 * no-database types, because the type test only applies when no connection is passed.
	 */
	public H2Editor(int _editorType, H2Frame parent, ConnectInfo _conn_info)
	{
		super(_editorType);

		init(parent, _conn_info);
	}

	/**
	 * Shared by both constructors, and the order of its steps matters. prepare_textarea and
	 * registerEditorHotKeys both call getConnectInfo() while building their CommonAction objects,
	 * so the connection has to be set before either of them runs.
	 */
	private void init(H2Frame parent, ConnectInfo _conn_info) 
	{
		// The parent frame may be null. textarea_Save checks it before calling
		// onFileAssociationChanged.
		m_parent = parent;

		if (null == _conn_info) 
		{
		  // The no-database types are left without a connection when none is passed in.
		  if (editorType != EditorTypeSinglePaneNoDB && editorType != EditorTypeSinglePaneNoDBNoFileTitle)
		  {
		  	// If no global connection exists yet, setConnectInfo is skipped and the editor keeps
		  	// whatever connection state the base class started with.
		  	if (null != H2.connInfo)
		  	  setConnectInfo(H2.connInfo);
		  }
		}
		else
		  setConnectInfo(_conn_info);

		// The popup is built first, then the keys. Both create their action objects now, so a
		// connection set later is seen only by actions that call getConnectInfo() when they fire,
		// not by the CommonAction instances.
		prepare_textarea();
		registerEditorHotKeys(this);

		// by default this editor is both the editor pane and the results pane

		m_editorPane = this;
		m_resultsPane = this;
	}

	/**
	 * Redirects where SQL text is read from and where the Build SQL branches write their output.
	 */
	public void setEditorPane(H2Editor editorPane) 
	{
		m_editorPane = editorPane;
	}

	/**
	 * Redirects where execution output, plans, error lists and definitions go. It also changes
	 * which pane's statement the cancel action stops.
	 */
	public void setResultsPane(H2Editor resultsPane) 
	{
		m_resultsPane = resultsPane;
	}

	/**
	 * Builds one menu descriptor array per editor type, but only the one matching editorType is
	 * given to the popup. The others, along with the action objects they create, are discarded.
	 * SubMenuBegin and SubMenuEnd entries must stay paired, because the popup is built from each
	 * array in order.
	 */
	public void prepare_textarea()
	{
		// Full menu for EditorTypeEditor. The Edit submenu holds editing, search, bookmark, case
		// and prefix/suffix tools. Then come the Build SQL submenu (which reads the selection of
		// this editor and writes into m_editorPane), cancel and execution plan, seven Execute
		// targets, compilation errors, file commands, definitions, generated SQL, column lists and
		// the object finder.
		H2MenuItemInfo[] menuItemInfoEditor =
		new H2MenuItemInfo[]{

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Edit", 'e', Image_Font.EditIcon, null),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Editor\t(Ctrl+Shift+Del)",  ' ', Image_Font.ClearText_Icon, new textarea_ClearAction()),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Undo\t(Ctrl+Z)", ' ', Image_Font.EditUndoIcon, new H2TextAreaAction(H2TextAreaAction.TypeUndo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Redo\t(Ctrl+Y)", ' ', Image_Font.EditRedoIcon, new H2TextAreaAction(H2TextAreaAction.TypeRedo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ',  Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ',  Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)",  ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ',  Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ',  Image_Font.Search_Icon, new textarea_FindAction(this, true)), // hi-lite and show dialog box
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)",  ' ', Image_Font.EditReplaceIcon, new textarea_ReplaceAction(this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)",  ' ', Image_Font.EditLineNumberOnIcon, new textarea_LineToggleAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ',   Image_Font.EditGoToIcon, new textarea_FindLineAction()),

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ',  Image_Font.ToggleBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ',    Image_Font.NextBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',  Image_Font.ClearAllBookmarksIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_CLEARALLBOOKMARKS, this)),					
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),
			
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ',  Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ',  Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Prepend String", ' ',  Image_Font.EditPrependStringIcon, new textarea_AddPrefixAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Append String",  ' ', Image_Font.EditAppendStringIcon, new textarea_AddSuffixAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Prepended String", ' ', Image_Font.EditRemovePrependedStringIcon, new textarea_Remove2PrefixAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Appended String", ' ', Image_Font.EditRemoveAppendedStringIcon, new textarea_Remove2SuffixAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Fixed Length Of Prepended String",  ' ', Image_Font.EditRemovePrependedStringIcon, new textarea_RemovePrefixAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Fixed Length Of Appended String", ' ', Image_Font.EditRemoveAppendedStringIcon, new textarea_RemoveSuffixAction()),
			
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Build !2SQL", 'b', Image_Font.CodeGenIcon, null),			
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select", 's', Image_Font.SelectIcon, new textarea_Build_SQLAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", 'u', Image_Font.ModifyIcon, new textarea_Update_SQLAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", 'i', Image_Font.InsertRowIcon, new textarea_Insert_SQLAction()),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", 'd', Image_Font.EditDeleteIcon, new textarea_Delete_SQLAction()),			
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cancel !2Execution\t(Alt+Break or Esc)", ' ', 	Image_Font.CancelExecutionIcon, new textarea_CancelQueryAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Execution Plan\t(Ctrl+K)", ' ', 	Image_Font.ExecutionPlanIcon, new textarea_Action(ACTION_ExecutionPlan)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Results Pane\t(F5)",  ' ', Image_Font.ResultsPaneIcon, new textarea_Exec_SQLAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To SQL NotePad\t(Shift+F5)",  ' ', Image_Font.SQLNotePadIcon, new textarea_Action(ACTION_ExecuteToSQLNotePad)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To File\t(Ctrl+Shift+F)", ' ', Image_Font.SaveAsIcon, new textarea_Action(ACTION_ExecuteToFile)),
      new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Excel File\t(Ctrl+Shift+X)", ' ', Image_Font.ExcelIcon, new textarea_Action(ACTION_ExecuteToExcelFile)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Table\t(Ctrl+Shift+T)", ' ',  Image_Font.TableResultIcon, new textarea_Action(ACTION_ExecuteToTableFormat)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Table Editor\t(Ctrl+Shift+E)", ' ',  Image_Font.TableEditorIcon, new textarea_Action(ACTION_ExecuteToTableEditor)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Results Pane and Display One Column Per Line\t(Ctrl+Shift+C)", ' ', Image_Font.VertResultIcon, new textarea_VerticalResultAction()),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Compilation Errors\t(Alt+Shift+R)", ' ', Image_Font.CompilationErrorIcon, new textarea_Action(ACTION_ShowError)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open !2File\t(Ctrl+O)", ' ',  Image_Font.OpenFileIcon, new textarea_Action(ACTION_OpenFile)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !2File\t(Ctrl+F4)",  ' ', Image_Font.CloseFileIcon, new textarea_Action(ACTION_CloseFile)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save\t(Ctrl+S)", ' ',  Image_Font.Save_Icon, new textarea_SaveAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)",  's', Image_Font.Save_Icon, new textarea_SaveAsAction()),

			// separator
			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)",  ' ',  Image_Font.Property_Icon, new textarea_Action(ACTION_ShowDefinitionToEditor)),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Results Pane\t(Ctrl+Shift+D)",  ' ',  Image_Font.Property_Icon, new textarea_Show_DefAction()),
   		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)",  ' ',  Image_Font.Property_Icon, new textarea_DefToSQLNotePadAction(this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order by Column ID\t(F11)",  ' ', Image_Font.SelectIcon, new textarea_BuildSelect2Action(this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order by Column Name\t(F12)",  ' ', Image_Font.SelectIcon, new textarea_BuildSelectAction(this)),
			
  		new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_UPDATE)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_INSERT)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_DELETE)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4by Column ID\t(Shift+F11)",  ' ', Image_Font.ColumnIcon, new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4by Column Name\t(Shift+F12)",  ' ', Image_Font.ColumnIcon, new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)),

			// separator
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB Objects\t(Ctrl+N)",  ' ', Image_Font.Search_Icon, new textarea_Action(ACTION_FindObjects)),
		}; // end of Editor

		// Results-pane menu: no Undo/Redo, no prefix/suffix tools, no Build SQL submenu, and no
		// Execute or Cancel entries. Of the file commands only Save As is present. The definition,
		// generated-SQL, column and finder entries match the editor menu.
		H2MenuItemInfo[] menuItemInfoResults = new H2MenuItemInfo[]{

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Edit", 'e', Image_Font.EditIcon, null),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Results Pane\t(Ctrl+Shift+Del)",  ' ', Image_Font.ClearText_Icon, new textarea_ClearAction()),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ',  Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ',  Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ',  Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ',  Image_Font.Search_Icon, new textarea_FindAction(this, true)), // hi-lite and show dialog box
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ',  Image_Font.EditReplaceIcon, new textarea_ReplaceAction(this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ', Image_Font.EditLineNumberOnIcon, new textarea_LineToggleAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ',  Image_Font.EditGoToIcon, new textarea_FindLineAction()),

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ',  Image_Font.ToggleBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ',    Image_Font.NextBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',  Image_Font.ClearAllBookmarksIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_CLEARALLBOOKMARKS, this)),					
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ',  Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ',  Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this)),
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)",  's', Image_Font.Save_Icon, new textarea_SaveAsAction()),

			// separator
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)",  ' ', Image_Font.Property_Icon, new textarea_Action(ACTION_ShowDefinitionToEditor)),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Results Pane\t(Ctrl+Shift+D)",  ' ',  Image_Font.Property_Icon, new textarea_Show_DefAction()),
   		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)",  ' ',  Image_Font.Property_Icon, new textarea_DefToSQLNotePadAction(this)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order by Column ID\t(F11)",  ' ', Image_Font.SelectIcon, new textarea_BuildSelect2Action(this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order by Column Name\t(F12)",  ' ', Image_Font.SelectIcon, new textarea_BuildSelectAction(this)),

  		new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_UPDATE)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_INSERT)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_DELETE)),
					
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4by Column ID\t(Shift+F11)",  ' ', Image_Font.ColumnIcon, new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4by Column Name\t(Shift+F12)",  ' ', Image_Font.ColumnIcon, new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)),

			// separator
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB Objects\t(Ctrl+N)",  ' ', Image_Font.Search_Icon, new textarea_Action(ACTION_FindObjects)),

		};

		// Single-pane menu: the Edit submenu without prefix/suffix tools, file open/close/save,
		// definitions to the editor or SQL NotePad but not to the results pane, and the same
		// generated-SQL, column and finder entries. It has no Execute, Cancel or execution-plan
		// entries, although the single-pane key bindings do include F5 and the cancel keys.
		H2MenuItemInfo[] menuItemInfoSinglePane =
			new H2MenuItemInfo[]{

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Edit", 'e',  Image_Font.EditIcon, null),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Editor\t(Ctrl+Shift+Del)",  ' ', Image_Font.ClearText_Icon, new textarea_ClearAction()),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Undo\t(Ctrl+Z)", ' ', Image_Font.EditUndoIcon, new H2TextAreaAction(H2TextAreaAction.TypeUndo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Redo\t(Ctrl+Y)", ' ', Image_Font.EditRedoIcon, new H2TextAreaAction(H2TextAreaAction.TypeRedo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ',  Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ',  Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ',  Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ',  Image_Font.Search_Icon, new textarea_FindAction(this, true)), // hi-lite and show dialog box
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ',  Image_Font.EditReplaceIcon, new textarea_ReplaceAction(this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ', Image_Font.EditLineNumberOnIcon, new textarea_LineToggleAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ',  Image_Font.EditGoToIcon, new textarea_FindLineAction()),

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ',  Image_Font.ToggleBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ',    Image_Font.NextBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',  Image_Font.ClearAllBookmarksIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_CLEARALLBOOKMARKS, this)),					
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ',  Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ',  Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this)),
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open !2File\t(Ctrl+O)", ' ',  Image_Font.OpenFileIcon, new textarea_Action(ACTION_OpenFile)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !2File\t(Ctrl+F4)",  ' ', Image_Font.CloseFileIcon, new textarea_Action(ACTION_CloseFile)),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save\t(Ctrl+S)", ' ',  Image_Font.Save_Icon, new textarea_SaveAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)",  's', Image_Font.Save_Icon, new textarea_SaveAsAction()),

			// separator
			new H2MenuItemInfo(H2MenuItemInfo.Separator),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)",  ' ',  Image_Font.Property_Icon, new textarea_Action(ACTION_ShowDefinitionToEditor)),
   		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)",  ' ',  Image_Font.Property_Icon, new textarea_DefToSQLNotePadAction(this)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order by Column ID\t(F11)",  ' ', Image_Font.SelectIcon, new textarea_BuildSelect2Action(this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order by Column Name\t(F12)",  ' ', Image_Font.SelectIcon, new textarea_BuildSelectAction(this)),

  		new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_UPDATE)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_INSERT)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)",  ' ', 
					Image_Font.SelectIcon, 
					new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_DELETE)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4by Column ID\t(Shift+F11)",  ' ', Image_Font.ColumnIcon, new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4by Column Name\t(Shift+F12)",  ' ', Image_Font.ColumnIcon, new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)),

			// separator
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB Objects\t(Ctrl+N)",  ' ', Image_Font.Search_Icon, new textarea_Action(ACTION_FindObjects))
		};


		// No-database menu: text editing, find/replace, line numbers, bookmarks, case change and
		// file open/close/save, with no connection-based entries. Unlike the three menus above,
		// these items sit at the top level rather than inside an Edit submenu.
		H2MenuItemInfo[] menuItemInfoSinglePaneNoDB =
		new H2MenuItemInfo[]{

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Editor\t(Ctrl+Shift+Del)",  ' ', Image_Font.ClearText_Icon, new textarea_ClearAction()),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Undo\t(Ctrl+Z)", ' ', Image_Font.EditUndoIcon, new H2TextAreaAction(H2TextAreaAction.TypeUndo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Redo\t(Ctrl+Y)", ' ', Image_Font.EditRedoIcon, new H2TextAreaAction(H2TextAreaAction.TypeRedo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ',  Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ',  Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ',  Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ',  Image_Font.Search_Icon, new textarea_FindAction(this, true)), // hi-lite and show dialog box
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ',  Image_Font.EditReplaceIcon, new textarea_ReplaceAction(this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ', Image_Font.EditLineNumberOnIcon, new textarea_LineToggleAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ',  Image_Font.EditGoToIcon, new textarea_FindLineAction()),

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ',  Image_Font.ToggleBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ',    Image_Font.NextBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',  Image_Font.ClearAllBookmarksIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_CLEARALLBOOKMARKS, this)),					
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ',  Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ',  Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open File\t(Ctrl+O)", ' ',  Image_Font.OpenFileIcon, new textarea_Action(ACTION_OpenFile)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close File\t(Ctrl+F4)", ' ',  Image_Font.CloseFileIcon, new textarea_Action(ACTION_CloseFile)),

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save\t(Ctrl+S)", ' ',  Image_Font.Save_Icon, new textarea_SaveAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save As\t(Ctrl+Shift+A)", 's', Image_Font.Save_Icon, new textarea_SaveAsAction()),

		};

		// Same as the no-database menu, except that Save As is its only file command.
		H2MenuItemInfo[] menuItemInfoSinglePaneNoDBNoFileTitle =
		new H2MenuItemInfo[]{

			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Editor\t(Ctrl+Shift+Del)",  ' ', Image_Font.ClearText_Icon, new textarea_ClearAction()),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Undo\t(Ctrl+Z)", ' ', Image_Font.EditUndoIcon, new H2TextAreaAction(H2TextAreaAction.TypeUndo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Redo\t(Ctrl+Y)", ' ', Image_Font.EditRedoIcon, new H2TextAreaAction(H2TextAreaAction.TypeRedo, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ',  Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ',  Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ',  Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ',  Image_Font.Search_Icon, new textarea_FindAction(this, true)), // hi-lite and show dialog box
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ',  Image_Font.EditReplaceIcon, new textarea_ReplaceAction(this)),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ', Image_Font.EditLineNumberOnIcon, new textarea_LineToggleAction()),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ',  Image_Font.EditGoToIcon, new textarea_FindLineAction()),

			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ',  Image_Font.ToggleBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ',    Image_Font.NextBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',  Image_Font.ClearAllBookmarksIcon, new JEditTextArea.ActionHandler(JEditTextArea.ACTION_CLEARALLBOOKMARKS, this)),					
			new H2MenuItemInfo(	H2MenuItemInfo.SubMenuEnd),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ',  Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this)),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ',  Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this)),

			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save As\t(Ctrl+Shift+A)", 's', Image_Font.Save_Icon, new textarea_SaveAsAction()),
 	};

		// A new popup is created on each call. Calling prepare_textarea again would add another
		// popup child and another mouse listener rather than replace the existing ones.
		H2PopupMenu popup = new H2PopupMenu();

		// Any editorType other than the four tested here, including
		// EditorTypeSinglePaneNoDBNoFileTitle, gets the last and most limited menu.
		if (EditorTypeEditor == editorType)
		  popup.addMenuItems(menuItemInfoEditor);
		else
		if (EditorTypeResults == editorType)
		  popup.addMenuItems(menuItemInfoResults);
		else
		if (EditorTypeSinglePane == editorType)
		  popup.addMenuItems(menuItemInfoSinglePane);
		else
		if (EditorTypeSinglePaneNoDB == editorType)
		  popup.addMenuItems(menuItemInfoSinglePaneNoDB);
		else
		  popup.addMenuItems(menuItemInfoSinglePaneNoDBNoFileTitle);

		// Adds the popup as a child of this component. setPopupMenu then registers it with the
		// base class, which is where showPopup retrieves it through getPopupMenu().
		add(popup);

		super.setPopupMenu(popup);

		// show the popup menu on mouse release

		addMouseListener(new MouseAdapter() {
			// Press and click are left empty, so the menu opens only on release. showPopup then
			// filters for the right button.
			public void mousePressed(java.awt.event.MouseEvent e) {
			}

			public void mouseClicked(java.awt.event.MouseEvent e) {
			}

			public void mouseReleased(java.awt.event.MouseEvent e) {
				// Every release reaches showPopup, which ignores all buttons but the right one.
				showPopup(e);
			}
		});
	}

	/**
	 * Returns the trimmed selection of this editor (not of m_editorPane) as an object name. If
	 * nothing is selected, it tells the user through a JDialogInfo and returns null; every caller
	 * returns early on null. Nothing here checks the name against the database.
	 */
	public String get_table_name()
	{
		// should check if the table name exists on the database?
		String table_name = getSelectedText();
		// A null selection and an empty one are handled alike. A selection of only blanks passes
		// this test and comes back trimmed to an empty string.
		if (table_name == null || table_name.length() == 0)
		{
			new JDialogInfo("Build SQL Command Failed",
			"You need to hi-light a table or view name");
			return null;
		}
		// Trimming removes blanks and line breaks caught at the edges of the selection, e.g. '
		// HR.EMP ' becomes 'HR.EMP'. The Update, Insert and Delete branches then split that at the
		// dot.
		table_name = table_name.trim();

		return table_name;
	}

	/**
	 * Entry point for every action that goes through the dispatcher. It only wraps the number in a
	 * SwingWorker and starts it, so the work happens inside construct() rather than in the
	 * caller's actionPerformed. action_number is final because the anonymous worker captures it.
	 */
	public void textarea_main_func(final int action_number)
	{
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				textarea_main_func_thread(action_number);
				// No result is used. The dispatch reports through the panes and dialogs it writes
				// to.
				return null;
			}
		};
		   // Nothing runs until start() is called.
		   worker.start();
	}

	/**
	 * Marks this editor busy for the duration of one dispatch.
	 */
	public void textarea_main_func_thread(int action_number)
	{
		Utility_Main.set_progress_textarea_busy(this, true);
		try {
			textarea_main_func_core_thread(action_number);
		} finally {
			// The finally block clears the busy mark even when the chosen branch throws, so a
			// failed query or file operation does not leave the pane marked busy.
			Utility_Main.set_progress_textarea_busy(this, false);
		}
	}

	/**
	 * Runs the single action picked by number. An id that matches no branch, such as
	 * ACTION_UNKNOWN, does nothing. Branches that need a selection return early once
	 * get_table_name or their own check has shown a dialog. Each branch reads the connection
	 * through getConnectInfo() at run time, so it follows any later setConnectInfo.
	 */
	public void textarea_main_func_core_thread(int action_number)
	{
		// Position of the first dot in a selected name, shared by the Update, Insert and Delete
		// branches. A value of -1 means the name has no owner part.
		int pos =0;

		//----------
		// Execute
		//----------

		if (action_number == ACTION_Clear)
		  this.setText("");
		else
		if (action_number == ACTION_Show_Def)
		{
		  // Reads the highlighted object name from this editor and writes its definition into the
		  // results pane. ACTION_ShowDefinitionToEditor, further down, writes it into m_editorPane
		  // instead.
		  Object_Browser.show_hi_lighted_obj_def(getConnectInfo(), this, m_resultsPane);
		}
		else
		if (action_number == ACTION_CancelQuery)
		{
		  // The statement to cancel is the one stored on the results pane. The cancel key
		  // therefore works from whichever pane fires it, as long as that pane's m_resultsPane
		  // points at the pane that ran the query.
		  CancelQuery cancel_query = new CancelQuery(m_resultsPane.stmt, m_resultsPane);
			cancel_query.start();

			// The flag on the results pane is raised right after the CancelQuery has been started,
			// whether or not that cancel succeeds.
			m_resultsPane.cancel_query_flag = true;
		}
		else
		if (action_number == ACTION_Exec_SQL)
		{
			// Executes the text of m_editorPane into m_resultsPane, then moves focus to the
			// results pane.
			H2.exec_query_str (getConnectInfo(), m_editorPane, m_resultsPane, 1);
			m_resultsPane.grabFocus();
		}
		else
		if (action_number == ACTION_ExecuteToTableEditor)
		  Object_Browser.executeToTable(getConnectInfo(), m_editorPane);
                else
		if (action_number == ACTION_VerticalResult)
		{
			// Same flow as ACTION_Exec_SQL but through ShowVertResult, the variant the menu
			// describes as one column per line.
			Object_Browser_Util.ShowVertResult (getConnectInfo(), m_editorPane, m_resultsPane, true);
			m_resultsPane.grabFocus();
		}
		else
		if (action_number == ACTION_ExecuteToTableFormat)
		  Object_Browser.executeToTableFormat(getConnectInfo(), m_editorPane);

		//----------
		// Build SQL
		//----------

		else
		if (action_number == ACTION_Build_SQL)
		{
			// Select builder. The name comes from this editor's selection and the editor pane is
			// emptied. The generated SELECT is appended between the Begin/End pair of view calls;
			// every build branch below brackets its output the same way, and the two calls should
			// stay paired.
			String table_name = get_table_name();
			if (null == table_name)
			  return;

			// The old editor text is discarded before any database work, with no prompt and no
			// undo step added here.
			m_editorPane.setText("");
			m_editorPane.selectAndScrollToTopOfViewBegin();
			m_editorPane.append(BuildCommand.build_select_sql_by_object_name(getConnectInfo(), table_name));
			m_editorPane.selectAndScrollToTopOfViewEnd();
			m_editorPane.grabFocus();
		}
		else
		if (action_number == ACTION_BuildSelectWhereEditor)
		{
			// Same as the Select branch, except that the builder writes into m_editorPane itself
			// instead of returning a string to append.
			String table_name = get_table_name();
			if (null == table_name)
			  return;

			m_editorPane.setText("");
			m_editorPane.selectAndScrollToTopOfViewBegin();
			Object_Browser_Util.build_select_by_name_with_where_main(getConnectInfo(), m_editorPane, table_name, 1);
			m_editorPane.selectAndScrollToTopOfViewEnd();
			m_editorPane.grabFocus();
		}
		else
		if (action_number == ACTION_Update_SQL)
		{
			// Update builder: owner split, then two database functions for the SET and WHERE text,
			// then an optional owner prefix on the table name.
			String table_name = get_table_name();
			if (null == table_name)
			  return;

			// Splits an owner prefix off at the first dot. 'HR.EMP' gives pos 2, owner 'HR' and
			// table 'EMP'. 'A.B.C' gives owner 'A' and table 'B.C'. 'EMP' has no dot, so the owner
			// becomes the connection's user_name.
			pos = table_name.indexOf(".");
			String user;
			if (pos == -1)
			  user = getConnectInfo().user_name;
		  else
			{
				user = table_name.substring(0,pos);
				table_name = table_name.substring(pos+1);
			}

			m_editorPane.setText("");
			m_editorPane.selectAndScrollToTopOfViewBegin();

			// Both clauses come from server-side functions called by name with owner and table.
			// They are joined as SET text immediately followed by WHERE text, with no separator
			// added between them.
			final String set_str = SQLUtil.execute_function(getConnectInfo(), "h2db_update_nonpkey_str", user, table_name);
			final String where_str = SQLUtil.execute_function(getConnectInfo(), "h2db_pkey_where_str3", user, table_name);
			// The owner is written only when it differs, ignoring case, from login_user. With
			// login_user 'hr', owner 'HR' gives 'UPDATE EMP' and owner 'SALES' gives 'UPDATE
			// SALES.EMP'. When no owner was selected, the owner is user_name, so the test compares
			// user_name with login_user.
			if (getConnectInfo().login_user.equalsIgnoreCase(user))
			  m_editorPane.append("UPDATE " + table_name + FileManager.newLine + set_str + where_str + FileManager.newLine + FileManager.newLine);
			else
			  m_editorPane.append("UPDATE " + user + "." + table_name + FileManager.newLine + set_str + where_str + FileManager.newLine + FileManager.newLine);

			m_editorPane.selectAndScrollToTopOfViewEnd();
			m_editorPane.grabFocus();
		}

		else
		if (action_number == ACTION_Insert_SQL)
		{
			// Insert builder: same owner split as Update, but the whole statement comes from one
			// database function.
			String table_name = get_table_name();
			if (null == table_name)
			  return;

			pos = table_name.indexOf(".");
			String user;
			if (pos == -1)
			  user = getConnectInfo().user_name;
		  else
			{
				user = table_name.substring(0,pos);
				table_name = table_name.substring(pos+1);
			}

			m_editorPane.setText("");
			m_editorPane.selectAndScrollToTopOfViewBegin();

			// This branch never adds an owner prefix itself, unlike Update and Delete. Any
			// qualification in the output is produced by the function.
			final String insert_str = SQLUtil.execute_function(getConnectInfo(), "h2db_build_insert_str", user, table_name);
			m_editorPane.append (insert_str + FileManager.newLine + FileManager.newLine);
			m_editorPane.selectAndScrollToTopOfViewEnd();
			m_editorPane.grabFocus();
		}
		else
		if (action_number == ACTION_Delete_SQL)
		{
			// Delete builder: same owner split and prefix rule as Update, with only the WHERE
			// function called.
			String table_name = get_table_name();
			if (null == table_name)
			  return;

			pos = table_name.indexOf(".");
			String user;
			if (pos == -1)
			  user = getConnectInfo().user_name;
		  else
			{
				user = table_name.substring(0,pos);
				table_name = table_name.substring(pos+1);
			}

			m_editorPane.setText("");
			m_editorPane.selectAndScrollToTopOfViewBegin();

			// The result has the form 'DELETE FROM', the name, a line break, then the WHERE text
			// and two line breaks.
			final String where_str = SQLUtil.execute_function(getConnectInfo(), "h2db_pkey_where_str3", user, table_name);
			// Same case-insensitive comparison as the Update branch, so 'hr' and 'HR' count as the
			// same owner.
			if (getConnectInfo().login_user.equalsIgnoreCase(user))
				m_editorPane.append("DELETE FROM " + table_name + FileManager.newLine + where_str + FileManager.newLine + FileManager.newLine);
			else
				m_editorPane.append("DELETE FROM " + user + "." + table_name + FileManager.newLine + where_str + FileManager.newLine + FileManager.newLine);

			m_editorPane.selectAndScrollToTopOfViewEnd();
			m_editorPane.grabFocus();
		}
		//----------
		// Edit
		//----------

		// Remove a Prefix or suffix string

		else
		if (action_number == ACTION_RemovePrefix)
		  Util_Tool.remove_prefix_str(this);
		else
		if (action_number == ACTION_RemoveSuffix)
		  Util_Tool.remove_suffix_str(this);
		else
		if (action_number == ACTION_Remove2Prefix)
		  Util_Tool.remove2_prefix_str(this);
		else
		if (action_number == ACTION_Remove2Suffix)
		  Util_Tool.remove2_suffix_str(this);
		else
		if (action_number == ACTION_AddPrefix)
		  Util_Tool.add_prefix_str(this);
		else
		if (action_number == ACTION_AddSuffix)
		  Util_Tool.append_suffix_str(this);
		else
		if (action_number == ACTION_Find)
		{
			// search downward and hi-light the match

			grabFocus();
			// The search direction is a static field of H2TextArea shared by every text area. This
			// resets it to downward each time, undoing an earlier Shift+F3 upward search, before
			// searching this editor.
			H2TextArea.is_last_search_upward = false;
			H2TextArea.find_hilite_string(this);
		}
		else
		if (action_number == ACTION_FindObjects)
		  new FindObjectDlg(getConnectInfo());
		else
		if (action_number == ACTION_FindLine)
			EditorUtil.go_to_line_number (this, this);

		//----------
		// Replace
		//----------

		else
		if (action_number == ACTION_Replace)
			EditorUtil.replace_all_strings_from_textarea (this);

		//----------
		// Save
		//----------

		else
		if (action_number == ACTION_Save)
		  textarea_Save(1); // replace
		else
		if (action_number == ACTION_SaveAs)
		  textarea_Save(2); // save as
		else
		if (action_number == ACTION_LineToggle)
		  toggleLineNumbers();

		else
		if (action_number == ACTION_ExecutionPlan)
		{
			// Focus moves first. The plan is then written into the results pane from the editor
			// pane's text.
			m_resultsPane.grabFocus();
			SQLUtil.do_explain(getConnectInfo(), m_editorPane, m_resultsPane);
			// The caret goes back to 0 so the view starts at the top of the plan, not where
			// writing ended.
			m_resultsPane.setCaretPosition(0);
		}
    else
    if (action_number == ACTION_ExecuteToSQLNotePad)
		{
			// Opens a fresh SQL NotePad dialog for each run.
			ConnectInfo conn_info  = getConnectInfo();
			JSqlQueryDialog show_dialog = null;
			show_dialog = new JSqlQueryDialog(true, conn_info);

     	// The query result is written into the dialog's sql_cmd_ta before setVisible, so the
     	// dialog appears already filled. DefToSQLNotePadAction below does the two steps in the
     	// reverse order.
     	H2.exec_query_str(conn_info, m_editorPane, show_dialog.sql_cmd_ta, 1);

      show_dialog.setVisible(true);
		}
    else
    if (action_number == ACTION_ExecuteToFile)
      Object_Browser.executeToFile(getConnectInfo(), m_editorPane);
    else
    if (action_number == ACTION_ExecuteToExcelFile)
      Object_Browser.executeToExcelFile(getConnectInfo(), m_editorPane);
    else
    if (action_number == ACTION_ExecuteToTableFormat)
      Object_Browser.executeToTableFormat(getConnectInfo(), m_editorPane);
		else
		if (action_number == ACTION_OpenFile)
		{
			// The chooser comes from FileService, starts from FileService.last_dir_path, and is
			// shown as an Open dialog over Javasql.focusedFrame.
			final JFileChooser fc = FileService.get_save_file_chooser("Open File Operation", FileService.last_dir_path, "OK");

			int returnVal = fc.showOpenDialog(Javasql.focusedFrame);

			// Only an approved choice opens anything. Cancelling or closing the chooser leaves the
			// text and the stored directory unchanged.
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = fc.getSelectedFile();
				FileServiceCommon.last_dir_path = file.getParent();

				final String file_name = file.getPath();
				// openFile is called only when the path is non-null.
				if (file_name != null)
				  openFile(file_name);
			}
		}
		else
		if (action_number == ACTION_CloseFile)
				  closeFile();
		else
		if (action_number == ACTION_ShowDefinitionToEditor)
		{
			// Same lookup as ACTION_Show_Def, with the name taken from this editor's selection,
			// but the definition goes into m_editorPane.
			Object_Browser.show_hi_lighted_obj_def(getConnectInfo(), this, m_editorPane);
		}
		else
		if (action_number == ACTION_ShowError)
		{
			// Lists compilation errors. The user name is upper-cased first, e.g. 'scott' becomes
			// 'SCOTT'. SYS and SYSTEM read ALL_ERRORS for every owner and also get the OWNER
			// column; any other user reads ##H2DB_ALL_ERRORS filtered to their own name.
			String user = getConnectInfo().user_name.toUpperCase();
			String sql_cmd_str;
			if (!user.equals("SYS") && !user.equals("SYSTEM"))
				  sql_cmd_str = "select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from ##H2DB_ALL_ERRORS " +
											"WHERE owner = '" + user.replace("'", "''") + "' ";
			else
				  sql_cmd_str = "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from ALL_ERRORS ";

			// The owner literal above doubles each single quote, so a name such as O'NEIL is sent
			// as 'O''NEIL' and stays one SQL string. The results pane is emptied before the query
			// writes into it.
			m_resultsPane.setText("");

			// The results pane is passed as all three output targets. The caret and focus calls
			// after it show the list from its first line.
			ExecuteFormat.execProcessQuery2 (getConnectInfo(), sql_cmd_str, m_resultsPane, m_resultsPane, m_resultsPane);

			m_resultsPane.setCaretPosition(0);
			m_resultsPane.grabFocus();
		}
		else
		if (action_number == ACTION_BuildSelectToEditor)
		{
			// Unlike get_table_name, this reads the selection of m_editorPane, so with split panes
			// the name must be highlighted in the editor pane. Ctrl+Q reaches this branch and
			// orders the SELECT by column ID.
			String object_name = null;

			// should check if the table name exists on the database?
 		  object_name = m_editorPane.getSelectedText();
			// With no selection, a dialog is shown and the pane is left untouched. Otherwise the
			// pane is cleared and the builder writes the SELECT into it.
			if (object_name == null || object_name.length() == 0)
			{
				new JDialogInfo("Build Select Command Order by Column ID Failed",
				"You need to hi light an object name.");
				return;
			}
			object_name = object_name.trim();

			m_editorPane.setText("");
			Object_Browser_Util.build_select_by_name (getConnectInfo(), m_editorPane, object_name, ExecuteFormat.ORDER_BY_COLUMN_ID);
		}
		else
		if (action_number == ACTION_BuildSelectToEditor2)
		{
			// Ctrl+Shift+Q variant of the branch above. It reads m_editorPane's selection in the
			// same way and orders the columns by name instead.
			String object_name = null;

			// should check if the table name exists on the database?
 		  object_name = m_editorPane.getSelectedText();
			if (object_name == null || object_name.length() == 0)
			{
				new JDialogInfo("Build Select Command Order by Column Name Failed",
				"You need to hi light an object name.");
				return;
			}
			object_name = object_name.trim();

			m_editorPane.setText("");
			// The ordering constant is the only difference between this branch and the one above.
			Object_Browser_Util.build_select_by_name (getConnectInfo(), m_editorPane, object_name, ExecuteFormat.ORDER_BY_COLUMN_NAME);
		}
	}

	/**
	 * Fired by Alt+Pause, Escape and the Cancel Execution menu entry. Like the other dispatching
	 * actions it goes through textarea_main_func, so the cancel runs inside the same SwingWorker
	 * path as a query.
	 */
	class textarea_CancelQueryAction extends AbstractAction
	{
		public textarea_CancelQueryAction()
		{
			super("Cancel The Current Query", Image_Font.StopIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_CancelQuery);
		}
	}

	/**
	 * Sends ACTION_ShowError. The menus and Alt+Shift+R reach the same id through textarea_Action
	 * instead.
	 */
	class textarea_ErrorAction extends AbstractAction
	{
		public textarea_ErrorAction()
		{
			super("  Show All Compilation Errors", Image_Font.ErrorIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_ShowError);
		}
	}

	/**
	 * Select entry of the popup's Build SQL submenu. It takes the object name from this editor's
	 * selection and rewrites m_editorPane.
	 */
	class textarea_Build_SQLAction extends AbstractAction
	{
		public textarea_Build_SQLAction()
		{
			super("  Build Select  SQL", Image_Font.CodeGenIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Build_SQL);
		}
	}

	/**
	 * Insert entry of the Build SQL submenu. The statement text comes entirely from the database
	 * function used in the ACTION_Insert_SQL branch.
	 */
	class textarea_Insert_SQLAction extends AbstractAction
	{
		public textarea_Insert_SQLAction()
		{
			super("  Build Insert   SQL", Image_Font.CodeGenIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Insert_SQL);
		}
	}

	/**
	 * Update entry of the Build SQL submenu. It follows the owner-split and prefix rules of the
	 * ACTION_Update_SQL branch.
	 */
	class textarea_Update_SQLAction extends AbstractAction
	{
		public textarea_Update_SQLAction()
		{
			super("  Build Update SQL", Image_Font.CodeGenIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Update_SQL);
		}
	}

	/**
	 * Delete entry of the Build SQL submenu. It follows the owner-split and prefix rules of the
	 * ACTION_Delete_SQL branch.
	 */
	class textarea_Delete_SQLAction extends AbstractAction
	{
		public textarea_Delete_SQLAction()
		{
			super("  Build Delete  SQL", Image_Font.CodeGenIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Delete_SQL);
		}
	}

	/**
	 * Used by Ctrl+Shift+D and the Show Definition To Results Pane menu entries. It writes into
	 * m_resultsPane.
	 */
	class textarea_Show_DefAction extends AbstractAction
	{
		public textarea_Show_DefAction()
		{
			super(" Show Object Definition          F4", Image_Font.Property_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Show_Def);
		}
	}

	/**
	 * F5 and the Execute To Results Pane entry. With no constructor of its own, it is built by
	 * AbstractAction's no-argument constructor and so carries no name or icon.
	 */
	class textarea_Exec_SQLAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Exec_SQL);
		}
	}

	/**
	 * Ctrl+Shift+C and the one-column-per-line Execute entry.
	 */
	class textarea_VerticalResultAction extends AbstractAction
	{
		public textarea_VerticalResultAction()
		{
			super("Vertical Results", Image_Font.VertResultIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_VerticalResult);
		}
	}

	/**
	 * Menu entry Remove Fixed Length Of Prepended String. The work is done by
	 * Util_Tool.remove_prefix_str on this editor; the suffix class that follows mirrors it at the
	 * end of each line.
	 */
	class textarea_RemovePrefixAction extends AbstractAction
	{
		public textarea_RemovePrefixAction()
		{
			super(" Remove Fixed Length Of Prefix String", Image_Font.RemoveIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_RemovePrefix);
		}
	}

	class textarea_RemoveSuffixAction extends AbstractAction
	{
		public textarea_RemoveSuffixAction()
		{
			super(" Remove Fixed Length Of Suffix String", Image_Font.RemoveIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_RemoveSuffix);
		}
	}

	/**
	 * Menu entry Remove Prepended String. It calls Util_Tool.remove2_prefix_str, and the class
	 * after it is the appended-string counterpart.
	 */
	class textarea_Remove2PrefixAction extends AbstractAction
	{
		public textarea_Remove2PrefixAction()
		{
			super(" Remove The Prefix String", Image_Font.RemoveIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Remove2Prefix);
		}
	}

	class textarea_Remove2SuffixAction extends AbstractAction
	{
		public textarea_Remove2SuffixAction()
		{
			super(" Remove The Suffix String", Image_Font.RemoveIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Remove2Suffix);
		}
	}

	/**
	 * Menu entry Prepend String. Like the append action after it, this has no key binding in any
	 * editor type.
	 */
	class textarea_AddPrefixAction extends AbstractAction
	{
		public textarea_AddPrefixAction()
		{
			super(" Add        A Prefix String", Image_Font.AddIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_AddPrefix);
		}
	}

	class textarea_AddSuffixAction extends AbstractAction
	{
		public textarea_AddSuffixAction()
		{
			super(" Append A Suffix String", Image_Font.AddIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_AddSuffix);
		}
	}

	/**
	 * Ctrl+G and the Go To entry. The dispatcher passes this editor to
	 * EditorUtil.go_to_line_number twice.
	 */
	class textarea_FindLineAction extends AbstractAction
	{
		public textarea_FindLineAction()
		{
			super(" Find A Line Number    CTRL+G", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_FindLine);
		}
	}

	/**
	 * Ctrl+Shift+Delete and the Clear entry. ACTION_Clear empties this editor, so from a results
	 * pane it clears the results rather than m_editorPane.
	 */
	class textarea_ClearAction extends AbstractAction
	{
		public textarea_ClearAction()
		{
			super(" Clear Text ", Image_Font.ClearText_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Clear);
		}
	}

	/**
	 * Find action shared by F3 (flag false) and by Ctrl+F and the menu (flag true). All three
	 * dispatch the same ACTION_Find.
	 */
	class textarea_FindAction extends AbstractAction
	{
		public textarea_FindAction(H2TextArea actionTarget, boolean bAlwaysShowFindDialog)
		{
			super(" Find A String                Ctrl+F", Image_Font.Search_Icon);
			m_actionTarget = actionTarget;
			m_bAlwaysShowFindDialog = bAlwaysShowFindDialog;
		}

		public void actionPerformed(ActionEvent event)
		{
			// The flag is copied onto the target before dispatch, so the target holds the value of
			// whichever find action fired last.
			m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
			textarea_main_func(ACTION_Find);
		}

		/**
		 * Every construction shown passes this editor as the target, which is also the pane the
		 * ACTION_Find branch searches.
		 */
		private H2TextArea m_actionTarget = null;
		private boolean m_bAlwaysShowFindDialog = false;

	}

	/**
	 * Shift+F3. It searches upward at once on the event thread, without the worker or the busy
	 * mark. The shared static direction flag is left set to upward until the next ACTION_Find
	 * dispatch sets it back to downward.
	 */
	class textarea_FindString2Action extends AbstractAction
	{
		public textarea_FindString2Action()
		{
			super(" Find A String Upward          (Shift+F3)", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			is_last_search_upward = true;
			// The event source is cast to H2TextArea, so this action expects to be fired from a
			// text area, as it is in every key binding shown.
			H2TextArea.find_hilite_string((H2TextArea)event.getSource());
		}
	}

	class textarea_ReplaceAction extends AbstractAction
	{
		/**
		 * Ctrl+H and the Replace Strings entry. The dispatcher runs
		 * EditorUtil.replace_all_strings_from_textarea on this editor.
		 */
		public textarea_ReplaceAction(H2TextArea textArea)
		{
			super(" Replace Strings", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
				// Any exception thrown by the call is printed instead of being passed on to
				// Swing's event handling.
				try {
					textarea_main_func(ACTION_Replace);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
	}

	/**
	 * Generic action that holds one id. It is used by the many menu entries and keys that need no
	 * label or icon of their own.
	 */
	class textarea_Action extends AbstractAction
	{
		public textarea_Action(int _actionType)
		{
			actionType = _actionType;
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(actionType);
		}

		/**
		 * The ACTION_UNKNOWN default is overwritten by the constructor, because field initialisers
		 * run before the constructor body. If ACTION_UNKNOWN were ever dispatched, it would match
		 * no branch and only toggle the busy mark.
		 */
		private int actionType = ACTION_UNKNOWN;
	}

	//----------
	// save file
	//----------

	public void textarea_Save(int flag)
	{
	  // A new AWT Frame, never made visible here, serves as the owner passed to
	  // select_filefullpath.
	  Frame frame = new Frame();

	  if (flag == 1)
	  {
		// First save of an untitled pane. A null path from the chooser returns with nothing
		// changed.
		if (current_file_name == null)
		{
		  String file_name = FileService.select_filefullpath (frame);
		  if (file_name == null)
			return;

		  // The name is recorded, and the parent notified, only if the write succeeds. On failure
		  // current_file_name stays null, so the next Save asks for a path again.
		  if (FileService.save_to_file(file_name, getText()))
		  {
			current_file_name = file_name;

			// onFileAssociationChanged receives this editor and its new file name.
			if (null != m_parent)
			  m_parent.onFileAssociationChanged(this, current_file_name);

			// Show Job Successful information
			new JDialogInfo("Save To File Operation Information Screen",
			  "Saving To File = " + current_file_name + " Is Done.", 1);
		  }
		  // Returns after the first save in either outcome, so the overwrite step below does not
		  // run a second time.
		  return;
		}

		// Overwrite path: the known file is rewritten with the whole text. No notification is sent
		// because the file name is unchanged, and a failed write shows no dialog.
		boolean save_result = FileService.save_to_file(current_file_name, getText());
		if (save_result)
		  new JDialogInfo("Save To File Operation Information Screen", "Saving To File = " + current_file_name + " Is Done.", 1);
	  }
	  else
	  {
		// ask the user for the file name to save to

		String file_name = FileService.save_to_file_from_textarea(this);
		// save_to_file_from_textarea both prompts for a path and writes the file. A null result
		// leaves current_file_name and the parent untouched.
		if (file_name == null)
		  return;

		//set current file name
		current_file_name = file_name;

		// After Save As, the parent is notified even when the chosen path equals the old one.
		if (null != m_parent)
		  m_parent.onFileAssociationChanged(this, current_file_name);

		// Show Job Successful information
		new JDialogInfo("Save To File Operation Information Screen",
		  "Saving To File = " + current_file_name + " Is Done.", 1);
	  }
	}

	/**
	 * Ctrl+S and the Save entries; it dispatches textarea_Save(1).
	 */
	class textarea_SaveAction extends AbstractAction
	{
		public textarea_SaveAction()
		{
			super("Save ", Image_Font.Save_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_Save);
		}
	}

	/**
	 * Ctrl+Shift+A and the Save As entries, bound in every editor type; it dispatches
	 * textarea_Save(2).
	 */
	class textarea_SaveAsAction extends AbstractAction
	{
		public textarea_SaveAsAction()
		{
			super("Save As ", Image_Font.Save_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_SaveAs);
		}
	}

	/**
	 * Ctrl+L and the Toggle Line Numbers entry. The dispatcher calls the inherited
	 * toggleLineNumbers.
	 */
	class textarea_LineToggleAction extends AbstractAction
	{
		public textarea_LineToggleAction()
		{
			super("Show Line Number On", Image_Font.LineNo_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			textarea_main_func(ACTION_LineToggle);
		}
	}

	//----------------------------------
	// binds the hot keys for this editor type

	void registerEditorHotKeys(H2TextArea component)
	{
	  if (EditorTypeEditor == editorType)
	  {
	    //---------------
		// F5 Execute
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "textarea_Exec_SQLAction");
		// Each ActionMap entry gets its own new action object; no instance is shared between
		// entries or editors.
		component.getActionMap().put("textarea_Exec_SQLAction", new textarea_Exec_SQLAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, InputEvent.ALT_MASK), "textarea_CancelQueryAction");
		component.getActionMap().put("textarea_CancelQueryAction", new textarea_CancelQueryAction());

    // Escape cancels the query
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "textarea_CancelQueryActionEscape");
		// Escape uses its own key string and its own action instance, so it can be rebound or
		// removed without affecting Alt+Pause.
		component.getActionMap().put("textarea_CancelQueryActionEscape", new textarea_CancelQueryAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "ACTION_ExecutionPlan");
		// Ctrl+K puts the execution plan of m_editorPane's text into the results pane.
		component.getActionMap().put("ACTION_ExecutionPlan", new textarea_Action(ACTION_ExecutionPlan));

		// Shift+F5 executes to the SQL NotePad
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_MASK), "ACTION_ExecuteToSQLNotePad");
		component.getActionMap().put("ACTION_ExecuteToSQLNotePad", new textarea_Action(ACTION_ExecuteToSQLNotePad));

		// Ctrl+Shift+F exports to a file. Plain Ctrl+F, bound further down, starts a search.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_ExecuteToFile");
		component.getActionMap().put("ACTION_ExecuteToFile", new textarea_Action(ACTION_ExecuteToFile));

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_ExecuteToExcelFile");
		component.getActionMap().put("ACTION_ExecuteToExcelFile", new textarea_Action(ACTION_ExecuteToExcelFile));

		// to table format
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_ExecuteToTable");
		// The key string says ExecuteToTable while the action carries ACTION_ExecuteToTableFormat.
		// Only the two strings of this pair need to agree.
		component.getActionMap().put("ACTION_ExecuteToTable", new textarea_Action(ACTION_ExecuteToTableFormat));

		// to table editor
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ExecToTableEditorAction");
		// Ctrl+Shift+E opens the query in a table editor through Object_Browser.executeToTable.
		component.getActionMap().put("textarea_ExecToTableEditorAction", new textarea_Action(ACTION_ExecuteToTableEditor));

		//--------
		// vertical result
		//--------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_VerticalResultAction");
		component.getActionMap().put("textarea_VerticalResultAction", new textarea_VerticalResultAction());

		//--------
		// open, close and save file
		//--------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), "ACTION_OpenFile");
		component.getActionMap().put("ACTION_OpenFile", new textarea_Action(ACTION_OpenFile));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "ACTION_CloseFile");
		// Ctrl+F4 closes the file. Plain F4, bound below, sends a definition to the SQL NotePad.
		component.getActionMap().put("ACTION_CloseFile", new textarea_Action(ACTION_CloseFile));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "textarea_SaveAction");
		// Ctrl+S saves to the current file, asking for a path only the first time.
		component.getActionMap().put("textarea_SaveAction", new textarea_SaveAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_SaveAsAction");
		component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), "ACTION_ShowError");
		// Alt+Shift+R lists compilation errors in the results pane.
		component.getActionMap().put("ACTION_ShowError", new textarea_Action(ACTION_ShowError));

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), "ACTION_FindObjects");
		// Ctrl+N opens the object finder dialog for the editor's connection.
		component.getActionMap().put("ACTION_FindObjects", new textarea_Action(ACTION_FindObjects));

    // Ctrl + D

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "ACTION_ShowDefinitionToEditor");
		component.getActionMap().put("ACTION_ShowDefinitionToEditor", new textarea_Action(ACTION_ShowDefinitionToEditor));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_Show_DefAction");
		// Ctrl+D writes the definition of the highlighted object into m_editorPane, Ctrl+Shift+D
		// into the results pane, and F4 into a new SQL NotePad dialog.
		component.getActionMap().put("textarea_Show_DefAction", new textarea_Show_DefAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "textarea_DefToSQLNotePadAction");
		// This action reads the connection when it fires, unlike the CommonAction bindings at the
		// end of this branch.
		component.getActionMap().put("textarea_DefToSQLNotePadAction", new textarea_DefToSQLNotePadAction(this));

		//----------------
		// Build Select SQL
		//----------------
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "textarea_BuildSelect2Action");
		// F11 orders the built SELECT by column ID and F12 orders it by column name. Note that
		// BuildSelect2Action is the column-ID one.
		component.getActionMap().put("textarea_BuildSelect2Action", new textarea_BuildSelect2Action(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "textarea_BuildSelectAction");
		component.getActionMap().put("textarea_BuildSelectAction", new textarea_BuildSelectAction(this));

		//----------------
		// Show columns ordered by column id or column name
		//----------------
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK), "H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)");
		// The key string is literal text that only looks like a constructor call. It is never
		// evaluated and just has to match the ActionMap entry.
		component.getActionMap().put("H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)", new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK), "H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)");
		component.getActionMap().put("H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)", new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this));

		//---------------
		// clear
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
		// Ctrl+Shift+Delete empties whichever pane has this binding.
		component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

		//---------------
		// F3 search
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "textarea_FindAction");
		// F3 repeats the search with the always-show flag set to false.
		component.getActionMap().put("textarea_FindAction", new textarea_FindAction(this, false));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
		// Shift+F3 searches upward, bypassing the worker.
		component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

		//----------

		// Ctrl+F: Find New String & Show Find Dialog

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
		// A second FindAction instance with the flag set to true. F3 and Ctrl+F differ only in
		// that flag.
		component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindAction(this, true));

		//---------------
		// edit menu hot keys
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "textarea_ReplaceAction");
		component.getActionMap().put("textarea_ReplaceAction", new textarea_ReplaceAction(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "textarea_LineToggleAction");
		component.getActionMap().put("textarea_LineToggleAction", new textarea_LineToggleAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "textarea_FindLineAction");
		component.getActionMap().put("textarea_FindLineAction", new textarea_FindLineAction());

		//------
		// Bookmark
		//------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
		// Bookmark handlers are built on component, while most other actions here use this. Clear
		// All Bookmarks appears in the menus but has no key binding in any branch.
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, component));

    //------
		// upper case and lower case
		//------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
		// Ctrl+Shift+U and Ctrl+Shift+L change case. Ctrl+L without Shift remains the line-number
		// toggle bound above.
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this));

		// SQL related

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "ACTION_BuildSelectToEditor");
		// Ctrl+Q builds a SELECT ordered by column ID from the name highlighted in m_editorPane,
		// Ctrl+Shift+Q orders it by column name, and Ctrl+W goes through
		// ACTION_BuildSelectWhereEditor.
		component.getActionMap().put("ACTION_BuildSelectToEditor", new textarea_Action(ACTION_BuildSelectToEditor));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_BuildSelectToEditor2");
		component.getActionMap().put("ACTION_BuildSelectToEditor2", new textarea_Action(ACTION_BuildSelectToEditor2));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK), "ACTION_BuildSelectWhereEditor");
		component.getActionMap().put("ACTION_BuildSelectWhereEditor", new textarea_Action(ACTION_BuildSelectWhereEditor));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK), "CommonActionUpdate");
		// These three key bindings capture getConnectInfo() at registration time, as the matching
		// popup entries do, so the key and menu versions of Build Update/Insert/Delete use the
		// same connection.
		component.getActionMap().put("CommonActionUpdate", new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_UPDATE));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "CommonActionInsert");
		component.getActionMap().put("CommonActionInsert", new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_INSERT));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK), "CommonActionDelete");
		component.getActionMap().put("CommonActionDelete", new CommonAction(getConnectInfo(), this, CommonAction.ACTION_BUILD_DELETE));
	  }
	  else
	  if (EditorTypeResults == editorType)
	  {
		// Results pane

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "textarea_Exec_SQLAction");
		component.getActionMap().put("textarea_Exec_SQLAction", new textarea_Exec_SQLAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, InputEvent.ALT_MASK), "textarea_CancelQueryAction");
		component.getActionMap().put("textarea_CancelQueryAction", new textarea_CancelQueryAction());

    // Escape cancels the query
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "textarea_CancelQueryActionEscape");
		component.getActionMap().put("textarea_CancelQueryActionEscape", new textarea_CancelQueryAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK), "ACTION_ExecutionPlan");
		// Ctrl+K from the results pane also explains m_editorPane's text, because the branch
		// always reads from the editor pane.
		component.getActionMap().put("ACTION_ExecutionPlan", new textarea_Action(ACTION_ExecutionPlan));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_MASK), "ACTION_ExecuteToSQLNotePad");
		component.getActionMap().put("ACTION_ExecuteToSQLNotePad", new textarea_Action(ACTION_ExecuteToSQLNotePad));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_ExecuteToFile");
		component.getActionMap().put("ACTION_ExecuteToFile", new textarea_Action(ACTION_ExecuteToFile));

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_ExecuteToExcelFile");
		component.getActionMap().put("ACTION_ExecuteToExcelFile", new textarea_Action(ACTION_ExecuteToExcelFile));

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ACTION_ExecuteToTable");
		component.getActionMap().put("ACTION_ExecuteToTable", new textarea_Action(ACTION_ExecuteToTableFormat));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ExecToTableEditorAction");
		component.getActionMap().put("textarea_ExecToTableEditorAction", new textarea_Action(ACTION_ExecuteToTableEditor));

		//--------
		// vertical result
		//--------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_VerticalResultAction");
		component.getActionMap().put("textarea_VerticalResultAction", new textarea_VerticalResultAction());

		//----
		// find objects and show definition
		//----

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), "ACTION_FindObjects");
		component.getActionMap().put("ACTION_FindObjects", new textarea_Action(ACTION_FindObjects));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "ACTION_ShowDefinitionToEditor");
		// Ctrl+D from the results pane reads the name highlighted in the results pane and writes
		// the definition into m_editorPane.
		component.getActionMap().put("ACTION_ShowDefinitionToEditor", new textarea_Action(ACTION_ShowDefinitionToEditor));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_Show_DefAction");
		component.getActionMap().put("textarea_Show_DefAction", new textarea_Show_DefAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "textarea_DefToSQLNotePadAction");
		component.getActionMap().put("textarea_DefToSQLNotePadAction", new textarea_DefToSQLNotePadAction(this));

		//----------------
		// Build Select SQL
		//----------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "textarea_BuildSelect2Action");
		component.getActionMap().put("textarea_BuildSelect2Action", new textarea_BuildSelect2Action(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "textarea_BuildSelectAction");
		component.getActionMap().put("textarea_BuildSelectAction", new textarea_BuildSelectAction(this));

		//----------------
		// Show columns ordered by column id or column name
		//----------------
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK), "H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)");
		component.getActionMap().put("H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)", new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK), "H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)");
		component.getActionMap().put("H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)", new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
		component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "textarea_FindAction");
		component.getActionMap().put("textarea_FindAction", new textarea_FindAction(this, false));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
		component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

		// Ctrl+F: Find New String & Show Find Dialog

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
		component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindAction(this, true));

		//---------------
		// edit menu hot keys
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "textarea_ReplaceAction");
		component.getActionMap().put("textarea_ReplaceAction", new textarea_ReplaceAction(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "textarea_LineToggleAction");
		component.getActionMap().put("textarea_LineToggleAction", new textarea_LineToggleAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "textarea_FindLineAction");
		component.getActionMap().put("textarea_FindLineAction", new textarea_FindLineAction());

		//------
		// Bookmark
		//------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, component));

    //-----
		// upper case and lower case
		//-----

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this));

     // save as

    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_SaveAsAction");
		// Save As is the only file key this pane binds, matching its menu.
		component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

	  }
	  else
	  if (EditorTypeSinglePane == editorType)
	  {
		// single pane

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "textarea_Exec_SQLAction");
		// The single-pane type keeps F5, Alt+Pause and Escape, file open/close/save, the finder,
		// definitions to the editor and to SQL NotePad, and the Build Select and column keys. It
		// has no execution plan, export, table, vertical-result, compilation-error or Ctrl+Shift+D
		// bindings.
		component.getActionMap().put("textarea_Exec_SQLAction", new textarea_Exec_SQLAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, InputEvent.ALT_MASK), "textarea_CancelQueryAction");
		component.getActionMap().put("textarea_CancelQueryAction", new textarea_CancelQueryAction());

    // Escape cancels the query
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "textarea_CancelQueryActionEscape");
		// As in the other types, Escape triggers a cancel on the results pane. In a single pane
		// that is this editor unless setResultsPane was called.
		component.getActionMap().put("textarea_CancelQueryActionEscape", new textarea_CancelQueryAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), "ACTION_OpenFile");
		component.getActionMap().put("ACTION_OpenFile", new textarea_Action(ACTION_OpenFile));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "ACTION_CloseFile");
		component.getActionMap().put("ACTION_CloseFile", new textarea_Action(ACTION_CloseFile));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "textarea_SaveAction");
		component.getActionMap().put("textarea_SaveAction", new textarea_SaveAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_SaveAsAction");
		component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), "ACTION_FindObjects");
		component.getActionMap().put("ACTION_FindObjects", new textarea_Action(ACTION_FindObjects));

    // Ctrl + D

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "ACTION_ShowDefinitionToEditor");
		component.getActionMap().put("ACTION_ShowDefinitionToEditor", new textarea_Action(ACTION_ShowDefinitionToEditor));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "textarea_DefToSQLNotePadAction");
		component.getActionMap().put("textarea_DefToSQLNotePadAction", new textarea_DefToSQLNotePadAction(this));

		//----------------
		// Build Select SQL
		//----------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "textarea_BuildSelect2Action");
		component.getActionMap().put("textarea_BuildSelect2Action", new textarea_BuildSelect2Action(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "textarea_BuildSelectAction");
		component.getActionMap().put("textarea_BuildSelectAction", new textarea_BuildSelectAction(this));

		//----------------
		// Show columns ordered by column id or column name
		//----------------
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK), "H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)");
		component.getActionMap().put("H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this)", new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByID, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK), "H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)");
		component.getActionMap().put("H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this)", new H2TextAreaAction(H2TextAreaAction.TypeShowColumnOrderByName, this));

		//----------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
		component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "textarea_FindAction");
		component.getActionMap().put("textarea_FindAction", new textarea_FindAction(this, false));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
		component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

		// Ctrl+F: Find New String & Show Find Dialog

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
		component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindAction(this, true));

		//---------------
		// edit menu hot keys
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "textarea_ReplaceAction");
		component.getActionMap().put("textarea_ReplaceAction", new textarea_ReplaceAction(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "textarea_LineToggleAction");
		component.getActionMap().put("textarea_LineToggleAction", new textarea_LineToggleAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "textarea_FindLineAction");
		component.getActionMap().put("textarea_FindLineAction", new textarea_FindLineAction());

		//------
		// Bookmark
		//------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, component));

    //-----
		// upper case and lower case
		//-----

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this));

	  }
	  else
	  if (EditorTypeSinglePaneNoDB == editorType)
	  {
		// single pane without database
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK), "ACTION_OpenFile");
		// Without a database, the type binds only file, clear, search, replace, line, bookmark and
		// case keys. None of these reaches a dispatcher branch that needs a connection.
		component.getActionMap().put("ACTION_OpenFile", new textarea_Action(ACTION_OpenFile));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK), "ACTION_CloseFile");
		component.getActionMap().put("ACTION_CloseFile", new textarea_Action(ACTION_CloseFile));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "textarea_SaveAction");
		component.getActionMap().put("textarea_SaveAction", new textarea_SaveAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_SaveAsAction");
		component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

		//----------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
		component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "textarea_FindAction");
		component.getActionMap().put("textarea_FindAction", new textarea_FindAction(this, false));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
		component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

		// Ctrl+F: Find New String & Show Find Dialog

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
		component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindAction(this, true));

		//---------------
		// edit menu hot keys
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "textarea_ReplaceAction");
		component.getActionMap().put("textarea_ReplaceAction", new textarea_ReplaceAction(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "textarea_LineToggleAction");
		component.getActionMap().put("textarea_LineToggleAction", new textarea_LineToggleAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "textarea_FindLineAction");
		component.getActionMap().put("textarea_FindLineAction", new textarea_FindLineAction());

		//------
		// Bookmark
		//------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, component));

    //-----
		// upper case and lower case
		//-----

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this));

	  }
	  else
	  if (EditorTypeSinglePaneNoDBNoFileTitle == editorType)
	  {
		// Same as the no-database set, minus open, close and Save, with Save As bound at the end.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
		component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "textarea_FindAction");
		component.getActionMap().put("textarea_FindAction", new textarea_FindAction(this, false));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
		component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

		// Ctrl+F: Find New String & Show Find Dialog

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
		component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindAction(this, true));

		//---------------
		// edit menu hot keys
		//---------------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "textarea_ReplaceAction");
		component.getActionMap().put("textarea_ReplaceAction", new textarea_ReplaceAction(this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "textarea_LineToggleAction");
		component.getActionMap().put("textarea_LineToggleAction", new textarea_LineToggleAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK), "textarea_FindLineAction");
		component.getActionMap().put("textarea_FindLineAction", new textarea_FindLineAction());

		//------
		// Bookmark
		//------

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_TOGGLEBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_NEXTBOOKMARK, component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", new JEditTextArea.ActionHandler(JEditTextArea.ACTION_PREVIOUSBOOKMARK, component));

    //-----
		// upper case and lower case
		//-----

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, this));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_SaveAsAction");
		component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

	  }
	}

	////////////////////
	// Editor
	///////////////////

	class textarea_DefToSQLNotePadAction extends AbstractAction
	{
		/**
		 * F4 and the Show Definition To SQL NotePad entries. It runs directly when fired, not
		 * through the worker, and reads the enclosing editor's getConnectInfo() at that moment.
		 */
		private H2TextArea srcTextArea;

		public textarea_DefToSQLNotePadAction(H2TextArea _srcTextArea)
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed(ActionEvent event)
		{
			ConnectInfo conn_info  = getConnectInfo();
			JSqlQueryDialog show_dialog = null;
			show_dialog = new JSqlQueryDialog(true, conn_info);
			// The dialog is made visible before anything is written into it. This is the reverse
			// of the ACTION_ExecuteToSQLNotePad branch.
			show_dialog.setVisible(true);

			// The object name is read from srcTextArea's selection, and the definition goes into
			// the dialog's sql_cmd_ta.
			Object_Browser.show_hi_lighted_obj_def(conn_info, srcTextArea, show_dialog.sql_cmd_ta);
		}
	}

	// F12

	class textarea_BuildSelectAction extends AbstractAction
	{
		/**
		 * F12 and the column-name Build Select entries. It runs directly, passing the event to
		 * Object_Browser.do_build_select_by_name.
		 */
		H2TextArea srcTextArea;

		public textarea_BuildSelectAction(H2TextArea _srcTextArea) 
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed(ActionEvent event) 
		{
			// The connection is read when the action fires, so it follows later setConnectInfo
			// calls.
			Object_Browser.do_build_select_by_name(srcTextArea, getConnectInfo(), event, ExecuteFormat.ORDER_BY_COLUMN_NAME);
		}
	}

	// f11

	class textarea_BuildSelect2Action extends AbstractAction
	{
		/**
		 * F11 and the column-ID Build Select entries. Apart from the ordering constant, it is
		 * identical to textarea_BuildSelectAction.
		 */
		H2TextArea srcTextArea;

		public textarea_BuildSelect2Action(H2TextArea _srcTextArea)
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed(ActionEvent event)
		{
			Object_Browser.do_build_select_by_name(srcTextArea, getConnectInfo(), event, ExecuteFormat.ORDER_BY_COLUMN_ID);
		}
	}

	// show the popup menu on a right mouse button event
	public void showPopup(MouseEvent e)
	{
	  // Shows the popup at the release point only when the right-button bit is set in the event's
	  // modifiers. Masking before comparing means held Ctrl or Shift keys do not stop the menu
	  // from opening.
	  if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
		getPopupMenu().show(this, e.getX(), e.getY());	  
	}
}
