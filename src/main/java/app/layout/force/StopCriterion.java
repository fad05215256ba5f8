package app.layout.force;

/**
 * Decides when a run ends and how far it has come.
 */
interface StopCriterion {
    /** Progress from 0 to 1; 1 only once converged. */
    double evaluate(LayoutContext context);

    boolean isConverged(LayoutContext context);
}
