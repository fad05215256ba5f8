/*
 * Runs the base force, then multiplies its result by scale, default 1, but only for nodes that
 * report themselves mobile.
 */
package app.layout.force;

public class ScaledForce extends BaseForce {
    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public Point3 apply(final LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        super.apply(nodeState, pc, result);
        if (nodeState.isMobile()) { result.scale(scale); }
        return result;
    }

    private double scale = 1;
}
