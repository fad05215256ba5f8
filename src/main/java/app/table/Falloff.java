package app.table;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;

/**
 * A spec of edges of a graph: all of them, or one.
 */
abstract class Falloff implements NodeSpec {
    final Graph root;
    final SpecKey key = new SpecKey();

    Falloff(Graph graph) {
        root = graph;
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) key.edges.add(c.edge());
    }

    Falloff(Graph graph, Edge edge) {
        root = graph;
        key.edges.add(edge);
    }
}
