import javax.swing.JOptionPane;

/**
 * Import of table data from an Excel (.xls) workbook, from the Object Info menu. With a table name
 * the first sheet goes into that table; with none every sheet goes into a table named after the
 * sheet. Either the table is dropped and created again from the sheet, or the rows are added to
 * the existing table (created when missing). The rows load in the background; progress shows in
 * the info window.
 */
public class Utility_Excel {
	private Utility_Excel() {
	}

	static String[] import_options = { "Drop And Create The Table", "Insert Into The Existing Table", "Cancel" };

	static void import_table_data_from_excel(final ConnectInfo conn_info) {
		final String file_name = FileService.select_filefullpath(FileService.last_dir_path);
		if (file_name == null)
			return;
		Input_Dialog dialog = new Input_Dialog("Import Table Data From Excel",
				"The first row of a sheet holds the column names.\n"
						+ "Leave the table name blank to load every sheet into a table named after the sheet.",
				"Table Name:");
		dialog.showDialog();
		if (dialog.buttonHit != 0)
			return;
		final String table_name = (dialog.getText() == null) ? "" : dialog.getText().trim();
		int option = JOptionPane.showOptionDialog(H2Dialog.activeFrame(), "File = " + file_name,
				"Import Table Data From Excel", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				import_options, import_options[0]);
		if (option != 0 && option != 1)
			return;
		final boolean insert_mode = (option == 1);
		H2.infoWindow.setVisible(true);
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				if (table_name.length() == 0)
					Object_Browser_Util.import_data_from_excel_main(file_name, conn_info, insert_mode);
				else
					Object_Browser_Util.import_data_from_excel_main(conn_info, table_name.toUpperCase(), file_name,
							!insert_mode, true, insert_mode);
				return null;
			}
		};
		worker.start();
	}
}
