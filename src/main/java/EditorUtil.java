import java.awt.Component;

import javax.swing.text.BadLocationException;

/**
 * Editor tools that need the user interface (go to line).
 */
public class EditorUtil extends EditorUtilCommon {
    /**
     * Asks for a line number (1-based) and moves the caret to the start of that line; parent is
     * the component the question belongs to.
     */
    static void go_to_line_number(Component parent, H2TextArea ta) {
        Input_Dialog dialog = new Input_Dialog(" Go To Line Number ", null,
                "Enter a line number (1 - " + ta.getLineCount() + "):");
        dialog.showDialog();
        if (dialog.buttonHit != 0)
            return;
        String line_str = dialog.getText();
        if (line_str == null || line_str.trim().length() == 0)
            return;
        try {
            go_to_line(ta, Integer.parseInt(line_str.trim()));
        } catch (NumberFormatException ex) {
            new JDialogInfo("Go To Line Number Failed", "The line number = " + line_str + " is not a number.");
        }
    }

    /** Moves the caret to the start of line (1-based), kept within the text. */
    static void go_to_line(H2TextArea ta, int line) {
        line = Math.max(1, Math.min(line, ta.getLineCount()));
        try {
            int pos = ta.getLineStartOffset(line - 1);
            ta.scrollToTop(pos);
            ta.grabFocus();
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }
}
