package app.layout.force;

/**
 * A point or vector in three dimensions.
 */
public interface Point3 {
    double getX();

    double getY();

    double getZ();

    /** Whether all three components are zero. */
    boolean isZero();

    /** Writes this minus other into out. */
    void subtract(Point3 other, ForceAccumulator out);

    double distanceTo(Point3 other);
}
