/*
 * Exposes an ItemBounds object through the Bounds interface; every getter and both setters forward
 * to the wrapped instance, so writes here change that object directly.
 */
package app.layout.force;

import app.layout.geometry.ItemBounds;

class MutableBoundsAdapter implements Bounds {
    MutableBoundsAdapter(ItemBounds i) {
        target = i;
    }

    public double getHeight() {
        return target.getHeight();
    }

    public double getY() {
        return target.getY();
    }

    public double getX() {
        return target.getX();
    }

    public void setX(double x) {
        target.setX(x);
    }

    public double getWidth() {
        return target.getWidth();
    }

    public void setY(double y) {
        target.setY(y);
    }

    public double getBoundsCenter() {
        return target.getBoundsCenter();
    }

    private final ItemBounds target;
}
