import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;

/**
 * Browser window that also acts as the callback target for the history combo box and for the SQL
 * and stored-procedure builders. The inner action classes are non-static so they can reach its
 * fields such as textArea, tab_index and splitPane.
 */
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {

    /* -------------- HotKey Register ------------- */
    class GoToHandler extends AbstractAction
    {
        H2TextArea srcTextArea;

        public GoToHandler(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            EditorUtil.go_to_line_number(splitPane, srcTextArea);
        }
    }

    /**
     * Bound to Ctrl+Shift+Delete.
     */
    class textarea_ClearAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            // Clears the outer textArea, not the component this action is bound to. The results
            // pane binds its own textarea2_ClearAction for the same stroke.
            textArea.setText("");
        }
    }

    /**
     * Shows the definition of the highlighted object in the bound text area.
     */
    class textarea_ShowDefAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_ShowDefAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {
            show_hi_lighted_obj_def(srcTextArea);
        }
    }

    class textarea_BuildSelectAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_BuildSelectAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Ordered by column name and run on H2.connInfo, whichever pane the text area belongs
            // to.
            Object_Browser.do_build_select_by_name(srcTextArea, H2.connInfo, event, ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    class textarea_BuildSelect2Action extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_BuildSelect2Action(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Same as the F12 action but ordered by column id.
            Object_Browser.do_build_select_by_name(srcTextArea, H2.connInfo, event, ExecuteFormat.ORDER_BY_COLUMN_ID);
        }
    }

    /**
     * Opens a new query dialog and fills it with the definition of the object highlighted in the
     * bound text area.
     */
    class textarea_DefToEditorAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_DefToEditorAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Unlike the other definition actions, this uses the right pane's connection info, not
            // H2.connInfo.
            JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, Object_Browser.this.getRightPaneConnectInfo());
            show_dialog.setVisible(true);
            // The definition is written into the dialog's sql_cmd_ta only after setVisible
            // returns.
            Object_Browser.show_hi_lighted_obj_def(srcTextArea, show_dialog.sql_cmd_ta);
        }
    }

    /**
     * Loads the highlighted object's definition; load_append_toggle chooses how textArea receives
     * it.
     */
    class textarea_DefToTextareaAction extends AbstractAction
    {
        private H2TextArea srcTextArea;

        public textarea_DefToTextareaAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Only the value 1 takes the overwrite path with H2.connInfo. Any other value writes
            // the definition into textArea through show_hi_lighted_obj_def.
            if( load_append_toggle == 1 )
                show_hi_lighted_obj_def_textarea_overwrite(H2.connInfo, srcTextArea);
            else
                show_hi_lighted_obj_def(srcTextArea, textArea);
        }
    }

    class textarea_Exec2TableAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            // Always executes the contents of the outer textArea on H2.connInfo, whichever pane
            // triggered it.
            executeToTable(H2.connInfo, textArea);
        }
    }

    class textarea_SaveAsAction extends AbstractAction
    {
        /**
         * Always saves the outer textArea, whichever component the keystroke was registered on.
         */
        public void actionPerformed(ActionEvent event)
        {
            String file_name = FileService.save_to_file_from_textarea(textArea);
            if( file_name == null ) return;

            // This runs only after a file name came back, so a cancelled save leaves the tab's
            // file name and the title unchanged. tab_index must be a valid index into
            // file_name_list, or setElementAt throws. The title is then rebuilt from the stored
            // entry, e.g. base + " | File = " + the chosen name.
            file_name_list.setElementAt(file_name, tab_index);
            setTitle(getTitleBase()+" | File = " + file_name_list.elementAt(tab_index));
            new JDialogInfo("Save To File Operation Information Screen", "Saving To File = "+file_name+" Is Done.", 1);
        }
    }

    /**
     * Shows or hides line numbers on the one text area given at construction.
     */
    class ToggleLineNumbersHandler extends AbstractAction
    {
        H2TextArea srcTextArea;

        public ToggleLineNumbersHandler(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            srcTextArea.toggleLineNumbers();
        }
    }

    /**
     * Find for one text area. The flag decides whether the find dialog is always shown or a repeat
     * search may skip it.
     */
    class textarea_FindStringAction extends AbstractAction
    {
        public textarea_FindStringAction(H2TextArea actionTarget, boolean bAlwaysShowFindDialog)
        {
            m_actionTarget = actionTarget;
            m_bAlwaysShowFindDialog = bAlwaysShowFindDialog;
        }

        public void actionPerformed(ActionEvent event)
        {
            // without a given target, the event source becomes the target
            if( null == m_actionTarget )
            {
                // The first event's source is stored in the field, not just used once, so every
                // later firing of this instance searches that same text area even if the event
                // comes from elsewhere. Instances built in this file always get a non-null target,
                // so this branch only matters for other callers.
                m_actionTarget = (H2TextArea) event.getSource();
            }

            // The flag is written onto the shared text area before every search and stays there
            // afterwards. F3 (false) and Ctrl+F (true) use the same target, so each keystroke must
            // set it again rather than rely on the last value.
            m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
            H2TextArea.find_hilite_string(m_actionTarget);
        }

        /**
         * Field initializers run before the constructor body, so these defaults never overwrite
         * the constructor's arguments. They only hold for a null target or a false flag passed in.
         */
        private H2TextArea	m_actionTarget = null;
        private boolean		m_bAlwaysShowFindDialog = false;

    }

    /**
     * Binds editor keystrokes on one text area. Each call creates fresh action instances, so state
     * held by an action, such as a find target, is per component.
     */
    void registerEditorHotKeys(H2TextArea component)
    {
        // Each stroke is bound by name in the input map, and that exact string must also be a key
        // in the action map. A mismatch makes the keystroke do nothing, with no error. Names only
        // need to be unique per component, since each component has its own maps.
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "textarea_ToggleTreeAction");
        component.getActionMap().put("textarea_ToggleTreeAction", new textarea_ToggleTreeAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK), "OpenFileAction");
        component.getActionMap().put("OpenFileAction", new OpenFileAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "CloseFileAction");
        component.getActionMap().put("CloseFileAction", new CloseFileAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK), "textarea_SaveAction");
        component.getActionMap().put("textarea_SaveAction", new textarea_SaveAction());

        // Save As is Ctrl+Shift+A; Ctrl+Shift+S is not bound here.
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "textarea_SaveAsAction");
        component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK), "FindObjectsAction");
        component.getActionMap().put("FindObjectsAction", new FindObjectsAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK), "textarea_DefToTextareaAction");
        component.getActionMap().put("textarea_DefToTextareaAction", new textarea_DefToTextareaAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "textarea_ShowDefAction");
        component.getActionMap().put("textarea_ShowDefAction", new textarea_ShowDefAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "textarea_DefToEditorAction");
        component.getActionMap().put("textarea_DefToEditorAction", new textarea_DefToEditorAction(component));

        // F11 builds the select ordered by column id and F12 by column name. The Shift variants
        // show columns in the same id/name pairing, so swap them together.
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "textarea_BuildSelect2Action");
        component.getActionMap().put("textarea_BuildSelect2Action", new textarea_BuildSelect2Action(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "textarea_BuildSelectAction");
        component.getActionMap().put("textarea_BuildSelectAction", new textarea_BuildSelectAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_MASK), "ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)");
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)", new ShowColumnAction(component, 1));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK), "ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)", new ShowColumnAction(component, 2));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
        component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0), "textarea_FindStringAction");
        component.getActionMap().put("textarea_FindStringAction", new textarea_FindStringAction(component, false));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
        component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
        component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindStringAction(component, true));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK), "textarea_ReplaceAllAction");
        component.getActionMap().put("textarea_ReplaceAllAction", new textarea_ReplaceAllAction(component));

        // toggle line numbers and go to line
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK), "ToggleLineNumbersHandler");
        component.getActionMap().put("ToggleLineNumbersHandler", new ToggleLineNumbersHandler(component));
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK), "GoToHandler");
        component.getActionMap().put("GoToHandler", new GoToHandler(component));

        // set bookmark hot keys
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
        // Bookmark actions come from the component itself, so each text area keeps its own
        // bookmarks.
        component.getActionMap().put("ACTION_TOGGLEBOOKMARK", component.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
        component.getActionMap().put("ACTION_NEXTBOOKMARK", component.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
        component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", component.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "ACTION_CLEARALLBOOKMARKS");
        component.getActionMap().put("ACTION_CLEARALLBOOKMARKS", component.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS));

        // set upper case or lower case
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
        component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
        component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, component));

        // build select query from single object or table
        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK), "tree_Select_sqlAction_1");
        component.getActionMap().put("tree_Select_sqlAction_1", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));

        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "tree_Select_sqlAction_2");
        component.getActionMap().put("tree_Select_sqlAction_2", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

        // add a activity to build SQL query dialog from selected tables in tree, run it
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK), "tree_Select_sql_build_where_clauseAction");
        // A null tree is passed here, while the results pane passes the real tree.
        component.getActionMap().put("tree_Select_sql_build_where_clauseAction", new tree_Select_sql_build_where_clauseAction( ExecuteFormat.ORDER_BY_COLUMN_ID, null, component ));

        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK ), "textarea_Exec2TableAction");
        component.getActionMap().put("textarea_Exec2TableAction", new textarea_Exec2TableAction());

        // add action of CommonAction

        //build update, shortcut Ctrl + U
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK), "CommonActionUpdate");
        // These builders get H2.connInfo and a null text area, unlike the Ctrl+F1 builder, which
        // gets textArea.
        component.getActionMap().put("CommonActionUpdate", new CommonAction(H2.connInfo, null, CommonAction.ACTION_BUILD_UPDATE));

        //build insert, shortcut Ctrl + I
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK), "CommonActionInsert");
        component.getActionMap().put("CommonActionInsert", new CommonAction(H2.connInfo, null, CommonAction.ACTION_BUILD_INSERT));

        //build delete, shortcut Ctrl + Y
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK), "CommonActionDelete");
        component.getActionMap().put("CommonActionDelete", new CommonAction(H2.connInfo, null, CommonAction.ACTION_BUILD_DELETE));

        // add support of BuildSQLCommon under text area
        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK ), "Multiple Tables Query Builder");
        component.getActionMap().put("Multiple Tables Query Builder", new CommonAction(H2.connInfo, CommonAction.ACTION_QUERY_BUILDER));

        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK ), "Single Table Query Builder");
        // The (JTree) cast on null picks the CommonAction constructor overload that takes a tree.
        // Removing it can make the call ambiguous or bind to a different overload. This binding
        // passes the outer textArea, not the component being registered.
        component.getActionMap().put("Single Table Query Builder", new CommonAction(H2.connInfo, textArea, CommonAction.ACTION_BUILD_QUERY, (JTree) null));

    }

    /**
     * Binds the result-pane keystrokes on one text area. Most mirror the editor set, but clear,
     * tree toggle and Save As use the textarea2 variants.
     */
    void registerResultsHotKeys(H2TextArea component){
        // Tab-pane bindings are set up first, then the root-pane and per-component ones.
        registerTabbedPaneComponentHotKeys(tab_manager_tp, component);

        // Bound on the root pane, so F9 works anywhere in the window. Each call replaces the
        // previous action instance under the same key, so registering several result areas is
        // harmless.
        getRootPane().getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "File_ManagerAction");
        getRootPane().getActionMap().put("File_ManagerAction", new File_ManagerAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "textarea2_ToggleTreeAction");
        component.getActionMap().put("textarea2_ToggleTreeAction", new textarea2_ToggleTreeAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK), "FindObjectsAction");
        component.getActionMap().put("FindObjectsAction", new FindObjectsAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK), "textarea_DefToTextareaAction");
        component.getActionMap().put("textarea_DefToTextareaAction", new textarea_DefToTextareaAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "textarea_ShowDefAction");
        component.getActionMap().put("textarea_ShowDefAction", new textarea_ShowDefAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "textarea_DefToEditorAction");
        component.getActionMap().put("textarea_DefToEditorAction", new textarea_DefToEditorAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "textarea_BuildSelect2Action");
        component.getActionMap().put("textarea_BuildSelect2Action", new textarea_BuildSelect2Action(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "textarea_BuildSelectAction");
        component.getActionMap().put("textarea_BuildSelectAction", new textarea_BuildSelectAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_MASK), "ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)");
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)", new ShowColumnAction(component, 1));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK), "ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)", new ShowColumnAction(component, 2));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea2_ClearAction");
        component.getActionMap().put("textarea2_ClearAction", new textarea2_ClearAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0), "textarea_NewFindAction");
        // The key name differs from the editor's, but the action is the same find without forcing
        // the dialog.
        component.getActionMap().put("textarea_NewFindAction", new textarea_FindStringAction(component, false));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK), "textarea_FindString2Action");
        component.getActionMap().put("textarea_FindString2Action", new textarea_FindString2Action());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK), "textarea_NewFindActionAlwaysShow");
        component.getActionMap().put("textarea_NewFindActionAlwaysShow", new textarea_FindStringAction(component, true));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK), "textarea_ReplaceAllAction");
        component.getActionMap().put("textarea_ReplaceAllAction", new textarea_ReplaceAllAction(component));

        // toggle line numbers and go to line
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK), "ToggleLineNumbersHandler");
        component.getActionMap().put("ToggleLineNumbersHandler", new ToggleLineNumbersHandler(component));
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK), "GoToHandler");
        component.getActionMap().put("GoToHandler", new GoToHandler(component));

        // set bookmark hot keys
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK), "ACTION_TOGGLEBOOKMARK");
        component.getActionMap().put("ACTION_TOGGLEBOOKMARK", component.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "ACTION_NEXTBOOKMARK");
        component.getActionMap().put("ACTION_NEXTBOOKMARK", component.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.SHIFT_MASK), "ACTION_PREVIOUSBOOKMARK");
        component.getActionMap().put("ACTION_PREVIOUSBOOKMARK", component.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "ACTION_CLEARALLBOOKMARKS");
        component.getActionMap().put("ACTION_CLEARALLBOOKMARKS", component.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS));

        // set upper case or lower case
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeUpperCase");
        component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "H2TextAreaAction.TypeMakeLowerCase");
        component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase", new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, component));

        // build select query from objects or tables, under result page
        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK), "tree_Select_sqlAction_1");
        component.getActionMap().put("tree_Select_sqlAction_1", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));

        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "tree_Select_sqlAction_2");
        component.getActionMap().put("tree_Select_sqlAction_2", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK), "tree_Select_sql_build_where_clauseAction");
        // In the results pane the where-clause builder gets the tree and textArea2. The editor
        // version passes a null tree and the editor component itself.
        component.getActionMap().put("tree_Select_sql_build_where_clauseAction", new tree_Select_sql_build_where_clauseAction( ExecuteFormat.ORDER_BY_COLUMN_ID, tree, textArea2 ));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "textarea2_SaveAsAction");
        // Saves through the results-pane variant, not the editor's textarea_SaveAsAction.
        component.getActionMap().put("textarea2_SaveAsAction", new textarea2_SaveAsAction());

    }

}
