/*
 * Copies the header's colors and font into each cell it renders, and returns this same label every
 * time. It converts the view column to a model index before comparing it with the stored column,
 * so set_order_and_index takes effect at the next repaint.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header renderer of the sortable grids: the column last sorted (set_order_and_index, by model
 * index) shows an arrow, up for ascending and down for descending.
 */
public class SortHeaderRenderer extends DefaultTableCellRenderer {
	/**
	 * -1 matches no model column, so no arrow shows until set_order_and_index is called.
	 */
	int sorted_column = -1;

	boolean descending;

	public SortHeaderRenderer() {
		setHorizontalAlignment(CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public void set_order_and_index(boolean desc, int model_column) {
		descending = desc;
		sorted_column = model_column;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (table != null && table.getTableHeader() != null) {
			setForeground(table.getTableHeader().getForeground());
			setBackground(table.getTableHeader().getBackground());
			// Replaces only a font that came from the look and feel, so a font set on this
			// renderer directly is kept.
			if (getFont() == null || getFont() instanceof javax.swing.plaf.UIResource)
				setFont(table.getTableHeader().getFont());
		}
		setText(value == null ? "" : value.toString());
		// The arrow stays with its column after the user drags columns into a new order; with no
		// table, the view index is used as it is.
		int model_column = (table == null) ? column : table.convertColumnIndexToModel(column);
		setIcon(model_column == sorted_column ? new Arrow(descending) : null);
		return this;
	}

	static class Arrow implements Icon {
		boolean down;

		Arrow(boolean down) {
			this.down = down;
		}

		public int getIconWidth() {
			return 9;
		}

		public int getIconHeight() {
			return 6;
		}

		/**
		 * The triangle fits the 9x6 icon box. When pointing down, its corners are (x,y), (x+8,y)
		 * and (x+4,y+5), so the tip is at the bottom.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.DARK_GRAY);
			if (down)
				g.fillPolygon(new int[] { x, x + 8, x + 4 }, new int[] { y, y, y + 5 }, 3);
			else
				g.fillPolygon(new int[] { x, x + 8, x + 4 }, new int[] { y + 5, y + 5, y }, 3);
		}
	}
}
