/*
 * Wraps a DiffWidget in a window whose bottom panel holds a colour legend, two option boxes and
 * three buttons. Compare copies the box states into the widget, runs its text diff and puts the
 * difference count in the title. The two Search buttons ask the widget for the previous or next
 * difference and put its line in the title. The constructor shows the window itself, so callers
 * only construct it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The visual diff window: a DiffWidget with its legend, the case and white-space options, a
 * Compare button for texts typed or pasted into the panes, and Search up and down through the
 * differences. It shows itself when constructed.
 */
public class VDiff extends H2FrameTransient {
	static String diff_title = "Visual Diff";

	public DiffWidget diffwidget;
	JCheckBox case_box = new JCheckBox("Case Sensitive", true);
	JCheckBox space_box = new JCheckBox("Ignore Spaces", false);

	/** parent: the window or action that opened it (may be null). */
	public VDiff(Object parent, String old_name, String new_name) {
		super(diff_title);
		setIconImage(Image_Font.DiffIcon.getImage());
		diffwidget = new DiffWidget(old_name, new_name);

		JLabel inserted = new JLabel("Inserted lines");
		JLabel changed = new JLabel("Changed lines");
		JLabel deleted = new JLabel("Deleted lines");
		inserted.setForeground(DiffWidget.INSERTED);
		changed.setForeground(DiffWidget.CHANGED);
		deleted.setForeground(DiffWidget.DELETED);
		JPanel legend = new JPanel();
		legend.setBackground(Color.BLACK);
		legend.add(inserted);
		legend.add(changed);
		legend.add(deleted);

		JButton compare = new JButton("Compare");
		JButton up = new JButton("Search", Image_Font.UpIcon);
		JButton down = new JButton("Search", Image_Font.DownIcon);
		compare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_diff_text();
			}
		});
		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show_line(diffwidget.goto_diff(true));
			}
		});
		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				show_line(diffwidget.goto_diff(false));
			}
		});

		JPanel controls = new JPanel();
		controls.add(legend);
		controls.add(case_box);
		controls.add(space_box);
		controls.add(compare);
		controls.add(up);
		controls.add(down);

		getContentPane().add(diffwidget, BorderLayout.CENTER);
		getContentPane().add(controls, BorderLayout.SOUTH);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		setVisible(true);
		// A proportional divider location has no effect until the split pane is realized on
		// screen, so this call must come after setVisible.
		diffwidget.splitPane.setDividerLocation(0.5);
	}

	/**
	 * Only the check box changes here; the widget gets the option at the next do_diff_text, so
	 * call that afterwards to apply it.
	 */
	public void setCaseSensitive(boolean b) {
		case_box.setSelected(b);
	}

	public void setIgnoreWhiteSpace(boolean b) {
		space_box.setSelected(b);
	}

	public void do_diff_text() {
		diffwidget.setCaseSensitive(case_box.isSelected());
		diffwidget.setIgnoreWhiteSpace(space_box.isSelected());
		diffwidget.do_diff_text();
		// The count is the length of the widget's new-side difference list: 3 entries give "Visual
		// Diff ==> 3 Differences", and none gives the no-differences title.
		int n = diffwidget.diff_list_new.length;
		setTitle(diff_title + (n == 0 ? " ==> No Differences Found" : " ==> " + n + " Differences"));
	}

	void show_line(int line) {
		// A 0 from goto_diff is shown as no differences; any other value is shown as the line
		// number.
		if (line == 0)
			setTitle(diff_title + " ==> No Differences Found");
		else
			setTitle(diff_title + " ==> [ Line = " + line + " ]");
	}
}
