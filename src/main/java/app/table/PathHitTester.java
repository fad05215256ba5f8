package app.table;

import java.awt.geom.GeneralPath;

/** Hit tests against the path of an edge at given coordinates.
 */
public interface PathHitTester {

    /**
	 * Returns whether the given coordinates hit.
	 *
	 * @param path The edge's path
	 * @param cx The x coord of the hit.
	 * @param cy The y coord of the hit.
	 */
    public boolean hitTest(EdgeView n, EdgeShape e, final GeneralPath path, double cx, double cy);

    /**
	 * Returns a code for the hit at the given coordinates.
	 *
	 * @param p The edge's path
	 * @param cx The x coord of the hit.
	 * @param cy The y coord of the hit.
	 */
    public int hitCode(EdgeView n, EdgeShape e, GeneralPath p, double cx, double cy);

}
