package app.table;

import app.base.Graph;

/**
 * A set of nodes or edges that is laid out into a graph.
 */
interface NodeSpec {
    /** A spec of what this one lays out into the graph, filled before it is returned. */
    NodeSpec createChild(Graph graph);

    /** Lays out the spec's items into the graph. */
    void layoutNode(Graph graph);
}
