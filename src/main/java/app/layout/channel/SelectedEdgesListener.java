package app.layout.channel;

import app.base.DataMap;
import app.base.Edge;
import app.table.EventSource;

/**
 * The scope of the selected edges: true for each of them.
 */
class SelectedEdgesListener implements DataMap {
    private final EventSource source;

    SelectedEdgesListener(ChannelEdgeRouter owner, EventSource source) {
        this.source = source;
    }

    public Object get(Object edge) {
        return Boolean.valueOf(source.isSelected((Edge) edge));
    }
}
