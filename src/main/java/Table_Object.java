import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The rows of one query over one table as a sortable grid, for the table manager's tabs, the
 * related-data dialog and the Excel export. The constructor runs the query on conn_info.stmt at
 * once: afterwards table is the grid (null when the query failed, after a dialog), ret_row_count
 * the row count, and the key columns of the table (h2db_pkey_column_str) are shown red and bold.
 * Cells are strings; database NULL is the text NULL. column_type holds the JDBC type for numeric
 * and date/time columns and magic_number for all others.
 */
public class Table_Object extends Table_Object_Common {
	H2Table table;
	SortDecorator decorator;
	JScrollPane scroll_pane_table;
	Object[] Header_Name_List;
	int[] column_type;
	int magic_number = Table_Editor.magic_number;
	String pkey_column_str;
	int[] column_and_keylist;
	int[] column_max_length;
	int column_count;
	int ret_row_count;
	String m_table_name;
	ConnectInfo m_conn_info;
	/** JDBC type of each column, indexed from 1. */
	int[] data_type_list;
	JTextField textfield1;
	H2PopupMenu popup;

	Object[][] Row_Name_List;
	int[] column_list;
	int last_touched = -1;
	SortHeaderRenderer sort_header;

	public Table_Object(String sql_cmd, String table_name, ConnectInfo conn_info, JTextField tf1) {
		m_table_name = table_name;
		m_conn_info = conn_info;
		textfield1 = tf1;
		popup = new H2PopupMenu();
		populate(sql_cmd);
		if (Row_Name_List == null)
			return;
		set_table_pkey_string();
		table = new H2Table(Row_Name_List, Header_Name_List);
		table.setReadOnly(true);
		scroll_pane_table = new JScrollPane(table);
		install();
	}

