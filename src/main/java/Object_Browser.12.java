import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.tree.TreePath;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {
    
    @Override
    protected void onActionListenerSwitchDB(ActionEvent evt) {
        String menuItem = (evt.getActionCommand()).toString().trim();
        // Labels such as " Connect    (Alt+Shift+C)" start with a space, so the command is trimmed
        // first. A user name that begins with "Connect", "------ More ------" or "Refresh User
        // List" is caught by those branches and never switched to.
        if (menuItem.startsWith("Connect")) {
            H2.connectForm.setVisible(true);
        } else if (menuItem.startsWith("------ More ------")) {
            Object_Browser objectBrowser = H2.objectBrowser;
            String[] db_names = databaseNames.elementAt(tree_tab_index);
            if (null != db_names && db_names.length > 0) {
                // The dialog gets every cached name, not just the ones left off the menu.
                DBNameSelectDlg db_name_select_dlg = new DBNameSelectDlg(H2.objectBrowser, " Select A Schema User Name ", db_names);
                db_name_select_dlg.doModal();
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
            // Any other command is taken as a user name and passed on untrimmed.
            switch_db((evt.getActionCommand()).toString());
        }
    }
    
    /**
     * Re-create switchDatabaseMenu according to "databaseNames".
     * @param query_db true, query user_names from DB; false, take out user_names from databaseNames (if it already exists)
     * @see #onActionListenerSwitchDB(ActionEvent)
     */
    protected void refreshSwitchDatabaseMenu(boolean query_db) {
        // Without a connection, the cached names for this tab are cleared, so the menu lists no
        // users.
        if (null == H2.connInfo) {
            databaseNames.setElementAt(null, tree_tab_index);
        }
        // When query_db is false, the cached names are reused and no query runs.
        if (query_db && null != H2.connInfo) {
            Vector<String> users = SQLUtil.getUsers(H2.connInfo);
            databaseNames.setElementAt(new String[users.size()], tree_tab_index);
            for(int i = 0; i < users.size(); i++) {
                databaseNames.elementAt(tree_tab_index)[i] = users.get(i);
            }
        }
        
        H2Menu switchDatabaseMenu = (H2Menu) menuBar.getMenu(0);

        if (null != switchDatabaseMenu) {
            switchDatabaseMenu.removeAll();
            
            H2MenuItem menuItem = new H2MenuItem(" Connect    (Alt+Shift+C)");
            menuItem.setIcon(Image_Font.ShowAPPIcon);
            menuItem.addActionListener(new ActionListenerSwitchDB());
            switchDatabaseMenu.add(menuItem);

            switchDatabaseMenu.addSeparator();
            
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
            // "More" is added only when the list was cut at 30. For example, 45 names give 30
            // items plus "More".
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
            // Only paths with at least three levels (owner, type, name) are kept; shallower
            // selections are skipped. Only the owner is trimmed.
            if (count >= 3) {
                owner_alist.add(items[i].getPathComponent(0).toString().trim());
                obj_type_alist.add(items[i].getPathComponent(1).toString());
                obj_name_alist.add(items[i].getPathComponent(2).toString());
            }
        }
        
        int size = owner_alist.size();
        // When no selected path qualifies, all three lists are set to null rather than empty
        // arrays.
        if (0 == size) {
            m_owner_list    = null;
            m_obj_type_list = null;
            m_obj_name_list = null;
            return;
        }
            
        // The three arrays are parallel, so index i describes the same selected object in each.
        m_owner_list    = new String[size];
        m_obj_type_list = new String[size];
        m_obj_name_list = new String[size];
        
        owner_alist.toArray(m_owner_list);
        obj_type_alist.toArray(m_obj_type_list);
        obj_name_alist.toArray(m_obj_name_list);
    }
    
}
