package app.table.hierarchy;

import app.base.DataMap;
import app.base.Edge;
import app.base.Node;
import app.layout.grouping.Grouping;
import app.table.EventSource;

/**
 * The nesting and selection of a view's graph: which nodes are groups, the group each node lies
 * in, which edges are selected, and the nodes each edge connects in the view.
 */
public class LayoutGraph {
    private final layout.LayoutGraph graph;
    private final Grouping grouping;

    public LayoutGraph(layout.LayoutGraph graph) {
        this.graph = graph;
        this.grouping = new Grouping(graph);
    }

    public boolean isGroupNode(Node n) {
        return grouping.isGroupNode(n);
    }

    /** The group node the node lies in, or null at the top level. */
    public Node parentOf(Node n) {
        Node p = grouping.getParent(n);
        return p == grouping.getRoot() ? null : p;
    }

    /** Whether the view's selection (see {@link EventSource#SELECTED_EDGES_KEY}) holds the edge. */
    public boolean isSelected(Edge e) {
        DataMap m = graph.getDataMap(EventSource.SELECTED_EDGES_KEY);
        return m != null && m.getBool(e);
    }

    /** The node the edge starts at in the view. */
    public Node sourceOf(Edge e) {
        return e.source();
    }

    /** The node the edge ends at in the view. */
    public Node targetOf(Edge e) {
        return e.target();
    }
}
