/*
 * Shows one database table's rows in a Swing panel, filters them by a column value or a value
 * range, and rewrites cell text in place. A constructor loads a Table_Object from a SELECT command
 * and calls init. init wraps that object's table and scroll pane with search fields and buttons
 * inside content_pane, and adds extra items to the table's popup menu. A search button, or Enter
 * in a value field, runs the search on a SwingWorker: a static builder turns the fields into a SQL
 * command, and a new Table_Object is loaded from it. If the load succeeds, init rebuilds the child
 * panel around the new table; the field text is saved first so the rebuilt fields keep what the
 * user typed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/** The class for Table Data **/
public class TableDataObject {
  /**
   * Comes from the current Table_Object and is resized by init to a share of the screen.
   */
  JScrollPane scrollpane_table; // JScrollPane of table

  JButton cancelButton, SearchButton, SearchByRangeButton ;

  JButton SelectAllButton;


  String selectedColumns[];

  JLabel searchLabel;

  JTextField textfield1;

  JLabel searchLabel2;

  JTextField textfield2;

  JTextField textfield3;

  String m_table_name;

  /**
   * Always the table of the current table_object; both are swapped together after a successful
   * search.
   */
  H2Table table;                                         

  JPanel connect_panel;

  /**
   * Taken from the current Table_Object; do_replace reads and writes cells through it instead of
   * through the table.
   */
  SortDecorator decorator;

  MouseAdapter mouse_adapter;

  Table_Object table_object;

  JPanel button_panel, table_panel;

  JPanel content_pane = new JPanel();

  H2SplitPane splitPane;

  Dimension scrollpane_table_dim;

  static String m_line = "\n";

  int m_flag_list[];                              

  ConnectInfo m_conn_info;

  TableDataManager m_table_data_manager;

  /**
   * Title of the popup item that closes this result's tab; the name is shared with the action it
   * labels.
   */
  static String remove_table_from_tab_title = " Remove This Formatted Result Sets From The Current Tab";

 
  /**
   * Holds the Column Name text as it was at the last search; init copies it into the new field,
   * because each successful search rebuilds the field.
   */
  String textfield1_str = null;

  /**
   * Holds the Value1 text from the last search so it survives the rebuild.
   */
  String textfield2_str = null;

  /**
   * Holds the Value2 text from the last range search so it survives the rebuild.
   */
  String textfield3_str = null;

  /**
   * Added to the end of every search command, so a search returns only rows whose ROWNUM is below
   * 300, at most 299 rows.
   */
  static String sql_cmd_row_limit_string = " AND ROWNUM < 300 ";

  /**
   * Holds everything init builds; it is removed and replaced whenever a search succeeds.
   */
  JPanel content_child_panel;

  /**
   * Loads the whole table, with the manager's limit string as the only WHERE condition.
   */
  public TableDataObject(TableDataManager table_data_manager,
      String table_name,
      ConnectInfo conn_info) {
    m_table_data_manager = table_data_manager;
    m_table_name = table_name;
    // The table name passes through Table_Editor.build_bracket_table_name so it matches how the
    // connection expects names to be written.
    String sql_cmd = "SELECT * FROM "
      + Table_Editor.build_bracket_table_name(conn_info, m_table_name)
      + " WHERE " + TableDataManager.sql_cmd_limit_string;
    m_conn_info = conn_info;
    // textfield1 is still null at this point; init creates the field afterwards and assigns it to
    // table_object.textfield1.
    table_object = new Table_Object(sql_cmd, m_table_name, conn_info, textfield1);
    init();
  }

  /**
   * Loads the rows of a SQL command supplied by the caller instead of the default SELECT.
   */
  public TableDataObject(TableDataManager table_data_manager, String table_name, String sql_cmd, ConnectInfo conn_info) {
    m_table_data_manager = table_data_manager;
    m_table_name = table_name;
    m_conn_info = conn_info;
    table_object = new Table_Object(sql_cmd, m_table_name, conn_info, textfield1);
    init();
  }

