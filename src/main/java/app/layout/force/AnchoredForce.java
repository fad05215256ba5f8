package app.layout.force;

/**
 * Base of forces between a node and an anchor point, with a rest length. A directed force pulls
 * the node towards the anchor, an undirected one pushes it away.
 */
public abstract class AnchoredForce implements Force {
    protected Point3 anchor = new Vec3();
    protected double restLength;
    protected boolean directed = true;

    protected AnchoredForce() {
    }

    protected AnchoredForce(Point3 anchor, double restLength) {
        this.anchor = anchor;
        this.restLength = restLength;
    }

    protected AnchoredForce(boolean directed) {
        this.directed = directed;
    }

    protected AnchoredForce(Point3 anchor, double restLength, boolean directed) {
        this(anchor, restLength);
        this.directed = directed;
    }
}
