/*
 * Holds a width and a height that are fixed at construction; nothing checks that they are
 * non-negative.
 */
package app.geom;

/**
 * An immutable size.
 */
public final class Dimension {
    private final double width, height;

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
