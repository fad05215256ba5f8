package app.geom;

import java.awt.geom.Rectangle2D;

/**
 * Geometry helpers.
 */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    /**
     * Stores the union of a and b in dest, which may be one of them. A rectangle with a negative
     * width or height is empty and adds nothing.
     */
    public static void union(Rectangle2D a, Rectangle2D b, Rectangle2D dest) {
        if (a.getWidth() < 0 || a.getHeight() < 0) {
            dest.setRect(b);
        } else if (b.getWidth() < 0 || b.getHeight() < 0) {
            dest.setRect(a);
        } else {
            double x = Math.min(a.getX(), b.getX());
            double y = Math.min(a.getY(), b.getY());
            double maxX = Math.max(a.getMaxX(), b.getMaxX());
            double maxY = Math.max(a.getMaxY(), b.getMaxY());
            dest.setRect(x, y, maxX - x, maxY - y);
        }
    }
}
