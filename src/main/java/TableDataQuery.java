import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for the query that finds a table's data in the table manager: a text area that starts
 * with a SELECT of the table. After OK, m_sql_cmd holds the trimmed query, without a trailing
 * ';' or '/'.
 */
public class TableDataQuery extends H2Dialog {
	JTextArea sql_ta = new JTextArea();
	JButton OKButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	String m_sql_cmd;

	public TableDataQuery(TableDataManager manager, String title, ConnectInfo conn_info, String table_name) {
		super(manager, title + " | Table = " + table_name, true);
		sql_ta.setFont(new Font("Monospaced", Font.PLAIN, 13));
		sql_ta.setText("SELECT * FROM " + Table_Editor.build_bracket_table_name(conn_info, table_name)
				+ "\nWHERE " + TableDataManager.sql_cmd_limit_string);
		JScrollPane scroll = new JScrollPane(sql_ta);
		scroll.setPreferredSize(new Dimension(600, 250));
		JPanel button_panel = new JPanel(new FlowLayout());
		OKButton.addActionListener(new ButtonActionHandler(OKButton));
		cancelButton.addActionListener(new ButtonActionHandler(cancelButton));
		button_panel.add(OKButton);
		button_panel.add(cancelButton);
		setEscapeButton(cancelButton);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(button_panel, BorderLayout.SOUTH);
	}

	protected void onButtonAction(JButton button, ActionEvent event) {
		if (button == OKButton) {
			String sql = sql_ta.getText().trim();
			while (sql.endsWith(";") || sql.endsWith("/"))
				sql = sql.substring(0, sql.length() - 1).trim();
			m_sql_cmd = sql;
			choice = ID_OK;
		} else {
			choice = ID_CANCEL;
		}
		dispose();
	}
}
