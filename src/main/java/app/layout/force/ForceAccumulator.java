package app.layout.force;

/**
 * A vector that forces write into and sum up.
 */
public interface ForceAccumulator extends Point3 {
    /** Sets all components to zero. */
    void reset();

    /** Adds the vector p. */
    void accumulate(Point3 p);

    /** Adds the vector p. */
    void addVector(Point3 p);

    void add(double x, double y, double z);

    void set(double x, double y, double z);

    void setX(double x);

    void setY(double y);

    void setZ(double z);

    /** Multiplies all components by f. */
    void scale(double f);

    /** Scales the vector to length 1; a zero vector stays zero. */
    void normalize();

    double length();
}
