import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * Two text panes, old on the left and new on the right, compared line by line. do_diff_text takes
 * the texts the panes hold, lines them up (blank filler lines stand opposite inserted or deleted
 * lines, so a line number means the same place on both sides) and marks the lines: inserted
 * orange, changed pink, deleted cyan. Case and white space can be ignored.
 */
public class DiffWidget extends JPanel {

	/** A text pane that can scroll a position to the top of its view. */
	public static class DiffTextArea extends H2TextArea {
		public DiffTextArea() {
			super(H2TextArea.EditorTypeSinglePaneNoDBNoFileTitle);
		}

		public void scrollToTopOfView(int pos) {
			scrollToTop(Math.max(0, Math.min(pos, getDocument().getLength())));
		}
	}

	public DiffTextArea oldTextArea = new DiffTextArea();
	public DiffTextArea newTextArea = new DiffTextArea();
	public JLabel leftLabel = new JLabel();
	public JLabel rightLabel = new JLabel();
	public H2SplitPane splitPane;
	/** The lined-up line number (1-based) where each difference begins, ascending. */
	public int[] diff_list_new = new int[0];
	/** Set by do_diff_text; null before the first comparison. */
	public Hunk hunk = null;

	boolean case_sensitive = true;
	boolean ignore_white_space = false;
	H2Frame progress_container = null;

	static final Color INSERTED = Color.orange;
	static final Color CHANGED = Color.pink;
	static final Color DELETED = Color.cyan;

	public DiffWidget(String old_name, String new_name) {
		super(new BorderLayout());
		leftLabel.setText(old_name);
		rightLabel.setText(new_name);
		oldTextArea.setEditable(true);
		newTextArea.setEditable(true);
		JPanel left = new JPanel(new BorderLayout());
		left.add(leftLabel, BorderLayout.NORTH);
		left.add(oldTextArea, BorderLayout.CENTER);
		JPanel right = new JPanel(new BorderLayout());
		right.add(rightLabel, BorderLayout.NORTH);
		right.add(newTextArea, BorderLayout.CENTER);
		splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
		splitPane.setResizeWeight(0.5);
		add(splitPane, BorderLayout.CENTER);
	}

	public void setCaseSensitive(boolean b) {
		case_sensitive = b;
	}

	public void setIgnoreWhiteSpace(boolean b) {
		ignore_white_space = b;
	}

	/** The window whose progress bar shows while the texts are compared. */
	public void setProgressBarContainer(H2Frame container) {
		progress_container = container;
	}

	/** Compares the two panes' texts and shows them lined up with the differences marked. */
	public void do_diff_text() {
		String old_text = oldTextArea.getText();
		String new_text = newTextArea.getText();
		// A pane still showing the last lined-up text is compared from its original text.
		if (hunk != null && old_text.equals(hunk.old_string))
			old_text = hunk.old_original_text;
		if (hunk != null && new_text.equals(hunk.new_string))
			new_text = hunk.new_original_text;
		if (progress_container != null)
			progress_container.getProgressBar().setString("Comparing the texts");

		hunk = new Hunk(old_text, new_text);
		diff_list_new = new int[hunk.list_new_line.size()];
		for (int i = 0; i < diff_list_new.length; i++)
			diff_list_new[i] = hunk.list_new_line.get(i);

		oldTextArea.setText(hunk.old_string);
		newTextArea.setText(hunk.new_string);
		mark_lines(oldTextArea, hunk.old_marks);
		mark_lines(newTextArea, hunk.new_marks);
		oldTextArea.setCaretPosition(0);
		newTextArea.setCaretPosition(0);
	}

