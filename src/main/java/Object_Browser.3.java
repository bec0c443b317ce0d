import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{

    class GoToHandler extends AbstractAction
    {
        H2TextArea srcTextArea;

        public GoToHandler(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Uses the browser's splitPane together with the text area the handler was built for.
            EditorUtil.go_to_line_number(splitPane, srcTextArea);
        }
    }

    @Override
    public void prepare_textarea2(H2TextArea ta)
    {
        // The base setup runs first, and the results hot keys are registered after it.
        super.prepare_textarea2(ta);
        registerResultsHotKeys(ta);

        // Results panes start with the append flag off.
        ta.setAppendFlag(false);
        ta.showStatistics = true;

        // Every SubMenuBegin must be matched by a SubMenuEnd in order; the Bookmarks submenu is
        // nested inside Edit and is closed before the case items.
        H2MenuItemInfo[] menuItemInfo = new H2MenuItemInfo[]
        {
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Edit", 'e', Image_Font.EditIcon, null),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Current Results Pane\t(Ctrl+Shift+Del)", ' ', Image_Font.ClearText_Icon, new textarea2_ClearAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All Results Panes", ' ', Image_Font.ClearText_Icon, new textarea2_ClearAllAction(this)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),            
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ', Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ', Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),            
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ', Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ', Image_Font.Search_Icon, new textarea_FindStringAction(ta, true)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ', Image_Font.EditReplaceIcon, new textarea_ReplaceAllAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ', Image_Font.EditLineNumberOnIcon, new ToggleLineNumbersHandler(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ', Image_Font.EditGoToIcon, new GoToHandler(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),           
            
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ', Image_Font.ToggleBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ', Image_Font.NextBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ', Image_Font.ClearAllBookmarksIcon, ta.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS)),
            
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),            
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ', Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ', Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, ta)),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            
            new H2MenuItemInfo(H2MenuItemInfo.Separator),            
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)", 's', Image_Font.Save_Icon, new textarea2_SaveAsAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),            
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Show !2Definition", 'd', Image_Font.Property_Icon, null),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)", ' ', Image_Font.Property_Icon, new textarea_DefToTextareaAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Results Pane\t(Ctrl+Shift+D)", ' ', Image_Font.Property_Icon, new textarea_ShowDefAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)", ' ', Image_Font.Property_Icon, new textarea_DefToEditorAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Build !2SQL", 'q', Image_Font.SelectIcon, null),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order By Column ID\t(F11)", ' ', Image_Font.SelectIcon, new textarea_BuildSelect2Action(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order By Column Name\t(F12)", ' ', Image_Font.SelectIcon, new textarea_BuildSelectAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To Editor\t(Ctrl+Q)", ' ', Image_Font.SelectIcon, new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL With Where Clause !4To Editor\t(Ctrl+W)", ' ', Image_Font.SelectIcon, new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID, null, textArea)),            
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)", ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, ta, CommonAction.ACTION_BUILD_UPDATE)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)", ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, ta, CommonAction.ACTION_BUILD_INSERT)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)", ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, ta, CommonAction.ACTION_BUILD_DELETE)),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column ID\t(Shift+F11)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, 1)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, 2)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB !5Objects\t(Ctrl+N)", ' ', Image_Font.Search_Icon, new FindObjectsAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tab_manager_tp, H2Properties.EditorLabels)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Count", ' ', Image_Font.SetTabCountIcon, new SetRightTabCount()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Maximum Characters Per Results Column", 'm', Image_Font.OptionsIcon, new textarea_ConfigAction()),
        };

        // The popup is both added as a child of the text area and set as its popup menu.
        H2PopupMenu popup = new H2PopupMenu();
        popup.addMenuItems(menuItemInfo);
        ta.add(popup);
        ta.setPopupMenu(popup);
    }

    class textarea_ShowDefAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_ShowDefAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            show_hi_lighted_obj_def(srcTextArea);
        }
    }

    class textarea_FindStringAction extends AbstractAction
    {
        public textarea_FindStringAction(H2TextArea actionTarget, boolean bAlwaysShowFindDialog)
        {
            m_actionTarget = actionTarget;
            m_bAlwaysShowFindDialog = bAlwaysShowFindDialog;
        }

        public void actionPerformed(ActionEvent event)
        {
            // With no target given at construction, the event source is used and cached, so every
            // later call goes to that same text area.
            if (null == m_actionTarget)
            {
                m_actionTarget = (H2TextArea) event.getSource();
            }
            // The flag is copied onto the target before the search, because find_hilite_string
            // reads it from the text area.
            m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
            H2TextArea.find_hilite_string(m_actionTarget);
        }

        private H2TextArea m_actionTarget = null;
        private boolean m_bAlwaysShowFindDialog = false;
    }

    class textarea_ReplaceAllAction extends AbstractAction
    {
        public textarea_ReplaceAllAction(H2TextArea _textArea)
        {
            textArea = _textArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Exceptions are printed and not rethrown, so a failed replace does not propagate
                // out of the Swing event handler.
                EditorUtilCommon.replace_all_strings_from_textarea(textArea);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        private H2TextArea textArea;
    }

    class textarea_ConfigAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Input_Dialog dialog = new Input_Dialog(" Configure Results Column Display Width ",
                    "Enter 0 to display maximum column width.",
                    "Enter the maximum width:");
            dialog.setText(Integer.toString(ExecuteFormat.column_display_max_length));
            dialog.showDialog();
            // Any button other than 0 leaves the setting unchanged, so only button 0 applies the
            // entered width.
            if (dialog.buttonHit != 0)
            {
                return;
            }
            String len_str = dialog.getText();
            // Blank input is ignored rather than treated as 0, which would switch to maximum
            // width.
            if (len_str == null || len_str.length() == 0)
            {
                return;
            }

            // Keep the current width so a non-numeric entry such as "abc" leaves the setting as it
            // was.
            int max_len = ExecuteFormat.column_display_max_length;
            try
            {
                ExecuteFormat.column_display_max_length = Integer.parseInt(len_str);

                // Negative widths are clamped to 0, which the dialog describes as "maximum column
                // width"; entering "-5" stores 0.
                if (ExecuteFormat.column_display_max_length < 0)
                {
                    ExecuteFormat.column_display_max_length = 0;
                }
            }
            catch (Exception ex)
            {
                ExecuteFormat.column_display_max_length = max_len;
            }
        }
    }

    class textarea_BuildSelectAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_BuildSelectAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // This action orders by column name and is bound to F12; textarea_BuildSelect2Action
            // orders by column ID.
            Object_Browser.do_build_select_by_name(srcTextArea, H2.connInfo, event, ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    class textarea_BuildSelect2Action extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_BuildSelect2Action(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // This action orders by column ID and is bound to F11.
            Object_Browser.do_build_select_by_name(srcTextArea, H2.connInfo, event, ExecuteFormat.ORDER_BY_COLUMN_ID);
        }
    }

    class textarea_DefToEditorAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_DefToEditorAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // The dialog is shown first, and the definition is then written into its sql_cmd_ta.
            JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, getRightPaneConnectInfo());
            show_dialog.setVisible(true);
            show_hi_lighted_obj_def(srcTextArea, show_dialog.sql_cmd_ta);
        }
    }

    class textarea_DefToTextareaAction extends AbstractAction
    {
        private H2TextArea srcTextArea;

        public textarea_DefToTextareaAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // overwrite data
            if (load_append_toggle == 1)
            {
                show_hi_lighted_obj_def_textarea_overwrite(H2.connInfo, srcTextArea);
            }
            // append data
            else
            {
                show_hi_lighted_obj_def(srcTextArea, textArea);
            }
        }
    }

    static void build_update_sql()
    {
        TreePath[] paths = tree.getSelectionPaths();

        // A null or empty selection skips all work and shows the failure dialog from the else
        // branch.
        if (paths != null && paths.length > 0)
        {
            long from_time = System.currentTimeMillis();

            // Begin and End bracket all appends so the view can select and scroll to the start of
            // the new text once every statement is written.
            textArea.selectAndScrollToTopOfViewBegin();

            String owner;
            String second_node, third_node;
            // Each selected path is read as owner (component 0), object kind (component 1) and
            // object name (component 2).
            for (int i = 0; i < paths.length; i++)
            {
                int count = paths[i].getPathCount();
                // A path shorter than 3 has no object name; the dialog is shown and the loop
                // stops, keeping statements already appended.
                if (count < 3)
                {
                    new JDialogInfo("Build Update SQL Operation Failed", "Table or view names not selected.");
                    break;
                }
                owner = paths[i].getPathComponent(0).toString().trim();
                second_node = paths[i].getPathComponent(1).toString();
                third_node = paths[i].getPathComponent(2).toString();

                // The first selected node that is neither TABLE nor VIEW silently stops the loop;
                // later selections are not processed.
                if (second_node.equals("TABLE") || second_node.equals("VIEW"))
                {
                    String set_str = SQLUtil.execute_function(H2.connInfo, "h2db_update_str", owner, third_node);
                    String where_str = SQLUtil.execute_function(H2.connInfo, "h2db_pkey_where_str3", owner, third_node);
                    // The table name is left unqualified only when the connection user matches the
                    // login user, ignoring case; otherwise it is prefixed with user_name.
                    if (H2.connInfo.user_name.equalsIgnoreCase(H2.connInfo.login_user))
                    {
                        // The SET text and the WHERE text are concatenated directly, so any
                        // separator between them must come from the h2db functions.
                        textArea.append("UPDATE " + third_node + newLine + set_str + where_str + newLine + newLine);
                    }
                    else
                    {
                        textArea.append("UPDATE " + H2.connInfo.user_name + "." + third_node + newLine + set_str + where_str + newLine + newLine);
                    }
                }
                else
                {
                    break;
                }
            }

            long to_time = System.currentTimeMillis();

            // Reports wall-clock time for the whole loop, including the database function calls
            // per object.
            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));

            textArea.selectAndScrollToTopOfViewEnd();
            textArea.grabFocus();
        }
        else
        {
            new JDialogInfo("Build Update SQL Operation Failed", "Table or view names not selected.");
        }
    }

    static void build_insert_sql()
    {
        TreePath[] paths = tree.getSelectionPaths();

        if (paths != null && paths.length > 0)
        {
            long from_time = System.currentTimeMillis();

            textArea.selectAndScrollToTopOfViewBegin();

            String owner;
            String second_node, third_node;
            for (int i = 0; i < paths.length; i++)
            {
                // Same path rules as build_update_sql: fewer than 3 components shows the dialog
                // and stops, and earlier statements stay.
                int count = paths[i].getPathCount();
                if (count < 3)
                {
                    new JDialogInfo("Build Insert SQL Operation Failed", "Table or view names not selected.");
                    break;
                }
                owner = paths[i].getPathComponent(0).toString().trim();
                second_node = paths[i].getPathComponent(1).toString();
                third_node = paths[i].getPathComponent(2).toString();

                // Any kind other than TABLE or VIEW ends the loop without a message.
                if (second_node.equals("TABLE") || second_node.equals("VIEW"))
                {
                    // The whole INSERT statement comes from the database function, so no owner
                    // prefix is added here, unlike update and delete.
                    String insert_str = SQLUtil.execute_function(H2.connInfo, "h2db_build_insert_str", owner, third_node);
                    textArea.append(insert_str + newLine + newLine);
                }
                else
                {
                    break;
                }
            }

            long to_time = System.currentTimeMillis();

            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));

            textArea.selectAndScrollToTopOfViewEnd();
            textArea.grabFocus();
        }
        else
        {
            new JDialogInfo("Build Insert SQL Operation Failed", "Table or view names not selected.");
        }
    }

    static void build_delete_sql()
    {
        TreePath[] paths = tree.getSelectionPaths();

        if (paths != null && paths.length > 0)
        {
            long from_time = System.currentTimeMillis();

            textArea.selectAndScrollToTopOfViewBegin();

            String owner;
            String second_node, third_node;
            for (int i = 0; i < paths.length; i++)
            {
                // Same path rules as build_update_sql: fewer than 3 components shows the dialog
                // and stops, and earlier statements stay.
                int count = paths[i].getPathCount();
                if (count < 3)
                {
                    new JDialogInfo("Build Delete SQL Operation Failed", "Table or view names not selected.");
                    break;
                }
                owner = paths[i].getPathComponent(0).toString().trim();
                second_node = paths[i].getPathComponent(1).toString();
                third_node = paths[i].getPathComponent(2).toString();

                // Any kind other than TABLE or VIEW ends the loop without a message.
                if (second_node.equals("TABLE") || second_node.equals("VIEW"))
                {
                    String where_str = SQLUtil.execute_function(H2.connInfo, "h2db_pkey_where_str2", owner, third_node);
                    // The table is qualified with user_name only when it differs, ignoring case,
                    // from the login user.
                    if (H2.connInfo.user_name.equalsIgnoreCase(H2.connInfo.login_user))
                    {
                        textArea.append("DELETE FROM " + third_node + newLine + where_str + newLine + newLine);
                    }
                    else
                    {
                        textArea.append("DELETE FROM " + H2.connInfo.user_name + "." + third_node + newLine + where_str + newLine + newLine);
                    }
                }
                else
                {
                    break;
                }
            }

            long to_time = System.currentTimeMillis();

            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));

            textArea.selectAndScrollToTopOfViewEnd();
            textArea.grabFocus();
        }
        else
        {
            new JDialogInfo("Build Delete SQL Operation Failed", "Table or view names not selected.");
        }
    }

}
