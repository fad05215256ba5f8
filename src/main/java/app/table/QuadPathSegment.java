/*
 * A quadratic curve segment that stores a control point (x1, y1) and an end point (x2, y2), with
 * type SEG_QUADTO. It appends itself to a GeneralPath or writes both points into caller arrays,
 * either raw or transformed.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

final class QuadPathSegment extends PathSegment {
   double x1;
   double y1;
   double x2;
   double y2;

   public int getType() {
      return PathIterator.SEG_QUADTO;
   }

   /**
    * Fills four slots, control point first and then end point, in the order PathIterator uses.
    */
   public int fillCoords(double[] coords) {
      coords[0] = this.x1;
      coords[1] = this.y1;
      coords[2] = this.x2;
      coords[3] = this.y2;
      return PathIterator.SEG_QUADTO;
   }

   public int fillFloatCoords(float[] coords) {
      coords[0] = (float)this.x1;
      coords[1] = (float)this.y1;
      coords[2] = (float)this.x2;
      coords[3] = (float)this.y2;
      return PathIterator.SEG_QUADTO;
   }

   int transformFloatCoords(float[] coords, AffineTransform transform) {
      coords[0] = (float)this.x1;
      coords[1] = (float)this.y1;
      coords[2] = (float)this.x2;
      coords[3] = (float)this.y2;
      // Transforms both points in place, so coords must hold at least four values.
      transform.transform(coords, 0, coords, 0, 2);
      return PathIterator.SEG_QUADTO;
   }

   public void appendTo(GeneralPath path) {
      path.quadTo((float)this.x1, (float)this.y1, (float)this.x2, (float)this.y2);
   }

   int transformCoords(double[] coords, AffineTransform transform) {
      coords[0] = this.x1;
      coords[1] = this.y1;
      coords[2] = this.x2;
      coords[3] = this.y2;
      transform.transform(coords, 0, coords, 0, 2);
      return PathIterator.SEG_QUADTO;
   }
}
