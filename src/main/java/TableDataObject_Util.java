/*
 * Turns the selected rows of a table view into INSERT, UPDATE or DELETE statements. Each cell is
 * read as text through the sort decorator and written according to its java.sql.Types code. Each
 * generator does one of three things with its statements: executes them one by one through
 * SQLUtil.exec_sql_str, appends them to an H2Editor, or, when no editor is given, writes them
 * through m_script_to_file. Both constructors copy metadata references from a Table_Object, and
 * the connection comes from whichever of m_table_object or m_table_data_object was set. UPDATE and
 * DELETE match rows on the comma-separated key names in pkey_column_str, and
 * do_direct_update_selected_main first asks the user which columns to set through
 * do_gen_update_by_column.
 */
import java.sql.Types;

public class TableDataObject_Util {
	/**
	 * Source of the cell text: rows are addressed by the indexes passed in select_list and columns
	 * by header position.
	 */
	SortDecorator decorator;

	String table_name = "";

	int ret_row_count;
	int column_count;
	int column_max_length[];
	/**
	 * Holds the java.sql.Types code of each column, indexed like Header_Name_List; it decides
	 * whether a value is quoted, wrapped in TO_DATE or written bare.
	 */
	int column_type[];
	int data_type_list[];

	/**
	 * Columns whose type code equals this value are written as quoted string literals with every
	 * single quote doubled.
	 */
	int magic_number = Table_Editor.magic_number;
	String line1 = "\n";
	String line2 = "\n\n";

	/**
	 * Column names, cast to String wherever they are used; index i names column i of the decorator
	 * and of column_type.
	 */
	Object Header_Name_List[];

	int column_and_keylist[];

	int diff_result_array[][];

	String pkey_column_str = "";

	/**
	 * Line holding only a slash, written after every COMMIT WORK in script output.
	 */
	static String go_str = "\n" + "/" + "\n";

	/**
	 * Pool of 200 spaces that padding is cut from with substring, so a pad wider than 200 throws
	 * StringIndexOutOfBoundsException.
	 */
	static String space_str = " ".repeat(200);

	static String begin_transaction_str = "";
	static String commit_transaction_str = "COMMIT WORK "
			+ ";";

	TableDataObject m_table_data_object;
	/**
	 * Number of generated statements per batch before a COMMIT WORK line is written; it is static,
	 * so it is shared by every instance.
	 */
	static int m_transaction_count = 100;
	Table_Object m_table_object;

	ScriptToFile m_script_to_file;

	/**
	 * Copies references to the wrapped table's metadata arrays and key string, so later changes to
	 * those arrays are seen here. m_table_object stays null, which routes connection lookups to
	 * m_table_data_object.
	 */
	public TableDataObject_Util(TableDataObject table_data_object) {
		m_table_data_object = table_data_object;

		pkey_column_str = m_table_data_object.table_object.pkey_column_str;
		column_and_keylist = m_table_data_object.table_object.column_and_keylist;
		Header_Name_List = m_table_data_object.table_object.Header_Name_List;
		column_type = m_table_data_object.table_object.column_type;
		column_max_length = m_table_data_object.table_object.column_max_length;
		column_count = m_table_data_object.table_object.column_count;
		ret_row_count = m_table_data_object.table_object.ret_row_count;
		table_name = m_table_data_object.table_object.m_table_name;
		decorator = m_table_data_object.table_object.decorator;
		data_type_list = m_table_data_object.table_object.data_type_list;
	}

	/**
	 * Same copying as the other constructor, but m_table_data_object stays null, so the connection
	 * always comes from this Table_Object.
	 */
	public TableDataObject_Util(Table_Object table_object) {
		m_table_object = table_object;

		pkey_column_str = table_object.pkey_column_str;
		column_and_keylist = table_object.column_and_keylist;
		Header_Name_List = table_object.Header_Name_List;
		column_type = table_object.column_type;
		column_max_length = table_object.column_max_length;
		column_count = table_object.column_count;
		ret_row_count = table_object.ret_row_count;
		table_name = table_object.m_table_name;
		decorator = table_object.decorator;
		data_type_list = table_object.data_type_list;
	}

	/**
	 * Builds the statements only; nothing is executed.
	 */
	public void do_direct_insert_main(H2Editor sql_cmd_ta, int select_list[]) {
		do_direct_insert_main(sql_cmd_ta, select_list, false);
	}

