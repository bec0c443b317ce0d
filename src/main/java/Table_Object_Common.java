/**
 * Text helpers shared by the table data windows (Table_Object and the table manager's script
 * builders).
 */
public class Table_Object_Common {

	/**
	 * Puts prefix in front of every line of text. A line break at the very end stays last, so
	 * "A\nB\n" with "  " gives "  A\n  B\n".
	 */
	static String prepend_string_to_each_line(String prefix, String text) {
		if (text == null)
			return null;
		StringBuilder buffer = new StringBuilder();
		int begin = 0;
		while (begin < text.length()) {
			int end = text.indexOf('\n', begin);
			buffer.append(prefix);
			if (end == -1) {
				buffer.append(text.substring(begin));
				break;
			}
			buffer.append(text, begin, end + 1);
			begin = end + 1;
		}
		return buffer.toString();
	}

	/**
	 * Removes up to count leading blanks (spaces or tabs) from every line of text; other
	 * characters are never removed.
	 */
	static String remove_prefix_from_each_line(int count, String text) {
		if (text == null)
			return null;
		StringBuilder buffer = new StringBuilder();
		int begin = 0;
		while (begin <= text.length()) {
			int end = text.indexOf('\n', begin);
			String line = (end == -1) ? text.substring(begin) : text.substring(begin, end);
			int i = 0;
			while (i < count && i < line.length() && (line.charAt(i) == ' ' || line.charAt(i) == '\t'))
				i++;
			buffer.append(line.substring(i));
			if (end == -1)
				break;
			buffer.append('\n');
			begin = end + 1;
		}
		return buffer.toString();
	}
}
