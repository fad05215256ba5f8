package app.table;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node;
import layout.LayoutGraph;

/**
 * The current graph of a view as the modules see it: providers stored on it by key, and the
 * selection, which the view keeps as node and edge maps under {@link #SELECTED_NODES_KEY} and
 * {@link #SELECTED_EDGES_KEY}.
 */
public class EventSource {
    /** Node map: true for a selected node. */
    public static final Object SELECTED_NODES_KEY = "app.table.EventSource.SELECTED_NODES";
    /** Edge map: true for a selected edge. */
    public static final Object SELECTED_EDGES_KEY = "app.table.EventSource.SELECTED_EDGES";

    private final LayoutGraph graph;

    public EventSource(LayoutGraph graph) {
        this.graph = graph;
    }

    /** The provider stored under the key, or null. */
    public Object get(Object key) {
        return graph.getDataProvider(key);
    }

    public void put(Object key, Object provider) {
        graph.addDataProvider(key, provider);
    }

    public void remove(Object key) {
        graph.removeDataProvider(key);
    }

    public boolean isSelected(Node n) {
        DataMap m = graph.getDataMap(SELECTED_NODES_KEY);
        return m != null && m.getBool(n);
    }

    public boolean isSelected(Edge e) {
        DataMap m = graph.getDataMap(SELECTED_EDGES_KEY);
        return m != null && m.getBool(e);
    }
}
