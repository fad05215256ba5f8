package app.layout.geometry;

/**
 * The bounds of an item: its upper left corner and its size.
 */
public class ItemBounds {
    private double x, y, width, height;

    public ItemBounds(double x, double y, double width, double height) {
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

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /** The x of the centre. */
    public double getBoundsCenter() {
        return x + width / 2;
    }
}
