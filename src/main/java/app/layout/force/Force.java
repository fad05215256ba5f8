package app.layout.force;

public interface Force {
    /** Distance below which two positions are treated as coinciding. */
    double MIN_DISTANCE = .001;

    /**
     * Returns result, which stays unchanged when the force does not act on the node.
     */
    Point3 apply(final LayoutNode nodeState, LayoutContext pc, ForceAccumulator result);
}
