package app.table;

import javax.swing.JTextArea;

/**
 * Edits a text in place, in a text area that grows with what is typed.
 */
class InlineTextEditor {
    JTextArea createTextArea(String text) {
        return new PaddedTextArea(this, text);
    }
}
