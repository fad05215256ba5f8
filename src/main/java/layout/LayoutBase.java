package layout;

/**
 * Base of the layout algorithms. A layout may run an optional core layouter on the graph before
 * its own work.
 */
public abstract class LayoutBase {
    private LayoutBase coreLayouter;

    public LayoutBase getCoreLayouter() {
        return coreLayouter;
    }

    public void setCoreLayouter(LayoutBase coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    /** Whether this algorithm can lay out the graph. */
    public abstract boolean canLayout(LayoutGraph graph);

    /** Lays out the graph in place. */
    public abstract void doLayout(LayoutGraph graph);
}
