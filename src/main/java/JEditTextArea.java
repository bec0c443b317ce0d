/*
 * Wraps a JTextArea in a scroll pane and forwards the usual text, selection and caret calls to it,
 * so callers can use the component like a text area. A gutter in the scroll pane's row header
 * draws line numbers and bookmark marks; it is installed only while either is wanted and is
 * refreshed on each insert or remove in the document. Bookmarks are document Positions, so they
 * follow edits, and their line numbers are computed on demand. Key bindings and mouse listeners
 * set on the wrapper are routed through the inner text area, where the user actually types and
 * clicks.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Position;

/**
 * A scrolling text area: the text is edited in painter (a JTextArea) inside a scroll pane, with a
 * gutter that shows line numbers and bookmarks. Key bindings registered on this component with
 * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fire while painter has the focus.
 */
public class JEditTextArea extends JComponent {
    /**
     * Codes understood by ActionHandler; each maps to one bookmark method.
     */
    static final int ACTION_TOGGLEBOOKMARK = 1;
    static final int ACTION_NEXTBOOKMARK = 2;
    static final int ACTION_PREVIOUSBOOKMARK = 3;
    static final int ACTION_CLEARALLBOOKMARKS = 4;

    /** The component that holds and paints the text. */
    public final JTextArea painter;
    /**
     * The gutter becomes this pane's row header view, so it scrolls vertically together with the
     * text.
     */
    protected final JScrollPane scrollPane;
    protected final Gutter gutter;
    /**
     * While this is false and bookmarks is empty, the gutter is kept out of the row header.
     */
    private boolean lineNumbersShown = false;
    /** Bookmarked lines, kept as positions so they move with edits. */
    private final List<Position> bookmarks = new ArrayList<Position>();