	private void populate(String sql_cmd) {
		ResultSet rs = null;
		try {
			rs = m_conn_info.stmt.executeQuery(sql_cmd);
			ResultSetMetaData rsmd = rs.getMetaData();
			column_count = rsmd.getColumnCount();
			column_type = new int[column_count];
			column_list = new int[column_count];
			column_max_length = new int[column_count];
			data_type_list = new int[column_count + 1];
			Header_Name_List = new Object[column_count];
			for (int i = 1; i <= column_count; i++) {
				int type = rsmd.getColumnType(i);
				data_type_list[i] = type;
				if (SortDecorator.is_numeric(type) || type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP)
					column_type[i - 1] = type;
				else
					column_type[i - 1] = magic_number;
				column_list[i - 1] = 1;
				Header_Name_List[i - 1] = rsmd.getColumnName(i);
				column_max_length[i - 1] = rsmd.getColumnName(i).length();
			}
			Vector<Object[]> rows = new Vector<Object[]>();
			ret_row_count = 0;
			while (rs.next()) {
				Object[] row = new Object[column_count];
				for (int i = 1; i <= column_count; i++) {
					String str = get_cell_string(rs, i, data_type_list[i]);
					if (str == null)
						str = "NULL";
					if (str.length() > column_max_length[i - 1])
						column_max_length[i - 1] = str.length();
					row[i - 1] = str;
				}
				rows.add(row);
				ret_row_count++;
			}
			Row_Name_List = rows.toArray(new Object[0][]);
		} catch (Exception ex) {
			Row_Name_List = null;
			new JDialogInfo("Load Table Data Failed", ex.getMessage());
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/** LOBs as Oracle's driver hands them back, binary as hex, the rest as text. */
	static String get_cell_string(ResultSet rs, int i, int type) throws Exception {
		if (type == Types.BLOB || type == Types.CLOB) {
			Object lob = rs.getObject(i);
			if (lob instanceof oracle.sql.BLOB)
				return SQLUtil.get_blob_to_str((oracle.sql.BLOB) lob);
			if (lob instanceof oracle.sql.CLOB)
				return SQLUtil.get_clob_to_str((oracle.sql.CLOB) lob);
			return rs.getString(i);
		}
		if (type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY)
			return SQLUtil.get_binary_to_str(rs, i);
		return rs.getString(i);
	}

	/**
	 * The key columns of the table (owner from "OWNER.TABLE", else the browsed user) as
	 * "A, B", and their marks in column_and_keylist; null when the table has no key.
	 */
	void set_table_pkey_string() {
		column_and_keylist = new int[column_count];
		String owner = m_conn_info.user_name;
		String name = m_table_name;
		int pos = name.indexOf('.');
		if (pos > 0) {
			owner = name.substring(0, pos);
			name = name.substring(pos + 1);
		}
		pkey_column_str = SQLUtil.execute_function(m_conn_info, "h2db_pkey_column_str", owner, name);
		if (pkey_column_str == null)
			return;
		pkey_column_str = pkey_column_str.replace('(', ' ').replace(')', ' ').trim();
		String[] keys = pkey_column_str.split(",");
		for (int k = 0; k < keys.length; k++) {
			for (int i = 0; i < column_count; i++) {
				if (((String) Header_Name_List[i]).equalsIgnoreCase(keys[k].trim()))
					column_and_keylist[i] = 1;
			}
		}
	}

	private void install() {
		decorator = new SortDecorator(table);
		table.setModel(decorator);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		KeyCellRenderer renderer = new KeyCellRenderer();
		for (int i = 0; i < column_count; i++) {
			TableColumn column = table.getColumn(Header_Name_List[i]);
			column.setMinWidth(Math.min(column_max_length[i], 60) * Table_Editor.column_length_multiplier
					+ Table_Editor.column_length_addition);
			column.setCellRenderer(renderer);
		}
		JTableHeader hdr = table.getTableHeader();
		sort_header = new SortHeaderRenderer();
		sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
		hdr.setDefaultRenderer(sort_header);
		hdr.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel tcm = table.getColumnModel();
				int mc = table.convertColumnIndexToModel(tcm.getColumnIndexAtX(e.getX()));
				if (mc < 0)
					return;
				column_list[mc] = (last_touched == mc && column_list[mc] == 1) ? 0 : 1;
				sort_header.set_order_and_index(column_list[mc] == 0, mc);
				decorator.sort(Table_Object.this, mc, column_list[mc], column_type[mc]);
				last_touched = mc;
				hdr.repaint();
			}
		});
	}

	/** Key columns red and bold, by model column. */
	class KeyCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
			int mc = t.convertColumnIndexToModel(column);
			if (column_and_keylist != null && column_and_keylist[mc] == 1) {
				setForeground(Color.RED);
				setFont(getFont().deriveFont(Font.BOLD));
			} else if (!isSelected) {
				setForeground(t.getForeground());
			}
			return this;
		}
	}

	/** Shows the popup on the grid, with select all and clear selection added; callers add more. */
	public void register_popup2() {
		if (table == null)
			return;
		popup.add(new AbstractAction(" Select All Records") {
			public void actionPerformed(ActionEvent e) {
				table.selectAll();
			}
		});
		popup.add(new AbstractAction(" Clear Selection") {
			public void actionPerformed(ActionEvent e) {
				table.clearSelection();
			}
		});
		table.setPopupMenu(popup);
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				show_popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				show_popup(e);
			}
		});
	}

	void show_popup(MouseEvent e) {
		if (e.isPopupTrigger() && table.getPopupMenu() != null)
			table.getPopupMenu().show(table, e.getX(), e.getY());
	}

	/** Related child-data tab of the manager: adds removing the tab. */
	public void register_popup3(TableDataManager manager) {
		add_remove_tab_item(manager);
	}

	/** Related parent-data tab of the manager: adds removing the tab. */
	public void register_popup4(TableDataManager manager) {
		add_remove_tab_item(manager);
	}

	private void add_remove_tab_item(final TableDataManager manager) {
		if (popup == null)
			return;
		popup.add(new AbstractAction(TableDataObject.remove_table_from_tab_title) {
			public void actionPerformed(ActionEvent e) {
				manager.tab_manager_tp.remove(scroll_pane_table);
				manager.tab_count--;
			}
		});
	}
}
