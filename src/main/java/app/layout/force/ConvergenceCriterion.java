/*
 * Decides when a force layout stops, and reports estimated progress between 0 and 1. The layout is
 * converged when there are fewer than two nodes, the time or iteration limit is passed, or mean
 * energy and mean displacement are both below their thresholds. evaluate blends energy and
 * displacement ratios with the iteration and time fractions and smooths the result across calls.
 * It expects one call per iteration, starting at iteration 0.
 */
package app.layout.force;

public class ConvergenceCriterion implements StopCriterion {
   protected double energyThreshold;
   protected double distanceThreshold;
   protected int maxIterations;
   protected long maxTime;
   private double smoothedProgress;

   public ConvergenceCriterion() {
      this(0.03, 0.02);
      this.maxTime = 30000L;
   }

   public ConvergenceCriterion(double energyThreshold, double distanceThreshold) {
      // Defaults: no iteration cap and a 30,000 ms time cap.
      this.maxIterations = Integer.MAX_VALUE;
      this.maxTime = 30000L;
      this.energyThreshold = energyThreshold;
      this.distanceThreshold = distanceThreshold;
   }

   public double getEnergyThreshold() {
      return this.energyThreshold;
   }

   public void setEnergyThreshold(double energyThreshold) {
      this.energyThreshold = energyThreshold;
   }

   public double getDistanceThreshold() {
      return this.distanceThreshold;
   }

   public void setDistanceThreshold(double distanceThreshold) {
      this.distanceThreshold = distanceThreshold;
   }

   public int getMaxIterations() {
      return this.maxIterations;
   }

   // Zero means no iteration limit.
   public void setMaxIterations(int iteration) {
      if (iteration == 0) {
         this.maxIterations = Integer.MAX_VALUE;
         if (!Toggles.flag) {
            return;
         }
      }

      this.maxIterations = iteration;
   }

   public long getMaxTime() {
      return this.maxTime;
   }

   // Zero means no time limit.
   public void setMaxTime(long maxTime) {
      if (maxTime == 0L) {
         this.maxTime = Long.MAX_VALUE;
         if (!Toggles.flag) {
            return;
         }
      }

      this.maxTime = maxTime;
   }

   public double evaluate(LayoutContext context) {
      if (this.isConverged(context)) {
         return 1.0;
      } else {
         // The smoothed value carries over between calls; clearing it at iteration 0 keeps a new
         // run from inheriting the last run's progress.
         if (context.getIteration() < 1) {
            this.smoothedProgress = 0.0;
         }

         double progress = 1.0 - this.energyThreshold;
         LayoutGraph graph = context.getGraph();
         // Each ratio reaches 1 as its quantity falls to the threshold. Example with thresholds
         // 0.03 and 0.02, energy 0.5 and displacement 0.3: ratios are about 0.515, 0.211 and
         // 0.714. The weighted sum is about 0.382, and squaring gives about 0.146.
         double energyRatio = (1.0 - graph.getMeanEnergy()) / progress;
         double combinedSpan = 1.0 - (this.energyThreshold + this.distanceThreshold);
         double combinedRatio = (1.0 - (graph.getMeanEnergy() + graph.getMeanDisplacement())) / combinedSpan;
         double distanceSpan = 1.0 - this.distanceThreshold;
         double distanceRatio = (1.0 - graph.getMeanDisplacement()) / distanceSpan;
         progress = energyRatio * 0.4 + combinedRatio * 0.5 + distanceRatio * 0.1;
         progress *= progress;
         double limitRatio = 0.0;
         // Only a finite positive limit sets a floor: iteration 50 of 200 forces progress to be at
         // least 0.25.
         if (this.maxIterations > 0 && this.maxIterations < Integer.MAX_VALUE) {
            limitRatio = (double)context.getIteration() / this.maxIterations;
         }

         progress = Math.max(progress, limitRatio);
         limitRatio = 0.0;
         if (this.maxTime > 0L && this.maxTime < Long.MAX_VALUE) {
            limitRatio = (double)context.getElapsedTime() / this.maxTime;
         }

         progress = Math.max(progress, limitRatio);
         // Each call moves 40% of the way to the new estimate: starting from 0, a raw 0.5 gives
         // 0.2 and then 0.32.
         this.smoothedProgress = this.smoothedProgress * 0.6 + progress * 0.4;
         progress = this.smoothedProgress;
         if (progress < 0.0) {
            progress = 0.0;
         }

         // Capped just below 1, so only the converged branch returns exactly 1.0.
         if (progress > 1.0) {
            progress = 0.9999999;
         }

         return progress;
      }
   }

   public boolean isConverged(LayoutContext context) {
      // && binds tighter than ||, so the threshold test needs both means below their thresholds.
      // Elapsed time must strictly exceed maxTime to stop the run.
      return context.getGraph().baseGraph().nodeCount() < 2 || context.getElapsedTime() > this.maxTime || context.getIteration() >= this.maxIterations || context.getGraph().getMeanEnergy() < this.energyThreshold && context.getGraph().getMeanDisplacement() < this.distanceThreshold;
   }
}
