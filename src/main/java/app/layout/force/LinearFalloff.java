/*
 * Falloff that is zero up to distance 0.75 and rises linearly beyond it as 4d - 3, reaching 1 at
 * distance 1.
 */
package app.layout.force;

import app.table.HashNode;

class LinearFalloff implements Falloff {
   private static final long HASH_KEY;

   public double evaluate(double distance) {
      if (this.isCutOff(distance)) {
         return 0.0;
      } else {
         // A distance of 0.875 gives 0.5, and the value keeps growing past 1 for distances above
         // 1.
         return 4.0 * distance - 3.0;
      }
   }

   public boolean isCutOff(double distance) {
      return distance <= 0.75;
   }

   public String getName() {
      long mask = HASH_KEY ^ 0x4c18ff1ef12dL;
      return "Linear 0.75";
   }

   static {
      HASH_KEY = HashNode.intern(6720563879360119256L, 4861509318678289993L, null).hash(260870461102961L);
   }
}
