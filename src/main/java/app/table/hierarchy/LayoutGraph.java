package app.table.hierarchy;

import app.base.Node;
import app.layout.grouping.Grouping;

/**
 * The nesting of a view's graph: which nodes are groups.
 */
public class LayoutGraph {
    private final Grouping grouping;

    /** The nesting of a grouped graph (see {@link Grouping#isGrouped}). */
    public LayoutGraph(layout.LayoutGraph graph) {
        this.grouping = new Grouping(graph);
    }

    public boolean isGroupNode(Node n) {
        return grouping.isGroupNode(n);
    }
}
