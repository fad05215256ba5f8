/*
 * Keeps nodes inside a circle in the xy plane: no force until a node's distance from center
 * reaches maxDistance minus radius, then a pull toward center that grows linearly with the
 * overshoot.
 */
package app.layout.force;

public class CircleBoundaryForce implements Force {
    public CircleBoundaryForce() {
    }

    public CircleBoundaryForce(Point3 center, double radius, double maxDistance) {
        this.radius = radius;
        this.maxDistance = maxDistance;
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public Point3 getCenter() {
        return center;
    }

    public void setCenter(Point3 center) {
        this.center = center;
    }

    public Point3 apply(final LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        Point3 nodePos = nodeState.getPosition();
        double dx = center.getX()-nodePos.getX();
        double dy = center.getY()-nodePos.getY();
        double dist = Math.sqrt(dx*dx+dy*dy);
        double biasedRadius = maxDistance-radius;
        // A non-positive radius, or maxDistance not above radius, disables the force; the distance
        // check also keeps a node at the centre out of the division below.
        if ((radius <= 0) || (biasedRadius <= 0) || (dist < biasedRadius)) { return result; }
        // E.g. radius 10, maxDistance 100 and a node 120 from the centre: (120-90)/10 gives a pull
        // of length 3.
        double z = (dist-biasedRadius)/radius;
        dx = (dx/dist)*z;
        dy = (dy/dist)*z;

        result.setX(dx);
        result.setY(dy);
        result.setZ(0);

        return result;
    }

    private double radius = 0, maxDistance = 0;
    private Point3 center = new Vec3();
}
