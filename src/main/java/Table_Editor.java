/*
 * Loads the result of a SQL query into a sortable Swing grid where the user can search, filter,
 * find and replace, and turn chosen rows into INSERT, UPDATE, DELETE or SELECT statements. The
 * constructor copies the connection and runs the query through populate_info_table, or takes rows
 * already in memory through populate_info_table2. It then looks up the key columns and builds the
 * table and panels in init and do_install. The statement builders read cells through the
 * SortDecorator, so their row numbers follow the on-screen sort, and their flag decides whether
 * statements are executed (1), shown in the script window (2) or appended to a script file (3).
 * The per-column arrays filled during loading are shared state that the builders, the sorter and
 * the renderer all index by column. Refresh and replace open a new window and close this window's
 * connection.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * The search callback from H2Table lands in searchTable, which runs the same find-a-string dialog
 * as the popup menu entry.
 */
public class Table_Editor extends H2FrameTransient implements H2Table.SearchTableHandler {

    /**
     * Wraps the table's model after do_install. The builders, the search and the replace read
     * cells through it, so a row index taken from the table selection picks the row the user sees
     * after sorting.
     */
    SortDecorator decorator;
    H2Table      table;
    AbstractTableModel model_table;
    String      table_name;
    String      full_table_name;
    JScrollPane scroll_pane_table;
    TableColumnModel tcm;
    JTableHeader hdr;

    JButton     CreateButton = new JButton("Exec Insert");
    JButton     UpdateButton = new JButton("Exec Update");
    JButton     DeleteButton = new JButton("Exec Delete");
    JButton     GenCreateButton  = new JButton("Build Insert");
    JButton     GenUpdateButton  = new JButton("Build Update");
    JButton     GenDeleteButton  = new JButton("Build Delete");
    JButton     RefreshButton = new JButton("  Refresh  ");

    /**
     * Number of rows read by the last load. It sizes the copy made by do_replace and appears in
     * the window titles.
     */
    int ret_row_count = 0;
    int column_count     = 0;

    /**
     * Per model column, the flag that header clicks toggle between 1 and 0 and pass to do_sort.
     * Loading sets every entry to 1.
     */
    int column_list[];
    /**
     * Longest text in each column, counting the header name. do_install multiplies it by
     * column_length_multiplier to get the column's minimum width.
     */
    int column_max_length[];
    /**
     * Per column: the JDBC type code for numeric columns, date_number for DATE and TIMESTAMP columns,
     * magic_number for the rest. It decides how values are quoted in generated SQL.
     */
    int column_type[];
    /**
     * Indexed from 1 like JDBC result columns, so model column i is found at i + 1. It holds the
     * BLOB, CLOB or BINARY type code, or 0 for every other type, and decides how
     * populate_info_table reads each cell.
     */
    int data_type_list[];
    /**
     * Readable type name per column, such as NUMBER(10,2). It is handed to the table as header
     * tooltips.
     */
    String  data_type_name_list[];
    /**
     * Model index of the header clicked last, or -1 before any click. A second click on the same
     * header reverses the sort instead of restarting it.
     */
    int last_touched = -1;
    String column_name_list[];

    /**
     * Tag in column_type for columns that are neither numeric nor DATE/TIMESTAMP; their values are
     * written as quoted text.
     */
    static int magic_number = 12345678;
    /**
     * Tag in column_type for DATE and TIMESTAMP columns; their values are written through
     * TO_DATE.
     */
    static int date_number  = 91;

    /**
     * Line break placed between the clauses of generated statements.
     */
    String    line1 = "\n";
    /**
     * Query that filled the grid. do_refresh and the copy made by replace reuse it.
     */
    String    query_string;
    
    Object[] Header_Name_List;
    /**
     * Rows by columns of strings, with SQL NULL stored as the text NULL. null means no load has
     * succeeded, and the constructor and the search methods test for that.
     */
    Object[][] Row_Name_List;

    MouseAdapter mouse_adapter;
    JPanel           panel;
    Container        content_pane;
    SortHeaderRenderer sort_header;
    /**
     * Direction handed to the header renderer. It is false after a first click and true after a
     * click that flips an ascending column.
     */
    boolean            sort_dir = false;
    /**
     * Private copy of the caller's connection info. It is closed when the window closes, refreshes
     * or is replaced.
     */
    ConnectInfo        conn_info;

    static Color PKEY_COLOR = new Color(165, 20, 10);
    /**
     * 1 for a key column and 0 otherwise, indexed by view column position. The renderer reads it
     * to colour key columns.
     */
    int[]      column_and_keylist;
    
    /**
     * Pixels per character when turning column_max_length into a minimum width.
     */
    static int column_length_multiplier = 9;
    static int column_length_addition   = 0;

    static  Border scroll_pane_border = BorderFactory.createLineBorder(new Color(57, 79, 41), 5); 
    static  Border button_border = BorderFactory.createLineBorder(Color.DARK_GRAY, 3); 
    static Color panel_color = new Color(255, 90, 9);
    static Color cell_back_color = new Color(229, 245, 230);
    
    TableColumnModelListener tablecolumnmodellistener;
    
    /**
     * Target of the script-file mode (flag 3). do_gen_sql_to_file sets it before calling a
     * builder.
     */
    ScriptToFile      m_script_to_file;
    
	JButton        SearchButton ;
	JButton        SearchByRangeButton ;
	JTextField     textfield1;
	JTextField     textfield2;
	JTextField     textfield3;
	
	JPanel         connect_panel;
	Dimension      scrollpane_table_dim;

    /**
     * Texts of the three search fields, kept when a search rebuilds the panels so init can put
     * them back.
     */
    String         textfield1_str = null;
    String         textfield2_str = null;
    String         textfield3_str = null;
    
    /**
     * Comma-separated key column names from the database, with parentheses removed. It is null or
     * empty when the table has no key.
     */
    String         pkey_column_str;
    
    
    /**
     * Ends each statement in a generated script: a line holding a slash, then a blank line.
     */
    static String  sql_term_string = "\n/\n\n";
    
    
    /**
     * Opens the editor by running sql_cmd against the given connection.
     */
    public Table_Editor(String _table_name, String sql_cmd, ConnectInfo _conn_info) {
        
        init(_table_name, sql_cmd, _conn_info, (Object[][]) null, null, 0, null, null); 

    }

    /**
     * Opens the editor on rows already in memory. The replace path uses it, and the arrays are
     * taken as they are with no query run.
     */
    public Table_Editor(String _table_name, String sql_cmd, ConnectInfo _conn_info, 
                          Object[][] _Row_Name_List, Object[] _Header_Name_List, 
                          int _ret_row_count, int[] _column_type, String[] _column_name_list) {
        
        init(_table_name, sql_cmd, _conn_info,  _Row_Name_List, _Header_Name_List, _ret_row_count, 
                     _column_type, _column_name_list);
        
    }
    
