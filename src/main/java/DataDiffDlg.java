/*
 * Dialog for a data comparison that lets the user pick a source and a target database connection
 * from two lists of saved connection IDs. Each list is built by the same panel method and
 * preselects the connection the dialog already holds, clearing it when its ID is not listed. A
 * change of selection builds a ConnectInfo from the ID, stores it for that side only if db_init
 * succeeds, then calls close_conn on it. getSourcePKey asks the database function h2db_pkey_def
 * for an object's key text and cuts out the column names.
 */
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DataDiffDlg extends DataDiffDlgCommon {
    private H2List connListSrc;
    private DefaultListModel connListModelSrc;
    private H2List connListTgt;
    private DefaultListModel connListModelTgt;

    public DataDiffDlg(){
    }

    public DataDiffDlg(ConnectInfo _connInfoSrc, String _scriptSrc){
        super(_connInfoSrc, _scriptSrc);
    }

    // Get connection info selection panel
    protected JPanel getConnInfoSelectionPanel(ConnInfoSelectionPanelType type){
        // One method builds both panels; bSrc chooses which list fields are created and which held
        // connection is matched.
        boolean bSrc = ConnInfoSelectionPanelType.Source == type;

        JLabel connListLabel = new JLabel((bSrc?" Source":" Target") + " Data DB Connection List");
        connListLabel.setIcon(Image_Font.DBConnectIcon);

        H2UIManager.addLabelInset(connListLabel);

        // connect list
        DefaultListModel connListModel = null;
        H2List connList = null;
        JScrollPane connListScrollPane;

        // These fields are also read by enableControls and the selection handler, so both panels
        // must be built before enableControls runs.
        if ( bSrc ){
            connListModelSrc = new DefaultListModel();
            connListSrc = new H2List(connListModelSrc);
            connListScrollPane = new JScrollPane(connListSrc);
            connListModel = connListModelSrc;
            connList = connListSrc;
        }
        else{
            connListModelTgt = new DefaultListModel();
            connListTgt = new H2List(connListModelTgt);
            connListScrollPane = new JScrollPane(connListTgt);
            connListModel = connListModelTgt;
            connList = connListTgt;
        }

        // Single selection lets the handler treat getSelectedIndex as the one chosen connection.
        connList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        connList.addListSelectionListener(new ConnListSelChangedListener(type));

        // set connected_catolog connect list
        String[] IDs = ConnectForm.get_connect_id_list();

        for (int i = 0; i < IDs.length; i++) {
            connListModel.addElement(IDs[i]);
        }

        connListScrollPane.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);

        // connlist panel
        JPanel panel = new JPanel();
        H2UIManager.setControlTitlePanelBackground(panel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(connListLabel);
        panel.add(connListScrollPane);

        ConnectInfo connInfo = bSrc?getConnInfoSrc():getConnInfoTgt();


        if ( null != connInfo ){

            //Auto select the original DB connection when dialog displayed
            boolean found = false;
            // A null or empty ID means the held connection is not a saved one, so found stays
            // false.
            String ID = ConnectForm.findConnectionID(connInfo);

            if (!H2.isNullOrEmpty(ID)){
                //change the selection in DB connection list to original connection
                for (int i=0; i< connListModel.getSize(); i++) {
                    // The match is an exact, case-sensitive string comparison against each listed
                    // ID.
                    if (0 == ID.compareTo(connListModel.getElementAt(i).toString())){
                        // Selecting here fires the listener, so the held connection is replaced by
                        // one rebuilt from the ID and tested with db_init.
                        connList.setSelectedIndex(i);
                        found = true;
                        break;
                    }
                }
            }

            // Without a listed match the held connection is dropped, so the dialog never keeps a
            // connection the user cannot see selected.
            if ( !found ){
                if ( bSrc ){
                    setConnInfoSrc(null);
                }
                else{
                    setConnInfoTgt(null);
                }
            }
        }

        return panel;
    }

    protected void enableControls(boolean b){
        super.enableControls(b);
        connListSrc.setEnabled(b);
        connListTgt.setEnabled(b);
    }
    
    class ConnListSelChangedListener implements ListSelectionListener {
        private ConnInfoSelectionPanelType type;

        public ConnListSelChangedListener( ConnInfoSelectionPanelType _type ){
            type = _type;
        }

        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are skipped; only the final selection is acted on.
            if (e.getValueIsAdjusting()) return;
            onConnListSelChanged(type);
        }
    }
    
    // catolog connect list item selected action
    private void onConnListSelChanged(ConnInfoSelectionPanelType type)
    {
      try
      {
          boolean bSrc = (ConnInfoSelectionPanelType.Source == type);

          // Clearing first means a failed db_init or a cancelled password prompt leaves that side
          // empty rather than holding the previous connection.
          if ( bSrc ){
              setConnInfoSrc(null);
          }
          else{
              setConnInfoTgt(null);
          }

          H2List connList = bSrc?connListSrc:connListTgt;
          int index = connList.getSelectedIndex();

          // An index of -1 means nothing is selected, and that side then stays null.
          if (-1 != index){
              //change the active connection
              ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(
                      connList.getSelectedValue().toString());

              try
              {
                  if ( null != connInfo)
                  {
                      // db_init returns false on a license failure, a cancelled password prompt or
                      // a connect error, each after showing its own dialog; only true stores
                      // connInfo.
                      if (connInfo.db_init())
                      {
                          if ( bSrc ){
                              setConnInfoSrc(connInfo);
                          }
                          else{
                              setConnInfoTgt(connInfo);
                          }
                      }
                  }
              }
              finally
              {
                  // close_conn is called whether db_init succeeded, failed or threw, so the stored
                  // ConnectInfo is kept for its connection details.
                  if ( null != connInfo) connInfo.close_conn();
              }
          }
      }
      catch( Exception ex )
      {
          ex.printStackTrace();
      }
    }

    protected Vector<String> getSourcePKey( String objName ){
        // The owner is written into the shared source ConnectInfo for the function call, so the
        // original user is saved to be put back afterwards.
        String user = getConnInfoSrc().user_name;

        try{
            int dotPos = objName.indexOf('.');
            if ( -1 != dotPos ){
                // For "APP.ORDERS" the owner becomes "APP" exactly as written, without
                // upper-casing, and the object "ORDERS".
                getConnInfoSrc().user_name = objName.substring( 0, dotPos );
            }
            // With no dot, dotPos is -1, so substring(0) passes the whole name and the owner stays
            // the source user.
            String pkey_str = SQLUtil.execute_function(getConnInfoSrc(),"h2db_pkey_def"
                                             ,getConnInfoSrc().user_name ,objName.substring(dotPos + 1));

            // A null or empty result means no key was found, and null is returned instead of an
            // empty vector.
            if (H2.isNullOrEmpty(pkey_str))
                return null;

            //get orig_key from return value
            int pos = -1;
            // Keeps the text between the first "(" and the next ")", e.g. "PRIMARY KEY (ID,
            // LINE_NO)" becomes "ID, LINE_NO".
            pos = pkey_str.indexOf("(");
            pkey_str = pkey_str.substring(pos+1);
            pos = pkey_str.indexOf(")");
            pkey_str = pkey_str.substring(0, pos );
            Vector<String> pkeys = H2.split( pkey_str, ',' );

            // Trimming removes the spaces after commas, turning " LINE_NO" into "LINE_NO".
            for ( int i=0; i<pkeys.size(); i++){
                pkeys.set(i, pkeys.get(i).trim());
            }

            return pkeys;
        }
        finally{
            // Runs even when the call throws, so the source connection never keeps the temporary
            // owner.
            getConnInfoSrc().user_name = user;
        }
    }
}
