import java.math.BigDecimal;
import java.sql.Types;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A sorting view over a table's model. The constructor wraps the table's current model; the caller
 * then installs the decorator with table.setModel. Row indexes given to getValueAt, setValueAt and
 * isCellEditable are view rows in sorted order, and the writes go through to the wrapped model.
 */
public class SortDecorator extends AbstractTableModel implements TableModelListener {
	TableModel realModel;

	/** indexes[viewRow] is the row of the wrapped model shown at viewRow. */
	int[] indexes;

	public SortDecorator(JTable table) {
		realModel = table.getModel();
		realModel.addTableModelListener(this);
		allocate();
	}

	private void allocate() {
		indexes = new int[realModel.getRowCount()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = i;
	}

	public int getRowCount() {
		return realModel.getRowCount();
	}

	public int getColumnCount() {
		return realModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return realModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return realModel.getColumnClass(column);
	}

	int model_row(int row) {
		if (indexes.length != realModel.getRowCount())
			allocate();
		return indexes[row];
	}

	public Object getValueAt(int row, int column) {
		return realModel.getValueAt(model_row(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		realModel.setValueAt(value, model_row(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return realModel.isCellEditable(model_row(row), column);
	}

	/**
	 * A change in the number of wrapped rows drops the sort order; any change repaints.
	 */
	public void tableChanged(TableModelEvent e) {
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			allocate();
			fireTableStructureChanged();
			return;
		}
		if (indexes.length != realModel.getRowCount()) {
			allocate();
		} else if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == e.getLastRow()) {
			for (int v = 0; v < indexes.length; v++) {
				if (indexes[v] == e.getFirstRow()) {
					fireTableChanged(new TableModelEvent(this, v, v, e.getColumn()));
					return;
				}
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Sorts the rows by column: state 1 ascending, 0 descending. type is the column's JDBC type
	 * code: numeric codes compare as numbers (text that is no number, such as NULL, sorts first),
	 * every other code (dates, Table_Editor.magic_number for text) compares the text. The caller
	 * is the window that asks; it is not used. Equal values keep their order.
	 */
	public void sort(Object caller, int column, int state, int type) {
		if (indexes.length != realModel.getRowCount())
			allocate();
		Integer[] rows = new Integer[indexes.length];
		for (int i = 0; i < rows.length; i++)
			rows[i] = Integer.valueOf(indexes[i]);
		final boolean numeric = is_numeric(type);
		final int col = column;
		final int sign = (state == 0) ? -1 : 1;
		java.util.Arrays.sort(rows, (a, b) -> sign * compare(realModel.getValueAt(a, col), realModel.getValueAt(b, col), numeric));
		for (int i = 0; i < rows.length; i++)
			indexes[i] = rows[i].intValue();
		fireTableDataChanged();
	}

	static boolean is_numeric(int type) {
		switch (type) {
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
		case Types.NUMERIC: case Types.DECIMAL: case Types.REAL: case Types.DOUBLE: case Types.FLOAT:
			return true;
		default:
			return false;
		}
	}

	static int compare(Object o1, Object o2, boolean numeric) {
		String s1 = (o1 == null) ? "" : o1.toString();
		String s2 = (o2 == null) ? "" : o2.toString();
		if (numeric) {
			BigDecimal d1 = to_number(s1), d2 = to_number(s2);
			if (d1 == null || d2 == null)
				return (d1 == null ? 0 : 1) - (d2 == null ? 0 : 1);
			return d1.compareTo(d2);
		}
		return s1.compareTo(s2);
	}

	static BigDecimal to_number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
