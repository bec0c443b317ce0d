/*
 * Shows database tables and objects in three lazily loaded trees, one per tab (child tables,
 * parent tables, object categories with their dependencies), beside a tabbed pane of query
 * results. The constructor copies the connection and builds the trees through prepare_tree_tab,
 * which sets tree_tab_index before each build_tree because every root node and popup menu reads it
 * at that moment. Popup items and hot keys go through tree_PopUpAction, and each of its handlers
 * starts a SwingWorker that reads the current tree's selection and then either fills result tabs
 * or writes generated SQL, view and procedure text to a notepad. The tab listener keeps tree,
 * scrollpane_tree and tree_tab_index on the selected tab, and SQL block texts are read from files
 * once and kept in static fields. Pressing Enter in the filter reloads the explored listings of
 * the current tree.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as the listener of its own filter combo box, so pressing Enter in the filter reloads the
 * listings of the tree on the selected tab.
 */
public class TableDataManager extends H2FrameMain implements JHistoryComboBoxListener
{
/**
 * Tree of the currently selected tab. build_tree replaces it while the trees are made, and the tab
 * listener later points it at vector_tree's entry for the chosen tab, so every action reads the
 * selection of the visible tree.
 */
H2Tree             tree             = null;
/**
 * Model that ObjectNode.refresh sends its insert and remove notices to. refresh_tree,
 * expand_tree_thread and createTreeModel all assign it, so it holds whichever model was touched
 * last and must be pointed at the right tree before a refresh runs.
 */
DefaultTreeModel   treeModel        = null;
H2.TreeCellRenderer renderer         = new H2.TreeCellRenderer();

H2SplitPane splitPane;

/**
 * Result table for the sort header and mouse listeners. It has to be set, with a SortDecorator as
 * its model, before refresh_MouseListener or remove_MouseListener is called.
 */
H2Table table;
TableColumnModel tcm;

JTableHeader              hdr;
SortDecorator                   decorator;
AbstractTableModel   model_table;
SortHeaderRenderer               sort_header;
JScrollPane scroll_pane_table;
MouseAdapter  mouse_adapter;
MouseAdapter  tableMouseAdapter;

/**
 * Index of the selected tree tab, read well beyond the tab listener: build_tree uses it to choose
 * the popup menu, each new root ObjectNode copies it into tab_no, and the relation builders use it
 * to choose top-down or bottom-up SQL.
 */
int     tree_tab_index    = 0;
int     tree_tab_count ;
/**
 * Parallel lists with one entry per tree tab in tab order, so a tab index picks the matching tree
 * and its scroll pane.
 */
Vector  vector_tree;
Vector  vector_scrollpane_tree;

/**
 * Counter that numbers the tree actions. Static initializers run in text order, so the constants
 * below get 1 through 15 as written: SHOW_DEF_NOTEPAD is 1 and FIND_TABLE_DATA_SP_DEL is 15.
 * tree_PopUpAction compares flags by value, so each constant must stay distinct.
 */
static int tree_action_count = 1;
                                                        
static int  TREE_ACTION_SHOW_DEF_NOTEPAD           = tree_action_count++;    
static int  TREE_ACTION_BUILD_SELECT_BY_ID         = tree_action_count++;    
static int  TREE_ACTION_BUILD_SELECT_BY_NAME       = tree_action_count++;    
static int  TREE_ACTION_FIND_TABLE_DATA_SIMPLE     = tree_action_count++;    
static int  TREE_ACTION_FIND_TABLE_DATA_SQL        = tree_action_count++;    
    
/**
 * TOP actions work down from parent to child tables and BOT actions work up from child to parent.
 * The 1 variants start from a simple row-limited query, and the 2 variants start from a query
 * typed in a dialog.
 */
static int  TREE_ACTION_TABLE_RELATION_DATA_TOP1   = tree_action_count++;    
static int  TREE_ACTION_TABLE_RELATION_DATA_TOP2   = tree_action_count++;    
    
static int  TREE_ACTION_TABLE_RELATION_DATA_BOT1   = tree_action_count++;    
static int  TREE_ACTION_TABLE_RELATION_DATA_BOT2   = tree_action_count++;    

static int  TREE_ACTION_BUILD_AC_COLUMN_MAP        = tree_action_count++;     
static int  TREE_ACTION_SHOW_QUERY_NOTEPAD         = tree_action_count++;
static int  TREE_ACTION_SHOW_QUERY_EDITOR          = tree_action_count++;
static int  TREE_ACTION_FIND_TABLE_DATA_VIEW       = tree_action_count++;

static int  TREE_ACTION_FIND_TABLE_DATA_SP_SEL     = tree_action_count++;
static int  TREE_ACTION_FIND_TABLE_DATA_SP_DEL     = tree_action_count++;        
    
H2SplitPane             splitPane_tree;
JScrollPane             scrollpane_tree;

/**
 * Text entered here is turned into a WHERE condition by SQLUtil.build_object_filter_string each
 * time a category node lists its objects, on every tab.
 */
JHistoryComboBox   filterTextField;

    
/**
 * Result tabs, one per table shown, cleared at the start of each search. tree_manager_tp holds the
 * three fixed tree tabs.
 */
JTabbedPane tab_manager_tp   = new JTabbedPane();
JTabbedPane tree_manager_tp   = new JTabbedPane();


/**
 * Names of the tables behind the current result tabs, cleared together with them.
 */
Vector vector_table  = new Vector();  
int      tab_index          = 0;
int      tab_count          = 0;

static   int                m_max_row_count    = 100;
static   int                m_max_default_row_count    = 100;

/**
 * focus_border marks a tree's scroll pane while one of its nodes loads children in
 * expand_tree_thread, and normal_border is put back afterwards.
 */
static   Color  borderColorFocus       = new Color(166,89,37);
static   Border focus_border =    BorderFactory.createLineBorder(borderColorFocus, 4);
static   Border normal_border =    BorderFactory.createLineBorder(Color.DARK_GRAY, 4);


/**
 * Connection this frame works on. The constructor copies it and windowClosing closes it.
 */
ConnectInfo m_conn_info;
int tree_view_source;
/**
 * Table_Object of each result tab made by the data searches, in tab order; each search starts a
 * new list.
 */
Vector vector_table_object;

/**
 * Row limit used as the whole WHERE clause of the simple relation searches. It is built once at
 * class initialization, giving " RowNum < 100 " with the default, so changing
 * m_max_default_row_count later does not change it.
 */
static String sql_cmd_limit_string =  " RowNum < "  + m_max_default_row_count + " ";                

    
/**
 * Single saved cursor shared by set_wait_cursor and set_default_cursor, so those calls must
 * alternate and not nest. expand_tree_thread keeps its own local copy instead.
 */
Cursor          oldCursor;

static Color border_color = new Color(57,79,41);
/**
 * Border drawn around the result tabs.
 */
static Border   table_border = BorderFactory.createLineBorder(border_color, 4); 

/**
 * Script directory one level above the working directory, built with the platform separator, for
 * example ../Script_Dir/ where the separator is a slash.
 */
static String Script_Dir_Path = ".." + File.separatorChar + "Script_Dir" + File.separatorChar;

/**
 * SQL block texts shared by all instances. Each one is read from its file the first time a method
 * needs it and reused afterwards, so edits to the files take effect only in a new run of the
 * program.
 */
static String has_object_depend_sql_cmd_str = null;
static String object_depend_sql_cmd_str = null;
static String related_table_sql_cmd_str = null;
static String related_table_bot_up_sql_cmd_str = null;
static String procedure_template_sql_cmd_str = null;
static String procedure_template_sql_cmd_str2 = null;


/**
 * Builds the frame in this order: copy the connection, build the three trees, add the filter row
 * under the tree tabs, place the tree and result tabs side by side, and restore the last filter
 * before focusing the first tree.
 */
public TableDataManager(ConnectInfo conn_info)  
{
     super("Table Manager-Oracle" + Object_Browser.get_connect_title_string());
     
     Object_Browser  objectBrowser = H2.objectBrowser;
     setIconImage(Image_Font.TabManagerIcon.getImage()); 
     
     Container content_pane = getContentPane(); 
    
     renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
     renderer.setOpenIcon(Image_Font.OpenedFolderIcon );  
      
     // Everything below, node loading in prepare_tree_tab included, queries through this copy
     // rather than through the caller's connection info.
     m_conn_info = conn_info.copyConnection();
      
     // Runs before filterTextField exists. This works because building a root only adds category
     // nodes, whose init needs no query, and the filter is first read when a category is expanded.
     prepare_tree_tab();
        
     // Passing this makes onEnterKeyReleased the handler for Enter in the combo box.
     filterTextField = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);  
     filterTextField.setPreferredSize(new Dimension(10, 10) );
     
     JPanel control_panel = new JPanel();
     BoxLayout box = new BoxLayout(control_panel, BoxLayout.X_AXIS);
     control_panel.setLayout(box);
     
     JLabel            obj_filter_label    =  new JLabel(" Filter");    
     obj_filter_label.setForeground(Color.black);     
     control_panel.add(obj_filter_label);   
    
     control_panel.add(filterTextField);
     
     // Keeps tree, scrollpane_tree and tree_tab_index on the selected tab. Node exploration uses
     // the tab index each tree was built with.
     tree_manager_tp.addChangeListener( new ChangeListener() 
     {
         public void stateChanged( ChangeEvent e) 
         {
           JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
           tree_tab_index = tabbedPane.getSelectedIndex();
           
           if (null != vector_tree)
           {
             if (vector_tree.size() > 0)
             {
                // The selected tab index doubles as the index into vector_tree and
                // vector_scrollpane_tree, which prepare_tree_tab fills in tab order.
                tree  = (H2Tree) vector_tree.elementAt(tree_tab_index);
                scrollpane_tree = (JScrollPane) vector_scrollpane_tree.elementAt(tree_tab_index);  
             }
           } 
         }
     });         
     
      
     tab_manager_tp.addChangeListener( new ChangeListener() 
     {
         public void stateChanged( ChangeEvent e) 
         {
           JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
           
           // Tracks which result tab is shown.
           tab_index = tabbedPane.getSelectedIndex();
         }
     });
     
     // Tree tabs sit on top and the filter row below; the horizontal split then puts this pair to
     // the left of the result tabs.
     splitPane_tree = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, tree_manager_tp, control_panel); 
     
     splitPane_tree.setBackground(Color.GRAY);
     splitPane_tree.setDividerSize(4); 
     
     tab_manager_tp.setBorder(table_border);
     splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT,  splitPane_tree, tab_manager_tp);
     splitPane.setDividerSize(4); 
     splitPane.setBackground(Color.GRAY);    
     
     content_pane.add(splitPane, BorderLayout.CENTER); 
     // On close, the copied connection is closed, the window size is passed to
     // TableDataManagerCommon.set_close_size, and the frame is disposed.
     this.addWindowListener(new WindowAdapter() 
     {
       public void windowClosing(WindowEvent e) 
       {
	     JFrame frame = (JFrame)e.getWindow();
         // With DO_NOTHING_ON_CLOSE the frame's own close handling does nothing, which leaves the
         // dispose call below as the step that removes the window.
         frame.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
         TableDataManager.this.m_conn_info.close_conn();
         
         TableDataManager.this.set_close_size();
         TableDataManager.this.dispose();
       }
     });
     
     // Starts with the newest history entry as the filter. With an empty history the filter stays
     // blank and the listings are not narrowed.
     if (filterTextField.getItemCount() > 0) 
     {
        filterTextField.setText(filterTextField.getItemAt(0).toString());
     }
     // At this point tree is the first tab's tree, because prepare_tree_tab ends by selecting
     // index 0.
     tree.grabFocus();
} 

public void set_close_size()
{
    TableDataManagerCommon.set_close_size(this);
}

/**
 * Enter reloads only the tree of the selected tab. This runs on the event thread, so the window
 * waits until the queries finish.
 */
public void onEnterKeyReleased(JHistoryComboBox comboBox) 
{

	refresh_tree();
	
}

/**
 * Builds the three tree tabs: tab 0 follows child tables, tab 1 parent tables, and tab 2 object
 * categories. tree_tab_index is set before each build_tree because the popup menu choice and the
 * root node's tab_no both read it at that moment. The method ends by pointing tree and
 * scrollpane_tree back at tab 0.
 */
