import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes generated SQL statements to a script file: the constructor creates (or empties) the file,
 * append_script_file adds text, close_script_file closes it.
 */
public class ScriptToFile {
	BufferedWriter m_writer;

	String m_file_name;

	public ScriptToFile(String file_name) {
		m_file_name = file_name;
		try {
			m_writer = new BufferedWriter(new FileWriter(file_name));
		} catch (IOException ex) {
			new JDialogInfo("Save To File Failed", "Can not open the file = " + file_name + "\n" + ex.getMessage());
		}
	}

	/**
	 * Returns false when the file could not be opened or written.
	 */
	public boolean append_script_file(String text) {
		if (m_writer == null || text == null)
			return false;
		try {
			m_writer.write(text);
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public void close_script_file() {
		if (m_writer == null)
			return;
		try {
			m_writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		m_writer = null;
	}
}
