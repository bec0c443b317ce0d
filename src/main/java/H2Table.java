import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The grid of the table windows: a JTable that keeps its header names (Header_Name_List), shows
 * columnToolTips over the headers, hands Ctrl+F to its SearchTableHandler, holds the popup menu
 * its window shows, and can be made read-only.
 */
public class H2Table extends JTable {

	/** The window that searches the grid when Ctrl+F is pressed in it. */
	public interface SearchTableHandler {
		void searchTable();
	}

	public Object[] Header_Name_List;

	/** Header tooltips, by model column; null shows none. */
	public String[] columnToolTips;

	boolean read_only = false;

	JPopupMenu popup_menu;

	SearchTableHandler search_handler;

	public H2Table(Object[][] rows, Object[] headers) {
		super(new DefaultTableModel(rows, headers));
		Header_Name_List = headers;
		init();
	}

	public H2Table(TableModel model) {
		super(model);
		Header_Name_List = new Object[model.getColumnCount()];
		for (int i = 0; i < Header_Name_List.length; i++)
			Header_Name_List[i] = model.getColumnName(i);
		init();
	}

	private void init() {
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
			.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "H2TableSearch");
		getActionMap().put("H2TableSearch", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (search_handler != null)
					search_handler.searchTable();
			}
		});
	}

	public void setSearchTableHandler(SearchTableHandler handler) {
		search_handler = handler;
	}

	public void setPopupMenu(JPopupMenu popup) {
		popup_menu = popup;
	}

	public JPopupMenu getPopupMenu() {
		return popup_menu;
	}

	public void setReadOnly(boolean flag) {
		read_only = flag;
	}

	public boolean isCellEditable(int row, int column) {
		return !read_only && super.isCellEditable(row, column);
	}

	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			public String getToolTipText(MouseEvent e) {
				int index = columnModel.getColumnIndexAtX(e.getPoint().x);
				if (index < 0 || columnToolTips == null)
					return null;
				int model_index = columnModel.getColumn(index).getModelIndex();
				return model_index < columnToolTips.length ? columnToolTips[model_index] : null;
			}
		};
	}
}
