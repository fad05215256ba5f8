/*
 * Stores a rectangle as its upper left corner plus width and height, in fields open to subclasses;
 * the right and bottom edges are derived as x + width and y + height.
 */
package app.geom;

/**
 * A rectangle: upper left corner and size.
 */
public class Rectangle {
    protected double x, y, width, height;

    public Rectangle(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /** Whether r lies inside this rectangle, borders included. */
    public boolean contains(Rectangle r) {
        // For example, [0, 0, 10 x 10] contains [2, 2, 8 x 8], because 2 + 8 <= 10 on both axes; a
        // shared border still counts.
        return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    public String toString() {
        return "[" + x + ", " + y + ", " + width + " x " + height + "]";
    }
}
