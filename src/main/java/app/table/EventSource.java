package app.table;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeListMap;
import app.base.Node;
import app.base.NodeCursor;
import app.layout.grouping.Grouping;
import app.util.MapFactory;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * The current graph of a view as the modules see it: providers stored on it by key (also called
 * properties), edge maps, the layout and ports of each node, the view of each edge, node flags,
 * and the selection, which the view keeps as node and edge maps under {@link #SELECTED_NODES_KEY}
 * and {@link #SELECTED_EDGES_KEY}. What the view holds is stored on the graph, so every event
 * source of one graph sees the same.
 */
public class EventSource {
    /** Node map: true for a selected node. */
    public static final Object SELECTED_NODES_KEY = "app.table.EventSource.SELECTED_NODES";
    /** Edge map: true for a selected edge. */
    public static final Object SELECTED_EDGES_KEY = "app.table.EventSource.SELECTED_EDGES";
    private static final Object VIEWS_KEY = "app.table.EventSource.VIEWS";

    private final LayoutGraph graph;
    private final Views views;

    public EventSource(LayoutGraph graph) {
        this.graph = graph;
        Views v = (Views) graph.getDataProvider(VIEWS_KEY);
        if (v == null) {
            v = new Views();
            graph.addDataProvider(VIEWS_KEY, v);
        }
        this.views = v;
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

    /** The data map stored under the key, or null. */
    public DataMap getProperty(Object key) {
        return (DataMap) get(key);
    }

    public void putProperty(Object key, Object provider) {
        put(key, provider);
    }

    public void removeProperty(Object key) {
        remove(key);
    }

    public EdgeListMap createEdgeListMap() {
        return MapFactory.createEdgeMap();
    }

    /** Gives up the map: its values are dropped. */
    public void releaseMap(EdgeListMap map) {
        map.clear();
    }

    public NodeCursor nodeCursor() {
        return graph.nodes();
    }

    public EdgeCursor edgeCursor() {
        return graph.edges();
    }

    /** The node's layout, which is the node's box with the ports added to it. */
    public MutablePath layoutOf(Node n) {
        MutablePath p = views.paths.get(n);
        if (p == null) {
            p = new MutablePath(graph.getNodeBox(n));
            views.paths.put(n, p);
        }
        return p;
    }

    /** The view of the edge. */
    public EdgeView viewOf(Edge e) {
        EdgeView v = views.edges.get(e);
        if (v == null) {
            v = new EdgeView(graph, e);
            views.edges.put(e, v);
        }
        return v;
    }

    /** The nesting of the graph, or null when it is not grouped. */
    public app.table.hierarchy.LayoutGraph getGraph() {
        return Grouping.isGrouped(graph) ? new app.table.hierarchy.LayoutGraph(graph) : null;
    }

    public void setNodeBool(Node n, boolean value) {
        views.flags.put(n, Boolean.valueOf(value));
    }

    public boolean getNodeBool(Node n) {
        return Boolean.TRUE.equals(views.flags.get(n));
    }

    public boolean isSelected(Node n) {
        DataMap m = graph.getDataMap(SELECTED_NODES_KEY);
        return m != null && m.getBool(n);
    }

    public boolean isSelected(Edge e) {
        DataMap m = graph.getDataMap(SELECTED_EDGES_KEY);
        return m != null && m.getBool(e);
    }

    /** What the view holds for the nodes and edges of one graph. */
    private static final class Views {
        final Map<Node, MutablePath> paths = new HashMap<Node, MutablePath>();
        final Map<Edge, EdgeView> edges = new HashMap<Edge, EdgeView>();
        final Map<Node, Boolean> flags = new HashMap<Node, Boolean>();
    }
}
