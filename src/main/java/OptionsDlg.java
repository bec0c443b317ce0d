/*
 * The constructor does all the work: it shows a modal OK/Cancel pane of three check boxes seeded
 * from the static flags, waits for it to close, copies the boxes back into the flags only when OK
 * was pressed, then disposes itself. Callers read the flags after construction.
 */
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Options of the Table Data Diff Manager: which differing rows the comparisons and reports
 * include (new, modified, deleted). Kept for the rest of the run.
 */
public class OptionsDlg extends H2FrameDialog {
	/**
	 * checkBoxes[0], [1] and [2] are read back into these three flags in this order, so both lists
	 * must keep the same order.
	 */
	static boolean do_new_records = true;
	static boolean do_mod_records = true;
	static boolean do_del_records = true;

	private JPanel messagePanel = new JPanel();
	private JCheckBox[] checkBoxes = {
			new JCheckBox(" Include New Records                                       ", do_new_records),
			new JCheckBox(" Include Modified Records", do_mod_records),
			new JCheckBox(" Include Deleted Records", do_del_records)
	};

	public OptionsDlg(String dialog_title) {
		Container contentPane = getContentPane();
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		for (int i = 0; i < checkBoxes.length; i++)
			messagePanel.add(checkBoxes[i]);

		JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		contentPane.setLayout(new FlowLayout());
		JDialog dialog = pane.createDialog(this, dialog_title);
		dialog.setModal(true);
		// Because the dialog is modal, setVisible returns only after it closes, so the value read
		// below is final.
		dialog.setVisible(true);

		Integer value = (Integer) pane.getValue();
		// Cancel, or closing the window, leaves all three flags as they were.
		if (value != null && value.intValue() == JOptionPane.OK_OPTION) {
			do_new_records = checkBoxes[0].isSelected();
			do_mod_records = checkBoxes[1].isSelected();
			do_del_records = checkBoxes[2].isSelected();
		}
		dispose();
	}
}
