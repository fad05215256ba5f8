/*
 * A text area for an inline editor that widens its preferred size while editable so the caret
 * stays visible, and skips painting when the font metrics have zero height.
 */
package app.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

class PaddedTextArea extends JTextArea {
   private final InlineTextEditor owner;

   PaddedTextArea(InlineTextEditor owner, String text) {
      super(text);
      this.owner = owner;
   }

   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      if (this.isEditable()) {
         try {
            Rectangle caret = this.modelToView(this.getCaretPosition());

            // Keeps the default size while the caret plus a three-pixel margin fits the width; for
            // example, caret.x 97 with width 100 returns the size unchanged.
            if (caret == null || size == null || caret.x + 3 <= size.width) {
               return size;
            }

            // widen so the caret stays visible
            size.width = caret.x + Math.max(0, caret.width) + 3;
            return size;
         } catch (BadLocationException e) {
            // keep the default size
         }
      }

      return size;
   }

   protected void paintComponent(Graphics graphics) {
      if (graphics.getFontMetrics().getHeight() > 0) {
         super.paintComponent(graphics);
      }

   }
}
