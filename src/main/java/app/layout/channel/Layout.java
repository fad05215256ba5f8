package app.layout.channel;

import app.base.Edge;

/**
 * The scope of all edges.
 */
class Layout extends ScopeListener {
    Layout(ChannelEdgeRouter owner) {
    }

    boolean inScope(Edge e) {
        return true;
    }
}
