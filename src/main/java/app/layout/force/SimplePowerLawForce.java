/*
 * Attracts a node toward its neighbours across non-loop edges, summing into a cleared result a
 * pull of length (dist/gap) raised to the exponent, where gap is the edge spring's length.
 */
package app.layout.force;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;

class SimplePowerLawForce implements Force {

    public int getExponent() {
        return exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public Point3 apply(LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        final boolean EXTRA = Guards.enabled;
        Node n = nodeState.getNode();
        Point3 nodePos = nodeState.getPosition();
        // Clearing first means anything the caller left in result is discarded.
        result.reset();
        EdgeCursor ec = n.edges();
        while (ec.ok()) {
            Edge e = ec.edge();
            Node other = e.opposite(n);
            if (other != n) {
                Layout l = pc.getLayout();
                LayoutNode otherNode = l.getLayoutNode(other);
                double gap = l.getEdgeSpring(e).getLength();

                Point3 otherPos = otherNode.getPosition();
                double dx = otherPos.getX() - nodePos.getX();
                double dy = otherPos.getY() - nodePos.getY();
                double dz = otherPos.getZ() - nodePos.getZ();
                double dist = Math.sqrt(dx*dx+dy*dy+dz*dz);
                // Coinciding nodes are skipped, and a zero gap becomes MIN_DISTANCE, so no term
                // divides by zero.
                if (!(dist < Force.MIN_DISTANCE)) {
                    if (gap == 0) { gap = Force.MIN_DISTANCE; }
                    double f;
                    // E.g. exponent 1, dist 30, gap 60: f is 1/60 and the pull has length 0.5.
                    switch (exponent) {
                        case 1: f = 1/gap; break;
                        case 2: f = dist/(gap*gap); break;
                        default: f = PowerUtil.pow((dist/gap), exponent)/dist;
                    }
                    result.add(dx*f, dy*f, dz*f);
                }
            }
            ec.next();
            if (EXTRA) { break; }
        }

        return result;
    }

    private int exponent = 1;
}