public void prepare_tree_tab()
{
    vector_tree = new Vector();
    tree_tab_index = 0;
    tree_tab_count = 0;

    // The user name is passed as build_tree's argument and becomes the root node's label.
    build_tree(m_conn_info.user_name);
    vector_tree.add(tree);        
    
    vector_scrollpane_tree = new Vector();
    scrollpane_tree  = new JScrollPane(tree);
    vector_scrollpane_tree.add(scrollpane_tree);
    scrollpane_tree.setBorder(normal_border);
    
    tree_manager_tp.add(scrollpane_tree, " Parent To Child");
    tree_tab_count++;
    
    tree_tab_index = 1;
    build_tree(m_conn_info.user_name);
    vector_tree.add(tree);        
    
    scrollpane_tree  = new JScrollPane(tree);
    vector_scrollpane_tree.add(scrollpane_tree);
    scrollpane_tree.setBorder(normal_border);
    
    tree_manager_tp.add(scrollpane_tree, " Child To Parent"); 
    tree_tab_count++;
    
    tree_tab_index = 2;
    build_tree(m_conn_info.user_name);
    vector_tree.add(tree);        
    
    scrollpane_tree  = new JScrollPane(tree);
    vector_scrollpane_tree.add(scrollpane_tree);
    scrollpane_tree.setBorder(normal_border);
    
    tree_manager_tp.add(scrollpane_tree, " Object Relation"); 
    tree_tab_count++;    
    
    // Restores index 0 to match the tab selected by default, because the change listener is not
    // yet installed while the tabs are added.
    tree_tab_index = 0;
    tree  = (H2Tree) vector_tree.elementAt(tree_tab_index);
    scrollpane_tree = (JScrollPane) vector_scrollpane_tree.elementAt(tree_tab_index);  
    
}


/**
 * Shows the wait cursor on the current tree and on the result tabs, saving the tree's cursor for
 * set_default_cursor.
 */
public void set_wait_cursor()
{
   oldCursor = tree.getCursor();
   tree.setCursor(H2.waitCursor);
   tab_manager_tp.setCursor(H2.waitCursor);
}

public void set_default_cursor()
{
   tree.setCursor(oldCursor);
   tab_manager_tp.setCursor(oldCursor);
} 

/**
 * Reloads every explored node of the current tree against the present filter. treeModel is pointed
 * at this tree's model first, because ObjectNode.refresh reports its inserts and removes through
 * that field.
 */
public void refresh_tree()
{
	if (null != tree)
	{
		DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
		treeModel = model;
		ObjectNode root_node = (ObjectNode)model.getRoot();
		
		set_wait_cursor();
		refresh(root_node);
		set_default_cursor();
	}

	tree.grabFocus();
}

/**
 * Refreshes nodeStart and then each explored descendant. Each node is refreshed before its
 * children are read, so the walk descends into the merged child lists. A null nodeStart means the
 * root of treeModel.
 */
public void refresh(ObjectNode nodeStart)
{
	if (null == nodeStart)
		nodeStart = (ObjectNode)treeModel.getRoot();
	
	refresh_one_node(nodeStart);

	ObjectNode nodeTry;
	// With no children, the loop below does not run and only nodeStart is refreshed.
	ObjectNode node = (0 < nodeStart.getChildCount() ? (ObjectNode)nodeStart.getFirstChild() : null);
	boolean bRefresh = true;
	
	// walk the explored subtree depth-first without recursion
	while ( null != node && node != nodeStart )
	{
		nodeTry = null;

		// bRefresh is true when node is reached going down or sideways. It is false when node is
		// reached by climbing back to a parent, which was already refreshed on the way down and
		// now only passes the walk to its next sibling. Example: root R with explored child A
		// holding a1, then sibling B: R, A, a1 and B are each refreshed once. From a1 the walk
		// climbs to A with bRefresh false, moves to B, then climbs to R and stops.
		if (bRefresh)
		{
			// Only explored non-leaf nodes return true, so unexplored and leaf nodes are passed
			// over without being descended into.
			if (refresh_one_node(node))
			{
				nodeTry = (0 < node.getChildCount() ? (ObjectNode)node.getFirstChild() : null);
				bRefresh = true;
			}

			if (null == nodeTry)
			{
				nodeTry = (ObjectNode)node.getNextSibling();
				bRefresh = true;
			}

			// With no first child and no sibling the walk climbs to the parent, and reaching
			// nodeStart ends the loop.
			if (null == nodeTry)
			{
				nodeTry = (ObjectNode)node.getParent();
				bRefresh = false;
			}
		}
		else
		{
			nodeTry = (ObjectNode)node.getNextSibling();
			bRefresh = true;

			if (null == nodeTry)
			{
				nodeTry = (ObjectNode)node.getParent();
				bRefresh = false;
			}
		}

		node = nodeTry;	
	}
}

/**
 * Returns true only when node was refreshed, which refresh takes as leave to walk its children.
 * Null, leaf and never-expanded nodes return false and keep their state.
 */
public boolean refresh_one_node(ObjectNode node)
{
	if (null == node)
		return false;

	if (node.isLeaf())
		return false;

	if (!node.isExplored())
		return false;

	node.refresh();
	
	return true;
}

         
public void setVisible(boolean b) 
{
     super.setVisible(b);
     TableDataManagerCommon.setVisible(this);
} 
     
/**
 * Removes only the adapters stored by the most recent refresh_MouseListener call, because each
 * call replaces those fields.
 */
public void remove_MouseListener()
{
    JTableHeader hdr = table.getTableHeader();
    hdr.removeMouseListener(mouse_adapter);
    
    if (tableMouseAdapter != null )
      table.removeMouseListener(tableMouseAdapter);
} 

/**
 * Installs a sort header renderer with the text to the right of its icon and adds a new header
 * adapter and table adapter. Each call adds another pair, so remove_MouseListener has to run first
 * when reinstalling. Requires the table's model to be a SortDecorator, or the cast throws
 * ClassCastException.
 */
public void refresh_MouseListener()
{
    decorator = (SortDecorator)table.getModel();
    
    JTableHeader hdr = table.getTableHeader();
    sort_header = new SortHeaderRenderer();
    
    sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
    hdr.setDefaultRenderer(sort_header);    
   
    mouse_adapter = new MouseAdapter() 
    {     
      public void mouseClicked(MouseEvent e) 
      {           
      }
    };
    hdr.addMouseListener(mouse_adapter);
    
    tableMouseAdapter = new MouseAdapter()
    {
       public void mouseClicked (MouseEvent e)
       {
         if (e.getClickCount() > 1)
         {
            {}
         }          
       } 
    };
    table.addMouseListener(tableMouseAdapter);  
} 

/**
 * Runs the definition and select-builder actions on a SwingWorker; any other flag only toggles the
 * cursor. Errors are printed, and the cursor is restored in finally.
 */
public void create_table_info_seq(final int action_flag) 
{
 	SwingWorker worker = new SwingWorker() 
    {
      public Object construct() 
      { 
         try
         {
           set_wait_cursor();
           if (action_flag == TREE_ACTION_SHOW_DEF_NOTEPAD)
           {
              TableDataManager.this.show_selected_object_def();
           }
           else
           if ((action_flag == TREE_ACTION_BUILD_SELECT_BY_ID) ||
               (action_flag == TREE_ACTION_BUILD_SELECT_BY_NAME))
           {
              // Uses only the first selected node's label. With no selection this is null and is
              // passed on unchanged; the flag chooses column-id or column-name order.
              String table_name = TableDataManager.this.find_first_selected_node_name();
              Object_Browser_Util.build_select_by_name(m_conn_info,
                                                        table_name ,
                                                        (action_flag == TREE_ACTION_BUILD_SELECT_BY_ID)
                                                        ? ExecuteFormat.ORDER_BY_COLUMN_ID
                                                        : ExecuteFormat.ORDER_BY_COLUMN_NAME
                                                      );
              
           }
         }  
         catch (java.lang.Exception ex)
         {
         	ex.printStackTrace();
         } 
         finally    
         {
         	set_default_cursor();
         }
         return null; 
      }
        
    };
          
    worker.start();                
}  

/**
 * Replaces all result tabs with one data-search tab per selected table. Each selection path needs
 * at least three components (root, category, table). The first shorter path shows a message and
 * returns, keeping the tabs already added for earlier paths. The wait cursor set here is restored
 * by create_table_thread_seq's finally.
 */
public void do_create_table_thread_seq(final int action_flag)
{
	  set_wait_cursor();
	         
	  tab_manager_tp.removeAll();
          vector_table.removeAllElements();
          tab_count = 0;
          tab_index = 0;
          
          TreePath paths[] = tree.getSelectionPaths();
          
          vector_table_object  = new Vector();
           
          if (paths != null && paths.length > 0)
          {
          	 for (int i = 0; i < paths.length; i++) 
             {
             	int count =  paths[i].getPathCount();
             	
             	if (count <  3)
               	{
                  new JDialogInfo("Find Table Data Operation Failed",
                                   "You need to select table names.");
                                   
                  return;
               	}
               	else
               
               	{             	
                    // The last path component is the table. Deeper in the tree this is the related
                    // table reached through its chain of ancestors.
                    String table_name = paths[i].getPathComponent(count - 1).toString();
                    
                    vector_table.add(table_name);
                        
                    TableDataObject table_data_object = new TableDataObject(this, table_name, m_conn_info);                   
                    
                    // Prefills the search field with the first key column plus a leading space: a
                    // key list "ID,CODE" gives " ID", and a single "ID" also gives " ID". With no
                    // key the field is left as the data object set it.
                    if (null != table_data_object.table_object.pkey_column_str)
                    {                	                                    
                                             
                      int pos = table_data_object.table_object.pkey_column_str.indexOf(",");
                      
                      if (pos == -1)
                        table_data_object.textfield1.setText(" " + table_data_object.table_object.pkey_column_str); 
                      else
                        table_data_object.textfield1.setText(" " + table_data_object.table_object.pkey_column_str.substring(0,pos)); 
                    }
                    
                    // Each search panel is wrapped in its own scroll pane, unlike the custom-query
                    // search, which adds the panel directly.
                    tab_manager_tp.add(new JScrollPane(table_data_object.content_pane), " " + table_name);             
                              
                    vector_table_object.add(table_data_object.table_object); 
                    tab_count++;
                }
             }
          }
          else    
          {
               new JDialogInfo("Find Table Data Operation Failed",
                               "You need to select table names.");              
          }
}

/**
 * Calls the cached top-down relation block with the colon-joined table chain as parameter 1 and
 * the upper-cased owner as parameter 2. It returns output parameter 3 (VARCHAR) as the SQL text
 * for the chain's last table. On an SQL error the trace is printed and an empty string is
 * returned; the statement is closed either way.
 */
public String get_related_table_sql(String table_name_list)
{
   // The first call reads the block from the system function directory, and the static field keeps
   // the text for all later calls.
   if (related_table_sql_cmd_str == null)
        related_table_sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_build_relation_query.sql");

    String owner = m_conn_info.user_name.toUpperCase();
    
    try 
    { 
       String ret_str = "";
       
       CallableStatement func_call = m_conn_info.conn.prepareCall(related_table_sql_cmd_str);
       try
       {
          func_call.registerOutParameter(3, Types.VARCHAR);
          func_call.setString(1, table_name_list);
          func_call.setString(2, owner);   
       
          func_call.execute();   
          ret_str = func_call.getString(3);
       }
       finally
       {
          func_call.close(); 
       }
       
       return ret_str;
    } 
    catch (java.sql.SQLException ex)
    {
        ex.printStackTrace();  
        return "";      
    }       
}

/**
 * Same call shape with the bottom-up block. Callers replace or remove the ##INPUT## marker in its
 * result before using the SQL.
 */
