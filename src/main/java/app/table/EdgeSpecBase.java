package app.table;

import app.base.Edge;
import app.base.Graph;

/**
 * A spec of edges of a graph: one, or, for a child spec, those laid out into it.
 */
abstract class EdgeSpecBase implements NodeSpec {
    final Graph root;
    final SpecKey key = new SpecKey();

    EdgeSpecBase(Graph graph) {
        root = graph;
    }

    EdgeSpecBase(Graph graph, Edge edge) {
        root = graph;
        key.edges.add(edge);
    }
}
