/*
 * Adds an F1 key to a frame or dialog that opens a text window listing the key bindings in force
 * at the focused component. enableHelpKey registers the key and its action on the root pane; when
 * F1 is pressed the action reads the current focus owner, and get_key_list walks from it up
 * through its parents, collecting each input map's keys through add_keys into one sorted list.
 */
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * F1 help for a window: lists the keys that work where the focus is (the bindings of the focused
 * component, its containers and the window) with the commands they run.
 */
public class H2HelpCommon {
    /**
     * Name of the F1 action in the action map; add_keys also uses it to leave F1 itself out of the
     * list.
     */
    static final String HELP_KEY = "H2HelpCommon.F1";

    public static void enableHelpKey(String subProduct, JFrame frame, int helpID) {
        enableHelpKey(subProduct, frame.getRootPane(), helpID);
    }

    public static void enableHelpKey(String subProduct, JDialog dialog, int helpID) {
        enableHelpKey(subProduct, dialog.getRootPane(), helpID);
    }

    private static void enableHelpKey(final String subProduct, final JRootPane rootPane, final int helpID) {
        // Bound WHEN_IN_FOCUSED_WINDOW on the root pane so F1 works wherever the focus is inside
        // the window.
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_KEY);
        rootPane.getActionMap().put(HELP_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Read at key press, not when the key was enabled, so the list follows the focus.
                Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                Window w = javax.swing.SwingUtilities.getWindowAncestor(rootPane);
                String title = (w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
                        : w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : "");
                JSqlQueryDialog dialog = new JSqlQueryDialog(false, null);
                dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                dialog.setTitle(" " + H2.PRODUCT_NAME + " " + subProduct + " Help " + helpID + " - " + title);
                // With nothing focused the list starts at the root pane.
                dialog.sql_cmd_ta.setText(get_key_list(focus != null ? focus : rootPane));
                dialog.sql_cmd_ta.setCaretPosition(0);
                dialog.setVisible(true);
            }
        });
    }

    /** "key : command" for every binding that applies while component has the focus. */
    static String get_key_list(Component component) {
        // The set sorts the lines by key text and keeps one copy of a binding repeated at several
        // levels.
        TreeSet<String> lines = new TreeSet<String>();
        boolean focused = true;
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                add_keys(lines, jc.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
                add_keys(lines, jc.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW));
                // Only the focused component's own WHEN_FOCUSED map applies; the flag is cleared
                // after the first component, whether or not it was a JComponent.
                if (focused)
                    add_keys(lines, jc.getInputMap(JComponent.WHEN_FOCUSED));
            }
            focused = false;
        }
        StringBuilder buffer = new StringBuilder("Keys" + H2.newLine + H2.newLine);
        for (String line : lines)
            buffer.append(line).append(H2.newLine);
        return buffer.toString();
    }

    private static void add_keys(TreeSet<String> lines, InputMap map) {
        KeyStroke[] keys = map == null ? null : map.keys(); // the program's own, not the look and feel's
        for (int i = 0; keys != null && i < keys.length; i++) {
            Object command = map.get(keys[i]);
            if (command == null || HELP_KEY.equals(command))
                continue;
            // E.g. "ctrl pressed E" becomes "ctrl+E", padded to 24 columns before the command.
            String key = keys[i].toString().replace("pressed ", "").replace(' ', '+');
            lines.add(String.format("%-24s %s", key, command));
        }
    }
}