public String get_related_table_sql_bot_up(String table_name_list)
{
   if (related_table_bot_up_sql_cmd_str == null)
        related_table_bot_up_sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_build_relation_query_bot_up.sql");

    String owner = m_conn_info.user_name.toUpperCase();
    
    try 
    { 
       String ret_str = "";
       
       CallableStatement func_call = m_conn_info.conn.prepareCall(related_table_bot_up_sql_cmd_str);
       try
       {
          func_call.registerOutParameter(3, Types.VARCHAR);
          func_call.setString(1, table_name_list);
          func_call.setString(2, owner);   
       
          func_call.execute();   
          ret_str = func_call.getString(3);
       }
       finally
       {
          func_call.close(); 
       }
       
       return ret_str;
    } 
    catch (java.sql.SQLException ex)
    {
        ex.printStackTrace();  
        return "";      
    }
}

/**
 * Fills vector_table_and_sql with pairs, each table name at an even index followed by its SQL, one
 * pair per path other than the bare parent. vector_table is reset to the parent plus those tables.
 * Example: paths ["A", "A:B:C"] with parent "A" add the pair C and the SQL for "A:B:C".
 */
public void build_related_table_sql(String parent_table_name,
                                    Vector vector_table_path,
                                    Vector vector_table_and_sql,
                                    boolean keep_input
                                   )
{
     
     vector_table.removeAllElements();
     vector_table.add(parent_table_name);   
     
     for (int i = 0; i < vector_table_path.size(); i++)
     {
         String table_name_list  =  (String) vector_table_path.elementAt(i); 
         if (table_name_list.equals(parent_table_name) == true)
            continue;
 
         // Only the part after the last colon names the table. A path with no colon that is not
         // the parent stops the method with a message, and pairs already added stay in place.
         int pos = table_name_list.lastIndexOf(":");
         
         if (pos == -1)
         {
            new JDialogInfo("Finding Table Related Data Operation Failed",
                            "This feature requires at least two related tables.");              
            return;
         }
         
         String  table_name = table_name_list.substring(pos + 1);
         vector_table.add(table_name);
         
         vector_table_and_sql.add(table_name); 


         // Tab 0 uses the top-down SQL. Other tabs use the bottom-up SQL: when keep_input is true
         // its ##INPUT## marker is kept for the caller to fill; otherwise the marker becomes a
         // newline so a condition can be appended at the end.
         if (tree_tab_index == 0)
         {	
           vector_table_and_sql.add(get_related_table_sql(table_name_list)); 
         }
         else
         {
         	if (keep_input)
         	  vector_table_and_sql.add(get_related_table_sql_bot_up(table_name_list)); 
         	else
         	  vector_table_and_sql.add(SQLUtil.replace_str_func(get_related_table_sql_bot_up(table_name_list), "##INPUT##", "\n")); 
         }
     }
}

/**
 * Bottom-up variant that always keeps the ##INPUT## marker, which
 * do_find_table_relation_data_bot_up replaces with the parent-row condition. Pairs use the same
 * name-then-SQL layout as build_related_table_sql.
 */
public void build_related_table_sql_bot_up(String parent_table_name,
                                           Vector vector_table_path,
                                           Vector vector_table_and_sql
                                          )
{
     
     vector_table.removeAllElements();
     vector_table.add(parent_table_name);   
     
     for (int i = 0; i < vector_table_path.size(); i++)
     {
         String table_name_list  =  (String) vector_table_path.elementAt(i); 
         if (table_name_list.equals(parent_table_name) == true)
            continue;
 
         int pos = table_name_list.lastIndexOf(":");
         if (pos == -1)
         {
            new JDialogInfo("Finding Table Related Data Operation Failed",
                            "This feature requires at least two related tables.");              
            return;
         }
         
         String  table_name = table_name_list.substring(pos + 1);
         vector_table.add(table_name);        
         vector_table_and_sql.add(table_name); 
         vector_table_and_sql.add(get_related_table_sql_bot_up(table_name_list)); 
     }
}

/**
 * Runs the simple data search on a SwingWorker. The finally block restores the cursor and raises
 * this frame even when the search returned early.
 */
public void create_table_thread_seq(final int action_flag)
{
	 SwingWorker worker = new SwingWorker() 
     {
         public Object construct() 
         { 
             try
             {
               do_create_table_thread_seq(action_flag);
             }
             catch (java.lang.Exception ex)
         	 {
         	    ex.printStackTrace();
         	 } 
         	 finally    
         	 {
         	    set_default_cursor();
         	    TableDataManager.this.toFront();
         	 }         
             return null; 
         }        
      };     
      worker.start();               
}

/**
 * Asks for a query on table_name in a modal dialog and returns it. Returns null when the dialog is
 * not confirmed with OK or the query is empty.
 */
public String get_custom_sql_cmd(String table_name)
{
	 TableDataQuery dlg = new TableDataQuery(this, 
                                             "Find Table Data By Custom SQL Query", 
                                             m_conn_info,
                                             table_name
                                            );
     
     dlg.doModal(); 
     
     if (H2Dialog.ID_OK != dlg.getChoice())
         return null;
     
     String sql_cmd = dlg.m_sql_cmd;
     if (sql_cmd == null || sql_cmd.length() == 0)
         return null;
     
     return sql_cmd;
}

/**
 * Top-down related data. The user picks parent rows from sql_cmd in a selection dialog. OK fills
 * result tabs with the parent rows and each child table's matching rows; YES writes the same SQL
 * to a new notepad and shows no tabs. Any other choice does nothing.
 */
public void do_find_table_relation_data_main(Vector vector_table_path,
                                             String sql_cmd,
                                             String parent_table_name
                                            )
{
	 String table_name = parent_table_name;
     
     H2NameSelectionDialog dlg = new H2NameSelectionDialog(H2.objectBrowser,
                                                          "",
                                                          table_name,
                                                          sql_cmd,
                                                          m_conn_info 
                                                         );
          
     dlg.setTitle("Table Manager" + m_conn_info.get_connect_title_string() +
                   " |  Show " + table_name + " All Related Data"
                 );
     dlg.OKButton.setText(" Show All Related"); 
     dlg.m_alias_string = "a."; 
     
     dlg.doModal();         
     
     if ( 
          (H2Dialog.ID_OK == dlg.getChoice()) || 
          (H2Dialog.ID_YES == dlg.getChoice()) 
        )
     {
         // One key column gives a condition made of the key followed by the dialog's
         // m_sql_in_string. Several key columns give the dialog's first selected condition,
         // written against alias a.
         if (dlg.m_vector_pkey.size() == 1)
             sql_cmd = "SELECT *" + " FROM " +  Table_Editor.build_bracket_table_name(m_conn_info, table_name) + 
                       " WHERE " + dlg.m_vector_pkey.elementAt(0) + dlg.m_sql_in_string;   
         else
             sql_cmd = "SELECT a.*" + " FROM " +  Table_Editor.build_bracket_table_name(m_conn_info, table_name) + " a" + 
                       " WHERE " + dlg.selectedColumns[0]; 
         
        String where_sql_cmd;
        if  (H2Dialog.ID_OK == dlg.getChoice())
        {
           refresh_display_vector_table();
           this.toFront(); 
           Table_Object table_object =  new Table_Object(sql_cmd, table_name, m_conn_info, null);                   
           table_object.register_popup2();
           tab_manager_tp.add(table_object.scroll_pane_table, 
                               " " + table_name);
           tab_count++;
        }
       
        // The same condition, prefixed with AND and ended with a newline, is appended to each
        // child query. Each child SQL must therefore end where an AND condition fits and must
        // define alias a for the parent table.
        if (dlg.m_vector_pkey.size() == 1)
           where_sql_cmd = " AND a." + dlg.m_vector_pkey.elementAt(0) + dlg.m_sql_in_string + "\n";
        else
           where_sql_cmd = " AND (" + dlg.selectedColumns[0] + ")\n"; 
          
        Vector vector_table_and_sql  = new Vector(); 
        build_related_table_sql(parent_table_name,
                                           vector_table_path,
                                           vector_table_and_sql,
                                           false
                                         );
        
        if  (H2Dialog.ID_YES == dlg.getChoice())
        {
           JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info); 
           // Skips past the first "AND " so the parent statement's WHERE starts with the bare
           // condition: " AND (a.ID = 5)\n" gives "(a.ID = 5)\n".
           int pos = where_sql_cmd.indexOf("AND ");
           
           sql_dialog.sql_cmd_ta.append("SELECT a.*" + " FROM " +  Table_Editor.build_bracket_table_name(m_conn_info, parent_table_name) + " a \n" +
                                        "WHERE  " +  where_sql_cmd.substring(pos + 4) + "\n/\n\n");  
        	
        	// Steps by two, reading the SQL half of each pair.
        	for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
            {
              sql_dialog.sql_cmd_ta.append( (String) vector_table_and_sql.elementAt(i + 1) + "      " + where_sql_cmd + "\n/\n\n");   
            }
            
            sql_dialog.sql_cmd_ta.setCaretPosition(0);            
            sql_dialog.setVisible(true);
            sql_dialog.toFront();
            return;    
        }  
                                         
        for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
        {           
           String child_table_name = (String) vector_table_and_sql.elementAt(i);  
           sql_cmd = (String) vector_table_and_sql.elementAt(i + 1) +  where_sql_cmd;
           Table_Object table_object =  new Table_Object(sql_cmd, child_table_name, m_conn_info, null);
                               
           // Child tables with no matching rows get no tab.
           if   (table_object.ret_row_count != 0) 
           {
               table_object.register_popup2();
               table_object.register_popup3(this); 
               tab_manager_tp.add(table_object.scroll_pane_table, 
                                  " " + child_table_name);                      
               tab_count++;        
           } 
        }
        
        this.toFront();              
     } 
}  

/**
 * Bottom-up counterpart of do_find_table_relation_data_main. The parent-row condition replaces
 * each query's ##INPUT## marker instead of being appended, and the tables found are registered
 * with register_popup4 rather than register_popup3.
 */
public void do_find_table_relation_data_bot_up(Vector vector_table_path,
                                             String sql_cmd,
                                             String top_table_name
                                             )
{
	 String table_name = top_table_name;
     
     H2NameSelectionDialog dlg = new H2NameSelectionDialog(H2.objectBrowser,
                                                          "",
                                                          table_name,
                                                          sql_cmd,
                                                          m_conn_info 
                                                         );
          
     dlg.setTitle("Table Manager" + m_conn_info.get_connect_title_string() +
                   " |  Show " + table_name + " All Related Data"
                 );
     dlg.OKButton.setText(" Show All Related"); 
     dlg.m_alias_string = "a."; 
     
     dlg.doModal();         
     
     if ( 
         (H2Dialog.ID_OK == dlg.getChoice()) || 
         (H2Dialog.ID_YES == dlg.getChoice()) )
     {
         if (dlg.m_vector_pkey.size() == 1)
             sql_cmd = "SELECT *" + " FROM " +  Table_Editor.build_bracket_table_name(m_conn_info, table_name)  + 
                       " WHERE " + dlg.m_vector_pkey.elementAt(0) + dlg.m_sql_in_string;   
         else
             sql_cmd = "SELECT a.*" + " FROM " +  Table_Editor.build_bracket_table_name(m_conn_info, table_name) + " a" + 
                       " WHERE " + dlg.selectedColumns[0]; 
         
        String where_sql_cmd;
        if  (H2Dialog.ID_OK == dlg.getChoice())
        {
           refresh_display_vector_table();
           this.toFront(); 
           Table_Object table_object =  new Table_Object(sql_cmd, table_name, m_conn_info, null);                   
           table_object.register_popup2();
           tab_manager_tp.add(table_object.scroll_pane_table, 
                               " " + table_name);
           tab_count++;
        }
       
        if (dlg.m_vector_pkey.size() == 1)
           where_sql_cmd = " AND a." + dlg.m_vector_pkey.elementAt(0) + dlg.m_sql_in_string + "\n";
        else
           where_sql_cmd = " AND (" + dlg.selectedColumns[0] + ")\n"; 
          
        Vector vector_table_and_sql  = new Vector(); 
        build_related_table_sql_bot_up(top_table_name,
                                           vector_table_path,
                                           vector_table_and_sql
                                         );
        
       if  (H2Dialog.ID_YES == dlg.getChoice())
       {
           JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info); 
           int pos = where_sql_cmd.indexOf("AND ");
           
           sql_dialog.sql_cmd_ta.append("SELECT a.*" + " FROM " +  Table_Editor.build_bracket_table_name(m_conn_info, top_table_name) + " a \n" +
                                        "WHERE  " +  where_sql_cmd.substring(pos + 4) + "\n/\n\n");  
        	
        	// In the notepad each query gets the condition in place of its marker, and a line
        	// holding a slash separates the statements.
        	for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
            {
              sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func((String) vector_table_and_sql.elementAt(i + 1),
                                                                     "##INPUT##",
                                                                     where_sql_cmd) + "\n/\n\n");   
            }
            
            sql_dialog.sql_cmd_ta.setCaretPosition(0);            
            sql_dialog.setVisible(true);
            sql_dialog.toFront();
            return;    
        }  
                                         
        for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
        {           
           String parent_table_name = (String) vector_table_and_sql.elementAt(i);  
           sql_cmd = SQLUtil.replace_str_func((String) vector_table_and_sql.elementAt(i + 1),"##INPUT##",where_sql_cmd);
           Table_Object table_object =  new Table_Object(sql_cmd, parent_table_name, m_conn_info, null);
                               
           if   (table_object.ret_row_count != 0) 
           {
               table_object.register_popup2();
               table_object.register_popup4(this); 
               tab_manager_tp.add(table_object.scroll_pane_table, 
                                  " " + parent_table_name);                      
               tab_count++;        
           } 
        }
        
        this.toFront();              
     } 
} 

