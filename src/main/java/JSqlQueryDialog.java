import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JSplitPane;

/**
 * The SQL NotePad: an editor (sql_cmd_ta) over a results pane (result_ta); F5 in the editor runs
 * its text into the results pane. Reports, definitions and scripts are written into sql_cmd_ta.
 * A notepad made with ownConnection true runs on a connection of its own, closed with the window;
 * the scripts and info windows share the main connection and are hidden, not closed.
 */
public class JSqlQueryDialog extends H2Frame {
    public H2Editor sql_cmd_ta;
    public H2Editor result_ta;
    private ConnectInfo ownConnInfo = null;
    private final boolean ownConnection;

    public JSqlQueryDialog() {
        this(true, null);
    }

    public JSqlQueryDialog(boolean ownConnection, ConnectInfo conn_info) {
        super(" SQL NotePad ");
        this.ownConnection = ownConnection;
        if (ownConnection && null != conn_info && null != conn_info.conn)
            ownConnInfo = conn_info.copyConnection();
        ConnectInfo info = ownConnInfo != null ? ownConnInfo : conn_info;

        sql_cmd_ta = new H2Editor(H2TextArea.EditorTypeEditor, this, info);
        result_ta = new H2Editor(H2TextArea.EditorTypeResults, this, info);
        sql_cmd_ta.setResultsPane(result_ta);
        result_ta.setEditorPane(sql_cmd_ta);
        sql_cmd_ta.isContainerSQLNotepad = true;
        result_ta.isContainerSQLNotepad = true;
        sql_cmd_ta.showStatistics = true;
        result_ta.showStatistics = true;
        if (null == info) {
            sql_cmd_ta.setConnectInfo(null);
            result_ta.setConnectInfo(null);
        }

        H2SplitPane split = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, sql_cmd_ta, result_ta);
        split.setResizeWeight(0.75);
        getContentPane().add(split, BorderLayout.CENTER);

        setDefaultCloseOperation(ownConnection ? DISPOSE_ON_CLOSE : HIDE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                closeConnection();
            }
        });
        setSize(820, 640);
        setLocationByPlatform(true);
        H2Help.enableHelpKey(this, 1);
    }

    public ConnectInfo getConnectInfo() {
        return sql_cmd_ta.getConnectInfo();
    }

    /** Points both panes at conn_info (the scripts and info windows follow the main connection). */
    public void setConnectInfo(ConnectInfo conn_info) {
        if (ownConnection && conn_info != ownConnInfo) {
            closeConnection();
            if (null != conn_info && null != conn_info.conn)
                ownConnInfo = conn_info.copyConnection();
            conn_info = ownConnInfo;
        }
        sql_cmd_ta.setConnectInfo(conn_info);
        result_ta.setConnectInfo(conn_info);
    }

    /** Loads a file into the editor. */
    public void openFile(String file_name) {
        sql_cmd_ta.openFile(file_name);
    }

    /** Closes the notepad's own connection, if it has one. */
    public void closeConnection() {
        if (null != ownConnInfo) {
            ownConnInfo.close_conn();
            ownConnInfo = null;
        }
    }

    public void onFileAssociationChanged(javax.swing.JComponent component, String newFilePathName) {
        setTitle(null == newFilePathName ? " SQL NotePad " : " SQL NotePad - " + newFilePathName);
    }
}