	void mark_lines(DiffTextArea ta, Color[] marks) {
		Highlighter hl = ta.painter.getHighlighter();
		hl.removeAllHighlights();
		try {
			for (int i = 0; i < marks.length; i++) {
				if (marks[i] != null) {
					int start = ta.getLineStartOffset(i);
					int end = ta.getLineEndOffset(i);
					hl.addHighlight(start, Math.max(start, end), new DefaultHighlighter.DefaultHighlightPainter(marks[i]));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Moves both panes to the next (or, up, the previous) difference after the caret of the new
	 * pane, wrapping around; returns its lined-up line number, or 0 when there is none.
	 */
	public int goto_diff(boolean up) {
		if (hunk == null || diff_list_new.length == 0)
			return 0;
		int cur = hunk.get_line_number_by_position(newTextArea.getCaretPosition());
		int line = up ? diff_list_new[diff_list_new.length - 1] : diff_list_new[0];
		for (int i = 0; i < diff_list_new.length; i++) {
			int j = up ? diff_list_new.length - 1 - i : i;
			if (up ? diff_list_new[j] < cur : diff_list_new[j] > cur) {
				line = diff_list_new[j];
				break;
			}
		}
		oldTextArea.scrollToTopOfView(hunk.getOffsetSOL(line, hunk.old_string) + 1);
		newTextArea.scrollToTopOfView(hunk.getOffsetSOL(line, hunk.new_string) + 1);
		newTextArea.grabFocus();
		return line;
	}

	/**
	 * The comparison of two texts: the lined-up texts (old_string, new_string), the colour of each
	 * lined-up line, and for each difference its lined-up line and its first line in the original
	 * new and old texts (list_new_original, list_old_original; all 1-based).
	 */
	public class Hunk {
		public String old_string;
		public String new_string;
		public String old_original_text;
		public String new_original_text;
		public List<Integer> list_new_line = new ArrayList<Integer>();
		public List<Integer> list_new_original = new ArrayList<Integer>();
		public List<Integer> list_old_original = new ArrayList<Integer>();
		Color[] old_marks;
		Color[] new_marks;

		Hunk(String old_text, String new_text) {
			old_original_text = old_text;
			new_original_text = new_text;
			String[] a = split_lines(old_text);
			String[] b = split_lines(new_text);
			boolean[][] same = lcs_matches(a, b);
			boolean[] a_kept = same[0], b_kept = same[1];

			StringBuilder os = new StringBuilder(), ns = new StringBuilder();
			List<Color> om = new ArrayList<Color>(), nm = new ArrayList<Color>();
			int i = 0, j = 0, line = 0;
			while (i < a.length || j < b.length) {
				if (i < a.length && j < b.length && a_kept[i] && b_kept[j]) {
					os.append(a[i++]).append('\n');
					ns.append(b[j++]).append('\n');
					om.add(null);
					nm.add(null);
					line++;
					continue;
				}
				// a block of differences: the unmatched lines on each side
				int i0 = i, j0 = j;
				while (i < a.length && !a_kept[i])
					i++;
				while (j < b.length && !b_kept[j])
					j++;
				list_new_line.add(line + 1);
				list_new_original.add(j0 + 1);
				list_old_original.add(i0 + 1);
				int n = Math.max(i - i0, j - j0);
				for (int k = 0; k < n; k++) {
					boolean has_old = i0 + k < i, has_new = j0 + k < j;
					os.append(has_old ? a[i0 + k] : "").append('\n');
					ns.append(has_new ? b[j0 + k] : "").append('\n');
					Color c = has_old && has_new ? CHANGED : (has_old ? DELETED : INSERTED);
					om.add(has_old ? c : null);
					nm.add(has_new ? c : null);
					line++;
				}
			}
			old_string = os.toString();
			new_string = ns.toString();
			old_marks = om.toArray(new Color[0]);
			new_marks = nm.toArray(new Color[0]);
		}

		/** The 1-based line of new_string that holds pos. */
		public int get_line_number_by_position(int pos) {
			int line = 1;
			for (int k = 0; k < pos && k < new_string.length(); k++)
				if (new_string.charAt(k) == '\n')
					line++;
			return line;
		}

		/** The offset just before the start of the 1-based line in str (-1 for the first line). */
		public int getOffsetSOL(int line, String str) {
			int pos = -1;
			for (int k = 1; k < line; k++) {
				int next = str.indexOf('\n', pos + 1);
				if (next < 0)
					break;
				pos = next;
			}
			return pos;
		}
	}

	static String[] split_lines(String text) {
		if (text == null || text.length() == 0)
			return new String[0];
		String t = text.replace("\r\n", "\n");
		if (t.endsWith("\n"))
			t = t.substring(0, t.length() - 1);
		return t.split("\n", -1);
	}

	String normalize(String line) {
		String s = ignore_white_space ? line.replaceAll("\\s+", "") : line;
		return case_sensitive ? s : s.toUpperCase();
	}

	/**
	 * Marks the lines of a and b that belong to a longest common subsequence (Myers' O(ND) method
	 * on the normalized lines); returns {a_kept, b_kept}.
	 */
	boolean[][] lcs_matches(String[] a, String[] b) {
		int n = a.length, m = b.length;
		String[] x = new String[n], y = new String[m];
		for (int i = 0; i < n; i++)
			x[i] = normalize(a[i]);
		for (int j = 0; j < m; j++)
			y[j] = normalize(b[j]);
		boolean[] a_kept = new boolean[n], b_kept = new boolean[m];
		int max = n + m, off = max + 1;
		int[] v = new int[2 * max + 3];
		List<int[]> trace = new ArrayList<int[]>();
		int found_d = -1;
		for (int d = 0; d <= max && found_d < 0; d++) {
			trace.add(java.util.Arrays.copyOfRange(v, off - d, off + d + 1));
			for (int k = -d; k <= d; k += 2) {
				int px = (k == -d || (k != d && v[off + k - 1] < v[off + k + 1])) ? v[off + k + 1] : v[off + k - 1] + 1;
				int py = px - k;
				while (px < n && py < m && x[px].equals(y[py])) {
					px++;
					py++;
				}
				v[off + k] = px;
				if (px >= n && py >= m) {
					found_d = d;
					break;
				}
			}
		}
		// walk back through the saved frontiers, marking the diagonal (matching) moves
		int px = n, py = m;
		for (int d = found_d; d >= 0; d--) {
			int[] vd = trace.get(d);
			int k = px - py;
			int prev_k = (k == -d || (k != d && vd[d + k - 1] < vd[d + k + 1])) ? k + 1 : k - 1;
			int prev_x = d == 0 ? 0 : vd[d + prev_k];
			int prev_y = prev_x - prev_k;
			int start_x = d == 0 ? 0 : (prev_k == k + 1 ? prev_x : prev_x + 1);
			int start_y = start_x - k;
			while (px > start_x && py > start_y) {
				px--;
				py--;
				a_kept[px] = true;
				b_kept[py] = true;
			}
			px = prev_x;
			py = prev_y;
		}
		return new boolean[][] { a_kept, b_kept };
	}
}
