/*
 * Runs one edit command on a text area, chosen by the type code fixed at construction.
 * actionPerformed tests the code branch by branch: undo and redo go to the text area's
 * UndoManager, the case commands go to Util_Tool.convert_case_str, and the column commands go to a
 * new ShowColumnAction. H2TextArea binds Ctrl+Z to a TypeUndo instance of this class.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * One edit command (undo, redo, cut, copy, paste, delete, select all, case, show columns) on a
 * text area.
 */
public class H2TextAreaAction extends AbstractAction {
    /**
     * The codes run from 1 to 11; any other value matches no branch, so actionPerformed then does
     * nothing.
     */
    static final int TypeUndo = 1;
    static final int TypeRedo = 2;
    static final int TypeCut = 3;
    static final int TypeCopy = 4;
    static final int TypePaste = 5;
    static final int TypeDelete = 6;
    static final int TypeSelectAll = 7;
    static final int TypeMakeLowerCase = 8;
    static final int TypeMakeUpperCase = 9;
    static final int TypeShowColumnOrderByID = 10;
    static final int TypeShowColumnOrderByName = 11;

    /**
     * Both fields are final, so one instance always runs the same command on the same text area.
     */
    private final int type;
    private final H2TextArea textArea;

    public H2TextAreaAction(int type, H2TextArea textArea) {
        this.type = type;
        this.textArea = textArea;
    }

    /**
     * The case commands pass 0 for lower and 1 for upper. Each column command builds a fresh
     * ShowColumnAction and hands it this same event.
     */
    public void actionPerformed(ActionEvent e) {
        if (type == TypeUndo) {
            // UndoManager throws when there is nothing to undo or redo, so both branches check
            // canUndo or canRedo first; a key press with an empty history does nothing.
            if (textArea.undoManager.canUndo())
                textArea.undoManager.undo();
        } else if (type == TypeRedo) {
            if (textArea.undoManager.canRedo())
                textArea.undoManager.redo();
        } else if (type == TypeCut)
            textArea.cut();
        else if (type == TypeCopy)
            textArea.copy();
        else if (type == TypePaste)
            textArea.paste();
        else if (type == TypeDelete)
            textArea.replaceSelection("");
        else if (type == TypeSelectAll)
            textArea.selectAll();
        else if (type == TypeMakeLowerCase)
            Util_Tool.convert_case_str(textArea, 0);
        else if (type == TypeMakeUpperCase)
            Util_Tool.convert_case_str(textArea, 1);
        else if (type == TypeShowColumnOrderByID)
            new ShowColumnAction(textArea, ShowColumnAction.ORDER_BY_ID).actionPerformed(e);
        else if (type == TypeShowColumnOrderByName)
            new ShowColumnAction(textArea, ShowColumnAction.ORDER_BY_NAME).actionPerformed(e);
    }
}
