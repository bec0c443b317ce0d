import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The object browser tree. It supplies the context menu actions that build SQL from the selected
 * database object, and it loads tree nodes lazily as they are expanded.
 */
public class Object_Browser extends JObjectBrowser
       implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient,
                  BuildSPCommon.ActionClient {

    class tree_Select_intoAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            build_select_into_sql();
        }
    }

    class tree_Select_sqlAction extends AbstractAction {
        /**
         * Holds ExecuteFormat.ORDER_BY_COLUMN_ID or ExecuteFormat.ORDER_BY_COLUMN_NAME and is
         * passed through unchanged to the SQL builders.
         */
        private int order_flag;

        tree_Select_sqlAction(int _by_column_id) {
            order_flag = _by_column_id;
        }

        /**
         * A selection in an H2TextArea takes priority over the tree. The builder is only used when
         * the event comes from a text area and that area has non-empty selected text; otherwise
         * the SQL is built from the tree selection.
         */
        public void actionPerformed(ActionEvent e) {
            if ( ! (e.getSource() instanceof H2TextArea) ) {
                build_select_sql(order_flag);
                return;
            }

            H2TextArea obj_text_area = (H2TextArea)e.getSource();
            String obj_name_sel = obj_text_area.getSelectedText();

            if ( obj_name_sel == null || obj_name_sel.length() == 0) {
                build_select_sql(order_flag);
                return;
            }

            long begin_time = System.currentTimeMillis();

            // The selection is trimmed, so selected text with stray spaces or line breaks still
            // resolves as an object name.
            obj_name_sel = obj_name_sel.trim();
            // The shared text area is cleared first, so the built SQL replaces the previous
            // contents instead of adding to them.
            JObjectBrowser.textArea.setText("");
            Object_Browser_Util.build_select_by_name(H2.connInfo,
                                                     JObjectBrowser.textArea,
                                                     obj_name_sel,
                                                     order_flag);
            long end_time   = System.currentTimeMillis();
            // The time covers only the by-name build, measured in milliseconds and then formatted.
            H2.set_status_bar("Exec Time = " +
                ExecuteFormat.convert_to_min_second(end_time - begin_time));
        }
    }

    class tree_Exec2TableAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Exec2TableAction();
        }
    }

    class tree_Exec2TableSchemaAction extends AbstractAction {
        private boolean isTableSchema;

        public tree_Exec2TableSchemaAction(boolean _isTableSchema) {
            isTableSchema = _isTableSchema;
        }

        /**
         * true opens the table schema editor; false creates the FKey and index builder window.
         */
        public void actionPerformed(ActionEvent e) {
            if ( isTableSchema ) {
                Exec2TableSchemaAction();
            } else {
                H2FKeyBuilder my_fkey_builder = new H2FKeyBuilder("FKey And Index Builder");
            }
        }
    }

    class tree_Obj_Diff_OldAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            String obj_type = get_selected_object_type();
            String obj_name = get_selected_object_name();

            // Both a type and a name must be selected. Otherwise a dialog is shown and no diff
            // window is created.
            if (obj_type == null || obj_name == null) {
                JDialogInfo aDialogInfo = new JDialogInfo("Diff Object Definitions Operation Failed",
                                  "You need to select an object name.");
                return;
            }

            // Each invocation replaces vdiff_browser with a new VDiff before the definition is
            // loaded into it.
            vdiff_browser = new VDiff(this, "", "");

            Object_Browser_Util.tree_Obj_Diff_OldAction_thread(vdiff_browser,
                                                               JObjectBrowser.tree,
                                                               H2.connInfo);
        }
    }

    class tree_Update_sqlAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            build_update_sql();
        }
    }

    class tree_Insert_sqlAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            build_insert_sql();
        }
    }

    class tree_Delete_sqlAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Builds the delete SQL inside a SwingWorker. The busy flag is set before the build
            // and always cleared in finally. construct always returns null, and an exception is
            // only printed.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    try {
                        Utility_Main.set_object_browser_tree_textarea_busy(true);
                        build_delete_sql();
                    }
                    catch (Exception e ) {
                        e.printStackTrace();
                    }
                    finally {
                        Utility_Main.set_object_browser_tree_textarea_busy(false);
                        return null;
                    }
                }
            };

            worker.start();
        }
    }

    /**
     * bEditor is true for the "To Editor" menu entry and false for the "To Results Pane" entry.
     */
    class tree_Show_ObjDefinitionAction extends AbstractAction {
        private boolean bEditor;

        tree_Show_ObjDefinitionAction(boolean _bEditor) {
            bEditor = _bEditor;
        }

        public void actionPerformed(ActionEvent e) {
            show_obj_def(bEditor);
        }
    }

    /**
     * This is the F12 entry, which orders by column name. tree_Build_Select2Action is the F11
     * counterpart, which orders by column ID.
     */
    class tree_Build_SelectAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    class Refresh_TreeAction extends AbstractAction {
        public Refresh_TreeAction() {
            super(" Refresh", Image_Font.RefreshIcon);
        }


        public void actionPerformed(ActionEvent e) {
            refresh_tree(false);
        }
    }

    class tree_Build_Select2Action extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
           do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
        }
    }

    /**
     * Rebuilds the tree for the current tab. The slots at tree_tab_index in vector_tree,
     * vector_tree_model and tree_created_flags are kept in step, so all three vectors must already
     * hold an element at that index; Vector.elementAt and setElementAt throw otherwise.
     */
    public void build_tree() {
        H2Tree tmp_tree = vector_tree.elementAt(tree_tab_index);
        if (null != tmp_tree) {
            tmp_tree.removeAll();
            vector_tree_model.setElementAt(null,tree_tab_index);
            vector_tree.setElementAt(null,tree_tab_index);
        }

        treeModel = createTreeModel();
        vector_tree_model.setElementAt(treeModel,tree_tab_index);
        // tree and treeModel must be assigned before the menu array below is built, because the
        // CommonAction entries capture the current tree when they are constructed.
        tree = new ObjTree(treeModel);
        vector_tree.setElementAt(tree,tree_tab_index);
        tree_created_flags.setElementAt(new Boolean(true),tree_tab_index);

        H2PopupMenu my_popup = new H2PopupMenu();
        H2MenuItemInfo []my_menu_info = null;

        // Entries are added in array order. Text after the tab is the shortcut label, and the
        // entries between a SubMenuBegin and its SubMenuEnd are grouped under it, so keep each
        // pair matched. The two Exec entries reuse tree_Select_sqlAction with the same order flags
        // as the two Select entries above them.
        my_menu_info = new H2MenuItemInfo [] {
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select  !2SQL !3To Editor Order By Column ID\t(Ctrl+Q)", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select  !2SQL !3To Editor Order By Column Name\t(Ctrl+Shift+Q)", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME)),
            // SP
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Exec  !2SQL !3To Editor Order By Param Sequence\t(Ctrl+Q)", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Exec  !2SQL !3To Editor Order By Param Name\t(Ctrl+Shift+Q)", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select  !2SQL !3To Editor By FKey For Multiple Tables\t(Ctrl+J)",
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new CommonAction(H2.connInfo, 
                                                                textArea, 
                                                                CommonAction.ACTION_BUILD_SQL_BY_FKEY,
                                                                tree)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Update  !2SQL !3To Editor\t(Ctrl+U)", 
                                               ' ', 
                                               Image_Font.ModifyIcon,
                                               new tree_Update_sqlAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Insert  !2SQL !3To Editor\t(Ctrl+I)", 
                                               ' ', 
                                               Image_Font.InsertRowIcon,
                                               new tree_Insert_sqlAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select  Into !2SQL !3To Editor", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Select_intoAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Delete  !2SQL !3To Editor\t(Ctrl+Y)", 
                                               ' ', 
                                               Image_Font.EditDeleteIcon,
                                               new tree_Delete_sqlAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Cursor  !2SQL !3To Editor", 
                                               ' ', 
                                               Image_Font.CursorIcon,
                                               new tree_Build_CursorAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Drop  !2SQL !3To Editor", 
                                               ' ', 
                                               Image_Font.EditDeleteIcon,
                                               new tree_Drop_ObjAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Display !3To Table Data Editor\t(Ctrl+Shift+E)", 
                                               ' ', 
                                               Image_Font.TableEditorIcon,
                                               new tree_Exec2TableAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Show !3Table Schema Editor\t", 
                                               ' ', 
                                               Image_Font.SchemaIcon,
                                               null),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !3Table Schema Editor\t(Ctrl+Shift+S)",
                                               ' ',
                                               Image_Font.SchemaIcon,
                                               new tree_Exec2TableSchemaAction(true)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !3FKey And Index Builder\t(Ctrl+Shift+K)",
                                               ' ',
                                               Image_Font.SchemaIcon,
                                               new tree_Exec2TableSchemaAction(false)),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Editor\t (Ctrl+D)", 
                                               ' ', 
                                               Image_Font.Property_Icon,
                                               new tree_Show_ObjDefinitionAction(true)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Results Pane\t(Ctrl+Shift+D)", 
                                               ' ', 
                                               Image_Font.Property_Icon,
                                               new tree_Show_ObjDefinitionAction(false)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To SQL NotePad\t(F4)", 
                                               ' ', 
                                               Image_Font.Property_Icon,
                                               new tree_Show_ObjDefNotePadAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select !2SQL !3To SQL NotePad Order By Column ID\t(F11)", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Build_Select2Action()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select !2SQL !3To SQL NotePad Order By Column Name\t(F12)", 
                                               ' ', 
                                               Image_Font.SelectIcon,
                                               new tree_Build_SelectAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Query Builder",
                                               'q', 
                                               Image_Font.ColumnIcon,
                                               null),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column ID\t(Shift+F11)",
                                               ' ', 
                                               Image_Font.ColumnIcon,
                                               new ShowColumnAction(1)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column Name\t(Shift+F12)",
                                               ' ', 
                                               Image_Font.ColumnIcon,
                                               new ShowColumnAction(2)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Single !2Table !3Query Builder\t(Ctrl+F1)",
                                               ' ', 
                                               Image_Font.ColumnIcon,
                                               new CommonAction(H2.connInfo,
                                                                textArea,
                                                                CommonAction.ACTION_BUILD_QUERY,
                                                                tree)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Multiple !2Tables Join !3Query Builder\t(Ctrl+F2)",
                                               ' ', 
                                               Image_Font.ColumnIcon,
                                               new CommonAction(H2.connInfo,
                                                                H2.PRODUCT_NAME + " Oracle Query Builder",
                                                                CommonAction.ACTION_QUERY_BUILDER,
                                                                tree)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1SQL By Template !3Query Builder\t(Ctrl+F3)",
                                               ' ', 
                                               Image_Font.ColumnIcon,
                                               new CommonAction(H2.connInfo,
                                                                H2.PRODUCT_NAME + " Oracle Query Builder",
                                                                CommonAction.ACTION_BUILD_SQL_BY_TEMP,
                                                                tree)),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Visual Diff As Old !6Text", 
                                                ' ', 
                                                Image_Font.DiffIcon,
                                                new tree_Obj_Diff_OldAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Visual Diff As New !6Text", 
                                                ' ', 
                                                Image_Font.DiffIcon,
                                                new tree_Obj_Diff_NewAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !1DB !5Objects\t(Ctrl+N)", 
                                                ' ', 
                                                Image_Font.Search_Icon,
                                                new FindObjectsAction(null)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !1Tab !5Label", 
                                                ' ', 
                                                Image_Font.SetTabLabelIcon,
                                                new SetTabLabel(tree_manager_tp, H2Properties.ObjectTreeLabels)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !1Tab !5Count", 
                                                ' ', 
                                                Image_Font.SetTabCountIcon,
                                                new SetLeftTabCount()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Close !1Connection",
                                               ' ', 
                                               Image_Font.CloseConnectionIcon,
                                               null),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !1A !2Connection",
                                               ' ', 
                                               Image_Font.CloseConnectionIcon,
                                               new CloseConnection()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !1All !2Connections",
                                               ' ', 
                                               Image_Font.CloseConnectionIcon,
                                               new CloseAllConnections()),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Refresh\t(F5)",
                                               ' ', 
                                               Image_Font.RefreshIcon,
                                               new Refresh_TreeAction()),
        };

        my_popup.addMenuItems(my_menu_info);

        tree.add(my_popup);
        tree.setPopupMenu(my_popup);
        // Asks the tree UI to cache less per-row information, which suits trees with many nodes.
        tree.setLargeModel(true);
        tree.setCellRenderer(renderer);
        tree_action();

        registerObjectTreeHotKeys(tree);

        // Children load lazily. A node is explored on its first expansion only, and isExplored
        // keeps later expansions from loading it again. Collapsing does nothing.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent event) {
            }
            public void treeExpanded(TreeExpansionEvent event) {
                TreePath path = event.getPath();
                ObjNode node = (ObjNode)path.getLastPathComponent();
                if ( ! node.isExplored())
                    expand_tree_thread(node);
            }
        });
    }

    // new thread for expand tree
    public void expand_tree_thread(final ObjNode node) {
        // node.explore() runs inside SwingWorker.construct rather than in the expansion listener
        // that calls this method.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // The cursor is saved before the wait cursor goes up, and the finally block always
                // restores it, even when explore() throws.
                Cursor oldCursor = JObjectBrowser.tree.getCursor();
                try {
                    JObjectBrowser.tree.setCursor(H2.waitCursor);
                    // The model is read back from the tree itself, so nodeStructureChanged is
                    // fired on the model the tree is showing. The shared treeModel may have been
                    // replaced by another tab's build_tree.
                    JObjectBrowser.treeModel = (DefaultTreeModel)JObjectBrowser.tree.getModel();
                    node.explore();
                    // Tells the tree that the node's children were replaced, so the newly loaded
                    // children get displayed.
                    JObjectBrowser.treeModel.nodeStructureChanged(node);
                } catch (Exception e ) { 
                    e.printStackTrace();
                } finally {
                    JObjectBrowser.tree.setCursor(oldCursor);
                    // Because the return is in finally, construct always returns null, and an
                    // exception from explore() is only printed.
                    return null;
                }
            }
         };

         worker.start();
    }

    /**
     * Requires H2.connInfo.user_name to be non-null, since equals is called on it. The root is
     * always labelled with the upper-cased user name, so "hr" becomes "HR". This also overwrites
     * the shared treeModel.
     */
    static DefaultTreeModel createTreeModel() {
        String tree_owner_name;

        if ( H2.connInfo.user_name.equals("sys") ||
             H2.connInfo.user_name.equals("system") )
            tree_owner_name = H2.connInfo.user_name.toUpperCase();
        else
            tree_owner_name = H2.connInfo.user_name;

        tree_owner_name = tree_owner_name.toUpperCase();
        ObjNode rootNode = new ObjNode(null, tree_owner_name, H2.ObjType.ROOT);

        // The root is explored before the model is created, so its first level is present when the
        // tree is first shown. Deeper levels wait for expansion.
        rootNode.explore();
        treeModel = new DefaultTreeModel(rootNode);
        return treeModel;
    }

    /**
     * show_obj_def_to_string writes the definition into obj_def and returns a separate string,
     * which is what this method returns. The definition is appended, so any text already in
     * text_area stays.
     */
    static String show_obj_def_to_textarea(H2TextArea text_area) {
        StringBuffer obj_def = new StringBuffer();
        String object_str = show_obj_def_to_string(obj_def);

        if (object_str != "")
            text_area.append(obj_def.toString());

        return object_str;
    }
}
