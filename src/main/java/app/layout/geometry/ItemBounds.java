package app.layout.geometry;

import layout.NodeBox;

/**
 * The bounds of an item: a box whose x and y can be set one at a time.
 */
public class ItemBounds extends NodeBox {
    public ItemBounds(double x, double y, double width, double height) {
        super(width, height);
        setLocation(x, y);
    }

    public void setX(double x) {
        setLocation(x, getY());
    }

    public void setY(double y) {
        setLocation(getX(), y);
    }

    /** The x of the centre. */
    public double getBoundsCenter() {
        return getX() + getWidth() / 2;
    }
}
