/*
 * Pulls a node toward the next node in its chain, leaving result untouched when that next node is
 * missing or hidden.
 */
package app.layout.force;

final class ChainSpringForce implements Force {
    public Point3 apply(LayoutNode nr, LayoutContext pc, ForceAccumulator result) {
        LayoutNode ns = nr.getNext();
        if ((ns == null) || ns.isHidden()) { return result; }

        Point3 p = nr.getPosition();
        Point3 np = ns.getPosition();
        double dx = np.getX()-p.getX();
        double dy = np.getY()-p.getY();
        double dz = np.getZ()-p.getZ();
        double dist = Math.sqrt(dx*dx+dy*dy+dz*dz);
        int k = 1;

        // Only the stretch beyond half the next node's size pulls; e.g. dist 10 and size 4 give
        // delta 8, r 2, f 0.4, a pull of length 4.
        double delta = dist-ns.getSize()*.5;
        if (delta < Force.MIN_DISTANCE) { return result; }
        double r = ns.getSize()*.5;
        if (r == 0) { r = Force.MIN_DISTANCE; }

        double f;
        switch (k) {
            case 1: f = delta/(r*dist); break;
            case 2: f = (delta*delta)/(r*r*dist); break;
            default: f = PowerUtil.pow((delta/r), k)/dist;
        }
        // A radius larger than the size strengthens the pull by the square root of their ratio.
        if (ns.getRadius() > ns.getSize()) {
            f *= Math.sqrt(ns.getRadius()/ns.getSize());
        }

        result.set(dx*f, dy*f, dz*f);

        return result;
    }
}
