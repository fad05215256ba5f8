package app.layout.channel;

import app.base.Edge;
import app.table.EventSource;

/**
 * The scope of the edges at selected nodes.
 */
class SelectedNodesListener extends ScopeListener {
    private final EventSource source;

    SelectedNodesListener(ChannelEdgeRouter owner, EventSource source) {
        this.source = source;
    }

    boolean inScope(Edge e) {
        return source.isSelected(e.source()) || source.isSelected(e.target());
    }
}
