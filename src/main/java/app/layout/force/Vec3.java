/*
 * Implements a mutable three-component vector that serves both as a point and as the accumulator
 * forces sum into. The constructor, reset, add and scale all funnel through set, while setX, setY
 * and setZ change single components.
 */
package app.layout.force;

/**
 * A mutable three-dimensional vector.
 */
public class Vec3 implements ForceAccumulator {
    private double x, y, z;

    public Vec3() {
    }

    public Vec3(double x, double y, double z) {
        set(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void reset() {
        set(0, 0, 0);
    }

    public void add(double dx, double dy, double dz) {
        set(x + dx, y + dy, z + dz);
    }

    public void accumulate(Point3 p) {
        add(p.getX(), p.getY(), p.getZ());
    }

    /**
     * Delegates to accumulate, so both add the vector componentwise and behave identically.
     */
    public void addVector(Point3 p) {
        accumulate(p);
    }

    public void scale(double f) {
        set(x * f, y * f, z * f);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public void normalize() {
        double l = length();
        // The length guard keeps a zero vector at zero instead of dividing by zero; for example
        // (3, 4, 0) has length 5 and becomes (0.6, 0.8, 0).
        if (l > 0) scale(1 / l);
    }

    public boolean isZero() {
        // Uses exact equality, so a tiny component such as 1e-300 counts as nonzero.
        return x == 0 && y == 0 && z == 0;
    }

    public void subtract(Point3 other, ForceAccumulator out) {
        // Out may be this vector itself, because all three differences are computed before set
        // runs; (5, 2, 0) minus (1, 1, 0) gives (4, 1, 0).
        out.set(x - other.getX(), y - other.getY(), z - other.getZ());
    }

    public double distanceTo(Point3 other) {
        double dx = x - other.getX(), dy = y - other.getY(), dz = z - other.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