/**
 * Returns the first path string without a colon, which is a selection that stands alone as the
 * starting table. With none it returns the last path string, colons included, and with an empty
 * list it returns null; callers check for an empty list before calling.
 */
public String get_parent_table_name(Vector vector_table_path)
{
	String parent_table_name = null;
	
	for (int i = 0; i < vector_table_path.size(); i++)
    {
      parent_table_name  =  (String) vector_table_path.elementAt(i); 
       	
      if (parent_table_name.indexOf(":") == -1)
      	 return parent_table_name;
    }
    
    return parent_table_name;
} 

/**
 * Clears the result tabs, their table names and both counters before a new result set is shown.
 */
public void refresh_display_vector_table()
{
	 tab_manager_tp.removeAll();
     vector_table.removeAllElements();
     tab_count = 0;
     tab_index = 0;
}

/**
 * Entry point for the four related-data actions. is_top_down selects the main or the bottom-up
 * flow, and is_by_query chooses between a typed parent query and a simple query limited by
 * sql_cmd_limit_string. With no usable selection paths a message is shown; a cancelled query
 * dialog ends the action silently. Runs on a SwingWorker, with the cursor restored in finally.
 */
public void do_find_table_relation_data(final boolean is_top_down,
                                        final boolean is_by_query 
                                       )
{
    SwingWorker worker = new SwingWorker() 
    {
        public Object construct() 
        { 
         try
          {
            String sql_cmd;
            set_wait_cursor();
            
            Vector vector_table_exclude = new Vector();
            Vector vector_table_path = new Vector();
            
            // Collects one colon-joined chain per selected table path, as described at
            // get_vector_table_path.
            get_vector_table_path(vector_table_path, vector_table_exclude);                                                 
            if (vector_table_path.size() == 0)
            {
            	new JDialogInfo("Find Table Related Data Failed",
                               "You need to select parent and child table names.");  
               return null;	                 
            }
           
            String parent_table_name = get_parent_table_name(vector_table_path);       
            
            String table_name;
            
            if ( (is_by_query) && (is_top_down) )
            {
            	table_name = parent_table_name;
            	sql_cmd = get_custom_sql_cmd(table_name);
                if (null == sql_cmd)
                  return null;
            
                do_find_table_relation_data_main(vector_table_path,
                                                 sql_cmd,
                                                 parent_table_name
                                                ); 
            }
            
            else if ( (is_by_query) && (!is_top_down) )
            {
            	table_name = parent_table_name;
                sql_cmd = get_custom_sql_cmd(table_name);
                if (null == sql_cmd)
                     return null;  
            
                do_find_table_relation_data_bot_up(vector_table_path,
                                                   sql_cmd, 
                                                   parent_table_name
                                                  );    
            }             
            else  if ( (!is_by_query) && (is_top_down) )
            {
                table_name = parent_table_name;                        
                // With the default limit this reads SELECT * FROM <table> WHERE  RowNum < 100 .
                sql_cmd = "SELECT * FROM "
                           + Table_Editor.build_bracket_table_name(m_conn_info, table_name) +  
                           " WHERE " + sql_cmd_limit_string;
            
                do_find_table_relation_data_main(vector_table_path,
                                                 sql_cmd, 
                                                 parent_table_name
                                                );                 
            }
            else
            if  ( (!is_by_query) && (!is_top_down) )
            {
            	table_name = parent_table_name;                        
                sql_cmd = "SELECT * FROM "
                           + Table_Editor.build_bracket_table_name(m_conn_info, table_name) +  
                           " WHERE " + sql_cmd_limit_string;
            
                do_find_table_relation_data_bot_up(vector_table_path, 
                                                   sql_cmd,                                                                                
                                                   parent_table_name
                                                  );         
            }
          }  
          catch (java.lang.Exception ex)
          {
        	ex.printStackTrace();
          } 
          finally    
          {
            set_default_cursor(); 
          }
          return null; 
        }                      
   };
                      
   worker.start();        
} 

public void do_find_table_data_by_custom_sql()
{
	 do_find_table_data_by_custom_sql(this);
}

/**
 * Custom-query data search. It clears the result tabs, then asks for a query for each selected
 * table and shows the rows in a tab. A cancelled or empty query skips that table. A path shorter
 * than three components shows a message and stops the loop, keeping earlier tabs. data_manager is
 * the owner given to each dialog and data object.
 */
public void do_find_table_data_by_custom_sql(final TableDataManager data_manager)
{
	SwingWorker worker = new SwingWorker() 
    {
    public Object construct() 
    {                
        try
        {       
        	set_wait_cursor();
        	         
        	tab_manager_tp.removeAll();
            vector_table.removeAllElements();
            tab_count = 0;
            tab_index = 0; 
            vector_table_object = new Vector();
            TableDataQuery dlg;
            
            String sql_cmd = null;
            TreePath paths[] = tree.getSelectionPaths();
          
            if (paths != null && paths.length > 0)
            {
            	 for (int i = 0; i < paths.length; i++) 
                 {
                    int count =  paths[i].getPathCount();
            	
                    if (count <  3)
                    {
                       new JDialogInfo("Find Table Data By Custom SQL Query Failed",
                                    "You need to select table names.");                       
                       break;
                    }
                    else
                    {                 	
                       String table_name = paths[i].getPathComponent(count - 1).toString();
                    
                       vector_table.add(table_name); 
                         
                       dlg = new TableDataQuery(data_manager, 
                                                "Find Table Data By Custom SQL Query", 
                                                m_conn_info,
                                                table_name
                                               ); 
                       dlg.doModal(); 
                       
                       if (H2Dialog.ID_OK != dlg.getChoice())
                         continue;
           
                       sql_cmd = dlg.m_sql_cmd;  
                       if (sql_cmd == null || sql_cmd.length() == 0)
                         continue;                     
                           
                       TableDataObject table_data_object = new TableDataObject(data_manager, 
                                                                               table_name, 
                                                                               sql_cmd,
                                                                               m_conn_info
                                                                              );                   
                    
                       if (null != table_data_object.table_object.pkey_column_str)
                       {                	               	 
                	          	             	 
                           int pos = table_data_object.table_object.pkey_column_str.indexOf(",");
                      
                           if (pos == -1)
                             table_data_object.textfield1.setText(" " + table_data_object.table_object.pkey_column_str); 
                           else
                             table_data_object.textfield1.setText(" " + table_data_object.table_object.pkey_column_str.substring(0,pos)); 
                       }
                                                                                                                  
                       // Adds the panel without a scroll pane, unlike the simple search.
                       tab_manager_tp.add(table_data_object.content_pane, 
                                          " " + table_name);  
                       vector_table_object.add(table_data_object.table_object);
                   
                       tab_count++;    
                    }
                 }
          }
          else    
          {
        	  new JDialogInfo("Find Table Data By Custom SQL Query Operation Failed",
                               "You need to select table names.");              
          }
          
        }        
        catch (java.lang.Exception ex)
        {
        	ex.printStackTrace();
        } 
        finally    
        {
        	set_default_cursor(); 
        	TableDataManager.this.toFront();                                
        }
        return null; 
    }
        
    };
          
    worker.start();                
 }

/**
 * Builds SQL text for the selected relation chains, preceded by a plain select of the parent
 * table. For TREE_ACTION_SHOW_QUERY_NOTEPAD it goes to a new notepad; for any other flag it
 * replaces the content of the object browser's text area. Both end with the text that
 * CommonBuildFkey builds for the current tree.
 */
public void do_build_table_relation_query(final int action_flag)
{
     SwingWorker worker = new SwingWorker() 
    {
        public Object construct() 
        { 
         try
          {
            set_wait_cursor();
            
            Vector vector_table_exclude = new Vector();
            Vector vector_table_path = new Vector();
            
            get_vector_table_path(vector_table_path, vector_table_exclude);                                                 
            if (vector_table_path.size() == 0)
            {
            	new JDialogInfo("Find Table Related Data Failed",
                               "You need to select parent and child table names.");  
               return null;	                 
            }
           
            Vector vector_table_and_sql  = new Vector();  
                      
            String parent_table_name = get_parent_table_name(vector_table_path);
            build_related_table_sql(parent_table_name,
                                    vector_table_path,
                                    vector_table_and_sql,
                                    false
                                   ); 
           
            if (vector_table_and_sql.size() == 0)
                return null;                    
            
            for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
            {
               String table_name = (String) vector_table_and_sql.elementAt(i); 
            
               String result_str = (String) vector_table_and_sql.elementAt(i + 1);
               
               // Takes the second word of the first line as a column pattern and replaces it
               // everywhere with the table's explicit column list, using the pattern's first two
               // characters as the prefix. Example: a first line "SELECT a.* " trims to "SELECT
               // a.*" and yields "a.*", so each "a.*" becomes the columns prefixed with "a.". A
               // text without a newline makes substring throw; the catch below prints it and the
               // action ends.
               int    pos = result_str.indexOf("\n");
               String temp_str = result_str.substring(0, pos).trim();
            
               pos = temp_str.indexOf(" ");
               temp_str = temp_str.substring(pos +1);
               result_str = SQLUtil.replace_str_func(result_str, temp_str, CommonAction.get_table_column_names2(m_conn_info,                                                                                                               
                                                                                                               temp_str.substring(0,2),
                                                                                                               table_name
                                                                                                              )
                                                    );                
               vector_table_and_sql.setElementAt(result_str, i + 1); 
            } 
             
            if  (action_flag == TREE_ACTION_SHOW_QUERY_NOTEPAD)
            {
                JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info); 
        
            	// A line holding a slash separates the statements.
            	sql_dialog.sql_cmd_ta.append("SELECT * FROM " + Table_Editor.build_bracket_table_name(m_conn_info, parent_table_name) + "\n\n/\n\n");   
            	
        	    for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
                {
                  sql_dialog.sql_cmd_ta.append( (String) vector_table_and_sql.elementAt(i + 1) + "\n/\n\n");   
                }   
                
                CommonBuildFkey build_fkey =  new CommonBuildFkey(m_conn_info, tree);
                
                sql_dialog.sql_cmd_ta.append(build_fkey.get_result_str()); 
                                
                sql_dialog.sql_cmd_ta.setCaretPosition(0);            
                sql_dialog.setVisible(true);
                sql_dialog.toFront();
            }
            else
            {            	          	
            	// Clears the browser's text area first, so any earlier text there is lost.
            	Object_Browser.textArea.setText("");
              
            	Object_Browser.textArea.append("SELECT * FROM " + Table_Editor.build_bracket_table_name(m_conn_info,parent_table_name) + "\n\n/\n\n");   
                for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
                {
                  Object_Browser.textArea.append((String) vector_table_and_sql.elementAt(i + 1) + "\n/\n\n");   
                }   
                
                CommonBuildFkey build_fkey =  new CommonBuildFkey(m_conn_info, tree);
                
                Object_Browser.textArea.append(build_fkey.get_result_str());
                H2.objectBrowser.toFront();
            }
            
         } 
         catch (java.lang.Exception ex)
         {
        	ex.printStackTrace();
         } 
         finally    
         {
            set_default_cursor();                          
         }
         return null; 
        }                      
   };
                      
   worker.start();          
}

