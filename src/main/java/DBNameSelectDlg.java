/*
 * A modal, single-selection list of names with OK and Cancel buttons. The OK button, the Cancel
 * button and a double click all end in onButtonAction, which records the choice and closes the
 * dialog.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the user pick one of the given user (schema) names. After doModal, getChoice() is ID_OK
 * and db_name holds the name picked (OK or a double click), or ID_CANCEL.
 */
public class DBNameSelectDlg extends H2Dialog {
	String db_name;
	private H2List list;
	private JButton ok = new JButton("   OK   ");
	private JButton cancel = new JButton(" Cancel ");

	public DBNameSelectDlg(Frame owner, String title, String[] db_names) {
		super(owner, title, true);
		list = new H2List();
		list.setListData(db_names);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(20);
		// A double click reuses the OK path, so it is likewise ignored when nothing is selected.
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					ok.doClick();
				}
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		ok.addActionListener(new ButtonActionHandler(ok));
		cancel.addActionListener(new ButtonActionHandler(cancel));
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setEscapeButton(cancel);
	}

	@Override
	protected void onButtonAction(JButton button, ActionEvent event) {
		if (ok == button) {
			// OK with no selection returns before dispose, leaving the dialog open and both choice
			// and db_name unchanged.
			if (list.getSelectedIndex() < 0) {
				return;
			}
			// The cast holds because the list was filled from the String array passed to the
			// constructor.
			db_name = (String) list.getSelectedValue();
			choice = ID_OK;
		} else {
			choice = ID_CANCEL;
		}
		dispose();
	}
}
