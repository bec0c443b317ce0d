/*
 * Shows the result of a SQL query in a frame as a sortable, searchable table whose cells all hold
 * strings. Buttons rerun the query, search, write rows to a text dialog and save to Excel, and a
 * popup menu builds INSERT statements. One constructor runs the query on its own copy of the
 * connection through populate_info_table, and the other takes rows already loaded and only
 * measures them with populate_info_table2. Both then build an H2Table, and do_install swaps its
 * model for a SortDecorator, sizes the columns and wires header clicks and the popup. The row
 * exports and the search read cells through the decorator, so they see rows in the order shown.
 */
import java.awt.Container;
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
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Implements H2Table.SearchTableHandler so the table can call searchTable, which runs the same
 * search as the Search button.
 */
public class Table_Display extends H2FrameTransient implements H2Table.SearchTableHandler {
	/**
	 * Becomes the table's model in do_install, so cell reads made through it follow the current
	 * sort order.
	 */
	SortDecorator decorator;
	H2Table table;
	/**
	 * Holds the H2Table's own model, captured before do_install replaces it with the decorator.
	 */
	AbstractTableModel model_table;
	String title_string;
	JScrollPane scroll_pane_table;
	TableColumnModel tcm;
	JTableHeader hdr;
	JButton    RefreshButton = new JButton("  Refresh  ");
	JButton    SearchButton = new JButton(" Search ");
	JButton    NoteButton = new JButton(" Display To SQL NotePad  ");
	JButton    VertDisplayButton = new JButton(" Vertical Display ");
	JButton    SaveExcelButton = new JButton(" Save As Excel ");
	/**
	 * Number of rows read by the query or passed in by the caller, shown in the title and used as
	 * the row bound by vertical display and scrolling.
	 */
	int ret_row_count = 0;
	int column_count = 0;
	/**
	 * One flag per model column that holds the next sort direction for the decorator; every entry
	 * starts at 1.
	 */
	int column_list[];
	/**
	 * Length of the longest string per column, starting at the header name length and used for
	 * minimum column widths.
	 */
	int column_max_length[];
	/**
	 * Per-column class: the JDBC type for numeric columns, Types.DATE for date and timestamp
	 * columns, or magic_number for all other columns.
	 */
	int column_type[];
	/**
	 * Model index of the column whose header was clicked last; -1 until the first click.
	 */
	int last_touched = -1;
	String column_name_list[];
	/**
	 * Copied from Table_Editor once at class load, so both classes use the same marker value for
	 * text columns.
	 */
	static int  magic_number = Table_Editor.magic_number;
	/**
	 * Line break used when building SQL text for the notepad windows.
	 */
	String line1="\n";	
	String query_string;
	Object Header_Name_List[];
	/**
	 * Row-major cell strings in which an SQL null is stored as the text NULL.
	 */
	Object Row_Name_List[][];
	MouseAdapter mouse_adapter;
	JPanel panel;
	Container content_pane;
	SortHeaderRenderer sort_header;
	boolean sort_dir = false;
	/**
	 * Private copy of the caller's connection, closed when this window closes or is replaced by a
	 * refresh; it may be null when the second constructor is given no connection.
	 */
	ConnectInfo  conn_info;
	
