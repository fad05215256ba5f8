package app.layout.force;

import app.base.Edge;
import app.base.Graph;

/**
 * Edits the graph of a run through tasks that run between its steps.
 */
class GraphEditor {
    private final Graph graph;

    GraphEditor(Graph graph) {
        this.graph = graph;
    }

    static Graph getGraph(GraphEditor owner) {
        return owner.graph;
    }

    /**
     * Takes found, the graph's edge for the requested edge, out of the graph.
     *
     * @param requested the edge whose removal was asked for
     */
    void removeEdge(Edge found, Edge requested) {
        graph.removeEdge(found);
    }
}
