/*
 * A path segment holding one point and its PathIterator type, used for move and line steps. It
 * appends itself to a GeneralPath and copies or transforms its single point into caller arrays,
 * returning the stored type.
 */
package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

final class PointPathSegment extends PathSegment {
   double x;
   double y;
   byte type;

   public int getType() {
      return this.type;
   }

   public void appendTo(GeneralPath path) {
      if (this.type == PathIterator.SEG_MOVETO) {
         path.moveTo((float)this.x, (float)this.y);
         if (!NodeLayout.fallThrough) {
            return;
         }
      }

      // Any type other than a move is appended as a straight line to the point.
      path.lineTo((float)this.x, (float)this.y);
   }

   public int fillCoords(double[] coords) {
      coords[0] = this.x;
      coords[1] = this.y;
      return this.type;
   }

   public int fillFloatCoords(float[] coords) {
      coords[0] = (float)this.x;
      coords[1] = (float)this.y;
      return this.type;
   }

   /**
    * Transforms the one point in place, so coords needs room for at least two values.
    */
   int transformFloatCoords(float[] coords, AffineTransform transform) {
      coords[0] = (float)this.x;
      coords[1] = (float)this.y;
      transform.transform(coords, 0, coords, 0, 1);
      return this.type;
   }

   int transformCoords(double[] coords, AffineTransform transform) {
      coords[0] = this.x;
      coords[1] = this.y;
      transform.transform(coords, 0, coords, 0, 1);
      return this.type;
   }
}
