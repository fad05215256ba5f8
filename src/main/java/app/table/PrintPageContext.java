/*
 * Holds one printed page's format, graphics, index, origin and size. Package code fills these in
 * through the fields, and callers read them through the getters.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

public class PrintPageContext {
   PageFormat pageFormat;
   Graphics2D graphics;
   int pageIndex;
   int width;
   int originX;
   int originY;
   int height;

   public int getWidth() {
      return this.width;
   }

   public int getOriginX() {
      return this.originX;
   }

   public int getOriginY() {
      return this.originY;
   }

   public Graphics2D getGraphics() {
      return this.graphics;
   }

   public PageFormat getPageFormat() {
      return this.pageFormat;
   }

   public int getPageIndex() {
      return this.pageIndex;
   }

   public int getHeight() {
      return this.height;
   }
}
