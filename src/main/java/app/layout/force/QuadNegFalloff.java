/*
 * Falloff equal to (1 - d)² below distance 1 and zero from 1 onwards, so it is 1 at distance 0 and
 * drops smoothly to 0 at the cutoff.
 */
package app.layout.force;

import app.table.HashNode;

class QuadNegFalloff implements Falloff {
   private static final long HASH_KEY;

   public double evaluate(double distance) {
      if (this.isCutOff(distance)) {
         return 0.0;
      } else {
         // A distance of 0.5 gives 0.25; negative distances give values above 1, such as 4 at -1.
         return (1.0 - distance) * (1.0 - distance);
      }
   }

   public boolean isCutOff(double distance) {
      return distance >= 1.0;
   }

   public String getName() {
      long mask = HASH_KEY ^ 0x7d40ea718a30L;
      return "Quad Neg";
   }

   static {
      HASH_KEY = HashNode.intern(-2556740810708852728L, 2653254092575144795L, null).hash(90965422474328L);
   }
}