	/**
	 * Emits one INSERT per selected row covering every column. The column list is built once as a
	 * prefix and repeated before each VALUES list. At least one column is required, because column
	 * 0 is written before the loops.
	 */
	public void do_direct_insert_main(H2Editor sql_cmd_ta, int select_list[],
			boolean do_exec) {
		int column_name_len;

		int max_len = 0;

		// The longest header name sets the alignment: each name is padded to that length plus one,
		// e.g. longest 8 gives the name ID 7 spaces.
		for (int i = 0; i < column_count; i++) {
			column_name_len = ((String) Header_Name_List[i]).length();

			if (column_name_len > max_len) {
				max_len = column_name_len;
			}
		}

		StringBuffer buffer = new StringBuffer();

		// Column 0 has no leading comma; the loop below starts every later column with a comma and
		// a new line.
		buffer.append("INSERT INTO " + table_name + line1 + "     (" + line1
				+ "        "
				+ ((String) Header_Name_List[0]).toString()
				+ space_str.substring(0, max_len
						- ((String) Header_Name_List[0]).toString().length()
						+ 1));

		for (int i = 1; i < column_count; i++) {
			buffer.append("," + line1
					+ "        "
					+ ((String) Header_Name_List[i]).toString()
					+ space_str.substring(0, max_len
							- ((String) Header_Name_List[i]).toString()
									.length() + 1));
		}

		buffer.append(line1 + "     ) " + line1 + "VALUES" + line1 + "     ("
				+ line1);

		// Kept as a string so it can be appended before every row; the buffer is then reused for
		// the statements.
		String prefix_str = buffer.toString();

		buffer = new StringBuffer();

		String temp_str;

		// Counts statements since the last commit. At m_transaction_count it appends COMMIT WORK
		// plus the slash line and restarts at 0, so the begin string opens every batch.
		int trans_count = 0;
		for (int i = 0; i < select_list.length; i++) {
			if (trans_count == 0) {
				buffer.append(begin_transaction_str);
			}

			buffer.append(prefix_str);

			// A cell whose text is NULL becomes SQL NULL rather than a quoted string.
			temp_str = (String) decorator.getValueAt(select_list[i], 0);

			if (temp_str.equals("NULL")) {
				buffer.append("        NULL ");
			} else {
				// Dates and timestamps keep their first 19 characters, the width of a yyyy-MM-dd
				// HH:mm:ss value; a shorter cell throws StringIndexOutOfBoundsException.
				if (column_type[0] == Types.TIMESTAMP
						|| column_type[0] == Types.DATE) {
					// To_Date is for oracle.
					buffer.append("        "
							+ "TO_DATE('"
							+ temp_str.substring(0, 19)
							+ "', 'YYYY-MM-DD HH24:MI:SS') ");
				} else if (column_type[0] == Types.TIME) {
					// TIME values are quoted as they are, without doubling quotes.
					buffer.append("        " + "'" + temp_str + "' ");
				} else if (column_type[0] == magic_number) {
					// Doubling single quotes keeps the value one SQL literal, e.g. it's becomes
					// it''s.
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					buffer.append("        " + "'" + temp_str + "' ");
				} else {
					// Any other type is written bare, so numeric text goes in unquoted.
					buffer.append("        " + temp_str + " ");
				}
			}

			// The remaining columns use the same type rules as column 0, each on its own line
			// after a comma.
			for (int j = 1; j < column_count; j++) {
				temp_str = (String) decorator.getValueAt(select_list[i], j);

				if (temp_str.equals("NULL")) {
					buffer.append(", " + line1 + "        " + "NULL ");
				} else {
					if (column_type[j] == Types.TIMESTAMP
							|| column_type[j] == Types.DATE) {
						// To_Date is for oracle.
						buffer.append(", "
								+ line1
								+ "        "
								+ "TO_DATE('"
								+ temp_str.substring(0, 19)
								+ "', 'YYYY-MM-DD HH24:MI:SS') ");
					} else if (column_type[j] == Types.TIME) {
						buffer.append(", " + line1 + "        " + "'"
								+ temp_str + "' ");
					} else if (column_type[j] == magic_number) {
						temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
						buffer.append(", " + line1 + "        " + "'"
								+ temp_str + "' ");
					} else {
						buffer.append(", " + line1 + "        " + temp_str
								+ " ");
					}
				}
			}

			// In execute mode the statement is closed without the slash line and run at once. A
			// false result from exec_sql_str ends the method, so later rows are not sent.
			if (do_exec) {
				buffer.append(line1 + "     ) ");

				if (!SQLUtil.exec_sql_str((m_table_object != null ? m_table_object.m_conn_info : m_table_data_object.m_conn_info), buffer
						.toString())) {
					return;
				}

				// A fresh buffer per executed statement keeps each call to exec_sql_str to a
				// single INSERT.
				buffer = new StringBuffer();
			} else {
				// Script-file mode writes each statement, plus any commit it triggers, to the file
				// straight away; editor mode keeps collecting everything in buffer.
				if (sql_cmd_ta == null) {
					// The slash line ends each statement in the generated script.
					buffer.append(line1 + "     ) " + line1 + "/" + line2);

					trans_count++;

					if (trans_count == m_transaction_count) {
						buffer.append(commit_transaction_str + go_str);

						trans_count = 0;
					}

					m_script_to_file.append_script_file(buffer.toString());

					buffer = new StringBuffer();
				} else {
					buffer.append(line1 + "     ) " + line1 + "/" + line2);

					trans_count++;

					if (trans_count == m_transaction_count) {
						buffer.append(commit_transaction_str + go_str);

						trans_count = 0;
					}
				}
			}
		}

		// Closes the last partial batch with a commit when it holds any statements. In execute
		// mode trans_count stays 0, so no commit is added, and with an editor nothing is appended.
		if (sql_cmd_ta == null) {
			if (trans_count > 0) {
				buffer.append(commit_transaction_str + go_str);
			}

			m_script_to_file.append_script_file(buffer.toString());
		} else {
			if (!do_exec) {
				if (trans_count > 0) {
					buffer.append(commit_transaction_str + go_str);
				}

				sql_cmd_ta.append(buffer.toString());
			}
		}
	}

	/**
	 * Builds the statements only; nothing is executed.
	 */
	public void do_direct_update_main(H2Editor sql_cmd_ta, int select_list[]) {
		do_direct_update_main(sql_cmd_ta, select_list, false);
	}

