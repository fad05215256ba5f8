package app.util;

import app.base.EdgeListMap;
import app.base.NodeMap;

/**
 * Creates maps for graph items.
 */
public final class MapFactory {
    private MapFactory() {
    }

    /** A new edge map that serves values, numbers and ints. */
    public static EdgeListMap createEdgeMap() {
        return new EdgeListMap();
    }

    /** A new node map that serves values, numbers and ints. */
    public static NodeMap createNodeMap() {
        return new NodeMap();
    }
}