  /**
   * Asks the user for a target file and writes every Table_Object in the given vector to one
   * workbook; cancelling the file choice returns null and nothing is written.
   */
  void create_workbook_all(Vector vector_table_object) {
    String file_path = FileService.select_filefullpath();
    if (file_path == null)
      return;
    NewWorkbook.create_workbook_all(file_path, vector_table_object);
  }

  /**
   * Popup action that exports every open result set, not only this one.
   */
  class Table_Object_HSSFAction extends AbstractAction {
    private Vector p_vector_table_object;

    public Table_Object_HSSFAction(Vector vector_table_object) {
      super(" Save All Table Records As Excel SpreadSheet File ",
          Image_Font.ExcelIcon);
      p_vector_table_object = vector_table_object;
    }

    public void actionPerformed(ActionEvent event) {
      create_workbook_all(p_vector_table_object);
    } // endof action Performed
  } // endof inner class Table_Object_HSSFAction

  /**
   * Popup action that removes this result from the manager's list and closes its tab.
   */
  class Table_Object_RemoveAction extends AbstractAction {
    private Vector p_vector_table_object;

    private TableDataObject p_table_object;

    public Table_Object_RemoveAction(TableDataObject table_object, Vector vector_table_object) {
      super(remove_table_from_tab_title, Image_Font.EditDeleteIcon);
      p_vector_table_object = vector_table_object;
      p_table_object = table_object;
    }

    /**
     * Matches by reference against this object's current Table_Object and uses the same index for
     * the tab. This only works while the vector and the tabbed pane stay in the same order.
     */
    public void actionPerformed(ActionEvent event) {
      for (int i = 0; i < p_vector_table_object.size(); i++) {
        if ((Table_Object) p_vector_table_object.elementAt(i) == p_table_object.table_object) {
          p_vector_table_object.removeElementAt(i);
          m_table_data_manager.tab_manager_tp.removeTabAt(i);
          break;
        }
      }
    } // endof action Performed
  } // endof inner class Table_Object_RemoveAction

  /**
   * Adds the remove, export and two replace actions, separated by separators, then lets the
   * Table_Object add its own items.
   */
  private void register_popup() {
    table_object.popup.add(new JSeparator());

    table_object.popup.add(new Table_Object_RemoveAction(this,
          m_table_data_manager.vector_table_object));

    table_object.popup.add(new JSeparator());

    table_object.popup.add(new Table_Object_HSSFAction(
          m_table_data_manager.vector_table_object));

    table_object.popup.add(new JSeparator());

    table_object.popup.add(new Table_Data_replace_all_action(
          " Replace All Matched Strings Case Sensitive "));

    table_object.popup.add(new Table_Data_replace_all_action(
          " Replace All Matched Strings Case Insensitive "));

    table_object.register_popup2();

    // set all menu items of popup to be white
    int n = table_object.popup.getComponentCount();
    // Every component is recoloured, including the separators and the items that register_popup2
    // added.
    for (int i = 0; i < n; i++) {
      table_object.popup.getComponent(i).setBackground(Color.WHITE);
    }
  }

