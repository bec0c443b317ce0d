import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The query history window: every SQL text the program runs, the latest first. The selected one
 * is shown in full below the list; "To Editor" (or a double click) puts it into the current
 * editor of the object browser.
 */
public class JQueryHistory extends H2FrameMain {
	private DefaultListModel<String> history = new DefaultListModel<String>();
	private JList<String> list = new JList<String>(history);
	private JTextArea text = new JTextArea();

	public JQueryHistory() {
		super("Query History");
		setIconImage(Image_Font.QueryHistoryIcon.getImage());
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList<?> l, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(l, value.toString().replaceAll("\\s+", " ").trim(),
						index, isSelected, cellHasFocus);
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				text.setText(null == list.getSelectedValue() ? "" : list.getSelectedValue());
				text.setCaretPosition(0);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (2 == e.getClickCount()) {
					copy_to_editor();
				}
			}
		});
		text.setEditable(false);
		text.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));

		JButton toEditor = new JButton("To Editor");
		toEditor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy_to_editor();
			}
		});
		JButton clear = new JButton("Clear");
		clear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				history.clear();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(toEditor);
		buttons.add(clear);

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(list), new JScrollPane(text));
		split.setResizeWeight(0.5);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(600, 500);
	}

	/** Puts sql at the top of the history; an equal text further down is dropped. */
	public void add_sql_command(final String sql) {
		if (null == sql || 0 == sql.trim().length()) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				history.removeElement(sql);
				history.add(0, sql);
			}
		});
	}

	/** The history, the latest first. */
	String get_sql_command(int index) {
		return history.get(index);
	}

	int get_sql_command_count() {
		return history.size();
	}

	/** Replaces (or, in append mode, extends) the text of the current editor with the selected SQL. */
	private void copy_to_editor() {
		String sql = list.getSelectedValue();
		if (null == sql || null == JObjectBrowser.textArea) {
			return;
		}
		if (2 == JObjectBrowser.load_append_toggle) {
			JObjectBrowser.textArea.append(sql);
		} else {
			JObjectBrowser.textArea.setText(sql);
		}
		H2.objectBrowser.toFront();
		JObjectBrowser.textArea.grabFocus();
	}
}