    public JEditTextArea() {
        painter = new JTextArea() {
            /**
             * Bindings made on the text area WHEN_FOCUSED act while painter has the focus; a key the
             * program binds on the text area WHEN_ANCESTOR_OF_FOCUSED_COMPONENT (Ctrl+H) wins over painter's own.
             */
            protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                // Returning false for the focused condition makes Swing go on to the ancestor
                // maps, where the wrapper's entry for the same stroke fires.
                if (condition == WHEN_FOCUSED && null != JEditTextArea.this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(ks))
                    return false;
                // The wrapper never holds the focus itself, so its WHEN_FOCUSED bindings would
                // otherwise never fire; they are looked up here and run with the wrapper as
                // source, ahead of the text area's own map.
                if (condition == WHEN_FOCUSED && isEnabled()) {
                    Object command = JEditTextArea.this.getInputMap(WHEN_FOCUSED).get(ks);
                    Action action = command == null ? null : JEditTextArea.this.getActionMap().get(command);
                    if (action != null && SwingUtilities.notifyAction(action, ks, e, JEditTextArea.this, e.getModifiers()))
                        return true;
                }
                // Strokes not handled above go through the text area's normal maps.
                return super.processKeyBinding(ks, e, condition, pressed);
            }
        };
        // Defaults only; setFont and setTabSize on the wrapper change them later.
        painter.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        painter.setTabSize(4);
        scrollPane = new JScrollPane(painter);
        gutter = new Gutter();
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        // Only inserts and removes can change the line count; changedUpdate reports attribute
        // changes, so it is ignored.
        painter.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { gutter.refresh(); }
            public void removeUpdate(DocumentEvent e) { gutter.refresh(); }
            public void changedUpdate(DocumentEvent e) { }
        });
    }

    //--------------------------------------------------------------
    // text calls, passed to painter
    //--------------------------------------------------------------
    public String getText() { return painter.getText(); }
    public String getText(int offs, int len) throws BadLocationException { return painter.getText(offs, len); }
    public void setText(String t) { painter.setText(t); }
    public void append(String str) { painter.append(str); }
    public void insert(String str, int pos) { painter.insert(str, pos); }
    public void replaceRange(String str, int start, int end) { painter.replaceRange(str, start, end); }
    public void replaceSelection(String content) { painter.replaceSelection(content); }
    public String getSelectedText() { return painter.getSelectedText(); }
    public int getSelectionStart() { return painter.getSelectionStart(); }
    public int getSelectionEnd() { return painter.getSelectionEnd(); }
    public void setSelectionStart(int pos) { painter.setSelectionStart(pos); }
    public void setSelectionEnd(int pos) { painter.setSelectionEnd(pos); }
    public void select(int start, int end) { painter.select(start, end); }
    public void selectAll() { painter.selectAll(); }
    public int getCaretPosition() { return painter.getCaretPosition(); }
    public void setCaretPosition(int pos) { painter.setCaretPosition(pos); }
    public void moveCaretPosition(int pos) { painter.moveCaretPosition(pos); }
    public Caret getCaret() { return painter.getCaret(); }
    public Document getDocument() { return painter.getDocument(); }
    public int getLineCount() { return painter.getLineCount(); }
    public int getLineOfOffset(int offset) throws BadLocationException { return painter.getLineOfOffset(offset); }
    public int getLineStartOffset(int line) throws BadLocationException { return painter.getLineStartOffset(line); }
    public int getLineEndOffset(int line) throws BadLocationException { return painter.getLineEndOffset(line); }
    public void cut() { painter.cut(); }
    public void copy() { painter.copy(); }
    public void paste() { painter.paste(); }
    public boolean isEditable() { return painter.isEditable(); }
    public void setEditable(boolean b) { painter.setEditable(b); }
    public void setLineWrap(boolean wrap) { painter.setLineWrap(wrap); }
    public void setTabSize(int size) { painter.setTabSize(size); }
    public void setRows(int rows) { painter.setRows(rows); }
    public void setColumns(int columns) { painter.setColumns(columns); }

    /**
     * painter and gutter are assigned in the constructor; the null checks let these overrides run
     * if they are called before that, falling back to the JComponent fields.
     */
    @Override public void setFont(Font f) { super.setFont(f); if (painter != null) painter.setFont(f); if (gutter != null) gutter.refresh(); }
    /**
     * Reads come from painter so callers get the font actually used for the text.
     */
    @Override public Font getFont() { return painter == null ? super.getFont() : painter.getFont(); }
    @Override public void setBackground(Color c) { super.setBackground(c); if (painter != null) painter.setBackground(c); }
    @Override public Color getBackground() { return painter == null ? super.getBackground() : painter.getBackground(); }
    @Override public void setForeground(Color c) { super.setForeground(c); if (painter != null) painter.setForeground(c); }
    /**
     * Focus requests go to painter, since the wrapper itself has no text to type into.
     */
    @Override public void grabFocus() { painter.grabFocus(); }
    @Override public void requestFocus() { painter.requestFocus(); }
    @Override public boolean requestFocusInWindow() { return painter.requestFocusInWindow(); }
    @Override public boolean isFocusOwner() { return painter.isFocusOwner(); }
    @Override public void setToolTipText(String text) { painter.setToolTipText(text); }

    /** A popup menu added to the text area (add(popup)) is shown by its owner, not laid out here. */
    @Override
    protected void addImpl(java.awt.Component comp, Object constraints, int index) {
        // Every other component is added normally; only popups are kept out of the layout.
        if (!(comp instanceof javax.swing.JPopupMenu))
            super.addImpl(comp, constraints, index);
    }

    /** Mouse listeners hear painter's events, in this component's coordinates. */
    @Override
    public synchronized void addMouseListener(final MouseListener l) {
        // Listeners added before painter exists stay on the wrapper itself.
        if (painter == null) {
            super.addMouseListener(l);
            return;
        }
        painter.addMouseListener(new MouseListener() {
            // Events are converted to the wrapper's coordinates, so a listener that uses e.getX()
            // and e.getY() places things relative to this component. Only the five MouseListener
            // calls are forwarded; motion and wheel listeners are not wrapped.
            private MouseEvent convert(MouseEvent e) { return SwingUtilities.convertMouseEvent(painter, e, JEditTextArea.this); }
            public void mouseClicked(MouseEvent e) { l.mouseClicked(convert(e)); }
            public void mousePressed(MouseEvent e) { l.mousePressed(convert(e)); }
            public void mouseReleased(MouseEvent e) { l.mouseReleased(convert(e)); }
            public void mouseEntered(MouseEvent e) { l.mouseEntered(convert(e)); }
            public void mouseExited(MouseEvent e) { l.mouseExited(convert(e)); }
        });
    }

    /** Scrolls so that the line holding offset is the first line of the view. */
    public void scrollToTop(int offset) {
        try {
            // Setting the caret first makes painter scroll the caret into view; the scroll below
            // then moves its line to the top.
            painter.setCaretPosition(offset);
            java.awt.geom.Rectangle2D r = painter.modelToView2D(offset);
            if (r != null) {
                Rectangle view = painter.getVisibleRect();
                // A rectangle that starts at the line and is a full view tall can only be shown by
                // putting the line at the top; near the end of the text the viewport stops at its
                // limit instead. E.g. with a 400-pixel view and a line at y 900, the rectangle
                // spans 900 to 1300.
                painter.scrollRectToVisible(new Rectangle(0, (int) r.getY(), 1, Math.max(view.height, (int) r.getHeight())));
            }
        } catch (BadLocationException ex) {
            // the offset lies outside the text: nothing to scroll to
        }
    }

    //--------------------------------------------------------------
    // line numbers
    //--------------------------------------------------------------
    public void showLineNumbers(boolean show) {
        lineNumbersShown = show;
        updateGutter();
    }

    public boolean isLineNumbersShown() {
        return lineNumbersShown;
    }

    public void toggleLineNumbers() {
        showLineNumbers(!lineNumbersShown);
    }

    private void updateGutter() {
        // The gutter shows while line numbers are on or any bookmark exists; e.g. clearing the
        // last bookmark with numbers off removes it from the row header.
        scrollPane.setRowHeaderView(lineNumbersShown || !bookmarks.isEmpty() ? gutter : null);
        gutter.refresh();
    }

    //--------------------------------------------------------------
    // bookmarks
    //--------------------------------------------------------------
    int getCaretLine() {
        try {
            // If the caret offset is rejected the line falls back to 0, the first line.
            return painter.getLineOfOffset(painter.getCaretPosition());
        } catch (BadLocationException ex) {
            return 0;
        }
    }

    int lineOf(Position p) {
        // Each child of the document's root element is one line, so the index of the child holding
        // the position's current offset is its 0-based line number.
        return painter.getDocument().getDefaultRootElement().getElementIndex(p.getOffset());
    }

    /** The bookmarked line numbers (0-based), in order. */
    public List<Integer> getBookmarkedLines() {
        List<Integer> lines = new ArrayList<Integer>();
        for (Position p : bookmarks) {
            int line = lineOf(p);
            if (!lines.contains(line))
                lines.add(line);
        }
        java.util.Collections.sort(lines);
        return lines;
    }

    public void toggleBookmark() {
        int line = getCaretLine();
        // Removes only the first position found on the caret's line and returns; a second one left
        // there after lines were joined stays.
        for (int i = 0; i < bookmarks.size(); i++) {
            if (lineOf(bookmarks.get(i)) == line) {
                bookmarks.remove(i);
                updateGutter();
                return;
            }
        }
        try {
            // A Position moves with inserts and removes before it, so the bookmark stays with its
            // line's text as the document changes.
            bookmarks.add(painter.getDocument().createPosition(painter.getLineStartOffset(line)));
        } catch (BadLocationException ex) {
            return;
        }
        updateGutter();
    }

    /** Moves the caret to the next (or previous) bookmark, wrapping around the text. */
    public void gotoBookmark(boolean next) {
        List<Integer> lines = getBookmarkedLines();
        if (lines.isEmpty())
            return;
        int caretLine = getCaretLine();
        // The wrap-around target: the first bookmark for next, the last for previous, used when
        // none lies beyond the caret.
        int target = next ? lines.get(0) : lines.get(lines.size() - 1);
        for (int i = 0; i < lines.size(); i++) {
            int l = next ? lines.get(i) : lines.get(lines.size() - 1 - i);
            if (next ? l > caretLine : l < caretLine) {
                target = l;
                break;
            }
        }
        try {
            painter.setCaretPosition(painter.getLineStartOffset(target));
        } catch (BadLocationException ex) {
            return;
        }
        // Gives painter the focus so the moved caret is where typing continues.
        painter.grabFocus();
    }

    public void clearAllBookmarks() {
        bookmarks.clear();
        updateGutter();
    }

    public ActionHandler getActionHandler(int action) {
        // Each call makes a new action tied to this area, ready to be put in an action map under
        // any key.
        return new ActionHandler(action, this);
    }

    /** Runs one of the ACTION_ commands on a text area. */
    public static class ActionHandler extends AbstractAction {
        private final int action;
        private final JEditTextArea textArea;

        public ActionHandler(int action, JEditTextArea textArea) {
            this.action = action;
            this.textArea = textArea;
        }

        public void actionPerformed(ActionEvent e) {
            // An unknown code does nothing.
            if (action == ACTION_TOGGLEBOOKMARK)
                textArea.toggleBookmark();
            else if (action == ACTION_NEXTBOOKMARK)
                textArea.gotoBookmark(true);
            else if (action == ACTION_PREVIOUSBOOKMARK)
                textArea.gotoBookmark(false);
            else if (action == ACTION_CLEARALLBOOKMARKS)
                textArea.clearAllBookmarks();
        }
    }

    /** Paints line numbers (when shown) and a mark beside each bookmarked line. */
    class Gutter extends JComponent {
        void refresh() {
            // revalidate picks up a new preferred width when the digit count changes; repaint
            // redraws the marks and numbers.
            revalidate();
            repaint();
        }

        @Override
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(painter.getFont());
            // Digits of the larger of the line count and 10, so room is never less than two
            // digits; e.g. 150 lines give 3.
            int digits = String.valueOf(Math.max(painter.getLineCount(), 10)).length();
            // 14 pixels are kept for the bookmark mark; with numbers shown, the digit widths plus
            // 6 pixels are added. E.g. 3 digits with an 8-pixel '0' give 14 + 24 + 6 = 44.
            int width = 14 + (lineNumbersShown ? fm.charWidth('0') * digits + 6 : 0);
            // Height matches painter's, so the row header scrolls in step with the text.
            return new Dimension(width, painter.getPreferredSize().height);
        }

        @Override
        protected void paintComponent(Graphics g) {
            Rectangle clip = g.getClipBounds();
            g.setColor(new Color(236, 236, 236));
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
            FontMetrics fm = getFontMetrics(painter.getFont());
            g.setFont(painter.getFont());
            int lineHeight = fm.getHeight();
            int top = painter.getInsets().top;
            int first = Math.max(0, (clip.y - top) / lineHeight);
            int last = Math.min(painter.getLineCount() - 1, (clip.y + clip.height - top) / lineHeight);
            // Fetched once per paint rather than per line, since each call walks every bookmark.
            List<Integer> marked = getBookmarkedLines();
            for (int line = first; line <= last; line++) {
                int y = top + line * lineHeight;
                if (marked.contains(line)) {
                    g.setColor(new Color(70, 110, 200));
                    g.fillRoundRect(2, y + 2, 9, lineHeight - 4, 4, 4);
                }
                if (lineNumbersShown) {
                    String s = String.valueOf(line + 1);
                    g.setColor(Color.GRAY);
                    // Numbers are right-aligned 4 pixels from the gutter's edge and drawn on the
                    // baseline, one ascent below the line's top.
                    g.drawString(s, getWidth() - 4 - fm.stringWidth(s), y + fm.getAscent());
                }
            }
        }
    }
}
