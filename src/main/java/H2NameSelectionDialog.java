/*
 * Shows the rows of a table query in a modal dialog, lets the user filter them by a column value
 * or a value range, and turns the selected rows into an SQL condition on their key columns. The
 * constructor wraps the query in a Table_Object and init lays out the grid, search fields and
 * buttons. Each search builds a new query through TableDataObject, replaces table_object and
 * reruns init on emptied panels. The key buttons look up the key columns, or fall back to every
 * column, then leave the condition in selectedColumns and a value in choice before closing.
 * Callers read getSelectedColumns once the dialog is closed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class H2NameSelectionDialog extends H2Dialog
{
  JScrollPane scrollpane_table;
  JButton OKButton;
  JButton BuildButton;
  JButton cancelButton;
  JButton SearchButton;
  JButton SearchByRangeButton;
  JButton SelectAllButton;
  String[] selectedColumns;
  JLabel searchLabel;
  JTextField textfield1;
  JLabel searchLabel2;
  JTextField textfield2;
  JTextField textfield3;
  /**
   * Holds what the user types, saved before a search so that init can refill the fields it creates
   * again.
   */
  String m_table_name;          // The table name from which a set of names are
                                // selected.
  H2Table table;
  JPanel connect_panel = new JPanel();

  SortDecorator decorator;
  MouseAdapter mouse_adapter;
  Table_Object table_object;

  JPanel button_panel;
  JPanel table_panel;

  Container content_pane;
  H2SplitPane splitPane;

  static Dimension screen_dim;
  static Dimension scrollpane_table_dim;

  static double center_pos = 0.93;

  static Color m_panel_back_color = new Color(255, 200, 150);
  static Border m_table_panel_border = BorderFactory.createLineBorder(
      new Color(255, 90, 8), 3);
  static Font m_textfield_font = new Font("Helvetica", Font.BOLD, 12);
  Frame m_owner;

  /**
   * Parallel to m_vector_pkey: entry i holds the TYPE_IS_ flag for key column i.
   */
  Vector m_vector_pkey;         // Vector of string.
  int[] m_flag_list;
  /**
   * Put in front of every key column name in the composite-key condition; it is empty unless set
   * elsewhere.
   */
  String m_alias_string = "";
  String m_sql_in_string;

  ConnectInfo m_conn_info;

  /**
   * Loaded from the package directory on first use and then kept for every later dialog, since the
   * field is static.
   */
  static String pkey_col_type_sql_cmd = null;

  /**
   * A flag that is never set reads as 0 in a new int array, so it counts as TYPE_IS_INTEGER.
   */
  static int TYPE_IS_STRING = 1;
  static int TYPE_IS_DATE = 2;
  static int TYPE_IS_INTEGER = 0;

  String textfield1_str = null;
  String textfield2_str = null;
  String textfield3_str = null;

  public H2NameSelectionDialog(Frame owner, String title, String table_name,
      String sql_cmd, ConnectInfo conn_info)
  {
    super(owner, title + " | Table = " + table_name, true);

    m_owner = owner;

    m_table_name = table_name;

    // textfield1 is still null at this point; init creates the field and assigns it to
    // table_object.textfield1.
    table_object = new Table_Object(sql_cmd, m_table_name, conn_info,
                                    textfield1);
    m_conn_info = conn_info;
    content_pane = getContentPane();
    init();
  }

  /**
   * Builds the whole layout from table_object and is run again after each successful search on
   * emptied panels, so every field, button and listener here is a new object each time.
   */
  private void init()
  {
    table = table_object.table;
    decorator = table_object.decorator;
    scrollpane_table = table_object.scroll_pane_table;

    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    int width = (int) screenDim.getWidth();
    int height = (int) screenDim.getHeight();
    // The scroll pane asks for the full screen size; the window size set by center then limits
    // what is shown.
    scrollpane_table_dim = new Dimension(width, height);
    if (scrollpane_table != null)
    {
      scrollpane_table.setPreferredSize(scrollpane_table_dim);
    }

    connect_panel.setBackground(m_panel_back_color);
    connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));

    JLabel searchLabel = new JLabel("Column Name:");
    searchLabel.setFont(new Font("Helvetica", Font.BOLD, 12));

    JLabel searchLabel2 = new JLabel(" Value1:");
    searchLabel2.setFont(new Font("Helvetica", Font.BOLD, 12));

    JLabel searchLabel3 = new JLabel(" Value2:");
    searchLabel3.setFont(new Font("Helvetica", Font.BOLD, 12));

    textfield1 = new JTextField();
    table_object.textfield1 = textfield1;
    if (textfield1_str != null)
    {
      textfield1.setText(textfield1_str);
    }
    textfield1.setFont(new Font("Helvetica", Font.BOLD, 12));

    textfield2 = new JTextField();
    if (textfield2_str != null)
    {
      textfield2.setText(textfield2_str);
    }
    textfield2.setFont(new Font("Helvetica", Font.BOLD, 12));
    // Pressing Enter in the first value field runs the single-value search, as the Search button
    // does.
    textfield2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        display_name_list();
      }
    });

    textfield3 = new JTextField();
    if (textfield3_str != null)
    {
      textfield3.setText(textfield3_str);
    }
    // Pressing Enter in the second value field runs the range search.
    textfield3.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        display_list_by_range();
      }
    });
    textfield3.setFont(new Font("Helvetica", Font.BOLD, 12));

    JPanel table_panel = new JPanel();
    table_panel.setBackground(new Color(255, 200, 150));
    table_panel.setLayout(new BoxLayout(table_panel, BoxLayout.Y_AXIS));

    width = (int) screenDim.getWidth();
    // Field widths scale from a 1280-pixel-wide layout; on a 1920-pixel screen the column field is
    // 180*1920/1280 = 270 and each value field 376*1920/1280 = 564 pixels wide.
    int text_size1 = (180 * width) / 1280;
    int text_size2 = (376 * width) / 1280;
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
    table_panel.setBorder(BorderFactory.createLineBorder(
        new Color(57, 79, 41), 4));

    // connect_panel stacks vertically, so the grid comes first and the search fields go under it,
    // in the order they are added.
    connect_panel.add(scrollpane_table, BorderLayout.CENTER);
    connect_panel.add(table_panel, BorderLayout.SOUTH);

    button_panel = new JPanel();

    SelectAllButton = new JButton("Select All");
    SelectAllButton.setBackground(Color.WHITE);
    SelectAllButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    SelectAllButton.addActionListener(new ButtonActionHandler(SelectAllButton));
    SelectAllButton.setIcon(Image_Font.SelectIcon);
    button_panel.add(SelectAllButton);

    SearchByRangeButton = new JButton("Search By Range");
    SearchByRangeButton.setBackground(Color.WHITE);
    SearchByRangeButton.setBorder(BorderFactory.createLineBorder(Color.BLACK,
        2));
    SearchByRangeButton.addActionListener(new ButtonActionHandler(
        SearchByRangeButton));
    SearchByRangeButton.setIcon(Image_Font.Search_Icon);
    button_panel.add(SearchByRangeButton);

    SearchButton = new JButton("Search");
    SearchButton.setBackground(Color.WHITE);
    SearchButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    SearchButton.addActionListener(new ButtonActionHandler(SearchButton));
    SearchButton.setIcon(Image_Font.Search_Icon);
    button_panel.add(SearchButton);

    OKButton = new JButton("Show All Related");
    OKButton.setBackground(Color.WHITE);
    OKButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    OKButton.addActionListener(new ButtonActionHandler(OKButton));
    OKButton.setIcon(Image_Font.GoExec_Icon);
    button_panel.add(OKButton);

    BuildButton = new JButton("Build Query");
    BuildButton.setBackground(Color.WHITE);
    BuildButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    BuildButton.addActionListener(new ButtonActionHandler(BuildButton));
    BuildButton.setIcon(Image_Font.Property_Icon);
    button_panel.add(BuildButton);

    cancelButton = new JButton("Cancel Query");
    cancelButton.setBackground(Color.WHITE);
    cancelButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
    cancelButton.addActionListener(new ButtonActionHandler(cancelButton));
    cancelButton.setIcon(Image_Font.CancelExecutionIcon);
    button_panel.add(cancelButton);

    // Escape acts as the cancel button, so it ends the dialog with ID_CANCEL.
    setEscapeButton(cancelButton);

    content_pane.setBackground(new Color(255, 235, 168));
    content_pane.setForeground(new Color(255, 90, 9));
    content_pane.add(connect_panel, BorderLayout.CENTER);
    content_pane.add(button_panel, BorderLayout.SOUTH);

    register_mouse_adapter();

    center(center_pos);

    // Set up ready to type condition.
    textfield1.setText(get_first_pkey_string(" " +
                                             table_object.pkey_column_str));
    // With the value field focused, the user can type a value and press Enter to search at once.
    textfield2.grabFocus();
  }

  public void center()
  {
    Dimension frameDim = getSize();
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation( (int) ( (screenDim.getWidth() - frameDim.getWidth()) / 2),
                (int) ( (screenDim.getHeight() - frameDim.getHeight()) / 2));
    validate();
  }

  /**
   * A scale outside (0, 1] counts as full screen. With 0.93 on a 1920x1080 screen the window is
   * 1785x1004, and center places it at (67, 38).
   */
  public void center(double scaleToFullScreen)
  {
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    if (scaleToFullScreen <= 0.0 || scaleToFullScreen > 1)
    {
      scaleToFullScreen = 1.0;
    }
    setSize( (int) (screenDim.getWidth() * scaleToFullScreen),
            (int) (screenDim.getHeight() * scaleToFullScreen));
    center();
  }

  /**
   * Only the two value fields and the three search or key buttons get the wait cursor;
   * set_default_cursor resets the same five.
   */
  public void set_wait_cursor()
  {
    textfield2.setCursor(H2.waitCursor);
    textfield3.setCursor(H2.waitCursor);
    OKButton.setCursor(H2.waitCursor);
    SearchButton.setCursor(H2.waitCursor);
    SearchByRangeButton.setCursor(H2.waitCursor);
  }

  public void set_default_cursor()
  {
    Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    textfield2.setCursor(default_cursor);
    textfield3.setCursor(default_cursor);
    SearchButton.setCursor(default_cursor);
    OKButton.setCursor(default_cursor);
    SearchByRangeButton.setCursor(default_cursor);
  }

  /**
   * register mouse adapter.
   */
  public void register_mouse_adapter()
  {
    if (table == null)
    {
      return;
    }

    // Clicking a column header puts its name into the column name field.
    JTableHeader hdr = table.getTableHeader();

    // The header's X position gives a view column, which is converted to a model index because
    // columns may have been moved or sorted before Header_Name_List is looked up.
    mouse_adapter = new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        TableColumnModel tcm = table.getColumnModel();
        int vc = tcm.getColumnIndexAtX(e.getX());
        int mc = table.convertColumnIndexToModel(vc);
        textfield1.setText(" " + (String) table_object.Header_Name_List[mc]);
      }
    };

    hdr.addMouseListener(mouse_adapter);
  }

  /**
   * Returns the text before the first comma, or all of it when there is none; " ID, NAME" gives "
   * ID", and null gives "".
   */
  static String get_first_pkey_string(String pkey_column_str)
  {
    if (null != pkey_column_str)
    {
      int pos = pkey_column_str.indexOf(",");
      if (pos == -1)
      {
        return pkey_column_str;
      }
      else
      {
        return pkey_column_str.substring(0, pos);
      }
    }
    return "";
  }

  /**
   * The new Table_Object runs the query right away. When it yields no table, the old object and
   * grid stay and nothing is rebuilt; otherwise both panels are taken off the content pane and
   * init lays out the new result.
   */
  public void display_name_list()
  {
    textfield1_str = textfield1.getText();
    textfield2_str = textfield2.getText();
    String sql_cmd = TableDataObject.build_display_name_sql_cmd(table_object,
        m_table_name, textfield1, textfield2);
    // A null command means the builder refused the input, so the current list stays as it is.
    if (sql_cmd == null)
    {
      return;
    }
    set_wait_cursor();
    Table_Object old_table_object = table_object;
    table_object = new Table_Object(sql_cmd, m_table_name, m_conn_info,
                                    textfield1);
    set_default_cursor();
    if (table_object == null)
    {
      return;
    }
    table = table_object.table;
    if (table == null)
    {
      // The search failed: the list shown stays, with the table it came from.
      table_object = old_table_object;
      table = table_object.table;
      return;
    }
    content_pane.remove(button_panel);
    content_pane.remove(connect_panel);
    connect_panel.removeAll();
    init();
  }

  /**
   * Works like display_name_list, but also saves the second value field and builds a range query
   * from both values.
   */
  public void display_list_by_range()
  {
    textfield1_str = textfield1.getText();
    textfield2_str = textfield2.getText();
    textfield3_str = textfield3.getText();
    String sql_cmd = TableDataObject.build_display_list_by_range(table_object,
        m_table_name, textfield1, textfield2, textfield3);
    if (sql_cmd == null)
    {
      return;
    }
    set_wait_cursor();
    Table_Object old_table_object = table_object;
    table_object = new Table_Object(sql_cmd, m_table_name, m_conn_info,
                                    textfield1);
    set_default_cursor();
    if (table_object == null)
    {
      return;
    }
    table = table_object.table;
    if (table == null)
    {
      // The search failed: the list shown stays, with the table it came from.
      table_object = old_table_object;
      table = table_object.table;
      return;
    }
    content_pane.remove(button_panel);
    content_pane.remove(connect_panel);
    connect_panel.removeAll();
    init();
  }

  /**
   * Finds the first header equal to the key column name, case included. When none matches, it
   * shows an error dialog and returns -1; callers then stop.
   */
  static int get_pkey_header_index(Object[] Header_Name_List,
                                   String pkey_column)
  {
    int pkey_header_index = -1;
    int column_count = Header_Name_List.length;
    for (int i = 0; i < column_count; i++)
    {
      if (Header_Name_List[i].equals(pkey_column))
      {
        pkey_header_index = i;
        break;
      }
    }
    if (pkey_header_index == -1)
    {
      new JDialogInfo("Find Table Data Operation Failed",
                      "PKey column name = " + pkey_column +
                      " is missing from table header.");
    }
    else
    {
      return pkey_header_index;
    }
    return pkey_header_index;
  }

  /**
   * Runs the cached call with the table name as parameter 1 and the user name as parameter 2, and
   * reads a result set from parameter 3. Each row gives a key column name and its type name, added
   * in order to vector_pkey and flag_list. On an SQLException the trace is printed and the lists
   * keep whatever was added, possibly nothing.
   */
  static void build_table_pkey_list_by_sql(ConnectInfo conn_info,
                                           Vector vector_pkey, int[] flag_list,
                                           String obj_name)
  {
    try
    {
      if (pkey_col_type_sql_cmd == null)
      {
        pkey_col_type_sql_cmd = FileService.load_file_to_str_buf(ConnectWorker.
            system_pkg_dir + "h2db_pkey_col_type_pkg.sql");
      }
      CallableStatement call = conn_info.conn.prepareCall(
          pkey_col_type_sql_cmd);
      call.registerOutParameter(3, -10); // cursor out-parameter
      call.setString(1, obj_name);
      call.setString(2, conn_info.user_name);
      call.execute();
      ResultSet rset = (ResultSet) call.getObject(3);
      int index = 0;
      while (rset.next())
      {
        vector_pkey.add(rset.getString(1));
        // A type name with CHAR or LONG in it is a string, else one with DATE in it is a date,
        // else it is treated as an integer; VARCHAR2 gives TYPE_IS_STRING and NUMBER gives
        // TYPE_IS_INTEGER.
        if (rset.getString(2).indexOf("CHAR") < 0
            && rset.getString(2).indexOf("LONG") < 0)
        {
          if (rset.getString(2).indexOf("DATE") >= 0)
          {
            flag_list[index++] = TYPE_IS_DATE;
          }
          else
          {
            flag_list[index++] = TYPE_IS_INTEGER;
          }
        }
        else
        {
          flag_list[index++] = TYPE_IS_STRING;
        }
      }
      call.close();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Used when no key columns are found, so every column of the shown table becomes part of the
   * key. It replaces m_flag_list with an array of one flag per header, from the JDBC column types.
   */
  public void build_all_columns_as_pkey()
  {
    m_flag_list = new int[table_object.Header_Name_List.length];
    for (int i = 0; i < table_object.Header_Name_List.length; i++)
    {
      m_vector_pkey.add(table_object.Header_Name_List[i]);
      if (table_object.column_type[i] == Types.TIMESTAMP ||
          table_object.column_type[i] == Types.DATE)
      {
        m_flag_list[i] = TYPE_IS_DATE;
      }
      else if (table_object.column_type[i] == table_object.magic_number)
      {
        m_flag_list[i] = TYPE_IS_STRING;
      }
      else
      {
        m_flag_list[i] = TYPE_IS_INTEGER;
      }
    }
  }

  /**
   * The base class handles the event first. The key buttons close the dialog with choice set to
   * ID_YES for Build Query or ID_OK for Show All Related, and leave the condition in
   * selectedColumns.
   */
  @Override
  protected void onButtonAction(JButton button, ActionEvent event)
  {
    super.onButtonAction(button, event);

    if (SelectAllButton == button)
    {
      table.selectAll();
    }
    else if (OKButton == button || BuildButton == button)
    {
      int[] select_list = table_object.table.getSelectedRows();

      if (select_list.length == 0)
      {
        new JDialogInfo("Table Data Operation Failed",
                        "You need to select table records.");
        return;
      }

      set_wait_cursor();
      int pkey_header_index;

      m_vector_pkey = new Vector();
      // Room for flags of up to ten key columns from the lookup; the fallback replaces this array
      // with one sized to the header count.
      m_flag_list = new int[10];

      build_table_pkey_list_by_sql(m_conn_info, m_vector_pkey, m_flag_list,
                                   m_table_name);
      if (m_vector_pkey.size() == 0)
      {
        build_all_columns_as_pkey();
      }

      // A single key column gives a list: integer keys 5 and 7 in the selected rows give " IN (5,
      // 7) ", and a string key O'Brien becomes 'O''Brien'.
      if (m_vector_pkey.size() == 1)
      {
        pkey_header_index = get_pkey_header_index(table_object.Header_Name_List,
            (String) m_vector_pkey.elementAt(0));
        if (pkey_header_index == -1)
        {
          set_default_cursor();
          return;
        }
        StringBuffer buffer = null;
        selectedColumns = new String[select_list.length];
        for (int i = 0; i < select_list.length; i++)
        {
          if (m_flag_list[0] == TYPE_IS_INTEGER)
          {
            selectedColumns[i] = (String) decorator.getValueAt(
                select_list[i], pkey_header_index);
          }
          else if (m_flag_list[0] == TYPE_IS_STRING)
          {
            // Quotes inside the value are doubled for the SQL literal.
            selectedColumns[i] = "'" +
                String.valueOf((String) decorator.getValueAt(select_list[i], pkey_header_index)).replace("'", "''") + "'";
          }
          else
          {
            // Only the first 19 characters are kept, the length of a value in the YYYY-MM-DD
            // HH24:MI:SS pattern, so any fraction of a second is dropped.
            selectedColumns[i] = "TO_DATE('" +
                ( (String) decorator.getValueAt(select_list[i], pkey_header_index)).substring( 0, 19) +
                "', 'YYYY-MM-DD HH24:MI:SS')";
          }

          if (buffer == null)
          {
            buffer = new StringBuffer();
            buffer.append(" IN (" + selectedColumns[i]);
          }
          else
          {
            buffer.append(", " + selectedColumns[i]);
          }
        }
        buffer.append(") ");
        m_sql_in_string = buffer.toString();
      }
      else
      {
        // Several key columns give one bracketed group per selected row, all joined with OR. With
        // keys A (integer) and B (string) and rows (1, x) and (2, y) the result is "(A = 1 AND B =
        // 'x') OR (A = 2 AND B = 'y')".
        StringBuffer buffer = new StringBuffer();
        String pkey_column = (String) m_vector_pkey.elementAt(0);
        pkey_header_index = get_pkey_header_index(table_object.
                                        Header_Name_List, pkey_column);
        if (pkey_header_index == -1)
        {
          set_default_cursor();
          return;
        }

        pkey_column = m_alias_string + pkey_column;
        selectedColumns = new String[select_list.length];

        for (int i = 0; i < select_list.length; i++)
        {
          String temp_str = (String) decorator.getValueAt(select_list[i],
              pkey_header_index);
          // A cell whose text is NULL, in any case, gives an IS NULL test, because an equals test
          // never matches a null value in SQL.
          if (temp_str.equalsIgnoreCase("NULL"))
          {
            selectedColumns[i] = "(" + pkey_column + " IS " + temp_str;
          }
          else if (m_flag_list[0] == TYPE_IS_INTEGER)
          {
            selectedColumns[i] = "(" + pkey_column + " = " + temp_str;
          }
          else if (m_flag_list[0] == TYPE_IS_STRING)
          {
            selectedColumns[i] = "(" + pkey_column + " = '" + temp_str.replace("'", "''") + "'";
          }
          else
          {
            selectedColumns[i] = "(" + pkey_column +
                " = TO_DATE('" + temp_str.substring( 0, 19) +
                "', 'YYYY-MM-DD HH24:MI:SS')";
          }
        }

        // Each further key column adds an AND term to every row's group. Its flag is taken from
        // the same position i, so flags and names must stay in the same order.
        for (int i = 1; i < m_vector_pkey.size(); i++)
        {
          pkey_column = (String) m_vector_pkey.elementAt(i);
          pkey_header_index = get_pkey_header_index(table_object.
              Header_Name_List, pkey_column);
          if (pkey_header_index == -1)
          {
            set_default_cursor();
            return;
          }
          pkey_column = m_alias_string + pkey_column;
          for (int j = 0; j < select_list.length; j++)
          {
            String temp_str = (String) decorator.getValueAt(select_list[j],
                pkey_header_index);
            if (temp_str.equalsIgnoreCase("NULL"))
            {
              selectedColumns[j] += (" AND " + pkey_column + " IS " + temp_str);
            }
            else if (m_flag_list[i] == TYPE_IS_INTEGER)
            {
              selectedColumns[j] += (" AND " + pkey_column + " = " + temp_str);
            }
            else if (m_flag_list[i] == TYPE_IS_STRING)
            {
              selectedColumns[j] += (" AND " + pkey_column + " = '" +
                  temp_str.replace("'", "''") + "'");
            }
            else
            {
              selectedColumns[j] += (" AND " + pkey_column +
                  " = TO_DATE('" + temp_str.substring( 0, 19) +
                  "', 'YYYY-MM-DD HH24:MI:SS')");
            }
          }
        }

        // Each group was opened with "(" by the first key column, so every group is closed here
        // before the groups are joined.
        for (int i = 0; i < select_list.length; i++)
        {
          selectedColumns[i] += ")";
        }
        buffer.append(selectedColumns[0]);
        for (int i = 1; i < select_list.length; i++)
        {
          buffer.append(" OR " + selectedColumns[i]);
        }
        // The whole condition goes into one element, unlike the single-key case, where the array
        // holds one literal per row.
        selectedColumns = new String[1];
        selectedColumns[0] = buffer.toString();
      }

      set_default_cursor();
      if (BuildButton == button)
      {
        choice = ID_YES;
      }
      else
      {
        choice = ID_OK;
      }
      dispose();
    }
    else if (cancelButton == button)
    {
      choice = ID_CANCEL;
      dispose();
    }
    else if (SearchButton == button)
    {
      // display_name_list puts back the default cursor itself; after a successful search the
      // buttons are new objects made by init.
      set_wait_cursor();
      display_name_list();
      set_default_cursor();
    }
    else if (SearchByRangeButton == button)
    {
      set_wait_cursor();
      display_list_by_range();
      set_default_cursor();
    }
  }

  /**
   * Holds the result of the last key button: the literals and " IN (...) " list for one key
   * column, or a single OR condition for several. It is null if no key button finished.
   */
  public String[] getSelectedColumns()
  {
    return selectedColumns;
  }

  public void setSelectedColumns(String[] selectedColumns)
  {
    this.selectedColumns = selectedColumns;
  }

}
