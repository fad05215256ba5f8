package app.layout.channel;

import app.base.DataMap;
import app.base.Edge;
import app.table.EventSource;

/**
 * The scope of the edges at selected nodes: true for each of them.
 */
class SelectedNodesListener implements DataMap {
    private final EventSource source;

    SelectedNodesListener(ChannelEdgeRouter owner, EventSource source) {
        this.source = source;
    }

    public Object get(Object edge) {
        Edge e = (Edge) edge;
        return Boolean.valueOf(source.isSelected(e.source()) || source.isSelected(e.target()));
    }
}