/**
 * Turns the current selection into relation chains. The first pass gathers the last name of every
 * path with at least three components as the set of selected tables. The second pass, for each
 * such path, finds the first and last components from index 2 onward that are in that set. It
 * joins with colons the selected names plus any unselected names between them, and those
 * unselected names also go to vector_table_exclude. Example: selecting R/TABLE Relation/A and
 * R/TABLE Relation/A/B/C gives chains "A" and "A:B:C", with B excluded.
 */
public void get_vector_table_path(Vector vector_table_path,
                                  Vector vector_table_exclude)
{
	String temp_str;
	TreePath paths[] = tree.getSelectionPaths();
      
    if (paths != null && paths.length > 0)
    {
      HashMap map = new HashMap();
      
      for (int i = 0; i < paths.length; i++) 
      {
         int count =  paths[i].getPathCount();
			            	
         if (count >=  3)
         {
            String table_name = paths[i].getPathComponent(count - 1).toString();
            
            if (!map.containsKey(table_name))
               map.put(table_name, table_name);
         }
      }
             
      for (int i = 0; i < paths.length; i++) 
      {
         int count =  paths[i].getPathCount();
			            	
         if (count >=  3)               	
         {  
            temp_str = null;
            
            int first_index = count, last_index = 1;
            
            // Index 2 is the first table below the root and category. first_index starts past the
            // end and last_index below the range, so the first match sets both.
            for (int j=2; j < count; j ++)
            {                                                                    
              String table_name = paths[i].getPathComponent(j).toString();
              if (map.containsKey(table_name))
              {
              	 if (j < first_index)
              	   first_index = j;
              	 
              	 if (j > last_index)
              	   last_index = j;              	
              }
            }
            
            // Names before the first selected one are dropped. The last component is always in the
            // set, so nothing after it can be added.
            for (int j=2; j < count; j ++)
            {                                                                    
               String table_name = paths[i].getPathComponent(j).toString();
               if (map.containsKey(table_name))
               {
               	  if (temp_str == null)
               	     temp_str = table_name;
                  else  
              	     temp_str = temp_str + ":" + table_name;   
               }
               else
               if ( (j >= first_index) && (j <= last_index) )
               {	
               	 vector_table_exclude.add(table_name);
                	
               	 if (temp_str == null)
               	     temp_str = table_name;
                 else  
              	     temp_str = temp_str + ":" + table_name;
               }
            }      
            
            if (temp_str != null)
               vector_table_path.add(temp_str);           	
         }
      }
   }
}

/**
 * Calls a procedure-template block with the upper-cased table and owner and returns its VARCHAR
 * output, or null on an SQL error. version_no 1 uses the first template; any other value uses the
 * second, which is read from its file only when version_no is 2. Callers split the result at its
 * last "<<" into a header and an input clause.
 */
static String get_procedure_template(ConnectInfo conn_info,
                                     String table_name,
                                     int version_no
                                    )
{
     if ( (procedure_template_sql_cmd_str == null) && (version_no == 1) )
        procedure_template_sql_cmd_str = FileService.load_file_to_str_buf(
                      ConnectWorker.system_func_dir + "h2db_procedure_template.sql"
                      );
     
     if ( (procedure_template_sql_cmd_str2 == null) && (version_no == 2) )
        procedure_template_sql_cmd_str2 = FileService.load_file_to_str_buf(
                      ConnectWorker.system_func_dir + "h2db_procedure_template2.sql");
     
     String sql_cmd_str; 
     
     if (version_no == 1)
         sql_cmd_str = procedure_template_sql_cmd_str;
     else        
         sql_cmd_str = procedure_template_sql_cmd_str2;
         
     String owner = conn_info.user_name.toUpperCase();
    
    try 
    { 
       String ret_str = null;
       
       CallableStatement func_call = conn_info.conn.prepareCall(sql_cmd_str);
       try
       {
          func_call.registerOutParameter(3, Types.VARCHAR);
          func_call.setString(1, table_name.toUpperCase());
          func_call.setString(2, owner);   
       
          func_call.execute();   
          ret_str = func_call.getString(3);
       }
       finally
       {
          func_call.close(); 
       }
       
       return ret_str;
    } 
    catch (java.sql.SQLException ex)
    {
        ex.printStackTrace();  
        return null;      
    }      
}

/**
 * Rewrites a bottom-up query for a delete. The single character before the first dot after "SELECT
 * DISTINCT" is taken as the alias, and the select line is replaced by an indented select of all
 * alias columns. The text is kept from the end of that line up to, but not including, the next ")
 * b". Example: "SELECT DISTINCT c.ID\nFROM X c\n) b" gives "        SELECT c .* \nFROM X c\n".
 */
static String get_delete_sp_string(String sql_string)
{
    int pos = sql_string.indexOf("SELECT DISTINCT");
    
    int pos3 = sql_string.indexOf(".", pos);
    String prefix_str = sql_string.substring(pos3 - 1, pos3) + " ";
 	       
    int pos2 = sql_string.indexOf("\n", pos);
    pos = sql_string.indexOf(") b", pos);
    
    return "        SELECT " + prefix_str +  ".* " +  sql_string.substring(pos2, pos);	
}

/**
 * Builds view or procedure scripts for the selected relation chains into a new notepad, chosen by
 * action_flag. Tab 0 pairs carry plain SQL. Other tabs keep the ##INPUT## marker (keep_input true)
 * so the input clause can go in its place. An empty pair list ends the action without output.
 */
public void do_build_table_relation_query_sp(final int action_flag)
{
     SwingWorker worker = new SwingWorker() 
    {
        public Object construct() 
        { 
         try
          {
            set_wait_cursor();
            
            Vector vector_table_exclude = new Vector();
            Vector vector_table_path = new Vector();
            
            get_vector_table_path(vector_table_path, vector_table_exclude);                                                 
            if (vector_table_path.size() == 0)
            {
            	new JDialogInfo("Find Table Related Data Failed",
                               "You need to select parent and child table names.");  
               return null;	                 
            }
           
            Vector vector_table_and_sql  = new Vector();  
                      
            String parent_table_name = get_parent_table_name(vector_table_path);

            if (tree_tab_index == 0)
            {
                build_related_table_sql(parent_table_name,
                                    vector_table_path,
                                    vector_table_and_sql,
                                    false
                                   );
            }
            else
            {
            	build_related_table_sql(parent_table_name,
                                    vector_table_path,
                                    vector_table_and_sql,
                                    true
                                   );
            }            
           
            if (vector_table_and_sql.size() == 0)
                return null;
            
            // Each pair becomes CREATE OR REPLACE VIEW vw_<table> with its SQL indented two
            // spaces. An extra vw_<first table>_ALL view takes CommonBuildFkey's text, indented
            // the same way.
            if  (action_flag == TREE_ACTION_FIND_TABLE_DATA_VIEW)
            {	
            	JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info); 
                
        	    for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
                {  
                  String table_name = "CREATE OR REPLACE VIEW vw_" + (String) vector_table_and_sql.elementAt(i) + "\nAS\n"; 
                  
                  if (tree_tab_index == 0)
                  {	
                     sql_dialog.sql_cmd_ta.append(table_name + Table_Object_Common.prepend_string_to_each_line("  ", (String) vector_table_and_sql.elementAt(i + 1)) + "\n/\n\n");
                  }
                  else
                  {
                  	// Removes the marker only in this exact padded form; a marker with other
                  	// padding stays in the view text.
                  	String temp_str = SQLUtil.replace_str_func((String) vector_table_and_sql.elementAt(i + 1), "       ##INPUT##      ", "");
                  	sql_dialog.sql_cmd_ta.append(table_name + Table_Object_Common.prepend_string_to_each_line("  ", temp_str) + "\n/\n\n");
                  }
                }
                
                CommonBuildFkey build_fkey =  new CommonBuildFkey(m_conn_info, tree, "  ");
                
                String  table_name = "CREATE OR REPLACE VIEW vw_" + (String) vector_table_and_sql.elementAt(0) + "_ALL\nAS\n";
                
                sql_dialog.sql_cmd_ta.append(table_name + build_fkey.get_result_str());
               
                sql_dialog.sql_cmd_ta.setCaretPosition(0);            
                sql_dialog.setVisible(true);
                sql_dialog.toFront();
            }
            else
            if  (action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_SEL)
            {
            	// The text after the last "<<" is the input clause that goes into the WHERE. The
            	// text before it is the procedure header holding #SP_NAME#, followed here by AS,
            	// BEGIN and an OPEN of RESULT_SET_CURSOR.
            	String input_clause_str = get_procedure_template(m_conn_info, parent_table_name, 1); 
            	
            	String temp_str = input_clause_str;
            	
            	int pos = input_clause_str.lastIndexOf("<<");           	            	
            	input_clause_str = input_clause_str.substring(pos + 2);            	           	            	
            	
            	temp_str = temp_str.substring(0, pos) + "AS\nBEGIN\n\n    OPEN RESULT_SET_CURSOR FOR\n";
            	
            	JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info); 
            	String table_name;
            	
            	for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
                {
                  table_name = "sp" + (String) vector_table_and_sql.elementAt(i) + "_Select"; 
                  
                  // On tab 0 the input clause is appended after the indented query. On other tabs
                  // the clause replaces the marker, and the text is then cut at its last newline
                  // so the statement ends right before " ; ".
                  if (tree_tab_index == 0)
                  {	
                      sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func(temp_str, "#SP_NAME#", table_name) + 
                                                   Table_Object_Common.prepend_string_to_each_line("    ", (String) vector_table_and_sql.elementAt(i + 1)) + 
                                                   "       " +  input_clause_str + " ; \n\n" +
                                                   "END " + table_name + " ;\n/\n\n");
                  }
                  else
                  {
                      	String temp_str2 = SQLUtil.replace_str_func((String) vector_table_and_sql.elementAt(i + 1), "##INPUT##"," " +  input_clause_str + "\n");
                      	pos = temp_str2.lastIndexOf("\n");
                     	temp_str2 = temp_str2.substring(0, pos);
                      	
                      	sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func(temp_str, "#SP_NAME#", table_name) + 
                                                   Table_Object_Common.prepend_string_to_each_line("    ", temp_str2) + " ; \n\n" +
                                                   "END " + table_name + " ;\n/\n\n");
                  }
                }

                sql_dialog.sql_cmd_ta.setCaretPosition(0);            
                sql_dialog.setVisible(true);
                sql_dialog.toFront();
            }            
            else
            if  (action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_DEL)
            {           
            	// Delete procedure built from the second template; its body is DELETE FROM an
            	// inline subquery closed by a line with ") ;".
            	String input_clause_str = get_procedure_template(m_conn_info, parent_table_name,2); 
            	           	
            	String temp_str = input_clause_str;
            	
            	int pos = input_clause_str.lastIndexOf("<<");
            	
            	input_clause_str = input_clause_str.substring(pos + 2);
            	
            	temp_str = temp_str.substring(0, pos) + "AS\nBEGIN\n\n    DELETE FROM \n    (\n";

            	JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
                String table_name;
            	
            	for (int i = 0; i < vector_table_and_sql.size(); i = i + 2) 
                {
                  table_name = "sp" + (String) vector_table_and_sql.elementAt(i) + "_Delete";
                  
                  if (tree_tab_index == 0)
                  {	
                     sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func(temp_str, "#SP_NAME#", table_name) + 
                                                  Table_Object_Common.prepend_string_to_each_line("       ", (String) vector_table_and_sql.elementAt(i + 1)) + 
                                                  "       " + input_clause_str + "\n    ) ; \n\n" + 
                                                  "END " + table_name + " ;\n/\n\n");
                  }
                  else
                  {
                  	// For bottom-up queries the marker takes the input clause and
                  	// get_delete_sp_string reduces the query to the alias select. The last newline
                  	// is then dropped, joining the last two lines, and four leading characters are
                  	// cut from each line before a four-space indent is added back.
                  	String temp_str2 = SQLUtil.replace_str_func((String) vector_table_and_sql.elementAt(i + 1), "##INPUT##"," " +  input_clause_str + "\n");
                  	temp_str2 = get_delete_sp_string(temp_str2);
                  	
                  	pos = temp_str2.lastIndexOf("\n");
                  	temp_str2 = temp_str2.substring(0, pos) + temp_str2.substring(pos + 1);
                  	temp_str2 = Table_Object_Common.remove_prefix_from_each_line(4, temp_str2); 
                  	
                  	sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func(temp_str, "#SP_NAME#", table_name) + 
                                                  Table_Object_Common.prepend_string_to_each_line("    ", temp_str2) + 
                                                  "\n    ) ; \n\n" + 
                                                  "END " + table_name + " ;\n/\n\n");
                  }
                }
                
                sql_dialog.sql_cmd_ta.setCaretPosition(0);            
                sql_dialog.setVisible(true);
                sql_dialog.toFront();
            } 
          } 
          
         catch (java.lang.Exception ex)
         {
        	ex.printStackTrace();
         } 
         finally    
         {
            set_default_cursor();                          
         }
         return null; 
        }                      
   };
                      
   worker.start();          
}  