  /**
   * Builds the whole UI around the current table_object. It runs once from each constructor and
   * again after each successful search. If the Table_Object has no table, it returns before
   * creating any field or button.
   */
  private void init() {
    table = table_object.table;
    if (table == null)
      return;

    // The grid can be edited, so cells can be changed by hand or by do_replace.
    table.setReadOnly(false); 

    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

    // Example: on a 1920 by 1080 screen the scroll pane asks for 1382 by 864 pixels, that is 72
    // and 80 percent with the fractions cut off.
    int width = (int) (screenDim.getWidth() * 0.72);
    int height = (int) (screenDim.getHeight() * 0.8);

    scrollpane_table_dim = new Dimension(width, height);

    // register popup here
    register_popup();

    decorator = table_object.decorator;
    scrollpane_table = table_object.scroll_pane_table;

    if (scrollpane_table != null)
      scrollpane_table.setPreferredSize(scrollpane_table_dim); 

    connect_panel = new JPanel();
    connect_panel.setBackground(new Color(255, 200, 150));
    connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));

    searchLabel = new JLabel("Column Name:");
    searchLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
    // add the search boxes

    textfield1 = new JTextField();
    // The Table_Object was built before this field existed, so the new field is handed to it here.
    table_object.textfield1 = textfield1;

    // Restores the text saved by the last search; on the first call it is null and the field
    // starts empty.
    if (textfield1_str != null)
      textfield1.setText(textfield1_str);

    textfield1.setFont(new Font("Helvetica", Font.BOLD, 12));

    searchLabel2 = new JLabel(" Value1:");
    searchLabel2.setFont(new Font("Helvetica", Font.BOLD, 12));
    JLabel searchLabel3 = new JLabel(" Value2:");
    searchLabel3.setFont(new Font("Helvetica", Font.BOLD, 12));

    textfield2 = new JTextField();

    if (textfield2_str != null)
      textfield2.setText(textfield2_str);

    textfield2.setFont(new Font("Helvetica", Font.BOLD, 12));

    // Enter in Value1 runs the single-value search, the same as the Search button.
    textfield2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        display_name_list_thread();
      }

    });

    textfield3 = new JTextField();

    if (textfield3_str != null)
      textfield3.setText(textfield3_str);

    // Enter in Value2 runs the range search, the same as the Search By Range button.
    textfield3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        display_list_by_range_thread();
      }

    });

    textfield3.setFont(new Font("Helvetica", Font.BOLD, 12));

    table_panel = new JPanel();
    table_panel.setBackground(new Color(255, 200, 150));
    table_panel.setLayout(new BoxLayout(table_panel, BoxLayout.Y_AXIS));
    table_panel.setBorder(BorderFactory.createLineBorder(new Color(255, 90, 8), 3));

    // scale the text field widths to the screen width
    int text_size1 = (180 * width) / 1280;
    // The widths scale from a 1280-pixel reference: with width 1382, the Column Name field becomes
    // 194 pixels and each value field 421, after integer division.
    int text_size2 = (390 * width) / 1280;

    textfield1.setPreferredSize(new Dimension(text_size1, 25));

    textfield2.setPreferredSize(new Dimension(text_size2, 25));
    textfield3.setPreferredSize(new Dimension(text_size2, 25));
    JPanel text_panel = new JPanel(new FlowLayout());
    text_panel.add(searchLabel);
    text_panel.add(textfield1);
    text_panel.add(searchLabel2);
    text_panel.add(textfield2);
    text_panel.add(searchLabel3);
    text_panel.add(textfield3);
    table_panel.add(text_panel);

    // The table goes above the search fields in the vertical box.
    connect_panel.add(scrollpane_table, BorderLayout.CENTER); 
    connect_panel.add(table_panel, BorderLayout.SOUTH);

    // (c) setting up the button panel          
    button_panel = new JPanel();

    button_panel.setBackground(Color.GRAY);

    SelectAllButton = new JButton(" Select All");
    SelectAllButton.setBackground(Color.WHITE);
    SelectAllButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    SelectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Selects every row, which also makes do_replace act on the selected rows only.
        table.selectAll();
      }
    });

    SelectAllButton.setIcon(Image_Font.SelectIcon);
    button_panel.add(SelectAllButton);

    SearchByRangeButton = new JButton("Search By Range");
    SearchByRangeButton.setBackground(Color.WHITE);
    SearchByRangeButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    SearchByRangeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        display_list_by_range_thread();
      }
    });

    SearchByRangeButton.setIcon(Image_Font.Search_Icon);
    button_panel.add(SearchByRangeButton); 

    SearchButton = new JButton("Search");

    SearchButton.setBackground(Color.WHITE);
    SearchButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    SearchButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        display_name_list_thread();
      }
    });

    SearchButton.setIcon(Image_Font.Search_Icon);
    button_panel.add(SearchButton); 

    content_pane.setBackground(new Color(255, 235, 168));
    content_pane.setForeground(new Color(255, 90, 9));

    // cancel query button
    cancelButton = new JButton("Cancel Query");
    cancelButton.setBackground(Color.WHITE);
    cancelButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Runs off the event thread, so cancelling does not wait for the running query.
        cancel_query_thread();
      }

    });

    cancelButton.setIcon(Image_Font.CancelExecutionIcon);
    button_panel.add(cancelButton);

    /*** finish setting up of the content pane ***/
    content_child_panel =  new JPanel();                 
    content_child_panel.setBackground(new Color(255, 200, 150));
    content_child_panel.setLayout(new BoxLayout(content_child_panel, BoxLayout.Y_AXIS));
    content_child_panel.add(connect_panel);
    content_child_panel.add(button_panel);
    content_pane.add(content_child_panel, BorderLayout.CENTER);

    // Adds a new header listener to the new table each time init runs.
    register_mouse_adapter();
    textfield2.grabFocus();

  } 

  /**
   * Shows the wait cursor only on the two value fields and the two search buttons; the Column Name
   * field and the Cancel button keep their cursors.
   */
  public void set_wait_cursor() {
    textfield2.setCursor(H2.waitCursor);
    textfield3.setCursor(H2.waitCursor);
    SearchButton.setCursor(H2.waitCursor);
    SearchByRangeButton.setCursor(H2.waitCursor);
  }

  /**
   * Undoes set_wait_cursor on the same four components.
   */
  public void set_default_cursor() {
    Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    textfield2.setCursor(default_cursor);
    textfield3.setCursor(default_cursor);
    SearchButton.setCursor(default_cursor);
    SearchByRangeButton.setCursor(default_cursor);
  }

  public void register_mouse_adapter() {
    if (table == null)
      return;
    JTableHeader hdr = table.getTableHeader();
    // Create a MouseListener for the JTableHeader.
    mouse_adapter = new MouseAdapter() {
      // The clicked view column is converted to its model index, so the right header name is
      // picked even after columns are moved. The name gets a leading space, which the SQL builders
      // trim off.
      public void mouseClicked(MouseEvent e) {
        TableColumnModel tcm = table.getColumnModel();
        int vc = tcm.getColumnIndexAtX(e.getX()), 
            mc = table.convertColumnIndexToModel(vc);
        textfield1.setText(" " + (String) table_object.Header_Name_List[mc]);
      }
    };

    hdr.addMouseListener(mouse_adapter);
  }

  /**
   * Cancels the statement held by the connection info, the one a running search uses. The return
   * inside finally makes construct always yield null.
   */
  public void cancel_query_thread() {
    SwingWorker worker = new SwingWorker() {
      public Object construct() {
        try {
          set_wait_cursor();
          m_conn_info.stmt.cancel();
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          set_default_cursor();
          return null;
        }
      }
    };
    worker.start();
  }

  /**
   * Runs display_name_list on a worker thread and shows the wait cursor while it runs; any
   * exception is printed and construct still returns null.
   */
  public void display_name_list_thread() {
    SwingWorker worker = new SwingWorker() {
      public Object construct() {
        try {
          set_wait_cursor();
          display_name_list();
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          set_default_cursor();
          return null;
        }
      }
    };
    worker.start();
  }

  /**
   * Runs display_list_by_range on a worker thread, handled the same way as
   * display_name_list_thread.
   */
  public void display_list_by_range_thread() {
    SwingWorker worker = new SwingWorker() {
      public Object construct() {
        try {
          set_wait_cursor();
          display_list_by_range();
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          set_default_cursor();
          return null;
        }
      }
    };
    worker.start();
  }

  /**
   * Returns true, after showing an error dialog, when filter does not parse as the numeric type of
   * column i. Input with commas is split and each trimmed piece is checked. Example: "1, 2.5"
   * against an integer column parses 1, then Long.valueOf fails on "2.5", so the method returns
   * true.
   */
  static boolean check_if_wrong_data_type(Table_Object table_object, int i, String filter, String column_name) {
    try {
      int begin_pos = 0;
      int pos = filter.indexOf(",");
      String temp_str;
      if (pos >= 0) {
        while (true) {
          if (pos == -1)
            temp_str = filter.substring(begin_pos);
          else
            temp_str = filter.substring(begin_pos, pos);
          temp_str = temp_str.trim();
          // FLOAT, REAL and DOUBLE are parsed with Double, NUMERIC and DECIMAL with BigDecimal,
          // and any other type must parse as a Long. The parsed values are thrown away, because
          // only the exception matters.
          if (table_object.column_type[i] == Types.FLOAT
              || table_object.column_type[i] == Types.REAL
              || table_object.column_type[i] == Types.DOUBLE)
            new Double(temp_str);
          else if (table_object.column_type[i] == Types.NUMERIC
              || table_object.column_type[i] == Types.DECIMAL)
            new java.math.BigDecimal(temp_str);
          else
            // must be a integer
            Long.valueOf(temp_str);
          // The last piece is the one after the final comma; an empty piece, as in "1,,2", fails
          // to parse and is rejected.
          if (pos == -1)
            break;
          begin_pos = pos + 1;
          pos = filter.indexOf(",", begin_pos);
        }
      } else {
        if (table_object.column_type[i] == Types.FLOAT
            || table_object.column_type[i] == Types.REAL
            || table_object.column_type[i] == Types.DOUBLE)
          new Double(filter);
        else if (table_object.column_type[i] == Types.NUMERIC
            || table_object.column_type[i] == Types.DECIMAL)
          new java.math.BigDecimal(filter);
        else
          Long.valueOf(filter);
      }
    } catch (Exception ex) {
      new JDialogInfo("Display Table Records Failed",
          " The column name = " + column_name + " has incompatible data type with\n the input value = " + filter + "\n");
      return true;
    }
    return false;
  }

  

 
  /**
   * Builds a single-value search command from the Column Name and Value1 fields, or returns null
   * after showing a dialog. Empty fields and unknown columns are rejected. The column is matched
   * by name, ignoring case and spaces, and its index i chooses the type branch.
   */
  static String build_display_name_sql_cmd(Table_Object table_object, String m_table_name, JTextField textfield1, JTextField textfield2) {
    String filter = textfield2.getText();
    if (filter == null || filter.trim().length() == 0) { 
      new JDialogInfo("Display Table Records Failed", "The searching value is empty.");
      return null;
    } else
      filter = filter.trim();

    String column_name = textfield1.getText();
    if (column_name == null || column_name.trim().length() == 0) {
      new JDialogInfo("Display Table Records Failed", "The column name is empty.");
      return null;
    } else
      column_name = column_name.trim();

    String column_display_str = "SELECT * FROM ";
    int i;
    // If no header matches, i ends at the header count, which is what the check below tests.
    for (i = 0; i < table_object.Header_Name_List.length; i++) {
      String temp_str = ((String) table_object.Header_Name_List[i]).trim();
      if (temp_str.equalsIgnoreCase(column_name))
        break;
    }
    if (i == table_object.Header_Name_List.length) {
      new JDialogInfo("Display Table Records Failed", "Can not find the column name = " + column_name);
      return null;
    }

    String table_name = Table_Editor.build_bracket_table_name(table_object.m_conn_info, m_table_name);
    String sql_cmd;
    // "is null" in any letter case becomes an IS NULL test, whatever the column type.
    if (filter.equalsIgnoreCase("is null")) 
      sql_cmd = column_display_str + table_name + " WHERE " + column_name + " IS NULL ";
    else if (table_object.column_type[i] == table_object.magic_number) {
      // For columns whose type equals magic_number, * works as a wildcard and one outer pair of
      // parentheses is dropped. Example: "('a','b')" becomes IN ('a','b'), and "ab*" becomes LIKE
      // 'ab%'.
      filter = SQLUtil.replace_str_func(filter, "*", "%");
      if (filter.startsWith("("))
        filter = filter.substring(1);
      if (filter.endsWith(")"))
        filter = filter.substring(0, filter.length() - 1);
      if (filter.indexOf("'") >= 0 && filter.indexOf(",") >= 0) 
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " IN (" + filter + ")  "; 
      else
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " LIKE '" + filter + "'  ";
    } else if (table_object.column_type[i] == Types.DATE
        || table_object.column_type[i] == Types.TIMESTAMP) {
      // Only the first 19 characters are kept, the length of the YYYY-MM-DD HH24:MI:SS pattern, so
      // any extra fraction of a second is dropped.
      sql_cmd = column_display_str + table_name + " WHERE " + column_name + " = "
        + "TO_DATE('" + filter.substring(0, Math.min(19, filter.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
    } else if (table_object.column_type[i] == Types.TIME) {
      sql_cmd = column_display_str + table_name + " WHERE " + column_name + " =  '" + filter + "' ";
    } else { 
      //  for number type, you can have overloading values
      if (check_if_wrong_data_type(table_object, i, filter, column_name))
        return null;

      // Values checked as numeric: "1,2,3" becomes IN (1,2,3), and "42" becomes = 42.
      if (filter.indexOf(",") >= 0)
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " IN (" + filter + ") ";
      else
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " = " + filter;
    }

    // Every command ends in a WHERE condition here, so the row-limit AND can be added after it.
    sql_cmd += sql_cmd_row_limit_string;
    return sql_cmd;
  }


  /**
   * Runs a single-value search. If the command fails to load, the previous table stays on screen.
   */
  public void display_name_list() {
    // The text is saved before building, because init replaces these fields if the search
    // succeeds.
    textfield1_str = textfield1.getText();
    textfield2_str = textfield2.getText();

    String sql_cmd = build_display_name_sql_cmd(table_object, m_table_name, textfield1, textfield2);
    if (sql_cmd == null)
      return;

    Table_Object old_table_object = table_object;
    table_object = new Table_Object(sql_cmd, m_table_name, m_conn_info, textfield1);
    if (table_object == null)
      return;

    table = table_object.table;
    if (table == null) {
      // The search failed: the rows shown stay, with the table they came from.
      table_object = old_table_object;
      table = table_object.table;
      return;
    }

    // The old panel has to be removed first; otherwise init would add a second panel next to it.
    content_pane.remove(content_child_panel); 
    init();

    // Lays out the new panel and repaints the tabs so the new result appears.
    content_pane.validate();
    m_table_data_manager.tab_manager_tp.repaint();
  } 

  

   
  /**
   * Builds a range search from Column Name, Value1 as the lower bound and Value2 as the upper
   * bound, or returns null after showing a dialog. The first check does not trim, so a field
   * holding only spaces gets through it. Such a field then counts as an empty bound in the
   * branches below.
   */
  static String build_display_list_by_range(Table_Object table_object, String m_table_name, JTextField textfield1, JTextField textfield2, JTextField textfield3) {
    String begin_str = textfield2.getText();
    String end_str = textfield3.getText();

    if (begin_str == null || begin_str.length() == 0
        || end_str == null || end_str.length() == 0) {
      new JDialogInfo("Display Table Records Failed", "The both searching values can not be empty.");
      return null;
    }

    String column_name = textfield1.getText();

    if (column_name == null || column_name.trim().length() == 0) {
      new JDialogInfo("Display Table Records Failed", "The column name is empty.");
      return null;
    } else
      column_name = column_name.trim();

    String column_display_str = "SELECT * FROM ";

    int i;
    for (i = 0; i < table_object.Header_Name_List.length; i++) {
      String temp_str = ((String) table_object.Header_Name_List[i]).trim();
      if (temp_str.equalsIgnoreCase(column_name))
        break;
    }
    if (i == table_object.Header_Name_List.length) {
      new JDialogInfo("Display Table Records Failed", "Can not find the column name = " + column_name);
      return null;
    }

    String table_name = Table_Editor.build_bracket_table_name(table_object.m_conn_info, m_table_name);
    String sql_cmd;

    // Example for a numeric column: Value1 "5" and Value2 "9" give WHERE col >= 5 AND col <= 9. If
    // Value2 holds only spaces, only the lower bound is used.
    if (begin_str != null && begin_str.trim().length() != 0) {
      begin_str = begin_str.trim();
      // Columns of type magic_number are compared as quoted strings, and DATE and TIMESTAMP
      // through TO_DATE with at most 19 characters.
      if (table_object.column_type[i] == table_object.magic_number) {
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " >= '" + begin_str + "' ";
      } else if (table_object.column_type[i] == Types.DATE
          || table_object.column_type[i] == Types.TIMESTAMP) {
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " >= " + "TO_DATE('"
          + begin_str.substring(0, Math.min(19, begin_str.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
      } else if (table_object.column_type[i] == Types.TIME) {
        sql_cmd = column_display_str + table_name + " WHERE " + column_name + " >=  '" + begin_str + "' ";
      } else {
        if (check_if_wrong_data_type(table_object, i, begin_str, column_name))
          return null;
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " >= " + begin_str;
      }

      if (end_str != null) {
        end_str = end_str.trim();
        if (end_str.length() > 0) { 
          if (table_object.column_type[i] == table_object.magic_number) {
            sql_cmd += " AND " + column_name + " <= '" + end_str + "' ";
          } else if (table_object.column_type[i] == Types.DATE
              || table_object.column_type[i] == Types.TIMESTAMP) {
            sql_cmd += " AND " + column_name + " <= "
              + "TO_DATE('" + end_str.substring(0, Math.min(19, end_str.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
          } else if (table_object.column_type[i] == Types.TIME) {
            sql_cmd += " AND " + column_name + " <= '" + end_str + "' ";
          } else {
            if (check_if_wrong_data_type(table_object, i, end_str, column_name))
              return null;
            sql_cmd += " AND " + column_name + " <= " + end_str;
          }
        }
      }
    } else { 
      // Value1 held only spaces, so the upper bound alone is used: Value2 "10" gives WHERE col <=
      // 10. If both values hold only spaces, the search is refused.
      if (end_str == null || end_str.trim().length() == 0) {
        new JDialogInfo("Display Table Records Failed", "You need to fill in search values for column name = " + column_name);
        return null;
      } else
        end_str = end_str.trim();
      if (table_object.column_type[i] == table_object.magic_number) {
        sql_cmd = column_display_str + table_name
          + " WHERE " + column_name + " <= '" + end_str + "' ";
      } else if (table_object.column_type[i] == Types.DATE
          || table_object.column_type[i] == Types.TIMESTAMP) {
        sql_cmd = column_display_str + table_name + " WHERE " + column_name
          + " <= " + "TO_DATE('" + end_str.substring(0, Math.min(19, end_str.length())) + "', 'YYYY-MM-DD HH24:MI:SS') ";
      } else if (table_object.column_type[i] == Types.TIME) {
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " <= '" + end_str + "' ";
      } else {
        if (check_if_wrong_data_type(table_object, i, end_str, column_name))
          return null;
        sql_cmd = column_display_str + table_name + " WHERE "
          + column_name + " <= " + end_str;
      }
    }

    // As in the single-value builder, each path ends in a WHERE condition, so the row limit can be
    // added with AND.
    sql_cmd += sql_cmd_row_limit_string;

    return sql_cmd;
  }

  /**
   * Runs a range search with the same save, swap and restore steps as display_name_list, and also
   * saves the Value2 text.
   */
  public void display_list_by_range() {
    textfield1_str = textfield1.getText();
    textfield2_str = textfield2.getText();
    textfield3_str = textfield3.getText();

    String sql_cmd = build_display_list_by_range(table_object, m_table_name, textfield1, textfield2, textfield3);
    if (sql_cmd == null)
      return;

    Table_Object old_table_object = table_object;
    table_object = new Table_Object(sql_cmd, m_table_name, m_conn_info, textfield1);
    if (table_object == null)
      return;

    table = table_object.table;
    if (table == null) {
      // The search failed: the rows shown stay, with the table they came from.
      table_object = old_table_object;
      table = table_object.table;
      return;
    }

    content_pane.remove(content_child_panel);
    init(); 

    content_pane.validate();
    m_table_data_manager.tab_manager_tp.repaint();
  }



  public int get_pkey_header_index() {
    int pkey_header_index = -1;

    String pkey_column = null;
    
    
    int column_count = table_object.Header_Name_List.length;
    for (int i = 0; i < column_count; i++) {
      if (((String) table_object.Header_Name_List[i]).equals(pkey_column)) {
        pkey_header_index = i;
        break;
      }
    }

    if (pkey_header_index == -1) {
      new JDialogInfo("Diff Table Data Operation Failed",
          "Can not match the PKey column name from configuration.");
      return pkey_header_index;
    }

    return pkey_header_index;
  }

  /**
   * Returns the index of the first header exactly equal to pkey_column, with matching case. If
   * none matches, it shows a dialog and returns -1.
   */
  public int get_pkey_header_index(String pkey_column) {
    int pkey_header_index = -1;

    int column_count = table_object.Header_Name_List.length;
    for (int i = 0; i < column_count; i++) {
      if (((String) table_object.Header_Name_List[i]).equals(pkey_column)) {
        pkey_header_index = i;
        break;
      }
    }

    if (pkey_header_index == -1) {
      new JDialogInfo("Diff Table Data Operation Failed", "Can not match the PKey column name from table header.");
      return pkey_header_index;
    }

    return pkey_header_index;
  }

  /**
   * Replaces every match of removed_str, ignoring case. Matches are found in a lowercased copy,
   * but text is copied from the original, so text that does not match keeps its case. Example:
   * "Abc aBC" with "bc" replaced by "X" gives "AX aX". Positions found in the copy are applied to
   * the original, which holds while lowercasing keeps the length.
   */
  static String replace_str_func_not_case(String org_source_str, String removed_str, String replace_str) {
    StringBuffer buffer = new StringBuffer();

    String source_str = org_source_str.toLowerCase();
    removed_str = removed_str.toLowerCase();

    int begin_pos = 0;
    int end_pos = 0;
    end_pos = source_str.indexOf(removed_str, begin_pos);
    if (end_pos == -1)
      return org_source_str;
    int len = removed_str.length();
    while (true) {
      buffer.append(org_source_str.substring(begin_pos, end_pos)).append(replace_str);
      begin_pos = end_pos + len;
      end_pos = source_str.indexOf(removed_str, begin_pos);
      if (end_pos == -1)
        break;
    } // endof while loop

    buffer.append(org_source_str.substring(begin_pos, source_str.length()));

    return buffer.toString();
  }

  /**
   * Asks for a search string and a replacement, then rewrites matching text in every cell.
   * action_flag chooses case-sensitive matching when true and case-insensitive when false.
   */
  public void do_replace(boolean action_flag) {
    JDialogWithTwoInputs dialog = new JDialogWithTwoInputs(" Replace All Matched Strings ",
        "Replaced String:", "Replacing String:");
    dialog.showDialog();
    if (dialog.buttonHit == 2)
      return;

    String remove_str = dialog.text_field1.getText();
    String replace_str = dialog.text_field2.getText();

    // An empty search string would match at the same position forever in
    // replace_str_func_not_case, so the method returns instead.
    if (remove_str.length() == 0)
      return;

    int[] selected_list = table.getSelectedRows();
    int row_count = table.getRowCount();
    String source_str;
    boolean toSkip;
    for (int i = 0; i < row_count; i++) {

      // With no rows selected, every row is processed; otherwise only the selected rows are.
      if (selected_list.length == 0)
        toSkip = false;
      else
        toSkip = true;

      // getSelectedRows returns indices in ascending order, so the scan can stop at the first
      // selected index above i.
      for (int k = 0; k < selected_list.length; k++) {
        if (i == selected_list[k]) {
          toSkip = false;
          break;
        } else if (selected_list[k] > i)
          break; 
      }

      for (int j = 0; j < table_object.column_count; j++) {

        if (toSkip)
          continue;

        // Cells are read and written through the decorator, and each value is cast to String.
        source_str = (String) decorator.getValueAt(i, j);

        if (action_flag)
          source_str = SQLUtil.replace_str_func(source_str, remove_str, replace_str);
        else
          source_str = replace_str_func_not_case(source_str, remove_str, replace_str);

        decorator.setValueAt(source_str, i, j);
      }
    }
  }

  // inner class
  class Table_Data_replace_all_action extends AbstractAction {

    /**
     * true selects case-sensitive replacement through SQLUtil, false the case-insensitive one in
     * this class.
     */
    private boolean action_flag;

    public Table_Data_replace_all_action(String title_str) {
      super(title_str, Image_Font.CopyText_Icon);
      // The mode is taken from the menu title: a title containing "Insensitive" after its first
      // character gives false. Both titles used in register_popup start with a space.
      if (title_str.indexOf("Insensitive") > 0)
        action_flag = false;
      else
        action_flag = true;
    }

    public void actionPerformed(ActionEvent event) {
      do_replace(action_flag);
    }

  } // endof inner class 

} // endof class
