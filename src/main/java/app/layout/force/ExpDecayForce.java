/*
 * Pulls a node toward center, or pushes it away when not attractive, with a strength that grows
 * with centre distance and is zero once the measured distance exceeds range.
 */
package app.layout.force;

public class ExpDecayForce extends DirectionalForce {
    public ExpDecayForce() { }
    public ExpDecayForce(Point3 center, double range) { super(center, range); }
    public ExpDecayForce(Point3 center, double range, boolean attractive) { super(center, range, attractive); }
    public ExpDecayForce(boolean attractive) { super(attractive); }

    public Point3 apply(LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        Point3 nodePos = nodeState.getPosition();
        final double dx = center.getX()-nodePos.getX();
        final double dy = center.getY()-nodePos.getY();
        double distSq = dx*dx+dy*dy;
        double dist;
        if (attractive) {
            dist = Math.sqrt(distSq);
            if (Guards.enabled) {
                dist = Math.sqrt(distSq)-nodeState.getRadius();
            }
        } else {
            // Repulsion measures from the node's edge, so a larger node is pushed from farther
            // away.
            dist = Math.sqrt(distSq)-nodeState.getRadius();
        }
        dist = Math.max(dist, MIN_DISTANCE);
        if ((dist > range) || (dist < MIN_DISTANCE)) { return result; }

        // E.g. range 10 and centre distance 10 give f 0.25, then 0.25 times e to the -0.25, about
        // 0.195.
        double f = distSq/(range*range*4);
        f = Math.exp(-f)*f;

        // The unit direction uses the centre distance, also when dist is measured from the edge.
        double len = Math.max(Math.sqrt(distSq), MIN_DISTANCE);
        double uvx = (dx/len)*f;
        double uvy = (dy/len)*f;
        result.setX(attractive ? uvx : -uvx);
        result.setY(attractive ? uvy : -uvy);
        result.setZ(0);

        return result;
    }
}
