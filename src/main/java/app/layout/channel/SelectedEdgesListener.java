package app.layout.channel;

import app.base.Edge;
import app.table.EventSource;

/**
 * The scope of the selected edges.
 */
class SelectedEdgesListener extends ScopeListener {
    private final EventSource source;

    SelectedEdgesListener(ChannelEdgeRouter owner, EventSource source) {
        this.source = source;
    }

    boolean inScope(Edge e) {
        return source.isSelected(e);
    }
}
