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
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoObjectTree();
        }

    }
    class Listener_GotoFilter
            implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            filterTextField.grabFocus();
        }
    }
    class Listener_GotoEditor
            implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoEditor();
        }
    }
    class Listener_GotoResults
            implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoResults();
        }
    }


    //===============================================================================
    static String get_title_string()
    {
        // For example PRODUCT_NAME + "-Oracle" + " | " + connInfo.toString(). Without a connection
        // the suffix is empty.
        return H2.PRODUCT_NAME +
                "-Oracle" +
                get_connect_title_string();
    }

    //===============================================================================
    static String get_connect_title_string()
    {
        return ( H2.connInfo !=null ?  H2.connInfo.get_connect_title_string() : "");
    }
    //===============================================================================
    static String get_connect_title_string(ConnectInfo conn_info)
    {
        return (
         " | " +
         conn_info.toString() 
        );
    }

    //===============================================================================
    class execute_query_or_cancel_queryAction
            extends AbstractAction
    {
        public execute_query_or_cancel_queryAction()
        {
            super("", Image_Font.ExecQueryIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // One button does both jobs: it cancels while a query runs in textArea2, otherwise it
            // executes. The tab listener keeps the icon in step.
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
            super("", Image_Font.ExplainIcon);
        }
        public void actionPerformed(ActionEvent event)
        {
            // The explain call is bracketed by the begin/end select-and-scroll calls so the output
            // area shows the plan from its top.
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
            // The table manager opens only when there is a current connection; otherwise the click
            // does nothing.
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
            doToolsServerMonitor();

        }
    }
    //===============================================================================
    public Object_Browser()
    {
        super(get_title_string());
        // This must be set before anything below runs, because the actions and
        // onTreeTabIndexChanged go through H2.objectBrowser.
        H2.objectBrowser = this;
        
        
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

        JPanel control_panel    = new JPanel();
        BoxLayout box           = new BoxLayout(control_panel, BoxLayout.X_AXIS);
        Dimension screenDim     = Toolkit.getDefaultToolkit().getScreenSize();
        int     width           = (int) screenDim.width;
        // Full screen width but only 24 pixels high, so the horizontal BoxLayout row can stretch
        // across the toolbar without growing taller.
        control_panel.setMaximumSize(new Dimension(width, 24));
        control_panel.setLayout(box);
        JLabel  obj_filter_label = new JLabel ("  Filter ");
        obj_filter_label.setDisplayedMnemonic('f');
        control_panel.add( status_bar_button );
        control_panel.add(obj_filter_label);
        control_panel.add(filterTextField);
        
        toolbar.add(control_panel);
        for (int i = 0; i < actions.length; i++) {
            toolbar.add(actions[i]);
        }

        // Toolbar component 0 is the control panel added above, so the first action button is at
        // index 1. The tooltips below must follow the order of the actions array exactly;
        // reordering one without the other mislabels buttons, and any non-button component in
        // between breaks the JButton casts.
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

        // The index is recorded before m is incremented, so it names the toggle button itself.
        // With the current array it is 11.
        TOGGLE_EDITOR_MODE_BUTTON_INDEX = m;
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Show Compilation Errors (Alt+Shift+R)");
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Show Execution Plan (Ctrl+K)");

        // The execute button is the fourteenth action, so this index is 14. The tab listener uses
        // it to swap the run and stop icons.
        EXEC_BUTTON_INDEX = m;
        button1 = (JButton) toolbar.getComponent(m++);
        button1.setToolTipText("Execute The Query in The Editor (F5)");
        button1 = null;
        
        //-----
        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        renderer.setOpenIcon  (Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon  (Image_Font.leafIcon);

        for(int i=0; i<tree_tab_count; i++) {
            prepareLeftTab(i);
        }
        // Filters are restored before the first refresh_tree call, so the trees are built with
        // them.
        restoreSavedFilters();
        refresh_tree(true);
        tree_manager_tp.addChangeListener(new ChangeListener() {
            // This method is called whenever the selected tab changes
            public void stateChanged(ChangeEvent e) {
                // Tab changes are ignored until initialisation. The constructor calls
                // onTreeTabIndexChanged for tab 0 itself.
                if (!H2.H2DBInited) {
                    return;
                }
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                tree_tab_index = tabbedPane.getSelectedIndex();
                onTreeTabIndexChanged();
            }
        });

        for(int i=0; i<tab_count; i++) {
            prepareRightTab(i);
        }
        // The first editor tab is bound before the tab listener exists, so textArea is never null
        // when it first runs.
        textArea = vector_ta.elementAt(0);
        //-----
        tab_manager_tp.addChangeListener(new ChangeListener() {
            // This method is called whenever the selected tab changes
            public void stateChanged(ChangeEvent e) {
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                tab_index = tabbedPane.getSelectedIndex();
                // A selected index of -1 means no tab is selected. Skipping that case avoids an
                // out-of-range lookup in the per-tab vectors.
                if(-1 != tab_index) {
                    // A proportional divider location only takes effect once the split pane has a
                    // real size, so each editor tab gets it the first time it is shown. The flag
                    // keeps a user-moved divider from being reset on later visits.
                    if (!(rightPaneDividerLocationSet.elementAt(tab_index).booleanValue())) {
                        rightSplitPanes.get(tab_index).setDividerLocation(0.6);
                        rightSplitPanes.get(tab_index).invalidate();
                        rightSplitPanes.get(tab_index).validate();
                        rightSplitPanes.get(tab_index).repaint();
                        rightPaneDividerLocationSet.setElementAt(new Boolean(true), tab_index);
                    }

                    textArea = vector_ta.elementAt(tab_index);
                    textArea.setConnectInfo(getRightPaneConnectInfo());
                    setTitle(get_title_string());
                    textArea2 = vector_ta2.elementAt(tab_index);
                    textArea2.setConnectInfo(getRightPaneConnectInfo());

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

        textArea2 = vector_ta2.elementAt(0);

        splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_manager_tp, tab_manager_tp);

        JPanel outterMostPanel = new JPanel(new BorderLayout());
        outterMostPanel.add(splitPane, BorderLayout.CENTER);
        outterMostPanel.add(toolbar, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ((JFrame) e.getWindow())
                        .setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

                String message_str =
                        "\n  Press OK To Exit " + H2.PRODUCT_NAME + " For Oracle. \n";
                Message_Dialog dialog = new Message_Dialog("Exit " + H2.PRODUCT_NAME + " For Oracle Confirmation Dialog", message_str);

                dialog.showDialog();
                if (dialog.buttonHit == 0) {
                    // Every save* call runs before H2Properties.save(), so their values reach the
                    // same properties write. Window size is saved separately by set_close_size.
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

        createMenuBar();
        registerGlobalHotKeys();
        restoreSavedConnectionIDs();
        restoreSavedLoginDatabaseNames();
        restoreTabLabels(tree_manager_tp, H2Properties.ObjectTreeLabels);
        restoreTabLabels(tab_manager_tp, H2Properties.EditorLabels);
        set_all_editor_text_from_file();
        getContentPane().add(outterMostPanel, BorderLayout.CENTER);

        BrowserLocationSize.setVisible(this);

        // Both branches select tree tab 0 explicitly, because the tab listener ignores changes
        // before initialisation. Only the uninitialised case brings the connect form to the front.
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
        // Below 600x400 the toolbar row and split panes no longer fit.
        super.setMinimumSize(new Dimension(600, 400));
    }

    public void set_close_size()
    {
        BrowserLocationSize.set_close_size(this);
        BrowserLocationSize.save_location_size();
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        // Divider fractions are applied only after the frame is shown, because sizes are unknown
        // before that. The flag makes this happen once, however often setVisible is called.
        if(!isLayoutInited) {
            // Selecting tab 1 and then tab 0 runs the tab listener for both, which binds textArea
            // and textArea2 and sets the exec icon. This needs at least two editor tabs.
            tab_manager_tp.setSelectedIndex(1);
            tab_manager_tp.setSelectedIndex(0);
            // The tree side gets 30% of the width and the editors the rest.
            splitPane.setDividerLocation(0.3);
            splitPane.validate();
            for (int i = 0; i < tab_manager_tp.getTabCount(); i++) {
                rightSplitPanes.get(i).setDividerLocation(0.6);
                rightSplitPanes.get(i).validate();
                rightPaneDividerLocationSet.set(i, Boolean.TRUE);
            }
            isLayoutInited = true;
        }
    }
    /**
     * This repeats the editor-tab setup from setVisible on every call. It does not check
     * isLayoutInited and leaves the left/right divider as it is.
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

    private void onTreeTabIndexChanged() {
        // Both guards return before the wait cursor is set, so there is nothing to restore.
        if (insertingTab) return;

        if(-1 == tree_tab_index) return;
        filterTextField.setText(vector_tree_filter.get(tree_tab_index).toString());
        tree = vector_tree.elementAt(tree_tab_index);

        Cursor oldCursor = null;

        oldCursor = tree_manager_tp.getCursor();
        tree_manager_tp.setCursor(H2.waitCursor);

        treeModel = (DefaultTreeModel) vector_tree_model.elementAt(tree_tab_index);
        ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);
        String savedConnectionID = savedConnectionIDs.get(tree_tab_index);
        // The global connection follows the selected tree tab, even when that tab has none (null).
        H2.connInfo = temp_info;

        //===============================================
        //no live connection for this tree, but a saved connection id:
        //try to reconnect with it
        if(null == temp_info && !H2.isNullOrEmpty(savedConnectionID)) {
            temp_info = ConnectForm.create_connect_info_from_id(savedConnectionID);
            String loginDatabaseName = savedLoginDatabaseNames.get(tree_tab_index);
            // A saved login database name replaces user_name, and switch_db below then uses it.
            if ((null != temp_info) && !H2.isNullOrEmpty(loginDatabaseName)) {
                temp_info.user_name = loginDatabaseName;
            }
            if(null != temp_info) {
                //unable reconnect, reset saved connect info
                if(!temp_info.db_init()) {
                    savedConnectionIDs.set(tree_tab_index, "");
                    savedLoginDatabaseNames.set(tree_tab_index, "");
                    temp_info = null;
                }
                else {
                    H2.connInfo = temp_info;
                    H2.connID   = savedConnectionID;
                    tree_connection_list.setElementAt(temp_info, tree_tab_index);
                    switch_db(H2.connInfo.user_name);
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

                    // This early return must restore the cursor set to waiting above, like the
                    // exit at the end of the method.
                    tree_manager_tp.setCursor(oldCursor);
                    return ;
                }
            }
        }
        //==============================================
        if(temp_info != null) {
            H2.connInfo = temp_info;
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
            // The connect form is raised only for the first tree tab before the database is
            // initialised. Other tabs without a connection stay quiet.
            if(tree_tab_index == 0 && !H2.H2DBInited) {
                H2.connectForm.setVisible(true);
                H2.connectForm.toFront();
            }
        }
        // H2.connInfo is null here only when temp_info is null too. So the info and script windows
        // are given null, which detaches them from the previous tab's connection.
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
    
} //end class Object_Browser
