package app.layout.channel;

import app.base.DataMap;

/**
 * The scope of all edges: true for every edge.
 */
class AllEdgesListener implements DataMap {
    AllEdgesListener(ChannelEdgeRouter owner) {
    }

    public Object get(Object edge) {
        return Boolean.TRUE;
    }
}
