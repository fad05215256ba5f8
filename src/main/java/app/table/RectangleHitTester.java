package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/** Hit tests the path of an edge against a rectangle.
 */
public interface RectangleHitTester {

    /**
     * Tests the given path against the given rectangle.
     * 
     * @param path The edge's path
     * @param rect The hit rectangle
     */
        public boolean intersectsRect(EdgeView n, EdgeShape e, final GeneralPath path, Rectangle2D rect, boolean full);
}
