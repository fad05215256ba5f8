/*
 * A Painter that draws a renderer's output at the origin with fixed arguments and reports fixed
 * bounds of 100 by 100.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

final class PreviewPainter implements Painter {
   private final PreviewRenderer renderer;

   PreviewPainter(PreviewRenderer renderer) {
      this.renderer = renderer;
   }

   public void paint(Graphics2D graphics) {
      this.renderer.render(graphics, 0.0D, 0.0D, 1.0D, 0.0D);
   }

   public Rectangle getBounds() {
      return new Rectangle(0, 0, 100, 100);
   }
}
