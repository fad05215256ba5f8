package app.layout.channel;

import app.base.DataMap;

/**
 * The scope of all edges: true for every edge.
 */
class Layout implements DataMap {
    Layout(ChannelEdgeRouter owner) {
    }

    public Object get(Object edge) {
        return Boolean.TRUE;
    }
}
