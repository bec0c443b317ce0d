import java.sql.Statement;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * The program's text area: editor, results pane or single pane (editorType), with its
 * connection, the statement of the query it runs (for cancel), find, file and popup support.
 */
public class H2TextArea extends JEditTextArea {
    static final int EditorTypeEditor = 0;
    static final int EditorTypeResults = 1;
    static final int EditorTypeSinglePane = 2;
    static final int EditorTypeSinglePaneNoDB = 3;
    static final int EditorTypeSinglePaneNoDBNoFileTitle = 4;

    /** Direction of the last find, shared by every text area (Shift+F3 sets it). */
    static boolean is_last_search_upward = false;
    /** The string last searched for, shared by every text area. */
    static String last_search_str = null;

    int editorType = EditorTypeEditor;
    H2Frame m_parent = null;
    String current_file_name = null;
    public boolean cancel_query_flag = false;
    public boolean is_query_running = false;
    public boolean isContainerSQLNotepad = false;
    public boolean showStatistics = false;
    /** The statement the running query uses; CancelQuery cancels it. */
    public Statement stmt = null;
    /** Find (Ctrl+F) asks for the string even when one was searched for before. */
    public boolean m_bAlwaysShowFindDialog = false;

    private ConnectInfo conn_info = null;
    private H2PopupMenu popupMenu = null;
    private boolean appendFlag = false;
    private int viewBeginPos = 0;
    final UndoManager undoManager = new UndoManager();

    public H2TextArea() {
        this(EditorTypeEditor);
    }

    public H2TextArea(int _editorType) {
        editorType = _editorType;
        painter.getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
            }
        });
        // Ctrl+Z, as the Undo entries of the popups say
        painter.getInputMap().put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z,
                java.awt.event.InputEvent.CTRL_DOWN_MASK), "H2TextAreaUndo");
        painter.getActionMap().put("H2TextAreaUndo", new H2TextAreaAction(H2TextAreaAction.TypeUndo, this));
    }

    public ConnectInfo getConnectInfo() {
        return conn_info;
    }

    public void setConnectInfo(ConnectInfo _conn_info) {
        conn_info = _conn_info;
    }

    public void setPopupMenu(H2PopupMenu popup) {
        popupMenu = popup;
    }

    public H2PopupMenu getPopupMenu() {
        return popupMenu;
    }

    /** true: output is added after the text already there (the editor's append mode). */
    public void setAppendFlag(boolean flag) {
        appendFlag = flag;
    }

    public boolean getAppendFlag() {
        return appendFlag;
    }

    /** Marks where the output about to be written begins; without the append flag the old text goes first. */
    public void selectAndScrollToTopOfViewBegin() {
        if (!appendFlag)
            setText("");
        viewBeginPos = getDocument().getLength();
    }

    /** Puts the caret where the output appended since Begin starts, at the top of the view. */
    public void selectAndScrollToTopOfViewEnd() {
        final int pos = Math.min(viewBeginPos, getDocument().getLength());
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                scrollToTop(Math.min(pos, getDocument().getLength()));
            }
        });
    }

    //----------
    // files
    //----------
    public void openFile(String file_name) {
        String text = FileServiceCommon.load_file_to_str_buf(file_name);
        if (text == null) {
            new JDialogInfo("Open File Operation Failed", "Can not read the file = " + file_name);
            return;
        }
        setText(text);
        setCaretPosition(0);
        current_file_name = file_name;
        if (null != m_parent)
            m_parent.onFileAssociationChanged(this, current_file_name);
    }

    public void closeFile() {
        setText("");
        current_file_name = null;
        if (null != m_parent)
            m_parent.onFileAssociationChanged(this, null);
    }

    //----------
    // find
    //----------
    /**
     * Finds the next (or, after Shift+F3, the previous) occurrence of the search string, ignoring
     * case, wrapping around the text, and selects it. The string is asked for when none was given
     * yet or when ta.m_bAlwaysShowFindDialog is set; the selected text is offered first.
     */
    static void find_hilite_string(H2TextArea ta) {
        if (ta == null)
            return;
        String find_str = last_search_str;
        if (ta.m_bAlwaysShowFindDialog || find_str == null || find_str.length() == 0) {
            Input_Dialog dialog = new Input_Dialog(" Find A String ", null, "Enter the string to find:");
            String selected = ta.getSelectedText();
            dialog.setText(selected != null && selected.length() > 0 && selected.indexOf('\n') < 0 ? selected
                    : (find_str == null ? "" : find_str));
            dialog.showDialog();
            if (dialog.buttonHit != 0)
                return;
            find_str = dialog.getText();
            if (find_str == null || find_str.length() == 0)
                return;
            last_search_str = find_str;
        }
        int pos = find_string(ta, find_str, is_last_search_upward);
        if (pos < 0) {
            new JDialogInfo("Find A String", "The string = " + find_str + " is not found.");
            return;
        }
        ta.select(pos, pos + find_str.length());
        ta.grabFocus();
    }

    /** The offset of the next match from the selection, or -1; no user interface. */
    static int find_string(H2TextArea ta, String find_str, boolean upward) {
        String text = ta.getText().toLowerCase();
        String str = find_str.toLowerCase();
        int pos;
        if (upward) {
            pos = text.lastIndexOf(str, ta.getSelectionStart() - 1);
            if (pos < 0)
                pos = text.lastIndexOf(str);
        } else {
            pos = text.indexOf(str, ta.getSelectionEnd());
            if (pos < 0)
                pos = text.indexOf(str);
        }
        return pos;
    }
}