	public Table_Display(String _title_str, String sql_cmd, ConnectInfo _conn_info) {
	    // Set icon
	    setIconImage(Image_Font.TableEditorIcon.getImage());	    
	    	
	    // Copies the connection so that closing this window closes only its own copy.
	    conn_info = _conn_info.copyConnection();
	    
	    title_string = _title_str;
	    query_string = sql_cmd;
	    
        // Get the frame's content pane.
	    content_pane = getContentPane();
		panel = new JPanel();
		
		VertDisplayButton.setIcon(Image_Font.VertResultIcon);
		RefreshButton.setIcon(Image_Font.RefreshIcon);
		SearchButton.setIcon(Image_Font.Search_Icon);
		SaveExcelButton.setIcon(Image_Font.ExcelIcon);
		NoteButton.setIcon(Image_Font.SQLNotePadIcon);
		
		panel.add(VertDisplayButton);		
		panel.add(NoteButton);
		panel.add(RefreshButton);
		panel.add(SearchButton);
		panel.add(SaveExcelButton);
		
		RefreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				do_refresh();
			};
		});
						
		SearchButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				do_search();
			}			
		});
		
		NoteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				display_to_sqlnotepad();
			}
		});
		
		VertDisplayButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				vertical_display_to_sqlnotepad();
			}
		});
		
		SaveExcelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				do_save_as_excel();
			}
		});
		
		// The execution time in the title covers the query, reading every row and building the
		// table.
		long from_time = System.currentTimeMillis();		
		
		// Run the query and load the result rows.
		if(Row_Name_List == null ) { 
		   populate_info_table(sql_cmd);
		}
		
		// When the command is skipped or the query fails, no rows exist, so the copied connection
		// is closed and the constructor returns before any table is built or any title is set.
		if(Row_Name_List == null ) {
			conn_info.close_conn();
			return;
		}
		
		table = new H2Table(Row_Name_List,Header_Name_List);
		scroll_pane_table = new JScrollPane(table);
		
		do_install();

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if(conn_info!=null) { 
					conn_info.close_conn();				
				}
				dispose();
			};
		});
		
		//Put the buttons in the south, put the content in the center.
		content_pane.add(scroll_pane_table, "Center");
		content_pane.add(panel, "South");
		
		long to_time = System.currentTimeMillis();

		setTitle(_title_str+ " | Row Count = "+ret_row_count+
				                " | Exec Time = "+
				   ExecuteFormat.convert_to_min_second((to_time-from_time)));		
	}
	
    /**
     * Passes the model column, its current direction flag and its type class to the decorator,
     * which reorders the rows.
     */
    public void do_sort(int column, int column_list, int column_type) {
		decorator.sort(this, column, column_list, column_type);	
    }
	
	/**
	 * Needs table, column_count, Header_Name_List, column_max_length, column_list and column_type
	 * set first, which both constructors do before calling it.
	 */
	public void do_install() {
		table.setSearchTableHandler(this);
		
		tcm = table.getColumnModel();
		// The original model must be read before setModel below replaces it with the decorator.
		model_table = (AbstractTableModel) table.getModel();
		
		decorator = new SortDecorator(table);
		table.setModel(decorator);
		// Auto-resize is turned off so the minimum widths below hold and wide tables scroll
		// sideways instead of shrinking.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		for(int i=0;i<column_count;i++) { 
		   TableColumn column = table.getColumn(Header_Name_List[i]);
		   // Width grows linearly with the longest value, so a column whose longest value has 12
		   // characters gets 12 times the multiplier plus the fixed addition.
		   column.setMinWidth(column_max_length[i]*Table_Editor.column_length_multiplier+Table_Editor.column_length_addition);
		}
		
		table.sizeColumnsToFit(0);
		
		JTableHeader hdr = table.getTableHeader();
		sort_header = new SortHeaderRenderer();
		sort_header.setHorizontalTextPosition(JButton.RIGHT);
		hdr.setDefaultRenderer(sort_header);
					
		/* Mouse listener for header */
		mouse_adapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel tcm = table.getColumnModel();
				int vc = tcm.getColumnIndexAtX(e.getX());
				// Converted to the model index so the flags stay tied to the right column after
				// the user drags columns into a new order.
				int mc = table.convertColumnIndexToModel(vc);
								
				// Clicking the same column again toggles the sort direction.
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
				
				// The header renderer gets the direction and column so it can draw the sort marker
				// that matches the new order.
				sort_header.set_order_and_index(sort_dir, mc);				
				
				do_sort(mc, column_list[mc], column_type[mc]);
				last_touched = mc;				
			}
		};
		
		hdr.addMouseListener(mouse_adapter);
		
		install_popup_menu();		
	}
	
	
	/**
	 * Popup action that writes one INSERT statement per selected row, or per row shown when
	 * nothing is selected, into the shared SQL script window.
	 */
	class build_insert_table_template_action extends AbstractAction {
		public build_insert_table_template_action() {
			super(" Build Insert SQL Template ", Image_Font.EditSelectAllIcon);
		}
				
		@Override
		public void actionPerformed(ActionEvent event) {
			int len = 0;
			int max_len = 0;
			int count = 0;
			// Padding comes from this 200-space string, so column names longer than 199 characters
			// would run past it.
			String space_str  = " ".repeat(200);
			
			for(int i=0;i<column_count;i++) {
				len = column_name_list[i].length();
				
				if(len > max_len) { 
					max_len = len;
				}
			}
			
			String temp_str;			
			StringBuffer buffer = new StringBuffer();
			
			// Each name is padded to the longest name plus one space; for the names ID and NAME,
			// ID gets three spaces and NAME gets one.
			buffer.append("INSERT INTO [Table-NAME]" + line1 + 
			              "     ("+line1 +
			              "        "+column_name_list[0]+space_str.substring(0,(max_len-column_name_list[0].length())+1) 
			              );
			
			for(int i=1;i<column_count;i++) {
               buffer.append(","+line1+"        "+column_name_list[i]+space_str.substring(0,(max_len-column_name_list[i].length())+1) );
			}
			
			buffer.append(line1+"     ) "+line1+
					"VALUES" + line1+
					"     (" + line1
					);
			
			// The header text up to the opening VALUES bracket is saved so it can be appended
			// again before every row after the first, which gives each row its own statement.
			String prefix_str = buffer.toString();
			
			int select_list[] = table.getSelectedRows();
			
			// With no selection, every row index from zero up to the table's row count is used in
			// place of the selected rows.
			if(select_list.length == 0) { 
				count = table.getRowCount();
				
				if(count == 0) {
					return;
				}
				
				select_list = new int[count];
				for(int i=0;i<count;i++) {
					select_list[i] = i;
				}				
			}
			
			for(int i=0;i<select_list.length;i++) {
				if(i>0) { 
					buffer.append(prefix_str);
				}
				
				temp_str = (String) decorator.getValueAt(select_list[i],0);
				
				// A cell holding the text NULL becomes SQL NULL, which also catches a text column
				// whose value is the word NULL.
				if(temp_str.equals("NULL")) { 
				   buffer.append("         NULL ");	
				} else if(column_type[0] == magic_number) {
				   // Single quotes are doubled before quoting, so O'Brien becomes 'O''Brien'.
				   temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
				   buffer.append("        '" + temp_str+"' ");
				} else if (column_type[0] == Types.DATE) {
					// Only the first 19 characters, the length of a yyyy-MM-dd HH:mm:ss stamp, go
					// into TO_DATE, so a shorter date string would throw here.
					temp_str = "TO_DATE('"+temp_str.substring(0,19)+ "', 'YYYY-MM-DD HH24:MI:SS') ";
					buffer.append("        "  + temp_str);
				} else { 
					buffer.append("        "  + temp_str +" ");
				}
					
				// Column zero is written before this loop so that every later value can start with
				// a comma and a line break.
				for(int j=1;j<column_count;j++) {
					temp_str = (String) decorator.getValueAt(select_list[i],j);
					
					if(temp_str.equals("NULL")) {
						buffer.append(", " + line1 + "        NULL ");
					} else if(column_type[j] == magic_number) {
					   temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");	
					   buffer.append(", " + line1 + "        " +"'" + temp_str + "' ");
					} else if (column_type[j] == Types.DATE) {
      				    temp_str = "TO_DATE('"+temp_str.substring(0,19)+ "', 'YYYY-MM-DD HH24:MI:SS') ";
     					buffer.append(", "+line1+"        "+temp_str);
					} else { 
					   buffer.append(", " + line1 + "        " + temp_str + " ");
					}
				}
                
				// Close the statement and add a blank line.
				buffer.append(line1+"     ) ; "+line1+line1);				
			}
			
			// The script window is shown first, and the text is appended between the
			// select-and-scroll begin and end calls on its text area.
			H2.scriptWindow.setVisible(true);
            					
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();            
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());        
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();		    				
		}
	}
	
	/**
	 * Instance field, so each window creates its own action bound to its own table and columns.
	 */
	Action[] popup_actions = {
			new build_insert_table_template_action()
	};
	
	public void install_popup_menu() {
		H2PopupMenu popup_table = new H2PopupMenu();		
		popup_table.setOpaque(false);		
		
		for(int i=0;i<this.popup_actions.length;i++) { 
		  popup_table.add(this.popup_actions[i]);
		}
		
		table.add(popup_table);		
		table.setPopupMenu(popup_table);
		
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only a right-button press opens the menu, placed at the pointer inside the
				// table.
				if((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
					table.getPopupMenu().show(table, e.getX(), e.getY());
				}
			}			
		});
	}	
	
	public void do_save_as_excel() {		
		// A null path means the user cancelled the file dialog, so nothing is saved.
		String file_name = FileService.select_filefullpath();
		
		if(file_name==null) return;
				
		// Get the path for Excel file.
		int pos = file_name.lastIndexOf(File.separator);		
		// Splits at the last separator, so the directory keeps its trailing separator; without a
		// separator pos is -1, giving an empty directory and the whole name.
		String dir_path = file_name.substring(0,pos+1);
		String workbook_name = file_name.substring(pos+1);
		
		// Get rid of the extension.
		pos = workbook_name.indexOf(".");
		
		if(pos>=0) { 
           workbook_name = workbook_name.substring(0,pos);
		}
		
		NewWorkbook.create_workbook_display(dir_path, workbook_name, this);
	}
	
	/**
	 * Builds the window from rows loaded elsewhere without querying; the caller's arrays are
	 * assigned by reference, so this window and the caller share them.
	 */
	public Table_Display(String _title_str, String sql_cmd, ConnectInfo _conn_info,
			             Object _Row_Name_List[][],Object _Header_Name_List[],
			             int _ret_row_count, int _column_type[],String _column_name_list[]
			) {
	    // Set icon
	    setIconImage(Image_Font.TableEditorIcon.getImage());	    
	    		 
        Row_Name_List = _Row_Name_List;
        Header_Name_List = _Header_Name_List;
        column_type = _column_type;
        column_name_list = _column_name_list;
        ret_row_count = _ret_row_count;
        
        if(_conn_info!=null) { 
	      conn_info = _conn_info.copyConnection();
        } else { 
          conn_info = null;
        }
        
	    title_string = _title_str;
	    query_string = sql_cmd;
	    
        // Get the frame's content pane.
	    content_pane = getContentPane();
		panel = new JPanel();

		RefreshButton.setIcon(Image_Font.RefreshIcon);
		SearchButton.setIcon(Image_Font.Search_Icon);
		SaveExcelButton.setIcon(Image_Font.ExcelIcon);
		
		panel.add(VertDisplayButton);		
		panel.add(NoteButton);
		panel.add(RefreshButton);
		panel.add(SearchButton);
		panel.add(SaveExcelButton);
		
		RefreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				do_refresh();
			}
		});
		
		SearchButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				do_search();
			}			
		});
		
		NoteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				display_to_sqlnotepad();
			}
		});
		
		VertDisplayButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				vertical_display_to_sqlnotepad();
			}
		});
		
		SaveExcelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
			    do_save_as_excel();	
			}
		});
		
		long from_time = System.currentTimeMillis();
		
		// Compute column widths from the supplied rows.
		populate_info_table2(sql_cmd);
				
		table = new H2Table(Row_Name_List,Header_Name_List);
		scroll_pane_table = new JScrollPane(table);
		
		do_install();

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if(conn_info!=null) { 
					conn_info.close_conn();
				}
				
				dispose();
			};
		});
		
		//Put the buttons in the south, put the content in the center.
		content_pane.add(scroll_pane_table, "Center");
		content_pane.add(panel, "South");
		
		long to_time = System.currentTimeMillis();

		setTitle(title_string + " | Row Count = "+ret_row_count+
				                " | Exec Time = "+
				   ExecuteFormat.convert_to_min_second((to_time-from_time)));
	}
	
	/**
	 * Runs the query and loads every value as a string. A null command, or one shorter than 10
	 * characters after trimming, is ignored. A trailing "/" is removed. For example, "select * from
	 * t /" and "select a/b from t/" are both stripped.
	 */
	private void populate_info_table(String sql_cmd) {
		if(sql_cmd == null) return;
		
		sql_cmd = sql_cmd.trim();
		int n = sql_cmd.length();
		
		if(n<10) return;
		
		int pos = sql_cmd.lastIndexOf("/");
		
		// Only a slash in the last position is removed, so a slash inside the text, as in a/b,
		// stays.
		if(pos == (n-1)) {
           sql_cmd = sql_cmd.substring(0,pos);
		}
		
		ResultSet rs;
		
		try { 
		    int data_type_list[] = null;
		    int BLOB_TYPE = oracle.jdbc.OracleTypes.BLOB;
		    int CLOB_TYPE = oracle.jdbc.OracleTypes.CLOB;

			// Runs on the statement of the copied connection, so it does not disturb the caller's
			// statement.
			rs = conn_info.stmt.executeQuery(sql_cmd);

			ResultSetMetaData rsmd = rs.getMetaData();

			int i,j,numColumns = rsmd.getColumnCount();
			ret_row_count = 0;
			
			column_count = numColumns;
			column_list = new int[column_count];
			column_max_length = new int[column_count];
			column_type  = new int[column_count];
			Header_Name_List = new Object[column_count];
			column_name_list = new String[column_count];
			
			// Indexed from 1 like JDBC columns, which is why it has one extra slot.
			data_type_list = new int[numColumns+1];
			
			// Get column types.
			for (i = 1; i <= numColumns; ++i) {
				if(rsmd.getColumnType(i) == oracle.jdbc.OracleTypes.BLOB ) {
					data_type_list[i] = BLOB_TYPE;
				} else if (rsmd.getColumnType(i) == oracle.jdbc.OracleTypes.CLOB) {
					data_type_list[i] = CLOB_TYPE;
				} else if(rsmd.getColumnType(i) == java.sql.Types.BINARY ||
						  rsmd.getColumnType(i) == java.sql.Types.VARBINARY ||
						  rsmd.getColumnType(i) == java.sql.Types.LONGVARBINARY) {
					data_type_list[i] = java.sql.Types.BINARY;					
			    } else { 
					data_type_list[i] = 0;
				}
			
				// Assign default to the column list.
				column_list[i-1] = 1; 
				
				// Numeric columns keep their JDBC type, and date and timestamp are folded into
				// Types.DATE. Everything else gets magic_number and is treated as quoted text
				// elsewhere.
				if(rsmd.getColumnType(i) == java.sql.Types.INTEGER ||
				   rsmd.getColumnType(i) == java.sql.Types.TINYINT ||
				   rsmd.getColumnType(i) == java.sql.Types.BIGINT  ||
				   rsmd.getColumnType(i) == java.sql.Types.SMALLINT||
				   rsmd.getColumnType(i) == java.sql.Types.DECIMAL ||
				   rsmd.getColumnType(i) == java.sql.Types.NUMERIC ||
				   rsmd.getColumnType(i) == java.sql.Types.DOUBLE  ||
				   rsmd.getColumnType(i) == java.sql.Types.REAL    ||
				   rsmd.getColumnType(i) == java.sql.Types.FLOAT 
				   ) {
				   column_type[i-1] = rsmd.getColumnType(i);
				} else if ( rsmd.getColumnType(i) == java.sql.Types.DATE ||
						    rsmd.getColumnType(i) == java.sql.Types.TIMESTAMP) {
					column_type[i-1] = Types.DATE;
				} else {
				   column_type[i-1] = magic_number; 				 				
				}
				
				column_name_list[i-1] = rsmd.getColumnName(i); 
				column_max_length[i-1] = column_name_list[i-1].length();
				Header_Name_List[i-1] = new String (rsmd.getColumnName(i));
			}
			
			String temp_str = null;			
			// Rows are collected flat in row-major order because the row count is not known until
			// the result set has been read to the end.
			Vector  vector_list = new Vector();
			int  len;
			BLOB blob;
			CLOB clob;
			
			// Get data.
			while (rs.next()) {
				ret_row_count++; 
				
				for(i=1;i<=numColumns;i++) {
					if(BLOB_TYPE == data_type_list[i]) {
						// The cast assumes the Oracle driver returned the result set, which is
						// true for the BLOB and CLOB branches only when such columns exist.
						blob  = ((OracleResultSet) rs).getBLOB(i);
						temp_str = SQLUtil.get_blob_to_str(blob);
					} else if (CLOB_TYPE == data_type_list[i]) { 						
						clob  = ((OracleResultSet) rs).getCLOB(i);
						temp_str = SQLUtil.get_clob_to_str(clob);
					} else if(data_type_list[i] == java.sql.Types.BINARY) {	
                        temp_str = SQLUtil.get_binary_to_str(rs,i);
					} else {
    	                temp_str = rs.getString(i);
					}
					
				    // Null cells are stored as the text NULL, which the exports and widths then
				    // treat as a four-character value.
				    if(temp_str == null) temp_str = "NULL";
				    len = temp_str.length(); 
				    				    
				   if(len > column_max_length[i-1]) { 
					   column_max_length[i-1] = len;
				   }
				   
				   vector_list.add(temp_str);
			    }
			}
						
			// Moving data to an array.
			Row_Name_List = new Object[ret_row_count][numColumns];
			
			int count = 0;
			
			for(i=0;i<ret_row_count;i++) {
				for(j=0;j<numColumns;j++) {
					// Unflattens the row-major list: with 3 columns, row 1 column 0 comes from
					// list index 3.
					Row_Name_List[i][j] = vector_list.get(count++);				
				}
			}
		}
		catch (Exception ex) {
			// Any failure shows a dialog and returns; if it happens before the array is built,
			// Row_Name_List stays null and the constructor closes the connection.
			new JDialogInfo("Load Table Data Failed",ex.toString());			
			return;
		}
	}
	
	/**
	 * Expects column_name_list and Row_Name_List to be set and every cell to be a non-null String,
	 * because each cell is cast and measured.
	 */
	private void populate_info_table2(String sql_cmd) {
		int i,j,numColumns = Header_Name_List.length;
		
		column_count = numColumns;
		int len;

		column_list = new int[column_count];
		column_max_length = new int[column_count];
			
		// Default sort flags and header name widths.
		for (i = 0; i < numColumns; ++i) {
			column_list[i] = 1;
			column_max_length[i] = column_name_list[i].length();
		}
		
		for(j=0;j<ret_row_count;j++) { 
			for(i=0;i<numColumns;i++) {
				len = ((String)Row_Name_List[j][i]).length();                      
				
				if(len > column_max_length[i]) { 
					column_max_length[i] = len;
				}
			}
		}
	}
	
	/**
	 * Opens a new query dialog and writes each row as name = value lines, with a blank line
	 * between rows.
	 */
	public void vertical_display_to_sqlnotepad() {
		JSqlQueryDialog result_dialog;
		result_dialog = new JSqlQueryDialog(true, null);
		result_dialog.setVisible(true);
		StringBuffer buffer = new StringBuffer();
		String temp_str;		
		int select_list[] = table.getSelectedRows();
		int len = 0;
		String space_str = " ".repeat(200);
		int max_len = 0;
		
		// Padding spaces.
		for(int j=0;j<column_count;j++) { 
		   len = column_name_list[j].length();
		   if(len>max_len) max_len = len;
		}
		   
		String temp_column_name_list[] = new String[column_count];
		for(int j=0;j<column_count;j++) {
	       // Names are padded to the longest name with no extra space; for ID and NAME, ID gets
	       // two spaces.
	       temp_column_name_list[j] = column_name_list[j]+space_str.substring(0,(max_len-column_name_list[j].length()));
		}
		
		// With no selection, the loop walks ret_row_count rows rather than the table's current row
		// count.
		if(select_list.length == 0) { 
		
		    for(int i=0;i<ret_row_count;i++) { 			
				for(int j=0;j<column_count;j++) {
					temp_str = (String) decorator.getValueAt(i,j);
					
					// Empty strings and the text NULL both print as NULL, and text columns print
					// in single quotes with no quote doubling.
					if(temp_str.length() == 0 || temp_str.equals("NULL")) {
						buffer.append(temp_column_name_list[j]+" = NULL\n");
					} else if (column_type[j] == magic_number) {
						buffer.append(temp_column_name_list[j]+" = '"+temp_str+"'\n");
					} else if (column_type[j] == Table_Editor.date_number) {
						temp_str = "TO_DATE('"+temp_str.substring(0,19)+ "', 'YYYY-MM-DD HH24:MI:SS') ";
						buffer.append(temp_column_name_list[j]+ " = " + temp_str + line1);
					} else { 
					    buffer.append(temp_column_name_list[j]+ " = " + temp_str + line1);
					}
				}
							
				buffer.append(line1);
			}
		} else {
			for(int i=0;i<select_list.length;i++) { 			
				for(int j=0;j<column_count;j++) {
					temp_str = (String) decorator.getValueAt(select_list[i],j);
					
					if(temp_str.length() == 0 || temp_str.equals("NULL")) {
						buffer.append(temp_column_name_list[j]+" = NULL\n");
					} else if (column_type[j] == magic_number) {
						buffer.append(temp_column_name_list[j]+" = '"+temp_str + "'\n");	
					} else if (column_type[j] == Table_Editor.date_number) {
						temp_str = "TO_DATE('"+temp_str.substring(0,19)+ "', 'YYYY-MM-DD HH24:MI:SS') ";
						buffer.append(temp_column_name_list[j]+ " = " + temp_str + line1);
					} else { 
					    buffer.append(temp_column_name_list[j]+ " = " + temp_str + line1);
					}
				}
																
				buffer.append(line1);				
			}
		}
		
		result_dialog.sql_cmd_ta.setText(buffer.toString());
		result_dialog.sql_cmd_ta.setCaretPosition(0);
	}
	
	public void display_to_sqlnotepad() {
		// Reruns the stored query in a background worker and writes the output into a new dialog,
		// so the table window stays responsive while it runs.
		SwingWorker  worker = new SwingWorker() {
			@Override
			public Object construct() { 
				try { 
				   JSqlQueryDialog result_dialog;
				   result_dialog = new JSqlQueryDialog(true, null);
				   result_dialog.setVisible(true);	
				   
	   			   // The same text area is passed for all three output targets, so all of the
	   			   // output lands in one place.
	   			   ExecuteFormat.execProcessQuery2(conn_info,
					      query_string,
					      result_dialog.sql_cmd_ta,
					      result_dialog.sql_cmd_ta,
					      result_dialog.sql_cmd_ta
					     );

				   result_dialog.sql_cmd_ta.setCaretPosition(0);				   	   
				} catch (Exception ex) { 
				   ex.printStackTrace();
				} catch (Throwable e) { 
				   // Errors are ignored in the background worker.
				}
				return null;
			};
		};
		
		worker.start();		
	}
	
	public void do_search() {
	  Input_Dialog dialog = new Input_Dialog(" Find A String  ",null,
		 	                                 "Enter the search string:");
	    
	  dialog.showDialog();
	  
	  if (dialog.buttonHit != JOptionPane.OK_OPTION) {
	    return; 
	  } 
	  
	  String find_str = dialog.getText();
	  
	  if (find_str == null || find_str.length() == 0) { 
	    return;
	  }
	  
	  // Both the search string and each cell are lowercased, which makes the match
	  // case-insensitive.
	  find_str = find_str.toLowerCase();
	  
	  int i,j,found_count = 0;
	  String temp_str;
	  int row_count = table.getRowCount();
	  if(row_count > 0) {
	    // Any existing selection is cleared so that only rows with matches stay selected.
	    table.removeRowSelectionInterval(0, row_count-1);
	  }
	  
	  int first_found_line_number = -1;
	  
	  for(i=0;i<row_count;i++) {
		 for(j=0;j<column_count;j++) {
			temp_str = (String) decorator.getValueAt(i, j);
          	temp_str = temp_str.toLowerCase();
			
          	if(temp_str.indexOf(find_str)>=0) {
          	   table.addRowSelectionInterval(i, i);
          	   // Counts matching cells, not rows, so a row that matches in two columns adds two.
          	   found_count++;
          	   
          	   if(first_found_line_number == -1) {
          	      first_found_line_number = i;	      
          	   }
          	}
         }
       }
          
	   setTitle(title_string+ " | Row Count = "+ret_row_count+" | Found Count = "+found_count);
       
	   if(first_found_line_number>=0) { 
		  // Scrolls only when there is at least one match, so ret_row_count is never used as a
		  // zero divisor in setLineVisible.
		  setLineVisible(scroll_pane_table, first_found_line_number, ret_row_count);
       }
	}
	
	/**
	 * Does nothing without a connection; otherwise the new window copies the connection and reruns
	 * the query, and then this window closes its own copy and goes away.
	 */
	public void do_refresh() {
       if(conn_info == null) {
          return;
       }
       Row_Name_List = null;
       Table_Display result_table;
       result_table = new Table_Display(title_string,query_string,conn_info);
       result_table.setVisible(true);
       conn_info.close_conn();      
       super.dispose();		
	}
	
	/**
	 * Rebuilds the window from the rows currently in memory without querying, and then shows the
	 * replaced count in place of the run time.
	 */
	public void do_refresh2(int found_count) {
       Table_Display result_table;
       result_table = new Table_Display(title_string,query_string,conn_info,Row_Name_List,
                Header_Name_List,ret_row_count,column_type,column_name_list);
       result_table.setVisible(true);
       result_table.setTitle(title_string+ " | Row Count = "+ret_row_count+" | Replaced Count = "+found_count);
       
       if(conn_info != null) {
          conn_info.close_conn();
       }
       super.dispose();
	}
	
	static void setLineVisible(JScrollPane scroll_pane_table, 
			int firstVisibleLineNumber, int total_line_number) {		
		JScrollBar vertical = scroll_pane_table.getVerticalScrollBar();
		int max = vertical.getMaximum();		
		// Integer division runs before the multiplication: with maximum 2000 and 100 rows, row 37
		// scrolls to 20 * 37 = 740, and with more rows than the maximum the quotient is 0 and the
		// view stays at the top.
		vertical.setValue(max/total_line_number*firstVisibleLineNumber);
	}

	/**
	 * Called by H2Table through the handler registered in do_install.
	 */
	@Override
	public void searchTable() {
		do_search();
	}	
}
