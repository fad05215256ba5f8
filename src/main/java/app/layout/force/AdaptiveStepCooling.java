/*
 * Computes a per-node heat value by adding a gain-weighted change in displacement to the node's
 * current heat. Each particle gets its own NodeHistory, created on first use and kept in the map
 * for the life of this object. The history records successive displacements so the latest change
 * can be compared with the one before it. The sign of that change, and whether it matches the
 * previous sign, picks one of four gains, and the adjusted heat is clamped to the range 0 to 1.
 */
package app.layout.force;

import java.util.HashMap;
import java.util.Map;

class AdaptiveStepCooling implements Metric {
   private static final double EPSILON = 1.0E-7;
   private static final double DEFAULT_SAME_SIGN_POS = 0.01;
   private static final double DEFAULT_SAME_SIGN_NEG = 0.04;
   private static final double DEFAULT_OPP_SIGN_POS = 0.01;
   private static final double DEFAULT_OPP_SIGN_NEG = 0.04;
   public static final double MAX_GAIN = 1.0;
   public static final double MIN_GAIN = 0.0;
   double sameSignPositiveGain;
   double oppositeSignPositiveGain;
   double sameSignNegativeGain;
   double oppositeSignNegativeGain;
   private Map histories = new HashMap();

   AdaptiveStepCooling() {
      // Defaults: opposite-sign positive 0.0099999, same-sign positive 0.0399999, opposite-sign
      // negative 0.01 and same-sign negative 0.04. The constructor takes its arguments in a
      // different order from the field declarations.
      this(0.0099999, 0.0399999, 0.01, 0.04);
   }

   AdaptiveStepCooling(double oppositeSignPositiveGain, double sameSignPositiveGain, double oppositeSignNegativeGain, double sameSignNegativeGain) {
      this.oppositeSignNegativeGain = oppositeSignNegativeGain;
      this.sameSignPositiveGain = sameSignPositiveGain;
      this.oppositeSignPositiveGain = oppositeSignPositiveGain;
      this.sameSignNegativeGain = sameSignNegativeGain;
   }

   public double measure(LayoutNode particle, LayoutContext context) {
      // A damping of exactly 1.0 freezes the node: heat is 0, and no displacement is recorded in
      // its history.
      if (particle.getDamping() == 1.0) {
         return 0.0;
      } else {
         double delta = this.computeDelta(particle);
         // Example: heat 0.98 plus delta 0.05 gives 1.03, which clamps to 1.0. Heat 0.01 plus
         // delta -0.04 clamps to 0.
         return Math.max(0.0, Math.min(particle.getHeat() + delta, 1.0));
      }
   }

   // Gain depends on whether the latest delta keeps the sign of the previous one.
   double computeDelta(LayoutNode particle) {
      NodeHistory history = this.getHistory(particle);
      history.record(particle.getDisplacement());
      double delta = history.getLatestDelta();
      // A product of zero counts as the same sign, which covers a previous delta of zero. Example:
      // previous 2 and latest 3 give 0.0399999 * 3 with the default gains.
      if (history.getPreviousDelta() * delta >= 0.0) {
         if (delta > 0.0) {
            return this.sameSignPositiveGain * delta;
         } else {
            return this.sameSignNegativeGain * delta;
         }
      } else if (delta > 0.0) {
         return this.oppositeSignPositiveGain * delta;
      } else {
         return this.oppositeSignNegativeGain * delta;
      }
   }

   NodeHistory getHistory(LayoutNode particle) {
      // Histories are keyed by the particle object, so lookup follows LayoutNode's equals and
      // hashCode, and state persists across calls.
      NodeHistory history = (NodeHistory)this.histories.get(particle);
      if (history == null) {
         history = new NodeHistory();
         this.histories.put(particle, history);
      }

      return history;
   }
}
