import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Browser window whose editor text areas each get a popup menu of edit, execute, definition and
 * file actions built by prepare_textarea.
 */
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient,
		BuildSPCommon.ActionClient {

	/**
	 * Shows the execution plan of the SQL in textArea in textArea2. It runs on the right-pane
	 * connection, not on H2.connInfo as the execute-to-file actions do.
	 */
	class ExplainAction extends AbstractAction {
		public ExplainAction() {
			// Icon only: the empty name leaves no text on buttons built from this action.
			super("", Image_Font.ExplainIcon);
		}

		public void actionPerformed(ActionEvent ce) {
			// textArea2 takes focus before the plan is written, so the result is visible where it
			// lands.
			textArea2.grabFocus();
			// Begin and End bracket do_explain. Keep do_explain between them, and keep both calls,
			// when reordering.
			textArea2.selectAndScrollToTopOfViewBegin();
			SQLUtil.do_explain(getRightPaneConnectInfo(), textArea, textArea2);
			textArea2.selectAndScrollToTopOfViewEnd();
		}
	}

	/**
	 * Holds no text area; execute_query decides what to run.
	 */
	class execute_queryAction extends AbstractAction { /* execute query */

		public void actionPerformed(ActionEvent ce) {
			execute_query();
		}
	}

	class cancel_queryAction extends AbstractAction { /* Cancel running query */

		public void actionPerformed(ActionEvent ce) {
			cancel_query();
		}
	}

	/**
	 * Runs the text of textArea and writes the rows into a new SQL NotePad dialog. The dialog is
	 * made and shown first because its result_ta is the output target.
	 */
	class textarea_Exec_ToEditorAction extends AbstractAction { /* execute query which resides in textArea */

		public void actionPerformed(ActionEvent ce) {
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
			show_dialog.setVisible(true);
			exec_query_from_textarea(textArea, show_dialog.result_ta, 1);
		}
	}

	class textarea_Exec_CSVAction extends AbstractAction { /* execute query which resides in textArea */

		public void actionPerformed(ActionEvent ce) {
			// Runs against H2.connInfo, the same connection used by the NotePad and Excel actions.
			executeToFile(H2.connInfo, textArea);
		}
	}

	class textarea_Exec_ExcelAction extends AbstractAction { /* execute query which resides in textArea */

		public void actionPerformed(ActionEvent ce) {
			executeToExcelFile(H2.connInfo, textArea);
		}
	}

	/**
	 * Bound to the text area given at construction, not to whichever editor has focus when it
	 * fires.
	 */
	class GoToHandler extends AbstractAction {

		H2TextArea srcTextArea;

		public GoToHandler(H2TextArea _srcTextArea) {
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed(ActionEvent e) {
			EditorUtil.go_to_line_number(splitPane, srcTextArea);
		}
	}

	/**
	 * Menu items pass their own editor. A null target is taken from the event source the first
	 * time the action fires and then kept, so later events from other sources still search that
	 * first text area. A source that is not an H2TextArea throws ClassCastException.
	 */
	class textarea_FindStringAction extends AbstractAction {

		public textarea_FindStringAction(H2TextArea actionTarget, boolean bAlwaysShowFindDialog) {
			m_actionTarget = actionTarget;
			m_bAlwaysShowFindDialog = bAlwaysShowFindDialog;
		}

		public void actionPerformed(ActionEvent ce) {
			if (null == m_actionTarget) {
				m_actionTarget = (H2TextArea) ce.getSource();
			}
			// The action's flag is copied onto the target before every search, so it overrides any
			// value the target held. The Find menu item passes true.
			m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
			H2TextArea.find_hilite_string(m_actionTarget);
		}

		private H2TextArea m_actionTarget = null;
		private boolean m_bAlwaysShowFindDialog = false;
	}

	/**
	 * This is the menu's "Remove Fixed Length Of Prepended String". textarea_Remove2PrefixAction
	 * backs "Remove Prepended String".
	 */
	class textarea_RemovePrefixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			Util_Tool.remove_prefix_str(textArea);
		}
	}

	/**
	 * This is the menu's "Remove Fixed Length Of Appended String". textarea_Remove2SuffixAction
	 * backs "Remove Appended String".
	 */
	class textarea_RemoveSuffixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			Util_Tool.remove_suffix_str(textArea);
		}
	}

	class textarea_Remove2PrefixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			Util_Tool.remove2_prefix_str(textArea);
		}
	}

	class textarea_Remove2SuffixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			Util_Tool.remove2_suffix_str(textArea);
		}
	}

	/**
	 * Like the other prefix, suffix and clear actions here, it keeps no target. It acts on
	 * whatever the textArea field holds when it fires, not on the text area whose popup was used.
	 */
	class textarea_AddPrefixAction extends AbstractAction { /* Prepend string to each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			Util_Tool.add_prefix_str(textArea);
		}
	}

	class textarea_AddSuffixAction extends AbstractAction { /* Append string to each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			Util_Tool.append_suffix_str(textArea);
		}
	}

	class textarea_ClearAction extends AbstractAction { /* Clear text of textArea */

		public void actionPerformed(ActionEvent ce) {
			textArea.setText("");
		}
	}

	/**
	 * Delegates to the browser passed in, which clears every editor rather than one.
	 */
	class textarea_ClearAllAction extends AbstractAction {
		public textarea_ClearAllAction(Object_Browser _objectBrowser) {
			objectBrowser = _objectBrowser;
		}

		public void actionPerformed(ActionEvent ce) {
			objectBrowser.clearAllEditors();
		}

		private Object_Browser objectBrowser;
	}

	/**
	 * Sends the definition of the object highlighted in the bound text area to the results pane.
	 */
	class textarea_ShowDefAction extends AbstractAction {

		H2TextArea srcTextArea;

		public textarea_ShowDefAction(H2TextArea _srcTextArea) {
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed(ActionEvent e) {
			show_hi_lighted_obj_def(srcTextArea);
		}
	}

	/**
	 * Gives ta the browser's hot keys, its settings and a popup menu. The base preparation runs
	 * first so the steps below build on it. Each call makes a new menu and new action instances,
	 * so calling it twice on one text area adds a second popup.
	 */
	@Override
	public void prepare_textarea(H2TextArea ta) {
		super.prepare_textarea(ta);
		registerEditorHotKeys(ta);

		// ta starts with append off and statistics on, whatever the base preparation set.
		ta.setAppendFlag(false);
		ta.showStatistics = true;

		// Flat menu description read in order. Every SubMenuBegin needs a matching SubMenuEnd, and
		// items between them go into that submenu. Bookmarks is nested inside Edit, whose End
		// follows "Remove Fixed Length Of Appended String". A missing or extra End shifts every
		// later item to another level. Actions built with ta are bound to this editor. The
		// bookmark handlers come from ta itself, and actions without ta act on shared browser
		// state.
		H2MenuItemInfo[] menuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Edit", 'e', Image_Font.EditIcon, null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Current Editor\t(Ctrl+Shift+Del)", ' ',
						Image_Font.ClearText_Icon, new textarea_ClearAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All Editors", ' ', Image_Font.ClearText_Icon,
						new textarea_ClearAllAction(this)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Undo\t(Ctrl+Z)", ' ', Image_Font.EditUndoIcon,
						new H2TextAreaAction(H2TextAreaAction.TypeUndo, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Redo\t(Ctrl+Y)", ' ', Image_Font.EditRedoIcon,
						new H2TextAreaAction(H2TextAreaAction.TypeRedo, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon,
						new H2TextAreaAction(H2TextAreaAction.TypeCut, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ', Image_Font.EditCopyIcon,
						new H2TextAreaAction(H2TextAreaAction.TypeCopy, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ', Image_Font.EditPasteIcon,
						new H2TextAreaAction(H2TextAreaAction.TypePaste, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon,
						new H2TextAreaAction(H2TextAreaAction.TypeDelete, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ', Image_Font.EditSelectAllIcon,
						new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ', Image_Font.Search_Icon,
						new textarea_FindStringAction(ta, true)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ', Image_Font.EditReplaceIcon,
						new textarea_ReplaceAllAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ',
						Image_Font.EditLineNumberOnIcon, new ToggleLineNumbersHandler(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ', Image_Font.EditGoToIcon,
						new GoToHandler(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ',
						Image_Font.ToggleBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ', Image_Font.NextBookmarkIcon,
						ta.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ',
						Image_Font.PreviousBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',
						Image_Font.ClearAllBookmarksIcon, ta.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS)),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd), new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ',
						Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ',
						Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Prepend String", ' ', Image_Font.EditPrependStringIcon,
						new textarea_AddPrefixAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Append String", ' ', Image_Font.EditAppendStringIcon,
						new textarea_AddSuffixAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Prepended String", ' ',
						Image_Font.EditRemovePrependedStringIcon, new textarea_Remove2PrefixAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Appended String", ' ',
						Image_Font.EditRemoveAppendedStringIcon, new textarea_Remove2SuffixAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Fixed Length Of Prepended String", ' ',
						Image_Font.EditRemovePrependedStringIcon, new textarea_RemovePrefixAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Fixed Length Of Appended String", ' ',
						Image_Font.EditRemoveAppendedStringIcon, new textarea_RemoveSuffixAction()),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd), new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cancel !2Execution\t(Alt+Break or Esc)", ' ',
						Image_Font.CancelExecutionIcon, new cancel_queryAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Execution Plan\t(Ctrl+K)", ' ',
						Image_Font.ExecutionPlanIcon, new ExplainAction()),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Results Pane\t(F5)", ' ',
						Image_Font.ResultsPaneIcon, new execute_queryAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To SQL NotePad\t(Shift+F5)", ' ',
						Image_Font.SQLNotePadIcon, new textarea_Exec_ToEditorAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To File\t(Ctrl+Shift+F)", ' ',
						Image_Font.SaveAsIcon, new textarea_Exec_CSVAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Excel File\t(Ctrl+Shift+X)", ' ',
						Image_Font.ExcelIcon, new textarea_Exec_ExcelAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Table\t(Ctrl+Shift+T)", ' ',
						Image_Font.TableResultIcon, new textarea_TableResultAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Table Data Editor\t(Ctrl+Shift+E)", ' ',
						Image_Font.TableEditorIcon, new textarea_Exec2TableAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
						"Execute !2To Results Pane and Display One Column Per Line\t(Ctrl+Shift+C)", ' ',
						Image_Font.VertResultIcon, new textarea_VerticalResultAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Data Diff", ' ', Image_Font.SyncIcon,
						new text_Diff_Table_DataAction()),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Show !2Definition", 'd', Image_Font.Property_Icon,
						null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)", ' ',
						Image_Font.Property_Icon, new textarea_DefToTextareaAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Results Pane\t(Ctrl+Shift+D)", ' ',
						Image_Font.Property_Icon, new textarea_ShowDefAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)", ' ',
						Image_Font.Property_Icon, new textarea_DefToEditorAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd), new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Build !2SQL", 'q', Image_Font.SelectIcon, null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
						"Build !2Select !3SQL !4To SQL NotePad Order By Column ID\t(F11)", ' ', Image_Font.SelectIcon,
						new textarea_BuildSelect2Action(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
						"Build !2Select !3SQL !4To SQL NotePad Order By Column Name\t(F12)", ' ', Image_Font.SelectIcon,
						new textarea_BuildSelectAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To Editor\t(Ctrl+Q)", ' ',
						Image_Font.SelectIcon,
						new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
						"Build !2Select !3SQL With Where Clause !4To Editor\t(Ctrl+W)", ' ', Image_Font.SelectIcon,
						new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID, null, ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)", ' ',
						Image_Font.SelectIcon, new CommonAction(H2.connInfo, null, CommonAction.ACTION_BUILD_UPDATE)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)", ' ',
						Image_Font.SelectIcon, new CommonAction(H2.connInfo, null, CommonAction.ACTION_BUILD_INSERT)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)", ' ',
						Image_Font.SelectIcon, new CommonAction(H2.connInfo, null, CommonAction.ACTION_BUILD_DELETE)),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd), new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column ID\t(Shift+F11)", ' ',
						Image_Font.ColumnIcon, new ShowColumnAction(ta, 1)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ',
						Image_Font.ColumnIcon, new ShowColumnAction(ta, 2)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB !5Objects\t(Ctrl+N)", ' ', Image_Font.Search_Icon,
						new FindObjectsAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "File !2Open/Close/Save/Save As ", 'f',
						Image_Font.OpenFileIcon, null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open !2File\t(Ctrl+O)", ' ', Image_Font.OpenFileIcon,
						new OpenFileAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !2File\t(Ctrl+F4)", ' ', Image_Font.CloseFileIcon,
						new CloseFileAction(ta)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save\t(Ctrl+S)", ' ', Image_Font.Save_Icon,
						new textarea_SaveAction()),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)", 's', Image_Font.Save_Icon,
						new textarea_SaveAsAction()),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd), new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Label", ' ', Image_Font.SetTabLabelIcon,
						new SetTabLabel(tab_manager_tp, H2Properties.EditorLabels)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Count", ' ', Image_Font.SetTabCountIcon,
						new SetRightTabCount()),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Maximum Characters Per Results Column", 'm',
						Image_Font.OptionsIcon, new textarea_ConfigAction()), };

		// Menu items are added before the popup is attached, so the first time it is shown it
		// already has all its entries.
		H2PopupMenu popup = new H2PopupMenu();
		popup.addMenuItems(menuItemInfo);

		// The popup is both added as a child of ta and registered as ta's popup menu. A call with
		// another text area gets its own popup, not this one.
		ta.add(popup);
		ta.setPopupMenu(popup);
	}

}
