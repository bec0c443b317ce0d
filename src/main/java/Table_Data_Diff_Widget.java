/*
 * Presents two schema object trees side by side so table data from two database connections can be
 * compared, and launches the comparisons inherited from Table_Data_Diff_Common. Choosing a
 * connection in either list opens a ConnectInfo, fills that side's schema list and preselects the
 * login user. Choosing a schema rewrites that ConnectInfo's user_name and rebuilds that side's
 * tree: a root node holding one TABLE folder whose children are queried when the folder is first
 * expanded, filtered by that side's filter box. Each diff button runs its comparison on a
 * SwingWorker with inputs disabled. The g_ fields are shared by both connection lists and hold
 * whichever connection was clicked last.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Table_Data_Diff_Widget extends Table_Data_Diff_Common {

    // GUI manager widgets
    H2SplitPane splitPane;

    // lists to store database connections and databases related to chosen
    // connections
    JList connect_list_src = new H2List();
    /**
     * Left-hand (src) lists are labelled as the target/old side and right-hand (tgt) lists as the
     * source/new side; the error texts in initDatabases follow the same mapping.
     */
    JList connect_list_tgt = new H2List();
    JList db_list_src = new H2List();
    JList db_list_tgt = new H2List();
    H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();
    DefaultListModel connect_model_src = new DefaultListModel();
    DefaultListModel connect_model_tgt = new DefaultListModel();

    DefaultListModel db_model_src = new DefaultListModel();
    DefaultListModel db_model_tgt = new DefaultListModel();

    // connection info related to clicked (selected) connection
    String g_user_name_str;
    /**
     * These g_ fields are overwritten by both connection-list listeners and then passed straight
     * into a new ConnectInfo, so they only describe the side whose connection was chosen most
     * recently.
     */
    String g_password_str;
    String g_host_name_str;
    String g_service_name_str;
    String g_port_number_str;
    String g_login_user_str;
    String g_conn_id_str;

    // to find which tree node is clicked to add MouseListeners for them
    // according to it.
    MouseAdapter mouse_adapter_src = null;
    MouseAdapter mouse_adapter_tgt = null;

    H2SplitPane splitPane_tree;

    // to show flat & tree view
    JScrollPane scrollpane_tree_src, scrollpane_tree_tgt;

    // storing kind of results to show its results on grid
    boolean diff_db_flag;
    /**
     * These result fields and diff_db_flag are not read or written anywhere in this class; any use
     * of them happens outside it.
     */
    ArrayList object_list_src_only;
    ArrayList object_list_tgt_only;
    ArrayList object_list_diff_only;
    ArrayList object_list_same;
    ArrayList diff_result_list_all;
    HashMap object_map_index;
    JPanel panel_tree_src;
    JPanel panel_tree_tgt;
    JLabel label_src_filter, label_tgt_filter;
    // to enable multithreading
    private SwingWorker runningThread = null;

    // flag for ordered by name select used by diff reverse
    boolean is_order_by_name = false;

    /**
     * Only builds and wires the window; no database connection is opened until the user picks an
     * entry in one of the connection lists.
     */
    public Table_Data_Diff_Widget() {

        super("Oracle Table Data Diff Manager");

        // get images for JTree.
        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon(Image_Font.leafIcon);

        // Each side has its own filter box; the box is handed to that side's tree nodes and its
        // text is read again each time a TABLE folder is queried.
        text_field_src = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
        text_field_tgt = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);

        connect_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        connect_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        db_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        db_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JLabel label_src = new JLabel("  Target:Old DB Connection List");
        JLabel label_tgt = new JLabel("  Source:New DB Connection List");
        JLabel label_db_src = new JLabel("  Target:Old Database List");
        JLabel label_db_tgt = new JLabel("  Source:New Database List");

        label_src.setIcon(Image_Font.DBConnectIcon);
        label_tgt.setIcon(Image_Font.DBConnectIcon);
        label_db_src.setIcon(Image_Font.OwnerIcon);
        label_db_tgt.setIcon(Image_Font.OwnerIcon);

        H2UIManager.addLabelInset(label_src);
        H2UIManager.addLabelInset(label_tgt);
        H2UIManager.addLabelInset(label_db_src);
        H2UIManager.addLabelInset(label_db_tgt);

        JScrollPane scroll_pane_list_src = new JScrollPane(connect_list_src);
        JScrollPane scroll_pane_list_tgt = new JScrollPane(connect_list_tgt);
        JScrollPane scroll_pane_db_list_src = new JScrollPane(db_list_src);
        JScrollPane scroll_pane_db_list_tgt = new JScrollPane(db_list_tgt);

        scroll_pane_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
        scroll_pane_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);
        scroll_pane_db_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
        scroll_pane_db_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel connect_panel = new JPanel();
        H2UIManager.setControlTitlePanelBackground(connect_panel);

        connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));
        connect_panel.add(label_src);
        connect_panel.add(scroll_pane_list_src);
        connect_panel.add(label_db_src);
        connect_panel.add(scroll_pane_db_list_src);
        connect_panel.add(label_tgt);
        connect_panel.add(scroll_pane_list_tgt);
        connect_panel.add(label_db_tgt);
        connect_panel.add(scroll_pane_db_list_tgt);

        // Both trees start with a null model, so they show nothing until a schema is chosen and
        // build_tree_src or build_tree_tgt replaces them.
        tree_src = new JTree((DefaultTreeModel) null);
        tree_tgt = new JTree((DefaultTreeModel) null);
        scrollpane_tree_src = new JScrollPane(tree_src);
        scrollpane_tree_tgt = new JScrollPane(tree_tgt);
        panel_tree_src = new JPanel(new BorderLayout());
        panel_tree_tgt = new JPanel(new BorderLayout());
        panel_tree_src.add(scrollpane_tree_src, BorderLayout.CENTER);
        panel_tree_tgt.add(scrollpane_tree_tgt, BorderLayout.CENTER);
        // Nested split panes: the outer one separates the connection panel from the inner one,
        // which puts the two trees side by side.
        splitPane_tree = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree_src, panel_tree_tgt);

        splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, connect_panel, splitPane_tree);

        JPanel outterMostPanel = new JPanel();
        outterMostPanel.setLayout(new BorderLayout());
        outterMostPanel.add(splitPane, BorderLayout.CENTER);

        JPanel control_panel = new JPanel();
        H2UIManager.addPanelBorderBlur(control_panel);

        label_src_filter = new JLabel(" Filter");
        label_tgt_filter = new JLabel(" Filter");
        JPanel control_panel2 = new JPanel();
        JPanel control_panel3 = new JPanel();
        H2UIManager.addPanelInset(control_panel2);
        H2UIManager.addPanelInset(control_panel3);
        control_panel2.setLayout(new BoxLayout(control_panel2, BoxLayout.X_AXIS));

        control_panel2.add(label_src_filter);
        control_panel2.add(Box.createRigidArea(new Dimension(4, 0)));
        control_panel2.add(text_field_src);
        control_panel3.setLayout(new BoxLayout(control_panel3, BoxLayout.X_AXIS));
        control_panel3.add(label_tgt_filter);
        control_panel3.add(Box.createRigidArea(new Dimension(4, 0)));
        control_panel3.add(text_field_tgt);
        panel_tree_src.add(control_panel2, BorderLayout.SOUTH);
        panel_tree_tgt.add(control_panel3, BorderLayout.SOUTH);

        // The four diff buttons share one pattern: each press creates a new SwingWorker and stores
        // it in runningThread, replacing any earlier reference, so Cancel only reaches the most
        // recently started run.
        DiffObjectByNameButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                runningThread = new SwingWorker() {
                    public Object construct() {
                        Cursor oldCursor = getCursor();
                        try {
                            showProgress(true);
                            // Lowers the worker's priority by two steps, e.g. from
                            // Thread.NORM_PRIORITY 5 to 3, so the window stays responsive during
                            // the comparison.
                            Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
                            setCursor(H2.waitCursor);
                            enableAllInputs(false);
                            do_diff_data_by_name();
                        } catch (Exception ex) {
                            // Any exception from the comparison shows the shared diff_error_msg
                            // instead of the exception text; the finally block still runs after
                            // this return, so progress, inputs and cursor are always restored.
                            new JDialogInfo(getTitle(), diff_error_msg);
                            return null;
                        } finally {
                            showProgress(false);
                            enableAllInputs(true);
                            setCursor(oldCursor);
                        }
                        return null;
                    }
                };
                runningThread.start();
            }
        });

        DiffObjectButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                runningThread = new SwingWorker() {
                    public Object construct() {
                        Cursor oldCursor = getCursor();
                        try {
                            showProgress(true);
                            Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
                            setCursor(H2.waitCursor);
                            enableAllInputs(false);
                            do_diff_data_by_order();
                        } catch (Exception ex) {
                            new JDialogInfo(getTitle(), diff_error_msg);
                            return null;
                        } finally {
                            showProgress(false);
                            enableAllInputs(true);
                            setCursor(oldCursor);
                        }
                        return null;
                    }
                };
                runningThread.start();
            }
        });

        DiffTypeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                runningThread = new SwingWorker() {
                    public Object construct() {
                        Cursor oldCursor = getCursor();
                        try {
                            showProgress(true);
                            Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
                            setCursor(H2.waitCursor);
                            enableAllInputs(false);
                            do_diff_data_by_sql();
                        } catch (Exception ex) {
                            new JDialogInfo(getTitle(), diff_error_msg);
                            return null;
                        } finally {
                            showProgress(false);
                            enableAllInputs(true);
                            setCursor(oldCursor);
                        }
                        return null;
                    }
                };
                runningThread.start();
            }
        });

        DiffDBButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                runningThread = new SwingWorker() {
                    public Object construct() {
                        Cursor oldCursor = getCursor();
                        try {
                            showProgress(true);
                            Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
                            setCursor(H2.waitCursor);
                            enableAllInputs(false);
                            gen_diff_report();
                        } catch (Exception ex) {
                            new JDialogInfo(getTitle(), diff_error_msg);
                            return null;
                        } finally {
                            showProgress(false);
                            enableAllInputs(true);
                            setCursor(oldCursor);
                        }
                        return null;
                    }
                };
                runningThread.start();
            }
        });

        OptionsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new OptionsDlg("Table Data Diff Manager Options");
            }
        });

        // Interrupts the stored worker and drops the reference, so a second press does nothing
        // until another diff is started; whether the running comparison stops depends on the diff
        // code reacting to the interrupt.
        CancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (null != runningThread) {
                    runningThread.interrupt();
                    runningThread = null;
                }
            }
        });

        JPanel panel_button = new JPanel();
        panel_button.add(DiffObjectByNameButton);
        panel_button.add(DiffObjectButton);
        panel_button.add(DiffTypeButton);
        panel_button.add(DiffDBButton);
        panel_button.add(OptionsButton);
        panel_button.add(CancelButton);
        control_panel.add(panel_button, BorderLayout.SOUTH);
        outterMostPanel.add(control_panel, BorderLayout.SOUTH);

        // The same saved connection IDs fill both lists, so either side can choose any connection,
        // including the one chosen on the other side.
        String[] IDs = ConnectForm.get_connect_id_list();
        for (int i = 0; i < IDs.length; i++) {
            connect_model_src.addElement(IDs[i]);
            connect_model_tgt.addElement(IDs[i]);
        }

        // add all listeners here.
        connect_list_src.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Ignores intermediate events while the selection is still being adjusted, so a
                // click opens a connection only once.
                if (e.getValueIsAdjusting()) return;
                int list_index = connect_list_src.getSelectedIndex();
                if (-1 != list_index) {
                    Cursor oldCursor = connect_list_src.getCursor();
                    connect_list_src.setCursor(H2.waitCursor);
                    try {
                        String conn_id_str = (String) connect_model_src.getElementAt(list_index);
                        ConnectInfo connInfo;
                        connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
                        // If the ID cannot be resolved, the g_ fields keep the values from the
                        // previous selection, and the ConnectInfo built below uses those values.
                        if (connInfo != null) {
                            g_user_name_str = connInfo.user_name;
                            g_password_str = connInfo.password;
                            g_host_name_str = connInfo.host_name;
                            g_port_number_str = connInfo.port_number;
                            g_service_name_str = connInfo.service_name;
                            g_login_user_str = connInfo.login_user;
                            g_conn_id_str = conn_id_str;
                        }
                        // Closes this side's previous connection and clears its schema list and
                        // tree before the new ConnectInfo replaces it.
                        if (null != conn_info_src) {
                            if (null != conn_info_src.conn) {
                                conn_info_src.conn.close();
                            }
                            db_model_src.removeAllElements();
                            tree_src.setModel(null);
                        }
                        conn_info_src = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str, g_service_name_str, g_port_number_str, g_login_user_str);
                        // When initialisation fails, conn_info_src still points at the new
                        // uninitialised ConnectInfo and the schema list stays empty; the finally
                        // block still restores the cursor.
                        if (!conn_info_src.db_init())
                            return;
                        display_database_list(conn_info_src, db_model_src);
                        tree_src.setModel(null);
                        // Selecting the login user fires the schema-list listener, which switches
                        // to that schema and builds the tree. If the login user is not in the
                        // list, nothing is selected and the tree stays empty.
                        db_list_src.setSelectedValue(g_login_user_str, true);
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                        db_model_src.removeAllElements();
                        tree_src.setModel(null);
                    } finally {
                        connect_list_src.setCursor(oldCursor);
                    }
                }// end if
            }// end valueChanged()
        });
        // Mirrors the source listener for the right-hand lists, writing to the same shared g_
        // fields.
        connect_list_tgt.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                int list_index = connect_list_tgt.getSelectedIndex();
                if (-1 != list_index) {
                    // The saved cursor is the window's cursor, not the list's, and it is the one
                    // set back on the list in the finally block.
                    Cursor oldCursor = getCursor();
                    connect_list_tgt.setCursor(H2.waitCursor);
                    try {
                        String conn_id_str = (String) connect_model_tgt.getElementAt(list_index);
                        ConnectInfo connInfo;
                        connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
                        if (connInfo != null) {
                            g_user_name_str = connInfo.user_name;
                            g_password_str = connInfo.password;
                            g_host_name_str = connInfo.host_name;
                            g_port_number_str = connInfo.port_number;
                            g_service_name_str = connInfo.service_name;
                            g_login_user_str = connInfo.login_user;
                            g_conn_id_str = conn_id_str;
                        }

                        if (null != conn_info_tgt) {
                            if (null != conn_info_tgt.conn) {
                                conn_info_tgt.conn.close();
                            }
                            db_model_tgt.removeAllElements();
                            tree_tgt.setModel(null);
                        }
                        conn_info_tgt = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str, g_service_name_str, g_port_number_str, g_login_user_str);
                        if (!conn_info_tgt.db_init())
                            return;
                        display_database_list(conn_info_tgt, db_model_tgt);
                        tree_tgt.setModel(null);
                        db_list_tgt.setSelectedValue(g_login_user_str, true);
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                        tree_tgt.setModel(null);
                        db_model_tgt.removeAllElements();
                    } finally {
                        connect_list_tgt.setCursor(oldCursor);
                    }
                }
            }
        });
        // Unlike the connection lists, this listener does not skip adjusting events, so the tree
        // may be rebuilt more than once during a single selection gesture.
        db_list_src.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int list_index = db_list_src.getSelectedIndex();
                if (-1 != list_index) {
                    String db_str;
                    try {
                        db_str = (String) db_model_src.getElementAt(list_index);
                    } catch (Exception ex) {
                        return;
                    }
                    // A null or empty schema name leaves the tree cleared rather than rebuilding
                    // it.
                    if (!switch_db(conn_info_src, db_str)) {
                        tree_src.setModel(null);
                        return;
                    }

                    build_tree_src();
                }// end if
            }// end valueChanged()
        });

        db_list_tgt.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int list_index = db_list_tgt.getSelectedIndex();
                if (-1 != list_index) {
                    String db_str;
                    try {
                        db_str = (String) db_model_tgt.getElementAt(list_index);
                    } catch (Exception ex) {
                        return;
                    }
                    if (!switch_db(conn_info_tgt, db_str)) {
                        tree_tgt.setModel(null);
                        return;
                    }

                    build_tree_tgt();
                }
            }
        });
        // The schema models are attached after the listeners are registered; attaching a model
        // does not fire a selection event, so no tree is built here.
        db_list_src.setModel(db_model_src);
        db_list_tgt.setModel(db_model_tgt);
        // Each connection is closed in its own try block, so a failure on the first still lets the
        // second close before the window is sized and disposed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (null != conn_info_src) {
                    try {
                        if (null != conn_info_src.conn) {
                            conn_info_src.conn.close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                if (null != conn_info_tgt) {
                    try {
                        if (null != conn_info_tgt.conn) {
                            conn_info_tgt.conn.close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
                set_close_size();
                dispose();
            }// end windowClosing
        });
        connect_list_src.setModel(connect_model_src);
        connect_list_tgt.setModel(connect_model_tgt);
        getContentPane().add(outterMostPanel, BorderLayout.CENTER);

    }// end constructor

    /**
     * set the default close and size of the dialog
     */
    public void set_close_size() {
        TableDiffCommon.set_close_size(this);

    }

    @Override
    public void setVisible(boolean b) {
        // TableDiffCommon.setVisible runs after the frame has been shown or hidden by the
        // superclass.
        super.setVisible(b);
        TableDiffCommon.setVisible(this);
    }

    // display database list store at connect_model
    void display_database_list(ConnectInfo conn_info, DefaultListModel connect_model) {
        // Clears the model first, so a repeated call replaces the schema names instead of
        // appending to them.
        connect_model.removeAllElements();
        Vector<String> users = SQLUtil.getUsers(conn_info);
        
        for (String s : users) {
        	connect_model.addElement(s);
        }

    }

    /**
     * set user_name in conn_info into clicked database
     */
    boolean switch_db(ConnectInfo conn_info, String user) {
        // Rejects null or empty names; callers clear the tree when this returns false.
        if (H2.isNullOrEmpty(user)){
            return false;
        }
        // Changes the shared ConnectInfo in place. Its user_name becomes the tree's root label and
        // the owner in the object query, e.g. choosing "hr" gives a root node "HR" and a query for
        // owner HR.
        conn_info.user_name = user;
        return true;
    }

    // method to create treemodel according to user_name and conn_info.
    public DefaultTreeModel createTreeModel(ConnectInfo conn_info, JHistoryComboBox text_field) {
        // create the root node and its children
        String owner = conn_info.user_name.toUpperCase();
        // The root node is explored straight away, so its single TABLE folder shows at once, while
        // table names are fetched only when that folder is expanded.
        ObjNode_Gen rootNode = new ObjNode_Gen(owner, "root", "root", conn_info, text_field, H2.ObjType.UNKNOWN);
        rootNode.setRootFlag();
        rootNode.explore();
        return new DefaultTreeModel(rootNode);
    }

    // to generate tree according to conn_info_src
    @Override
    public void build_tree_src() {
        // A new JTree is created on every rebuild, so the listeners attached below belong only to
        // this tree and the old tree is dropped when the viewport view is replaced.
        tree_src = new JTree(createTreeModel(conn_info_src, text_field_src));
        registerObjectTreeHotKeys(tree_src, conn_info_src);
        tree_src.setLargeModel(true);
        tree_src.setCellRenderer(renderer);
        tree_src.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {

            }

            public void mouseReleased(MouseEvent e) {
                // A single click that leaves the lead selection at path depth 2 (the TABLE folder
                // under the root) selects the same row in the other tree; a double click opens the
                // selected object's definition instead. This side reacts on release, the target
                // side on press.
                if (e.getClickCount() == 1) {
                    TreePath path = tree_src.getLeadSelectionPath();
                    if (null == path) {
                        return;
                    }
                    int count = path.getPathCount();
                    if (count == 2) {
                        // keep the same row selected in the other tree
                        int row = tree_src.getLeadSelectionRow();
                        tree_tgt.setSelectionRow(row);

                    }

                } else if (e.getClickCount() > 1) {
                    FileService.open_selected_object_def_to_sqlnotepad(tree_src, conn_info_src);
                }
            }
        });
        // create tree expanded listener for treemodel
        tree_src.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent e) {
                // do nothing
            }

            public void treeExpanded(TreeExpansionEvent e) {
                TreePath path = e.getPath();
                ObjNode_Gen node = (ObjNode_Gen) path.getLastPathComponent();
                // Loads children only on the first expansion; a folder whose query failed stays
                // unexplored and is queried again on its next expansion.
                if (!node.isExplored()) {
                    DefaultTreeModel treeModel = (DefaultTreeModel) tree_src.getModel();
                    node.explore();
                    // Tells the tree model that this node's children changed, so the JTree shows
                    // the nodes explore() just added.
                    treeModel.nodeStructureChanged(node);
                }
            }
        });

        scrollpane_tree_src.setViewportView(tree_src);
    }

    // to generate tree according to conn_info_tgt
    @Override
    public void build_tree_tgt() {
        // Same construction as build_tree_src, using the target connection and filter box.
        tree_tgt = new JTree(createTreeModel(conn_info_tgt, text_field_tgt));
        registerObjectTreeHotKeys(tree_tgt, conn_info_tgt);
        tree_tgt.setLargeModel(true);
        tree_tgt.setCellRenderer(renderer);
        tree_tgt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    TreePath path = tree_tgt.getLeadSelectionPath();
                    if (null == path) {
                        return;
                    }
                    int count = path.getPathCount();
                    if (count == 2) {
                        // keep the same row selected in the other tree
                        int row = tree_tgt.getLeadSelectionRow();
                        tree_src.setSelectionRow(row);

                    }

                } else if (e.getClickCount() > 1) {
                    FileService.open_selected_object_def_to_sqlnotepad(tree_tgt, conn_info_tgt);
                }
            }

            public void mouseReleased(MouseEvent e) {

            }
        });
        // create tree expanded listener for treemodel
        tree_tgt.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeCollapsed(TreeExpansionEvent e) {
                // do nothing
            }

            public void treeExpanded(TreeExpansionEvent e) {
                TreePath path = e.getPath();
                ObjNode_Gen node = (ObjNode_Gen) path.getLastPathComponent();
                if (!node.isExplored()) {
                    DefaultTreeModel treeModel = (DefaultTreeModel) tree_tgt.getModel();
                    node.explore();
                    treeModel.nodeStructureChanged(node);
                }
            }
        });

        scrollpane_tree_tgt.setViewportView(tree_tgt);
    }

    /**
     * Copies a saved connection's details into the g_ fields like the list listeners do, but
     * leaves g_login_user_str unchanged.
     */
    public void get_connect_id_info(String conn_id_str) {
        ConnectInfo connInfo;
        connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
        if (connInfo != null) {
            g_user_name_str = connInfo.user_name;
            g_password_str = connInfo.password;
            g_host_name_str = connInfo.host_name;
            g_service_name_str = connInfo.service_name;
            g_port_number_str = connInfo.port_number;
            g_conn_id_str = conn_id_str;
        }
    }

    /**
     * CancelButton is not in this list, so it stays enabled while a comparison runs and can
     * interrupt it.
     */
    private void enableAllInputs(boolean bEnable) {
        // Enable or disable all the inputs on the dialog.
        connect_list_src.setEnabled(bEnable);
        connect_list_tgt.setEnabled(bEnable);
        db_list_src.setEnabled(bEnable);
        db_list_tgt.setEnabled(bEnable);
        DiffObjectButton.setEnabled(bEnable);
        DiffTypeButton.setEnabled(bEnable);
        DiffDBButton.setEnabled(bEnable);
        DiffObjectByNameButton.setEnabled(bEnable);
        OptionsButton.setEnabled(bEnable);
        text_field_src.setEnabled(bEnable);
        text_field_tgt.setEnabled(bEnable);
        if (null != tree_src) {
            tree_src.setEnabled(bEnable);
        }
        if (null != tree_tgt) {
            tree_tgt.setEnabled(bEnable);

        }
    }

    @Override
    public boolean initDatabases() {
        // The source-side ConnectInfo is initialised first; if it fails, the target side is not
        // attempted.
        if (!conn_info_src.db_init()) {
            new JDialogInfo(getTitle(), "Failed to initialize Target DB");
            return false;
        }
        if (!conn_info_tgt.db_init()) {
            new JDialogInfo(getTitle(), "Failed to initialize Source DB");
            return false;
        }
        return true;
    }

    @Override
    public void onEnterKeyReleased(JHistoryComboBox comboBox) {
        // Pressing Enter in a filter box rebuilds only that side's tree, so the new filter text is
        // used when its TABLE folder is next expanded.
        if (text_field_src == comboBox) {
            build_tree_src();
        } else if (text_field_tgt == comboBox) {
            build_tree_tgt();
        }
    }

    /******************************************************************/
    // Tree structure building
    // create tree node
    private class ObjNode_Gen extends DefaultMutableTreeNode implements H2.ObjNode {
        /**
         * explored is set only after a successful expansion, and has_child decides both isLeaf and
         * getAllowsChildren.
         */
        private boolean explored = false;
        private String node_name = null;
        private boolean has_child = false;
        private boolean isRoot = false;
        private String par_node_name = null;
        private String root_node_name = null;
        private ConnectInfo conn_info;
        private Statement stmt;
        private JHistoryComboBox text_field;
        private H2.ObjType m_type = H2.ObjType.UNKNOWN;

        public ObjNode_Gen(String _node_name, String parent_node, String root_node, ConnectInfo _conn_info, JHistoryComboBox _text_field, H2.ObjType tree_type) {
            conn_info = _conn_info;
            // Starts with the connection's stmt2; get_object_vector_name replaces it with each
            // query's prepared statement.
            stmt = conn_info.stmt2;
            node_name = _node_name;
            root_node_name = root_node;
            text_field = _text_field;

            String temp_str = node_name.toLowerCase();
            m_type = tree_type;
            // add the folder flag to all folders (i.e. no leaf node)
            if (temp_str.equals("table")) {
                has_child = true;

                par_node_name = parent_node;
            } else {
                if (!root_node.equals("root")) {
                    par_node_name = parent_node + File.separatorChar + node_name;
                    File file = new File(par_node_name + File.separatorChar);
                    if (file.isDirectory()) {
                        has_child = true;

                    }
                }
            }
        }// end constructor

        // set object type for node
        public void setType(String node_name) {
            if (node_name.equals("table")) {
                m_type = H2.ObjType.TABLE;
            }
        }

        /**
         * The root node is built with has_child false, since its owner name is not "table", and
         * only becomes a folder here.
         */
        public void setRootFlag() {
            isRoot = true;
            has_child = true;

        }

        // override functions
        @Override
        public String toString() {
            // The tree shows this name, because JTree turns a node into text through its toString.
            return node_name;
        }

        @Override
        public boolean getAllowsChildren() {
            return has_child;
        }

        @Override
        public boolean isLeaf() {
            return !has_child;
        }

        public boolean isExplored() {
            return explored;
        }

        // complete explore() for leaf nodes and host nodes
        public void explore() {
            // root node gets the TABLE folder
            if (isRoot) {
                // Clearing isRoot makes a second call on the root take the object branch instead
                // of adding another TABLE folder.
                isRoot = false;
                explored = true;

                add(new ObjNode_Gen("TABLE", "root", "root", conn_info, text_field, H2.ObjType.TABLE));

                return;
            }
            // object nodes
            else {

                // list all objects of this type
                if (!isExplored()) {
                    Vector obj_vector = new Vector();
                    // get vector object
                    if (!get_object_vector_name(stmt, obj_vector, node_name, par_node_name))
                        return;
                    String temp_name = node_name.toLowerCase();
                    // For the TABLE folder this sets m_type to TABLE, and each child row inherits
                    // that type together with this node's parent name and root name.
                    setType(temp_name);

                    for (int i = 0; i < obj_vector.size(); i++) {

                        add(new ObjNode_Gen(obj_vector.elementAt(i).toString(), par_node_name, root_node_name, conn_info, text_field, m_type));

                    }

                    explored = true;

                }
            }
        }

        // get object list according to the type
        public boolean get_object_vector_name(Statement stmt, Vector obj_vector, String type, String par_node) {

            String owner = conn_info.user_name.toUpperCase();
            String where_clause_str = null;
            String object_str = text_field.getText();
            String cmd_str = SQLUtil.build_object_filter_string(object_str);
            // where_clause_str is always null at this check, so only the first branch runs: the
            // owner condition, plus the filter built from the box text when there is one.
            if (where_clause_str == null) {
                where_clause_str = " and owner = ? ";

                if (cmd_str != null) {
                    where_clause_str += " and " + cmd_str;
                }

            } else {
                if (cmd_str != null) {
                    where_clause_str = " and " + where_clause_str + " and " + cmd_str;
                } else {
                    where_clause_str = " and " + where_clause_str;
                }
            }
            // The whole where clause, including the filter text, is uppercased. The object_type
            // placeholder comes before the owner placeholder, which is why parameter 1 is the type
            // and parameter 2 the owner.
            cmd_str = "select object_name from " + "##H2DB_ALL_OBJECTS" + " where object_name not like 'H2DB%' and object_type = ?" + " and GENERATED = 'N' " + where_clause_str.toUpperCase() + " order by object_name";
            try {
                PreparedStatement pstmt = conn_info.conn.prepareStatement(cmd_str); // recreate statement because switch_db
                                                                                    // will close stmt
                stmt = pstmt;
                try {
                    pstmt.setString(1, type.toUpperCase());
                    pstmt.setString(2, owner.toUpperCase());
                    ResultSet rset = pstmt.executeQuery();
                    while (rset.next()) {
                        obj_vector.addElement(rset.getString(1));
                    }
                } finally {
                    // The prepared statement is closed after every query, whether or not the
                    // result loop throws.
                    pstmt.close();
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
                // The dialog title comes from the enclosing widget, reached through
                // Table_Data_Diff_Widget.this from inside the inner class.
                new JDialogInfo(Table_Data_Diff_Widget.this.getTitle(), ex.getMessage());
                return false;
            }
            return true;
        }

   
		/**
		 * For the TABLE folder and its children this returns TABLE; for the root it stays UNKNOWN.
		 */
		public H2.ObjType getType() {
			return m_type;
		}

		public String getDisplayedText() {
			return toString();
		}

    }// inner class end

}
