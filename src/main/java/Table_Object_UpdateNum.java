import java.math.BigDecimal;

/**
 * Replaces a column's values with incremental numbers: the column is named by column_name (the
 * search column of the window, filled by a header click); a dialog asks the start value and the
 * increment. The selected rows, or all rows when none is selected, get start, start + increment,
 * ... in the order shown. The grid holds the new values; nothing is written to the database.
 */
public class Table_Object_UpdateNum {
	String m_title;
	SortDecorator m_decorator;
	H2Table m_table;
	Object[] m_header_name_list;
	String m_column_name;

	public Table_Object_UpdateNum(String title, SortDecorator decorator, H2Table table,
			Object[] header_name_list, String column_name) {
		m_title = title;
		m_decorator = decorator;
		m_table = table;
		m_header_name_list = header_name_list;
		m_column_name = (column_name == null) ? "" : column_name.trim();
	}

	public void do_action() {
		int column = -1;
		for (int i = 0; i < m_header_name_list.length; i++) {
			if (((String) m_header_name_list[i]).equalsIgnoreCase(m_column_name))
				column = i;
		}
		if (column == -1) {
			new JDialogInfo(m_title + " Failed",
					"Can not find the column name = " + m_column_name + "\nClick a column header to choose the column.");
			return;
		}
		JDialogWithTwoInputs dialog = new JDialogWithTwoInputs(m_title + " | Column = " + m_column_name,
				"Start Value:", "Increment By:");
		dialog.text_field1.setText("1");
		dialog.text_field2.setText("1");
		dialog.showDialog();
		if (dialog.buttonHit != 0)
			return;
		BigDecimal value, increment;
		try {
			value = new BigDecimal(dialog.text_field1.getText().trim());
			increment = new BigDecimal(dialog.text_field2.getText().trim());
		} catch (NumberFormatException ex) {
			new JDialogInfo(m_title + " Failed", "The start value and the increment must be numbers.");
			return;
		}
		if (m_table.isEditing())
			m_table.getCellEditor().stopCellEditing();
		int[] rows = m_table.getSelectedRows();
		if (rows.length == 0) {
			rows = new int[m_decorator.getRowCount()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = i;
		}
		for (int i = 0; i < rows.length; i++) {
			m_decorator.setValueAt(value.toPlainString(), rows[i], column);
			value = value.add(increment);
		}
	}
}
