/*
 * Holds fixed x and y coordinates, readable as public final fields or through getters, and prints
 * them as (x, y).
 */
package app.geom;

/**
 * An immutable point in the plane.
 */
public final class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
