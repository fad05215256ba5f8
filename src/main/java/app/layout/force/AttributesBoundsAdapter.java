/*
 * Exposes an Attributes object through the Bounds interface; every getter and both setters forward
 * straight to the wrapped instance, so writes through this adapter change that object and nothing
 * is cached here.
 */
package app.layout.force;

import app.layout.geometry.Attributes;

class AttributesBoundsAdapter implements Bounds {
    AttributesBoundsAdapter(Attributes a) { target = a; }

    public double getY() { return target.getY(); }

    public double getX() { return target.getX(); }

    public double getWidth() {
        return target.getWidth();
    }

    public void setX(double x) {
        target.setX(x);
    }

    public double getHeight() { return target.getHeight(); }

    public void setY(double y) {
        target.setY(y);
    }

    public double getBoundsCenter() { return target.getBoundsCenter(); }

    private final Attributes target;
}
