package app.layout.force;

/**
 * Base of forces towards (attractive) or away from a centre, acting within a range.
 */
public abstract class DirectionalForce implements Force {
    protected Point3 center = new Vec3();
    protected double range;
    protected boolean attractive = true;

    protected DirectionalForce() {
    }

    protected DirectionalForce(Point3 center, double range) {
        this.center = center;
        this.range = range;
    }

    protected DirectionalForce(Point3 center, double range, boolean attractive) {
        this(center, range);
        this.attractive = attractive;
    }

    protected DirectionalForce(boolean attractive) {
        this.attractive = attractive;
    }
}