/**
 * Popup and hot-key action that maps each flag to its worker method; the label is two spaces with
 * the table editor icon. Every branch starts a SwingWorker and returns at once, and a flag with no
 * branch, such as TREE_ACTION_BUILD_AC_COLUMN_MAP, does nothing.
 */
class tree_PopUpAction extends AbstractAction
{

private int action_flag;

public tree_PopUpAction(int flag) 
{
      super("  ", Image_Font.TableEditorIcon);
      action_flag = flag;
} 

public void actionPerformed(ActionEvent event) 
{  
   // The definition builder and both select builders share create_table_info_seq.
   if ( action_flag == TREE_ACTION_SHOW_DEF_NOTEPAD || 
         action_flag == TREE_ACTION_BUILD_SELECT_BY_ID ||
         action_flag == TREE_ACTION_BUILD_SELECT_BY_NAME
       )  	
   {   
       create_table_info_seq(action_flag);
   }
   else
   if (action_flag == TREE_ACTION_FIND_TABLE_DATA_SIMPLE)
   {
       create_table_thread_seq(action_flag); 
   }
   else
   if  (action_flag == TREE_ACTION_FIND_TABLE_DATA_SQL)   
   {
    	do_find_table_data_by_custom_sql();
   }
   else
   if  (action_flag == TREE_ACTION_TABLE_RELATION_DATA_TOP1)
   {
    	// TOP or BOT sets the direction, and 1 or 2 chooses the simple or the typed parent query.
    	boolean is_top_down = true;
  	    boolean is_by_query = false;
    
        do_find_table_relation_data(is_top_down, is_by_query);
   }
   else
   if  (action_flag == TREE_ACTION_TABLE_RELATION_DATA_BOT1)
   { 
         boolean is_top_down = false;
         boolean is_by_query = false;
         
         do_find_table_relation_data(is_top_down,  is_by_query);
    }
    else
    if  (action_flag == TREE_ACTION_TABLE_RELATION_DATA_TOP2)
    {
    	boolean is_top_down = true;
    	boolean is_by_query = true;
    	
        do_find_table_relation_data(is_top_down, is_by_query);
    }
    else        
    if  (action_flag == TREE_ACTION_TABLE_RELATION_DATA_BOT2)
    {
    	boolean is_top_down = false;
    	boolean is_by_query = true;
    	
        do_find_table_relation_data(is_top_down, is_by_query);
    }
    
    else
    if  (action_flag == TREE_ACTION_SHOW_QUERY_NOTEPAD || action_flag == TREE_ACTION_SHOW_QUERY_EDITOR)
    {
       do_build_table_relation_query(action_flag);
    }
    else
    if  (action_flag == TREE_ACTION_FIND_TABLE_DATA_VIEW ||
    	 action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_SEL ||
    	 action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_DEL
        )
    {
       do_build_table_relation_query_sp(action_flag);
    }
    
} 
}

/**
 * Binds F4, F11, F12, Ctrl+Q and Ctrl+J to their actions while focus is on component or inside it.
 * Every tree gets all five, so Ctrl+Q and Ctrl+J also work on the object-relation tab, whose popup
 * menu does not list them.
 */
public void registerObjectTreeHotKeys(JComponent  component) 
{ 
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "tree_Show_ObjDefNotePadAction");
    component.getActionMap().put("tree_Show_ObjDefNotePadAction", new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD));
      
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "TREE_ACTION_BUILD_SELECT_BY_ID");
    component.getActionMap().put("TREE_ACTION_BUILD_SELECT_BY_ID",new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID));
    
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "TREE_ACTION_BUILD_SELECT_BY_NAME");
    component.getActionMap().put("TREE_ACTION_BUILD_SELECT_BY_NAME",new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME));
    
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK), "TREE_ACTION_SHOW_QUERY_EDITOR");
    component.getActionMap().put("TREE_ACTION_SHOW_QUERY_EDITOR",new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_EDITOR));
    
    component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_J, ActionEvent.CTRL_MASK), "TREE_ACTION_SHOW_QUERY_NOTEPAD");
    component.getActionMap().put("TREE_ACTION_SHOW_QUERY_NOTEPAD",new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_NOTEPAD));
} 
    
/**
 * Makes a new tree for the current tree_tab_index and stores it in tree; the root's tab_no and the
 * popup menu both follow that index. Tab 0 gets the top-down data and relation items, tab 1 the
 * bottom-up ones, and any other tab only the definition and select items. Expanding a node that
 * was never explored loads its children on a worker thread.
 */
public void build_tree(String db_type) 
{
    tree = new H2Tree(createTreeModel(db_type)); 
    
    H2PopupMenu popup = new H2PopupMenu();
    
	if (tree_tab_index == 0)
	{
		 H2MenuItemInfo menuItemInfo[] = 
	     {
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Find Table Data By Simple Search\t ",  ' ', Image_Font.Search_Icon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SIMPLE)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Find Table Data By Custom SQL Query\t ", ' ', Image_Font.Search_Icon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SQL)),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator), 
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Parent And Child Related Table Data By Simple   Search \t ", ' ', Image_Font.DependencyIcon,       new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_TOP1)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Parent And Child Related Table Data By Custom SQL     \t ",  ' ', Image_Font.DependencyIcon,     new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_TOP2)), 
	        new H2MenuItemInfo(H2MenuItemInfo.Separator), 
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL for The Related Tables To Editor\t(Ctrl+Q)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_EDITOR)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL for The Related Tables To SQL NotePad\t(Ctrl+J)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_NOTEPAD)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build View for The Related Tables To SQL NotePad\t", ' ', Image_Font.ViewIcon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_VIEW)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select Procedure for The Related Tables To SQL NotePad\t", ' ', Image_Font.ProcedureIcon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_SEL)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Delete Procedure for The Related Tables To SQL NotePad\t", ' ', Image_Font.ProcedureIcon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_DEL)),   
	       
	        new H2MenuItemInfo(H2MenuItemInfo.Separator),	        
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Definition To SQL NotePad\t(F4)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL To SQL NotePad Order By Column ID\t(F11)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL To SQL NotePad Order By Column Name\t(F12)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME))
	     };
	     
	    popup.addMenuItems(menuItemInfo);
	}
	else
	if (tree_tab_index == 1)
	{
		 H2MenuItemInfo menuItemInfo[] = 
	     {
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Find Table Data By Simple Search\t ",  ' ', Image_Font.Search_Icon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SIMPLE)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Find Table Data By Custom SQL Query\t ", ' ', Image_Font.Search_Icon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SQL)),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator), 
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Child And Related Parent Table Data By Simple   Search \t ", ' ', Image_Font.DependencyIcon,  new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_BOT1)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Child And Related Parent Table Data By Custom SQL     \t ",  ' ', Image_Font.DependencyIcon,     new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_BOT2)), 
	        new H2MenuItemInfo(H2MenuItemInfo.Separator), 
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL for The Related Tables To Editor\t(Ctrl+Q)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_EDITOR)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL for The Related Tables To SQL NotePad\t(Ctrl+J)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_NOTEPAD)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build View for The Related Tables To SQL NotePad\t", ' ', Image_Font.ViewIcon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_VIEW)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select Procedure for The Related Tables To SQL NotePad\t", ' ', Image_Font.ProcedureIcon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_SEL)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Delete Procedure for The Related Tables To SQL NotePad\t", ' ', Image_Font.ProcedureIcon, new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_DEL)),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Definition To SQL NotePad\t(F4)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL To SQL NotePad Order By Column ID\t(F11)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL To SQL NotePad Order By Column Name\t(F12)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME))
	     };
	     
	    popup.addMenuItems(menuItemInfo);
	}
	else
	{
	     H2MenuItemInfo menuItemInfo[] = 
	     {
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show Definition To SQL NotePad\t(F4)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL To SQL NotePad Order By Column ID\t(F11)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build Select SQL To SQL NotePad Order By Column Name\t(F12)", ' ', Image_Font.Property_Icon, new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME))
	     };
	     
	    popup.addMenuItems(menuItemInfo);
	}    
    
    tree.add(popup);
    tree.setPopupMenu(popup);
    
    popup.setOpaque(false);
    popup.setBackground(Color.black);
    
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setLargeModel(true);
    tree.setCellRenderer(renderer);
    tree_action();
    registerObjectTreeHotKeys(tree); 
    
    tree.addTreeExpansionListener(new TreeExpansionListener() 
    {
    public  void    treeCollapsed(TreeExpansionEvent e) 
    {
    } 
    public void treeExpanded(TreeExpansionEvent e) 
    {
      
      TreePath path = e.getPath();
      ObjectNode node = (ObjectNode) path.getLastPathComponent();
       
      // Nodes already explored reopen with their existing children; only refresh reads them again.
      if (!node.isExplored() ) 
      {
         expand_tree_thread(node);
      }
    }
    });   
} 

/**
 * Loads node's children off the event thread. The tree and scroll pane are captured at call time,
 * so a tab switch during the load still updates the right tree. The local oldCursor keeps this
 * method from overwriting the field used by set_wait_cursor. The scroll pane shows focus_border
 * until loading ends.
 */
public void expand_tree_thread(final ObjectNode node)
{
     final H2Tree exp_tree = tree;
     final JScrollPane exp_scrollpane = scrollpane_tree;
	 SwingWorker worker = new SwingWorker()
     {
         public Object construct()  
         {
           Cursor oldCursor = exp_tree.getCursor();
           try
           {
              exp_tree.setCursor(H2.waitCursor);
              tab_manager_tp.setCursor(H2.waitCursor);
              
              exp_scrollpane.setBorder(focus_border);
              
              treeModel = (DefaultTreeModel) exp_tree.getModel();
              node.explore();
              // nodeStructureChanged makes the view read the node's new children.
              treeModel.nodeStructureChanged(node);
           }
           catch (java.lang.Exception ex)
           {
              ex.printStackTrace();
           }
           finally    
           {
              exp_tree.setCursor(oldCursor);
              tab_manager_tp.setCursor(oldCursor);
              
              exp_scrollpane.setBorder(normal_border);
           }
           return null; 
         }
      };
     
     worker.start();                   
}
    
/**
 * Creates the root with db_type as its label and also assigns treeModel. setRootFlag must come
 * before explore so that the root adds the category nodes for its tab.
 */
private DefaultTreeModel createTreeModel(String db_type) 
{
    final ObjectNode root = new ObjectNode(null,db_type, H2.ObjType.ROOT);
    root.setRootFlag();
    root.explore();
    
    treeModel = new DefaultTreeModel(root);
    
    return treeModel;
} 

/**
 * Allows several separate nodes to be selected, which the relation builders use to mark a chain of
 * tables. A right-click on a row replaces the selection with that row before the popup shows; a
 * right-click outside the rows keeps the selection. A double-click shows definitions for nodes at
 * least three levels deep.
 */
