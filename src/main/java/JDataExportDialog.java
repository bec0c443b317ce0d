/*
 * Presents a directory chooser with extra export options and runs the chosen table export on a
 * background worker. getAuxPanel builds the terminator, file extension and output-mode controls
 * that H2DirChooser shows alongside the directory picker. onOKButtonClicked rejects an empty
 * column or row terminator. export_data_thread opens a fresh connection, walks parallel vectors of
 * file names and SQL text index by index, writes control and/or data files for each index, and
 * reports one success or failure dialog at the end.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JDataExportDialog
		extends H2DirChooser {
	/**
	* The User Interface Components.
	*/
	JTextField colTermTextField;
	JTextField rowTermTextField;
	JTextField fileExtensionTextField;
	/**
	 * The four radios are joined in one ButtonGroup in getAuxPanel, so exactly one stays selected;
	 * "Data File Only" starts selected.
	 */
	JRadioButton combineControlDataRadio = new JRadioButton(
			"Control File Followed By Data File ", false);
	JRadioButton separateControlDataRadio = new JRadioButton(
			"Separate Control File And Data File", false);
	JRadioButton onlyControlRadio = new JRadioButton(
			"Control File Only                  ", false);
	JRadioButton onlyDataRadio = new JRadioButton(
			"Data File Only                     ", true);

	public JDataExportDialog(String title) {
		super(FileService.last_dir_path);
		setTitle(title);
		doModal();
	}

	public JDataExportDialog(String title, String dir) {
		super(dir);
		setTitle(title);
		doModal();
	}

	protected JPanel getAuxPanel() {
		colTermTextField = new JTextField();
		rowTermTextField = new JTextField();
		fileExtensionTextField = new JTextField();
		// The fields hold the two-character text backslash-t and backslash-n, matching the labels
		// that tell the user to type escapes this way.
		colTermTextField.setText("\\t");
		rowTermTextField.setText("\\n");
		fileExtensionTextField.setText("dat");
		Vector<String> labelStrings = new Vector<String>();
		labelStrings.add("Column Terminator (For tab, use \\t) : ");
		labelStrings.add("Row Terminator (For new line, use \\n) : ");
		labelStrings.add("File Extension : ");
		Vector<Component> controls = new Vector<Component>();
		controls.add(colTermTextField);
		controls.add(rowTermTextField);
		controls.add(fileExtensionTextField);
		H2UIManager.LabelAndControl lac = new H2UIManager.LabelAndControl(labelStrings,
				controls);
		JPanel radioPanel = new JPanel();
		// GridLayout fills row by row, so the combined and separate options form the top row and
		// the control-only and data-only options form the bottom row.
		radioPanel.setLayout(new GridLayout(2, 2));
		radioPanel.add(combineControlDataRadio);
		radioPanel.add(separateControlDataRadio);
		radioPanel.add(onlyControlRadio);
		radioPanel.add(onlyDataRadio);
		JPanel radioAndSeparatorPanel = new JPanel(new BorderLayout());
		radioAndSeparatorPanel.add(new JSeparator(SwingConstants.HORIZONTAL),
				BorderLayout.NORTH);
		radioAndSeparatorPanel.add(radioPanel, BorderLayout.CENTER);
		ButtonGroup bg = new ButtonGroup();
		bg.add(combineControlDataRadio);
		bg.add(separateControlDataRadio);
		bg.add(onlyControlRadio);
		bg.add(onlyDataRadio);
		JPanel auxPanel = new JPanel();
		H2UIManager.addPanelInset(auxPanel);
		auxPanel.setLayout(new BorderLayout(4, 4));
		auxPanel.add(lac, BorderLayout.NORTH);
		auxPanel.add(radioAndSeparatorPanel,
				BorderLayout.CENTER);
		auxPanel.add(new JSeparator(SwingConstants.HORIZONTAL),
				BorderLayout.SOUTH);
		return auxPanel;
	}

	protected boolean onOKButtonClicked() {
		// Only the terminators are checked, so an empty file extension is still accepted.
		if (H2.isNullOrEmpty(colTermTextField.getText())
				|| H2.isNullOrEmpty(rowTermTextField.getText())) {
			new JDialogInfo(
					"Column And Row Terminator Can Not Be Empty.",
					2);
			return false;
		}
		return true;
	}

	/**
	 * All vectors are indexed in parallel by i, and vector_file_name sets the loop count.
	 * vector_sql_str holds the query whose result is saved, and vector_sql_str2 holds the control
	 * file text. vector_file_name_ctl names the separate control file.
	 */
	static void export_data_thread(final Vector vector_file_name,
			final Vector vector_sql_str, final String column_term_str,
			final String line_term_str, final int export_option,
			final Vector vector_sql_str2, final Vector vector_file_name_ctl) {
		SwingWorker worker = new SwingWorker() {
			/**
			 * The construct method is where the real work of this thread
			 * occurs. It runs a query to extract data from a database using
			 * JDBC.
			 * 
			 * @return Null.
			 */
			public Object construct() {
				// Create a connection object that uses the connection
				// parameters that the user originally entered.
				ConnectInfo _conn_info = H2.connInfo;
				// Copying the fields of H2.connInfo gives the worker its own connection, so the
				// export never shares a connection with the UI. The finally block closes it.
				ConnectInfo conn_info = new ConnectInfo(_conn_info.user_name,
						_conn_info.password, _conn_info.host_name,
						_conn_info.service_name, _conn_info.port_number, _conn_info.login_user);
				try {
					// Open a database connection.
					if (!conn_info.db_init())
						return null;
					int size = vector_file_name.size();
					boolean isSuccess = true;
					for (int i = 0; i < size; i++) {
						// Option 1 first writes the control text plus a BEGINDATA marker line into
						// the data file itself. The query result is then saved to the same file,
						// passing true as the last argument, whereas every other branch passes
						// false.
						if (1 == export_option) {
							// 如果导出控制文件数据文件，先将数据文件的内容插入
							// 控制文件的头几行，再写数据文件。
							FileService.save_to_file(
									(String) vector_file_name.elementAt(i),
									(String) vector_sql_str2.elementAt(i)
											+ "   BEGINDATA " + FileManager.newLine);
							// 保存文件
							isSuccess = SQLUtil
									.exec_and_save_csv_result(conn_info,
											(String) vector_file_name
													.elementAt(i),
											(String) vector_sql_str
													.elementAt(i),
											column_term_str, line_term_str, true);
						} else if (2 == export_option) {
							// Option 2 writes the control text to its own file and the query
							// result to the data file.
							FileService.save_to_file(
									(String) vector_file_name_ctl
											.elementAt(i),
									(String) vector_sql_str2.elementAt(i));
							// 保存文件
							isSuccess = SQLUtil
									.exec_and_save_csv_result(conn_info,
											(String) vector_file_name
													.elementAt(i),
											(String) vector_sql_str
													.elementAt(i),
											column_term_str, line_term_str,
											false);
						} else if (3 == export_option) // 只保存控制文件
						{
							// Option 3 writes no data. isSuccess keeps its earlier value, so it
							// stays true for every index.
							FileService.save_to_file(
									(String) vector_file_name_ctl
											.elementAt(i),
									(String) vector_sql_str2.elementAt(i));
						} else {
							// 保存文件
							isSuccess = SQLUtil
									.exec_and_save_csv_result(conn_info,
											(String) vector_file_name
													.elementAt(i),
											(String) vector_sql_str.elementAt(i),
											column_term_str, line_term_str,
											false);
						}
						// The first failed save stops the loop, and later indexes are not
						// exported.
						if (!isSuccess)
							break;
					}
					// for循环结束，执行结束
					if (isSuccess) {
						new JDialogInfo("Export Table Data Operation",
								"Export Table Data Operation Is Done.",
								1);
					} else
						new JDialogInfo("Export Table Data Operation Failed",
								"Export Table Data Operation Failed.");
				} catch (Exception ex) {
					// Any exception, including a cast failure on a vector element, ends up in the
					// same failure dialog as a false isSuccess.
					new JDialogInfo("Export Table Data Operation Failed",
							"Export Table Data Operation Failed.");
				} finally {
					// Close the database connection.
					if (null != conn_info) {
						try {
							// Exceptions raised while closing are swallowed so they cannot hide
							// the result dialog that has already been shown.
							conn_info.conn.close();
						} catch (Exception ex) {
						}
					}
				}
				return null;
			}
		}; // end of SwingWorker
		worker.start();
	}
}
