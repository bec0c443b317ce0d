/*
 * Loads the column definitions of one database table into a sortable, editable grid and turns the
 * user's edits into ALTER TABLE scripts appended to the shared script window. The constructor
 * calls init, which borrows a connection, fills Header_Name_List and Row_Name_List through
 * populate_info_table, wraps the grid model in a SortDecorator and returns the connection. Each
 * button's do_* method reads edited cells through the decorator and, where a rename or a change
 * must be detected, compares them with the values loaded into Row_Name_List. Static fields keep
 * one window size and location shared by every window of this class; restore_location_size loads
 * them once and save_location_size writes them back.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Table_Schema extends H2FrameTransient implements H2Table.SearchTableHandler
{
	/**
	 * Sorting wrapper installed as the grid's model; the do_* methods pass it the grid's selected
	 * row indexes, so they read values in on-screen order, and use model_row to reach the matching
	 * Row_Name_List row.
	 */
	SortDecorator decorator;
	H2Table table;
	/**
	 * Underlying CustomModel, captured before the decorator replaces it as the grid's model.
	 */
	AbstractTableModel model_table;
	Statement stmt;
	TableColumnModel tcm;
	JTableHeader hdr;
	
	int ret_row_count  = 0;
	int column_count   = 0;
	int[] column_list;
	/**
	 * Per grid column, the longest text length seen in the header or any loaded value; index 0
	 * belongs to the Key icon column, so the array has one slot more than the query's column
	 * count.
	 */
	int[] column_max_length;
	int[] column_type;

	int last_touched      = -1; 
	int magic_number      = Table_Editor.magic_number;

	/**
	 * Index 0 is the "Key" label and indexes 1..n are the query's column labels, so grid column
	 * numbers equal query column numbers.
	 */
	Object Header_Name_List[];
	/**
	 * Loaded values per row, with the key icon at index 0. DefaultTableModel copies the arrays
	 * into its own vectors, so grid edits do not change this array and it keeps the values as
	 * loaded for later comparisons.
	 */
	Object Row_Name_List[][];

	SortHeaderRenderer sort_header;
	boolean            sort_dir  = false;

	ConnectInfo conn_info;
	ConnectWorker worker           = null;

	JScrollPane scroll_pane_table;
	
    String m_table_name;

	JPanel panel ;
	Container content_pane;
	
	JButton RefreshButton 		=	new JButton("Refresh");
	
	JButton SearchButton 		=	new JButton("Search");
	
	JButton DropCheckButton 	=	new JButton("Drop Check");
	
	JButton NewCheckButton 		=	new JButton("New Check");
	
	JButton DropDefaultButton 	=	new JButton("Drop Default");
	
	JButton NewDefaultButton 	=	new JButton("New Default");
	
	JButton DropColumnButton 	=	new JButton("Drop Column");
	
	JButton ModifyColumnButton 	=	new JButton("Modify Column");
	
	JButton RenameColumnButton 	=	new JButton("Rename Column");
	
	JButton NewColumnButton 	=	new JButton("New Column");
	
	JButton ModifyPKeyButton 	=	new JButton("Modify PKey");

	/**
	 * Primary key column names as keys; only membership is used, every value is null.
	 */
	HashMap pkey_column_map;
	ImageIcon pkey_icon         = new ImageIcon(Image_Font.image_dir_path + "primarykey.gif");

	/**
	 * Relative path, resolved against the process working directory.
	 */
	static String sp_dir_path      = ".." + File.separator + "sp" +  File.separator;

	String line1                   = "\n";
	/**
	 * Ends each generated statement with a line holding only a slash and a blank line, so
	 * statements appended one after another stay separated in the script.
	 */
	String go_str                  = "\n/\n\n";

	/**
	 * Shared by all Table_Schema windows during one run; set_close_size updates them and
	 * setVisible applies them to the next window shown.
	 */
	static int                last_width            = 0;
	static int                last_height           = 0;
	static int                location_x            = 0;
	static int                location_y            = 0;
	static boolean            restore_size_done     = false;

	public Table_Schema(ConnectInfo _conn_info, String table_name )
	{
		// Stores the connection and table name before init, since init uses both to run the schema
		// query.
		setIconImage(Image_Font.TableEditorIcon.getImage());

		conn_info    =   _conn_info;
        m_table_name =   table_name;

		init();
	}

	public void init()
	{
		content_pane = getContentPane();
		  
    	panel = new JPanel();

		RefreshButton.setIcon(Image_Font.RefreshIcon);

		SearchButton.setIcon(Image_Font.Search_Icon);

		DropCheckButton.setIcon(Image_Font.RuleIcon);

		NewCheckButton.setIcon(Image_Font.RuleIcon);
        
		DropDefaultButton.setIcon(Image_Font.DefaultIcon);

		NewDefaultButton.setIcon(Image_Font.DefaultIcon);

		DropColumnButton.setIcon(Image_Font.ColumnIcon);

		ModifyColumnButton.setIcon(Image_Font.ColumnIcon);

		RenameColumnButton.setIcon(Image_Font.ColumnIcon);
	
		NewColumnButton.setIcon(Image_Font.ColumnIcon);

		ModifyPKeyButton.setIcon(Image_Font.PrimaryKeyIcon);

		JPanel panel_1 = new JPanel(new FlowLayout());
		
		JPanel panel_2 = new JPanel(new FlowLayout());
		
		// The column buttons in panel_2 are added first, so the BoxLayout stacks them above the
		// check, default, search and refresh buttons in panel_1.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel_1.add(DropCheckButton);
		panel_1.add(NewCheckButton);

		panel_1.add(DropDefaultButton);
		panel_1.add(NewDefaultButton);
		
		panel_1.add(SearchButton);
		panel_1.add(RefreshButton);

		panel_2.add(DropColumnButton);
		panel_2.add(ModifyColumnButton);
		panel_2.add(RenameColumnButton);
		panel_2.add(NewColumnButton);
		panel_2.add(ModifyPKeyButton);
		
		panel.add(panel_2);
		panel.add(panel_1);
		
		//============================ Anonymous Button Action ===============================
		RefreshButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_refresh();
						}
					}
		);

		SearchButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_search();
						}
					}
		);

		DropCheckButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_drop_check();
						}
					}
		);

		NewCheckButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_new_check();
						}
					}
		);

		DropDefaultButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_drop_default();
						}
					}
		);

		NewDefaultButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_new_default();
						}
					}
		);

		DropColumnButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_drop_column();
						}
					}
		);

		ModifyColumnButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_modify_column();
						}
					}
		);

		RenameColumnButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_rename_column();
						}
					}
		);

		NewColumnButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_new_column();
						}
					}
		);

		ModifyPKeyButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e)
						{
							do_modify_pkey();
						}
					}
		);

		try
		{
			// A connection is borrowed only for the initial load; the finally block below returns
			// it whether loading succeeds or throws.
			worker = new ConnectWorker( conn_info, null ) ;

			stmt = worker.get_statement();

			// Leaves Row_Name_List null if the query fails, which skips building the grid and
			// leads to the dispose below.
			populate_info_table(); 

			if( Row_Name_List != null )
			{
				table = new H2Table( new CustomModel(Row_Name_List, Header_Name_List) );
				table.setSearchTableHandler(this);
				scroll_pane_table = new JScrollPane(table);
				
				// The column model and the original model are taken before setModel swaps in the
				// decorator, which keeps the same column layout.
				tcm = table.getColumnModel ();

				model_table  = (AbstractTableModel) table.getModel ();

				decorator = new SortDecorator(table);
				table.setModel(decorator);

				//=========================== Sort Table ============================
				JTableHeader  hdr = table.getTableHeader ();
				sort_header          = new SortHeaderRenderer ();
				sort_header.setHorizontalTextPosition(SwingConstants.CENTER);
				// The sort renderer replaces the default header renderer, so every column header
				// is drawn through it.
				hdr.setDefaultRenderer (sort_header);

				sort_header.setFont(new Font("Helvetica", Font.BOLD, 16));
				table.setRowHeight(20);
				table.setFont (new java.awt.Font("Courier", Font.BOLD, 14));		

				// Auto-resize is turned off so the minimum widths set below are kept instead of
				// squeezed to fit the viewport.
				table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

				// Runs from 0 to column_count inclusive, covering the Key column plus every query
				// column, matching the arrays' column_count + 1 size.
				for (int i = 0; i <= column_count; i++ )
				{
					TableColumn mid  = table.getColumn(Header_Name_List[i]);
					// Width follows text length at 14 pixels per character plus a fixed allowance;
					// for example, a longest value of 10 characters gives 140 plus
					// Table_Editor.column_length_addition.
					mid.setMinWidth(column_max_length[i] * 14 + Table_Editor.column_length_addition );
				}
				table.sizeColumnsToFit (0);
            }
		}
		catch(Exception ex)
		{
            ex.printStackTrace();
		}
		finally
		{
    		if( null != worker ) worker.Release_connection();
		}

		// Without a grid there is nothing to show; returning here also skips the window listener,
		// the popup menu and the layout below.
		if( table == null )
		{
			dispose();
			return;
		}

		//============= At Normal Exit, Release Connection to the Pool ===============
		addWindowListener( new WindowAdapter() 
						   {
							  public void windowClosing( WindowEvent e )
							  {
									// Closing the window records its bounds in the static fields
									// before disposing, so the next schema window in this run
									// opens with the same size and location.
									worker.Release_connection();
								  
									set_close_size();
                              		dispose();
							  }
					       }
		);

		// Installed only after the grid exists, because the popup is attached to the table.
		install_popup_menu();

		content_pane.add(scroll_pane_table, java.awt.BorderLayout.CENTER);
		content_pane.add(panel,			    java.awt.BorderLayout.SOUTH);

		setTitle("Table = " + m_table_name + " | " + Object_Browser.get_title_string() );

		validate();
		repaint();
		setVisible(true);
	}

    /**
     * The saved bounds are applied after the frame is shown. A width of 0 means none were saved,
     * so the default size is kept. A window whose grid failed to load is not shown.
     */
    public void setVisible( boolean b ) 
    {
        // Refusing to show a window without a grid means a caller such as do_refresh can call
        // setVisible(true) on a failed window without showing an empty frame.
        if( b && table == null ) return;

        super.setVisible(b);

        // Properties are read only on the first call in a run; later windows use the statics as
        // updated by set_close_size.
        restore_location_size();
        
		if( last_width != 0 )
		{
			setSize( new Dimension(last_width, last_height) );
			setLocation( location_x, location_y );
			validate();
		}
    }

	public void install_popup_menu()
	{
		// Each CommonAction receives this window, which the actions can use as their context.
		H2PopupMenu popup_table = new H2PopupMenu();

		popup_table.add(new CommonAction( conn_info, " Build Create Index SQL", this, CommonAction.ACTION_BUILD_INDEX   ) );
		popup_table.add(new JSeparator());
		popup_table.add(new CommonAction( conn_info, " Build Create Unique Index SQL", this, CommonAction.ACTION_BUILD_UNI_INDEX) );

		table.add (popup_table);
		table.setPopupMenu(popup_table);

		//============================= Add Mouse Listen =================================				
		table.addMouseListener(new MouseAdapter() 
							   {
										public void mousePressed(MouseEvent e)
										{
												int modifiers = e.getModifiers();

												// Only a right-button press opens the menu, at the
												// pointer position inside the grid.
												if((modifiers & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
												{
													table.getPopupMenu().show(table, e.getX(), e.getY());
												}
										}
							   }
		);
	}

    public void get_pkey_column()
    {
        // Refreshed on every load, so populate_info_table marks the current primary key columns.
        pkey_column_map = get_pkey_column_map( conn_info, m_table_name );
    }

	// Parse the String "pkey_column_str" into the items of the HashMap and return.
    static HashMap get_pkey_column_map( ConnectInfo conn_info, String table_name )
    {
		HashMap   pkey_column_map = new HashMap();
		
		// The database function returns the key columns as one string; a null result yields an
		// empty map, so no row gets the key icon.
		String   pkey_column_str = SQLUtil.execute_function( conn_info, "h2db_pkey_column_str", conn_info.user_name, table_name );
		
		if( pkey_column_str == null ) return pkey_column_map;
		
		// Parentheses become spaces and are trimmed away; for example "(ID, CODE)" becomes "ID,
		// CODE".
		pkey_column_str = pkey_column_str.replace( '(', ' ' );
		pkey_column_str = pkey_column_str.replace( ')', ' ' );
		
		pkey_column_str = pkey_column_str.trim();
		
		int     pos = pkey_column_str.indexOf( "," ); 

        // A string without commas is a single key column, such as "(ID)" giving the key "ID".
        if( pos == -1 )   // only one element
        {
            pkey_column_map.put( pkey_column_str.trim(), null );
            return pkey_column_map;
		}
		
		// String Parsing
		int    begin_pos = 0;
		
		// Each pass stores the text between begin_pos and the next comma; for "ID, CODE" the first
		// pass stores "ID" and sets begin_pos to 3, indexOf then returns -1 and the loop ends.
		while(pos > 0 )
		{
			pkey_column_map.put( pkey_column_str.substring(begin_pos, pos).trim(), null );
			begin_pos  =  pos + 1;
			pos        =  pkey_column_str.indexOf( ",", begin_pos );
		}
		
		// The text after the last comma is stored here, "CODE" in the example above.
		pkey_column_map.put( pkey_column_str.substring(begin_pos).trim(), null );

        return pkey_column_map;		
    }

	public void populate_info_table()
	{
		get_pkey_column();
			
		// The query comes from a template file whose #TABLE_NAME# and #USER_NAME# markers are
		// replaced by the table and user names.
		String sql_cmd    = FileService.load_file_to_str_buf( sp_dir_path + "Template_Table_Schema.txt" );
		
		sql_cmd           = SQLUtil.replace_str_func(sql_cmd,  "#TABLE_NAME#",   m_table_name );
		sql_cmd           = SQLUtil.replace_str_func(sql_cmd,  "#USER_NAME#",    conn_info.user_name );

		try
		{
			int[] data_type_list   = null;

			ResultSet rs              = stmt.executeQuery( sql_cmd );
			ResultSetMetaData rsmd    = rs.getMetaData();

			// Get the number of columns in the result set
			int numColumns            = rsmd.getColumnCount();

			ret_row_count = 0; 
			// The grid has one column more than the query: index 0 holds the key icon, and indexes
			// 1..numColumns hold query columns 1..numColumns.
			column_count  = numColumns; 

			column_list        = new int[column_count + 1];
			column_max_length  = new int[column_count + 1];

			column_type        = new int[column_count + 1];
			column_type[0]     = magic_number; 

			Header_Name_List   = new Object[column_count + 1];
			Header_Name_List[0] =  "Key";

			// Starts the Key column's width from its header text, 3 characters.
			column_max_length[0] = ((String) Header_Name_List[0]).length();
			
			data_type_list     = new int[numColumns + 1];

			for(int i = 1; i <= numColumns; i++ )
			{
				column_type[i - 1]        = magic_number; 
				data_type_list[i - 1]     = java.sql.Types.VARCHAR;
				column_max_length[i]      = rsmd.getColumnName(i).length(); 
				Header_Name_List[i]       = new String( rsmd.getColumnName(i) );
			}

			String column_name = null;
			
			Vector vector_list = new Vector();

			// Values are collected row-major into one flat vector, numColumns entries per row, and
			// split back into rows after the loop.
			while (rs.next())
			{
				ret_row_count++;

				for(int i = 1; i <= numColumns; i++ )
				{
					String temp_str = rs.getString(i);

					// Query column 1 is taken as the column name; the primary key lookup below and
					// every do_* method read the name from this position.
					if( i == 1 ) column_name    = temp_str;

					if(temp_str == null)
					{
						// A null value becomes an empty string, so cells in columns 1..numColumns
						// are never null after loading and later string calls on loaded values do
						// not meet null.
						vector_list.add("");
					}
					else
					{
						// Query columns 4 and 5 are stored with their SQL keywords, for example 0
						// becomes "DEFAULT 0" and "AGE > 0" becomes "CHECK (AGE > 0)", so
						// do_new_default and do_new_check can pass unedited values through
						// unchanged.
						if( i == 4 ) 
							temp_str = "DEFAULT " + temp_str;
						else if (i == 5 )
							temp_str = "CHECK (" + temp_str + ")";
                    
                        // The type text "NUMBER(99,0)" is shown as plain "NUMBER".
                        if( temp_str.equals("NUMBER(99,0)") )
                        temp_str = "NUMBER";

						int len = temp_str.length();

						// Width is tracked on the displayed text, after the prefixes above are
						// added.
						if(len > column_max_length[i]) column_max_length[i] = len;

						vector_list.add(temp_str);		
					}
				}
			}
			
			Row_Name_List = new Object[ret_row_count][numColumns + 1];
			int count = 0;
			// Each row takes the next numColumns values from the flat vector in order; count runs
			// continuously across rows.
			for( int i = 0; i < ret_row_count; i++ )
			{
				for( int j = 1; j <= numColumns; j++ )
				{
					Row_Name_List[ i ][ j ] = vector_list.get(count++);			                     
				}
				
				// The key column gets the key icon when the row's name is in the primary key map;
				// otherwise it gets an icon built from an empty path, keeping the cell an
				// ImageIcon so that column stays non-editable.
				if( pkey_column_map.containsKey( Row_Name_List[i][1] ))
					Row_Name_List[i][0]  = pkey_icon;
				else
					Row_Name_List[i][0]  = new ImageIcon("");
            }
		}
		catch (Exception ex)
		{
			// On failure Row_Name_List keeps its previous value, null on a first load, and init
			// then skips building the grid.
			new JDialogInfo("Load Table Column Data Failed", ex.toString() );
		}
	}

	// Doubles single quotes so the value stays inside a quoted SQL literal.
	static String escape_sql_literal( String value )
	{
		// For example it's becomes it''s; null passes through as null.
		if( value == null ) return null;

		return value.replace( "'", "''" );
	}

    /**
     * Looks up the name of a check constraint on one column, using its own connection, which the
     * finally block returns.
     */
    static String  get_table_column_check_constraint_name(ConnectInfo conn_info, String table_name, String column_name )
    {
		ConnectWorker worker = new ConnectWorker(conn_info, null) ;

		try
		{
            // Owner and table are compared after UPPER, while the column name is compared exactly
            // as given; all three values go through escape_sql_literal before being placed in
            // quotes.
            String  sql_cmd_str  = 	" SELECT c.CONSTRAINT_NAME " + 
						        		"  FROM   ##H2DB_ALL_cons_columns c, ##H2DB_ALL_constraints k " +
						        		" WHERE  c.table_name = k.table_name " +
						        		"AND c.constraint_name = k.constraint_name " +
						        		"        AND c.owner  = k.owner " +
						        		"AND k.constraint_type = 'C' " +
										"AND k.GENERATED != 'GENERATED NAME' " + 
          								"  AND  c.owner = UPPER('" + escape_sql_literal(conn_info.user_name) + "') " +
						        		"AND c.table_name = UPPER('" + escape_sql_literal(table_name) + "') " +
						        		"AND  c.COLUMN_NAME = '" +  escape_sql_literal(column_name) + "' ";
    			    			    
    		ResultSet rset = worker.get_statement().executeQuery( sql_cmd_str );
    
    		String const_name = "";
            
    		// If several rows match, the name from the last row is kept; with no match the result
    		// stays empty.
    		while(rset.next())
    		{
    			const_name = rset.getString(1);
    		}

            return const_name;
		}
		catch( SQLException ex )
		{
		    ex.printStackTrace();
		    // A query failure is reported as an empty name, the same result as no match.
		    return "";
		}
		finally
		{
            worker.Release_connection();	
		}
    }

	public void do_drop_check()
	{          	
		if(!check_table_selection(table)) return;
            
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		// Output goes to the shared script window's text area, so statements from several schema
		// windows accumulate in the same script.
		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			// Column 1 holds the name as currently shown in the grid, edits included.
			String column_name = (String) decorator.getValueAt(select_list[i], 1);
			String const_name  = get_table_column_check_constraint_name(conn_info, m_table_name, column_name );
			String sql_cmd     = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						         "      DROP CONSTRAINT " + const_name + " " + go_str;

			main_ta.append(sql_cmd);
		}

		main_ta.selectAndScrollToTopOfViewEnd();
	}

	public void do_new_check()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name  = (String) decorator.getValueAt(select_list[i], 1);
			// Column 5 holds the check text as shown in the grid, including any edit by the user.
			String check_str    = (String) decorator.getValueAt(select_list[i], 5);

			if(check_str == null ) 
			{
				String sql_cmd  = "Check Constraint Not Defined. " + line1;
				main_ta.append(sql_cmd);
				// Any failed row writes a message and stops the loop, so later selected rows get
				// no statement.
				break;
			}

			check_str = check_str.trim();

			if( check_str.length() <= 0 )
			{
				String sql_cmd  = "Check Constraint Not Defined. " + line1;
				main_ta.append(sql_cmd);
				break;
			}

			// The check text must mention the column name, compared case-insensitively; for
			// example "CHECK (AGE > 0)" passes for column AGE.
			if( check_str.toUpperCase().indexOf(column_name.toUpperCase()) == -1 )
			{
				String sql_cmd  = "Syntax Error : " + check_str + line1;
				main_ta.append(sql_cmd);
				break;
			}

			if( !check_str.toUpperCase().startsWith("CHECK") )
			{
				check_str = "CHECK " + check_str;
			}

			// The constraint is named CK_<table>_<column>; for table T and column AGE this gives
			// CK_T_AGE.
			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						     "      ADD CONSTRAINT CK_" + m_table_name + "_" + column_name + " " + check_str + go_str;

			main_ta.append(sql_cmd);
		}

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_drop_default()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name = (String) decorator.getValueAt(select_list[i], 1);
			
			// Setting DEFAULT NULL through MODIFY removes the column's default value.
			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						     "      MODIFY ( " + column_name + " DEFAULT NULL ) " + go_str;

			main_ta.append(sql_cmd);
		}

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_new_default()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name   = (String) decorator.getValueAt(select_list[i], 1);
			String default_str   = (String) decorator.getValueAt(select_list[i], 4);

			if(default_str == null || default_str.trim().length() == 0 )
			{
				new JDialogInfo("Create New Default For Column Failed", "The default string is empty");
				break;
			}

			default_str = default_str.trim();

			// Text without the DEFAULT keyword is wrapped in quotes unless it already starts with
			// one; for example abc becomes " DEFAULT 'abc'", while an unedited "DEFAULT 0" passes
			// through as loaded.
			if( !default_str.toUpperCase().startsWith("DEFAULT") )
			{
				if(!default_str.startsWith("'"))
					default_str = "'" + default_str + "'";

				default_str = " DEFAULT " + default_str;
			}

			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						     "      MODIFY ( " + column_name + " " + default_str + " ) " + go_str;

			main_ta.append(sql_cmd);
		}

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_drop_column()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name = (String) decorator.getValueAt(select_list[i], 1);

			// The name comes from the grid, so an edited name in the cell is the one placed in the
			// statement.
			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						     "      DROP COLUMN " + column_name + go_str;

			main_ta.append(sql_cmd);
        }

        main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_new_column()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name = (String) decorator.getValueAt(select_list[i], 1);

			// The column definition takes grid columns 2, 4 and 3 in that order: type, then
			// default text, then column 3's value.
			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						     "      ADD ( " + column_name + " " + decorator.getValueAt(select_list[i], 2) + " " +
						     		        	            decorator.getValueAt(select_list[i], 4) + " " +
						     		        	            decorator.getValueAt(select_list[i], 3) + " " +
						     ") " + go_str;

			main_ta.append(sql_cmd);

            String check_str = (String) decorator.getValueAt(select_list[i], 5);

			if( check_str != null && check_str.trim().length() > 0 )
			{
				if( !check_str.toUpperCase().startsWith("CHECK") )
				{
					check_str = "CHECK " + check_str;
				}

                // Change: check (c1 in (1,2,3) ) => check (c2 in (1,2,3) ) 

				String check_old = (String) Row_Name_List[decorator.model_row(select_list[i])][5];
				
				if( check_old != null && check_old.trim().length() != 0 )
				{
					// Only an unedited check text gets the old name replaced; for example a row
					// loaded as C1 with "CHECK (C1 > 0)" and renamed in the grid to C2 yields
					// "CHECK (C2 > 0)". An edited check is used as typed.
					if(check_str.equals(check_old.trim()))
					{
					String old_column_name = (String) Row_Name_List[decorator.model_row(select_list[i])][1];
					check_str = SQLUtil.replace_str_func( check_str, old_column_name, column_name );
					}
				}
				
				sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						  "      ADD CONSTRAINT CK_" + m_table_name + "_" + column_name + " " + check_str + go_str;

				main_ta.append(sql_cmd);
			}                 
		}

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_rename_column()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name = (String) decorator.getValueAt(select_list[i], 1);

			// The old name comes from Row_Name_List as loaded and the new name from the grid cell,
			// so the user renames by editing the name cell; an unedited row produces a rename to
			// the same name.
			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						     "      RENAME COLUMN " + Row_Name_List[decorator.model_row(select_list[i])][1] + " TO " + column_name + " " + go_str;

			main_ta.append(sql_cmd);
		}

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	/**
	 * Renames a column in five steps per selected row: add a column with the new name, copy the
	 * old column's data with UPDATE, apply type and column 3 with MODIFY, add the named check
	 * constraint, then drop the old column.
	 */
	public void do_rename_column_for_8i()
    {
	if(!check_table_selection(table)) return;
            
	int select_list[] = table.getSelectedRows(); 

	H2.scriptWindow.setVisible(true);                             
	H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
	main_ta.selectAndScrollToTopOfViewBegin();

	String sql_cmd;

	for( int i = 0; i < select_list.length; i++ )
	{
	    String column_name     = (String) decorator.getValueAt(select_list[i], 1);
	    String default_str     = (String) decorator.getValueAt(select_list[i], 4);
	    String check_str       = (String) decorator.getValueAt(select_list[i], 5);

	    if(default_str != null) default_str = default_str.trim();
	    else                    default_str = "";

	    if(check_str != null) 
	    {
		check_str = check_str.trim();

		if( check_str.length() > 0 )
		{
                    // Change: check (c1 in (1,2,3) ) => check (c2 in (1,2,3) ) 

                    String check_old = (String) Row_Name_List[decorator.model_row(select_list[i])][5];
                    
                    if( check_old != null && check_old.trim().length() != 0 )
                    {
                    	// As in do_new_column, an unedited check text has the old column name
                    	// replaced by the new one.
                    	if(check_str.equals(check_old.trim()))
			{
			    String old_column_name = (String) Row_Name_List[decorator.model_row(select_list[i])][1];
			    check_str = SQLUtil.replace_str_func( check_str, old_column_name, column_name );
			}
                    }
		}
	    }

	    // ALTER TABLE h2db_objects ADD ( temp4_3b  VARCHAR (25)    DEFAULT NULL )
	    sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
		      "      ADD ( " + column_name + " " + (String) decorator.getValueAt(select_list[i], 2) + " " +
		                                           default_str + " " +
		                                           check_str + " " + 
		      ") " + go_str;

            main_ta.append(sql_cmd);    

	    // UPDATE h2db_objects SET temp4_3b = temp4;
	    sql_cmd = "UPDATE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
		      "SET    " + column_name + " = " + (String) Row_Name_List[decorator.model_row(select_list[i])][1] + go_str;

            main_ta.append(sql_cmd);    

 	    // ALTER TABLE h2db_objects MODIFY ( temp4_3b  VARCHAR (35)    DEFAULT 'zzz' ) 
	    sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
		      "      MODIFY ( " + column_name + " " + decorator.getValueAt(select_list[i], 2) + " " +
		                                            decorator.getValueAt(select_list[i], 3) + " " +
		      ") " + go_str;

            main_ta.append(sql_cmd);    

	    if( check_str != null && check_str.length() > 0 )
	    { 
			if( !check_str.toUpperCase().startsWith("CHECK") )
			{
				check_str = "CHECK " + check_str;
			}

			sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
					  "      ADD CONSTRAINT CK_" + m_table_name + "_" + column_name + " " + check_str + go_str;

			main_ta.append(sql_cmd);
	    }                 
            
		// Dropping the old column comes last, after its data has been copied.
		sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
				  "DROP COLUMN " + Row_Name_List[decorator.model_row(select_list[i])][1] + go_str; 

		main_ta.append(sql_cmd);
	}

	main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_modify_column()
    {
		if(!check_table_selection(table)) return;
            
		int select_list[] = table.getSelectedRows(); 

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		for( int i = 0; i < select_list.length; i++ )
		{
			String column_name = (String) decorator.getValueAt(select_list[i], 1);

            // Loaded column 3 value for this row, compared below with the grid's current value.
            String null_str    = (String)  Row_Name_List[decorator.model_row(select_list[i])][3];

            String sql_cmd     = "";
            
            // When column 3 is unchanged only the type is placed in MODIFY; when the user edited
            // it, the new value follows the type.
            if(null_str.equals(decorator.getValueAt(select_list[i], 3)))
	    	        sql_cmd      = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						           "      MODIFY ( " + column_name + " " + decorator.getValueAt(select_list[i], 2) + " " +
						                                               ") " + go_str;
             else
	    	        sql_cmd      = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
						           "      MODIFY ( " + column_name + " " + decorator.getValueAt(select_list[i], 2) + " " +
                                                                              decorator.getValueAt(select_list[i], 3) + " " +
						                                               ") " + go_str;

			main_ta.append(sql_cmd);
		}

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	public void do_modify_pkey()
    {
		if(!check_table_selection(table)) return;

		H2.scriptWindow.setVisible(true);                             
		H2TextArea main_ta        = H2.scriptWindow.sql_cmd_ta;
		main_ta.selectAndScrollToTopOfViewBegin();

		int select_list[] = table.getSelectedRows(); 

		String pkey_column_names = "";

		// Names are joined in the order of the grid's selected rows; selecting ID and CODE gives
		// "ID, CODE".
		for( int i = 0; i < select_list.length; i++ )
		{
			if(i == 0)
				pkey_column_names = (String) decorator.getValueAt(select_list[i], 1);
			else
				pkey_column_names += (", " + (String) decorator.getValueAt(select_list[i], 1) );
		}

		// The existing primary key is dropped with CASCADE before the new one, named PK_<table>,
		// is added over the selected columns.
		String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
					     "      DROP PRIMARY KEY CASCADE" + go_str;

		main_ta.append(sql_cmd);

		sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_table_name(conn_info,m_table_name) + line1 + 
					     		   "      ADD CONSTRAINT PK_" + m_table_name + " PRIMARY KEY ( " + pkey_column_names + " )" + go_str;

		main_ta.append(sql_cmd);

		main_ta.selectAndScrollToTopOfViewEnd();
    }

	/**
	 * Refresh opens a new window that reloads the schema using H2.connInfo, then disposes this
	 * one unless the new one failed to load.
	 */
	public void do_refresh()
    {
        Table_Schema table_schema = new Table_Schema( H2.connInfo, m_table_name);
		table_schema.setVisible(true);
        if( table_schema.table != null ) super.dispose();
    }

	public void do_search()
	{
		Input_Dialog dialog = new Input_Dialog( " Find A String  ", null, "Enter the search string: " );
		dialog.showDialog();
			
		// Any button result other than 0 ends the search without changes.
		if( dialog.buttonHit != 0 ) return;

		String find_str  = dialog.getText();
		
		if( find_str == null || find_str.length() == 0 ) return;
		
		// Both the search text and each cell are lowercased, so matching is a case-insensitive
		// substring test.
		find_str = find_str.toLowerCase();
			
		int found_count = 0;
		int row_count   = table.getRowCount();
		// Clears the previous selection, so after the search only matching rows are selected.
		table.removeRowSelectionInterval(0, row_count -1);
		
		int first_found_line_number = -1;

		for(int i = 0; i < row_count; i++)
		{
			// Starts at column 1 to skip the key icon column, whose cells are not strings.
			for( int j = 1; j <= column_count; j++ )
			{
				String temp_str = (String) decorator.getValueAt(i, j);
				temp_str        = temp_str.toLowerCase();
					
				if(temp_str.indexOf(find_str) >= 0)
				{
					table.addRowSelectionInterval(i, i);
					// Counts matching cells, not rows, so a row matching in two columns adds 2;
					// only the zero case is used.
					found_count++;

					if( first_found_line_number == -1 )
						first_found_line_number = i;
				}
			}
		}
			
		if( 0 == found_count ) new JDialogInfo( "Searching String Operation Message", "The string = " + find_str + " was not found." );
        
		// Scrolls so the first matching row, in on-screen order, is visible.
		if( first_found_line_number >= 0 )
			Table_Display.setLineVisible( scroll_pane_table, first_found_line_number, ret_row_count );

	}
	
	/**
	 * Grid model whose column classes come from the first row's values: column 0 reports ImageIcon
	 * and is drawn as an icon, the text columns report String.
	 */
	class CustomModel extends DefaultTableModel
	{
		public CustomModel(Object [][] data, Object [] columnNames)
		{
			super(data, columnNames);
		}

		public Class getColumnClass(int col)
		{
			Vector v  = dataVector.elementAt(0);
			return (v.elementAt(col)).getClass();
		}

		public boolean isCellEditable(int row, int col)
		{
			Class columnClass   = getColumnClass(col);

			// Icon and date columns are read-only; every text cell can be edited, which is how the
			// user enters the new names, types, defaults and checks that the do_* methods turn
			// into SQL.
			return (columnClass != ImageIcon.class && columnClass != java.sql.Date.class);
		}
	}

	/**
	 * H2Table calls this through the SearchTableHandler registered in init, giving it the same
	 * search as the Search button.
	 */
	public void searchTable() // Override Interface  Method
	{
		do_search();
	}

	/**
	 * Every statement builder starts with this guard, so none of them runs with no rows selected.
	 */
	public boolean check_table_selection(H2Table table)
	{
		int select_list[] = table.getSelectedRows(); 

		if( select_list.length > 0 ) return true;

		new JDialogInfo( "Changing Table Schema Operation Failed", 
						 "You need to select table columns to be changed.");

		return false;	
	}

	public void set_close_size()
	{
		Dimension screenSize  = getSize();
			    
		if( null == screenSize ) return;
        
		// Stored in the statics so the next schema window shown in this run opens with the same
		// bounds.
		last_width      = screenSize.width;
		last_height     = screenSize.height;
            
		Point point = getLocation();

		location_x  = (int) point.getX();
		location_y  = (int) point.getY();
	}

	static void restore_location_size()
	{
		// The static flag limits the property read to once per run, so bounds saved by
		// set_close_size are not overwritten by the stored ones.
		if( restore_size_done ) return;

		restore_size_done   = true;

		int m;

		// Slots 0 to 3 of SchemaBuilderSize hold x, y, width and height; a value of 0 or below
		// becomes 0, and a width of 0 leaves the default window size in place.
		m = H2Properties.getInt( H2Properties.SchemaBuilderSize, 0);

		if( m <= 0 )  location_x = 0;
		else          location_x = m;

		m = H2Properties.getInt( H2Properties.SchemaBuilderSize, 1);

		if( m <= 0 )  location_y = 0;
		else          location_y = m;

		m = H2Properties.getInt( H2Properties.SchemaBuilderSize, 2);

		if( m <= 0 )  last_width = 0;
		else          last_width = m;

		m = H2Properties.getInt( H2Properties.SchemaBuilderSize, 3);

		if( m <= 0 )  last_height = 0;
		else          last_height = m;
	}

	static void save_location_size()
	{
		// Skipping the write before the properties were ever read keeps the initial zero statics
		// from replacing the stored bounds.
		if( restore_size_done == false) return;

		H2Properties.setInt( H2Properties.SchemaBuilderSize, 0, location_x );
		H2Properties.setInt( H2Properties.SchemaBuilderSize, 1, location_y );

		H2Properties.setInt( H2Properties.SchemaBuilderSize, 2, last_width );
		H2Properties.setInt( H2Properties.SchemaBuilderSize, 3, last_height );
	}

}
