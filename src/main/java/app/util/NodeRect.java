package app.util;

import app.geom.Rectangle;

/**
 * The rectangle a set of nodes is laid out in.
 */
public final class NodeRect extends Rectangle {
    public NodeRect(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
