import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.HWBTECH.sql.DB_Conn;

/**
 * The program's main class: main starts the windows, and the statics below are the state and
 * the helpers that every window shares.
 */
public class H2 {
	static final String PRODUCT_NAME = "H2DB";
	static final String newLine = "\n";

	/** The connection of the selected object tree tab; null when that tab has none. */
	static ConnectInfo connInfo = null;
	/** The saved-connection ID connInfo was made from. */
	static String connID = "";
	/** False until main has created every window. */
	static boolean H2DBInited = false;

	static Object_Browser objectBrowser = null;
	static JSqlQueryDialog scriptWindow = null;
	static JSqlQueryDialog infoWindow = null;
	static FileManager fileManager = null;
	static JQueryHistory queryHistory = null;
	static ConnectForm connectForm = null;

	static final Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	/**
	 * The kinds of node in the object trees. toString gives the folder label, which is also the
	 * OBJECT_TYPE value of the data dictionary ("PRIMARY KEY", "FOREIGN KEY" for the keys).
	 */
	enum ObjType {
		UNKNOWN, ROOT, TABLE, VIEW, INDEX, TRIGGER, FUNCTION, PROCEDURE, PACKAGE, SUBPACKAGE,
		SEQUENCE, SYNONYM, CLUSTER, FOREIGN_KEY, PRIMARY_KEY, FILE;

		public String toString() {
			return name().replace('_', ' ');
		}
	}

	/** A tree node that knows its kind; TreeCellRenderer picks the icon from it. */
	interface ObjNode {
		ObjType getType();

		String getDisplayedText();
	}

