package app.util;

import app.base.NodeMap;

/**
 * Creates maps for graph items.
 */
public final class MapFactory {
    private MapFactory() {
    }

    /** A new node map that serves both values and ints. */
    public static NodeMap createNodeMap() {
        return new NodeMap();
    }
}
