/*
 * Attracts a node toward its neighbours across its edges, summing into a cleared result a pull
 * that scales with distance over the edge spring's length raised to an exponent. Pairs whose next
 * links differ use the secondary exponent and a gap scaled by strength, and, when either node is
 * fixed, are dropped if one lies on the other's chain.
 */
package app.layout.force;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;

final class PowerLawForce implements Force {

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public int getSecondaryExponent() {
        return secondaryExponent;
    }

    public void setSecondaryExponent(int secondaryExponent) {
        this.secondaryExponent = secondaryExponent;
    }

    public double getStrength() {
        return strength;
    }

    public void setStrength(double strength) {
        this.strength = strength;
    }

    public Point3 apply(LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        final boolean EXTRA = Guards.enabled;
        Node n = nodeState.getNode();
        Point3 nodePos = nodeState.getPosition();
        LayoutNode next = nodeState.getNext();
        result.reset();
        EdgeCursor ec = n.edges();
        while (ec.ok()) {
            Edge e = ec.edge();
            Node other = e.opposite(n);
            // Self-loops are skipped, since they pair the node with itself.
            if (other != n) {
                Layout l = pc.getLayout();
                LayoutNode otherNode = l.getLayoutNode(other);
                double gap = l.getEdgeSpring(e).getLength();
                int exp = exponent;

                // The labelled one-pass loop lets break edgeForce drop just this edge and go on to
                // the cursor advance.
                edgeForce:
                do {
                    if (next != otherNode.getNext()) {
                        gap *= strength;
                        exp = secondaryExponent;
                        if (nodeState.isFixed() || otherNode.isFixed()) {
                            // skip pairs where one node lies on the other's chain of next nodes
                            LayoutNode on = otherNode.getNext();
                            while (on != null) {
                                if (on == nodeState) { break edgeForce; }
                                on = on.getNext();
                            }
                            on = next;
                            while (on != null) {
                                if (on == otherNode) { break edgeForce; }
                                on = on.getNext();
                            }
                        }
                    }
                    Point3 otherPos = otherNode.getPosition();
                    double dx = otherPos.getX() - nodePos.getX();
                    double dy = otherPos.getY() - nodePos.getY();
                    double dz = otherPos.getZ() - nodePos.getZ();
                    double dist = Math.sqrt(dx*dx+dy*dy+dz*dz);
                    // Coinciding nodes add nothing, which also keeps dist out of the denominator
                    // below.
                    if (!(dist < Force.MIN_DISTANCE)) {
                        // A zero gap, whether from the spring or from a zero strength, becomes
                        // MIN_DISTANCE to avoid dividing by zero.
                        if (gap == 0) { gap = Force.MIN_DISTANCE; }
                        double f;
                        // E.g. dist 50, gap 100, exponent 2: f is 0.005 and the pull has length
                        // 0.25, the square of dist over gap.
                        switch (exp) {
                            case 1: f = 1/gap; break;
                            case 2: f = dist/(gap*gap); break;
                            default: f = PowerUtil.pow((dist/gap), exp)/dist;
                        }
                        result.add(dx*f, dy*f, dz*f);
                    }
                } while (false);
            }
            ec.next();
            if (EXTRA) { break; }
        }

        return result;
    }

    private int exponent = 1;
    private int secondaryExponent = 1;
    private double strength = 1;
}
