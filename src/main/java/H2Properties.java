import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * The program's settings, kept in the file FILE_NAME in the working directory. The file is read
 * once when the class is first used; setters change the values in memory and save() writes them
 * all back. A value stored under an index is kept as "key.index"; a list of strings as
 * "key.0", "key.1", ... Missing or unreadable numbers read as 0.
 */
public class H2Properties {
	static final String FILE_NAME = "H2DB.properties";

	// keys
	static final String Debug                       = "Debug";
	static final String DirTreeLabels               = "DirTreeLabels";
	static final String EditorLabels                = "EditorLabels";
	static final String MigrationSchemaDir          = "MigrationSchemaDir";
	static final String ObjectBrowserFilterCombo    = "ObjectBrowserFilterCombo";
	static final String ObjectBrowserLocationSize   = "ObjectBrowserLocationSize";
	static final String ObjectTreeLabels            = "ObjectTreeLabels";
	static final String SchemaBuilderSize           = "SchemaBuilderSize";
	static final String SchemaDiffCaseSenstive      = "SchemaDiffCaseSenstive";
	static final String SchemaDiffIgnoreSpaces      = "SchemaDiffIgnoreSpaces";
	static final String SchemaDiffIncludeConstraint = "SchemaDiffIncludeConstraint";
	static final String SchemaDiffIncludeStorage    = "SchemaDiffIncludeStorage";
	static final String SchemaDiffOrderByName       = "SchemaDiffOrderByName";

	private static final Properties props = new Properties();

	static {
		File file = new File(FILE_NAME);
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException ex) {
				System.err.println("Reading " + file.getAbsolutePath() + " failed: " + ex);
			}
		}
	}

	private H2Properties() {
	}

	/** Writes every setting to FILE_NAME in the working directory. */
	static synchronized void save() {
		try (OutputStream out = new FileOutputStream(FILE_NAME)) {
			props.store(out, "H2DB settings");
		} catch (IOException ex) {
			System.err.println("Saving " + new File(FILE_NAME).getAbsolutePath() + " failed: " + ex);
		}
	}

	static synchronized String getString(String key) {
		return props.getProperty(key);
	}

	static synchronized void setString(String key, String value) {
		if (null == value) {
			props.remove(key);
		} else {
			props.setProperty(key, value);
		}
	}

	static int getInt(String key) {
		return toInt(getString(key));
	}

	static int getInt(String key, int index) {
		return toInt(getString(key + "." + index));
	}

	static void setInt(String key, int value) {
		setString(key, Integer.toString(value));
	}

	static void setInt(String key, int index, int value) {
		setString(key + "." + index, Integer.toString(value));
	}

	/** The list stored under key by setStrings, empty when there is none. */
	static synchronized Vector<String> getStrings(String key) {
		Vector<String> list = new Vector<String>();
		for (int i = 0; props.containsKey(key + "." + i); i++) {
			list.add(props.getProperty(key + "." + i));
		}
		return list;
	}

	/** Replaces the list stored under key; null entries are kept as empty strings. */
	static synchronized void setStrings(String key, List<String> values) {
		for (int i = 0; props.containsKey(key + "." + i); i++) {
			props.remove(key + "." + i);
		}
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i);
			props.setProperty(key + "." + i, null == value ? "" : value);
		}
	}

	private static int toInt(String value) {
		if (null == value) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