public void tree_action()
{
    TreeSelectionModel tree_model = tree.getSelectionModel();
    tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    
    tree.addMouseListener(new MouseAdapter() 
    {			
    public void mouseReleased(MouseEvent e)
    {  
       int selRow = tree.getRowForLocation(e.getX(), e.getY());
               
        if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
        {
            
            if(selRow != -1) 
            {
              TreePath selPath = tree.getPathForRow(selRow);
              tree.setSelectionPath(selPath);
            }
            tree.getPopupMenu().show(tree, e.getX(), e.getY());	
        }      
    	else
    	if(e.getClickCount() > 1)
    	{
    	   TreePath paths[] = tree.getSelectionPaths();
      
       if (paths != null && paths.length > 0)
       {
          int count =  paths[0].getPathCount();
          
          if (count <  3)
             return;
          
          // Component 1 is the category below the root. Under PACKAGE a three-component path is
          // skipped, so double-clicking a package name itself shows nothing.
          String temp_str =  paths[0].getPathComponent(1).toString();
          
          if (temp_str.equals("PACKAGE"))
             if (count <  4)
                return;  
          show_selected_object_def();
       }       
      }
    }
    });
}
 
/**
 * Appends the definition of each selected node's last component to a new notepad and shows it. If
 * any lookup throws, the dialog is disposed and nothing is shown, not even the definitions already
 * fetched.
 */
public void show_selected_object_def()
{ 
   JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
   try
   {
       TreePath paths[] = tree.getSelectionPaths(); 
       if (paths != null && paths.length > 0)
       {
          for (int i = 0; i < paths.length; i++) 
          {
             int count =  paths[i].getPathCount();
          	
             String object_name = paths[i].getPathComponent(count - 1).toString();
             sql_dialog.sql_cmd_ta.append(SQLUtil.get_object_def_string(m_conn_info, m_conn_info.user_name, object_name));
          }
      }
   }
   catch (java.lang.Exception ex)
   {
        sql_dialog.dispose(); 
        return;    
   }
     
   sql_dialog.sql_cmd_ta.setCaretPosition(0);            
   sql_dialog.setVisible(true);
}   

/**
 * Label of the first selected path's last component, or null when nothing is selected.
 */
public String find_first_selected_node_name()
{      
  TreePath paths[] = tree.getSelectionPaths();
      
  if (paths != null && paths.length > 0)
  {
      int count =  paths[0].getPathCount();    			      
      return paths[0].getPathComponent(count - 1).toString();
  }  
  
  return null;
}

/**
 * Builds the name query for one object type. The owner and filter conditions are joined and
 * upper-cased together, and the names come back sorted, which the merge in ObjectNode.refresh
 * relies on. Example: user "app" and a filter that yields null give "... object_type = 'TABLE' and
 * GENERATED = 'N'  AND OWNER = 'APP' order by object_name".
 */
String build_get_sql_object_cmd(String object_type, JHistoryComboBox textfield) 
{ 
   String where_clause_str = null;
   String filter_str = SQLUtil.build_object_filter_string(textfield.getText());
   
   where_clause_str = " and owner = '" + m_conn_info.user_name + "'";
   if (filter_str != null)
      where_clause_str = where_clause_str + " and " + filter_str;
   
   String cmd_str = "select object_name from ##H2DB_ALL_OBJECTS where object_type = '"  
         +  object_type + "' and GENERATED = 'N' " + where_clause_str.toUpperCase() + " order by object_name";
   
   return cmd_str;
} 

/**
 * Adds the distinct names of tables with a constraint whose R_CONSTRAINT_NAME matches a constraint
 * of table_name, both under the upper-cased owner; table_name is used as given. Runs on the
 * connection's shared Statement, and under JDBC a new query on it closes its earlier ResultSet. On
 * an SQL error the trace is printed and obj_vector keeps what was already added.
 */
static void get_child_table_names(ConnectInfo conn_info,String table_name,  Vector obj_vector) 
{
     
     String owner = conn_info.user_name.toUpperCase();
     try
     {
        String sql_cmd_str = " select distinct a.table_name " +
                             "  from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b " +
                             " where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME  " +
                             " and  a.owner = '" + owner + "' and b.table_name = '" + table_name + "' and " +
                             " b.owner = '" + owner + "' ";
       
        ResultSet rset = conn_info.stmt.executeQuery(sql_cmd_str);                  
        while (rset.next() == true) 
        {
           obj_vector.add(rset.getString(1));
        }
    }
    catch (java.sql.SQLException ex)
    {
            ex.printStackTrace();  
    }                
} 

/**
 * Reverse join: adds the tables owning a constraint that one of table_name's constraints points at
 * through R_CONSTRAINT_NAME.
 */
static void get_parent_table_names(ConnectInfo conn_info,String table_name,  Vector obj_vector) 
{
     
     String owner = conn_info.user_name.toUpperCase();
     try
     {
        String sql_cmd_str = " select distinct a.table_name " +
                             " from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b " +
                             " where a.CONSTRAINT_NAME = b.R_CONSTRAINT_NAME  " +
                             " and  a.owner = '" + owner + "' and b.table_name = '" + table_name + "' and " +
                             " b.owner = '" + owner + "' ";
       
        ResultSet rset = conn_info.stmt.executeQuery(sql_cmd_str);                  
        while (rset.next() == true) 
        {
           obj_vector.add(rset.getString(1));
        }
    }
    catch (java.sql.SQLException ex)
    {
       ex.printStackTrace();  
    }                
} 

/**
 * Same join as get_child_table_names. Returns true when it yields any row, and false when it
 * yields none or on an SQL error. ObjectNode.init calls it for each new node on tab 0.
 */
static boolean has_child_table_names(ConnectInfo conn_info,String table_name) 
{
	 boolean found = false;
	 String owner = conn_info.user_name.toUpperCase();
     try
     {
     	String sql_cmd_str = " select a.table_name " +
                             "  from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b " +
                             " where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME  " +
                             " and  a.owner = '" + owner + "' and b.table_name = '" + table_name + "' and " +
                             " b.owner = '" + owner + "' " + 
                             " ";
       
        ResultSet rset = conn_info.stmt.executeQuery(sql_cmd_str);  
        while (rset.next() == true) 
        {
        	found = true;
        }
    }
    catch (java.sql.SQLException ex)
    {
            ex.printStackTrace();  
    }
    return found;
} 

/**
 * Tab 1 counterpart of has_child_table_names, using the parent join.
 */
static boolean has_parent_table_names(ConnectInfo conn_info,String table_name) 
{
	 boolean found = false;
	 String owner = conn_info.user_name.toUpperCase();
     try
     {
     	String sql_cmd_str = " select a.table_name " +
                             " from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b " +
                             " where a.CONSTRAINT_NAME = b.R_CONSTRAINT_NAME  " +
                             " and  a.owner = '" + owner + "' and b.table_name = '" + table_name + "' and " +
                             " b.owner = '" + owner + "' ";
       
        ResultSet rset = conn_info.stmt.executeQuery(sql_cmd_str);  
        while (rset.next() == true) 
        {
        	found = true;
        }
    }
    catch (java.sql.SQLException ex)
    {
            ex.printStackTrace();  
    }
    return found;
} 

/**
 * Calls the dependency-check block. An output of one character or less means no dependents, so ""
 * gives false and "AB" gives true. Returns false on an SQL error.
 */
static boolean  has_child_object_names(ConnectInfo conn_info,
                                       String object_name, 
                                       H2.ObjType type)                         
{     
   if (has_object_depend_sql_cmd_str == null)
        has_object_depend_sql_cmd_str = FileService.load_file_to_str_buf(ConnectWorker.system_func_dir + "h2db_has_object_depend.sql");

    String owner = conn_info.user_name.toUpperCase();
    
    try 
    { 
       String ret_str = null;
       
       CallableStatement func_call = conn_info.conn.prepareCall(has_object_depend_sql_cmd_str);
       try
       {
          func_call.registerOutParameter(3, Types.VARCHAR);
          func_call.setString(1, object_name.toUpperCase());
          func_call.setString(2, owner);   
       
          func_call.execute();   
          ret_str = func_call.getString(3);
       }
       finally
       {
          func_call.close(); 
       }
       
       if (ret_str.length() <= 1)
           return false;
       else
           return true;
    } 
    catch (java.sql.SQLException ex)
    {
        ex.printStackTrace();  
        return false;      
    }   
}      

/**
 * Fills obj_vector and type_vector in step from the dependency block's result cursor. Each row
 * pairs two objects, with name and type in columns 1-2 and 3-4; the side that is not node_name is
 * added, so relations in both directions appear. node_name is upper-cased before both the call and
 * the comparison.
 */
