/*
 * Carries per-run state shared by layout steps: the layout state, settings, iteration count,
 * energy, random source and two stopwatches. Elapsed time is measured on the wall clock from
 * construction. reset stops the secondary stopwatch and drops both timers, so both timer getters
 * return null after it.
 */
package app.layout.force;

import app.util.Randomizer;
import app.util.Stopwatch;
import app.util.Timing;

public class LayoutContext {
   private Randomizer random;
   private long startTime;
   private LayoutState graph;
   private Settings settings;
   private int iteration;
   private double energy;
   private Stopwatch primaryTimer;
   private Stopwatch secondaryTimer;

   protected LayoutContext() {
   }

   LayoutContext(LayoutState state, Settings config) {
      // Defaults to a fixed random seed and separate timers.
      this(state, config, true, true);
   }

   LayoutContext(LayoutState state, Settings config, boolean useFixedSeed, boolean separateTimers) {
      this.graph = state;
      this.settings = config;
      this.startTime = System.currentTimeMillis();
      if (useFixedSeed) {
         // A fixed seed repeats the same random sequence on every run with the same input.
         this.random = new Randomizer(1337L);
         if (!Toggles.flag) {
            this.primaryTimer = Timing.global.newStopwatch();
            // When separateTimers is false, both fields refer to one stopwatch, so stopping either
            // stops both.
            this.secondaryTimer = separateTimers ? Timing.local().newStopwatch() : this.primaryTimer;
            return;
         }
      }

      this.random = new Randomizer();
      this.primaryTimer = Timing.global.newStopwatch();
      this.secondaryTimer = separateTimers ? Timing.local().newStopwatch() : this.primaryTimer;
   }

   Settings getSettings() {
      return this.settings;
   }

   public long getStartTime() {
      return this.startTime;
   }

   public double getEnergy() {
      return this.energy;
   }

   void setEnergy(double energy) {
      this.energy = energy;
   }

   public Layout getLayout() {
      return this.graph;
   }

   public LayoutGraph getGraph() {
      return this.graph;
   }

   void setGraph(LayoutState graph) {
      this.graph = graph;
   }

   public int getIteration() {
      return this.iteration;
   }

   void setIteration(int iteration) {
      this.iteration = iteration;
   }

   public Randomizer getRandom() {
      return this.random;
   }

   public long getElapsedTime() {
      // Milliseconds on the wall clock since construction, not since the first iteration.
      return System.currentTimeMillis() - this.startTime;
   }

   LayoutState getRawGraph() {
      return this.graph;
   }

   public double getRepulsion() {
      return this.settings.getRepulsion();
   }

   public double getAttraction() {
      return this.settings.getAttraction();
   }

   Stopwatch getPrimaryTimer() {
      return this.primaryTimer;
   }

   Stopwatch getSecondaryTimer() {
      return this.secondaryTimer;
   }

   void reset() {
      this.primaryTimer = null;
      this.secondaryTimer.stop();
      this.secondaryTimer = null;
   }
}
