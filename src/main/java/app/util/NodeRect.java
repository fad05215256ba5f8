package app.util;

/**
 * The rectangle a set of nodes is laid out in.
 */
public final class NodeRect {
    private final double x, y, width, height;

    public NodeRect(double x, double y, double width, double height) {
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
}
