/*
 * Rescales a node's displacement to a step length set by its heat, its damping and a strength
 * (default 100), keeping the displacement's direction.
 */
package app.layout.force;

class DisplacementForce implements NodeModifier {
   private double strength;

   DisplacementForce() {
      this(100.0);
   }

   DisplacementForce(double strength) {
      this.strength = strength;
   }

   public double getStrength() {
      return this.strength;
   }

   public void setStrength(double strength) {
      this.strength = strength;
   }

   public void apply(NodeState item, LayoutContext context, ForceAccumulator accumulator) {
      // Zero heat, full damping or a zero displacement leave the node's displacement untouched.
      if (item.getHeat() != 0.0) {
         if (item.getDamping() != 1.0) {
            double heatRoot = Math.sqrt(item.getHeat());
            if (heatRoot != 0.0) {
               Point3 displacement = item.getDisplacement();
               if (!displacement.isZero()) {
                  accumulator.set(displacement.getX(), displacement.getY(), displacement.getZ());
                  accumulator.normalize();
                  // Step length is (1 - damping) * sqrt(heat) * strength; damping 0.5, heat 0.25
                  // and strength 100 give 25.
                  accumulator.scale((1.0 - item.getDamping()) * heatRoot * this.strength);
                  item.setDisplacement(accumulator);
               }
            }
         }
      }
   }
}
