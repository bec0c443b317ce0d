/*
 * Builds a modal dialog titled with the table name whose buttons reach onButtonAction through
 * ButtonActionHandler. OK stores the selection and sets ID_OK, while Cancel or Escape sets
 * ID_CANCEL; the caller reads getChoice and then getSelectedColumns.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Picks some columns of a table: a multi-select list of the column names. OK needs at least one
 * selected column; getSelectedColumns then gives them in list order.
 */
public class H2ColumnSelectionDialog extends H2Dialog {
	JList<String> column_list;
	JButton OKButton = new JButton("OK");
	JButton SelectAllButton = new JButton("Select All");
	JButton cancelButton = new JButton("Cancel");
	/**
	 * Stays null unless OK succeeds, so it is null after Cancel, Escape or closing from the frame.
	 */
	String[] selectedColumns;

	public H2ColumnSelectionDialog(Frame owner, String title, String table_name, String[] columns) {
		// For example, a title of "Pick" and table EMP give "Pick | Table = EMP".
		super(owner, title + " | Table = " + table_name, true);
		column_list = new JList<String>(columns);
		column_list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scroll = new JScrollPane(column_list);
		scroll.setPreferredSize(new Dimension(420, 360));
		JPanel button_panel = new JPanel(new FlowLayout());
		JButton[] buttons = { OKButton, SelectAllButton, cancelButton };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(new ButtonActionHandler(buttons[i]));
			button_panel.add(buttons[i]);
		}
		setEscapeButton(cancelButton);
		// Enter presses OK, which still requires at least one selected column.
		getRootPane().setDefaultButton(OKButton);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(button_panel, BorderLayout.SOUTH);
	}

	protected void onButtonAction(JButton button, ActionEvent event) {
		if (button == SelectAllButton) {
			// With five columns this selects rows 0 through 4.
			column_list.setSelectionInterval(0, column_list.getModel().getSize() - 1);
		} else if (button == OKButton) {
			if (column_list.getSelectedIndices().length == 0) {
				new JDialogInfo(getTitle(), "You need to select column names.");
				// The dialog stays open so the user can select again.
				return;
			}
			// Values come back in ascending row order, which is the order the columns were given
			// in.
			selectedColumns = column_list.getSelectedValuesList().toArray(new String[0]);
			choice = ID_OK;
			dispose();
		} else if (button == cancelButton) {
			choice = ID_CANCEL;
			dispose();
		}
	}

	public String[] getSelectedColumns() {
		return selectedColumns;
	}
}