	/** Draws object nodes with the icon of their type and folders with the folder icons. */
	static class TreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (leaf && value instanceof ObjNode) {
				Icon icon = getTypeIcon(((ObjNode) value).getType());
				if (null != icon) {
					setIcon(icon);
				}
			}
			return this;
		}

		private static Icon getTypeIcon(ObjType type) {
			switch (type) {
			case TABLE:
				return Image_Font.Tab_Info_Icon;
			case VIEW:
				return Image_Font.ViewIcon;
			case TRIGGER:
				return Image_Font.TriggerIcon;
			case FUNCTION:
			case PROCEDURE:
			case PACKAGE:
			case SUBPACKAGE:
				return Image_Font.ProcedureIcon;
			case FOREIGN_KEY:
				return Image_Font.ForeignKeyIcon;
			case PRIMARY_KEY:
				return Image_Font.PrimaryKeyIcon;
			default:
				return null;
			}
		}
	}

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Every statement the program sends passes the ##H2DB_ markers through this manager.
		DB_Conn.setSysProcManager(new H2SysProcManager());
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					createWindows();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Creates the windows main starts with; the object browser comes last and is shown. */
	static void createWindows() {
		queryHistory = new JQueryHistory();
		connectForm = new ConnectForm();
		fileManager = new FileManager();
		createScriptsWindowAndInfoWindow();
		new Object_Browser();
		H2DBInited = true;
	}

	/** The two SQL NotePad windows that reports and generated scripts are written to. */
	static void createScriptsWindowAndInfoWindow() {
		if (null == scriptWindow) {
			scriptWindow = new JSqlQueryDialog(false, connInfo);
			scriptWindow.setTitle("Scripts Window");
		}
		if (null == infoWindow) {
			infoWindow = new JSqlQueryDialog(false, connInfo);
			infoWindow.setTitle("Info Window");
		}
	}

	static void showScriptsWindow() {
		if (null == scriptWindow) {
			createScriptsWindowAndInfoWindow();
		}
		scriptWindow.setVisible(true);
		scriptWindow.toFront();
	}

	static void showInfoWindow() {
		if (null == infoWindow) {
			createScriptsWindowAndInfoWindow();
		}
		infoWindow.setVisible(true);
		infoWindow.toFront();
	}

	/** Shows text in the object browser's status field. */
	static void set_status_bar(final String text) {
		if (null == objectBrowser || null == objectBrowser.status_bar_button) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				objectBrowser.status_bar_button.setText(text);
			}
		});
	}

	/** Asks before a statement changes data; true when the user pressed OK. */
	static boolean confirm_to_exec_query() {
		Message_Dialog dialog = new Message_Dialog("Execute Query Confirmation Dialog",
				"\n  Press OK To Execute The Query. \n");
		dialog.showDialog();
		return 0 == dialog.buttonHit;
	}

	/**
	 * Runs the selection of source_ta, or all its text, on conn_info and writes the results to
	 * output_ta on a thread of its own. A clear_flag of 1 empties output_ta first.
	 */
	static void exec_query_str(ConnectInfo conn_info, H2TextArea source_ta, H2TextArea output_ta, int clear_flag) {
		String sql_str = source_ta.getSelectedText();
		if (null == sql_str || 0 == sql_str.length()) {
			sql_str = source_ta.getText();
		}
		if (1 == clear_flag) {
			output_ta.setText("");
		}
		H2UIManager.setTextAreaNotReadyBackground(output_ta);
		if (null != queryHistory) {
			queryHistory.add_sql_command(sql_str);
		}
		new ExecuteQueryThread(conn_info, sql_str, output_ta).start();
	}

	static boolean isNullOrEmpty(String str) {
		return null == str || 0 == str.length();
	}

	static boolean isSpace(char c) {
		return Character.isWhitespace(c);
	}

	/** str cut at every separator; the pieces are not trimmed. */
	static Vector<String> split(String str, char separator) {
		Vector<String> pieces = new Vector<String>();
		int begin = 0;
		for (int pos = str.indexOf(separator); pos >= 0; pos = str.indexOf(separator, begin)) {
			pieces.add(str.substring(begin, pos));
			begin = pos + 1;
		}
		pieces.add(str.substring(begin));
		return pieces;
	}

	/**
	 * Menu labels carry "!N" markers and "\t(shortcut)" hints, and the dispatch code names them
	 * with other case and spacing: both sides are compared without markers, with spaces
	 * collapsed and case ignored.
	 */
	static boolean containsString(String str, String sub) {
		if (null == str || null == sub) {
			return false;
		}
		return normalize(str).indexOf(normalize(sub)) >= 0;
	}

	private static String normalize(String str) {
		return str.replaceAll("!\\d", "").replaceAll("\\s+", " ").trim().toLowerCase();
	}

	/**
	 * Compares two definitions. A case_sensitive of 0 ignores case; an ignore_spaces of 1 ignores
	 * every run of white space.
	 */
	static boolean StringsAreDifferent(String str1, String str2, int case_sensitive, int ignore_spaces) {
		if (null == str1 || null == str2) {
			return str1 != str2;
		}
		if (1 == ignore_spaces) {
			str1 = str1.replaceAll("\\s+", "");
			str2 = str2.replaceAll("\\s+", "");
		}
		return (0 == case_sensitive) ? !str1.equalsIgnoreCase(str2) : !str1.equals(str2);
	}

	/** Sorts the strings in place, in ascending order. */
	static void ShellSortString(String[] strings) {
		if (null == strings) {
			return;
		}
		for (int gap = strings.length / 2; gap > 0; gap /= 2) {
			for (int i = gap; i < strings.length; i++) {
				String temp = strings[i];
				int j = i;
				for (; j >= gap && strings[j - gap].compareTo(temp) > 0; j -= gap) {
					strings[j] = strings[j - gap];
				}
				strings[j] = temp;
			}
		}
	}

	/** The texts padded with trailing spaces to the longest one plus extra_spaces. */
	static Vector<String> alignTextByPaddingTrailingSpaces(Vector<String> texts, int extra_spaces) {
		int width = 0;
		for (String text : texts) {
			width = Math.max(width, text.length());
		}
		Vector<String> padded = new Vector<String>();
		for (String text : texts) {
			StringBuilder builder = new StringBuilder(text);
			while (builder.length() < width + extra_spaces) {
				builder.append(' ');
			}
			padded.add(builder.toString());
		}
		return padded;
	}

	static String convert_date_to_string(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** The owner of the i-th selected object: "OWNER." of its name, else the tree's owner. */
	static String get_user_name_from_object_list(int i, String[] obj_list) {
		int pos = obj_list[i].indexOf('.');
		if (pos > 0) {
			return obj_list[i].substring(0, pos);
		}
		if (null != JObjectBrowser.m_owner_list && i < JObjectBrowser.m_owner_list.length) {
			return JObjectBrowser.m_owner_list[i];
		}
		return connInfo.user_name;
	}

	/** The name of the i-th selected object without its "OWNER." part. */
	static String get_object_name_from_object_list(int i, String[] obj_list) {
		return obj_list[i].substring(obj_list[i].indexOf('.') + 1);
	}

	private static final String[] applicationSuffixes = { ".xls", ".xlsx", ".doc", ".docx", ".ppt",
			".pptx", ".pdf", ".htm", ".html", ".jpg", ".jpeg", ".gif", ".png", ".bmp", ".zip", ".exe" };

	/** True for a file that its own application opens rather than the editor. */
	static boolean is_application(String file_name) {
		String name = file_name.toLowerCase();
		for (String suffix : applicationSuffixes) {
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	static void openFileWithAssociatedApplication(File file) {
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().open(file);
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		new JDialogInfo("Open File Operation Failed", "No application opens " + file.getPath());
	}

	/** The directory the last schema migration scripts were generated to, or null. */
	static String get_migration_schema_dir() {
		return H2Properties.getString(H2Properties.MigrationSchemaDir);
	}
}
