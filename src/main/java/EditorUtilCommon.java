/**
 * Text tools shared by the editors.
 */
public class EditorUtilCommon {
    /**
     * Asks for a string and its replacement and replaces every occurrence in the selection, or in
     * the whole text when nothing is selected. Returns the number of replacements.
     */
    static int replace_all_strings_from_textarea(H2TextArea ta) {
        // Only a selection within one line prefills the first field; a selection spanning lines
        // leaves the field as the dialog built it.
        JDialogWithTwoInputs dialog = new JDialogWithTwoInputs(" Replace All Matched Strings ",
                "Replaced String:", "Replacing String:");
        String selected = ta.getSelectedText();
        if (selected != null && selected.indexOf('\n') < 0)
            dialog.text_field1.setText(selected);
        dialog.showDialog();
        // Any button other than the first one cancels, and zero replacements are reported.
        if (dialog.buttonHit != 0)
            return 0;
        return replace_all_strings(ta, dialog.text_field1.getText(), dialog.text_field2.getText());
    }

    static int replace_all_strings(H2TextArea ta, String remove_str, String replace_str) {
        // An empty search string must be refused: indexOf("", from) returns from, so the loop
        // below would never advance.
        if (remove_str == null || remove_str.length() == 0)
            return 0;
        if (replace_str == null)
            replace_str = "";
        String selected = ta.getSelectedText();
        // A selection equal to the search string, as prefilled above, counts as no selection, so
        // the whole text is searched.
        boolean in_selection = selected != null && selected.length() > 0 && !selected.equals(remove_str);
        int start = in_selection ? ta.getSelectionStart() : 0;
        String text = in_selection ? selected : ta.getText();
        int count = 0;
        StringBuilder buffer = new StringBuilder();
        int from = 0, pos;
        // Matches are taken left to right without overlap: in "aaa" with "aa" one match at 0 is
        // replaced, then the search resumes at 2.
        while ((pos = text.indexOf(remove_str, from)) >= 0) {
            buffer.append(text, from, pos).append(replace_str);
            from = pos + remove_str.length();
            ++count;
        }
        buffer.append(text.substring(from));
        if (count == 0)
            return 0;
        if (in_selection) {
            ta.replaceSelection(buffer.toString());
            ta.select(start, start + buffer.length());
        } else {
            // The old caret may lie past the new end: a caret at 50 with new text of length 40
            // lands at 40.
            int caret = Math.min(ta.getCaretPosition(), buffer.length());
            ta.setText(buffer.toString());
            ta.setCaretPosition(caret);
        }
        H2.set_status_bar(count + " string(s) replaced.");
        return count;
    }
}
