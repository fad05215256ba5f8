package app.layout.force;

/**
 * A force that applies its base force; subclasses change what the base force gives.
 */
public class BaseForce implements Force {
    private Force baseForce;

    public void setBaseForce(Force baseForce) {
        this.baseForce = baseForce;
    }

    /** The base force's result; without a base force, result unchanged. */
    public Point3 apply(LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        if (baseForce != null) {
            baseForce.apply(nodeState, pc, result);
        }
        return result;
    }
}
