import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JMenuItem;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import java.sql.Types;
import java.awt.event.KeyEvent;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.JTextArea;
import javax.swing.JTree;
import java.util.ArrayList;
import javax.swing.ButtonGroup;
import com.HWBTECH.sql.DB_Manager;
import com.HWBTECH.sql.IDB_Connection;
import java.util.Properties;
import javax.swing.JOptionPane;
import java.awt.Frame;
import java.sql.ResultSet;

/**
 * Main browser frame. It is also the client for the shared SQL and stored-procedure builders
 * through the two ActionClient interfaces, and it is told when Enter is released in a history
 * combo box so the tree can be refreshed.
 */
public class
Object_Browser
        extends JObjectBrowser
        implements
        JHistoryComboBoxListener,
        BuildSQLCommon.ActionClient,
        BuildSPCommon.ActionClient {

    //===============================================================================
    class Listen_GotoObjectTree
            implements ActionListener
    {
        /**
         * Alt+1 handler, registered on the root pane. It moves focus to the object tree through
         * the shared browser instance, so it works from any component inside the frame.
         */
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoObjectTree();
        }

    }
    class Listener_GotoFilter
            implements ActionListener
    {
        /**
         * Alt+F handler. It focuses the filter field, whose text is read by the tree queries when
         * a type folder loads its children.
         */
        public void actionPerformed(ActionEvent e)
        {
            filterTextField.grabFocus();
        }
    }
    class Listener_GotoEditor
            implements ActionListener
    {
        /**
         * Alt+2 handler. It sends focus to the editor of the current right-hand tab through the
         * shared browser instance.
         */
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoEditor();
        }
    }
    class Listener_GotoResults
            implements ActionListener
    {
        /**
         * Alt+3 handler. It sends focus to the results pane of the current right-hand tab.
         */
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoResults();
        }
    }


    //===============================================================================
    static String get_title_string()
    {
        // The title is the product name, the fixed "-Oracle" tag and the connection part. With no
        // connection the last part is empty, so the title ends right after the tag.
        return H2.PRODUCT_NAME +
                "-Oracle" +
                get_connect_title_string();
    }

    //===============================================================================
    static String get_connect_title_string()
    {
        // The connection formats its own title part, so the title follows whichever connection is
        // current. A null connection gives an empty suffix instead of failing.
        return ( H2.connInfo !=null ?  H2.connInfo.get_connect_title_string() : "");
    }
    //===============================================================================
    static String get_connect_title_string(ConnectInfo conn_info)
    {
        // Separator plus the connection's text form. It is used for the file manager title when a
        // specific connection is at hand, and it needs a non-null argument because it calls
        // toString on it.
        return (
         " | " +
         conn_info.toString() 
        );
    }

    //===============================================================================
    class execute_query_or_cancel_queryAction
            extends AbstractAction
    {
        /**
         * Toolbar button that doubles as a stop button. The right tab-change listener swaps its
         * icon and tooltip according to the state of the active results pane.
         */
        public execute_query_or_cancel_queryAction()
        {
            super("", Image_Font.ExecQueryIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // The running flag lives on the results pane of the current tab, so the same button
            // cancels that tab's query or starts a new one.
            if (textArea2.is_query_running) {
                cancel_query();
            }
            else {
                execute_query();
            }
        }
    }
    //===============================================================================
    class TableDataDiffAction
            extends AbstractAction
    {
        public TableDataDiffAction()
        {
            // Opens a fresh diff window on every press. No reference is kept, so several
            // independent diff windows can be open at once.
            super("Table Data Diff Manager", Image_Font.AppendFileIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            Table_Data_Diff_Widget diff_data_widget = new Table_Data_Diff_Widget();
            diff_data_widget.setVisible(true);
            diff_data_widget.toFront();

        }
    }
    //===============================================================================
    class DBBuilderAction
            extends AbstractAction
    {
        public DBBuilderAction()
        {
            // The name is empty, so the toolbar button shows only the icon; its tooltip is set in
            // the constructor.
            super("", Image_Font.DBBuilderIcon);
        }

        public void actionPerformed(ActionEvent event)
        {
            doToolsDBBuilder();
        }
    }
    //===============================================================================
    class QueryHistoryAction
            extends AbstractAction
    {
        public QueryHistoryAction()
        {
            super("", Image_Font.QueryHistoryIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            showQueryHistory();
        }
    }
    //===============================================================================
    class ConnectAction
            extends AbstractAction
    {
        public ConnectAction()
        {
            // Empty name for an icon-only toolbar button; the same action is also bound to
            // Alt+Shift+C on the root pane.
            super("", Image_Font.ConnectIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            doToolsConnect();
        }
    }
    //===============================================================================
    class diff_dbAction
            extends AbstractAction
    {
        public diff_dbAction()
        {
            super("", Image_Font.DiffDBIcon);
        }

        public void actionPerformed(ActionEvent event)
        {
            doToolsSchemaDiff();

        }
    }
    //===============================================================================
    class Code_GenAction
            extends AbstractAction
    {
        public Code_GenAction()
        {
            super("", Image_Font.BuildIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            doToolsSchemaMigration();

        }
    }

    //===============================================================================
    class ExplainAction
            extends AbstractAction
    {
        public ExplainAction()
        {
            // Icon-only action used by the toolbar, the editor popup and the Ctrl+K key.
            super("", Image_Font.ExplainIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // The results pane gets focus, and the view begin/end pair wraps the plan output so
            // the pane scrolls to where the plan starts. The plan is for the editor text under the
            // right pane's connection.
            textArea2.grabFocus();
            textArea2.selectAndScrollToTopOfViewBegin();
            SQLUtil.do_explain(getRightPaneConnectInfo(), textArea, textArea2);
            textArea2.selectAndScrollToTopOfViewEnd();
        }
    }

    //===============================================================================
    class SQLEditorAction
            extends AbstractAction
    {
        public SQLEditorAction()
        {
            // Icon-only toolbar action; the same action is bound to Alt+Shift+S.
            super("", Image_Font.SQLEditorIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            doToolsSQLNotePad();
        }
    }
    //===============================================================================
    class File_ManagerAction
            extends AbstractAction
    {
        public File_ManagerAction()
        {
            super("", Image_Font.FileManagerIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // Goes through the shared instance, which needs H2.fileManager to exist before the
            // button is pressed.
            H2.objectBrowser.showFileManager();

        }
    }
    //===============================================================================
    class Object_ManagerAction
            extends AbstractAction
    {
        public Object_ManagerAction()
        {
            super("", Image_Font.TabManagerIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // A live connection is needed; with none, pressing the button does nothing and shows
            // no message.
            if(null != H2.connInfo) {
                TableDataManager tabledata_manager = new TableDataManager(H2.connInfo);
                tabledata_manager.setVisible(true);
            }

        }
    }
    //===============================================================================
    class Show_SystemAction
            extends AbstractAction
    {
        public Show_SystemAction()
        {
            super("", Image_Font.SystemIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // Shared with the Ctrl+F12 key binding.
            doToolsServerMonitor();

        }
    }
    //===============================================================================
    public Object_Browser()
    {
        // The superclass is built first with a title computed from the current connection, which
        // can still be null at startup, giving the bare product title.
        super(get_title_string());
        // Registered before anything else, because the actions and listeners below reach this
        // browser through H2.objectBrowser.
        H2.objectBrowser = this;
        
        
        // Order matters: the buttons land in the toolbar in this order, and the tooltip code below
        // as well as the two saved button indexes count on it.
        Action[] actions = {
         new ConnectAction(),
         new SQLEditorAction(),
         new diff_dbAction(),
         new Code_GenAction(),
         new DBBuilderAction(),
         new  TableDataDiffAction(),
         new Object_ManagerAction(),
         new Show_SystemAction(),
         new File_ManagerAction(),
         new QueryHistoryAction(),
         new textarea_ToggleAction(),
         new ErrorAction(),
         new ExplainAction(),
         new execute_query_or_cancel_queryAction(),
        };

        // The filter bar is a horizontal box holding the status button, the label and the filter
        // field.
        JPanel control_panel    = new JPanel();
        BoxLayout box           = new BoxLayout(control_panel, BoxLayout.X_AXIS);
        Dimension screenDim     = Toolkit.getDefaultToolkit().getScreenSize();
        int     width           = screenDim.width;
        // Height is capped at 24 pixels and width at the screen width, so the box layout cannot
        // stretch the filter bar vertically.
        control_panel.setMaximumSize(new Dimension(width, 24));
        control_panel.setLayout(box);
        JLabel  obj_filter_label = new JLabel ("  Filter ");
        // Underlines the letter used by the Alt+F key, which is bound later to move focus to the
        // filter field.
        obj_filter_label.setDisplayedMnemonic('f');
        control_panel.add( status_bar_button );
        control_panel.add(obj_filter_label);
        control_panel.add(filterTextField);
        
        // The filter panel becomes toolbar component 0, so the action buttons start at index 1.
        toolbar.add(control_panel);
        // Each action added to the toolbar becomes a button. It carries only the icon because the
        // actions were built with an empty name.
        for (int i = 0; i < actions.length; i++) {
            toolbar.add(actions[i]);
        }

        // m walks the toolbar components from 1. The casts rely on every component after the panel
        // being a button created from the actions array, in the same order.
        int     m           = 1;
        JButton button1     = null;
        
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Connect (Alt+Shift+C)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("SQL NotePad (Alt+Shift+S)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Schema Diff (Alt+Shift+F)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Schema Migration (Alt+Shift+M)");
        
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("DB Builder (Alt+Shift+B)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Table Data Diff Manager (Alt+Shift+P)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Table Manager (Alt+Shift+T)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Server Monitor (Ctrl+F12)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("File Manager (F9)");

        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Query History (Alt+Shift+H)");

        // Worked index: ten buttons come before the toggle, so this index is 11, and the exec
        // button below ends at 14. Both are read back later by index to change icons and tooltips.
        TOGGLE_EDITOR_MODE_BUTTON_INDEX = m;
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Show Compilation Errors (Alt+Shift+R)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Show Execution Plan (Ctrl+K)");

        // Saved so the tab listener and other code can reach the execute/stop button by position.
        EXEC_BUTTON_INDEX = m;
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Execute The Query in The Editor (F5)");
        button1 = null;
        
        //-----
        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        // Open and leaf icons for the tree renderer shared by every tree tab.
        renderer.setOpenIcon  (Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon  (Image_Font.leafIcon);

        // Each left tab gets its tree slot prepared before the filters are restored and the first
        // tree is loaded.
        for(int i=0; i<tree_tab_count; i++) {
            prepareLeftTab(i);
        }
        // Filters come back before refresh_tree so the initial load already applies the saved
        // filter.
        restoreSavedFilters();
        refresh_tree(true);
        // The listener is added only after the tabs exist, so preparing the tabs cannot fire it.
        tree_manager_tp.addChangeListener(new ChangeListener() {
            // This method is called whenever the selected tab changes
            public void stateChanged(ChangeEvent e) {
                // Tab switches are ignored until the database setup reports done; the constructor
                // itself calls onTreeTabIndexChanged once the rest is ready.
                if (!H2.H2DBInited) {
                    return;
                }
                // The newly selected tab index becomes the shared tree tab index that every
                // per-tab vector is read with.
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                tree_tab_index = tabbedPane.getSelectedIndex();
                onTreeTabIndexChanged();
            }
        });

        // Each right tab gets its editor and results pair before the first pair is made current.
        for(int i=0; i<tab_count; i++) {
            prepareRightTab(i);
        }
        // The first editor is current until the right tab listener switches it.
        textArea = vector_ta.elementAt(0);
        //-----
        tab_manager_tp.addChangeListener(new ChangeListener() {
            // This method is called whenever the selected tab changes
            public void stateChanged(ChangeEvent e) {
                // The shared right tab index is what the save, toggle and file-name code use to
                // find the current tab's entries.
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                tab_index = tabbedPane.getSelectedIndex();
                // -1 means no tab is selected, for instance while tabs are removed, and then
                // nothing is switched.
                if(-1 != tab_index) {
                    // Each right tab sets its editor/results split to 60 percent only on its first
                    // visit; the flag keeps later visits from undoing a split the user dragged.
                    if (!(rightPaneDividerLocationSet.elementAt(tab_index).booleanValue())) {
                        rightSplitPanes.get(tab_index).setDividerLocation(0.6);
                        rightSplitPanes.get(tab_index).invalidate();
                        rightSplitPanes.get(tab_index).validate();
                        rightSplitPanes.get(tab_index).repaint();
                        rightPaneDividerLocationSet.setElementAt(new Boolean(true), tab_index);
                    }

                    // The static editor and results references, used by nearly every action, now
                    // point at this tab's pair, and both receive the connection the right pane
                    // uses.
                    textArea = vector_ta.elementAt(tab_index);
                    textArea.setConnectInfo(getRightPaneConnectInfo());
                    // Setting the title again lets the setTitle override add this tab's file name.
                    setTitle(get_title_string());
                    textArea2 = vector_ta2.elementAt(tab_index);
                    textArea2.setConnectInfo(getRightPaneConnectInfo());

                    // The button follows the newly active tab: a tab with a query still running
                    // shows the stop icon, so pressing it cancels that tab's query.
                    JButton    m_exec_button = (JButton) toolbar.getComponent(EXEC_BUTTON_INDEX);
                    if (textArea2.is_query_running) {
                        m_exec_button.setIcon(Image_Font.StopIcon);
                        m_exec_button.setToolTipText("Cancel Executing The Current Query (Esc)");
                    } else {
                        m_exec_button.setIcon(Image_Font.ExecQueryIcon);
                        m_exec_button.setToolTipText("Start Executing The Current Query (F5)");
                    }
                }
            }
        });

        // The first results pane is current until the right tab listener switches it.
        textArea2 = vector_ta2.elementAt(0);

        // Tree tabs on the left, editor tabs on the right; the toolbar goes to the bottom of the
        // frame.
        splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_manager_tp, tab_manager_tp);

        JPanel outterMostPanel = new JPanel(new BorderLayout());
        outterMostPanel.add(splitPane, BorderLayout.CENTER);
        outterMostPanel.add(toolbar, BorderLayout.SOUTH);

        // The close is vetoed by switching to DO_NOTHING first; the window only goes away through
        // System.exit after the user confirms.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ((JFrame) e.getWindow())
                        .setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

                String message_str =
                        "\n  Press OK To Exit " + H2.PRODUCT_NAME + " For Oracle. \n";
                Message_Dialog dialog = new Message_Dialog("Exit " + H2.PRODUCT_NAME + " For Oracle Confirmation Dialog", message_str);

                dialog.showDialog();
                // Only OK exits. Any other button leaves the window open, and nothing is saved.
                if (dialog.buttonHit == JOptionPane.OK_OPTION) {
                    // State is written in this order, and H2Properties.save runs after the calls
                    // that may store values in it. Location and size are saved separately by
                    // set_close_size just before the exit.
                    H2.fileManager.saveRootDirs();
                    H2.fileManager.saveTabLabels(FileManagerCommon.tree_manager_tp, H2Properties.DirTreeLabels);
                    saveFilters();
                    saveConectionIDs();
                    saveLoginDatabaseNames();
                    saveTabLabels(JObjectBrowser.tree_manager_tp, H2Properties.ObjectTreeLabels);
                    saveTabLabels(JObjectBrowser.tab_manager_tp, H2Properties.EditorLabels);
                    save_all_editor_text_to_file();
                    H2Properties.save();
                    set_close_size();
                    System.exit(0);
                }
            }
        });

        // The menu bar has to exist before onTreeTabIndexChanged below, because the switch-user
        // menu refresh it reaches reads menu 0 of this bar.
        createMenuBar();
        registerGlobalHotKeys();
        // Saved connection IDs and login names are loaded per tree tab, so onTreeTabIndexChanged
        // can reconnect each tab the first time it is shown.
        restoreSavedConnectionIDs();
        restoreSavedLoginDatabaseNames();
        restoreTabLabels(tree_manager_tp, H2Properties.ObjectTreeLabels);
        restoreTabLabels(tab_manager_tp, H2Properties.EditorLabels);
        // Editors are refilled from their saved files before the content is added and the frame is
        // shown.
        set_all_editor_text_from_file();
        getContentPane().add(outterMostPanel, BorderLayout.CENTER);

        // Shows the frame, which leads to the setVisible override and its one-time layout work.
        BrowserLocationSize.setVisible(this);

        // Both branches select tree tab 0 and finish the base-class setup. Without a finished
        // database setup the connect form is also raised so the user can log in.
        if(H2.H2DBInited) {
            tree_tab_index = 0;
            onTreeTabIndexChanged();
            super.onDerivedClassInited();
        }else{
            tree_tab_index = 0;
            onTreeTabIndexChanged();
            super.onDerivedClassInited();
            H2.connectForm.toFront();
        }


        splitPane.setBackground(Color.GRAY);
        // The frame cannot be shrunk below 600 by 400 pixels.
        super.setMinimumSize(new Dimension(600, 400));
    }

    public void set_close_size()
    {
        // Records the current bounds, then writes the stored location and size.
        BrowserLocationSize.set_close_size(this);
        BrowserLocationSize.save_location_size();
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if(!isLayoutInited) {
            tab_manager_tp.setSelectedIndex(1);
            tab_manager_tp.setSelectedIndex(0);
            // The tree pane takes 30 percent of the width. Proportional dividers are set after
            // showing, because they are computed from the pane's real size.
            splitPane.setDividerLocation(0.3);
            splitPane.validate();
            // Each editor tab gets the 60 percent split and is marked done, so the tab listener
            // will not reset it again.
            for (int i = 0; i < tab_manager_tp.getTabCount(); i++) {
                rightSplitPanes.get(i).setDividerLocation(0.6);
                rightSplitPanes.get(i).validate();
                rightPaneDividerLocationSet.set(i, Boolean.TRUE);
            }
            // The flag makes later calls plain show/hide calls.
            isLayoutInited = true;
        }
    }
    /**
     * Same tab and divider reset as the first showing, but done on every call and without touching
     * the main split.
     */
    public void resetVisible(boolean b) {
        super.setVisible(b);
        tab_manager_tp.setSelectedIndex(1);
        tab_manager_tp.setSelectedIndex(0);
        for (int i = 0; i < tab_manager_tp.getTabCount(); i++) {
            rightSplitPanes.get(i).setDividerLocation(0.6);
            rightSplitPanes.get(i).validate();
            rightPaneDividerLocationSet.set(i, Boolean.TRUE);
        }
    }

    /**
     * Makes the selected tree tab current: it restores the tab's filter text, tree, model and
     * connection into the shared fields, reconnecting from a saved connection ID when the tab has
     * none yet. Titles, the info and scripts windows, both text areas and the switch-user menu are
     * then aligned with that connection.
     */
    private void onTreeTabIndexChanged() {
        // Skipped while a tab is being inserted, since the per-tab vectors may not yet hold
        // entries for the new index.
        if (insertingTab) return;

        if(-1 == tree_tab_index) return;
        // Each tree tab keeps its own filter; putting it back into the shared field matters
        // because the tree queries read the field, not the vector.
        filterTextField.setText(vector_tree_filter.get(tree_tab_index).toString());
        tree = vector_tree.elementAt(tree_tab_index);

        Cursor oldCursor = null;

        oldCursor = tree_manager_tp.getCursor();
        // The wait cursor shows while a reconnect may run; every exit path below puts the old
        // cursor back.
        tree_manager_tp.setCursor(H2.waitCursor);

        treeModel = vector_tree_model.elementAt(tree_tab_index);
        ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);
        String savedConnectionID = savedConnectionIDs.get(tree_tab_index);
        // H2.connInfo follows the tab even when the tab has no connection; the null branch at the
        // end then clears titles and windows.
        H2.connInfo = temp_info;

        //===============================================
        //no live connection for this tree, but a saved connection id:
        //try to reconnect with it
        if(null == temp_info && !H2.isNullOrEmpty(savedConnectionID)) {
            // A saved login database name overrides the user from the saved ID, so the tab reopens
            // under the schema the user last switched to.
            temp_info = ConnectForm.create_connect_info_from_id(savedConnectionID);
            String loginDatabaseName = savedLoginDatabaseNames.get(tree_tab_index);
            if ((null != temp_info) && !H2.isNullOrEmpty(loginDatabaseName)) {
                temp_info.user_name = loginDatabaseName;
            }
            if(null != temp_info) {
                //unable reconnect, reset saved connect info
                if(!temp_info.db_init()) {
                    // Both saved entries are blanked so the next visit does not retry the failing
                    // reconnect.
                    savedConnectionIDs.set(tree_tab_index, "");
                    savedLoginDatabaseNames.set(tree_tab_index, "");
                    temp_info = null;
                }
                else {
                    // Success: the new info becomes current and is stored for the tab. switch_db
                    // then records it, refreshes the user menu and reloads the tree under that
                    // user.
                    H2.connInfo = temp_info;
                    H2.connID   = savedConnectionID;
                    tree_connection_list.setElementAt(temp_info, tree_tab_index);
                    switch_db(H2.connInfo.user_name);
                    if (null != H2.fileManager) {
                        H2.fileManager.setTitle("File Manager" + get_connect_title_string(temp_info));
                    }
                    setTitle(H2.objectBrowser.getTitleBase());

                    // The info and scripts windows are created lazily, the first time a connection
                    // change needs them.
                    if(null == H2.infoWindow || null == H2.scriptWindow) {
                        H2.createScriptsWindowAndInfoWindow();
                    }
                    H2.infoWindow.setConnectInfo(temp_info);
                    H2.scriptWindow.setConnectInfo(temp_info);
                    textArea.setConnectInfo(getRightPaneConnectInfo());
                    textArea2.setConnectInfo(getRightPaneConnectInfo());
                    H2.objectBrowser.refreshSwitchDatabaseMenu(false);

                    // This branch returns early, so the cursor has to be restored here as well.
                    tree_manager_tp.setCursor(oldCursor);
                    return ;
                }
            }
        }
        //==============================================
        if(temp_info != null) {
            H2.connInfo = temp_info;
            // H2.connID takes the saved ID, which may be empty for a tab that was never saved.
            H2.connID   = savedConnectionID;
            if (null != H2.fileManager) {
                H2.fileManager.setTitle("File Manager" + get_connect_title_string(temp_info));
            }
            setTitle(H2.objectBrowser.getTitleBase());

            if(null == H2.infoWindow || null == H2.scriptWindow) {
                H2.createScriptsWindowAndInfoWindow();
            }
            H2.infoWindow.setConnectInfo(temp_info);
            H2.scriptWindow.setConnectInfo(temp_info);
            textArea.setConnectInfo(getRightPaneConnectInfo());
            textArea2.setConnectInfo(getRightPaneConnectInfo());
            H2.objectBrowser.refreshSwitchDatabaseMenu(false);
        }else{
            // Only the first tab prompts for a login, and only before setup finished; other empty
            // tabs stay quiet.
            if(tree_tab_index == 0 && !H2.H2DBInited) {
                H2.connectForm.setVisible(true);
                H2.connectForm.toFront();
            }
        }
        // With no connection, titles drop the connection part and both text areas and shared
        // windows are given no connection.
        if(null == H2.connInfo) {
            if (null != H2.fileManager) {
                H2.fileManager.setTitle("File Manager" + get_connect_title_string());
            }
            setTitle(getTitleBase());
            if(null == H2.infoWindow || null == H2.scriptWindow) {
                H2.createScriptsWindowAndInfoWindow();
            }
            H2.infoWindow.setConnectInfo(temp_info);
            H2.scriptWindow.setConnectInfo(temp_info);
            textArea.setConnectInfo(getRightPaneConnectInfo());
            textArea2.setConnectInfo(getRightPaneConnectInfo());
            H2.objectBrowser.refreshSwitchDatabaseMenu(false);

        }

        tree_manager_tp.setCursor(oldCursor);
    }
    

	class textarea_Exec_ToEditorAction extends AbstractAction { /* execute query which resides in textArea */

		public void actionPerformed(ActionEvent ce) {
			// Shift+F5: the editor query runs into the results area of a new SQL NotePad; toggle
			// flag 1 clears that area first.
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
			show_dialog.setVisible(true);
			exec_query_from_textarea(textArea, show_dialog.result_ta, 1);
		}
	}

	class textarea_Exec_CSVAction extends AbstractAction { /* execute query which resides in textArea */

		public void actionPerformed(ActionEvent ce) {
			// Ctrl+Shift+F: runs the editor query and writes the rows to a file chosen in a format
			// dialog.
			executeToFile(H2.connInfo, textArea);
		}
	}

	class textarea_Exec_ExcelAction extends AbstractAction { /* execute query which resides in textArea */

		public void actionPerformed(ActionEvent ce) {
			// Ctrl+Shift+X: runs the editor query on a worker thread and writes the results into a
			// workbook file.
			executeToExcelFile(H2.connInfo, textArea);
		}
	}

	class GoToHandler extends AbstractAction {

		/**
		 * Target area fixed at construction, so each editor and results pane gets its own go-to
		 * handler.
		 */
		H2TextArea srcTextArea;

		public GoToHandler(H2TextArea _srcTextArea) {
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed(ActionEvent e) {
			// The split pane is passed along with the area that receives the caret move.
			EditorUtil.go_to_line_number(splitPane, srcTextArea);
		}
	}

	class textarea_RemovePrefixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			// Menu item "Remove Fixed Length Of Prepended String" for the current editor.
			Util_Tool.remove_prefix_str(textArea);
		}
	}

	class textarea_RemoveSuffixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			// Menu item "Remove Fixed Length Of Appended String" for the current editor.
			Util_Tool.remove_suffix_str(textArea);
		}
	}

	class textarea_Remove2PrefixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			// Menu item "Remove Prepended String" for the current editor.
			Util_Tool.remove2_prefix_str(textArea);
		}
	}

	class textarea_Remove2SuffixAction extends AbstractAction { /* Remove string from each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			// Menu item "Remove Appended String" for the current editor.
			Util_Tool.remove2_suffix_str(textArea);
		}
	}

	class textarea_AddPrefixAction extends AbstractAction { /* Prepend string to each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			// Works on the shared editor reference, so it acts on whichever editor tab is current
			// when the menu item is chosen.
			Util_Tool.add_prefix_str(textArea);
		}
	}

	class textarea_AddSuffixAction extends AbstractAction { /* Append string to each line of textArea */

		public void actionPerformed(ActionEvent ce) {
			// Like the prepend action, this reads the current editor at the time of the press.
			Util_Tool.append_suffix_str(textArea);
		}
	}

	class textarea_ClearAllAction extends AbstractAction {
		/**
		 * Keeps the browser passed in, since clearing all editors is an instance method of the
		 * browser.
		 */
		public textarea_ClearAllAction(Object_Browser _objectBrowser) {
			objectBrowser = _objectBrowser;
		}

		public void actionPerformed(ActionEvent ce) {
			objectBrowser.clearAllEditors();
		}

		private Object_Browser objectBrowser;
	}

	@Override
	public void prepare_textarea(H2TextArea ta) {
		super.prepare_textarea(ta);
		registerEditorHotKeys(ta);

		// Start in overwrite mode; the toggle action later flips every editor and results pane
		// together.
		ta.setAppendFlag(false);
		ta.showStatistics = true;

		// Entries are read in order: SubMenuBegin opens a nested menu that runs until the matching
		// SubMenuEnd, so Bookmarks nests inside Edit. Actions given ta act on this editor, while
		// the CommonAction entries receive the connection that is current when the editor is
		// prepared.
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
						Image_Font.ColumnIcon, new ShowColumnAction(ta, ShowColumnAction.ORDER_BY_ID)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ',
						Image_Font.ColumnIcon, new ShowColumnAction(ta, ShowColumnAction.ORDER_BY_NAME)),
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

		// The popup is built from the entry list in one call.
		H2PopupMenu popup = new H2PopupMenu();
		popup.addMenuItems(menuItemInfo);

		// The popup is both added to the area and registered as its popup menu.
		ta.add(popup);
		ta.setPopupMenu(popup);
	}

    @Override
    public void prepare_textarea2(H2TextArea ta)
    {
        super.prepare_textarea2(ta);
        registerResultsHotKeys(ta);

        ta.setAppendFlag(false);
        ta.showStatistics = true;

        // The Update, Insert and Delete builders here get this results pane as their target,
        // unlike the editor menu which passes no target.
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
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column ID\t(Shift+F11)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, ShowColumnAction.ORDER_BY_ID)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, ShowColumnAction.ORDER_BY_NAME)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB !5Objects\t(Ctrl+N)", ' ', Image_Font.Search_Icon, new FindObjectsAction(ta)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tab_manager_tp, H2Properties.EditorLabels)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Count", ' ', Image_Font.SetTabCountIcon, new SetRightTabCount()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Maximum Characters Per Results Column", 'm', Image_Font.OptionsIcon, new textarea_ConfigAction()),
        };

        H2PopupMenu popup = new H2PopupMenu();
        popup.addMenuItems(menuItemInfo);
        ta.add(popup);
        ta.setPopupMenu(popup);
    }

    /**
     * Target area kept in its own private field, which shadows the shared editor reference inside
     * this class.
     */
    class textarea_ReplaceAllAction extends AbstractAction
    {
        public textarea_ReplaceAllAction(H2TextArea _textArea)
        {
            textArea = _textArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Any exception from the replace is printed and dropped, so it does not propagate out
            // of the action.
            try
            {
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
            // The prompt tells the user that 0 removes the width limit.
            Input_Dialog dialog = new Input_Dialog(" Configure Results Column Display Width ",
                    "Enter 0 to display maximum column width.",
                    "Enter the maximum width:");
            dialog.setText(Integer.toString(ExecuteFormat.column_display_max_length));
            dialog.showDialog();
            // buttonHit 0 is taken as OK; any other button, or empty input, leaves the width
            // unchanged.
            if (dialog.buttonHit != 0)
            {
                return;
            }
            String len_str = dialog.getText();
            if (len_str == null || len_str.length() == 0)
            {
                return;
            }

            // Worked values: "40" sets 40, "-5" is clamped to 0, and "abc" fails to parse, so the
            // saved old value is put back.
            int max_len = ExecuteFormat.column_display_max_length;
            try
            {
                ExecuteFormat.column_display_max_length = Integer.parseInt(len_str);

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

        /**
         * The source area is fixed per editor or results pane; the event's source still decides
         * where the name is read from.
         */
        public textarea_BuildSelectAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // F12: the select opens in a SQL NotePad with columns ordered by name.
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
            // F11: same as F12 but ordered by column ID.
            Object_Browser.do_build_select_by_name(srcTextArea, H2.connInfo, event, ExecuteFormat.ORDER_BY_COLUMN_ID);
        }
    }

    /**
     * Appends an UPDATE template for each selected table or view to the main editor. Each
     * selection path is read as owner root, type folder, object name; the SET list and the
     * primary-key WHERE clause come from server-side functions.
     */
    static void build_update_sql()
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
                // Stops at the first path that is not at least root/type/object deep; statements
                // already appended stay in the editor.
                int count = paths[i].getPathCount();
                if (count < 3)
                {
                    new JDialogInfo("Build Update SQL Operation Failed", "Table or view names not selected.");
                    break;
                }
                // The root node's text is the owner, trimmed because the root label may carry
                // spaces.
                owner = paths[i].getPathComponent(0).toString().trim();
                second_node = paths[i].getPathComponent(1).toString();
                third_node = paths[i].getPathComponent(2).toString();

                // Any other object type also ends the loop, so a mixed selection is processed only
                // up to the first object that is not a table or view.
                if (second_node.equals("TABLE") || second_node.equals("VIEW"))
                {
                    String set_str = SQLUtil.execute_function(H2.connInfo, "h2db_update_str", owner, third_node);
                    String where_str = SQLUtil.execute_function(H2.connInfo, "h2db_pkey_where_str3", owner, third_node);
                    // Schema prefix only when browsing another user's schema: logged in as SCOTT
                    // with user_name HR gives "UPDATE HR.EMP", while SCOTT browsing SCOTT gives
                    // "UPDATE EMP".
                    if (H2.connInfo.user_name.equalsIgnoreCase(H2.connInfo.login_user))
                    {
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

            // Time from the first call to the last append goes to the status bar.
            long to_time = System.currentTimeMillis();

            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));

            textArea.selectAndScrollToTopOfViewEnd();
            textArea.grabFocus();
        }
        else
        {
            new JDialogInfo("Build Update SQL Operation Failed", "Table or view names not selected.");
        }
    }

    /**
     * Same walk as build_update_sql, but the whole INSERT text comes from one server function, so
     * no schema prefix is added here.
     */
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
                int count = paths[i].getPathCount();
                if (count < 3)
                {
                    new JDialogInfo("Build Insert SQL Operation Failed", "Table or view names not selected.");
                    break;
                }
                owner = paths[i].getPathComponent(0).toString().trim();
                second_node = paths[i].getPathComponent(1).toString();
                third_node = paths[i].getPathComponent(2).toString();

                if (second_node.equals("TABLE") || second_node.equals("VIEW"))
                {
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

    /**
     * Same walk again for DELETE; the WHERE clause comes from a primary-key function, and the
     * schema prefix follows the same login/current user rule as UPDATE.
     */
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
                int count = paths[i].getPathCount();
                if (count < 3)
                {
                    new JDialogInfo("Build Delete SQL Operation Failed", "Table or view names not selected.");
                    break;
                }
                owner = paths[i].getPathComponent(0).toString().trim();
                second_node = paths[i].getPathComponent(1).toString();
                third_node = paths[i].getPathComponent(2).toString();

                if (second_node.equals("TABLE") || second_node.equals("VIEW"))
                {
                    // A different primary-key function from the UPDATE case is used, since its
                    // output is placed directly after the DELETE line.
                    String where_str = SQLUtil.execute_function(H2.connInfo, "h2db_pkey_where_str2", owner, third_node);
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
  /**
   * SELECT INTO templates for the selected tables and views, built by one server function per
   * object.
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
        // Returns here so the failure message below is only shown when nothing was selected.
        return;
     }
     new JDialogInfo("Build Select Into SQL Operation Failed", "Table or view names not selected.");
  }

  static void build_select_sql(){
    // The plain form orders columns by column ID.
    build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
  }

  /**
   * With a tree selection, builds a select for each table or view, or a call template for
   * procedures, package members and functions. Without one, the highlighted editor text is used as
   * the object name.
   */
  static void build_select_sql(int order_flag){
     int i;
     TreePath[] paths = tree.getSelectionPaths();
     long from_time = System.currentTimeMillis();
     if (paths != null && paths.length > 0){
       // One connection and one prepared call serve all selected tables and views; both are
       // released on every exit from the tree branch.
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
              // The call is prepared lazily on the first table or view, after its text is loaded
              // into BuildCommand.h2db_build_sel_str.
              if (null == build_sel_func){
                Connection conn = worker.get_connection();
                BuildCommand.load_h2db_build_sel_str();
                build_sel_func = conn.prepareCall(BuildCommand.h2db_build_sel_str);
              }

              // Parameters: 1 object name, 2 owner, 3 ordering flag, 4 the generated text read
              // back as VARCHAR. Each result is followed by a "/" line.
              build_sel_func.registerOutParameter(4, java.sql.Types.VARCHAR);
              build_sel_func.setString(1,third_node);
              build_sel_func.setString(2,owner);
              build_sel_func.setInt(3,order_flag);

              build_sel_func.execute();

              textArea.append(build_sel_func.getString(4)+newLine+"/"+newLine);
            }
            catch (SQLException ex){
               // A failing object reports into the results pane, and the loop goes on with the
               // next selection.
               textArea2.append(ex.toString());
            }
          }
          else if (second_node.equals("PROCEDURE")){
            ExecProcMain2.build_new_parameter_proc(H2.connInfo, owner, third_node, textArea);
          }
          else if (second_node.equals("PACKAGE")){
            // A package needs one of its members selected as a fourth path level, since the call
            // template is built for that member.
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
             // Any other type, such as a trigger or sequence, gets no select: resources are
             // released and its definition is shown instead.
             try{
               if (null != build_sel_func) build_sel_func.close();
             }
             catch (SQLException ex){
                ex.printStackTrace();
             }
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

     // No tree selection: the highlighted editor text is the object name; the editor is cleared
     // and refilled with the built select.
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
  
  public void showFileManager() {
 	// Needs H2.fileManager to exist; the file manager's tree then gets focus.
 	H2.fileManager.setVisible(true);
 	FileManager.tree.grabFocus();
  }
  
  class ErrorAction extends AbstractAction{
  	public ErrorAction() {super("", Image_Font.ErrorIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  // The user name is upper-cased so "sys" and "SYS" are treated alike.
  	  String user_name = H2.connInfo.user_name.toUpperCase();
  	  String sql_str;
  	  
  	  // SYS and SYSTEM read every schema's errors, so the owner column is added; other users read
  	  // only their own errors.
  	  if (user_name.equals("SYS") || user_name.equals("SYSTEM"))
  	    sql_str = "select OWNER, NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from SYS.ALL_ERRORS ";
  	  else
  	    sql_str = "select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS ";
  	  textArea2.grabFocus();
  	  textArea2.selectAndScrollToTopOfViewBegin();
  	  // The same results pane serves as output for rows, messages and errors.
  	  ExecuteFormat.execProcessQuery2(H2.connInfo,sql_str,textArea2,textArea2,textArea2);
  	  textArea2.selectAndScrollToTopOfViewEnd();
  	}
  }
  
  public static void showQueryHistory(){
      // NORMAL restores the window if it was minimized, before it is made visible.
      H2.queryHistory.setExtendedState(JFrame.NORMAL);
      H2.queryHistory.setVisible(true);
   }
  
  class Clear_AllAction extends AbstractAction{
    public void actionPerformed(ActionEvent e) {
      // Clears every editor and results pane and forgets each tab's file, so the title loses its
      // file part.
      for (int i=0; i<tab_count; i++){
         H2TextArea ta = vector_ta.elementAt(i);
         ta.setText("");
         file_name_list.setElementAt(null,i);
         ta = vector_ta2.elementAt(i);
         ta.setText("");
      }
      setTitle(getTitleBase());
    }
  }
  
  class DataDiffAction extends AbstractAction{
  	public DataDiffAction() {super("", Image_Font.SyncIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  // Bound to Alt+Shift+D on the root pane.
  	  doToolsDataDiff();
  	}
  }
  
  class GarbageCollectionAction extends AbstractAction{
  	public GarbageCollectionAction() {super("", Image_Font.SyncIcon);}
  	public void actionPerformed(ActionEvent e) {
  	  // Bound to Ctrl+Shift+G on the root pane.
  	  doToolsForceJavaGarbageCollection();
  	}
  }
  
  
  /**
   * Runs the selected text, or the whole source when nothing is selected, on a background thread
   * that writes into output_ta. toggle_flag 1 clears the output first; other values append.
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
     // The output is given the not-ready background before the query thread starts.
     H2UIManager.setTextAreaNotReadyBackground(output_ta);
     // The query is recorded in the history before it runs, so queries that fail are kept too.
     H2.queryHistory.add_sql_command(sql_str);
     output_ta.grabFocus();
     ExecuteQueryThread exec_query = new ExecuteQueryThread(H2.connInfo, sql_str, output_ta);
     exec_query.start();
  }
  
  /**
   * F5 and the toolbar button: the editor query runs only when the editor or the results pane has
   * focus. With focus elsewhere, such as the tree, F5 refreshes the tree instead. Nothing happens
   * while the results pane is still running a query.
   */
  static void execute_query(){
    if (!textArea2.is_query_running){
      if (textArea.isFocusOwner() || textArea2.isFocusOwner()){
    	// load_append_toggle is passed as the toggle flag, so overwrite mode (1) clears the
    	// results first.
    	exec_query_from_textarea(textArea, textArea2, load_append_toggle);
    	textArea2.grabFocus();
      }
      else{
        H2.objectBrowser.refresh_tree(false);
      }
    }
  }
  

  
  static void cancel_query(){
    // Cancels through the statement held by the current results pane on a separate thread, then
    // flags that pane as cancelled.
    CancelQuery cancel_query = new CancelQuery(textArea2.stmt, textArea2);
    cancel_query.start();
  	textArea2.cancel_query_flag = true;
  }
  
  public static void executeToFile(ConnectInfo connectionInfo,  final H2TextArea srcTextArea)
  {
    JDataFormatDialog d = new JDataFormatDialog("Select a file name to contain the formatted data");
    int returnVal = d.returnVal;
    // returnVal 0 is the accepted dialog; the terminators and the file name are read from its
    // fields before it is disposed.
    if (returnVal == 0){
      String column_term_str = d.colTermTextField.getText();
      String line_term_str = d.rowTermTextField.getText();
      
      String file_name = d.getFilePathName();
      d.dispose();
      String sql_str = srcTextArea.getSelectedText();
      // Only a missing selection falls back to the whole text.
      if (sql_str == null){ sql_str = srcTextArea.getText(); }
      
      // The export itself is handed to the dialog's export routine with the connection passed in.
      JDataFormatDialog.export_data_thread (connectionInfo, file_name, sql_str, column_term_str, line_term_str);
    }
    else{
      // A cancelled dialog is disposed without exporting.
      d.dispose();
    }
  }
  
  public static void executeToExcelFile(final ConnectInfo connectInfo,  final H2TextArea srcTextArea)
  {
     // The whole export, including the file prompt, runs on a worker thread.
     SwingWorker worker = new SwingWorker() {
        public Object construct()  {
        	String file_name = FileService.select_filefullpath();
        	if (file_name == null) return null;
        	
            // Worked split: "/data/out/report.v2.xls" gives dir "/data/out/" and, cutting at the
            // first dot, workbook "report". With no separator pos is -1, so dir is empty and the
            // whole name is kept.
            int pos = file_name.lastIndexOf(File.separator);
            String dir_path = file_name.substring(0, pos+1);
            String workbook_name = file_name.substring(pos+1);
            pos = workbook_name.indexOf(".");
            if (pos >= 0) workbook_name = workbook_name.substring(0, pos);
            
        	String sql_cmd = srcTextArea.getSelectedText();
        	
        	// An empty selection also falls back to the whole text here, unlike the file export.
        	if (sql_cmd == null || sql_cmd.length() == 0) sql_cmd = srcTextArea.getText();
        	if (sql_cmd == null || sql_cmd.length() == 0) {
        		new JDialogInfo("Execute Query and Save As Excel File Operation Failed", "The SQL command is empty");
        		return null;
        	}
        	
      		Vector vector_sql_cmd = new Vector();
      		// The text may hold several statements; they are split into a vector, run into one
      		// display tab, and its table objects are passed to the workbook writer.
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
  
  class textarea_ToLowerAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       // Case flag 0 makes the editor text lower case.
       Util_Tool.convert_case_str(textArea, 0);
     }
  }
  
  class textarea_ToUpperAction extends AbstractAction{
     public void actionPerformed(ActionEvent e){
       // Case flag 1 makes the editor text upper case.
       Util_Tool.convert_case_str(textArea, 1);
     }
  }


  
  class textarea_ToggleAction extends AbstractAction{
    public textarea_ToggleAction(){super("", Image_Font.Toggle1Icon);}
    public void actionPerformed(ActionEvent e){
      // The button is found by the index saved in the constructor.
      JButton button = (JButton) toolbar.getComponent(TOGGLE_EDITOR_MODE_BUTTON_INDEX);
      // Mode 1 overwrites and 2 appends; each press flips between them and updates the button's
      // icon and tooltip.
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
      
      // All editors and results panes switch together; vector_ta and vector_ta2 are indexed by the
      // same tab number.
      for(int i=0; i<vector_ta.size(); i++){
        vector_ta.get(i).setAppendFlag( bAppend );
        vector_ta2.get(i).setAppendFlag( bAppend );
      }
    }
  }

    /**
     * Looks up the definition of the object highlighted in srcTextArea on a worker thread and
     * appends it to the results pane, which is marked busy meanwhile.
     */
    public void show_hi_lighted_obj_def(final H2TextArea srcTextArea) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(textArea2, true);
                show_hi_lighted_obj_def_thread(srcTextArea);
                Utility_Main.set_progress_textarea_busy(textArea2, false);
                return null;
            }
        };
        worker.start();
    }

    public void show_hi_lighted_obj_def_thread(H2TextArea srcTextArea) {
        // Returns quietly when no name can be taken from the area; the owner is then derived from
        // the name itself.
        String obj_name = Utility_Main.get_hi_lighted_obj_name(srcTextArea);
        if (obj_name == null) {
            return;
        }

        long from_time = System.currentTimeMillis();
        String user = Utility_Main.get_user_name_from_obj_name(obj_name);
        String sql_cmd_str = SQLUtil.get_object_def_string2(H2.connInfo, textArea2, user, obj_name);
        // A null definition becomes empty text, so the append and scroll still run.
        if (sql_cmd_str == null) {
            sql_cmd_str = "";
        }
        textArea2.grabFocus();
        textArea2.selectAndScrollToTopOfViewBegin();
        textArea2.append(sql_cmd_str);
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        textArea2.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Same lookup as the instance version, but with explicit source and output areas.
     */
    static void show_hi_lighted_obj_def(final H2TextArea source_ta,
                                        final H2TextArea output_ta) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(output_ta, true);
                show_hi_lighted_obj_def_thread(source_ta, output_ta);
                Utility_Main.set_progress_textarea_busy(output_ta, false);
                return null;
            }
        };
        worker.start();
    }

    static void show_hi_lighted_obj_def_thread(H2TextArea source_ta, H2TextArea output_ta) {
        String obj_name = source_ta.getSelectedText();
        // Without a highlight, the first selected tree object is used; only when neither exists is
        // the user told.
        if (obj_name == null || obj_name.length() == 0) {
            obj_name = Utility_Main.get_first_object_name_from_tree(tree);
            if (H2.isNullOrEmpty(obj_name)) {
                new JDialogInfo("Show Object Definition Failed", "You need to highlight an object name.");
                return;
            }
        }

        obj_name = obj_name.trim();
        String user;
        // A dotted name is split at the first dot: "HR.EMP" gives owner HR and name EMP; a plain
        // name uses the current connection's user.
        int pos = obj_name.indexOf(".");
        if (pos == -1) {
            user = H2.connInfo.user_name;
        } else {
            user = obj_name.substring(0, pos);
            obj_name = obj_name.substring(pos + 1);
        }

        long from_time = System.currentTimeMillis();
        String sql_cmd_str = SQLUtil.get_object_def_string2(H2.connInfo, output_ta, user, obj_name);
        if (sql_cmd_str == null) {
            sql_cmd_str = "";
        }

        // Append mode scrolls to the new text through the view begin/end pair. In the other mode
        // the text is still appended, and the caret jumps to where it begins: with 120 characters
        // already present the caret goes to 120.
        if (load_append_toggle == 2) {
            output_ta.selectAndScrollToTopOfViewBegin();
            output_ta.append(sql_cmd_str);
            long to_time = System.currentTimeMillis();
            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
            output_ta.selectAndScrollToTopOfViewEnd();
        } else {
            int insert_pos = output_ta.getText().length();
            output_ta.append(sql_cmd_str);
            long to_time = System.currentTimeMillis();
            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
            output_ta.setCaretPosition(insert_pos);
        }
    }

    /**
     * Same as the single-area version but against a given connection, used where the target window
     * has its own connection.
     */
    static void show_hi_lighted_obj_def(final ConnectInfo conn_info,
                                        final H2TextArea source_ta,
                                        final H2TextArea output_ta) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(output_ta, true);
                show_hi_lighted_obj_def_thread(conn_info, source_ta, output_ta);
                Utility_Main.set_progress_textarea_busy(output_ta, false);
                return null;
            }
        };
        worker.start();
    }

    static void show_hi_lighted_obj_def_thread(ConnectInfo conn_info,
                                               H2TextArea source_ta,
                                               H2TextArea output_ta) {
        String obj_name = Utility_Main.get_hi_lighted_obj_name(source_ta);
        if (obj_name == null) {
            return;
        }

        long from_time = System.currentTimeMillis();
        String user = Utility_Main.get_user_name_from_obj_name(obj_name);
        String sql_cmd_str = SQLUtil.get_object_def_string2(conn_info, output_ta, user, obj_name);
        if (sql_cmd_str == null) {
            sql_cmd_str = "";
        }

        output_ta.selectAndScrollToTopOfViewBegin();
        output_ta.append(sql_cmd_str);
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        output_ta.selectAndScrollToTopOfViewEnd();
    }

    // print the definition of the object highlighted in srcTextArea into textArea2.
    // Print Object Definition menu
    class textarea_ShowDefAction extends AbstractAction {
        H2TextArea srcTextArea;

        public textarea_ShowDefAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            show_hi_lighted_obj_def(srcTextArea);
        }
    }

    static void do_build_select_by_name(final H2TextArea srcTextArea, final ConnectInfo conn_info,
                                        ActionEvent ae, final int flag) {
        String object_name = null;
        String temp_str;
        if (ae.getSource() instanceof H2TextArea) {
            object_name = ((H2TextArea) ae.getSource()).getSelectedText();
            if (H2.isNullOrEmpty(object_name)) {
                object_name = Utility_Main.get_first_object_name_from_tree(tree);
            }
        } else if (ae.getSource() instanceof JMenuItem) {
            if (null != srcTextArea)
                object_name = srcTextArea.getSelectedText();
            else
                object_name = textArea.getSelectedText();
            if (H2.isNullOrEmpty(object_name)) {
                object_name = Utility_Main.get_first_object_name_from_tree(tree);
            }
        } else {
            return;
        }
        if (H2.isNullOrEmpty(object_name)) {
            if (ExecuteFormat.ORDER_BY_COLUMN_NAME == flag) {
                temp_str = "Build Select Command Order By Column Name Failed";
            } else {
                temp_str = "Build Select Command Order By Column ID Failed";
            }

            new JDialogInfo(temp_str, "You need to highlight a table name.");
            return;
        }
        long from_time = System.currentTimeMillis();
        object_name = object_name.trim();
        JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info);
        Object_Browser_Util.build_select_by_name(conn_info, show_dialog.sql_cmd_ta, object_name, flag);
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        show_dialog.sql_cmd_ta.setCaretPosition(0);
        show_dialog.setVisible(true);
    }

    /**
     * Replaces the source area's whole text with the highlighted object's definition on a worker
     * thread; the busy mark is cleared on the early return as well.
     */
    static void show_hi_lighted_obj_def_textarea_overwrite(final ConnectInfo conn_info, final
    H2TextArea source_ta) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Utility_Main.set_progress_textarea_busy(source_ta, true);
                String obj_name = Utility_Main.get_hi_lighted_obj_name(source_ta);
                if (obj_name == null) {
                    Utility_Main.set_progress_textarea_busy(source_ta, false);
                    return null;
                }

                long from_time = System.currentTimeMillis();
                String owner = Utility_Main.get_user_name_from_obj_name(obj_name);
                source_ta.setText(SQLUtil.get_object_def_string(conn_info, owner, obj_name));

                long to_time = System.currentTimeMillis();
                H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
                source_ta.setCaretPosition(0);
                Utility_Main.set_progress_textarea_busy(source_ta, false);
                return null;
            }
        };
        worker.start();
    }

    // executing the query in the SQL Command Place and print result to a file
    class textarea_Exec2FileAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            // A cancelled file choice does nothing.
            String file_name = FileService.select_filefullpath();
            if (file_name == null) {
                return;
            }

            // The query runs synchronously into a throwaway area, and that area's text is what
            // gets saved to the file.
            H2TextArea ta = new H2TextArea();
            ExecuteFormat.execProcessQuery2(H2.connInfo, textArea.getText(), ta, ta, ta);
            FileService.save_to_file(file_name, ta.getText());
        }
    }

    /**
     * Opens a schema editor for each selected table on a worker thread. The type is checked only
     * on the first path, and any folder name containing TABLE passes.
     */
    public void Exec2TableSchemaAction() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                TreePath[] paths = tree.getSelectionPaths();
                if (paths != null && paths.length > 0) {
                    int count = paths[0].getPathCount();
                    if (count < 3) {
                        new JDialogInfo("Show Table Schema Editor Error Message",
                                "You need to select table names.");
                        return null;
                    }

                    String obj_type = paths[0].getPathComponent(1).toString();
                    if (obj_type.indexOf("TABLE") >= 0) {
                        for (int i = 0; i < paths.length; i++) {
                            String table_name = paths[i].getPathComponent(2).toString();
                            Table_Schema table_editor = new Table_Schema(H2.connInfo, table_name);
                            table_editor.setVisible(true);
                        }
                    } else {
                        new JDialogInfo("Show Table Schema Editor Error Message",
                                "You need to select table names.");
                    }
                } else {
                    new JDialogInfo("Show Table Schema Editor Error Message",
                            "You need to select table names.");
                }
                return null;
            }
        };
        worker.start();
    }

    /**
     * Opens a table data editor for each selected table on a worker thread. As above, only the
     * first path's type is checked.
     */
    public void Exec2TableAction() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                TreePath[] paths = tree.getSelectionPaths();
                if (paths != null && paths.length > 0) {
                    int i, count = paths[0].getPathCount();
                    String sql_cmd, table_name;
                    if (count < 3) {
                        new JDialogInfo("Display Table Data Editor Error Message",
                                "You need to select table names.");
                        return null;
                    }

                    String user_name = "";
                    // Schema prefix when the browsed user differs from the login user, e.g. login
                    // SCOTT viewing hr gives "HR.EMP".
                    if (!H2.connInfo.user_name.equals(H2.connInfo.login_user)) {
                        user_name = H2.connInfo.user_name.toUpperCase() + ".";
                    }

                    String obj_type = paths[0].getPathComponent(1).toString();
                    if (obj_type.indexOf("TABLE") >= 0) {
                        for (i = 0; i < paths.length; i++) {
                            table_name = paths[i].getPathComponent(2).toString();
                            // Each editor loads at most 100 rows through ROWNUM.
                            sql_cmd = "SELECT * FROM " + user_name + table_name
                                    + " WHERE ROWNUM <= 100 ";
                            Table_Editor table_editor = new Table_Editor(user_name + table_name,
                                    sql_cmd, H2.connInfo);
                            table_editor.setVisible(true);
                        }
                    } else {
                        new JDialogInfo("Display Table Data Editor Error Message",
                                "You need to select table names.");
                    }
                } else {
                    new JDialogInfo("Display Table Data Editor Error Message",
                            "You need to select table names.");
                }
                return null;
            }
        };
        worker.start();
    }


    class tree_Exec2TableAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            Exec2TableAction();
        }
    }

    /**
     * The table name is guessed from the SQL and offered for editing, and the user's entry wins.
     * The empty-SQL check comes after the dialog, so an empty editor still shows the prompt.
     */
    static public void executeToTable(ConnectInfo connectionInfo, H2TextArea srcTextArea) {
        String sql_cmd = srcTextArea.getSelectedText();
        if (sql_cmd == null) {
            sql_cmd = srcTextArea.getText();
        }

        Input_Dialog dialog = new Input_Dialog(" Execute To Table Data Editor ",
                null, "Enter the table/view name:");

        String table_name = Table_Editor.guess_table_name(sql_cmd);
        dialog.setText(table_name);
        dialog.showDialog();
        if (dialog.buttonHit != 0)
            return;
        table_name = dialog.getText();
        if (table_name == null || table_name.length() == 0)
            return;
        if (null == sql_cmd || sql_cmd.length() == 0) {
            new JDialogInfo("Execute Query and Display Table Data Editor Failed",
                    "The SQL command is empty");
            return;
        }
        table_name = table_name.trim();

        // Recorded in the history before the editor opens.
        H2.queryHistory.add_sql_command(sql_cmd);
        Table_Editor table_editor = new Table_Editor(table_name, sql_cmd, connectionInfo);
        table_editor.setVisible(true);
    }

    class textarea_VerticalResultAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            textArea2.grabFocus();
            // Results pane gets focus before the column-per-line output is written into it.
            Object_Browser_Util.ShowVertResult(H2.connInfo, textArea, textArea2);
        }
    }

    static public void executeToTableFormat(ConnectInfo connectionInfo, H2TextArea srcTextArea) {
        String sql_cmd_str = srcTextArea.getSelectedText();
        // An empty selection also falls back to the whole editor text.
        if (sql_cmd_str == null || sql_cmd_str.length() == 0) {
            sql_cmd_str = srcTextArea.getText();
        }

        if (sql_cmd_str == null || sql_cmd_str.length() == 0) {
            new JDialogInfo("Show Table Results Operation Failed", "The Editor is empty.");
            return;
        }

        H2.queryHistory.add_sql_command(sql_cmd_str);
        Util_Tool.display_results_in_table_format(connectionInfo, "Table Display", sql_cmd_str);
    }

    class textarea_TableResultAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            executeToTableFormat(H2.connInfo, textArea);
        }
    }

    // save the main text area to the current tab's file, asking for a file name if it has none
    class textarea_SaveAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            String file_name;
            // A tab without a file asks for one, starting in the last used directory; cancelling
            // returns before anything changes.
            if (file_name_list.elementAt(tab_index) == null) {
                String dir_path = FileService.last_dir_path;
                if ((file_name = FileService.select_filefullpath(dir_path)) == null)
                    return;
            } else {
                file_name = file_name_list.elementAt(tab_index);
            }
            // The name is stored for the tab before saving, so it is kept even when the save
            // fails.
            file_name_list.setElementAt(file_name, tab_index);

            boolean save_result = FileService.save_to_file(file_name, textArea.getText());
            if (save_result == true) {
                new JDialogInfo("Save To File Operation Information Screen", "Saving To File = "
                        + file_name + " Is Done.", 1);
            }
            // The explicit " | File" part stops the setTitle override from adding the name a
            // second time.
            setTitle(get_title_string() + " | File = " + file_name);
        }
    }

    // Turn off the line numbers
    class textarea_LineOffAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            // Works on the current editor only.
            textArea.showLineNumbers(false);
        }
    }

    class OpenFileAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public OpenFileAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            // The editor this action was built for receives the file.
            FileService.open_file_to_textarea(srcTextArea);
        }
    }

    class CloseFileAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public CloseFileAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(final ActionEvent ae) {
            // Closing is left to the area this action was built for.
            srcTextArea.closeFile();
        }
    }

    class textarea_ToggleTreeAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            // F8 from an editor shows or hides the tree.
            toggleObjectTree();
        }
    }

    class ToggleEditorAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            // Acts on the current right tab's editor.
            toggleEditor(tab_index);
        }
    }

    class ToggleResultsAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            // Acts on the current right tab's results pane.
            toggleResults(tab_index);
        }
    }

    // Print Object Definition menu
    // print the object definition in textArea2.
    class textarea2_ShowDefAction extends AbstractAction {
        public void actionPerformed(final ActionEvent ae) {
            // The editor's selection is reset before the name highlighted in the results pane is
            // looked up.
            textArea.setSelectionStart(-1);
            textArea.setSelectionEnd(-1);
            show_hi_lighted_obj_def(textArea2);
        }
    }

    // clear text in the textArea2.
    class textarea2_ClearAction extends AbstractAction {
        public textarea2_ClearAction() {

        }

        public void actionPerformed(final ActionEvent ae) {
            // Clears only the current tab's results pane.
            textArea2.setText("");
        }
    }

    // clear all results.
    class textarea2_ClearAllAction extends AbstractAction {
        Object_Browser objectBrowser;

        public textarea2_ClearAllAction(Object_Browser _objectBrowser) {
            objectBrowser = _objectBrowser;
        }

        public void actionPerformed(final ActionEvent ae) {
            // Keeps the browser instance because clearing all results is an instance method.
            objectBrowser.clearAllResults();
        }
    }

	class text_Diff_Table_DataAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// A connection is required; without one the user is told and nothing runs.
			if( null == H2.connInfo ) {
				new JDialogInfo("No connection opened in object tree.", 2);
				return;
			}
			String sql_cmd = textArea.getSelectedText();
			if( sql_cmd == null ) {
				sql_cmd = textArea.getText();
			}
			
			if( sql_cmd == null || sql_cmd.length() == 0 ) {
				new JDialogInfo("Execute Diff Table Data Operation Failed",
								"The SQL command is empty");		
				return;
			}			
			// The selection, or the whole editor text when nothing is selected, is recorded in the
			// history and handed to a data diff dialog.
			H2.queryHistory.add_sql_command(sql_cmd);
			new DataDiffDlg(H2.connInfo, sql_cmd);
		}
	}
	
	class tree_Obj_Diff_NewAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Second half of a visual diff: the window from the "old" action must still be open,
			// and the new side is filled from the current tree selection.
			if( vdiff_browser == null || !vdiff_browser.isDisplayable() ) {
				new JDialogInfo("Diff Object Definitions Failed",
								"You need to select [Show Definition To Visual Diff As Old Text] first");		
				return;
			}

			String object_type = get_selected_object_type();
			String object_name = get_selected_object_name();

			if( H2.isNullOrEmpty(object_type) || H2.isNullOrEmpty(object_name) ) {
				new JDialogInfo("Diff Object Definitions Failed",
								"You need to select an object name.");		
				return;
			}

			Object_Browser_Util.tree_Obj_Diff_NewAction_thread(vdiff_browser, tree, H2.connInfo);
		}
	}

	class textarea_FindString2Action extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// Shift+F3: sets the shared search direction to upward before searching the source
			// area.
			H2TextArea.is_last_search_upward = true;
			H2TextArea.find_hilite_string((H2TextArea) e.getSource());
		}
	}

	class textarea2_ToggleTreeAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			toggleObjectTree();
		}
	}

	class textarea2_SaveAsAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			String file_name = FileService.select_filefullpath();
			if( file_name == null ) {
				return;
			}

			// A failed save returns without a message; a successful one confirms the file name.
			boolean save_result = FileService.save_to_file(file_name, textArea2.getText());
			if( !save_result ) {
				return;
			}

			new JDialogInfo("Save To File Operation Information Screen",
							"Saving To File = " + file_name + " Is Done.", 1);
		}
	}

	class tree_ToggleTreeAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// F8 from the tree shows or hides the tree.
			toggleObjectTree();
		}
	}

	/**
	 * Runs the dependency lookup on a worker thread; exceptions are printed there.
	 */
	public void on_Tree_Show_Obj_DependAction(final ActionEvent event, final boolean toSQLNotePad) {
		SwingWorker simpleWorker = new SwingWorker() {
			public Object construct() {
				try {
					Object_Browser.this.do_Tree_Show_Obj_DependAction(event, toSQLNotePad);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		simpleWorker.start();
	}

	/**
	 * Collects the selected owners, types and names, then writes each object's dependencies, and
	 * for tables also their child and parent tables.
	 */
	protected void do_Tree_Show_Obj_DependAction(ActionEvent event, boolean toSQLNotePad) {
		setup_object_name_list();

		// The arrays are null when no selection path reaches the object level.
		if( null == m_owner_list || 0 == m_owner_list.length ) {
			new JDialogInfo("Show Object Dependency Operation Failed",
							"You need to select object names.");
			return;
		}
		
		// A null event writes straight into the info window; with an event, one string is built
		// first and then sent to a new SQL NotePad or to the info window.
		if( null == event ) {
			// display in info screen
			H2.infoWindow.setVisible(true);
			H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			result_ta.selectAndScrollToTopOfViewBegin();

			for( int i = 0; i < m_obj_name_list.length; ++i ) {
				result_ta.append("Current " + m_obj_type_list[i] + " = " +
									m_obj_name_list[i] + newLine);
				if( m_obj_type_list[i].equals("TABLE") ) {
					result_ta.append(SQLUtil.get_child_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]));
					result_ta.append(SQLUtil.get_parent_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]));
				}

				result_ta.append(SQLUtil.get_object_dependency_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]));
			}

			result_ta.selectAndScrollToTopOfViewEnd();
		} else {
			// collect the dependency text
			String results = "";
			for(int i = 0; i < m_obj_name_list.length; ++i ) {
				results = results + "Current " + m_obj_type_list[i] + " = " +
									m_obj_name_list[i] + newLine;
				if( m_obj_type_list[i].equals("TABLE") ) {
					results = results + SQLUtil.get_child_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]);
					results = results + SQLUtil.get_parent_table_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]);
				}

				results = results + SQLUtil.get_object_dependency_str(
										H2.connInfo, m_owner_list[i], m_obj_name_list[i]);
			}

			if( toSQLNotePad ) {
				JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
				show_dialog.sql_cmd_ta.setText(results);
				show_dialog.setVisible(true);
			} else {
				// display in info screen
				H2.infoWindow.setVisible(true);
				H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
				result_ta.selectAndScrollToTopOfViewBegin();
				result_ta.append(results);
				result_ta.selectAndScrollToTopOfViewEnd();
			}
		}
	}

	protected void on_Tree_Show_ObjDefNotePadAction() {
		// The dialog is made first so the definitions can be appended straight into its text area.
		JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, H2.connInfo);

		String object_str = show_obj_def_to_textarea(sql_dialog.sql_cmd_ta);
		// An empty result means nothing was resolved, so the dialog's connection is closed and the
		// dialog disposed before the message.
		if( object_str == "" ) {
			sql_dialog.closeConnection();
			sql_dialog.dispose();
			new JDialogInfo("Build Object Definition Operation Failed",
							"You need to select object names.");
			return;
		}
		// A result that is a path under the template or script folder makes the dialog open that
		// file, so the text is tied to it.
		if( 0 == object_str.indexOf(getTemplatePath()) ||
			0 == object_str.indexOf(getScriptPath()) ) {
			sql_dialog.openFile(object_str);	// auto load the file
		}		
		// The caret goes to the top so the first definition is in view.
		sql_dialog.sql_cmd_ta.setCaretPosition(0);

		sql_dialog.setVisible(true);
	}
	
	/**
	 * Full table definitions for the selection, shown in a new SQL NotePad. The owner is the
	 * current user, not the root node of the path.
	 */
	private void showTableFullDefintion() {
		TreePath[] paths = tree.getSelectionPaths();
		if(paths == null || paths.length <= 0)
			return;
		
		String owner = H2.connInfo.user_name.toUpperCase();
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < paths.length; ++i) {
			int count = paths[i].getPathCount();
			// The walk stops at the first path shorter than owner/type/name.
			if( count < 3 )
				break;				

			String second_node = paths[i].getPathComponent(1).toString();
			String third_node = paths[i].getPathComponent(2).toString();
			
			// Tables and clusters use their own extractors on the raw connection; other types use
			// the generic definition lookup.
			if(second_node.equals("TABLE")) {
				buffer.append(
					ExtractTableSchema.extract_full_table_def_main(H2.connInfo.conn,
							owner, third_node));
			} else if(second_node.equals("CLUSTER")) {
				buffer.append(
					ExtractClusterSchema.extract_full_cluster_def(H2.connInfo.conn, 
							owner, third_node));
			} else {
				buffer.append(
					SQLUtil.get_object_def_string(H2.connInfo, owner, third_node, 
												   second_node) + newLine);				
			}
		}
		
		String results = buffer.toString();
		// Nothing is shown when no text was produced.
		if( !H2.isNullOrEmpty(results) ) {
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
			show_dialog.sql_cmd_ta.setText(results);
			show_dialog.setVisible(true);
		}
	}

	/**
	 * Counts each object type for the current user, narrowed by the filter field, and writes them
	 * to the info window. Each count is a separate lookup.
	 */
	protected void on_Tree_Object_CountAction(ActionEvent e) {
		String filter = filterTextField.getText();
		
	   	String temp_str = "TABLE     count = " +
	   	SQLUtil.get_object_count(H2.connInfo, "TABLE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"VIEW      count = " +
		SQLUtil.get_object_count(H2.connInfo, "VIEW", H2.connInfo.user_name, filter) + FileManager.newLine +
		"PROCEDURE count = " +
		SQLUtil.get_object_count(H2.connInfo, "PROCEDURE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"PACKAGE   count = " +
		SQLUtil.get_object_count(H2.connInfo, "PACKAGE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"FUNCTION  count = " +
		SQLUtil.get_object_count(H2.connInfo, "FUNCTION", H2.connInfo.user_name, filter) + FileManager.newLine +
		"TRIGGER   count = " +
		SQLUtil.get_object_count(H2.connInfo, "TRIGGER", H2.connInfo.user_name, filter) + FileManager.newLine +
		"SEQUENCE  count = " +
		SQLUtil.get_object_count(H2.connInfo, "SEQUENCE", H2.connInfo.user_name, filter) + FileManager.newLine +
		"SYNONYM   count = " +
		SQLUtil.get_object_count(H2.connInfo, "SYNONYM", H2.connInfo.user_name, filter) + FileManager.newLine +
		"CLUSTER   count = " +
		SQLUtil.get_object_count(H2.connInfo, "CLUSTER", H2.connInfo.user_name, filter) + FileManager.newLine;
		
		H2.infoWindow.setVisible(true);
		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
		result_ta.selectAndScrollToTopOfViewBegin();
		result_ta.append(temp_str);
		result_ta.selectAndScrollToTopOfViewEnd();
	}

	class tree_Drop_ObjAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) 	{
			// Appends DROP statements for the selected objects to the main editor.
			TreePath[] paths = tree.getSelectionPaths();
			if( paths == null || paths.length <= 0 ) {
				new JDialogInfo("Build Drop Object SQL Failed",
								"You need to select object names.");		
				return;
			}

			int count = paths[0].getPathCount();
			if( count < 3 ) {
				new JDialogInfo("Build Drop Object SQL Failed",
								"You need to select object names.");		
				return;
			}

			// The type of the first selection is applied to all selections.
			String obj_type = paths[0].getPathComponent(1).toString();		
			String temp_str	= " ";
			// Primary and foreign key folders drop the constraints by name through the extractor,
			// using the current user as owner.
			if( obj_type.indexOf("PRIMARY") >= 0 ) {
				textArea.grabFocus();
				textArea.selectAndScrollToTopOfViewBegin();
				for( int i = 0; i < paths.length; ++i) {
					textArea.append(ExtractTableSchema.drop_pkey_by_name(H2.connInfo.conn, 
												 H2.connInfo.user_name.toUpperCase(), 
												 paths[i].getPathComponent(2).toString()));
				}
			} else if( obj_type.indexOf("FOREIGN") >= 0 ) {
				textArea.grabFocus();
				textArea.selectAndScrollToTopOfViewBegin();
				for( int i = 0; i < paths.length; ++i) {
					textArea.append(ExtractTableSchema.drop_fkey_by_name(H2.connInfo.conn, 
												 H2.connInfo.user_name.toUpperCase(), 
												 paths[i].getPathComponent(2).toString()));
				}
			} else {
				// Worked output for a view: "DROP VIEW HR.V1 " then a "/" line. Tables add CASCADE
				// CONSTRAINTS, and clusters INCLUDING TABLES CASCADE CONSTRAINTS.
				if( obj_type.equals("TABLE") ) {
					temp_str = " CASCADE CONSTRAINTS ";
				} else if( obj_type.equals("CLUSTER") ) {
					temp_str = " INCLUDING TABLES CASCADE CONSTRAINTS ";
				}

				textArea.grabFocus();
				textArea.selectAndScrollToTopOfViewBegin();
				for( int i = 0; i < paths.length; ++i) {
					textArea.append("DROP " + obj_type + " " + 
									 H2.connInfo.user_name.toUpperCase() + "." +
									 paths[i].getPathComponent(2).toString() + temp_str +
									 newLine + "/" + newLine);
				}
			}

			textArea.selectAndScrollToTopOfViewEnd();
		}
	}

	class tree_Build_CursorAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) 	{
			// Builds a cursor declaration for each selected table or view through a server
			// function.
			TreePath[] paths = tree.getSelectionPaths();
			if( paths == null || paths.length <= 0 ) {
				new JDialogInfo("Build Cursor SQL For Table Or View",
								"Table or view names not selected.");		
				return;
			}

			int count = paths[0].getPathCount();
			if( count < 3 ) {
				new JDialogInfo("Build Cursor SQL For Table Or View",
								"Table or view names not selected.");		
				return;
			}

			String obj_type = paths[0].getPathComponent(1).toString();		
			// Only the first path's type is checked; it must be exactly TABLE or VIEW.
			if( !obj_type.equals("TABLE") && !obj_type.equals("VIEW") ) {
				new JDialogInfo("Build Cursor SQL For Table Or View",
								"Table or view names not selected.");					
				return;
			}

			// Owner is the current user, upper-cased.
			String owner = H2.connInfo.user_name.toUpperCase();

			textArea.grabFocus();
			textArea.selectAndScrollToTopOfViewBegin();

			for( int i = 0; i < paths.length; ++i) {
				String table_name = paths[i].getPathComponent(2).toString();
				// The server function writes its output straight into the main editor.
				SQLUtil.execute_function(H2.connInfo, "h2db_build_cursor_cmd", 
										 				 owner, table_name, textArea);
			}

			textArea.selectAndScrollToTopOfViewEnd();
		}
	}

  	/**
  	 * Reads only the first selection; a path two or more levels deep has the type folder at index
  	 * 1, otherwise the result is empty.
  	 */
  	static String get_selected_object_type() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			if( count >= 2 ) {
				return paths[0].getPathComponent(1).toString();	// get the object type
			}
		}
		return "";
	}

	/**
	 * Root text of the first selection, trimmed; empty when nothing is selected.
	 */
	static String get_selected_owner_name() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			return paths[0].getPathComponent(0).toString().trim();	// get the owner
		}
		return "";
	}

	/**
	 * Object name from the first selection; it needs the third path level, otherwise empty.
	 */
	static String get_selected_object_name() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			if( count >= 3 ) {
				// get the object name
				return paths[0].getPathComponent(2).toString();	
			}
		}
		return "";
	}
	
	/**
	 * Unlike its siblings this returns null, not empty, when there is no fourth level such as a
	 * package member.
	 */
	static String get_selected_sub_object_name() {
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			if( count >= 4 ) {
				// get the sub object name
				return paths[0].getPathComponent(3).toString();	
			}
		}
		return null;
	}	
	
	public void tree_action() {
		TreeSelectionModel tree_model = tree.getSelectionModel();
		// Several separate rows can be selected at once, which the build and drop actions process
		// in turn.
		tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		// for all platform right mouse used for selecting
		tree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				int row = tree.getRowForLocation(e.getX(), e.getY());
				// The row under the pointer replaces the selection before the popup opens, so
				// popup actions act on the clicked row; over empty space the old selection stays
				// and the popup still opens.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
					if (row != -1) {
						TreePath path = tree.getPathForRow(row);
						tree.setSelectionPath(path);
					}
					tree.getPopupMenu().show(tree, e.getX(), e.getY());
				} else if (e.getClickCount() > 1) {
					// not need to select pop up menu
					if( 0 != (e.getModifiers() & InputEvent.ALT_MASK) ) {
						// Alt plus double-click shows the definition instead of building a select.
						show_obj_def();
					} else {
						TreePath[] paths = tree.getSelectionPaths();
						if( paths == null || paths.length <= 0 )
							return;
			
						int count = paths[0].getPathCount();
						if( count < 3 )
							return;				

						String temp_str = paths[0].getPathComponent(1).toString();	// get the object type
						// A package needs a member selected; double-clicking the package node
						// itself does nothing.
						if( temp_str.equals("PACKAGE") && count < 4 )
							return;	
											
						// Double-click builds with columns ordered by column ID.
						build_select_sql();
					}
				}
			}
		});
	}

	class Listener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Shows the definitions of the selected objects in the editor.
			show_obj_def();
		}
	}
	
	class Listener2 implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Removes the deepest node of the first selection from the tree model only; the
			// database object is not touched.
			DefaultMutableTreeNode tree_node = get_first_selected_child_node();
			treeModel.removeNodeFromParent(tree_node);
		}
	}

	class Listener3 implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Builds with the default column ID ordering.
			build_select_sql();
		}
	}
	
	/**
	 * Deepest node of the first selection path, or null when nothing is selected.
	 */
	static DefaultMutableTreeNode get_first_selected_child_node() {
		DefaultMutableTreeNode node = null;
		
		TreePath[] paths = tree.getSelectionPaths();
		if( paths != null && paths.length > 0 ) {
			int count = paths[0].getPathCount();
			node = (DefaultMutableTreeNode)(paths[0].getPathComponent(count - 1));
		}

		return node;
	}

	/**
	 * Adds the current tab's file name unless the title already names a file. The size check
	 * guards calls made before the file list holds an entry for the tab.
	 */
	public void setTitle(String title) {
	    String titleWithFileName = title;
	    if( tab_index < file_name_list.size() && 
	    	null != file_name_list.elementAt(tab_index) &&
	    	-1 == title.indexOf(" | File") ) {
	        titleWithFileName += " | File = " + file_name_list.elementAt(tab_index);
	    }
		super.setTitle(titleWithFileName);
	}

    class tree_Select_intoAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Builds SELECT INTO templates from the tree selection.
            build_select_into_sql();
        }
    }

    class tree_Select_sqlAction extends AbstractAction {
        private int order_flag;

        tree_Select_sqlAction(int _by_column_id) {
            // The flag picks column ordering by ID or by name.
            order_flag = _by_column_id;
        }

        public void actionPerformed(ActionEvent e) {
            // Not from a text area, e.g. a menu or a tree key: build from the tree selection.
            if ( ! (e.getSource() instanceof H2TextArea) ) {
                build_select_sql(order_flag);
                return;
            }

            H2TextArea obj_text_area = (H2TextArea)e.getSource();
            String obj_name_sel = obj_text_area.getSelectedText();

            // An empty highlight also falls back to the tree.
            if ( obj_name_sel == null || obj_name_sel.length() == 0) {
                build_select_sql(order_flag);
                return;
            }

            long begin_time = System.currentTimeMillis();

            obj_name_sel = obj_name_sel.trim();
            // The main editor is cleared and receives the select built for the highlighted name,
            // even when the key was pressed in a results pane.
            JObjectBrowser.textArea.setText("");
            Object_Browser_Util.build_select_by_name(H2.connInfo,
                                                     JObjectBrowser.textArea,
                                                     obj_name_sel,
                                                     order_flag);
            long end_time   = System.currentTimeMillis();
            H2.set_status_bar("Exec Time = " +
                ExecuteFormat.convert_to_min_second(end_time - begin_time));
        }
    }

    class tree_Exec2TableSchemaAction extends AbstractAction {
        private boolean isTableSchema;

        public tree_Exec2TableSchemaAction(boolean _isTableSchema) {
            isTableSchema = _isTableSchema;
        }

        public void actionPerformed(ActionEvent e) {
            // true opens table schema editors; false opens the foreign key and index builder
            // instead.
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

            if (H2.isNullOrEmpty(obj_type) || H2.isNullOrEmpty(obj_name)) {
                JDialogInfo aDialogInfo = new JDialogInfo("Diff Object Definitions Operation Failed",
                                  "You need to select an object name.");
                return;
            }

            // A new diff window is made on every press, and it replaces the one that the "new"
            // action checks for.
            vdiff_browser = new VDiff(this, "", "");

            Object_Browser_Util.tree_Obj_Diff_OldAction_thread(vdiff_browser,
                                                               JObjectBrowser.tree,
                                                               H2.connInfo);
        }
    }

    class tree_Update_sqlAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Runs on the event thread, unlike the delete builder below.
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
            // Runs the delete build on a worker thread. The busy mark is cleared in finally, and
            // returning from finally yields null even if the build threw.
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

    class tree_Show_ObjDefinitionAction extends AbstractAction {
        private boolean bEditor;

        tree_Show_ObjDefinitionAction(boolean _bEditor) {
            bEditor = _bEditor;
        }

        public void actionPerformed(ActionEvent e) {
            // true writes definitions to the editor, false to the results pane.
            show_obj_def(bEditor);
        }
    }

    class tree_Build_SelectAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // F12 from the tree: select ordered by column name, opened in a SQL NotePad.
            do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    class Refresh_TreeAction extends AbstractAction {
        public Refresh_TreeAction() {
            super(" Refresh", Image_Font.RefreshIcon);
        }


        public void actionPerformed(ActionEvent e) {
            // Refresh from the popup menu; F5 reaches the same refresh through execute_query when
            // the tree has focus.
            refresh_tree(false);
        }
    }

    class tree_Build_Select2Action extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
           // F11 from the tree: select ordered by column ID, opened in a SQL NotePad.
           do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
        }
    }

    /**
     * Replaces the tree of the current left tab. The old tree is emptied and its slots cleared,
     * then a new model from the current connection, a new tree, its popup, renderer, mouse and key
     * handlers and the lazy expansion listener are installed. A current connection is needed
     * because createTreeModel reads its user name.
     */
    public void build_tree() {
        H2Tree tmp_tree = vector_tree.elementAt(tree_tab_index);
        if (null != tmp_tree) {
            tmp_tree.removeAll();
            vector_tree_model.setElementAt(null,tree_tab_index);
            vector_tree.setElementAt(null,tree_tab_index);
        }

        // treeModel and tree are the shared fields, so the new tree is current as soon as it is
        // built.
        treeModel = createTreeModel();
        vector_tree_model.setElementAt(treeModel,tree_tab_index);
        tree = new ObjTree(treeModel);
        vector_tree.setElementAt(tree,tree_tab_index);
        // Marks this tab's tree as created.
        tree_created_flags.setElementAt(new Boolean(true),tree_tab_index);

        H2PopupMenu my_popup = new H2PopupMenu();
        H2MenuItemInfo []my_menu_info = null;

        // The Exec items reuse the select action, because build_select_sql turns procedure,
        // package member and function selections into call templates. CommonAction entries get the
        // connection, editor and tree current when the tree is built.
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
                                               new ShowColumnAction(ShowColumnAction.ORDER_BY_ID)),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column Name\t(Shift+F12)",
                                               ' ', 
                                               Image_Font.ColumnIcon,
                                               new ShowColumnAction(ShowColumnAction.ORDER_BY_NAME)),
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

        // The popup is built from the entry list and attached to the new tree.
        my_popup.addMenuItems(my_menu_info);

        tree.add(my_popup);
        tree.setPopupMenu(my_popup);
        tree.setLargeModel(true);
        tree.setCellRenderer(renderer);
        // Selection mode and mouse handling apply to the new tree held in the shared field.
        tree_action();

        // Tree keys are registered on each new tree, since the old tree and its bindings are
        // discarded.
        registerObjectTreeHotKeys(tree);

        // Children load on first expansion: a node not yet explored is filled on a worker thread.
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
        // Explores the node off the event thread, then tells the model its structure changed so
        // the new children appear. The wait cursor is restored in finally even if exploring fails.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Cursor oldCursor = JObjectBrowser.tree.getCursor();
                try {
                    JObjectBrowser.tree.setCursor(H2.waitCursor);
                    // The model is read back from the tree so the change notice goes to the model
                    // that actually displays node.
                    JObjectBrowser.treeModel = (DefaultTreeModel)JObjectBrowser.tree.getModel();
                    node.explore();
                    JObjectBrowser.treeModel.nodeStructureChanged(node);
                } catch (Exception e ) { 
                    e.printStackTrace();
                } finally {
                    JObjectBrowser.tree.setCursor(oldCursor);
                    return null;
                }
            }
         };

         worker.start();
    }

    /**
     * Builds a model whose root is the current user; it needs H2.connInfo to be set.
     */
    static DefaultTreeModel createTreeModel() {
        String tree_owner_name;

        // Either way the name is upper-cased below, so the root reads e.g. "HR" for user hr.
        if ( H2.connInfo.user_name.equals("sys") ||
             H2.connInfo.user_name.equals("system") )
            tree_owner_name = H2.connInfo.user_name.toUpperCase();
        else
            tree_owner_name = H2.connInfo.user_name;

        tree_owner_name = tree_owner_name.toUpperCase();
        ObjNode rootNode = new ObjNode(null, tree_owner_name, H2.ObjType.ROOT);

        // The root is explored at once so its type folders show immediately; deeper levels wait
        // until they are expanded.
        rootNode.explore();
        treeModel = new DefaultTreeModel(rootNode);
        return treeModel;
    }

    /**
     * Appends the definitions collected by show_obj_def_to_string and returns its object name or
     * file path; nothing is appended when that result is empty.
     */
    static String show_obj_def_to_textarea(H2TextArea text_area) {
        StringBuffer obj_def = new StringBuffer();
        String object_str = show_obj_def_to_string(obj_def);

        if (object_str != "")
            text_area.append(obj_def.toString());

        return object_str;
    }

	/**
	 * Collects definitions of the selected tree items into buffer and returns the last object name
	 * or file path handled. Early exits return the empty string for directories, externally opened
	 * files and empty definitions.
	 */
	static String show_obj_def_to_string(StringBuffer buffer)
	{
		String object_str = "";
		TreePath[] paths = tree.getSelectionPaths();
		if ((paths != null)	&& (paths.length > 0)) {
			long from_time = System.currentTimeMillis();
			ConnectWorker worker = null;
			Connection conn = null;

			for( int i = 0; i < paths.length;i++)
			{
				// A short path ends the walk early, returning whatever name has been set so far.
				int count = paths[i].getPathCount();
				if ( count < 3) {
					if (null != worker) worker.Release_connection();
					return (object_str);
				}

				String owner = paths[i].getPathComponent(0).toString().trim();
				String second_node = paths[i].getPathComponent(1).toString();
				String third_node = paths[i].getPathComponent(2).toString();
				if (second_node.equals("TABLE")) {
					object_str = third_node;
					// One connection is opened lazily for the first table and reused for later
					// tables.
					if (null == worker) {
						worker = new ConnectWorker(textArea2);
						conn = worker.get_connection();
					}
					
					// Fixed options for the table script: columns by ID, primary keys, foreign
					// keys, indexes and constraints on, storage and space clauses off.
					int column_order = ExecuteFormat.ORDER_BY_COLUMN_ID;
					int pkey_flag = 1;
					int fkey_flag =1;
					int index_flag =1;
					int storage_flag =0;
					int space_flag = 0;
					int const_flag = 1;
					buffer.append(ExtractTableSchema.extract_table_def_main(conn, owner, third_node, column_order,
																			pkey_flag,
																			fkey_flag,
																			index_flag,
																			storage_flag,
																			space_flag,
																			const_flag));
					buffer.append(newLine);
				}
				else if (second_node.indexOf("SCRIPT") > 0 ) {
					String file_name = getScriptPath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					// A directory has no text, and an application file is opened externally; both
					// release the connection and return empty.
					if (file.isDirectory()) {
						if (null != worker) worker.Release_connection();
						return ("");
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						if (null != worker) worker.Release_connection();
						return ("");
					}
					else {
						buffer.append(FileService.load_file_to_str_buf(file_name));
						object_str = file_name;
					}
				}
				else if (second_node.indexOf("TEMPLATE") > 0 ) {
					// Template folders work like script folders but under the template path.
					String file_name = getTemplatePath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					if (file.isDirectory()) {
						if (null != worker) worker.Release_connection();
						return ("");
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						if (null != worker) worker.Release_connection();
						return ("");
					}
					else {
						buffer.append(FileService.load_file_to_str_buf(file_name));
						object_str = file_name;
					}
				} 
				else {
					object_str = third_node;
					if (null == worker) {
						worker = new ConnectWorker(textArea2);
					}
					String temp = SQLUtil.get_object_def_string(worker.conn_info, 
																owner, 
																third_node, 
																second_node); 
					// An empty definition stops the whole walk and returns empty, which callers
					// treat as nothing found.
					if (temp.length() == 0) {
						worker.Release_connection();
						return ("");
					}
					buffer.append(temp + newLine); // next object definition
				}
			}
			
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
			
			// The connection is released once after all selections are handled.
			if (null != worker) worker.Release_connection();
		}
		return (object_str);
	}

	
	/**  Shows the definitions of the objects selected in the tree, in the background
	 */
	protected void show_obj_def(boolean bEditor)
	{
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				// The tree and text areas are marked busy for the whole lookup.
				Utility_Main.set_object_browser_tree_textarea_busy(true);
				show_obj_def_main(bEditor);
				Utility_Main.set_object_browser_tree_textarea_busy(false);
				return(null);
				}
			};
		worker.start();
	}

	@Override
	protected void show_obj_def() 
	{
		// Without an argument the definitions go to the editor.
		show_obj_def(true);
	}

		
	protected void show_obj_def_main(boolean bEditor)
	{
		// bEditor chooses the editor or the results pane as output.
		H2TextArea ta = bEditor ? textArea : textArea2;
		TreePath[] paths = tree.getSelectionPaths();
		if ((paths != null)	&& (paths.length > 0)) {
			ta.grabFocus();

			// Only the first path is checked here; later short paths just end the loop.
			if (paths[0].getPathCount() < 3){
					new JDialogInfo("Show Object Definition Operation Failed", 
									"You need to select object names." );
					return;
			}
			
			long from_time = System.currentTimeMillis();

			ta.selectAndScrollToTopOfViewBegin(); // ## begin

			
			for( int i = 0; i < paths.length;i++)
			{
				int count = paths[i].getPathCount();
				if ( count < 3) break;

				String owner = paths[i].getPathComponent(0).toString().trim();
				String second_node = paths[i].getPathComponent(1).toString();
				String third_node = paths[i].getPathComponent(2).toString();
				if (second_node.equals("TABLE")) {
					ta.append(SQLUtil.get_object_def_string(H2.connInfo, owner, third_node, "TABLE"));
				}
				else if (second_node.indexOf("SCRIPT") > 0 || second_node.indexOf("Script") > 0) {
					String file_name = getScriptPath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					// A directory or externally opened file ends the method here, before the
					// closing view call and timing.
					if (file.isDirectory()) {
						return;
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						return;
					}
					else {
						file_name_list.setElementAt(file_name, tab_index);
						ta.append(FileService.load_file_to_str_buf(file_name));
					}
				}
				else if (second_node.indexOf("TEMPLATE") > 0 || second_node.indexOf("Template") > 0) {
					String file_name = getTemplatePath() + File.separatorChar + third_node;
					for(int n=3; n < count;n++) 
						file_name += (File.separatorChar + paths[i].getPathComponent(n).toString());
					
					File file = new File(file_name);
					if (file.isDirectory()) {
						return;
					}
					else if (H2.is_application(file_name)) {
						H2.openFileWithAssociatedApplication(file) ;
						long to_time = System.currentTimeMillis();
						H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
						return;
					}
					else {
						file_name_list.setElementAt(file_name, tab_index);
						ta.append(FileService.load_file_to_str_buf(file_name));
					}
				} 
				else if (second_node.indexOf("FOREIGN") >= 0) {
					// Foreign key definitions are written by a server function straight into the
					// main editor, whichever pane was chosen.
					SQLUtil.execute_function( H2.connInfo, "h2db_fkey_cons_def", owner, third_node, textArea);
				}
				else {
					ta.append(SQLUtil.get_object_def_string	(	H2.connInfo, 
																owner, 
																third_node, 
																second_node) 
								+ newLine); // next object definition
				}


			}
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));


			ta.selectAndScrollToTopOfViewEnd();
		}
		else {
				new JDialogInfo("Show Object Definition Operation Failed", 
								"You need to select object names." );
		}
		
	}


	/**
	 * Builds a select for the selected table or view and opens it in a SQL NotePad; flag picks
	 * column ordering.
	 */
	public void do_tree_build_select_sql(int flag)
	{

		String object_name = get_selected_object_name();
		String object_type = get_selected_object_type();
		// Only a table or view selection, in any case, passes; the flag decides which ordering the
		// failure message names.
		if (object_name == null || object_name.length()== 0 ||
			(	!object_type.equalsIgnoreCase("table") && 
				! object_type.equalsIgnoreCase("view")	)

		 ) {
				String temp_str ;
				if (ExecuteFormat.ORDER_BY_COLUMN_NAME == flag)
					temp_str = "Build Select Command Order By Column Name Failed" ;
				else
					temp_str = "Build Select Command Order By Column ID Failed" ;

				new JDialogInfo(temp_str , "You need to select a table or view name." );
				return ; 
		}

		long from_time = System.currentTimeMillis();
		Object_Browser_Util.build_select_by_name(H2.connInfo, object_name, flag);
		long to_time = System.currentTimeMillis();
		H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
	}



	/**
	 * Builds select statements (or call templates for procedures, packages and functions)
	 * for the selected tree nodes, or for the highlighted object name when no tree is given.
	 */
	static void build_select_sql_with_where_clause(int flag, H2Tree tree, H2TextArea textArea)
	{
		// Builds selects with WHERE clauses, or call templates, for the selected tree items, or
		// for the highlighted name when no tree is given.
		long from_time = System.currentTimeMillis();
		
		// No tree: a highlighted name in the given area wins and is built into the main editor,
		// which is cleared first. Without a highlight, only the main editor falls back to the main
		// tree; other areas give up.
		if (null == tree) {
			String object_name = textArea.getSelectedText();
			if (H2.isNullOrEmpty(object_name) == false) {
				object_name = object_name.trim();
				Object_Browser.textArea.setText(""); 
				Object_Browser_Util.build_select_by_name_with_where(H2.connInfo, Object_Browser.textArea, object_name, flag);
				long to_time = System.currentTimeMillis();
				H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
				return;
			} else {
				if (textArea != Object_Browser.textArea) {
					return;
				}
				tree = Object_Browser.tree;
			}
		}

		TreePath[] paths = tree.getSelectionPaths();
		if ((paths != null)	&& (paths.length > 0)) {

			// One connection serves the whole selection and is released after the loop.
			ConnectWorker worker = new ConnectWorker(H2.connInfo, textArea);
			
			CallableStatement build_sel_func = null;
			
			textArea.selectAndScrollToTopOfViewBegin(); // ## begin
			
			for( int i = 0; i < paths.length;i++) {
				int count = paths[i].getPathCount();
				if ( count < 3){
					new JDialogInfo("Build SQL Failed", 
									"Object names not selected." );
					break;
				}

				String owner = paths[i].getPathComponent(0).toString().trim();
				String second_node = paths[i].getPathComponent(1).toString();
				String third_node = paths[i].getPathComponent(2).toString();
				if (second_node.equals("TABLE") ||
					second_node.equals("VIEW")) {
					try {
						// The call is chosen by the first table or view met: a TABLE prepares the
						// where-clause variant, a VIEW the plain one, and later objects reuse
						// whichever was prepared.
						if (null == build_sel_func) {
							if (second_node.equals("TABLE")) {
								Connection conn = worker.get_connection();
								BuildCommand.load_h2db_build_sel_where_str();
								build_sel_func = conn.prepareCall(BuildCommand.h2db_build_sel_where_str);
							} else {
								Connection conn = worker.get_connection();
								BuildCommand.load_h2db_build_sel_str();
								build_sel_func = conn.prepareCall(BuildCommand.h2db_build_sel_str);
							}
						}
						build_sel_func.registerOutParameter(4,Types.VARCHAR); 
						build_sel_func.setString(1,third_node);
						build_sel_func.setString(2,owner);
						// Tree-built selects are always ordered by column ID; flag only matters
						// for the name-based branches.
						build_sel_func.setInt(3, ExecuteFormat.ORDER_BY_COLUMN_ID);

						build_sel_func.execute();
						textArea.append( build_sel_func.getString(4) + newLine + "/" + newLine); // next object definition
					}
					catch(SQLException ex) {
						// A failing object reports into the results pane and the loop continues.
						textArea2.append(ex.toString());
					}

				}
				else if (second_node.equals("PROCEDURE")) {
					ExecProcMain2.build_new_parameter_proc(H2.connInfo, owner, third_node, textArea);
				}
				else if (second_node.equals("PACKAGE")) {
					// A package needs a member selected as the fourth path level.
					if (count < 4) {
						new JDialogInfo("Build SQL Failed", 
										"\n Building SQL for Package requires that \n" +
										"you select a package body procedure or function.\n");
					}
					else {
						String fourth_node = paths[i].getPathComponent(3).toString();
						ExecProcMain2.build_new_parameter_package(H2.connInfo, owner, third_node, fourth_node, textArea);
					}
				}
				else if (second_node.equals("FUNCTION")) {
					ExecProcMain2.build_new_parameter_function(H2.connInfo, owner, third_node, textArea);
				} 
			}
			
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
			
			textArea.selectAndScrollToTopOfViewEnd(); // ## end

			
			// release procedure 
			try {
				if (null != build_sel_func) {
					build_sel_func.close();
				}
			}
			catch(SQLException ex) {
				ex.printStackTrace();
			}
			worker.Release_connection();
			textArea.grabFocus();
		}
		else {
			// An empty tree selection falls back to the highlighted name in the given area.
			String object_name = null;
			object_name = textArea.getSelectedText();
			if (object_name == null || object_name.length()== 0 ) {
				new JDialogInfo("Build Select Command Order By Column ID Failed", 
								"You need to highlight an object name." );
				return ; 
			}
			object_name = object_name.trim();
			
			
			textArea.setText(""); // clear existing text
			Object_Browser_Util.build_select_by_name_with_where(H2.connInfo, textArea, object_name, flag);
			long to_time = System.currentTimeMillis();
			H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
		}
	}


	class tree_Select_sql_build_where_clauseAction extends AbstractAction 
	{
		/**
		 * Ordering flag passed on to the builder.
		 */
		private int m_flag;
        private H2Tree m_tree;
		public tree_Select_sql_build_where_clauseAction(int _flag,
                                                        H2Tree _tree, 
                                                        H2TextArea _textArea)
		{
			m_flag = _flag;
            m_tree = _tree;
		}
				
		public void actionPerformed(ActionEvent event)
		{
            // Keys pressed in a text area pass no tree, so the highlighted name in that area is
            // used; menu items use the stored tree and the main editor.
            if (event.getSource() instanceof H2TextArea) {
				build_select_sql_with_where_clause(m_flag, 
                                                   null, 
                                                   (H2TextArea)event.getSource()); 
            } else {
				build_select_sql_with_where_clause(m_flag, m_tree, Object_Browser.textArea); 
            }
		}
	}
	class execute_queryAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			// Shared by F5 on the root pane and the editor popup.
			execute_query();
		}
	}
	class cancel_queryAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			// Shared by Esc, Alt+Pause and the editor popup.
			cancel_query();
		}
	}
	
	
	/**
	 * Binds frame-wide keys on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they work
	 * wherever focus sits inside the window. Bindings on the focused component are looked up
	 * first, so editor, results and tree bindings override these for the same keys.
	 */
	void registerGlobalHotKeys() {
		
		// F5 goes through execute_query, which runs the editor query or, with focus elsewhere,
		// refreshes the tree.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "execute_queryAction");
		getRootPane().getActionMap().put("execute_queryAction", new execute_queryAction());
		
		// Alt+Pause and Esc map to the same action key; the second put just stores an equivalent
		// action.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE, InputEvent.ALT_MASK), "cancel_queryAction");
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
		
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "ExplainAction");
		getRootPane().getActionMap().put("ExplainAction", new ExplainAction());
		
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_VerticalResultAction");
		getRootPane().getActionMap().put("textarea_VerticalResultAction", new textarea_VerticalResultAction());

		// Alt+Shift keys open the tools with the same actions as the toolbar buttons.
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

		// Alt+1 to Alt+3 move focus to tree, editor and results; Alt+F moves it to the filter
		// field.
		getRootPane().registerKeyboardAction(new Listen_GotoObjectTree(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_1, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new Listener_GotoEditor(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_2, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new Listener_GotoResults(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_3, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		getRootPane().registerKeyboardAction(new Listener_GotoFilter(),KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Ctrl+E and Ctrl+R show or hide the current tab's editor and results.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK), "ToggleEditorAction");
		getRootPane().getActionMap().put("ToggleEditorAction", new ToggleEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), "ToggleResultsAction");
		getRootPane().getActionMap().put("ToggleResultsAction", new ToggleResultsAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "Force Java Garbage Collection");
		getRootPane().getActionMap().put("Force Java Garbage Collection", new GarbageCollectionAction());
		

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK), "Multiple Tables Query Builder");
		// These CommonAction instances receive the connection current at registration time.
		getRootPane().getActionMap().put("Multiple Tables Query Builder", new CommonAction(H2.connInfo, CommonAction.ACTION_QUERY_BUILDER));

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.CTRL_MASK), "SQL By Template Query Builder");
		getRootPane().getActionMap().put("SQL By Template Query Builder", new CommonAction(H2.connInfo, CommonAction.ACTION_BUILD_SQL_BY_TEMP));
		// Alt+Shift+X sends the tools listener the command "Schema Extractor", as if it were
		// picked from the Tools menu.
		getRootPane().registerKeyboardAction(new ActionListenerTools(), "Schema Extractor", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);


	}
	/**
	 * Key bindings for one object tree; they are registered again on every tree build_tree
	 * creates.
	 */
	void registerObjectTreeHotKeys(JComponent component) {
		// Tab-switching keys of the left tabbed pane are added to this tree first.
		registerTabbedPaneComponentHotKeys(tree_manager_tp, component);
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "tree_ToggleTreeAction");
		component.getActionMap().put("tree_ToggleTreeAction", new tree_ToggleTreeAction());

		
		// Ctrl+Shift+Q orders columns by name, Ctrl+Q by column ID.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Select_sqlAction2");
		component.getActionMap().put("tree_Select_sqlAction2", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "tree_Select_sqlAction");
		component.getActionMap().put("tree_Select_sqlAction", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0), "tree_Show_ObjDefNotePadAction");
		component.getActionMap().put("tree_Show_ObjDefNotePadAction", new tree_Show_ObjDefNotePadAction());
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK), "FindObjectsAction");
		component.getActionMap().put("FindObjectsAction", new FindObjectsAction(null));

		// Enter reuses the Ctrl+Q action key, so both build a select ordered by column ID.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "tree_Select_sqlAction");
		component.getActionMap().put("tree_Select_sqlAction", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK), "tree_Show_ObjDefinitionAction");
		component.getActionMap().put("tree_Show_ObjDefinitionAction", new tree_Show_ObjDefinitionAction(true));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "tree_Build_Select2Action");
		component.getActionMap().put("tree_Build_Select2Action", new tree_Build_Select2Action());
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "tree_Build_SelectAction");
		component.getActionMap().put("tree_Build_SelectAction", new tree_Build_SelectAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK), "ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)", new ShowColumnAction(ShowColumnAction.ORDER_BY_ID));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK), "ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)", new ShowColumnAction(ShowColumnAction.ORDER_BY_NAME));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK), "tree_Select_sql_build_where_clauseAction");
		// Ctrl+W gets this tree and the editor current at registration, though the action itself
		// works from the tree it stores.
		component.getActionMap().put("tree_Select_sql_build_where_clauseAction", new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID, tree, textArea));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "tree_Show_ObjDefinitionAction(true)");
		component.getActionMap().put("tree_Show_ObjDefinitionAction(true)", new tree_Show_ObjDefinitionAction(true));
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "tree_Show_ObjDefinitionAction(false)");
		component.getActionMap().put("tree_Show_ObjDefinitionAction(false)", new tree_Show_ObjDefinitionAction(false));
		// From here several bindings use WHEN_FOCUSED, so they fire only while the tree itself has
		// focus.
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
		// The foreign-key select builder and single-table query builder get the connection, editor
		// and tree current at registration.
		component.getActionMap().put("CommonActionSQLByFKey", new CommonAction(H2.connInfo, textArea, CommonAction.ACTION_BUILD_SQL_BY_FKEY, tree));
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.CTRL_MASK), "Single Table Query Builder");
		component.getActionMap().put("Single Table Query Builder", new CommonAction(H2.connInfo, textArea, CommonAction.ACTION_BUILD_QUERY, tree));
	}

    class textarea_ClearAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            // Clears only the current tab's editor.
            textArea.setText("");
        }
    }

    class textarea_DefToEditorAction extends AbstractAction
    {
        H2TextArea srcTextArea;

        public textarea_DefToEditorAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // The dialog is shown first, then the definition lookup fills its text area on a
            // worker thread.
            JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, Object_Browser.this.getRightPaneConnectInfo());
            show_dialog.setVisible(true);
            Object_Browser.show_hi_lighted_obj_def(srcTextArea, show_dialog.sql_cmd_ta);
        }
    }

    class textarea_DefToTextareaAction extends AbstractAction
    {
        private H2TextArea srcTextArea;

        public textarea_DefToTextareaAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Overwrite mode replaces the source area's text with the definition; append mode adds
            // it to the main editor.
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
            // Ctrl+Shift+E from an editor: the query opens in a table data editor.
            executeToTable(H2.connInfo, textArea);
        }
    }

    class textarea_SaveAsAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            String file_name = FileService.save_to_file_from_textarea(textArea);
            // A cancelled dialog (null) changes nothing; otherwise the tab remembers the file and
            // the title shows it.
            if( file_name == null ) return;

            file_name_list.setElementAt(file_name, tab_index);
            setTitle(getTitleBase()+" | File = " + file_name_list.elementAt(tab_index));
            new JDialogInfo("Save To File Operation Information Screen", "Saving To File = "+file_name+" Is Done.", 1);
        }
    }

    class ToggleLineNumbersHandler extends AbstractAction
    {
        H2TextArea srcTextArea;

        public ToggleLineNumbersHandler(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // Each editor and results pane toggles its own line numbers.
            srcTextArea.toggleLineNumbers();
        }
    }

    class textarea_FindStringAction extends AbstractAction
    {
        /**
         * The target may be null, in which case the first event's source becomes the target for
         * good.
         */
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
                m_actionTarget = (H2TextArea) event.getSource();
            }

            // The dialog choice is copied onto the target before every search, since the search
            // routine receives only the area.
            m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
            H2TextArea.find_hilite_string(m_actionTarget);
        }

        private H2TextArea	m_actionTarget = null;
        private boolean		m_bAlwaysShowFindDialog = false;

    }

    /**
     * Key bindings for one editor; nearly all use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and act on
     * this editor.
     */
    void registerEditorHotKeys(H2TextArea component)
    {
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "textarea_ToggleTreeAction");
        component.getActionMap().put("textarea_ToggleTreeAction", new textarea_ToggleTreeAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK), "OpenFileAction");
        component.getActionMap().put("OpenFileAction", new OpenFileAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK), "CloseFileAction");
        component.getActionMap().put("CloseFileAction", new CloseFileAction(component));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK), "textarea_SaveAction");
        // Ctrl+S saves to the current tab's file, asking for one the first time.
        component.getActionMap().put("textarea_SaveAction", new textarea_SaveAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "textarea_SaveAsAction");
        component.getActionMap().put("textarea_SaveAsAction", new textarea_SaveAsAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK), "FindObjectsAction");
        component.getActionMap().put("FindObjectsAction", new FindObjectsAction(component));

        // Ctrl+D, Ctrl+Shift+D and F4 send the highlighted object's definition to the editor, the
        // results pane and a new SQL NotePad.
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
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)", new ShowColumnAction(component, ShowColumnAction.ORDER_BY_ID));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK), "ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)", new ShowColumnAction(component, ShowColumnAction.ORDER_BY_NAME));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea_ClearAction");
        component.getActionMap().put("textarea_ClearAction", new textarea_ClearAction());

        // F3 searches with the always-show-dialog option off, Ctrl+F with it on; Shift+F3 searches
        // upward.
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
        // Bookmark keys use the editor's own handlers.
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
        // WHEN_FOCUSED keeps Ctrl+Q to this editor itself; the action then uses the highlighted
        // text or falls back to the tree.
        component.getActionMap().put("tree_Select_sqlAction_1", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));

        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "tree_Select_sqlAction_2");
        component.getActionMap().put("tree_Select_sqlAction_2", new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

        // add a activity to build SQL query dialog from selected tables in tree, run it
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK), "tree_Select_sql_build_where_clauseAction");
        // Ctrl+W passes no tree, so the builder uses the highlighted name and, in the main editor
        // only, falls back to the tree.
        component.getActionMap().put("tree_Select_sql_build_where_clauseAction", new tree_Select_sql_build_where_clauseAction( ExecuteFormat.ORDER_BY_COLUMN_ID, null, component ));

        component.getInputMap(JTextArea.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK ), "textarea_Exec2TableAction");
        component.getActionMap().put("textarea_Exec2TableAction", new textarea_Exec2TableAction());

        // add action of CommonAction

        //build update, shortcut Ctrl + U
        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK), "CommonActionUpdate");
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
        // Ctrl+F1 passes the editor current at registration and no tree.
        component.getActionMap().put("Single Table Query Builder", new CommonAction(H2.connInfo, textArea, CommonAction.ACTION_BUILD_QUERY, (JTree) null));

    }

    /**
     * Key bindings for one results pane; many mirror the editor bindings but act on this pane.
     */
    void registerResultsHotKeys(H2TextArea component){
        registerTabbedPaneComponentHotKeys(tab_manager_tp, component);

        // F9 is bound on the root pane again on every call, so the file manager key also works
        // from anywhere in the frame.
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
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)", new ShowColumnAction(component, ShowColumnAction.ORDER_BY_ID));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK), "ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
        component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)", new ShowColumnAction(component, ShowColumnAction.ORDER_BY_NAME));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK), "textarea2_ClearAction");
        // Ctrl+Shift+Delete clears the current tab's results pane.
        component.getActionMap().put("textarea2_ClearAction", new textarea2_ClearAction());

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0), "textarea_NewFindAction");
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
        // Ctrl+W here passes the results pane's text area as event source, so only a highlighted
        // name in it can build a select; there is no tree fallback from a results pane.
        component.getActionMap().put("tree_Select_sql_build_where_clauseAction", new tree_Select_sql_build_where_clauseAction( ExecuteFormat.ORDER_BY_COLUMN_ID, tree, textArea2 ));

        component.getInputMap(JTextArea.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK), "textarea2_SaveAsAction");
        // Ctrl+Shift+A saves the current results pane to a chosen file.
        component.getActionMap().put("textarea2_SaveAsAction", new textarea2_SaveAsAction());

    }

	/**
	 * Creates the menu bar: a switch-user menu, object, SP, SQL, database, tools, window and help
	 * menus, each handled by one action that reads the command text.
	 */
	void createMenuBar() {
		menuBar = new H2MenuBar();
		setJMenuBar(menuBar);
		
		
		H2Menu menu;
		// "Switch User" is created empty and must stay the first menu: refreshSwitchDatabaseMenu
		// fetches it with getMenu(0) and fills it.
		menu = new H2Menu("Switch User");
		menu.setMnemonic('i');
		menuBar.add(menu); 
		
		menu = new H2Menu("Object Info & Maint.");
		// One shared action handles every item here; onActionListenerShowObjInfo tells them apart
		// by command text, so renaming an item needs a matching change there.
		Action showObjInfoAction = new JObjectBrowser.ActionListenerShowObjInfo();
		H2MenuItemInfo showObjInfoMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object Date", ' ', Image_Font.ColumnIcon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Dependency", ' ', Image_Font.ColumnIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To SQL NotePad", ' ', Image_Font.Property_Icon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Definition Without Indexes And Foreign Keys To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Indexes To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Full Definition", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Or Cluster Space Usage", ' ', Image_Font.Property_Icon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Info", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Row Count", ' ', Image_Font.Property_Icon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Table Statistics", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build Update !1Table Statistics SQL", ' ', Image_Font.ModifyIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export Table Data To !2Directory", ' ', Image_Font.TableResultIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import Table Data From !2Directory", ' ', Image_Font.TableResultIcon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import Table Data From !2Files", ' ', Image_Font.TableResultIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export Table Data To !2Excel", ' ',Image_Font.ExcelIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import Table Data From !2Excel", ' ', Image_Font.ExcelIcon, showObjInfoAction),

		};
		menu.addMenuItems(showObjInfoMenuItemInfo);
		menu.setMnemonic('j');
		menuBar.add(menu);    
		
		menu = new H2Menu("Build SP");
		Action buildSPAction = new JObjectBrowser.ActionListenerBuildSP();
		H2MenuItemInfo buildSPMenuItemInfo[] = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", ' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", ' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", ' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", ' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", ' ', Image_Font.EditDeleteIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", ' ', Image_Font.EditDeleteIcon, buildSPAction)
		};
		menu.addMenuItems(buildSPMenuItemInfo);
		menu.setMnemonic('s');

		// Adds a group of two items; their IDs are what checkMenuItem receives in
		// onActionListenerBuildSP to pick where generated SP output goes.
		Vector<String> group = new Vector<String>();
		group.add("BuildSPOutputSPToEditorMenuItemID");
		group.add("BuildSPOutputSPToSQLNotePadMenuItemID");
		menu.addMenuItemGroup(group);
		
		// Kept so the output choice can be ticked later.
		buildSPMenu = menu;
		menuBar.add(menu);

		menu = new H2Menu("Build SP To File");
		// The to-file SP menu has no output group; onActionListenerBuildSPToFile maps its items.
		Action buildSPTiFileAction = new JObjectBrowser.ActionListenerBuildSPToFile();
		H2MenuItemInfo buildSPTiFileMenuItemInfo[] = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", ' ', Image_Font.ModifyIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", ' ', Image_Font.ModifyIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", ' ', Image_Font.InsertRowIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", ' ', Image_Font.InsertRowIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", ' ', Image_Font.EditDeleteIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", ' ', Image_Font.EditDeleteIcon, buildSPTiFileAction)
		};
		menu.addMenuItems(buildSPTiFileMenuItemInfo);
		menu.setMnemonic('p');
		menuBar.add(menu);		
		
		menu = new H2Menu("Build SQL");
		
		// One shared action for all Build SQL items; onActionListenerBuildSQL matches their text.
		Action buildSQLAction = new JObjectBrowser.ActionListenerBuildSQL();
		H2MenuItemInfo buildSQLMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", ' ', Image_Font.ModifyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", ' ', Image_Font.InsertRowIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute Procedures", ' ', Image_Font.SelectIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", ' ', Image_Font.SelectIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", ' ', Image_Font.SelectIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Table", ' ', Image_Font.EditCopyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", ' ', Image_Font.EditReplaceIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", ' ', Image_Font.ModifyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", ' ', Image_Font.ModifyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", ' ', Image_Font.TriggerIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", ' ', Image_Font.TriggerIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build Raise !1Application Error", ' ', Image_Font.ModifyIcon, buildSQLAction)
			};
		menu.addMenuItems(buildSQLMenuItemInfo);
		menu.setMnemonic('q');

		group.clear();
		group.add("BuildSQLOutputSQLToEditorMenuItemID");
		group.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
		menu.addMenuItemGroup(group);
		
		// Kept for the output group of the Build SQL menu.
		buildSQLMenu = menu;
		menuBar.add(menu);
		
		// With the Debug property set to 1, an extra menu uses BuildSQLCommon actions with this
		// browser as client, and buildSQLMenu then points at it.
		if(1 == H2Properties.getInt(H2Properties.Debug)){
			menu = new H2Menu("Build SQL2");
			
			new JObjectBrowser.ActionListenerBuildSQL();
			H2MenuItemInfo buildSQLMenuItemInfo2[] = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Update)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", ' ', Image_Font.InsertRowIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Insert)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Delete)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Drop)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", ' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByID)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", ' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByName)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.TruncateTable)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DeleteTable)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Table", ' ', Image_Font.EditCopyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.CopyTable)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", ' ', Image_Font.EditReplaceIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.RenameTable)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyPKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DropIndex)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableTrigger)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableTrigger)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Raise !1Application Error", ' ', null, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.RaiseAppErrors))
			};
			menu.addMenuItems(buildSQLMenuItemInfo2);
			menu.setMnemonic('q');

			group.clear();
			group.add("BuildSQLOutputSQLToEditorMenuItemID");
			group.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
			menu.addMenuItemGroup(group);
			
			buildSQLMenu = menu;
			menuBar.add(menu);
		}

		menu = new H2Menu("DB Info & Maint.");
		// One shared action; onActionListenerShowDBInfo maps each item's text.
		Action showDBInfoAction = new JObjectBrowser.ActionListenerShowDBInfo();
		H2MenuItemInfo showDBInfoMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cursors", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Events", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Indexes", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Latches", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Sessions", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Tables", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Users", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Tablespaces", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Counts", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Dates By Type", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Dependents By Type", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cached !1Tables", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disabled !1Foreign Keys", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "System !1Parameters", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "System !1Statistics", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Last !1Update Statistics", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Buffer !1Hit Ratio", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Memory !1Usage", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Compilation Errors", ' ', Image_Font.ColumnIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Invalid Objects", ' ', Image_Font.ColumnIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Recompile !1Invalid Objects", ' ', Image_Font.ExecuteIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Drop Invalid Objects Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Missing Foreign Key Indexes Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Outdated Statistics Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Event 10046 Trace Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Session Trace Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Create Tablespace Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Kill !1Selected User Sessions", ' ', Image_Font.Invalid_Icon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build !1Kill User Session Command", ' ', Image_Font.Invalid_Icon, showDBInfoAction)
		};
		menu.addMenuItems(showDBInfoMenuItemInfo);
		menu.setMnemonic('b');
		menuBar.add(menu);
		   
		menu = new H2Menu("Tools");
		// Tools items are handled by the base class listener through their text.
		Action toolsAction = new JObjectBrowser.ActionListenerTools();
		H2MenuItemInfo toolsMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Connect\t(Alt+Shift+C)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  SQL !1NotePad\t(Alt+Shift+S)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Data !1Diff\t(Alt+Shift+D)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Schema !1Diff\t(Alt+Shift+F)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Schema !1Migration\t(Alt+Shift+M)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Schema !1Extractor\t(Alt+Shift+X)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  DB !1Builder\t(Alt+Shift+B)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Server !1Monitor\t(Ctrl+F12)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Build !1SQL By Template\t(Ctrl+F3)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL File", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory Recursively", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Install !1System Procedures", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Files", ' ', Image_Font.DiffIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Text", ' ', Image_Font.DiffIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),		
			new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Switch   Look And Feel", ' ', Image_Font.ConfigIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "High Contrast", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Kunststoff", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Mercer Island", ' ', null, toolsAction),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Motif", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Ocean", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Steel", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "   Force    Java Garbage Collection\t(Ctrl+Shift+G)", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Toggle To Turn On Or Off Editor ToolTip Display\t", ' ', Image_Font.OptionsIcon, toolsAction)
		};
		menu.addMenuItems(toolsMenuItemInfo);
		menu.setMnemonic('t');
		menuBar.add(menu);
		
		menu = new H2Menu("Window");
		// Window items are handled by the base class listener through their text.
		Action windowAction = new JObjectBrowser.ActionListenerWindow();
		H2MenuItemInfo windowMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors And All Results", ' ', Image_Font.ClearText_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors", ' ', Image_Font.ClearText_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Results", ' ', Image_Font.ClearText_Icon, windowAction),		
			new H2MenuItemInfo(H2MenuItemInfo.Separator),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Vertically\t(Ctrl+Shift+V)", ' ', Image_Font.EditCopyIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Horizontally\t(Ctrl+Shift+H)", ' ', Image_Font.EditCopyIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Close !1All SQL NotePads", ' ', Image_Font.EditDeleteIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Object Tree\t(Alt+1)", ' ', Image_Font.GoExec_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Editor\t(Alt+2)", ' ', Image_Font.GoExec_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Results\t(Alt+3)", ' ', Image_Font.GoExec_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Object Tree\t(F8)", ' ', Image_Font.LoopIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Editor\t(Ctrl+E)", ' ', Image_Font.LoopIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Results\t(Ctrl+R)", ' ', Image_Font.LoopIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1Scripts !2Window", ' ', Image_Font.ShowAPPIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1Info !2Window", ' ', Image_Font.ShowAPPIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1File !2Manager", ' ', Image_Font.ShowAPPIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1Query !2History", ' ', Image_Font.ShowAPPIcon, windowAction)
		};
		menu.addMenuItems(windowMenuItemInfo);
		menu.setMnemonic('w');
		menuBar.add(menu);
		   
		menu = new H2Menu("Help");
		// Help items are handled by the base class listener through their text.
		Action helpAction = new JObjectBrowser.ActionListenerHelp();
		H2MenuItemInfo helpMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " "+H2.PRODUCT_NAME+" Web Site ", ' ', Image_Font.H2Icon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Oracle Documentation Web Site ", ' ', Image_Font.H2Icon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " User Documentation ", ' ', Image_Font.HelpIcon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tutorials ", ' ', Image_Font.HelpIcon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Register dbOrchestra Product License Key ", ' ', Image_Font.PrimaryKeyIcon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " About ", ' ', Image_Font.HelpIcon, helpAction)
		};
		menu.addMenuItems(helpMenuItemInfo);
		menu.setMnemonic('h');
		menuBar.add(menu);
		   		  
	}
    
    @Override
    protected void onActionListenerSwitchDB(ActionEvent evt) {
        // Switch-user items are dispatched by their trimmed text: the Connect item, the More item,
        // the Refresh item, and otherwise a user name to switch to.
        String menuItem = (evt.getActionCommand()).toString().trim();
        if (menuItem.startsWith("Connect")) {
            H2.connectForm.setVisible(true);
        } else if (menuItem.startsWith("------ More ------")) {
            // More opens a list of every user name known for this tab, beyond the 30 shown in the
            // menu.
            Object_Browser objectBrowser = H2.objectBrowser;
            String[] db_names = databaseNames.elementAt(tree_tab_index);
            if (null != db_names && db_names.length > 0) {
                DBNameSelectDlg db_name_select_dlg = new DBNameSelectDlg(H2.objectBrowser, " Select A Schema User Name ", db_names);
                db_name_select_dlg.doModal();
                // Only OK with a chosen name switches.
                if (H2Dialog.ID_OK == db_name_select_dlg.getChoice()) {
                    String db_name = db_name_select_dlg.db_name;
                    if (null != db_name) {
                        switch_db(db_name);
                    }
                }
            }
            
        } else if (menuItem.startsWith("Refresh User List")) {
            refreshSwitchDatabaseMenu(true);
        } else {
            // The raw command is the user name shown on the item.
            switch_db((evt.getActionCommand()).toString());
        }
    }
    
    /**
     * Re-create switchDatabaseMenu according to "databaseNames".
     * @param query_db true, query user_names from DB; false, take out user_names from databaseNames (if it already exists)
     * @see #onActionListenerSwitchDB(ActionEvent)
     */
    protected void refreshSwitchDatabaseMenu(boolean query_db) {
        // No connection clears the tab's cached user list, leaving the menu with only its fixed
        // items.
        if (null == H2.connInfo) {
            databaseNames.setElementAt(null, tree_tab_index);
        }
        if (query_db && null != H2.connInfo) {
            // A fresh user list from the server refills the tab's cache; with query_db false the
            // cached list is reused.
            Vector<String> users = SQLUtil.getUsers(H2.connInfo);
            databaseNames.setElementAt(new String[users.size()], tree_tab_index);
            for(int i = 0; i < users.size(); i++) {
                databaseNames.elementAt(tree_tab_index)[i] = users.get(i);
            }
        }
        
        // Menu 0 is the switch-user menu, made first in createMenuBar.
        H2Menu switchDatabaseMenu = (H2Menu) menuBar.getMenu(0);

        if (null != switchDatabaseMenu) {
            switchDatabaseMenu.removeAll();
            
            H2MenuItem menuItem = new H2MenuItem(" Connect    (Alt+Shift+C)");
            menuItem.setIcon(Image_Font.ShowAPPIcon);
            menuItem.addActionListener(new ActionListenerSwitchDB());
            switchDatabaseMenu.add(menuItem);

            switchDatabaseMenu.addSeparator();
            
            // User items share one button group, so only one of them is selected at a time.
            ButtonGroup buttonGroup = new ButtonGroup();
            
            // At most 30 user names are listed; the rest are reachable through the "More" item
            int numberOfDatabasesDisplayedOnMenu = (null == databaseNames.elementAt(tree_tab_index)) ? 0 : databaseNames.elementAt(tree_tab_index).length;
            if (numberOfDatabasesDisplayedOnMenu > 30) {
                numberOfDatabasesDisplayedOnMenu = 30;
            }
            
            for(int i = 0; i < numberOfDatabasesDisplayedOnMenu; i++) {
                menuItem = new H2MenuItem(databaseNames.elementAt(tree_tab_index)[i]);
                menuItem.addActionListener(new ActionListenerSwitchDB());
                buttonGroup.add(menuItem);
                switchDatabaseMenu.add(menuItem);
            }
            // Worked case: 45 names give 30 menu items plus More; 30 or fewer give no More item.
            if (numberOfDatabasesDisplayedOnMenu < ((null == databaseNames.elementAt(tree_tab_index)) ? 0 : databaseNames.elementAt(tree_tab_index).length)) {
                menuItem = new H2MenuItem("------ More ------");
                menuItem.setIcon(Image_Font.ShowAPPIcon);
                menuItem.addActionListener(new ActionListenerSwitchDB());
                buttonGroup.add(menuItem);
                switchDatabaseMenu.add(menuItem);
            }
            
            switchDatabaseMenu.addSeparator();
            
            menuItem = new H2MenuItem(" Refresh User List");
            menuItem.setIcon(Image_Font.RefreshIcon);
            menuItem.addActionListener(new ActionListenerSwitchDB());
            switchDatabaseMenu.add(menuItem);
            
        }
    }
    
    /**
     * Fills the three parallel static arrays from the selection, skipping paths shorter than
     * owner/type/name; index i in each array describes the same object. All three are set to null
     * when nothing qualifies.
     */
    static void setup_object_name_list() {
        TreePath []       items = tree.getSelectionPaths();
        if (items == null || items.length == 0) {
            m_owner_list    = null;
            m_obj_type_list = null;
            m_obj_name_list = null;
            return;
        }
        ArrayList owner_alist    = new ArrayList();
        ArrayList obj_type_alist = new ArrayList();
        ArrayList obj_name_alist = new ArrayList();
        for(int i = 0; i < items.length; i++) {
            int count = items[i].getPathCount();
            if (count >= 3) {
                owner_alist.add(items[i].getPathComponent(0).toString().trim());
                obj_type_alist.add(items[i].getPathComponent(1).toString());
                obj_name_alist.add(items[i].getPathComponent(2).toString());
            }
        }
        
        int size = owner_alist.size();
        if (0 == size) {
            m_owner_list    = null;
            m_obj_type_list = null;
            m_obj_name_list = null;
            return;
        }
            
        m_owner_list    = new String[size];
        m_obj_type_list = new String[size];
        m_obj_name_list = new String[size];
        
        owner_alist.toArray(m_owner_list);
        obj_type_alist.toArray(m_obj_type_list);
        obj_name_alist.toArray(m_obj_name_list);
    }

	@Override
	protected void onActionListenerShowObjInfo(ActionEvent e) {
		// Target types are reset for every command; some branches set their own values before
		// realizedSelectedObjTypeIDsAndNames.
		setTargetTypes(0, 0);
		String command = e.getActionCommand();
		if (H2.containsString(command, "Object Date")) {
			setup_object_name_list();
			if (m_owner_list == null || m_owner_list.length == 0) {
				new JDialogInfo(command, "You need to select object names.");
				return;
			}
			// Object Date batches consecutive selections of one type into one IN list; each change
			// of type runs the batch so far and starts a new one.
			String old_obj_type = null;
			
			H2.infoWindow.setVisible(true);
			H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			result_ta.selectAndScrollToTopOfViewBegin();

			String sql_cmd_str = null;
			// Worked: selecting TABLE EMP, TABLE DEPT and VIEW V1 gives two queries, one for the
			// tables and their same-named indexes EMP and DEPT, then one for the view V1, each
			// ordered by type and name.
			for (int i = 0; i < m_obj_name_list.length; i++ ) {
				if (null == old_obj_type) {
					if (m_obj_type_list[i].indexOf("TABLE") >= 0) {
						sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME, CREATED, STATUS  from SYS.ALL_OBJECTS " +
						              "where owner = '" + m_owner_list[i] + "' and object_type in ('TABLE','INDEX') " +
						              " and object_name in (" + "'" + m_obj_name_list[i] + "'";
					} else {
						sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME , CREATED, STATUS  from SYS.ALL_OBJECTS " +
				                      "where owner = '" + m_owner_list[i] + "' and object_type = '" + m_obj_type_list[i] + "' " +
				                      " and object_name in (" + "'" + m_obj_name_list[i] + "'";
					}
				} else {
					if (!old_obj_type.equals(m_obj_type_list[i])) {
						sql_cmd_str = sql_cmd_str + ") order By OBJECT_TYPE, OBJECT_NAME ";
						ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta);
						result_ta.append(newLine);
						if (m_obj_type_list[i].indexOf("TABLE") >= 0) {
							sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME, CREATED, STATUS  from SYS.ALL_OBJECTS " +
				                       "where owner = '" + m_owner_list[i] + "' and object_type in ('TABLE','INDEX') " +
				                       " and object_name in (" + "'" + m_obj_name_list[i] + "'";
						} else {
							sql_cmd_str = "select OBJECT_TYPE, OBJECT_NAME, LAST_DDL_TIME , CREATED, STATUS  from SYS.ALL_OBJECTS " +
				                       "where owner = '" + m_owner_list[i] + "' and object_type = '" + m_obj_type_list[i] + "' " +
				                       " and object_name in (" + "'" + m_obj_name_list[i] + "'";
						}
					} else {
						sql_cmd_str = sql_cmd_str + ",'" + m_obj_name_list[i] + "'";
					}
				}
				old_obj_type = m_obj_type_list[i];
			}
			// The last batch is closed and run after the loop.
			sql_cmd_str = sql_cmd_str + ") order By OBJECT_TYPE, OBJECT_NAME ";
			ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str, result_ta, result_ta, result_ta);
			result_ta.selectAndScrollToTopOfViewEnd();
		} else if (H2.containsString(command, "Dependency")) {
			JObjectBrowser.tree_Show_Obj_DependAction action = new JObjectBrowser.tree_Show_Obj_DependAction();
			action.actionPerformed(null);			
	    } else if (H2.containsString(command, "Definition To SQL NotePad" )) {
	    	JObjectBrowser.tree_Show_ObjDefNotePadAction action = new JObjectBrowser.tree_Show_ObjDefNotePadAction();
	    	action.actionPerformed(null);
	    } else if (H2.containsString(command, "Definition To File")) {
	    	// The selection is turned into type IDs and names before the schema is extracted to a
	    	// file.
	    	realizedSelectedObjTypeIDsAndNames();
	    	ExtractDBSchema.extract_object_schema_to_file();
	    } else if (H2.containsString(command, "Table Definition Without Indexes And Foreign Keys To File")) {
	    	setTargetTypes(1024, 0);
	    	realizedSelectedObjTypeIDsAndNames();
	    	ExtractDBSchema.extract_selected_table_def();
	    } else if (H2.containsString(command, "Table Full Definition")) {
	   	    // Shows full table definitions in a SQL NotePad.
	   	    showTableFullDefintion();
	    } else if (H2.containsString(command, "Table Indexes To File")) {
	    	setTargetTypes(1024, 0);
	    	realizedSelectedObjTypeIDsAndNames();
	    	ExtractDBSchema.extract_selected_index_def();
	    } else if (H2.containsString(command, "Table Row Count")) {
	    	setTargetTypes(1024, 0);
		    realizedSelectedObjTypeIDsAndNames();
		    ShowObjectDef.process_object_function("Show Table Record Number");
	    } else if (H2.containsString(command, "Table or Cluster Space Usage")) {
	    	setTargetTypes(17408, 0);
		    realizedSelectedObjTypeIDsAndNames();
		    ShowObjectDef.process_object_function("Show Table Or Cluster Space Usage");
	    } else if (H2.containsString(command, "Table Info")) {
	    	DBInfo.process_db_function("Show Table Info");
	    } else
		if ((command.indexOf("Show") >= 0 && command.indexOf("Table Statistics") > 0)) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show Statistics");
		} else
			if ((command.indexOf("Update") >= 0 && command.indexOf("Table Statistics") > 0)) {
				setTargetTypes(1024, 0);
				realizedSelectedObjTypeIDsAndNames();
				ShowObjectDef.process_object_function("Update Statistics");
		} else if (command.indexOf("Export Table Data") >= 0) {
			setup_object_name_list();
			if (m_owner_list == null || m_owner_list.length == 0) {
				new JDialogInfo(command, "You need to select table names.");
				return;
			}
			// At least one TABLE must be among the selections; other types are skipped during the
			// export.
			boolean table_found = false;
			for (int i = 0; i < m_obj_name_list.length; i++) {
				if (m_obj_type_list[i].equals("TABLE")) {
					table_found = true;
					break;
				}
			}
			if (!table_found) {
				new JDialogInfo(command, "You need to select table names.");
				return;
			}
			// The Excel variant writes all selected tables into one workbook file.
			if (command.indexOf("Excel") >= 0) {
				String file_name = FileService.select_filefullpath(FileService.last_dir_path);
				if (file_name == null) {
					return;
				}
				Vector vector_table_object = new Vector();
				for (int i = 0; i < m_obj_name_list.length; i++) {
					if (m_obj_type_list[i].equals("TABLE")) {
						StringBuilder sql_str = new StringBuilder();
						sql_str.append("select * from ");
						sql_str.append(Table_Editor.build_bracket_object_name(m_obj_name_list[i]));
						// Each table's query caps rows at 65530 through RowNum.
						sql_str.append(" WHERE RowNum <= 65530 ");
						Table_Object_Common table_object = new Table_Object(sql_str.toString(), m_obj_name_list[i], H2.connInfo,
							                                                null);	
						vector_table_object.add(table_object);
					}
				}
				if (vector_table_object.size() > 0) {
					NewWorkbook.create_workbook_all(file_name, vector_table_object, tree);
				}
				return;
			}
		    
		    // Directory export: the dialog supplies terminators, file extension and the export
		    // option.
		    JDataExportDialog d = new JDataExportDialog("Select a directory to contain exported data files");
		    int returnVal = d.returnVal;
		    
		    if (returnVal != JOptionPane.OK_OPTION) {
		    	d.dispose();
		        return;
		    }
		    String column_term_str = d.colTermTextField.getText();
		    String line_term_str = d.rowTermTextField.getText();
		    String file_suffix = d.fileExtensionTextField.getText();
		    // A blank extension gives bare table names as file names; "csv" gives e.g. EMP.csv.
		    if (file_suffix.trim().length() == 0) {
		    	file_suffix = "";
		    } else {
		    	file_suffix = "." + file_suffix;
		    }
		    
		    // 1: data with control data, 2: separate control files, 3: control files only, 4: data only
		    int export_option = 0;
		    if (d.combineControlDataRadio.isSelected()) {
		    	export_option = 1;
		    } else if (d.separateControlDataRadio.isSelected()) {
		    	export_option = 2;
		    } else if (d.onlyControlRadio.isSelected()) {
		    	export_option = 3;
		    } else {
		    	export_option = 4;
		    }
		    
		    String dir_path = d.getDir();
		    d.dispose();
		    
		    dir_path = FileService.CheckDirPath(dir_path);
		    String file_name = null;
		    String sql_str = null;
		    String sql_str2 = null;
		    String file_name_ctl = null;
		    
		    H2.infoWindow.setVisible(true);
		    H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
		    result_ta.selectAndScrollToTopOfViewBegin();
		    ConnectWorker worker = null;
		    CallableStatement call_func = null;
		    try {
			    // Options 1 to 3 need control data, so the builder call is loaded from the system
			    // function folder and prepared once, with its output in parameter 5.
			    if (export_option == 1 || export_option == 2 || export_option == 3) { 
			    	String call_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_build_control_file.sql");
				    worker = new ConnectWorker(H2.connInfo, null);
					Connection conn = worker.get_connection();
					call_func = conn.prepareCall(call_str);
					call_func.registerOutParameter(5, Types.VARCHAR);
			    }
			    
			    Vector vector_file_name = new Vector();
				Vector vector_sql_str = new Vector();
				Vector vector_sql_str2 = new Vector();
				Vector vector_file_name_ctl = new Vector();
				
			    for (int i = 0; i < m_obj_name_list.length; i++) {
			    	if (m_obj_type_list[i].equals("TABLE")) {
			    		// Option 1: parameter 3 is "*" and the control text travels with the data
			    		// file.
			    		if (1 == export_option ) {
			    			sql_str = "select * from " + m_obj_name_list[i];
						    file_name = dir_path + m_obj_name_list[i] + file_suffix;
						    call_func.setString(1, m_obj_name_list[i]);
							call_func.setString(2, m_owner_list[i]);
							call_func.setString(3, "*");
							call_func.setString(4, column_term_str);
							call_func.execute();
							sql_str2 = call_func.getString(5);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
							vector_sql_str2.add(sql_str2);
						    result_ta.append("Export table data from table = " + m_obj_name_list[i] + " with control data to file = " + file_name + newLine);
			    		} else if (2 == export_option) {
			    			sql_str = "select * from " + m_obj_name_list[i];
						    file_name = dir_path + m_obj_name_list[i] + file_suffix;
							call_func.setString(1, m_obj_name_list[i]);
							call_func.setString(2, m_owner_list[i]);
							call_func.setString(3, m_obj_name_list[i] + file_suffix);
							call_func.setString(4, column_term_str);
							call_func.execute();
							sql_str2 = call_func.getString(5);
							file_name_ctl = dir_path + m_obj_name_list[i] + ".ctl";
							result_ta.append("Create control file from table = " + m_obj_name_list[i] + " to file = " + file_name_ctl + newLine);
							result_ta.append("Export table data   from table = " + m_obj_name_list[i] + " to file = " + file_name + newLine);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
							vector_sql_str2.add(sql_str2);
							vector_file_name_ctl.add(file_name_ctl);
			    		} else if (3 == export_option) {
			    			call_func.setString(1, m_obj_name_list[i]);
							call_func.setString(2, m_owner_list[i]);
							call_func.setString(3, m_obj_name_list[i] + file_suffix);
							call_func.setString(4, column_term_str);
							call_func.execute();
							sql_str2 = call_func.getString(5);
							file_name_ctl = dir_path + m_obj_name_list[i] + ".ctl";
							result_ta.append("Create control file from table = " + m_obj_name_list[i] + " to file = " + file_name_ctl + newLine);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
							vector_sql_str2.add(sql_str2);
							vector_file_name_ctl.add(file_name_ctl);
			    		} else {
			    			sql_str = "select * from " + m_obj_name_list[i];
						    file_name = dir_path + m_obj_name_list[i] + file_suffix;
						    result_ta.append("Export table data from table = " + m_obj_name_list[i] + " to file = " + file_name + newLine);
							vector_file_name.add(file_name);
							vector_sql_str.add(sql_str);
			    		}
			    	}
			    }
				
				// The vectors are handed over together; index i in each belongs to the same table.
				JDataExportDialog.export_data_thread(vector_file_name, vector_sql_str, column_term_str, line_term_str, export_option, vector_sql_str2, vector_file_name_ctl);
				if (export_option == 1 || export_option == 2 || export_option == 3) {
					call_func.close();
				}
		    } catch (SQLException ex) {
		    	ex.printStackTrace();
		    }	    
		    // The builder's connection is released whether or not the export preparation failed.
		    if (worker != null  && null != worker) {
		    	worker.Release_connection();
		    }
		    result_ta.selectAndScrollToTopOfViewEnd();
		} else
		if (command.indexOf("Import Table Data") >= 0 && command.indexOf("Excel") > 0) {
			// Excel import uses its own dialog and the current connection.
			Utility_Excel.import_table_data_from_excel(H2.connInfo);
		} else
		if (command.indexOf("Import Table Data") >= 0 && command.indexOf("Excel") == -1 && command.indexOf("Directory") >= 0) {
			JDataDirDialog d = new JDataDirDialog("Select a directory that contains data files to be imported");
		    int returnVal = d.returnVal;
		    
		    if (returnVal != JOptionPane.OK_OPTION) {
		    	d.dispose();
		        return;
		    }
		    
		    String column_term_str;
		    String temp_str = d.colTermTextField.getText().trim();
		    // Typing \t literally, backslash then t, means a tab character.
		    if (temp_str.equals("\\t")) {
		    	column_term_str = "\t";
		    } else {
		    	column_term_str = temp_str;
		    }
		    String line_term_str = d.rowTermTextField.getText().trim();
		    	     
		    int max_import_thread = 0;
		    // A blank field means one thread; any other value is parsed as given.
		    temp_str = d.maxImportThreadsTextField.getText().trim();
		    if (temp_str.length() == 0) {
		    	max_import_thread = 1;
		    } else {
		    	max_import_thread = Integer.parseInt(temp_str);
		    }
		    
		    String file_suffix = null;
		    temp_str = d.fileExtensionTextField.getText().trim();
		    // Suffix: blank gives null, "csv" becomes ".csv", and text already containing a dot is
		    // kept.
		    if (temp_str.length() == 0) {
		    	file_suffix = null;
		    } else {
		    	if (temp_str.indexOf(".") >= 0) {
		    		file_suffix = temp_str;
		    	} else {
		    		file_suffix = "." + temp_str;
		    	}
		    }
		    
		    boolean recur_flag;
		    if (d.recursiveCheckbox.isSelected()) {
		    	recur_flag = true;
		    } else {
		    	recur_flag = false;
		    }
		    
		    String dir_path = d.getDir();
		    d.dispose();
			
			// Connection settings for the bulk loader come from the current connection; each
			// import thread builds its own connection from the same Properties.
			Properties config = new Properties();
			config.put("ServerType", "oracle");
			config.put("HostName", H2.connInfo.host_name);
			config.put("ServiceName", H2.connInfo.service_name);
			config.put("PortNumber", H2.connInfo.port_number);
			config.put("LogFileName", "Log_File.txt");
			config.put("ReportFileName", "Error_Report_File.txt");
			config.put("UserName", H2.connInfo.user_name);
			config.put("Password", H2.connInfo.password);
			IDB_Connection db_conn = DB_Manager.create(config);
			if (!db_conn.CheckConnectionStatus()) {
				new JDialogInfo("Import Table Data From Directory Failed", "Failed To Connect To The Server.");
				return;
			}
		    
		    final String[] file_name_list;
		    if (recur_flag) {
		    	file_name_list = FileService.recur_get_file_list_from_dir(dir_path, file_suffix);
		    } else {
		    	file_name_list = FileService.get_file_list_from_dir(dir_path, file_suffix);
		    }
		    if (null == file_name_list || file_name_list.length == 0) {
				new JDialogInfo("Import Table Data From Directory Failed", "The directory does not contain data files that match the file extention = " + file_suffix);
				return;
			}
			
			// A true result from the import setup stops here.
			if (Utility_Main.setup_import_table_data_config()) {
				return;
			}
			
			H2.infoWindow.setVisible(true);
			
			final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			db_conn.set_jtextarea(result_ta, result_ta);
			
			// The parallel path is used only with more than one thread and more than one file.
			if (max_import_thread > 1 && file_name_list.length > 1) {
				// Tables are truncated once up front; on failure the foreign keys are recreated
				// and nothing is imported.
				if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
					SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
					return;
				}
				// The first connection's log files are closed before the threads start, since each
				// thread logs through its own connection.
				db_conn.close_log_and_error_file();
				IDB_Connection m_db_conn;
				Vector<Thread> import_threads = new Vector<Thread>();
				BulkInsertThread bulkinsert_thread;
				// With enough threads, each file gets its own thread.
				if (max_import_thread >= file_name_list.length) {
					for (int i = 0; i < file_name_list.length; i++) {
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
						bulkinsert_thread.start();
						import_threads.add(bulkinsert_thread);
					}
					recreate_fkey_after(import_threads, db_conn);
				} else {
					// Otherwise the files are split into max_import_thread contiguous ranges, the
					// first extra_count ranges one longer. Worked: 10 files and 3 threads give
					// count 3 and extra 1, so ranges 0-3, 4-6 and 7-9; the last range always ends
					// at the final file.
					int count = file_name_list.length / max_import_thread;
					int extra_count = file_name_list.length % max_import_thread;
					int file_end_index;
					int file_begin_index = 0;
					for (int i = 0; i < max_import_thread; i++) {
						if (i == max_import_thread - 1) {
							file_end_index = file_name_list.length - 1;
						} else {
							if (extra_count > 0) {
								file_end_index = file_begin_index + count;
								extra_count--;
							} else {
								file_end_index = file_begin_index + count - 1;
							}
						}
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list, file_begin_index, file_end_index, column_term_str, line_term_str);
						bulkinsert_thread.start();
						import_threads.add(bulkinsert_thread);
						file_begin_index = file_end_index + 1;
					}
					// Foreign keys are recreated once every import thread has ended.
					recreate_fkey_after(import_threads, db_conn);
				}
				return;
			}
			
			
			// Single-thread path: truncate and load every file in turn on a worker thread.
			SwingWorker worker = new SwingWorker() {
				@Override
				public Object construct() {
					try {
						Utility_Main.set_progress_textarea_busy(result_ta, true);
						// Returning here still runs finally, so foreign keys are recreated after a
						// failed truncate too.
						if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
							return null;
						}
						result_ta.selectAndScrollToTopOfViewBegin();
						for (int i = 0; i < file_name_list.length; i++) {
							db_conn.BulkInsertFile(file_name_list[i], column_term_str, line_term_str);
						}
						db_conn.close_log_and_error_file();
					} catch (Exception ex) {
						new JDialogInfo("Import Table Data From Directory Failed", "Import Table Data From Directory Failed.");
						return null;
					} finally {
						SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
						result_ta.selectAndScrollToTopOfViewEnd();
						Utility_Main.set_progress_textarea_busy(result_ta, false);
					}
					return null;
				}
			};
			worker.start();
		} else
		if (command.indexOf("Import Table Data") >= 0 && command.indexOf("Excel") == -1 && command.indexOf("Files") >= 0) {
			// Same flow as the directory import, but the files come straight from the dialog and
			// there is no extension or recursion option.
			JDataFileDialog d = new JDataFileDialog("Select data files to be imported.");
		    int returnVal = d.returnVal;
		    
		    if (returnVal != JOptionPane.OK_OPTION) {
		    	d.dispose();
		        return;
		    }
		    
		    String column_term_str;
		    String temp_str = d.colTermTextField.getText().trim();
		    if (temp_str.equals("\\t")) {
		    	column_term_str = "\t";
		    } else {
		    	column_term_str = temp_str;
		    }
		    String line_term_str = d.rowTermTextField.getText().trim();
		    	     
		    int max_import_thread = 0;
		    temp_str = d.maxImportThreadsTextField.getText().trim();
		    if (temp_str.length() == 0) {
		    	max_import_thread = 1;
		    } else {
		    	max_import_thread = Integer.parseInt(temp_str);
		    }
		    
		    // The selected files are kept in a final array so the worker below can read them.
		    final String[] file_name_list = d.selectedFileNames;
		    d.dispose();
			
			Properties config = new Properties();
			config.put("ServerType", "oracle");
			config.put("HostName", H2.connInfo.host_name);
			config.put("ServiceName", H2.connInfo.service_name);
			config.put("PortNumber", H2.connInfo.port_number);
			config.put("LogFileName", "Log_File.txt");
			config.put("ReportFileName", "Error_Report_File.txt");
			config.put("UserName", H2.connInfo.user_name);
			config.put("Password", H2.connInfo.password);
			IDB_Connection db_conn = DB_Manager.create(config);
			if (!db_conn.CheckConnectionStatus()) {
				new JDialogInfo("Import Table Data From Files Failed", "Failed To Connect To The Server.");
				return;
			}
			
			if (Utility_Main.setup_import_table_data_config()) {
				return;
			}
			
			H2.infoWindow.setVisible(true);
			
			final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			db_conn.set_jtextarea(result_ta, result_ta);
			
			// Same parallel split as the directory import, with no log close before the threads
			// start.
			if (max_import_thread > 1 && file_name_list.length > 1) {
				if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
					SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
					return;
				}
				IDB_Connection m_db_conn;
				Vector<Thread> import_threads = new Vector<Thread>();
				BulkInsertThread bulkinsert_thread;
				if (max_import_thread >= file_name_list.length) {
					for (int i = 0; i < file_name_list.length; i++) {
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
						bulkinsert_thread.start();
						import_threads.add(bulkinsert_thread);
					}
				} else {
					int count = file_name_list.length / max_import_thread;
					int extra_count = file_name_list.length % max_import_thread;
					int file_end_index;
					int file_begin_index = 0;
					for (int i = 0; i < max_import_thread; i++) {
						if (i == max_import_thread - 1) {
							file_end_index = file_name_list.length - 1;
						} else {
							if (extra_count > 0) {
								file_end_index = file_begin_index + count;
								extra_count--;
							} else {
								file_end_index = file_begin_index + count - 1;
							}
						}
						m_db_conn = DB_Manager.create(config);
						m_db_conn.set_jtextarea(result_ta, result_ta);
						bulkinsert_thread = new BulkInsertThread(m_db_conn, file_name_list, file_begin_index, file_end_index, column_term_str, line_term_str);
						bulkinsert_thread.start();
						import_threads.add(bulkinsert_thread);
						file_begin_index = file_end_index + 1;
					}
				}
				// As in the directory import, foreign keys are recreated once every import
				// thread has ended.
				recreate_fkey_after(import_threads, db_conn);
				return;
			}
			
			SwingWorker worker = new SwingWorker() {
				@Override
				public Object construct() {
					try {
						Utility_Main.set_progress_textarea_busy(result_ta, true);
						if (!SQLUtility_Main.oracle_do_truncate_table_main(db_conn.create_statement(), file_name_list)) {
							return null;
						}
						result_ta.selectAndScrollToTopOfViewBegin();
						for (int i = 0; i < file_name_list.length; i++) {
							db_conn.BulkInsertFile(file_name_list[i], column_term_str, line_term_str);
						}
						db_conn.close_log_and_error_file();
					} catch (Exception ex) {
						new JDialogInfo("Import Table Data From Files Failed", "Import Table Data From Files Failed.\n" + ex.getMessage());
						return null;
					} finally {
						SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
						result_ta.selectAndScrollToTopOfViewEnd();
						Utility_Main.set_progress_textarea_busy(result_ta, false);
					}
					return null;
				}
			};
			worker.start();
		} else
		if (H2.containsString(command, "Check Foreign Key Violation")) {
			// These two commands only echo their text in a dialog.
			new JDialogInfo(e.getActionCommand(), e.getActionCommand());
		} else
		if (H2.containsString(command, "Report Foreign Key Violation")) {
			new JDialogInfo(e.getActionCommand(), e.getActionCommand());
		}
	}
	/** Recreates the foreign keys dropped before an import once every import thread has ended. */
	static void recreate_fkey_after(final Vector<Thread> import_threads, final IDB_Connection db_conn) {
		// Joins happen on a separate thread so the caller is not blocked; an interrupt skips the
		// recreate.
		new Thread() {
			public void run() {
				try {
					for (Thread thread : import_threads)
						thread.join();
				} catch (InterruptedException ex) {
					return;
				}
				SQLUtility_Main.oracle_do_recreate_fkey(db_conn.create_statement());
			}
		}.start();
	}
	/**
	 * Handles the Build SQL items that need special target types, and passes the rest to the base
	 * class.
	 */
	protected void onActionListenerBuildSQL(ActionEvent e) {
		setTargetTypes(0, 0);
		String command = e.getActionCommand();

		if (H2.containsString(command, "Disable Foreign Key")) {
			setTargetTypes(1040, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Disable Foreign Key PL/SQL");
		} else if (H2.containsString(command, "Enable  Foreign Key")) {
			setTargetTypes(1040, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Enable Foreign Key PL/SQL");
		} else if (command.indexOf("Disable") >= 0 && command.indexOf("Trigger") >= 0) {
			setTargetTypes(1088, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Disable Trigger PL/SQL");
		} else if (command.indexOf("Enable") >= 0 && command.indexOf("Trigger") >= 0) {
			setTargetTypes(1088, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build Enable Trigger PL/SQL");
		} else if (H2.containsString(command, "Build Raise Application Error")){
			setTargetTypes(1664, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Build RAISE_APPLICATION_ERROR");
		} else if (command.indexOf("Execute") >= 0) {
			setTargetTypes(2816, 0);
			realizedSelectedObjTypeIDsAndNames();
			BuildCommand.process_object_function(command);
		} else if (command.indexOf("Copy") >= 0 && command.indexOf("Table") > 0) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			BuildCommand.process_object_function(command);
		}
		else {
			// Everything else falls through to the base class handler.
			super.onActionListenerBuildSQL(e);
		}
	}
	protected void onActionListenerBuildSP(ActionEvent e) {
		// The selection is realized once for all commands, then each menu text maps to a CodeGen
		// function name; the two Output items only tick their group item.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();
		String command = e.getActionCommand();
	
		if (H2.containsString(command, "Select Package and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select Package");
		} else if (H2.containsString(command, "Select Package and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 Package");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select SP");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 SP");
		} else if (H2.containsString(command, "Update and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Update SP");
		} else if (H2.containsString(command, "Update and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Update2 SP");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Insert SP");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Insert2 SP");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Delete SP");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Delete2 SP");
		}
		else if (H2.containsString(command, "Output SP To Editor")) {
			buildSPMenu.checkMenuItem("BuildSPOutputSPToEditorMenuItemID");
		}
		else if (H2.containsString(command, "Output SP To SQL NotePad")) {
			buildSPMenu.checkMenuItem("BuildSPOutputSPToSQLNotePadMenuItemID");
		}

	}
	protected void onActionListenerBuildSPToFile(ActionEvent e) {
		// Same mapping as the Build SP menu, but to the "To File" variants of the CodeGen
		// functions.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();
		String command = e.getActionCommand();
		
		if (H2.containsString(command, "Select Package and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select Package To File");
		} else if (H2.containsString(command, "Select Package and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 Package To File");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column Name")) {
			CodeGen.process_object_function("Build   Select1 SP To File");
		} else if (H2.containsString(command, "Select Procedure and Order Columns By Column ID")) {
			CodeGen.process_object_function("Build   Select2 SP To File");
		} else if (H2.containsString(command, "Update and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Update SP To File");
		} else if (H2.containsString(command, "Update and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Update2 SP To File");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Insert SP To File");
		} else if (H2.containsString(command, "Insert and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Insert2 SP To File");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column Name")) {
			CodeGen.process_object_function("Build   Delete SP To File");
		} else if (H2.containsString(command, "Delete and Order Input Params By Column ID")) {
			CodeGen.process_object_function("Build   Delete2 SP To File");
		}
	}
	protected void onActionListenerShowDBInfo(ActionEvent e) {
		// Order matters: "Tablespaces" contains "Tables", so its branch runs first, and the
		// Create, Build and Kill exclusions pass commands such as "Build Create Tablespace
		// Command" on to their own later branches.
		String command = e.getActionCommand();
		
		if (H2.containsString(command, "Tablespaces") && !H2.containsString(command, "Create")) {
			DBInfo.process_db_function("Tablespace Info");
		} else if (H2.containsString(command, "Object Counts")) {
			on_Tree_Object_CountAction(e);
		} else if (H2.containsString(command, "Object Dates By Type")) {
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show All Object Date By Type");
		} else if (H2.containsString(command, "Object Dependents By Type")) {
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show All Dependent By Type");
		}  else if (H2.containsString(command, "Cached Tables")) {
			ShowObjectDef.process_object_function("Show All Cached Tables");
		} else if (H2.containsString(command, "Disabled Foreign Keys")) {
			ShowObjectDef.process_object_function("Show All Disabled Foreign Key");
		} else if (H2.containsString(command, "Cursors")) {
			DBInfo.process_db_function("Show Cursor Info");
		} else if (H2.containsString(command, "Events")) {
			DBInfo.process_db_function("Show Event Info");
		} else if (H2.containsString(command, "Indexes") && !H2.containsString(command, "Build")) {
			ShowObjectDef.process_object_function("Show All Indexes");
		} else if (H2.containsString(command, "Latches")) {
			DBInfo.process_db_function("Show Latch Info");
		} else if (H2.containsString(command, "Sessions") && !H2.containsString(command, "Kill")) {
			DBInfo.process_db_function("Show All Session Info");
		} else if (H2.containsString(command, "Tables") && !H2.containsString(command, "Create")) {
			DBInfo.process_db_function("Show Table-Index Tablespace");
		} else if (H2.containsString(command, "Users") && !H2.containsString(command, "Kill")) {
			DBInfo.process_db_function("Show All Users");
		} else if (H2.containsString(command, "System Parameters")) {
			DBInfo.process_db_function("Show System Parameters");
		} else if (H2.containsString(command, "System Statistics")) {
			DBInfo.process_db_function("Show System Statistics");
		} else if (H2.containsString(command, "Last Update Statistics")) {
			DBInfo.process_db_function("Show Last Update Statistics");
		} else if (H2.containsString(command, "Buffer Hit Ratio")) {
			DBInfo.process_db_function("Show Buffer Hit Ratio");
		} else if (H2.containsString(command, "Memory Usage")) {
			DBInfo.process_db_function("Show Memory Usage");
		} else if (H2.containsString(command, "Show Compilation Errors")) {
			ShowObjectDef.process_object_function("Show All Compilation Errors");
		} else if (H2.containsString(command, "Show Invalid Objects")) {
			ShowObjectDef.process_object_function("Show All Invalid Objects");
		} else if (command.indexOf("Drop Invalid Objects") >= 0) {
			ShowObjectDef.process_object_function("Drop All Invalid Objects");
		} else if (H2.containsString(command, "Recompile Invalid Objects")) {
			ShowObjectDef.process_object_function("Recompile All Invalid Objects");
		} else if (H2.containsString(command, "Build Missing Foreign Key Indexes Command")) {
			DBInfo.build_missing_fkey_index();
		} else if (H2.containsString(command, "Build Outdated Statistics Command")) {
			DBInfo.process_db_function("Build Outdated Statistics");
		} else if (H2.containsString(command, "Build Event 10046 Trace Command")) {
			DBInfo.process_db_function("Build Event 10046 Trace Command");
		} else if (H2.containsString(command, "Build Session Trace Command")) {
			DBInfo.process_db_function("Build Session Trace Command");
		} else if (H2.containsString(command, "Build Kill User Session Command")) {
			DBInfo.process_db_function("Build Kill User Session");
		} else if (H2.containsString(command, "Kill Selected User Sessions")) {
			DBInfo.process_db_function("Kill Selected User Sessions");
		} else if (H2.containsString(command, "Create Tablespace")) {
			DBInfo.process_db_function("Create Tablespace");
		}
	}

	public static String getScriptPath() {
		// Computed once and cached: the working directory's parent plus "MY SQL SCRIPT". Example:
		// working dir /opt/app/bin gives /opt/app/MY SQL SCRIPT.
		if (0 == scriptPath.length()) {
			File file = new File("");
			scriptPath = file.getAbsolutePath();
			scriptPath = scriptPath.substring(0, scriptPath.lastIndexOf(File.separatorChar));
			scriptPath += File.separatorChar + "MY SQL SCRIPT";
		}
		return scriptPath;
	}
	public static String getTemplatePath() {
		// Same rule as the script path, ending in "MY SQL TEMPLATE".
		if (0 == templatePath.length()) {
			File file = new File("");
			templatePath = file.getAbsolutePath();
			templatePath = templatePath.substring(0, templatePath.lastIndexOf(File.separatorChar));
			templatePath += File.separatorChar + "MY SQL TEMPLATE";
		}
		return templatePath;
	}
	public void onEnterKeyReleased(JHistoryComboBox comboBox) {
		// Enter in the filter history box reloads the tree with the new filter.
		refresh_tree(false);
	}
	public void onFileAssociationChanged(JComponent component, String newFilePathName) {
		super.onFileAssociationChanged(component, newFilePathName);
		// Keeps the tab's file entry in step with the area's new file, so Save and the title use
		// it.
		file_name_list.setElementAt(newFilePathName, tab_index);
	}
	public static void switch_db(String db_name) {
		// Switches the current tree tab to browse db_name: the tab's connection is created or
		// renamed, saved for the tab, and the user menu, tree and titles are refreshed.
		ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);

		// Without a current connection there are no credentials to reuse, so nothing happens.
		if (null == H2.connInfo) {
			return;
		}

		// A tab without a stored connection gets a new one for db_name with the current password,
		// host, service, port and login user; failure clears the current connection and ID.
		if (temp_info == null) {
			H2.connInfo = new ConnectInfo(db_name, H2.connInfo.password, H2.connInfo.host_name, H2.connInfo.service_name, H2.connInfo.port_number, H2.connInfo.login_user);

			if (!H2.connInfo.db_init()) {
				H2.connInfo = null;
				H2.connID = "";
				return;
			}
		} else {
			// With a stored connection only its user name changes, so the object already in the
			// tab list now browses db_name.
			H2.connInfo.user_name = db_name;
		}
		tree_connection_list.set(tree_tab_index, H2.connInfo);
		// The saved ID and login name let onTreeTabIndexChanged reopen this tab under db_name
		// later.
		savedConnectionIDs.set(tree_tab_index, H2.connID);
		savedLoginDatabaseNames.set(tree_tab_index, H2.connInfo.user_name);
		// The user list is requeried and the tree rebuilt under the new user.
		H2.objectBrowser.refreshSwitchDatabaseMenu(true);
		tree_connection_list.setElementAt(H2.connInfo, tree_tab_index);
		H2.objectBrowser.refresh_tree(true);
		H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
		textArea.repaint();
		if (H2.fileManager != null) {
			H2.fileManager.setTitle("File Manager" + H2.objectBrowser.getTitleBase());
		}
	}
	public String getTitleBase() {
		// Same text as get_title_string, read through the instance.
		return H2.PRODUCT_NAME + "-Oracle" + get_connect_title_string();
	};
	/**
	 * Tree node for this browser: children are loaded on demand by get_database_objects, type
	 * folders by object type and package nodes by their members.
	 */
	static class ObjNode extends JObjectBrowser.ObjNodeCommon {
		private static Vector<H2.ObjType> databaseObjTypes = new Vector<H2.ObjType>();

		public ObjNode(JObjectBrowser.ObjNodeCommon parent, String name, H2.ObjType type) {
			super(parent, name, type);
		}
		protected JObjectBrowser.ObjNodeCommon createNode(JObjectBrowser.ObjNodeCommon parent, String name, H2.ObjType type) {
			// Factory used by the base class, so every node made while exploring is of this type.
			return new ObjNode(parent, name, type);
		}
		/**
		 * Packages always show as expandable, so their members can be loaded on first expansion.
		 */
		public boolean isLeaf() {
			if (H2.ObjType.PACKAGE == type) {
				return false;
			}
			return super.isLeaf();
		}
		protected Vector<H2.ObjType> getDatabaseObjectTypes() {
			// Eleven object types are listed; the list is filled once and shared by every node.
			if (0 == databaseObjTypes.size()) {
				databaseObjTypes.add(H2.ObjType.PRIMARY_KEY);
				databaseObjTypes.add(H2.ObjType.FOREIGN_KEY);
				databaseObjTypes.add(H2.ObjType.CLUSTER);
				databaseObjTypes.add(H2.ObjType.SYNONYM);
				databaseObjTypes.add(H2.ObjType.SEQUENCE);
				databaseObjTypes.add(H2.ObjType.TRIGGER);
				databaseObjTypes.add(H2.ObjType.VIEW);
				databaseObjTypes.add(H2.ObjType.FUNCTION);
				databaseObjTypes.add(H2.ObjType.PACKAGE);
				databaseObjTypes.add(H2.ObjType.PROCEDURE);
				databaseObjTypes.add(H2.ObjType.TABLE);
			}
			
			return databaseObjTypes;
		}
		protected void get_database_objects(ConnectInfo connInfo, Vector<String> names, Vector<H2.ObjType> types) throws SQLException {
			Vector<H2.ObjType> dbObjTypes = getDatabaseObjectTypes();
			H2.ObjType childType = H2.ObjType.UNKNOWN;
			
			// A non-package node has children only if its name equals a type's text, which holds
			// for the type folders; other nodes stay empty.
			if (H2.ObjType.PACKAGE != type) {
				for (int i = 0; i < dbObjTypes.size(); i++) {
					if (dbObjTypes.get(i).toString().equals(name)) {
						childType = dbObjTypes.get(i);
						break;
					}
				}
			} else {
				childType = H2.ObjType.SUBPACKAGE;
			}
			
			if (H2.ObjType.UNKNOWN == childType) {
				return;
			}
			
			if (H2.ObjType.SUBPACKAGE == childType) {
				// Package nodes list their members instead of querying by type.
				get_package_components(connInfo, name, names, types);
				return;
			}
			
			String where_clause_str = null;
			String filter_str = SQLUtil.build_object_filter_string(JObjectBrowser.filterTextField.getText());

			// single quotes are doubled so the owner name stays inside the SQL literal
			where_clause_str = " and owner = '" + String.valueOf(connInfo.user_name).replace("'", "''") + "'";
			// The filter string is added as given, and the whole clause is then upper-cased, e.g.
			// user hr gives " AND OWNER = 'HR'".
			if (filter_str != null) {
				where_clause_str += (" and " + filter_str);
			}

			// Key folders read constraints of type R (foreign) or P (primary); other folders list
			// objects of that type that have GENERATED = 'N'.
			if (H2.ObjType.FOREIGN_KEY == childType) {
				filter_str = " select object_name from (  select table_name, constraint_name AS object_name, owner "
					+ " from ##H2DB_ALL_constraints where constraint_type  = 'R' ) where 1 = 1 " + where_clause_str.toUpperCase() + " order by object_name";
			} else if (H2.ObjType.PRIMARY_KEY == childType) {
				filter_str = " select object_name from (  select table_name, constraint_name AS object_name, owner "
					+ " from ##H2DB_ALL_constraints where constraint_type  = 'P' ) where 1 = 1 " + where_clause_str.toUpperCase() + " order by object_name";
			} else {
				filter_str = "select object_name from ##H2DB_ALL_OBJECTS where object_type = '" + name.toUpperCase() + "' and GENERATED = 'N' " + where_clause_str.toUpperCase()
					+ " order by object_name";
			}

			ConnectWorker worker = null;

			try {
				worker = new ConnectWorker(connInfo, null);
				// Each row adds one child name, all with the folder's type.
				ResultSet rset = worker.get_statement().executeQuery(filter_str);

				while (rset.next()) {
					names.add(rset.getString(1));
					types.add(childType);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				// The connection is released in finally, also after a failing query.
				if (null != worker) {
					worker.Release_connection();
				}
			}
		}
		/**
		 * Member names come from the package's argument listing, one row per distinct object name,
		 * each typed as SUBPACKAGE.
		 */
		private void get_package_components(ConnectInfo connInfo, String packageName, Vector<String> names, Vector<H2.ObjType> types) {
			String owner = connInfo.user_name;
			String cmd = "";

			// single quotes are doubled so the names stay inside the SQL literals
			cmd = "select distinct object_name from all_arguments where owner = '" + String.valueOf(owner).replace("'", "''") + "' " + " and package_name = '" + String.valueOf(packageName).replace("'", "''") + "' ";
			ConnectWorker worker = null;

			try {
				worker = new ConnectWorker(connInfo, null);
				ResultSet rset = worker.get_statement().executeQuery(cmd);

				while (rset.next()) {
					names.add(rset.getString(1));
					types.add(H2.ObjType.SUBPACKAGE);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				if (null != worker) {
					worker.Release_connection();
				}
			}
		}
	}
	/**
	 * The stored-procedure builder hooks give no connection, no objects and no object here.
	 */
	public ConnectInfo BuildSP_GetConnectInfo() {
		return null;
	}
	public boolean BuildSP_GetObjects(BuildSPCommon.Type type, Vector<String> names, Vector<H2.ObjType> types) {
		return false;
	}
	public String BuildSP_GetObject(BuildSPCommon.Type type) {
		return null;
	}
	public ConnectInfo BuildSQL_GetConnectInfo() {
		// The builder gets the result of copyConnection rather than the shared H2.connInfo itself.
		return H2.connInfo.copyConnection();
	}
	/**
	 * Turns the tree selection into names and types: a package expands into "PKG.MEMBER" entries
	 * for its children, a package member is prefixed with its parent, other nodes give their own
	 * name. Returns false only when nothing is selected.
	 */
	public boolean BuildSQL_GetObjects(BuildSQLCommon.Type type, Vector<String> names, Vector<H2.ObjType> types) {
		TreePath[] paths = tree.getSelectionPaths();
		if (null != paths) {
			for (int i = 0; i < paths.length; i++) {
				// The cast requires every selected node to be an ObjNode, which holds for trees
				// built by build_tree.
				ObjNode objNode = (ObjNode)paths[i].getLastPathComponent();
				H2.ObjType objType = objNode.getType();
				String objName = objNode.toString();
				
				if (H2.ObjType.PACKAGE == objType) {
					for (int j = 0; j < objNode.getChildCount(); j++) {
						names.add(objNode.toString() + "." + objNode.getChildAt(j).toString());
						types.add(H2.ObjType.SUBPACKAGE);
					}
				} else {
					if (H2.ObjType.SUBPACKAGE == objType) {
						objName = objNode.getParent().toString() + "." + objName;
					}
					names.add(objName);
					types.add(objType);
				}
			}
			return true;
		}
		return false;
	}
	public String BuildSQL_GetObject(BuildSQLCommon.Type type) {
		return null;
	}
	public Frame BuildSQL_GetDlgFrame() {
		// Builder dialogs are owned by this frame.
		return this;
	}
	public void BuildSQL_ShowResults(String results, String error) {
		// Builder output goes into a new SQL NotePad; the error text is not shown.
		JSqlQueryDialog dlg = new JSqlQueryDialog();
		dlg.sql_cmd_ta.setText(results);
		dlg.setVisible(true);
	}
} //end class Object_Browser