public void get_object_relation_vector_name(Vector obj_vector, Vector type_vector, String node_name, String par_node_name) 
{
    try
    {
       if (object_depend_sql_cmd_str == null)
             object_depend_sql_cmd_str = FileService.load_file_to_str_buf(
                           ConnectWorker.system_pkg_dir + "h2db_get_object_depend_names.sql");
               
           node_name = node_name.toUpperCase();
           CallableStatement call  = m_conn_info.conn.prepareCall(object_depend_sql_cmd_str);    
           ResultSet rset = null;
           try
           {
           // -10 is the Oracle driver's cursor type
           call.registerOutParameter(3, -10);
           call.setString(1, node_name);
           call.setString(2, m_conn_info.user_name);
           call.execute();
           
           rset = (ResultSet) call.getObject(3);
                    
           while (rset.next() == true) 
           {
              if (node_name.equals(rset.getString(1)))
              {
                 obj_vector.add(rset.getString(3));    
                 type_vector.add(rset.getString(4));   
              }   
              else
              {  
        	      obj_vector.add(rset.getString(1));    
        	      type_vector.add(rset.getString(2));
              }     
           }                  
          
           }
           finally
           {
              if (rset != null)
                 rset.close();
              call.close();
           }
    }
    catch (java.sql.SQLException ex)
    {
           ex.printStackTrace();  
    }    
} 

   /**
    * Lists the names of one object type through build_get_sql_object_cmd, so they honour the
    * filter and come sorted by name. On an error the trace is printed and obj_vector keeps what
    * was added so far.
    */
   public void get_object_vector_name(Statement stmt, Vector obj_vector,String node_name, String par_node_name)
   {
       String    cmd_str;

       // The TABLE Relation node of tabs 0 and 1 lists tables. In tab 2 node_name is the object type to list.
       if (node_name.equalsIgnoreCase("TABLE Relation"))
           cmd_str = build_get_sql_object_cmd("TABLE", filterTextField);
       else
           cmd_str = build_get_sql_object_cmd(node_name, filterTextField);

       try
       {
          ResultSet    rset;

          rset   = m_conn_info.stmt.executeQuery(cmd_str);
          while (rset.next() == true)
             obj_vector.addElement(rset.getString(1));
       }
       catch (java.sql.SQLException ex)
       {
          ex.printStackTrace();
       }
   }

    /**
     * Tree node whose children are loaded on demand. Content follows the tab index read from
     * tree_tab_index when the root was built, which every descendant inherits: tab 0 follows
     * child tables, tab 1 parent tables, tab 2 object types and dependencies.
     */
    class ObjectNode extends JObjectBrowser.ObjNodeCommon  
    {
  
    /**
     * Set once the children were loaded or the load was attempted. After that, explore does
     * nothing and refresh may act.
     */
    private boolean explored = false;    
   
    private String     node_name = null;
    /**
     * Decides leaf status. init sets it, and setRootFlag forces it to true.
     */
    private boolean    has_child = false;  
    private boolean    isRoot = false; 
    /**
     * Label of the parent at construction, compared against node_name by init and explore.
     */
    private String     par_node_name = null;
    
    private H2.ObjType    m_type = H2.ObjType.UNKNOWN;
    private ObjectNode parent;
    /**
     * Tab this node belongs to, inherited from its parent; only a root reads tree_tab_index.
     */
    private int        tab_no;
    private Vector<H2.ObjType> databaseObjTypes;
   
    /**
     * tab_no is set before init because init's relation query depends on it. A root passes "" as
     * its parent name.
     */
    public ObjectNode(ObjectNode _parent, String name,  H2.ObjType type) 
    {
    	super(_parent, name, type);
        parent = _parent;
        m_type = type;
        tab_no = (parent != null) ? parent.tab_no : tree_tab_index;
        if (parent != null)
          init(name, parent.name);
        else
        	init(name, "");
    } 
        
    protected JObjectBrowser.ObjNodeCommon createNode(JObjectBrowser.ObjNodeCommon parent, String name, H2.ObjType type)
    {
    	return new Object_Browser.ObjNode(parent,name,type);
    }

	protected void get_database_objects(	
			ConnectInfo connInfo, 
			Vector<String> names, 
			Vector<H2.ObjType> types) 
		throws SQLException
	{
	}

	
    /**
     * Matches exact upper-case names only; anything else, a lower-case name included, maps to
     * UNKNOWN.
     */
    public H2.ObjType get_objtype_from_string(String obj_type_str) 
    {
          if (obj_type_str.equals("PROCEDURE"))
             return H2.ObjType.PROCEDURE;
          
          else
          if (obj_type_str.equals("FUNCTION"))
        	  return H2.ObjType.FUNCTION;  
        
          else
          if (obj_type_str.equals("PACKAGE"))
               return (H2.ObjType.PACKAGE);
        
         else   
         if ( (obj_type_str.equals("TABLE")) )
                return (H2.ObjType.TABLE);
         else   
         if (obj_type_str.equals("TRIGGER"))
              return (H2.ObjType.TRIGGER);    
         else
         if (obj_type_str.equals("VIEW"))
             return (H2.ObjType.VIEW);
         return (H2.ObjType.UNKNOWN);    
    } 

	/**
	 * Filled with ten fixed types on the first call, and again whenever the list is found empty.
	 */
	@Override
	protected Vector<H2.ObjType> getDatabaseObjectTypes() 
	{
		if (null == databaseObjTypes || 0 == databaseObjTypes.size())
		{
	        databaseObjTypes = new Vector<H2.ObjType>();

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
		
		return (databaseObjTypes);
	} 
    
    /**
     * Decides has_child. Category nodes and their direct children always get children without a
     * query, so every object listed under a category can be expanded. A node named like its
     * parent, as with a table that refers to itself, is a leaf. Other nodes ask the database: tab
     * 0 for child tables, tab 1 for parent tables, while other nodes on tab 2 are leaves. Example:
     * table B under table A on tab 0 runs has_child_table_names for B.
     */
    private void init(String  _node_name, String parent_node)
    {
         par_node_name = parent_node;
         node_name = _node_name; 
         
         if ( (par_node_name.equals("TABLE")) || (node_name.equals("TABLE")) ||
              (par_node_name.equals("TABLE Relation")) || (node_name.equals("TABLE Relation")) 
            )
        {
            has_child = true; 
        }   
        else
        if ( (par_node_name.equals("FUNCTION")) || (node_name.equals("FUNCTION"))
           )
        {
            has_child = true; 
        }
        else
        if ( (par_node_name.equals("PACKAGE")) || (node_name.equals("PACKAGE"))
           )
        {
            has_child = true; 
        }
        else
        if ( (par_node_name.equals("PROCEDURE")) || (node_name.equals("PROCEDURE"))
           )
        {
            has_child = true;
        }
        else if(
            (par_node_name.equals("VIEW")) || (node_name.equals("VIEW"))
            )
         {
            has_child = true;
         }
        else
        if (par_node_name.equals(node_name))
        {
            has_child = false;
        } 
        else
        {
        	// A root on tab 0 or 1 also reaches this query, and setRootFlag then sets has_child to
        	// true regardless.
        	if (tab_no == 0)
        	{
                has_child = has_child_table_names(m_conn_info, node_name);           
        	}
        	else 
        	if (tab_no == 1)
        	{
        		has_child = has_parent_table_names(m_conn_info, node_name);
        	}
        	else
        	{
        		has_child = false;
        	}
        }  
    } 
      
    /**
     * Must run before explore, whose root branch checks isRoot.
     */
    public void setRootFlag()
    {
    	isRoot = true;
        has_child = true;
    }
    
    public String toString() 
    {
        return node_name;
    } 
        
    public boolean getAllowsChildren() 
    {
        return has_child;
    } 
        
    public  boolean  isLeaf()
    {
        return !has_child;
    } 
        
    public boolean isExplored() 
    {
        return explored;
    } 
    
    /**
     * Loads the children once. A root adds one "TABLE Relation" node on tabs 0 and 1 and five
     * category nodes on tab 2. On tabs 0 and 1 the category lists filtered tables, and each table
     * lists its child or parent tables. On tab 2 each category lists objects of its type, and each
     * object lists its dependency relations. explored is set even when a query failed, so later
     * expansions do not query again.
     */
    public void explore()
    {
    	if ((isRoot) && (!isExplored()))
    	{
    		explored = true;
    		
    		if (tab_no <= 1)
        	  add(new ObjectNode(this, "TABLE Relation", H2.ObjType.TABLE));
        	else
        	{
        	  add(new ObjectNode(this, "FUNCTION", H2.ObjType.FUNCTION));
        	  add(new ObjectNode(this, "PACKAGE", H2.ObjType.PACKAGE));
        	  add(new ObjectNode(this, "PROCEDURE", H2.ObjType.PROCEDURE));
        	  add(new ObjectNode(this, "TABLE", H2.ObjType.TABLE));
        	  add(new ObjectNode(this, "VIEW", H2.ObjType.VIEW));        	  
        	}          
        	
        	return;
    	}
    	
        if (!isExplored()) 
        {      
            // Ends the chain for a table that refers to itself, which would otherwise list itself
            // again at each level.
            if (par_node_name.equals(node_name)) 
            { 
            	explored = true;
                return;
            }
            
            Vector obj_vector = new Vector();
            if (tab_no == 0)
            {    
              if (!node_name.equalsIgnoreCase("TABLE Relation"))   
              {
                 get_child_table_names(m_conn_info,node_name, obj_vector); 
                 for (int i = 0; i < obj_vector.size(); i++)
                 {
                   add(new ObjectNode(this, obj_vector.elementAt(i).toString(),H2.ObjType.TABLE));
                 }
              }
              else
              {        	            	  
            	 get_object_vector_name(m_conn_info.stmt, obj_vector, node_name, par_node_name);
            	 for (int i = 0; i < obj_vector.size(); i++)
                 {	                 
                    add(new ObjectNode(this, obj_vector.elementAt(i).toString(),H2.ObjType.TABLE));
                 }
              }
            }
            else if (tab_no == 1)
            {    
                if (!node_name.equalsIgnoreCase("TABLE Relation"))   
                {
                   get_parent_table_names(m_conn_info,node_name, obj_vector); 
                   for (int i = 0; i < obj_vector.size(); i++)
                   {
                     add(new ObjectNode(this, obj_vector.elementAt(i).toString(),H2.ObjType.TABLE));
                   }
                }
                else
                {        	            	  
                  get_object_vector_name(m_conn_info.stmt, obj_vector, node_name, par_node_name);
                  for (int i = 0; i < obj_vector.size(); i++)
                  {	                 
                    add(new ObjectNode(this, obj_vector.elementAt(i).toString(),H2.ObjType.TABLE));
                  }
                }
            }
            else
            {
            	if (node_name.equalsIgnoreCase("TABLE")) 
            	{            		 
                   Vector table_vector = new Vector();            		 
                   get_object_vector_name(m_conn_info.stmt, table_vector, node_name, par_node_name);
                 
                   for (int i = 0; i < table_vector.size(); i++)
                   {                   
                       add(new ObjectNode(this, table_vector.elementAt(i).toString(),H2.ObjType.TABLE));         
                   }
            	}
            	else
            	if (node_name.equalsIgnoreCase("FUNCTION")) 
            	{            		 
                   Vector table_vector = new Vector();
            		   
                   get_object_vector_name(m_conn_info.stmt, table_vector, node_name, par_node_name);
                 
                   for (int i = 0; i < table_vector.size(); i++)
                   {                                
                       add(new ObjectNode(this, table_vector.elementAt(i).toString(),H2.ObjType.FUNCTION));         
                   }
            	}
            	else
            	if (node_name.equalsIgnoreCase("PACKAGE")) 
            	{                     
                   Vector table_vector = new Vector();            		 
                   get_object_vector_name(m_conn_info.stmt, table_vector, node_name, par_node_name);
                 
                   for (int i = 0; i < table_vector.size(); i++)
                   {
                       add(new ObjectNode(this, table_vector.elementAt(i).toString(),H2.ObjType.PACKAGE));         
                   }
            	}
            	else
              	if (node_name.equalsIgnoreCase("PROCEDURE")) 
            	{                       
                   Vector table_vector = new Vector();            		 
                   get_object_vector_name(m_conn_info.stmt, table_vector, node_name, par_node_name);
                 
                   for (int i = 0; i < table_vector.size(); i++)
                   {
                       add(new ObjectNode(this, table_vector.elementAt(i).toString(),H2.ObjType.PROCEDURE));         
                   }
            	}
            	
            	else 
            	if (node_name.equalsIgnoreCase("VIEW")) 
            	{                       
                   Vector table_vector = new Vector();            		 
                   get_object_vector_name(m_conn_info.stmt, table_vector, node_name, par_node_name);
                 
                   for (int i = 0; i < table_vector.size(); i++)
                   {
                       add(new ObjectNode(this, table_vector.elementAt(i).toString(),H2.ObjType.VIEW));         
                   }
            	}
            	else
            	{
            		 Vector type_vector = new Vector();
            		 
                     get_object_relation_vector_name(obj_vector, type_vector, node_name, par_node_name);
                 
                     for (int i = 0; i < obj_vector.size(); i++)
                     {   
                       // Types come from the dependency rows' type strings through
                       // get_objtype_from_string.
                       add(new ObjectNode(this, obj_vector.elementAt(i).toString(),get_objtype_from_string(type_vector.elementAt(i).toString())));
                     } 
            	} 
            }
        }
        explored = true;
    }
    
    /**
     * Brings this node's children in line with a fresh listing from get_object_vector_name without
     * rebuilding the node, so kept children keep their own expanded subtrees. Root and unexplored
     * nodes are skipped, and so are nodes below the root's children, whose children explore reads
     * from the relations, not from that listing. The root's categories are fixed, and an
     * unexplored node reads fresh data when it is first expanded.
     */
    public void refresh() 
    {
    	if (!isExplored() || isRoot || !parent.isRoot)
    		return;

    	// One-element arrays, reused for each notice sent to treeModel.
    	int[] indices = new int[1];
    	Object[] objects = new Object[1];
    	
    	Vector obj_vector = new Vector();
        get_object_vector_name(m_conn_info.stmt, obj_vector, node_name, par_node_name);
    	
    	// merge the sorted name list into the existing children
    	int j = 0;
    	int i = 0;
    	// j is the index of childNode among the current children, advanced past each insertion and
    	// each kept child.
    	ObjectNode childNode = (0 < this.getChildCount() ? (ObjectNode)this.getFirstChild() : null);

    	while ( null != childNode )
    	{
    		// Names that sort before the current child under String.compareTo are new and are
    		// inserted ahead of it, so the listing must be sorted in that order. Example: children
    		// [B, D] with names [A, B, C] insert A, keep B, insert C before D, then remove D,
    		// leaving [A, B, C].
    		while ( i < obj_vector.size() && 0 > ((String)obj_vector.elementAt(i)).compareTo(childNode.node_name))
    		{
    			indices[0] = j;
    			// New children take this node's type.
    			this.insert(new ObjectNode(this, (String)obj_vector.elementAt(i++), this.getType()), j++);
    			treeModel.nodesWereInserted(this, indices);
    		}

    		if ( i < obj_vector.size() && 0 == ((String)obj_vector.elementAt(i)).compareTo(childNode.node_name))
    		{
    			childNode = (ObjectNode)childNode.getNextSibling();
    			i++;
    			j++;
    		}
    		else
    		{
    			indices[0] = j;
    			objects[0] = childNode;
    			// The next sibling is read before remove, because removal detaches the node from
    			// its siblings.
    			childNode = (ObjectNode)childNode.getNextSibling();
				// A child with no matching name left is removed together with its subtree.
				this.remove(j);
    			treeModel.nodesWereRemoved(this, indices, objects);
    		}
    	}

    	// Names left after the last child are appended at the end.
    	while (i < obj_vector.size() )
    	{
    		indices[0] = j;
			this.insert(new ObjectNode(this, (String)obj_vector.elementAt(i++), this.getType()), j++);
			treeModel.nodesWereInserted(this, indices);
    	}
    }
    
    public  H2.ObjType  getType() 
    {
    	return(m_type);
    }
    
    public String getNodeName() 
    {
    	return node_name;
    }
  }    
  
}