	/**
	 * Emits one UPDATE per selected row. It sets every non-key column and matches the row on each
	 * key name found among the headers.
	 */
	public void do_direct_update_main(H2Editor sql_cmd_ta, int select_list[],
			boolean do_exec) {
		// Without a key string, only a dialog is shown and no statement is built.
		if (pkey_column_str == null || pkey_column_str.length() == 0) {
			new JDialogInfo("Build Update SQL Failed", "The table = "
					+ table_name + " has no primary key.");
		} else {
			int column_name_len, n;
			int non_pkey_column_count = 0;
			int non_pkey_column_list[] = null;
			int pkey_column_count = 0;
			int pkey_max_len = 0;
			int pkey_column_list[] = null;

			// Sized to column_count, since each key name matches at most one column.
			pkey_column_list = new int[column_count];

			int begin_pos = 0;
			int end_pos;
			String pkey_str;

			// Splits pkey_column_str on commas and trims each name, e.g. ID, SEQ yields ID (begin
			// 0, comma at 2) and then SEQ from position 3 to the end. Names matching no header
			// exactly are skipped, but they still widen pkey_max_len.
			while (true) {
				end_pos = pkey_column_str.indexOf(",", begin_pos);

				if (end_pos == -1) {
					pkey_str = pkey_column_str.substring(begin_pos).trim();

					n = pkey_str.length();

					if (n > pkey_max_len) {
						pkey_max_len = n;
					}

					for (int i = 0; i < column_count; i++) {
						if (Header_Name_List[i].equals(pkey_str)) {
							pkey_column_list[pkey_column_count++] = i;
							break;
						}
					}

					break;
				} else {
					pkey_str = pkey_column_str.substring(begin_pos, end_pos)
							.trim();

					n = pkey_str.length();

					if (n > pkey_max_len) {
						pkey_max_len = n;
					}

					for (int i = 0; i < column_count; i++) {
						if (Header_Name_List[i].equals(pkey_str)) {
							pkey_column_list[pkey_column_count++] = i;
							break;
						}
					}
				}

				begin_pos = end_pos + 1;
			}

			// Every column not in the key list becomes a SET target.
			non_pkey_column_list = new int[column_count];

			for (int i = 0; i < column_count; i++) {
				int j;

				for (j = 0; j < pkey_column_count; j++) {
					if (i == pkey_column_list[j]) {
						break;
					}
				}

				if (j == pkey_column_count) {
					non_pkey_column_list[non_pkey_column_count++] = i;
				}
			}

			// With nothing left to set, the method stops after the dialog.
			if (non_pkey_column_count == 0) {
				new JDialogInfo("Generate Update SQL Failed",
						"All columns are part of primary key.");
				return;
			}

			int max_len = 0;

			for (int i = 0; i < column_count; i++) {
				column_name_len = ((String) Header_Name_List[i]).length();

				if (column_name_len > max_len) {
					max_len = column_name_len;
				}
			}

			// Adding 4 makes the non-key padding at least the longest key name plus 4 wide; key
			// names are padded back to just the longest key length below.
			pkey_max_len += 4;

			if (pkey_max_len > max_len) {
				max_len = pkey_max_len;
			}

			++max_len;

			String column_name_list[] = new String[column_count + 1];
			boolean isPkey;
			for (int i = 0; i < column_count; i++) {
				isPkey = false;
				for (int j = 0; j < pkey_column_count; j++) {
					if (i == pkey_column_list[j]) {
						isPkey = true;
						break;
					}
				}

				// Key names pad to the longest key name, so the WHERE and AND lines align; non-key
				// names pad to max_len. E.g. longest header 11 and key ID give max_len 12, ID gets
				// no pad and NAME gets 8 spaces.
				if (isPkey) {
					column_name_list[i] = ((String) Header_Name_List[i])
							+ space_str
									.substring(
											0,
											pkey_max_len - 4
													- ((String) Header_Name_List[i])
															.length());
				} else {
					column_name_list[i] = ((String) Header_Name_List[i])
							+ space_str.substring(0, max_len
									- ((String) Header_Name_List[i]).length());
				}
			}

			String common_str = "UPDATE " + table_name + line1;

			StringBuffer buffer = new StringBuffer();
			String temp_str;
			int trans_count = 0;
			for (int i = 0; i < select_list.length; i++) {
				if (trans_count == 0) {
					buffer.append(begin_transaction_str);
				}

				// No schema prefix is added here, unlike the selected-column variant.
				buffer.append(common_str);

				boolean IsFirst = true;

				// The first assignment opens with SET; each later one starts on a new line after a
				// comma.
				for (int j = 0; j < non_pkey_column_count; j++) {
					if (IsFirst) {
						IsFirst = false;

						temp_str = (String) decorator.getValueAt(
								select_list[i], non_pkey_column_list[j]);

						if (temp_str.equals("NULL")) {
							buffer.append("SET    "
									+ column_name_list[non_pkey_column_list[j]]
									+ " = NULL ");
						} else {
							// Inside this branch j is 0, so indexing with 0 reads the same column
							// as j.
							if (column_type[non_pkey_column_list[0]] == Types.TIMESTAMP
									|| column_type[non_pkey_column_list[0]] == Types.DATE) {
								// To_Date is for oracle.
								buffer.append("SET    "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = "
										+ "TO_DATE('"
										+ temp_str.substring(0, 19)
										+ "', 'YYYY-MM-DD HH24:MI:SS') ");
							} else if (column_type[non_pkey_column_list[0]] == Types.TIME) {
								buffer.append("SET    "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = " + "'" + temp_str + "' ");
							} else if (column_type[non_pkey_column_list[0]] == magic_number) {
								temp_str = SQLUtil.replace_str_func(temp_str,
										"'", "''");
								buffer.append("SET    "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = " + "'" + temp_str + "' ");
							} else {
								buffer.append("SET    "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = " + temp_str + " ");
							}
						}
					} else {
						temp_str = (String) decorator.getValueAt(
								select_list[i], non_pkey_column_list[j]);

						if (temp_str.equals("NULL")) {
							buffer.append(" ," + line1 + "       "
									+ column_name_list[non_pkey_column_list[j]]
									+ " = NULL ");
						} else {
							if (column_type[non_pkey_column_list[j]] == Types.TIMESTAMP
									|| column_type[non_pkey_column_list[j]] == Types.DATE) {
								// To_Date is for oracle.
								buffer.append(" ,"
										+ line1
										+ "       "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = "
										+ "TO_DATE('"
										+ temp_str.substring(0, 19)
										+ "', 'YYYY-MM-DD HH24:MI:SS') ");
							} else if (column_type[non_pkey_column_list[j]] == Types.TIME) {
								buffer.append(" ,"
										+ line1
										+ "       "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = " + "'" + temp_str + "' ");
							} else if (column_type[non_pkey_column_list[j]] == magic_number) {
								temp_str = SQLUtil.replace_str_func(temp_str,
										"'", "''");
								buffer.append(" ,"
										+ line1
										+ "       "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = " + "'" + temp_str + "' ");
							} else {
								buffer.append(" ,"
										+ line1
										+ "       "
										+ column_name_list[non_pkey_column_list[j]]
										+ " = " + temp_str + " ");
							}
						}
					}
				}

				// The WHERE clause always starts on its own line.
				buffer.append(line1);

				// The first key column opens WHERE. With one key the padded name is trimmed; with
				// several it stays padded so the AND lines align.
				temp_str = (String) decorator.getValueAt(select_list[i],
						pkey_column_list[0]);

				// NULL key cells compare with IS NULL, since = NULL never matches in SQL.
				if (temp_str.equals("NULL")) {
					if (pkey_column_count == 1) {
						buffer.append("WHERE  "
								+ column_name_list[pkey_column_list[0]].trim()
								+ " IS NULL ");
					} else {
						buffer.append("WHERE      "
								+ column_name_list[pkey_column_list[0]]
								+ " IS NULL ");
					}
				} else {
					if (column_type[pkey_column_list[0]] == Types.TIMESTAMP
							|| column_type[pkey_column_list[0]] == Types.DATE) {
						// To_Date is for oracle.
						if (pkey_column_count == 1) {
							buffer.append("WHERE  "
									+ column_name_list[pkey_column_list[0]]
											.trim()
									+ " = "
									+ "TO_DATE('"
									+ temp_str.substring(0, 19)
									+ "', 'YYYY-MM-DD HH24:MI:SS') ");
						} else {
							buffer.append("WHERE      "
									+ column_name_list[pkey_column_list[0]]
									+ " = "
									+ "TO_DATE('"
									+ temp_str.substring(0, 19)
									+ "', 'YYYY-MM-DD HH24:MI:SS') ");
						}
					} else if (column_type[pkey_column_list[0]] == Types.TIME) {
						if (pkey_column_count == 1) {
							buffer.append("WHERE  "
									+ column_name_list[pkey_column_list[0]]
											.trim() + " = " + "'" + temp_str
									+ "' ");
						} else {
							buffer.append("WHERE      "
									+ column_name_list[pkey_column_list[0]]
									+ " = " + "'" + temp_str + "' ");
						}
					} else if (column_type[pkey_column_list[0]] == magic_number) {
						temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

						if (pkey_column_count == 1) {
							buffer.append("WHERE  "
									+ column_name_list[pkey_column_list[0]]
											.trim()
									+ " = "
									+ "'"
									+ temp_str
									+ "' ");
						} else {
							buffer.append("WHERE      "
									+ column_name_list[pkey_column_list[0]]
									+ " = " + "'" + temp_str + "' ");
						}
					} else {
						if (pkey_column_count == 1) {
							buffer.append("WHERE  "
									+ column_name_list[pkey_column_list[0]]
											.trim() + " = " + temp_str + "  ");
						} else {
							buffer.append("WHERE      "
									+ column_name_list[pkey_column_list[0]]
									+ " = " + temp_str + "  ");
						}
					}
				}

				// Each further key column adds an AND line with the same type rules.
				for (int j = 1; j < pkey_column_count; j++) {
					temp_str = (String) decorator.getValueAt(select_list[i],
							pkey_column_list[j]);

					if (temp_str.equals("NULL")) {
						buffer.append(line1 + "       AND "
								+ column_name_list[pkey_column_list[j]]
								+ " IS NULL ");
					} else {
						if (column_type[pkey_column_list[j]] == Types.TIMESTAMP
								|| column_type[pkey_column_list[j]] == Types.DATE) {
							// To_Date is for oracle.
							buffer.append(line1
									+ "       AND "
									+ column_name_list[pkey_column_list[j]]
									+ " = "
									+ "TO_DATE('"
									+ temp_str.substring(0, 19)
									+ "', 'YYYY-MM-DD HH24:MI:SS') ");
						} else if (column_type[pkey_column_list[j]] == Types.TIME) {
							buffer.append(line1
									+ "       AND "
									+ column_name_list[pkey_column_list[j]]
									+ " = " + "'" + temp_str + "' ");
						} else if (column_type[pkey_column_list[j]] == magic_number) {
							temp_str = SQLUtil.replace_str_func(temp_str, "'",
									"''");
							buffer.append(line1
									+ "       AND "
									+ column_name_list[pkey_column_list[j]]
									+ " = " + "'" + temp_str + "' ");
						} else {
							buffer.append(line1
									+ "       AND "
									+ column_name_list[pkey_column_list[j]]
									+ " = " + temp_str + "  ");
						}
					}
				}

				// Execute mode runs the statement without the slash line and stops at the first
				// false result.
				if (do_exec) {
					if (!SQLUtil.exec_sql_str((m_table_object != null ? m_table_object.m_conn_info : m_table_data_object.m_conn_info),
							buffer.toString())) {
						return;
					}

					buffer = new StringBuffer();
				} else {
					// Same terminator and commit batching as the insert generator.
					if (sql_cmd_ta == null) {
						buffer.append(line1 + "/" + line2);

						trans_count++;

						if (trans_count == m_transaction_count) {
							buffer.append(commit_transaction_str + go_str);

							trans_count = 0;
						}

						m_script_to_file.append_script_file(buffer.toString());

						buffer = new StringBuffer();
					} else {
						buffer.append(line1 + "/" + line2);

						trans_count++;

						if (trans_count == m_transaction_count) {
							buffer.append(commit_transaction_str + go_str);

							trans_count = 0;
						}
					}
				}
			}

			// Flushes the last batch, adding a commit only when statements are pending.
			if (sql_cmd_ta == null) {
				if (trans_count > 0) {
					buffer.append(commit_transaction_str + go_str);
				}

				m_script_to_file.append_script_file(buffer.toString());
			} else {
				if (!do_exec) {
					if (trans_count > 0) {
						buffer.append(commit_transaction_str + go_str);
					}

					sql_cmd_ta.append(buffer.toString());
				}
			}
		}
	}

	/**
	 * Builds the statements only; nothing is executed.
	 */
	public void do_direct_delete_main(H2Editor sql_cmd_ta, int select_list[]) {
		do_direct_delete_main(sql_cmd_ta, select_list, false);
	}

	/**
	 * Emits one DELETE per selected row, matching on the key columns, or on every column when the
	 * table has no key.
	 */
	public void do_direct_delete_main(H2Editor sql_cmd_ta, int select_list[],
			boolean do_exec) {
		int column_name_len;

		// Without a primary key, every column is used to identify the row.
		if (pkey_column_str == null || pkey_column_str.length() == 0) {
			// The assignment goes to the field, so later calls on this instance see this
			// all-column list as the key string.
			pkey_column_str = (String) Header_Name_List[0];

			for (int i = 1; i < Header_Name_List.length; i++) {
				pkey_column_str = pkey_column_str + ", "
						+ (String) Header_Name_List[i];
			}
		}

		int max_len = 0;
		int pkey_column_count = 0;
		int pkey_column_list[] = null;

		pkey_column_list = new int[column_count];

		int begin_pos = 0;
		int end_pos;
		String pkey_str;

		// Same comma split as the update generator, except that max_len grows only from names that
		// match a header.
		while (true) {
			end_pos = pkey_column_str.indexOf(",", begin_pos);

			if (end_pos == -1) {
				pkey_str = pkey_column_str.substring(begin_pos).trim();

				for (int i = 0; i < column_count; i++) {
					if (((String) Header_Name_List[i]).equals(pkey_str)) {
						column_name_len = Header_Name_List[i].toString()
								.length();

						if (column_name_len > max_len) {
							max_len = column_name_len;
						}

						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}

				break;
			} else {
				pkey_str = pkey_column_str.substring(begin_pos, end_pos)
						.trim();

				for (int i = 0; i < column_count; i++) {
					if (((String) Header_Name_List[i]).equals(pkey_str)) {
						column_name_len = Header_Name_List[i].toString()
								.length();

						if (column_name_len > max_len) {
							max_len = column_name_len;
						}

						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}
			}

			begin_pos = end_pos + 1;
		}

		// Names are padded to the longest matched key name plus one, e.g. keys ID and CODE give
		// max_len 5, so ID gets 3 spaces.
		++max_len;

		String column_name_list[] = new String[column_count + 1];

		// Only names shorter than max_len get an entry. Every matched key name qualifies; longer
		// non-key names stay null and are never read.
		for (int i = 0; i < column_count; i++) {
			column_name_len = ((String) Header_Name_List[i]).length();

			if (max_len > column_name_len) {
				column_name_list[i] = ((String) Header_Name_List[i]).toString()
						+ space_str.substring(0, max_len - column_name_len);
			}
		}

		String common_str = "DELETE FROM " + table_name + line1;

		StringBuffer buffer = new StringBuffer();
		String temp_str;
		int trans_count = 0;

		for (int i = 0; i < select_list.length; i++) {
			if (trans_count == 0) {
				buffer.append(begin_transaction_str);
			}

			buffer.append(common_str);

			temp_str = (String) decorator.getValueAt(select_list[i],
					pkey_column_list[0]);

			// The first key opens WHERE: trimmed when it is the only key, padded otherwise; a NULL
			// cell uses IS NULL.
			if (temp_str.equals("NULL")) {
				if (pkey_column_count == 1) {
					buffer.append("WHERE  "
							+ column_name_list[pkey_column_list[0]].trim()
							+ " IS NULL ");
				} else {
					buffer.append("WHERE      "
							+ column_name_list[pkey_column_list[0]]
							+ " IS NULL ");
				}
			} else {
				if (column_type[pkey_column_list[0]] == Types.TIMESTAMP
						|| column_type[pkey_column_list[0]] == Types.DATE) {
					// To_Date is for oracle.
					if (pkey_column_count == 1) {
						buffer.append("WHERE  "
								+ column_name_list[pkey_column_list[0]].trim()
								+ " = "
								+ "TO_DATE('"
								+ temp_str.substring(0, 19)
								+ "', 'YYYY-MM-DD HH24:MI:SS') ");
					} else {
						buffer.append("WHERE      "
								+ column_name_list[pkey_column_list[0]]
								+ " = "
								+ "TO_DATE('"
								+ temp_str.substring(0, 19)
								+ "', 'YYYY-MM-DD HH24:MI:SS') ");
					}
				} else if (column_type[pkey_column_list[0]] == Types.TIME) {
					if (pkey_column_count == 1) {
						buffer.append("WHERE  "
								+ column_name_list[pkey_column_list[0]].trim()
								+ " = " + "'" + temp_str + "' ");
					} else {
						buffer.append("WHERE      "
								+ column_name_list[pkey_column_list[0]] + " = "
								+ "'" + temp_str + "' ");
					}
				} else if (column_type[pkey_column_list[0]] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

					if (pkey_column_count == 1) {
						buffer.append("WHERE  "
								+ column_name_list[pkey_column_list[0]].trim()
								+ " = " + "'" + temp_str + "' ");
					} else {
						buffer.append("WHERE      "
								+ column_name_list[pkey_column_list[0]] + " = "
								+ "'" + temp_str + "' ");
					}
				} else {
					if (pkey_column_count == 1) {
						buffer.append("WHERE  "
								+ column_name_list[pkey_column_list[0]].trim()
								+ " = " + temp_str + "  ");
					} else {
						buffer.append("WHERE      "
								+ column_name_list[pkey_column_list[0]] + " = "
								+ temp_str + "  ");
					}
				}
			}

			// Each further key column adds an AND line.
			for (int j = 1; j < pkey_column_count; j++) {
				temp_str = (String) decorator.getValueAt(select_list[i],
						pkey_column_list[j]);

				if (temp_str.equals("NULL")) {
					buffer.append(line1 + "       AND "
							+ column_name_list[pkey_column_list[j]]
							+ " IS NULL ");
				} else {
					if (column_type[pkey_column_list[j]] == Types.TIMESTAMP
							|| column_type[pkey_column_list[j]] == Types.DATE) {
						// To_Date is for oracle.
						buffer.append(line1
								+ "       AND "
								+ column_name_list[pkey_column_list[j]]
								+ " = "
								+ "TO_DATE('"
								+ temp_str.substring(0, 19)
								+ "', 'YYYY-MM-DD HH24:MI:SS') ");
					} else if (column_type[pkey_column_list[j]] == Types.TIME) {
						buffer.append(line1
								+ "       AND "
								+ column_name_list[pkey_column_list[j]]
								+ " = " + "'" + temp_str + "' ");
					} else if (column_type[pkey_column_list[j]] == magic_number) {
						temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
						buffer.append(line1
								+ "       AND "
								+ column_name_list[pkey_column_list[j]]
								+ " = " + "'" + temp_str + "' ");
					} else {
						buffer.append(line1 + "       AND "
								+ column_name_list[pkey_column_list[j]]
								+ " = " + temp_str + "  ");
					}
				}
			}

			// Execute mode runs each DELETE alone and stops at the first false result.
			if (do_exec) {
				if (!SQLUtil.exec_sql_str((m_table_object != null ? m_table_object.m_conn_info : m_table_data_object.m_conn_info), buffer
						.toString())) {
					return;
				}

				buffer = new StringBuffer();
			} else {
				if (sql_cmd_ta == null) {
					buffer.append(line1 + "/" + line2);

					trans_count++;

					if (trans_count == m_transaction_count) {
						buffer.append(commit_transaction_str + go_str);

						trans_count = 0;
					}

					m_script_to_file.append_script_file(buffer.toString());

					buffer = new StringBuffer();
				} else {
					buffer.append(line1 + "/" + line2);

					trans_count++;

					if (trans_count == m_transaction_count) {
						buffer.append(commit_transaction_str + go_str);

						trans_count = 0;
					}
				}
			}
		}

		// Flushes the last batch with a commit when statements are pending; in execute mode with
		// an editor nothing is appended.
		if (sql_cmd_ta == null) {
			if (trans_count > 0) {
				buffer.append(commit_transaction_str + go_str);
			}

			m_script_to_file.append_script_file(buffer.toString());
		} else {
			if (!do_exec) {
				if (trans_count > 0) {
					buffer.append(commit_transaction_str + go_str);
				}

				sql_cmd_ta.append(buffer.toString());
			}
		}
	}

	/**
	 * Shows a modal column picker for this table. Returns the chosen names, or null when the
	 * dialog is not confirmed with OK or nothing is chosen.
	 */
	public String[] do_gen_update_by_column() {
		String columns[] = new String[Header_Name_List.length];

		for (int i = 0; i < columns.length; i++) {
			columns[i] = (String) Header_Name_List[i];
		}

		H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(
				H2.objectBrowser, " Build Update SQL For Selected Columns ",
				table_name, columns);

		dlg.doModal();

		if (H2Dialog.ID_OK == dlg.getChoice()) {
			String selectedColumns[] = dlg.getSelectedColumns();

			if (selectedColumns == null || selectedColumns.length <= 0) {
				return null;
			}

			return selectedColumns;
		} else {
			return null;
		}
	}

	/**
	 * Builds the statements only, appending them to the editor.
	 */
	public void do_direct_update_selected_main(H2Editor sql_cmd_ta,
			int select_list[]) {
		do_direct_update_selected_main(sql_cmd_ta, select_list, false);
	}

	/**
	 * Builds UPDATE SQL for the columns the user selects, then either
	 * executes it or appends it to the editor.
	 */
	public void do_direct_update_selected_main(H2Editor sql_cmd_ta,
			int select_list[], boolean do_exec) {
		// Without a key the method returns right after the dialog, before the picker is shown.
		if (pkey_column_str == null || pkey_column_str.length() == 0) {
			new JDialogInfo("Build Update SQL Failed", "The table = "
					+ table_name + " has no primary key.");
			return;
		}

		// The picker opens only after the key check passes; null means cancelled or empty.
		String selectedColumns[] = do_gen_update_by_column();

		if (selectedColumns == null) {
			return;
		}

		// This one connection supplies both the schema prefix and the execution target.
		ConnectInfo conn_info;

		if (m_table_object != null) {
			conn_info = m_table_object.m_conn_info;
		} else {
			conn_info = m_table_data_object.m_conn_info;
		}

		int column_name_len;

		int n;

		int pkey_column_count = 0;
		int pkey_column_list[] = null;
		int pkey_real_count = 0;

		pkey_column_list = new int[column_count];

		int begin_pos = 0;
		int end_pos;
		String pkey_str;
		int pkey_max_len = 0;

		// Key names here match headers ignoring case. pkey_real_count counts every name in the
		// string, found or not.
		while (true) {
			end_pos = pkey_column_str.indexOf(",", begin_pos);

			if (end_pos == -1) {
				pkey_str = pkey_column_str.substring(begin_pos).trim();

				pkey_real_count++;

				n = pkey_str.length();

				if (n > pkey_max_len) {
					pkey_max_len = n;
				}

				for (int i = 0; i < column_count; i++) {
					if (((String) Header_Name_List[i])
							.equalsIgnoreCase(pkey_str)) {
						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}

				break;
			} else {
				pkey_str = pkey_column_str.substring(begin_pos, end_pos)
						.trim();

				pkey_real_count++;

				n = pkey_str.length();

				if (n > pkey_max_len) {
					pkey_max_len = n;
				}

				for (int i = 0; i < column_count; i++) {
					if (((String) Header_Name_List[i])
							.equalsIgnoreCase(pkey_str)) {
						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}
			}

			begin_pos = end_pos + 1;
		}

		// A key name missing from the headers aborts, e.g. key ID, SEQ with only ID shown gives 2
		// against 1.
		if (pkey_real_count != pkey_column_count) {
			new JDialogInfo("Build Update SQL Failed",
					"The records do not have all the primary keys.");
			return;
		}

		int non_pkey_column_count = 0;
		int non_pkey_column_list[] = null;

		non_pkey_column_list = new int[column_count];

		// The SET targets are the picked names, matched ignoring case; picked key columns are not
		// excluded, so they can appear in SET too.
		for (int i = 0; i < selectedColumns.length; i++) {
			for (int j = 0; j < column_count; j++) {
				if (((String) Header_Name_List[j])
						.equalsIgnoreCase(selectedColumns[i])) {
					non_pkey_column_list[non_pkey_column_count++] = j;
					break;
				}
			}
		}

		// Reached when no picked name matches a header.
		if (non_pkey_column_count == 0) {
			new JDialogInfo("Build Update SQL Failed",
					"All columns are part of primary key.");
			return;
		}

		int max_len = 0;

		// A local 200-space pool that hides the static one of the same size.
		String space_str = " ".repeat(200);

		for (int i = 0; i < column_count; i++) {
			column_name_len = ((String) Header_Name_List[i]).length();

			if (column_name_len > max_len) {
				max_len = column_name_len;
			}
		}

		// As in the other update, the longest key name plus 4 is a floor for the padding width.
		pkey_max_len += 4;

		if (pkey_max_len > max_len) {
			max_len = pkey_max_len;
		}

		++max_len;

		String column_name_list[] = new String[column_count];
		boolean isPkey;
		for (int i = 0; i < column_count; i++) {
			isPkey = false;
			for (int j = 0; j < pkey_column_count; j++) {
				if (i == pkey_column_list[j]) {
					isPkey = true;
					break;
				}
			}

			// Key names pad to max_len minus 4, not to the longest key name; e.g. max_len 12 gives
			// key ID 6 spaces and non-key NAME 8.
			if (isPkey) {
				column_name_list[i] = ((String) Header_Name_List[i])
						+ space_str.substring(0,
								max_len - 4
										- ((String) Header_Name_List[i])
												.length());
			} else {
				column_name_list[i] = ((String) Header_Name_List[i])
						+ space_str.substring(0, max_len
								- ((String) Header_Name_List[i]).length());
			}
		}

		String common_str;

		// When the login user differs from the connection's user_name, ignoring case, the table is
		// qualified with user_name.
		if (conn_info.login_user.equalsIgnoreCase(conn_info.user_name)) {
			common_str = "UPDATE " + table_name + line1;
		} else {
			common_str = "UPDATE " + conn_info.user_name + "." + table_name
					+ line1;
		}

		StringBuffer buffer = new StringBuffer();
		String temp_str;
		// No commit batching here. Each statement is either executed alone or ends with a
		// semicolon and a blank line.
		for (int i = 0; i < select_list.length; i++) {
			buffer.append(common_str);

			temp_str = (String) decorator.getValueAt(select_list[i],
					non_pkey_column_list[0]);

			// Checks run in this order: NULL text, quoted string type, date or timestamp, time,
			// then bare.
			if (temp_str.equals("NULL")) {
				buffer.append("SET    "
						+ column_name_list[non_pkey_column_list[0]]
						+ " = NULL ");
			} else if (column_type[non_pkey_column_list[0]] == magic_number) {
				temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

				buffer.append("SET    "
						+ column_name_list[non_pkey_column_list[0]]
						+ " = " + "'" + temp_str + "' ");
			} else if (column_type[non_pkey_column_list[0]] == Types.TIMESTAMP
					|| column_type[non_pkey_column_list[0]] == Types.DATE) {

				temp_str = "TO_DATE('"
						+ temp_str.substring(0, 19)
						+ "', 'YYYY-MM-DD HH24:MI:SS') ";

				buffer.append("SET    "
						+ column_name_list[non_pkey_column_list[0]]
						+ " = " + temp_str);
			} else if (column_type[non_pkey_column_list[0]] == Types.TIME) {
				buffer.append("SET    "
						+ column_name_list[non_pkey_column_list[0]]
						+ " = " + "'" + temp_str + "' ");
			} else {
				buffer.append("SET    "
						+ column_name_list[non_pkey_column_list[0]]
						+ " = " + temp_str + "  ");
			}

			for (int j = 1; j < non_pkey_column_count; j++) {
				temp_str = (String) decorator.getValueAt(select_list[i],
						non_pkey_column_list[j]);

				if (temp_str.equals("NULL")) {
					buffer.append(" , " + line1 + "       "
							+ column_name_list[non_pkey_column_list[j]]
							+ " = NULL ");
				} else if (column_type[non_pkey_column_list[j]] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

					buffer.append(" , " + line1 + "       "
							+ column_name_list[non_pkey_column_list[j]]
							+ " = " + "'" + temp_str + "' ");
				} else if (column_type[non_pkey_column_list[j]] == Types.TIMESTAMP
						|| column_type[non_pkey_column_list[j]] == Types.DATE) {
					temp_str = "TO_DATE('"
							+ temp_str.substring(0, 19)
							+ "', 'YYYY-MM-DD HH24:MI:SS') ";

					buffer.append(" , " + line1 + "       "
							+ column_name_list[non_pkey_column_list[j]]
							+ " = " + temp_str);

				} else if (column_type[non_pkey_column_list[j]] == Types.TIME) {
					buffer.append(" , " + line1 + "       "
							+ column_name_list[non_pkey_column_list[j]]
							+ " = " + "'" + temp_str + "' ");
				} else {
					buffer.append(" , " + line1 + "       "
							+ column_name_list[non_pkey_column_list[j]]
							+ " = " + temp_str + "  ");
				}
			}

			buffer.append(line1);

			temp_str = (String) decorator.getValueAt(select_list[i],
					pkey_column_list[0]);

			// With a single key, WHERE uses the whole pkey_column_str text rather than the padded
			// header name.
			if (pkey_column_count == 1) {
				if (temp_str.equals("NULL")) {
					buffer.append("WHERE  " + pkey_column_str + " IS NULL ");
				} else if (column_type[pkey_column_list[0]] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

					buffer.append("WHERE  " + pkey_column_str + " = " + "'"
							+ temp_str + "' ");
				} else if (column_type[pkey_column_list[0]] == Types.TIMESTAMP
						|| column_type[pkey_column_list[0]] == Types.DATE) {
					temp_str = "TO_DATE('"
							+ temp_str.substring(0, 19)
							+ "', 'YYYY-MM-DD HH24:MI:SS') ";

					buffer.append("WHERE  " + pkey_column_str + " = " + temp_str);
				} else if (column_type[pkey_column_list[0]] == Types.TIME) {
					buffer.append("WHERE  " + pkey_column_str + " = " + "'"
							+ temp_str + "' ");
				} else {
					buffer.append("WHERE  " + pkey_column_str + " = "
							+ temp_str + "  ");
				}
			} else {
				// With several keys the first uses the padded name so the AND lines below align.
				if (temp_str.equals("NULL")) {
					buffer.append("WHERE      "
							+ column_name_list[pkey_column_list[0]]
							+ " IS NULL ");
				} else if (column_type[pkey_column_list[0]] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

					buffer.append("WHERE      "
							+ column_name_list[pkey_column_list[0]] + " = "
							+ "'" + temp_str + "' ");
				} else if (column_type[pkey_column_list[0]] == Types.TIMESTAMP
						|| column_type[pkey_column_list[0]] == Types.DATE) {
					temp_str = "TO_DATE('"
							+ temp_str.substring(0, 19)
							+ "', 'YYYY-MM-DD HH24:MI:SS') ";

					buffer.append("WHERE      "
							+ column_name_list[pkey_column_list[0]] + " = "
							+ temp_str);
				} else if (column_type[pkey_column_list[0]] == Types.TIME) {
					buffer.append("WHERE      "
							+ column_name_list[pkey_column_list[0]] + " = "
							+ "'" + temp_str + "' ");
				} else {
					buffer.append("WHERE      "
							+ column_name_list[pkey_column_list[0]] + " = "
							+ temp_str + "  ");
				}

			}

			// Each further key adds an AND line, using the same type order as above.
			for (int j = 1; j < pkey_column_count; j++) {
				temp_str = (String) decorator.getValueAt(select_list[i],
						pkey_column_list[j]);

				if (temp_str.equals("NULL")) {
					buffer.append(line1 + "       AND "
							+ column_name_list[pkey_column_list[j]]
							+ " IS NULL ");
				} else if (column_type[pkey_column_list[j]] == magic_number) {
					temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");

					buffer.append(line1 + "       AND "
							+ column_name_list[pkey_column_list[j]] + " = "
							+ "'" + temp_str + "' ");
				} else if (column_type[pkey_column_list[j]] == Types.TIMESTAMP
						|| column_type[pkey_column_list[j]] == Types.DATE) {
					temp_str = "TO_DATE('"
							+ temp_str.substring(0, 19)
							+ "', 'YYYY-MM-DD HH24:MI:SS') ";

					buffer.append(line1 + "       AND "
							+ column_name_list[pkey_column_list[j]] + " = "
							+ temp_str);
				} else if (column_type[pkey_column_list[j]] == Types.TIME) {
					buffer.append(line1 + "       AND "
							+ column_name_list[pkey_column_list[j]] + " = "
							+ "'" + temp_str + "' ");
				} else {
					buffer.append(line1 + "       AND "
							+ column_name_list[pkey_column_list[j]] + " = "
							+ temp_str + "  ");
				}
			}

			// Each UPDATE runs alone; a false result returns at once, skipping the completion
			// dialog.
			if (do_exec) {
				if (!SQLUtil.exec_sql_str(conn_info, buffer.toString())) {
					return;
				}

				buffer = new StringBuffer();
			} else {
				// A semicolon ends each statement in editor output instead of the slash line.
				buffer.append(";" + line1 + line1);
			}
		}

		// A completion dialog follows a full execute run. Otherwise all the text goes to the
		// editor at once, so sql_cmd_ta must be non-null here.
		if (do_exec) {
			new JDialogInfo("Build and Execute Update SQL",
					"Building and Executing Update SQL is done.", 1);
		} else {
			sql_cmd_ta.append(buffer.toString());
		}
	}
}
