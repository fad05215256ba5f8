/*
 * Acts on nodes near a line segment in the x-y plane. setEndpoints caches the segment's direction,
 * its length and the unit normal (dy, -dx)/length. apply takes the node's signed distance from the
 * line and acts only within limit, above MIN_DISTANCE and between the perpendiculars at both
 * endpoints. It then sets the accumulator to the normal scaled by 1 - dist/limit, with z zero. The
 * enabled flag decides the output sign and whether the node's radius is subtracted.
 */
package app.layout.force;

public class PlaneConstraint extends ToggleableForce {
   protected Point3 start;
   protected Point3 end;
   protected double segmentLength;
   protected double dx;
   protected double dy;
   protected double unitX;
   protected double unitY;
   protected double limit;

   public void setEndpoints(Point3 start, Point3 end) {
      this.start = start;
      this.end = end;
      this.dx = end.getX() - start.getX();
      this.dy = end.getY() - start.getY();
      // Coincident endpoints give a length of 0, and the divisions below then yield NaN or
      // infinity.
      this.segmentLength = Math.sqrt(this.dx * this.dx + this.dy * this.dy);
      this.unitX = this.dy / this.segmentLength;
      this.unitY = -this.dx / this.segmentLength;
   }

   public double getLimit() {
      return this.limit;
   }

   public void setLimit(double limit) {
      this.limit = limit;
   }

   public PlaneConstraint(Point3 start, Point3 end, double limit) {
      this(start, end, limit, true);
   }

   protected PlaneConstraint(Point3 start, Point3 end, double limit, boolean enabled) {
      super(enabled);
      this.setEndpoints(start, end);
      this.limit = limit;
   }

   public Point3 apply(LayoutNode node, LayoutContext context, ForceAccumulator accumulator) {
      Point3 vec = node.getPosition();
      double uvecDx = vec.getX() - this.start.getX();
      double uvecDy = vec.getY() - this.start.getY();
      // Signed perpendicular distance: for start (0,0), end (10,0) and a node at (5,-3), this
      // gives (5*0 - (-3)*10)/10 = 3.
      double dist = (uvecDx * this.dy - uvecDy * this.dx) / this.segmentLength;
      if (!this.enabled) {
         // When disabled, the radius is subtracted so the distance is measured to the node's edge.
         dist -= node.getRadius();
      }

      if (dist > this.limit) {
         return accumulator;
      } else if (!(dist <= Force.MIN_DISTANCE) && !((vec.getX() - this.end.getX()) * this.unitY - (vec.getY() - this.end.getY()) * this.unitX < 0.0) && !((vec.getX() - this.start.getX()) * this.unitY - (vec.getY() - this.start.getY()) * this.unitX > 0.0)) {
         // Strength falls linearly from 1 at the line to 0 at limit; limit 10 and distance 3 give
         // 0.7.
         dist = 1.0 - dist / this.limit;
         double uvecX = this.unitX * dist;
         double uvecY = this.unitY * dist;
         // In the example the normal is (0,-1), so enabled gives (0, 0.7), towards the line, and
         // disabled gives (0, -0.7).
         accumulator.setX(this.enabled ? -uvecX : uvecX);
         accumulator.setY(this.enabled ? -uvecY : uvecY);
         accumulator.setZ(0.0);
         return accumulator;
      } else {
         return accumulator;
      }
   }
}