    /**
     * Shared constructor body. It builds the button panel, loads rows, finds key columns, then
     * builds the table, the search panel and the close listener, and finally sets a title with the
     * load time.
     */
    private void init(String _table_name, String sql_cmd, ConnectInfo _conn_info, 
                      Object[][] _Row_Name_List, Object[] _Header_Name_List, int _ret_row_count, 
                      int[] _column_type, String[] _column_name_list) {
     
        setIconImage(Image_Font.TableEditorIcon.getImage());
        
        // Works on a copy, so closing this window's connection leaves the caller's info usable.
        conn_info = _conn_info.copyConnection();

        
        Row_Name_List  = _Row_Name_List;
        Header_Name_List    = _Header_Name_List;
        column_type = _column_type;
        column_name_list = _column_name_list;
        
        ret_row_count = _ret_row_count;
        full_table_name       = _table_name;
        // Keeps a name like HR.EMP whole for re-running queries and uses only EMP for titles and
        // generated SQL.
        table_name  = get_object_name_only(_table_name);
        query_string= sql_cmd;
        
        content_pane = getContentPane();
        
        
        panel = new JPanel();
        H2UIManager.setPanelBackgroundGray(panel);
        
        CreateButton.setIcon(Image_Font.ExecuteIcon);
        UpdateButton.setIcon(Image_Font.ExecuteIcon);
        DeleteButton.setIcon(Image_Font.ExecuteIcon);
        RefreshButton.setIcon(Image_Font.RefreshIcon);        
        
        GenCreateButton.setIcon(Image_Font.ModifyIcon);
        GenUpdateButton.setIcon(Image_Font.ModifyIcon);
        GenDeleteButton.setIcon(Image_Font.ModifyIcon);
        
        panel.add(CreateButton);
        panel.add(UpdateButton);
        panel.add(DeleteButton);
        panel.add(GenCreateButton);
        panel.add(GenUpdateButton);
        panel.add(GenDeleteButton);
        panel.add(RefreshButton);
        
        
        CreateButton.addActionListener(new ActionListener() {  
            
            public void actionPerformed(ActionEvent e) {  

                // The Exec buttons change data, so they ask for confirmation first. The Build
                // buttons only produce text and skip it.
                if (H2.confirm_to_exec_query()) do_insert();
                
            } 
        }); 

        UpdateButton.addActionListener(new ActionListener() {  
            
            public void actionPerformed(ActionEvent e) {  

                if (H2.confirm_to_exec_query()) do_update();
            } 
        }); 

        DeleteButton.addActionListener(new ActionListener() {  
            
            public void actionPerformed(ActionEvent e) {  

                if (H2.confirm_to_exec_query()) do_delete();
                
            } 
        }); 

        
        GenCreateButton.addActionListener(new ActionListener() {  
            
            public void actionPerformed(ActionEvent e) {  

                gen_insert();
                
            } 
        }); 

        GenUpdateButton.addActionListener(new ActionListener() {  

            public void actionPerformed(ActionEvent e) {  

                gen_update();
                
            } 
        }); 

        GenDeleteButton.addActionListener(new ActionListener() {  

            public void actionPerformed(ActionEvent e) {  

                gen_delete();
                
            } 
        }); 
        
        
        RefreshButton.addActionListener(new ActionListener() {  
            
            public void actionPerformed(ActionEvent e) {  

                do_refresh();
            } 
        }); 
        
        // Times the load and table build for the Exec Time part of the title.
        long from_time = System.currentTimeMillis();
        
        // With no rows supplied the query runs here. Otherwise the supplied rows only have their
        // widths measured.
        if (Row_Name_List == null) {
        	populate_info_table(sql_cmd);
        } else {
        	populate_info_table2(sql_cmd);
        }

        // A failed or skipped query leaves no rows. The rest of the setup, including the table,
        // the panels and the close listener, is then skipped, so the copied connection is closed here.
        if (Row_Name_List == null) {
            conn_info.close_conn();
            return;
        }

        // Runs before init, which pre-fills the column field from pkey_column_str, and before
        // painting, since the renderer reads column_and_keylist.
        set_table_pkey_string();
        
        // The table is built from the raw arrays here. do_install later puts the SortDecorator in
        // front of its model.
        table = new H2Table(Row_Name_List, Header_Name_List);
        // Tooltips come from data_type_name_list, which only populate_info_table fills. On the
        // in-memory path it keeps its default value.
        table.columnToolTips = data_type_name_list;
        
        scroll_pane_table = new JScrollPane(table);
        
        // Must follow the table and scroll pane creation, because do_install works on table and
        // init places scroll_pane_table in the panel.
        init();
        
        content_pane.setBackground(new Color(255,235,168)); 

        content_pane.setForeground(new Color(255,90,9));
        
        // Closing the window releases the copied connection before disposing of the frame.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                conn_info.close_conn();
                dispose();
            } 
         }
        );
        
        content_pane.add(connect_panel, BorderLayout.CENTER);
      
        content_pane.add(panel, BorderLayout.SOUTH);
              
        long to_time = System.currentTimeMillis();
        
        // The title shows the table name, the connection, the row count and how long the load
        // took, for example 1500 ms formatted by convert_to_min_second.
        setTitle("Table = " + table_name + 
                 Object_Browser.get_connect_title_string(conn_info) +
                 " | Row Count = " + ret_row_count + 
                 " | Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
        
    }
    
    
    /**
     * Builds the search row and the centre panel around the current table. It is called again
     * after each search, so it starts from fresh text fields and restores the saved texts.
     */
    public void init() {
    	
    	textfield1 = new JTextField();
    	
    	// A saved column name wins. Otherwise the first key column is shown, so for ID, CODE the
    	// field reads " ID".
    	if (textfield1_str != null) {
    		textfield1.setText(textfield1_str);
    	} else if (pkey_column_str != null) {
    		int pos = pkey_column_str.indexOf(",");
    		if (pos == -1)
    		    textfield1.setText(" " + pkey_column_str);
    		else
    		    textfield1.setText(" " + pkey_column_str.substring(0, pos));
    		    
    	}
	
		// Sort header, column widths, popup menu and key-tracking listener are installed on the
		// current table before it is placed in the panel.
		do_install();
	    
	    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
	    int width = (int)screenDim.getWidth();
	    int height = (int)screenDim.getHeight();
	    // Asks for the whole screen size, and the frame layout shrinks it to the space available.
	    scrollpane_table_dim = new Dimension(width, height); 
	    scroll_pane_table.setPreferredSize(scrollpane_table_dim);
	    
	    SearchByRangeButton = new JButton("Search By Range");
    	SearchByRangeButton.addActionListener(
    	     new ActionListener() {	
                public void actionPerformed( ActionEvent e ) {
    					display_list_by_range_thread();
                }
            }
    	);
    	SearchByRangeButton.setIcon( Image_Font.Search_Icon );
		
		SearchButton = new JButton("Search");
		SearchButton.addActionListener(
    	     new ActionListener() {	
                public void actionPerformed( ActionEvent e ) {
	            	display_name_list_thread();
                }
            }
    	);
    	SearchButton.setIcon( Image_Font.Search_Icon );
	    
	    
	    // Stacks the table above the search row. The constructor and the search methods add this
	    // panel at the centre of the frame.
	    connect_panel = new JPanel();

	    connect_panel.setBackground(new Color(255,200,150)); 

        connect_panel.setLayout( new BoxLayout( connect_panel, BoxLayout.Y_AXIS ) );
        
        // The guard matters only if init runs before a table exists. The constructor and the
        // search methods create the scroll pane first.
        if (scroll_pane_table != null) connect_panel.add(scroll_pane_table);
        
	    JLabel searchLabel = new JLabel("Column Name:");
	    searchLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
	    
	    JLabel searchLabel2 = new JLabel("Value1:");
	    searchLabel2.setFont(new Font("Helvetica", Font.BOLD, 12));
	    
	    JLabel searchLabel3 = new JLabel("Value2:");
	    searchLabel3.setFont(new Font("Helvetica", Font.BOLD, 12));
	    
	        
        textfield1.setFont(new Font("Helvetica", Font.BOLD, 12));
        
        textfield2 = new JTextField();
        
        if (textfield2_str != null) textfield2.setText(textfield2_str);
        
        textfield2.setFont(new Font("Helvetica", Font.BOLD, 12));
        // Pressing Enter in Value1 runs the single-value search, and Enter in Value2 runs the
        // range search.
        textfield2.addActionListener(new ActionListener () {
        	public void actionPerformed(ActionEvent e) {
        		display_name_list_thread();
        	}
        });
        
        textfield3 = new JTextField();
        if (textfield3_str != null) textfield3.setText(textfield3_str);
        
        textfield3.addActionListener(new ActionListener () {
        	public void actionPerformed(ActionEvent e) {
        		display_list_by_range_thread();
        	}
        });
        textfield3.setFont(new Font("Helvetica", Font.BOLD, 12));
        
	    JPanel table_panel = new JPanel();
	    table_panel.setBackground(new Color(255,200,150)); 
	    table_panel.setLayout( new BoxLayout( table_panel, BoxLayout.Y_AXIS ) );
	    
        width = (int)screenDim.getWidth();
        
        // Field widths scale with screen width against a 1024-pixel base. At 1920 pixels the
        // column field is 225 wide and the value fields 337.
        int text_size1 = 120 * width / 1024;
        int text_size2 = 180 * width / 1024;
        
        textfield1.setPreferredSize(new Dimension(text_size1, 25));
        textfield2.setPreferredSize(new Dimension(text_size2, 25));
        textfield3.setPreferredSize(new Dimension(text_size2, 25));
        
        JPanel text_panel = new JPanel( new FlowLayout() );
        
	    text_panel.add(searchLabel);
	    text_panel.add(textfield1);
	    text_panel.add(searchLabel2);
        text_panel.add(textfield2);
	    text_panel.add(searchLabel3);
	    text_panel.add(textfield3);
	    text_panel.add(SearchButton);
        text_panel.add(SearchByRangeButton);

        table_panel.add(text_panel);
	    
        table_panel.setBorder(BorderFactory.createLineBorder(new Color(57, 79, 41), 4)); 
        
        connect_panel.add(scroll_pane_table, BorderLayout.CENTER);
        connect_panel.add(table_panel, BorderLayout.SOUTH);
        
    }
    
    /**
     * These helpers return the name unchanged, so callers can keep using them without quoting
     * names.
     */
    static String build_bracket_object_name(String table_name) {

        return table_name;
        
    }
    
    static String build_bracket_table_name(String table_name) {

        return table_name;
        
    }

    /**
     * Qualifies the name with the schema when the chosen schema differs from the login user and
     * the name has no dot. For login A, schema B and table EMP this gives B.EMP, while B.EMP stays
     * as it is.
     */
    static String build_bracket_table_name(ConnectInfo conn_info, String table_name) {

        if (conn_info.user_name.equals(conn_info.login_user)) 
            return table_name;
        else if (table_name.indexOf(".") >= 0) 
            return table_name;
        else
            return conn_info.user_name + "." + table_name;
    }
    
    static String remove_bracket_object_name(String table_name) {
        return table_name;
    }
    
    /**
     * Forwards the clicked model column, its direction flag and its type tag to the decorator.
     * Numeric tags, date_number and magic_number let the sorter pick a comparison.
     */
    public void do_sort(int column, int column_list, int column_type) {

        decorator.sort(this, column, column_list, column_type);
        
    }
    
    
    /**
     * Connects the table to this window: search callback, sort decorator, column widths and
     * renderers, sort header, popup menu and the column-move listener. It needs column_count,
     * column_max_length, column_list and column_type already filled by a load.
     */
    public void do_install() {

        table.setSearchTableHandler(this);

        tcm = table.getColumnModel();

        // Keeps the original model before the decorator replaces it on the table.
        model_table = (AbstractTableModel) table.getModel();

        decorator = new SortDecorator(table);

        table.setModel(decorator);  

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Minimum width is the longest text times 9 plus 0, so a column whose widest value has 12
        // characters is at least 108 pixels.
        for (int i = 0; i < column_count; i++) {

            TableColumn mid = table.getColumn(Header_Name_List[i]);

            mid.setMinWidth(column_max_length[i] * column_length_multiplier + column_length_addition);

            
            // renderer that alternates row colors and highlights key columns
            TableColumn col = table.getColumnModel().getColumn(i);
            col.setCellRenderer(new CustomTableCellRenderer());
            
            
        }
        

        table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
        
        JTableHeader hdr = table.getTableHeader();

        sort_header = new SortHeaderRenderer();
        sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
        hdr.setDefaultRenderer(sort_header);

        // A header click sorts by that column and copies its name into the column field, so the
        // next search targets the sorted column.
        mouse_adapter = new MouseAdapter() {  
            
            public void mouseClicked(MouseEvent e) { 

                TableColumnModel tcm = table.getColumnModel();

                // The click's x position gives the view column, which is turned into the model
                // column because the arrays are indexed by model column.
                int vc = tcm.getColumnIndexAtX(e.getX());
                
                int mc = table.convertColumnIndexToModel(vc);

                // Repeated clicks on one header alternate: first click sets flag 1 with sort_dir
                // false, the second sets 0 with true, the third 1 with false again. Clicking
                // another header restarts at 1.
                if (last_touched == mc) {

                    if (column_list[mc] == 1) {
                        column_list[mc] = 0;
                        sort_dir = true;
                    } else {
                        column_list[mc] = 1;
                        sort_dir = false;
                    }

                } else {
                    
                    column_list[mc] = 1;
                    sort_dir = false;

                }

                textfield1.setText(" " + (String) Header_Name_List[mc]);
                sort_header.set_order_and_index(sort_dir, mc);
                do_sort(mc, column_list[mc], column_type[mc]);
                last_touched = mc;
                
            } 
        }; 

        install_popup_menu();
        
        hdr.addMouseListener(mouse_adapter);
        
        
        // Only moves matter. The other callbacks are required by the interface and left empty.
        tablecolumnmodellistener = new TableColumnModelListener() {
            
            public void columnAdded(TableColumnModelEvent e) {
                
            }
            
            
            public void columnMarginChanged(ChangeEvent e) {
         
            }

            
            public void columnRemoved(TableColumnModelEvent e) {         
                
            }

            
            public void columnSelectionChanged(ListSelectionEvent e) {
         
            }

            
            // The renderer looks up key flags by view position, so when a column is dragged the
            // two positions' flags are swapped to keep the colour on the moved column.
            public void columnMoved(TableColumnModelEvent e) {
                
                int fromValue = column_and_keylist[e.getFromIndex()];
                int toValue = column_and_keylist[e.getToIndex()];
                
                column_and_keylist[e.getFromIndex()] = toValue;
                column_and_keylist[e.getToIndex()] = fromValue;
                
            }
        };
        
        table.getColumnModel().addColumnModelListener(tablecolumnmodellistener);
        
    }
    
    /**
     * Runs sql_cmd and fills the column arrays and Row_Name_List, leaving every cell as a string.
     * On any exception a dialog shows the message, and Row_Name_List keeps its earlier value
     * because it is assigned only after all rows are read.
     */
    private void populate_info_table(String sql_cmd) {
        
        
        if (sql_cmd == null) return;
        
        sql_cmd = sql_cmd.trim();
        
        int n = sql_cmd.length();
        
        // Commands shorter than 10 characters after trimming are ignored and load nothing.
        if (n < 10) return;

        // A trailing slash is removed.
        int pos = sql_cmd.lastIndexOf("/");

        // A trailing slash, as used to end statements in scripts, is cut. For "select * from emp
        // /" the query sent ends in "emp " with the slash dropped.
        if (pos == n-1) {	
        	sql_cmd = sql_cmd.substring(0, pos);
        }
        
        try {

            int BLOB_TYPE = java.sql.Types.BLOB;
            int CLOB_TYPE = java.sql.Types.CLOB;

            // Uses the copied connection's shared statement, which cancel_query_thread can cancel
            // from another thread.
            ResultSet rs = conn_info.stmt.executeQuery(sql_cmd);
            ResultSetMetaData rsmd = rs.getMetaData();
            int numColumns = rsmd.getColumnCount();
            
            ret_row_count = 0;
            column_count     = numColumns;
            column_list   = new int[ column_count ];
            column_max_length = new int[ column_count ];
            column_type   = new int[ column_count ];

            Header_Name_List   = new Object[ column_count ];

            column_name_list  = new String[ column_count ];

            // One longer than the others because it is indexed by the JDBC column number starting
            // at 1.
            data_type_list     = new int[ numColumns + 1 ];
            data_type_name_list= new String[ column_count ];

            for(int i = 1; i <= numColumns; i++) {

                String temp = rsmd.getColumnTypeName(i).toUpperCase();
                
                if (rsmd.getColumnType(i) == Types.BLOB) {

                    data_type_list[i] = BLOB_TYPE;
                    data_type_name_list[i-1] = temp;

                } else if (rsmd.getColumnType(i) == Types.CLOB) {

                    data_type_list[i] = CLOB_TYPE;
                    data_type_name_list[i-1] = temp;

                } else if (rsmd.getColumnType(i) == Types.BINARY ||
                		rsmd.getColumnType(i) == Types.VARBINARY ||
                		rsmd.getColumnType(i) == Types.LONGVARBINARY) {
                	
                    // All three binary kinds share the BINARY code, and their tooltip shows the
                    // precision, such as RAW(16).
                    data_type_list[i] = Types.BINARY;
                    data_type_name_list[i-1] = temp + "(" + rsmd.getPrecision(i) + ")";
                    
                } else {

                    data_type_list[i] = 0;

                    if (rsmd.getColumnType(i) == Types.BOOLEAN) {
                    	
                        data_type_name_list[i-1] = "BOOLEAN";
                        
                    } else if (rsmd.getColumnType(i) == Types.CHAR ||
                               temp.indexOf("VARCHAR") >= 0)
                    {
                        // Character columns show their length, and numeric ones precision and
                        // scale. A column of type NUMBER with precision 10 and scale 2 shows
                        // NUMBER(10,2).
                        data_type_name_list[i-1] = temp + "(" + rsmd.getPrecision(i) + ")";
                    } else if (rsmd.getColumnType(i) == Types.NUMERIC ||
                               rsmd.getColumnType(i) == Types.DECIMAL ||
                               rsmd.getColumnType(i) == Types.REAL ||
                               rsmd.getColumnType(i) == Types.DOUBLE ||
                               rsmd.getColumnType(i) == Types.FLOAT) 
                    {
                        data_type_name_list[i-1] = temp + "(" + rsmd.getPrecision(i) + "," + 
                                                   rsmd.getScale(i) + ")";
                        
                    } else {
                        data_type_name_list[i-1] = temp; 
                    }
                    
                }

                // Every column starts with sort flag 1.
                column_list[i - 1] = 1;   

                if (rsmd.getColumnType(i) == Types.TINYINT ||
                	rsmd.getColumnType(i) == Types.SMALLINT ||
                    rsmd.getColumnType(i) == Types.INTEGER ||
                    rsmd.getColumnType(i) == Types.BIGINT ||
                    rsmd.getColumnType(i) == Types.NUMERIC || 
                    rsmd.getColumnType(i) == Types.DECIMAL ||
                    rsmd.getColumnType(i) == Types.REAL ||
                    rsmd.getColumnType(i) == Types.DOUBLE ||
                    rsmd.getColumnType(i) == Types.FLOAT) 
                {    // whether the column is numeric
                    // Numeric columns keep their JDBC type code, which is handed to the sorter.
                    // DATE and TIMESTAMP columns get date_number and all others magic_number.
                    column_type[i - 1] = rsmd.getColumnType(i);

                } else if (rsmd.getColumnType(i) == Types.DATE ||
                           rsmd.getColumnType(i) == Types.TIMESTAMP) 
                {
                    column_type[i - 1] = date_number;
                } else {
                    column_type[i - 1] = magic_number;
                }

                column_name_list[i - 1] = rsmd.getColumnName(i);

                // Widths start at the header name's length, so a column with short values is still
                // as wide as its name.
                column_max_length[i - 1] = column_name_list[i - 1].length();

                Header_Name_List[ i - 1 ] = new String( rsmd.getColumnName(i) );

            }

            // Get all rows.

            Vector vector_list = new Vector();

            // Cells go into one flat list in row order. Two rows of three columns give six
            // entries, with row 1, column 0 at position 3.
            while(rs.next()) {
                
                String temp_str;
                
                ret_row_count++;

                for (int i = 1; i <= numColumns; i++) {
                    
                    if (BLOB_TYPE == data_type_list[i]) {

                        // BLOB and CLOB cells are read through the Oracle result set type. With a
                        // driver whose result set isn't one, the cast throws and the catch below
                        // reports the failure.
                        BLOB blob = ((OracleResultSet)rs).getBLOB(i);
                        
                        temp_str = SQLUtil.get_blob_to_str(blob);
                        

                    } else if (CLOB_TYPE == data_type_list[i]) {

                        CLOB clob = ((OracleResultSet)rs).getCLOB(i);
                        
                        temp_str = SQLUtil.get_clob_to_str(clob);
                        

                    } else if (data_type_list[i] == Types.BINARY) {

                    	temp_str = SQLUtil.get_binary_to_str(rs, i);
                        
                        
                    } else
                    {

                        temp_str = rs.getString(i);
                        
                    }

                    // SQL NULL is kept as the text NULL. A stored string NULL therefore looks the
                    // same, and the builders write both as SQL NULL.
                    if (temp_str == null) {
                    	temp_str = "NULL";
                    }
                    
                    int len = temp_str.length();

                    if ( len > column_max_length[i-1]) column_max_length[i-1] = len;
                    
                    vector_list.add(temp_str);

                }

            }

            // The flat list is cut back into rows of numColumns cells in the order it was filled.
            Row_Name_List = new Object[ret_row_count][numColumns];
                
            int count = 0;
               
            for(int i = 0; i < ret_row_count; i++) { 
            
                for(int j = 0; j < numColumns; j++) {
                
                Row_Name_List[i][j] = vector_list.get(count++);
                }

            }

            
        } catch (Exception ex) {

            // The dialog shows the driver's message, and the caller sees the unchanged
            // Row_Name_List.
            new JDialogInfo("Load Table Data Failed", ex.getMessage()); 
            
        }
        
    }
    
    /**
     * Path for rows handed in by a caller. It rebuilds the sort flags and width arrays from the
     * given headers and rows, while column_type and column_name_list come from the caller as they
     * are. sql_cmd is not run.
     */
    private void populate_info_table2(String sql_cmd) {

    	int numColumns = Header_Name_List.length;
    	
        column_count     = numColumns;
        column_list   = new int[ column_count ];
        column_max_length = new int[ column_count ];
        
        for (int i = 0; i < numColumns; i++) {
        	
        	column_list[i] = 1;
        	column_max_length[i] = column_name_list[i].length();
            
        }
        
        for (int j = 0; j < ret_row_count; j++) {
        
	        for (int i = 0; i < numColumns; i++) {
	                       
	            // Cells must already be strings here, since each is cast before its length is
	            // measured.
	            int len = ((String) Row_Name_List[j][i]).length();
	
	            if ( len > column_max_length[i]) column_max_length[i] = len;
	            
	        }
        
        }
        
    }
  
    /**
     * Asks for a string and selects every row holding it in any column, ignoring case. It reports
     * the match count in the title and scrolls to the first matching row.
     */
    public void do_search() {

        Input_Dialog  dialog = new Input_Dialog( " Find A String  ", null, "Enter the search string:");
        
        dialog.showDialog();

        // Any button other than the first leaves the table unchanged.
        if (dialog.buttonHit != 0) {
        
        return ;
        
        }

        String find_str = dialog.getText();

        if (find_str == null || find_str.length() == 0) return;

        find_str = find_str.toLowerCase();

        int found_count = 0;

        int row_count = table.getRowCount();

        // Clears earlier selections so only this search's matches stay selected.
        if (row_count > 0) table.removeRowSelectionInterval(0, row_count - 1);

        int first_found_line_number = -1;
        
        for (int i = 0; i < row_count; i++) {

            for (int j = 0; j < column_count; j++) {

                // Reads through the decorator, so row i is the i-th row on screen and can be
                // selected directly.
                String temp_str=(String) decorator.getValueAt(i, j);

                temp_str = temp_str.toLowerCase();

                if ( temp_str.indexOf(find_str) >= 0) {

                    table.addRowSelectionInterval(i, i);

                    // found_count counts matching cells, so a row with two matching columns adds
                    // 2.
                    found_count++;

                    if (first_found_line_number == -1) {
                    	first_found_line_number = i;
                    }
                    
                }

            }

        }

        setTitle("Table Editor" + 
                 " | Table Name = " + table_name +
                 Object_Browser.get_connect_title_string(conn_info) + 
                 " | Row Count = " + ret_row_count + 
                 " | Found Count = " + found_count);
        
        if (first_found_line_number >= 0) {
        	Table_Display.setLineVisible(scroll_pane_table, first_found_line_number, ret_row_count);
        }
        
    }
    
    
    /**
     * Replaces text case-insensitively in the selected rows, or in all rows when none are
     * selected. It then opens a new window on the edited copy. The database is not changed; the
     * new window's Exec buttons do that.
     */
    public void do_replace() {
        
        JDialogWithTwoInputs dialog = new JDialogWithTwoInputs(" Replace All Matched Strings ", 
                                      "Replaced String:", "Replacing String:");
        
        dialog.showDialog();

        // The third button cancels. An empty search text also ends the method.
        if (dialog.buttonHit == 2) return;

        String    remove_str = dialog.text_field1.getText();
        String replace_str = dialog.text_field2.getText();

        if (remove_str.length() == 0) return;
        
        int found_count = 0;

        remove_str = remove_str.toLowerCase();

        int[] selected_list = table.getSelectedRows();
        
        int row_count = table.getRowCount();
        
        // A fresh array is filled in on-screen order, so the new window shows rows as currently
        // sorted and replace_list indices match its rows.
        Row_Name_List = new Object[ret_row_count][column_count];

        int[] replace_list = new int[row_count];
        
        for (int i = 0; i < row_count; i++) {

        	replace_list[i] = 0;    // not replaced.
        	
        }        
        
        // With a selection, rows outside it are copied unchanged.
        for (int i = 0; i < row_count; i++) {
        	
        	boolean toSkip;


        	if (selected_list.length == 0) {
        		toSkip = false;
        	} else {
        		toSkip = true;
        	}
        	
        	// The selected indices come in ascending order, so the scan stops once it passes row
        	// i.
        	for (int k=0; k < selected_list.length; k++) {
        		if (i == selected_list[k]) {
            		toSkip = false;
            		break;
        		} else if (selected_list[k] > i) {
        			break;
        		}
        	}

            for (int j = 0; j < column_count; j++) {

                String source_str = (String) decorator.getValueAt(i, j);

                // The original text is stored first so unmatched and skipped cells carry over.
                Row_Name_List[i][j] = source_str;

                if (toSkip) {
                	continue;
                }

                String temp_str = source_str.toLowerCase();
                
                int end_pos;

                // Matches are found in the lower-case copy, but text is cut from the original, so
                // the surrounding case is kept. For "Abc abc", search "abc" and replacement "X",
                // the matches at 0 and 4 give "X X".
                if ((end_pos = temp_str.indexOf(remove_str)) >= 0) {
                	
                	int len = remove_str.length();
                	int begin_pos = 0;
                	
                	String new_str="";
                	
                	do {
                		
                		new_str = new_str + source_str.substring(begin_pos, end_pos) + replace_str;
                		
                	    begin_pos = end_pos + len;
                		
                		end_pos = temp_str.indexOf(remove_str, begin_pos);
                		
                	}while (end_pos != -1);
                	
                	new_str = new_str + source_str.substring(begin_pos, source_str.length());
                	

                    // Marks the row for reselection in the new window. found_count counts changed
                    // cells.
                    replace_list[i] = 1;     // replaced
                    
                    found_count++;
                    
                    Row_Name_List[i][j] = new_str;
                    
                }

            }

        }

        // Hands the edited rows to a new window, which closes this one.
        do_refresh2(found_count, replace_list);

    }

    
    /**
     * Re-runs the original query in a new window and closes this one. The new window is built
     * first because its constructor copies this window's connection info, which is closed right
     * after.
     */
    public void do_refresh() {
        
        Row_Name_List =  (Object[][]) null;

        Table_Editor table_editor = new Table_Editor(full_table_name, query_string, conn_info);
        
        table_editor.setVisible(true);   
        
        conn_info.close_conn();
        
        super.dispose();  
        
        
    }

    
    /**
     * Opens a window on the edited rows with this window's metadata and reports the number of
     * replaced cells in its title. Then it closes this window and selects the changed rows in the
     * new one.
     */
    public void do_refresh2(int found_count, int[] replace_list) {
        Table_Editor table_editor = new Table_Editor(full_table_name, query_string, conn_info, Row_Name_List, Header_Name_List, 
                                                     ret_row_count, column_type, column_name_list);
        // Set after construction because the in-memory path doesn't fill data_type_list.
        table_editor.data_type_list = data_type_list;
        table_editor.setVisible(true);

        // set the title
        table_editor.setTitle("Table Editor" + 
                " | Table Name = " + table_name +
                Object_Browser.get_connect_title_string(conn_info) + 
                " | Row Count = " + ret_row_count + 
                " | Replaced Count = " + found_count);
        
         conn_info.close_conn();
        
         super.dispose();
        
         // Row indices match because the edited rows were copied in on-screen order.
         for (int i = 0; i < replace_list.length; i++) {
        	if (replace_list[i] == 1) {
         		table_editor.table.addRowSelectionInterval(i, i);
        	}
    	}

    }

    
    /**
     * Executes one INSERT per chosen row. line1 is a line break before and after the call.
     */
    public void do_insert() {

        String new_line = "\n";
        
        line1 = "\n";

        do_insert_main(1);

        line1 = new_line;

    }

    public void gen_insert() {

        do_insert_main(2);

    }

    /**
     * Writes one INSERT per selected row, or per row when nothing is selected, listing every
     * column. flag 1 executes each statement at once, 3 appends it to the script file, and other
     * values collect them for the script window, which only 2 opens.
     */
    public void do_insert_main(int flag) {

        int max_len = 0;

        // Column names are padded from this string so the column list lines up.
        String space_str = " ".repeat(200);

        for (int i = 0; i < column_count; i++) {
            
            // Widest column name sets the padding. With ID and NAME, max_len is 4, so ID gets 3
            // spaces and NAME 1.
            int len = column_name_list[i].length();

            if (len > max_len) max_len = len;

        }

        StringBuffer buffer = new StringBuffer();

        String common_str;
        
        // The schema prefix is added only when the chosen schema differs from the login user,
        // ignoring case.
        if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name)) {
            common_str = table_name;
        } else {
            common_str = conn_info.user_name + "." + table_name;
        }

        // The header holds the table name and the padded column list, ending at the VALUES opening
        // parenthesis. Column 0 is written apart so the others can start with a comma.
        buffer.append("INSERT INTO " + common_str + line1 + 
                      "     (" + line1 + 
                      "        " + column_name_list[0] + 
                      space_str.substring(0, max_len - column_name_list[0].length() + 1));

        for (int i = 1; i < column_count; i++) {

            buffer.append("," + line1 + "        " + column_name_list[i] + 
                          space_str.substring(0, max_len - column_name_list[i].length() + 1));

        }

        buffer.append(line1 + "     ) " + line1 + "VALUES" + line1 + "     (" + line1);

        // Kept so each later statement starts with the same header. The first statement reuses
        // what is already in the buffer.
        String prefix_str = buffer.toString();

        // Row numbers are view positions, so getValueAt on the decorator reads the rows the user
        // picked.
        int[] select_list = table.getSelectedRows();

        if (select_list.length == 0) {

            int count = table.getRowCount();

            if ( count == 0) return;

            select_list = new int[count];

            for(int i = 0; i < count; i++) {
                select_list[i] = i;
            }

        }

        for(int i = 0; i < select_list.length; i++) {

            // In execute and file modes the buffer is reset after each statement, so this header
            // starts the next one.
            if (i > 0)  buffer.append(prefix_str);

            String temp_str = (String) decorator.getValueAt(select_list[i], 0);

            // Per-cell rule shared by every statement builder in this class. The exact text NULL
            // becomes SQL NULL, or IS NULL in a WHERE clause. Text columns are quoted with single
            // quotes doubled, so it's becomes 'it''s'. DATE and TIMESTAMP columns keep only their first 19
            // characters inside TO_DATE, dropping the fractional seconds, so text shorter than 19
            // characters throws. Numeric columns are written unquoted.
            if (temp_str.equals("NULL"))
                buffer.append("         NULL ");
           
            else if (column_type[0] == magic_number) {

                temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                buffer.append("        '" + temp_str + "' ");

            }
            
            else if (column_type[0] == date_number) {

                // 2012-03-22 12:13:14.0
                temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                buffer.append("        " + temp_str);

            } else {
                buffer.append("        " + temp_str + " ");
            }

            for (int j = 1; j < column_count; j++) {

                temp_str = (String) decorator.getValueAt(select_list[i], j);

                if (temp_str.equals("NULL"))
                    buffer.append(", " + line1 + "        NULL ");

                else if (column_type[j] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append(", " + line1 + "        '" + temp_str + "' ");

                }
                
                else if (column_type[j] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append(", " + line1 + "        " + temp_str);

                } else {

                	buffer.append(", " + line1 + "        " + temp_str + " ");
                    
                }

            }

            // Executed statements end with a bare parenthesis, while script text gets a semicolon.
            if (flag == 1) {

                buffer.append(") \n");
                
                // The first failing statement stops the loop, and the done dialog is skipped.
                // Statements already executed stay executed.
                if (!SQLUtil.exec_sql_str(conn_info, buffer.toString())) return ;

                buffer = new StringBuffer();

            } else if (flag == 3) {   // script to file

                // The statement is written to the file at once and the buffer reset, so the file
                // grows row by row.
                buffer.append(line1 + "     ) ; " + line1 + line1);
                m_script_to_file.append_script_file(buffer.toString());
                buffer = new StringBuffer();

            } else {

                buffer.append(line1 + "     ) ; " + line1 + line1);

            }

        }

        if (flag == 1) {

            new JDialogInfo("Build and Execute Insert SQL", 
                            "Building and Executing Insert SQL is done.", 1);

            return ;

        } else if (flag == 2) {

            // The collected statements are added to the shared script window's text between its
            // begin and end markers.
            H2.scriptWindow.setVisible(true);
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
            H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

        }

    }

    public void do_update() {

        String new_line = "\n";
        
        line1 = "\n";

        do_update_main( 1);

        line1 = new_line;

    }

    public void gen_update() {

        do_update_main( 2);

    }

    /**
     * Writes one UPDATE per chosen row. The SET list holds the non-key columns and the WHERE
     * clause the key columns. Flags match do_insert_main. Without a key, or when a key name
     * matches no column, it stops with a dialog.
     */
    public void do_update_main(int flag) {

        if (pkey_column_str == null || pkey_column_str.length() == 0) {

            new JDialogInfo("Do Update SQL Failed", "The table = " + table_name + 
            " has no primary key.");

            return ;

        }

        int[] select_list = table.getSelectedRows();

        if (select_list.length == 0) {

            int count = table.getRowCount();

            if ( count == 0) return;

            select_list = new int[count];

            for(int i = 0; i < count; i++) {
                select_list[i] = i;
            }

        }

        int pkey_column_count = 0;

        int[] pkey_column_list = new int[column_count];

        int pkey_real_count = 0;

        int begin_pos = 0;

        int pkey_max_len = 0;

        // Each comma-separated key name is matched to its column. The final segment falls through
        // to build and emit the statements, then returns, so the loop body after the else runs
        // once.
        while (true) {

            int end_pos = pkey_column_str.indexOf(",", begin_pos);

            if (end_pos == -1) {

                String pkey_str = pkey_column_str.substring(begin_pos).trim();

                pkey_real_count++;

                int n = pkey_str.length();

                if (n > pkey_max_len) pkey_max_len = n;

                for (int i = 0; i < column_count; i++) {

                    // Key names must match column names exactly, case included. A name that
                    // differs only in case counts as missing.
                    if (column_name_list[i].equals(pkey_str)) {

                        pkey_column_list[pkey_column_count++] = i;

                        break;

                    }

                }

                // pkey_real_count counts names read and pkey_column_count names matched, so a gap
                // means a key column isn't in the grid.
                if (pkey_real_count != pkey_column_count) {

                    new JDialogInfo("Build Update SQL Failed", 
                                    "The records do not have all the primary keys." );

                    return ;

                }

            } else {

                String pkey_str = pkey_column_str.substring(begin_pos, end_pos).trim();

                pkey_real_count++;

                int n = pkey_str.length();

                if (n > pkey_max_len) pkey_max_len = n;

                for (int i = 0; i < column_count; i++) {

                    if (column_name_list[i].equals(pkey_str)) {

                        pkey_column_list[pkey_column_count++] = i;

                        break;

                    }

                }

                begin_pos = end_pos + 1;

                continue;

            }

            // Collects the columns not in the key. They make up the SET list.
            int non_pkey_column_count = 0;

            int[] non_pkey_column_list = new int[column_count];
            
            for (int i = 0; i < column_count; i++) {

                int j;

                for (j = 0; j < pkey_column_count; j++) {

                    if (i == pkey_column_list[j]) {

                        break;
                    }

                }

                if (j == pkey_column_count) {
                	
                    non_pkey_column_list[non_pkey_column_count++] = i;

                }

            }

            int max_len = 0;

            String space_str = " ".repeat(200);

            for (int i = 0; i < column_count; i++) {

                int len = column_name_list[i].length();

                if (len > max_len) max_len = len;

            }

            // Key names follow "WHERE      " or "       AND ", both 11 characters, while SET names
            // follow 7 characters. Key names are padded 4 less so the equals signs line up. With
            // ID as key and NAME, SALARY: max_len is 7, ID is padded by 1 and NAME by 3.
            pkey_max_len = pkey_max_len + 4;

            if (pkey_max_len > max_len) max_len = pkey_max_len;

            max_len++;

            String[] column_name_list2 = new String[column_count];

            // When every column is part of the key, all columns go into SET, padded the key way.
            if (non_pkey_column_count == 0) {
            	
            	non_pkey_column_count = column_count;
            	
                for (int i = 0; i < column_count; i++) {
                	
                    non_pkey_column_list[i] = i;
                
                    column_name_list2[i] = column_name_list[i] + 
                    space_str.substring(0, max_len - 4 - column_name_list[i].length());
                    
                }
                
            } else {

                for (int i = 0; i < column_count; i++) {
                    boolean isPkey = false;

                    for (int j = 0; j < pkey_column_count; j++) {
                        if (i == pkey_column_list[j]) {
                            isPkey = true;
                            break;
                        }

                    }
                    
                    if (isPkey) {

                        column_name_list2[i] = column_name_list[i] + 
                                               space_str.substring(0, max_len - 4 - column_name_list[i].length());

                    } else {
                        column_name_list2[i] = column_name_list[i] + 
                                               space_str.substring(0, max_len - column_name_list[i].length());
                    }

                }

            }

            String common_str;

            if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name))
                common_str = "UPDATE " + table_name + line1;
            else {
                common_str = "UPDATE " + conn_info.user_name + "." + table_name + line1;
            }

            StringBuffer buffer = new StringBuffer(); 

            for (int i = 0; i < select_list.length; i++) {

                buffer.append(common_str);

                // The first SET column is written apart, and the rest follow with a leading comma.
                String temp_str = (String) decorator.getValueAt(select_list[i], non_pkey_column_list[0]);

                if (temp_str.equals("NULL"))
                    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = NULL ");

                else if (column_type[non_pkey_column_list[0]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = '" + temp_str + "' ");

                }
                
                else if (column_type[non_pkey_column_list[0]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str);

                } else {

                	buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str + "  ");
                    
                }

                for (int j = 1; j < non_pkey_column_count; j++) {

                    temp_str = (String) decorator.getValueAt(select_list[i], non_pkey_column_list[j]);
                    
                    if (temp_str.equals("NULL")) {

                        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] +" = NULL ");

                    }
                    else if (column_type[non_pkey_column_list[j]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[non_pkey_column_list[j]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str);

                    } else {

                    	buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + "  ");
                        
                    }

                }

                buffer.append(line1);

                // WHERE uses the key values read from the row's cells, so the statement targets
                // the row as loaded.
                temp_str = (String) decorator.getValueAt(select_list[i], pkey_column_list[0]);

                // With one key the clause uses pkey_column_str itself, which then holds just that
                // name.
                if (pkey_column_count == 1) {

                    if (temp_str.equals("NULL"))
                        buffer.append("WHERE  " + pkey_column_str + " IS NULL ");

                    else if (column_type[pkey_column_list[0]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append("WHERE  " + pkey_column_str + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[0]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append("WHERE  " + pkey_column_str + " = " + temp_str);

                    } else {

                    	buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");
                        
                    }

                } else if (temp_str.equals("NULL")) {

                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");

                }
                
                else if (column_type[pkey_column_list[0]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");

                }
                
                else if (column_type[pkey_column_list[0]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str);

                } else {

                	buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
                    
                }

                for (int j = 1; j < pkey_column_count; j++) {

                    temp_str = (String) decorator.getValueAt(select_list[i], pkey_column_list[j]);

                    if (temp_str.equals("NULL")) {

                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " IS NULL ");

                    }
                    
                    else if (column_type[pkey_column_list[j]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[j]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str);

                    } else {

                    	buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
                        
                    }

                }

                // Same output modes as do_insert_main. Script and window output end each statement
                // with sql_term_string.
                if (flag == 1) {

                    if (!SQLUtil.exec_sql_str(conn_info, buffer.toString())) return ;

                    buffer = new StringBuffer();

                } else if (flag == 3) {

                    buffer.append(sql_term_string);

                    m_script_to_file.append_script_file(buffer.toString());

                    buffer = new StringBuffer();

                } else {

                    buffer.append(sql_term_string);

                }

            }

            if (flag == 1) {

                new JDialogInfo("Build and Execute Update SQL", 
                                "Building and Executing Update SQL is done.", 1);

                return ;

            } else if (flag == 2) {

                H2.scriptWindow.setVisible(true);
                H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
                H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
                H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

            }

            // Leaves the parsing loop after the statements for the last key segment are built.
            return ;

        }

    }

    public void do_delete() {

        String new_line = "\n";
        
        line1 = "\n";

        do_delete_main(1);

        line1 = new_line;

    }

    public void gen_delete() {

        do_delete_main(2);

    }

    /**
     * Writes one DELETE per chosen row, keyed on the key columns, or on every column when the
     * table has no key. Flags match do_insert_main.
     */
    public void do_delete_main(int flag) {

        // The all-column list is kept in pkey_column_str, so later update and delete builds in
        // this window also see it as the key.
        if (pkey_column_str == null || pkey_column_str.length() == 0) {

            // without a primary key, every column is used as the key
            pkey_column_str = (String) Header_Name_List[0];

            for(int i = 1; i < Header_Name_List.length; i++)
                pkey_column_str = pkey_column_str + ", " + (String) Header_Name_List[i];

        }
    
        int[] select_list = table.getSelectedRows();
        
        if (select_list.length == 0) {
        
        int count = table.getRowCount();
        
        if ( count == 0) return;
        
        select_list = new int[count];
        
        for(int i = 0; i < count; i++) select_list[i] = i;
        
        }
        
        int max_len = 0;
        
        int pkey_column_count = 0;
        
        int[] pkey_column_list = new int[column_count];
        
        int pkey_real_count = 0;
        
        int begin_pos = 0;

        while (true) {
            
            int end_pos = pkey_column_str.indexOf(",", begin_pos);

            if (end_pos == -1) {
                
                String pkey_str = pkey_column_str.substring(begin_pos).trim();
                
                pkey_real_count++;

                for (int i = 0; i < column_count; i++) {
                    
                    // Delete matching is also case-sensitive, and its padding width comes from key
                    // column names only.
                    if (column_name_list[i].equals(pkey_str) ) {

                        int len = column_name_list[i].length();

                        if (len > max_len) max_len = len;

                        pkey_column_list[pkey_column_count++] = i;

                        break;

                    }
                    
                }

                if (pkey_real_count != pkey_column_count) {
                    
                    new JDialogInfo("Build Delete SQL Failed", 
                                    "The records do not have all the primary keys." );
                    return ;
                    
                }
                
            } else {
                
                String pkey_str = pkey_column_str.substring(begin_pos, end_pos).trim();

                pkey_real_count++;

                for (int i = 0; i < column_count; i++) {
                    
                    if (column_name_list[i].equals(pkey_str) ) {

                        int len = column_name_list[i].length();

                        if (len > max_len) max_len = len;

                        pkey_column_list[pkey_column_count++] = i;
                        
                        break;
                        
                    }
                    
                }

                begin_pos = end_pos + 1;

                continue;
                
            }

            String space_str = " ".repeat(200);

            // The widest key name plus one. With keys ID and CODE, ID becomes "ID   " and CODE
            // "CODE ".
            max_len++;
            
            String column_name_list2[] = new String[column_count];
            
            for (int i = 0; i < column_count; i++) {

                int len = column_name_list[i].length();

                // Only key columns are read from this array below, and after the increment they
                // are all shorter than max_len.
                if (max_len > len)
                    column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - len);

            }
            
            String common_str;
            
            if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name))
                common_str = "DELETE FROM " + table_name + line1;
            else {
                common_str = "DELETE FROM " + conn_info.user_name + "." + table_name + line1;
            }
            
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < select_list.length; i++) {

                buffer.append(common_str);

                String temp_str = (String) decorator.getValueAt(select_list[i], pkey_column_list[0]);

                // One key uses pkey_column_str as the column text. With several, the first goes
                // after WHERE and the rest after AND.
                if (pkey_column_count == 1) {

                    if (temp_str.equals("NULL"))
                        buffer.append("WHERE  " + pkey_column_str + " IS NULL ");

                    else if (column_type[pkey_column_list[0]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append("WHERE  " + pkey_column_str + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[0]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append("WHERE  " + pkey_column_str + " = " + temp_str);

                    } else {

                    	buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");

                    }

                } else {

                    if (temp_str.equals("NULL"))
                        buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");

                    else if (column_type[pkey_column_list[0]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[0]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str);

                    } else {

                    	buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");

                    }

                }

                for (int j = 1; j < pkey_column_count; j++) {

                    temp_str = (String) decorator.getValueAt(select_list[i], pkey_column_list[j]);

                    if (temp_str.equals("NULL")) {

                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " IS NULL ");

                    }
                    
                    else if ( column_type[ pkey_column_list[j] ] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[j]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str);

                    } else {

                    	buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");

                    }

                }

                if (flag == 1) {

                    if (!SQLUtil.exec_sql_str(conn_info, buffer.toString())) return ;

                    buffer = new StringBuffer();

                } else if (flag == 3) {

                    buffer.append(sql_term_string);

                    m_script_to_file.append_script_file(buffer.toString());

                    buffer = new StringBuffer();

                } else {

                    buffer.append(sql_term_string);
                }

            }

            if (flag == 1) {

                new JDialogInfo("Build and Execute Delete SQL", 
                                "Building and Executing Delete SQL is done.", 1);

                return ;

            } else if (flag == 2) {

                H2.scriptWindow.setVisible(true);
                H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
                H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
                H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

            }

            return ;

        }
            
    }

    
    /**
     * The popup actions hold no state but a mode flag, and each forwards to a method of this
     * window.
     */
    class table_replace_all_action extends AbstractAction {
        
    public table_replace_all_action() {
        super(" Replace All Matched Strings", Image_Font.Search_Icon);
    }

    public void actionPerformed(ActionEvent event) { do_replace(); }

    }

    
    class table_find_string_action extends AbstractAction {
        
    public table_find_string_action() {
        super(" Find A String", Image_Font.Search_Icon);
    }

    public void actionPerformed(ActionEvent event) { do_search(); }

    }

    
    class table_select_all_action extends AbstractAction {
        
    public table_select_all_action() {
        super(" Select All Rows", Image_Font.EditSelectAllIcon);
    }

    public void actionPerformed(ActionEvent event) {
        
    if (table.getRowCount() > 0) table.addRowSelectionInterval(0, table.getRowCount() - 1);

    }

    }

    
    class table_clear_select_action extends AbstractAction {
        
    public table_clear_select_action() {
        super(" Clear Selection ", Image_Font.ClearText_Icon);
    }

    public void actionPerformed(ActionEvent event) {
        
        table.clearSelection();
        
    }

    }

    
    class table_save_as_excel_action extends AbstractAction {
        
    public table_save_as_excel_action() {
        super(" Save As A Excel File ", Image_Font.ExcelIcon);
    }

    public void actionPerformed(ActionEvent event) { do_save_as_excel(); }

    }

    
    /**
     * The flag is passed through to the builder. The popup menu creates these with 2, so output
     * goes to the script window.
     */
    class table_gen_select_by_column_action extends AbstractAction {
        
    private int m_flag;

    public table_gen_select_by_column_action(int flag) {
        super(" Build Select  SQL For Selected Columns ", Image_Font.ModifyIcon);
        m_flag = flag;
    }

    public void actionPerformed(ActionEvent event) { do_gen_select_by_column(m_flag); }

    }

    
    class table_gen_insert_by_column_action extends AbstractAction {
        
    private int m_flag;

    public table_gen_insert_by_column_action(int flag) {
        super(" Build Insert   SQL For Selected Columns ", Image_Font.ModifyIcon);
        m_flag = flag;
    }

    public void actionPerformed(ActionEvent event) { do_gen_insert_by_column(m_flag); }

    }

    
    class table_gen_update_by_column_action extends AbstractAction {
        
    private int m_flag;

    public table_gen_update_by_column_action(int flag) {
        super(" Build Update SQL For Selected Columns ", Image_Font.ModifyIcon);
        m_flag = flag;
    }

    public void actionPerformed(ActionEvent event) { do_gen_update_by_column(m_flag); }

    }

    
    /**
     * Lets the user pick columns and builds one SELECT per chosen row that matches those columns'
     * values. An empty choice or a cancel does nothing.
     */
    public void do_gen_select_by_column(int flag) {
        
        H2ColumnSelectionDialog  dlg;
        
        dlg = new H2ColumnSelectionDialog(H2.objectBrowser,
        		" Build Update SQL For Selected Columns ",
        		table_name,
        		column_name_list );
        
        dlg.doModal();
        
        if (H2Dialog.ID_OK == dlg.getChoice()){
        	
        	String[] selectedColumns = dlg.getSelectedColumns();
        	
        	if (  selectedColumns != null && selectedColumns.length > 0) {
        		
        		do_select_main_by_column( flag, selectedColumns, conn_info, table, decorator,
        				column_type, data_type_list, table_name);
        		
        	}
        	
        }
        
        dlg = null;
        
    }
    
    /**
     * Static, so it works only from its arguments. It matches the chosen names to the table
     * headers ignoring case, builds a WHERE clause from each chosen row's values in those columns,
     * and executes the statements or collects them for the script window. The chosen names array
     * is changed in place.
     */
    static void do_select_main_by_column(int        flag, String[] selectedColumns, ConnectInfo conn_info, 
                                         H2Table     table,
                                  SortDecorator sort_obj, int[] column_type, int[] data_type_list,
                                  String        table_name
                                  ) {

        StringBuffer buffer = new StringBuffer();

        String line1 = "\n";

        int column_count = 0;

        column_count = table.Header_Name_List.length;
        
        int selected_column_count = 0;
        
        int[] selected_column_list = new int[column_count];
        
        // Chosen names are turned into model column indices in the order they were chosen.
        for(int i = 0; i < selectedColumns.length; i++) {
        	
        	for (int j = 0; j < column_count; j++) {
        		
        		if ( ((String) table.Header_Name_List[j]).equalsIgnoreCase(selectedColumns[i]) ) {
        		
        			selected_column_list[ selected_column_count++ ] = j;

        			// data_type_list is 1-based, hence j + 1. CLOB columns are compared through
        			// TO_CHAR, so the WHERE clause reads TO_CHAR(NOTE) = '...'.
        			if (data_type_list[ j + 1 ] == Types.CLOB) {
        				
        				// clob data to char
        				
        				selectedColumns[i] = "TO_CHAR(" + selectedColumns[i] + ")";
        				
        			}
        			
        			break;
        			
        		}
        		
        	}
        	
        }
        
        int max_len = 0;

        // Width is measured after the TO_CHAR wrap, so wrapped names set the padding.
        for(int i = 0; i < selectedColumns.length; i++) {

            if (selectedColumns[i].length() > max_len) max_len = selectedColumns[i].length();

        }

        String common_str;

        if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name))
            common_str = "SELECT * " + line1 + "FROM   " + table_name + line1;
        else {

            common_str = "SELECT * " + line1 + "FROM   " + conn_info.user_name + "." + table_name + line1;

        }

        int[] select_list = table.getSelectedRows();

        if (select_list.length == 0) {

            int count = table.getRowCount();

            if ( count == 0) return;

            select_list = new int[count];

            for(int i = 0; i < count; i++) { select_list[i] = i; }

        }

        String space_str = " ".repeat(200);

        for(int i = 0; i < selectedColumns.length; i++) {

            // Names are padded to the widest one. With ID and TO_CHAR(DESCRIPTION), ID gets 18
            // spaces.
            selectedColumns[i] = selectedColumns[i] + space_str.substring(0, max_len - selectedColumns[i].length());

        }

        for(int i = 0; i < select_list.length; i++) {

            buffer.append(common_str);

            String temp_str="";

            if (selected_column_count == 1) {

                temp_str = (String) sort_obj.getValueAt(select_list[i], selected_column_list[0]);

                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  " + selectedColumns[0] + " IS NULL ");

                else if (column_type[selected_column_list[0]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE  " + selectedColumns[0] + " = '" + temp_str + "' ");

                } 
                else if (column_type[selected_column_list[0]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE  " + selectedColumns[0] + " = " + temp_str);

                } else {
                	
                	buffer.append("WHERE  " + selectedColumns[0] + " = " + temp_str + "  ");

                }

            } else {

                temp_str = (String) sort_obj.getValueAt(select_list[i], selected_column_list[0]);

                if (temp_str.equals("NULL"))
                    buffer.append("WHERE      " + selectedColumns[0] + " IS NULL ");
                else if (column_type[selected_column_list[0]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE      " + selectedColumns[0] + " = '" + temp_str + "' ");

                }
                else if (column_type[selected_column_list[0]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE      " + selectedColumns[0] + " = " + temp_str);

                } else {

                	buffer.append("WHERE      " + selectedColumns[0] + " = " + temp_str + "  ");

                }

                for (int j = 1; j < selected_column_count; j++) {

                    temp_str = (String) sort_obj.getValueAt(select_list[i], selected_column_list[j]);

                    if (temp_str.equals("NULL")) {

                        buffer.append(line1 + "       AND " + selectedColumns[j] + " IS NULL ");

                    }
                    else if (column_type[selected_column_list[j]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append(line1 + "       AND " + selectedColumns[j] + " = '" + temp_str + "' ");

                    }
                    else if (column_type[selected_column_list[j]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append(line1 + "       AND " + selectedColumns[j] + " = " + temp_str);

                    } else {

                    	buffer.append(line1 + "       AND " + selectedColumns[j] + " = " + temp_str + "  ");
                        
                    }

                }

            }

            // Execute mode runs each SELECT as it is built. Other flags collect the text with
            // terminators.
            if (flag == 1) {

                if (!SQLUtil.exec_sql_str(conn_info, buffer.toString())) return ;

                buffer = new StringBuffer();

            } else {

                buffer.append(sql_term_string);

            }

        }

        if (flag == 1) {

            new JDialogInfo("Build and Execute Select SQL", 
                            "Building and Executing Select SQL is done.", 1);

            return ;

        } else if (flag == 2) {

            H2.scriptWindow.setVisible(true);
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
            H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

        }

    }

    /**
     * Same dialog flow as do_gen_select_by_column, but the chosen columns feed an INSERT.
     */
    public void do_gen_insert_by_column(int flag) {

        H2ColumnSelectionDialog  dlg;
        
        dlg = new H2ColumnSelectionDialog(H2.objectBrowser,
        		" Build Update SQL For Selected Columns ",
        		table_name,
        		column_name_list );
        
        dlg.doModal();
        
        if (H2Dialog.ID_OK == dlg.getChoice()){
        	
        	String[] selectedColumns = dlg.getSelectedColumns();
        	
        	if (  selectedColumns != null && selectedColumns.length > 0) {
        		
        		do_insert_main_by_column( flag, selectedColumns, conn_info, table, decorator, column_type,
        				table_name);
        		
        	}
        	
        }
        
        dlg = null;

    }

    /**
     * Static. Writes one INSERT per chosen row that lists only the chosen columns, matched to
     * headers ignoring case, with their values in the same order.
     */
    static void do_insert_main_by_column( int        flag, String[] selectedColumns, ConnectInfo conn_info, 
    		                              H2Table     table,
    		                              SortDecorator sort_obj, int[] column_type, String table_name) {

        StringBuffer buffer = new StringBuffer();

        String line1 = "\n";

        if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name))
            buffer.append("INSERT INTO " + table_name + line1 + 
                          "     (" + line1);
        else {
            buffer.append("INSERT INTO " + conn_info.user_name + "." + table_name + line1 + 
                          "     (" + line1);
        }
        
        int max_len = 0;

        for(int i = 0; i < selectedColumns.length; i++) {

            if (selectedColumns[i].length() > max_len) max_len = selectedColumns[i].length();

        }

        int[] select_list = table.getSelectedRows();

        if (select_list.length == 0) {

            int count = table.getRowCount();

            if ( count == 0) return;

            select_list = new int[count];

            for(int i = 0; i < count; i++) { select_list[i] = i; }

        }
        
        // Column indices are found in the chosen order, so value j lines up with name j in the
        // column list.
        int column_count = table.Header_Name_List.length;
        
        int selected_column_count = 0;
        
        int[] selected_column_list = new int[column_count];
        
        for(int i = 0; i < selectedColumns.length; i++) {
        	
        	for (int j = 0; j < column_count; j++) {
        		
        		if ( ((String) table.Header_Name_List[j]).equalsIgnoreCase(selectedColumns[i]) ) {
        		
        			selected_column_list[ selected_column_count++ ] = j;
        			break;
        			
        		}
        		
        	}
        	
        }
        
        String space_str = " ".repeat(200);

        for(int i = 0; i < selectedColumns.length; i++) {

            selectedColumns[i] = selectedColumns[i] + space_str.substring(0, max_len - selectedColumns[i].length());

            if (i == 0)  buffer.append("        " + selectedColumns[i]);

            else {

                buffer.append(" , " + line1 + "        " + selectedColumns[i]);

            }

        }

        // The fixed part of each statement: table, padded column list and the opening of VALUES.
        String common_str = buffer.toString() + 
        line1 + "     )" + line1 + "VALUES" + line1 + "     (" + line1;

        buffer = new StringBuffer();

        String prefix_str = "        ";

        for(int i = 0; i < select_list.length; i++) {

            buffer.append(common_str);

            String temp_str = (String) sort_obj.getValueAt(select_list[i], selected_column_list[0]);
            
            if (temp_str.equals("NULL")) {
            	
                buffer.append(prefix_str + " NULL ");

            } 
            else if (column_type[selected_column_list[0]] == magic_number) {
                
                temp_str = SQLUtil.replace_str_func(temp_str, "'", "''"); 
                buffer.append(prefix_str + "'" + temp_str + "' ");

            }
            else if (column_type[selected_column_list[0]] == date_number) {

                // 2012-03-22 12:13:14.0
                temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                buffer.append(prefix_str + temp_str);
                
            } else {
            	
                buffer.append(prefix_str + temp_str);
                
            }
            
            
            for(int j = 1; j < selected_column_count; j++) {

                temp_str = (String) sort_obj.getValueAt(select_list[i], selected_column_list[j]);

                if (temp_str.equals("NULL"))
                    buffer.append(" , " + line1 + prefix_str + " NULL ");
                else if (column_type[selected_column_list[j]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append(" , " + line1 + prefix_str + "'" + temp_str + "' ");

                }
                else if (column_type[selected_column_list[j]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append(" , " + line1 + prefix_str + temp_str);

                } else {

                    buffer.append(" , " + line1 + prefix_str + temp_str);

                }

            }

            if (flag == 1) {

                // Executed statements get their closing parenthesis here, and no terminator.
                if (!SQLUtil.exec_sql_str(conn_info, buffer.toString() + line1 + "     )")) return ;

                buffer = new StringBuffer();

            } else {

                // Script text gets the closing parenthesis and sql_term_string after each
                // statement.
                buffer.append(line1 + 
                              "     )" + line1 + 
                              sql_term_string);

            }

        }

        if (flag == 1) {

            new JDialogInfo("Build and Execute Select SQL", 
                            "Building and Executing Select SQL is done.", 1);

            return ;

        } else if (flag == 2) {

            H2.scriptWindow.setVisible(true);
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
            H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

        }

    }
    
    /**
     * Same dialog flow again, with the chosen columns going to do_update_main_by_column.
     */
    public void do_gen_update_by_column(int flag) {

        H2ColumnSelectionDialog  dlg;
        
        dlg = new H2ColumnSelectionDialog(H2.objectBrowser,
        		" Build Update SQL For Selected Columns ",
        		table_name,
        		column_name_list );
        
        dlg.doModal();
        
        if (H2Dialog.ID_OK == dlg.getChoice()){
        	
        	String[] selectedColumns = dlg.getSelectedColumns();
        	
        	if (  selectedColumns != null && selectedColumns.length > 0) {
        		
        		do_update_main_by_column( flag, selectedColumns);
        		
        	}
        	
        }
        
        dlg = null;

    }

    /**
     * Like do_update_main, but the SET list is the chosen columns and key names are matched to
     * columns ignoring case. A key column picked in the dialog is set like any other.
     */
    public void do_update_main_by_column(int flag, String[] selectedColumns) {

        if (pkey_column_str == null || pkey_column_str.length() == 0) {

            new JDialogInfo("Do Update SQL Failed", "The table = " + table_name + 
                            " has no primary key.");

            return ;

        }

        int[] select_list = table.getSelectedRows();

        if (select_list.length == 0) {

            int count = table.getRowCount();

            if ( count == 0) return;

            select_list = new int[count];

            for(int i = 0; i < count; i++) {
                select_list[i] = i;
            }

        }

        int pkey_column_count = 0;

        int[] pkey_column_list = new int[column_count];

        int pkey_real_count = 0;

        int begin_pos = 0;

        int pkey_max_len = 0;

        while (true) {

            int end_pos = pkey_column_str.indexOf(",", begin_pos);

            if (end_pos == -1) {

                String pkey_str = pkey_column_str.substring(begin_pos).trim();

                pkey_real_count++;

                int n = pkey_str.length();

                if (n > pkey_max_len) pkey_max_len = n;

                for (int i = 0; i < column_count; i++) {

                    if (column_name_list[i].equalsIgnoreCase(pkey_str)) {

                        pkey_column_list[pkey_column_count++] = i;

                        break;

                    }

                }

                if (pkey_real_count != pkey_column_count) {

                    new JDialogInfo("Build Update SQL Failed", 
                                    "The records do not have all the primary keys." );

                    return ;

                }

            } else {

                String pkey_str = pkey_column_str.substring(begin_pos, end_pos).trim();

                pkey_real_count++;

                int n = pkey_str.length();

                if (n > pkey_max_len) pkey_max_len = n;

                for (int i = 0; i < column_count; i++) {

                    if (column_name_list[i].equalsIgnoreCase(pkey_str)) {

                        pkey_column_list[pkey_column_count++] = i;

                        break;

                    }

                }

                begin_pos = end_pos + 1;

                continue;

            }
            
            int non_pkey_column_count = 0;
            
            int[] non_pkey_column_list = new int[column_count];
           
            // Chosen names are matched ignoring case. Names that match no column are dropped, and
            // if none match the build stops with a dialog.
            for (int i = 0; i < selectedColumns.length; i++) {
            	
            	for (int j = 0; j < column_count; j++) {
            		
            		if ( column_name_list[j].equalsIgnoreCase(selectedColumns[i])) {
            			
            		    non_pkey_column_list[non_pkey_column_count++] = j;
            		    break;
            		    
            		}
            		
            	}
            	
            }
            
            if (non_pkey_column_count == 0) {

                new JDialogInfo("Build Update SQL Failed", 
                                "All columns are part of primary key.");

                return ;

            }
            
            
            int max_len = 0;

            String space_str = " ".repeat(200);

            for (int i = 0; i < column_count; i++) {

                int len = column_name_list[i].length();

                if (len > max_len) max_len = len;

            }

            pkey_max_len = pkey_max_len + 4;

            if (pkey_max_len > max_len) max_len = pkey_max_len;

            max_len++;

            // Padding follows the do_update_main rule: key names 4 shorter so the equals signs
            // line up between SET and WHERE lines.
            String[] column_name_list2 = new String[column_count];

            {

                for (int i = 0; i < column_count; i++) {
                    boolean isPkey = false;

                    for (int j = 0; j < pkey_column_count; j++) {
                        if (i == pkey_column_list[j]) {
                            isPkey = true;
                            break;
                        }

                    }
                    
                    if (isPkey) {

                        column_name_list2[i] = column_name_list[i] + 
                                               space_str.substring(0, max_len - 4 - column_name_list[i].length());

                    } else {
                        column_name_list2[i] = column_name_list[i] + 
                                               space_str.substring(0, max_len - column_name_list[i].length());
                    }

                }

            }

            String common_str;

            if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name))
                common_str = "UPDATE " + table_name + line1;
            else {
                common_str = "UPDATE " + conn_info.user_name + "." + table_name + line1;
            }

            StringBuffer buffer = new StringBuffer(); 

            for (int i = 0; i < select_list.length; i++) {

                buffer.append(common_str);

                String temp_str = (String) decorator.getValueAt(select_list[i], non_pkey_column_list[0]);

                if (temp_str.equals("NULL"))
                    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = NULL ");

                else if (column_type[non_pkey_column_list[0]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = '" + temp_str + "' ");

                }
                
                else if (column_type[non_pkey_column_list[0]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str);

                } else {

                	buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str + "  ");
                    
                }

                for (int j = 1; j < non_pkey_column_count; j++) {

                    temp_str = (String) decorator.getValueAt(select_list[i], non_pkey_column_list[j]);
                    
                    if (temp_str.equals("NULL")) {

                        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] +" = NULL ");

                    }
                    else if (column_type[non_pkey_column_list[j]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[non_pkey_column_list[j]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str);

                    } else {

                    	buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + "  ");
                        
                    }

                }

                buffer.append(line1);

                temp_str = (String) decorator.getValueAt(select_list[i], pkey_column_list[0]);

                if (pkey_column_count == 1) {

                    if (temp_str.equals("NULL"))
                        buffer.append("WHERE  " + pkey_column_str + " IS NULL ");

                    else if (column_type[pkey_column_list[0]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append("WHERE  " + pkey_column_str + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[0]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append("WHERE  " + pkey_column_str + " = " + temp_str);

                    } else {

                    	buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");
                        
                    }

                } else if (temp_str.equals("NULL")) {

                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");

                }
                
                else if (column_type[pkey_column_list[0]] == magic_number) {

                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");

                }
                
                else if (column_type[pkey_column_list[0]] == date_number) {

                    // 2012-03-22 12:13:14.0
                    temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str);

                } else {

                	buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
                    
                }

                for (int j = 1; j < pkey_column_count; j++) {

                    temp_str = (String) decorator.getValueAt(select_list[i], pkey_column_list[j]);

                    if (temp_str.equals("NULL")) {

                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " IS NULL ");

                    }
                    
                    else if (column_type[pkey_column_list[j]] == magic_number) {

                        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");

                    }
                    
                    else if (column_type[pkey_column_list[j]] == date_number) {

                        // 2012-03-22 12:13:14.0
                        temp_str = "TO_DATE('" + temp_str.substring(0,19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                        buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str);

                    } else {

                    	buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
                        
                    }

                }

                if (flag == 1) {

                    if (!SQLUtil.exec_sql_str(conn_info, buffer.toString())) return ;

                    buffer = new StringBuffer();

                } else {

                    buffer.append(sql_term_string);

                }

            }

            if (flag == 1) {

                new JDialogInfo("Build and Execute Update SQL", 
                                "Building and Executing Update SQL is done.", 1);

                return ;

            } else if (flag == 2) {

                H2.scriptWindow.setVisible(true);
                H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
                H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
                H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

            }

            return ;
            
        }

    }
    
    /**
     * Asks for a folder and hands it with this window to the workbook writer. A cancelled choice
     * does nothing.
     */
    public void do_save_as_excel() {

        String dir_path = FileService.select_dirpath();

        if (dir_path == null) return ;   

        NewWorkbook.do_create_workbook(dir_path, this);
        
	}

    /**
     * Popup menu entries in display order. The instance initializer runs before the constructor
     * body, so the actions exist when do_install adds them.
     */
    Action[] popup_actions = { new table_replace_all_action(),
            				   new table_find_string_action(),
            				   new table_select_all_action(),
            				   new table_clear_select_action(),
            				   new table_gen_sql_to_file_action(" Build Delete  SQL And Save To File ", 1),
                               new table_gen_sql_to_file_action(" Build Insert   SQL And Save To File ", 2),
                               new table_gen_sql_to_file_action(" Build Update SQL And Save To File ", 3),
            				   new table_save_as_excel_action(),
                               new table_gen_select_by_column_action(2),
                               new table_gen_insert_by_column_action(2),
                               new table_gen_update_by_column_action(2),
                               new Table_Object_UpdateNumAction(),
                               new Utility_Main.Table_Editor_HelpAction()
    };
    
    public void install_popup_menu() {
        
        H2PopupMenu popup_table = new H2PopupMenu();
        popup_table.setOpaque(false);
        
        for(int i=0;i<popup_actions.length;i++) {
            popup_table.add(popup_actions[i]);
            
            // Separators fall after these positions, grouping find and replace, selection, the
            // three file builds, Excel, the three column builds, and the increment action before
            // help.
            if (i == 1 || i == 3 || i == 6 || i == 7 || i == 10 || i == 11)
                popup_table.add( new JSeparator() );
        }

        table.add(popup_table);
        table.setPopupMenu(popup_table);

        // The popup opens when the right mouse button is pressed over the table.
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                    table.getPopupMenu().show(table, e.getX(), e.getY());
                }
            }
        });
        
    }
    
    
    /**
     * Draws key columns in bold dark red and stripes the other unselected rows white and light
     * green. The cell tooltip names the column and the 1-based row.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {
    	
    	private Font fontPKey;
    	
    	public Component getTableCellRendererComponent(JTable table,  
    			Object value, boolean isSelected,  
    			boolean hasFocus, int rowIndex,  
    			int vColIndex) {  
    		
    		Component cell =   
    			super.getTableCellRendererComponent(table, value,  
    					isSelected, hasFocus, rowIndex, vColIndex);  
    		
    		if (value != null) {
    			
                setText(value.toString());
                
			} 
    		
    		// The key flag is read by view position. The columnMoved listener keeps those
    		// positions current after drags.
    		if (column_and_keylist[vColIndex] == 1) {
    			
    			setForeground(PKEY_COLOR);
    			
    			// The bold font is made once, on first use, from the renderer's current font.
    			if (null == fontPKey) {
        			fontPKey = new Font(getFont().getName(), Font.BOLD, getFont().getSize());
            	}
    			
    			setFont(fontPKey);
    			
    		} else if (isSelected) {
    			
    			setForeground((Color) UIManager.getLookAndFeel().getDefaults().
    					get("Table.selectionForeground")); 
 
    		} else {
    			setForeground((Color) UIManager.getLookAndFeel().getDefaults().
                        get("Table.foreground")); 
                
    			// Stripes follow the view row, so they stay alternating after a sort.
    			if (rowIndex % 2 == 0) {
                	setBackground(Color.white);
                } else {
                	setBackground(cell_back_color);
                }
                
            }  
            
    		// The view column is turned into a model index for the header name. Row numbers are
    		// shown from 1.
    		setToolTipText(  (String) Header_Name_List[table.convertColumnIndexToModel(vColIndex)] + "  :  Row Number = " + Integer.toString(rowIndex+1) );
            
            return cell;  
    	}
    	
    	/**
    	 * Left empty so the shared renderer skips layout and property-change work each time it
    	 * paints a cell.
    	 */
    	public void validate() {}
        public void revalidate() {}   
        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}

        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}    	
    	
    }

    /**
     * Asks the database for the table's key columns through the function h2db_pkey_column_str. It
     * stores the cleaned list in pkey_column_str and flags matching columns in column_and_keylist.
     * With no result, no column is flagged.
     */
    public void set_table_pkey_string() {
    	
        column_and_keylist = new int[column_count];
        
        for (int i = 0; i < column_count; i++) {
        	column_and_keylist[i] = 0;
        }

    	pkey_column_str = SQLUtil.execute_function(conn_info, "h2db_pkey_column_str", 
                conn_info.user_name, table_name);
    	
    	if (pkey_column_str == null) {
    	    return;
    	}
    	
        // Parentheses become spaces and the ends are trimmed, so "(ID, CODE)" becomes "ID, CODE".
        pkey_column_str = pkey_column_str.replace('(', ' ');
        
        pkey_column_str = pkey_column_str.replace(')', ' ');

        pkey_column_str = pkey_column_str.trim();
        
        String pkey_str = null;
        
        int begin_pos = 0;
        
        // Each name before a comma is flagged ignoring case. The name after the last comma is
        // handled after the loop.
        while (true) {
        	 
        	 int pos = pkey_column_str.indexOf(",",  begin_pos);
        	 
        	 if (pos == -1) {
        		 break;
        	 }
        	 
        	 pkey_str = pkey_column_str.substring(begin_pos, pos).trim();
        	 
        	 for (int i = 0; i < column_count; i++) {
        		 if ( ((String) Header_Name_List[i]).equalsIgnoreCase(pkey_str) ) {
        			 
        			 column_and_keylist[i] = 1;
        			 
        			 break;
        			 
        		 }
        		 
        	 }
        	
        	 begin_pos = pos + 1;
        	 
         }
        
        pkey_str = pkey_column_str.substring(begin_pos).trim();
	   
        for (int i = 0; i < column_count; i++) {
       	 if ( ((String) Header_Name_List[i]).equalsIgnoreCase(pkey_str) ) {
       		 
       		 column_and_keylist[i] = 1;
       		 
       		 break;
       	 }
       		 
        }
        
  
    }

    /**
     * Drops everything up to the first dot: HR.EMP gives EMP, A.B.C gives B.C, and EMP stays EMP.
     */
    static String get_object_name_only(String object_name) {
        
        int pos = object_name.indexOf(".");
        
        if (pos == -1) {
            
            return object_name;
            
        } else {
            
            return object_name.substring(pos + 1);
            
        }
        
    }

    
    /**
     * Returns the word after a FROM keyword, or an empty string when there isn't one. For "select
     * * from emp" the keyword is at 9, scanning starts at 14, and the result is emp.
     */
    static String guess_table_name(String sql_cmd) {

    	String from = "from";
    	int fromLen = from.length();
    	
    	// position of "from": the first one if the command has a parenthesis, otherwise the last one
    	int fromPos;

    	if ( sql_cmd.indexOf("(") >= 0 ) {
    		fromPos = sql_cmd.toLowerCase().indexOf("from");
    	} else {
    		fromPos = sql_cmd.toLowerCase().lastIndexOf("from");
    	}

    	if ( -1 == fromPos ) {
    		return "";
    	}

    	// first non-space character after "from"
    	int cmd_len = sql_cmd.length();
    	int start = fromPos + fromLen;
    	// Skips the spaces between FROM and the name.
    	while ( start < cmd_len && H2.isSpace( sql_cmd.charAt(start) ) ) {
    		start++;
    	}

    	// last character before the first space after start point
    	int end = start;
    	// Stops on the first space after the name and steps back one, so end points at the name's
    	// last character.
    	while ( end < cmd_len ) {
    		char c = sql_cmd.charAt(end);
    		if ( H2.isSpace(c) ) {
    			end--;
    			break;
    		}
    		end++;
    	}

    	// A FROM at the very end, with nothing after it, lands here and gives an empty string.
    	if ( start < 0 || start >= cmd_len || end < 0 || end > cmd_len || end < start ) {
    		return "";
    	}

    	// When the name runs to the end of the command, end equals the length and is used as is,
    	// since stepping back never happened.
    	if ( end == cmd_len ) {
    		return sql_cmd.substring(start, end);
    	} else {
    		return sql_cmd.substring(start, end+1);
    	}

    }

    /**
     * Called by the table for its search request and runs the same dialog as the popup entry.
     */
    @Override
    public void searchTable() {
        do_search();
    }

	/**
	 * Its flag picks the builder in do_gen_sql_to_file: 1 delete, 2 insert, 3 update.
	 */
	class table_gen_sql_to_file_action extends AbstractAction {
	    private int m_flag;
	    
	    public table_gen_sql_to_file_action(String title_str, int flag) {
	        super(title_str, Image_Font.Save_Icon);
	        m_flag = flag;
	    }
	
	    public void actionPerformed(ActionEvent event) {
	        do_gen_sql_to_file(m_flag);
	    }
	    
	}
	
	/**
	 * Asks for a file and runs the chosen builder in script-file mode (3), which writes each
	 * statement as it is built. A cancelled choice does nothing.
	 */
	public void do_gen_sql_to_file(int flag) {
    
		String file_name = FileService.select_filefullpath(FileService.last_dir_path);
	    
	    if ( file_name == null ) return;
	    
	    m_script_to_file = new ScriptToFile(file_name);
	    
	    String title_str = null;
	    
        // The file is closed even if a builder throws.
        try {
        if (flag == 1) {
        	
        	do_delete_main(3);
        	 
        	title_str = "Build Delete SQL And Save To File";
        	
        } else if (flag == 2) {
         	
        	do_insert_main(3);
        	title_str = "Build Insert SQL And Save To File";
		
		} else if (flag == 3) {
        	
        	
        	do_update_main(3);
        	title_str = "Build Update SQL And Save To File";
		
		} 

        } finally {
        m_script_to_file.close_script_file();
        }
        
        new JDialogInfo(title_str, title_str + " Operation Is Done.", 1);
	
	}
    
	/**
	 * Runs a search on one column and value. It saves the field texts, builds the SQL through
	 * TableDataObject, reloads the rows and rebuilds the table and panels in place. The connection
	 * stays open.
	 */
	public void display_name_list() {
	    
		textfield1_str = textfield1.getText();
	    textfield2_str = textfield2.getText();
	    
	
		// The helper object gets a query that returns no rows, along with this grid's headers and
		// type tags.
		Table_Object table_object = new Table_Object("SELECT * FROM " + full_table_name + " WHERE 1 = 0 ", 
		full_table_name, conn_info, 
		textfield1);
		table_object.Header_Name_List = Header_Name_List;
	
		table_object.column_type = column_type;
	
		String sql_cmd = TableDataObject.build_display_name_sql_cmd(table_object, full_table_name, textfield1,
		textfield2);
		
		// A null command from the builder means there is nothing to run, and the grid stays as it
		// is.
		if (sql_cmd == null) {
		return;
		}
	
		// Cleared so a failed query can be detected just below. In that case the old table stays
		// on screen.
		Row_Name_List =  (Object[][]) null;
	
		long from_time = System.currentTimeMillis();
	
		populate_info_table(sql_cmd);
	
		if ( Row_Name_List == null) {
		return;
		}
	
	    // A new table and scroll pane replace the old ones. column_and_keylist isn't rebuilt, so
	    // key colouring keeps the flags from construction.
	    table = new H2Table(Row_Name_List, Header_Name_List);
	    scroll_pane_table = new JScrollPane(table);
	    
	    // Both panels come off before init builds new ones, which are then added back in the same
	    // places.
	    content_pane.remove(connect_panel);
	    content_pane.remove(panel);
	    
	    init();    // create text box
	
	    content_pane.add(connect_panel, BorderLayout.CENTER);
	
	    content_pane.add(panel, BorderLayout.SOUTH);
	  
	    content_pane.validate();  
	    
	    long to_time = System.currentTimeMillis();
	    
	    setTitle("Table = " + table_name + 
	             Object_Browser.get_connect_title_string(conn_info) +
	             " | Row Count = " + ret_row_count + 
	             " | Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
	    
	}
	
	/**
	 * Runs display_name_list through a SwingWorker. The wait cursor shows during the search and is
	 * restored in finally; errors are printed and not shown.
	 */
	public void display_name_list_thread() {

		SwingWorker worker = new SwingWorker() {

		public Object construct() {
	
		try {
		
		set_wait_cursor();
		
		display_name_list();
		} catch(Exception ex) {
		
		ex.printStackTrace(); 
		
		} finally {
		
		set_default_cursor();
		
		}
		
		return null;
		
		}
		};
	
		worker.start();
	
	}
	
	/**
	 * Same flow as display_name_list, with Value2 as the upper end of a range built by
	 * TableDataObject.
	 */
	public void display_list_by_range() {
	    
		textfield1_str = textfield1.getText();
	    textfield2_str = textfield2.getText();
	    textfield3_str = textfield3.getText();
	    
	    Table_Object table_object = new Table_Object("SELECT * FROM " + full_table_name + " WHERE 1 = 0 ", 
	            full_table_name, conn_info, 
	            textfield1);
	    table_object.Header_Name_List = Header_Name_List;

	    table_object.column_type = column_type;

		String sql_cmd = TableDataObject.build_display_list_by_range(table_object, full_table_name, textfield1,
				textfield2, textfield3);

		if (sql_cmd == null) {
			return;
		}

		Row_Name_List =  (Object[][]) null;

		long from_time = System.currentTimeMillis();

		populate_info_table(sql_cmd);
		
	    if ( Row_Name_List == null) {
	        return;
	    }
	
	    table = new H2Table(Row_Name_List, Header_Name_List);
	    scroll_pane_table = new JScrollPane(table);
	    
	    content_pane.remove(connect_panel);
	    content_pane.remove(panel);
	    
	    init();    // create text box

	    content_pane.add(connect_panel, BorderLayout.CENTER);

	    content_pane.add(panel, BorderLayout.SOUTH);
	  
	    content_pane.validate();  
	    
	    long to_time = System.currentTimeMillis();
	    
	    setTitle("Table = " + table_name + 
	             Object_Browser.get_connect_title_string(conn_info) +
	             " | Row Count = " + ret_row_count + 
	             " | Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
	    
	}

	/**
	 * Worker wrapper for display_list_by_range, with the same cursor handling as
	 * display_name_list_thread.
	 */
	public void display_list_by_range_thread() {

		SwingWorker worker = new SwingWorker() {

		public Object construct() {

		try {

		set_wait_cursor();

		display_list_by_range();

		} catch(Exception ex) {

		ex.printStackTrace(); 

		} finally {

		set_default_cursor();

		}

		return null;

		}

		};

		worker.start();

	}
	
	/**
	 * Cancels the statement that loads run on, from a worker, so a long query started from this
	 * window can be stopped.
	 */
	public void cancel_query_thread() {

	    SwingWorker worker = new SwingWorker() {

	        public Object construct() {

	            try {

	                set_wait_cursor();

	                conn_info.stmt.cancel();

	            } catch(Exception ex) {

	                ex.printStackTrace(); 

	            } finally {

	                set_default_cursor();

	            }

	            return null;

	        }

	    };

	    worker.start();

	}
	
	/**
	 * Only the search fields and buttons get the wait cursor; the rest of the window keeps its
	 * own.
	 */
	public void set_wait_cursor() {

		textfield2.setCursor(H2.waitCursor);
		textfield3.setCursor(H2.waitCursor);
		SearchButton.setCursor(H2.waitCursor);
		SearchByRangeButton.setCursor(H2.waitCursor);

	}
	
	public void set_default_cursor() {

		Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		
		textfield2.setCursor(default_cursor);
		textfield3.setCursor(default_cursor);
		SearchButton.setCursor(default_cursor);
		SearchByRangeButton.setCursor(default_cursor);

	}

    
    class Table_Object_UpdateNumAction extends AbstractAction {
        public Table_Object_UpdateNumAction() {
            super(" Replace Column Value With Incremental Value",Image_Font.ForeignKeyIcon);
        }
        
        public void actionPerformed(ActionEvent event) {
            do_table_object_update_num();
        }
    }
    
    /**
     * Hands the decorator, table, headers and the column named in the column field to the
     * increment helper. The table is then repainted to show the new values.
     */
    public void do_table_object_update_num() {
    	
        Table_Object_UpdateNum table_object =
				new Table_Object_UpdateNum("Replace Column Value With Incremental Value", decorator, table,
				this.Header_Name_List, textfield1.getText());
		table_object.do_action();
		table.validate();
		table.repaint();
        
    }

}
