package app.algo;

import app.base.Graph;

/**
 * Checks of graph structure.
 */
public final class GraphChecker {
    private GraphChecker() {
    }

    /** Whether the graph has a directed cycle. */
    public static boolean isCyclic(Graph graph) {
        return !TopologicalOrder.compute(graph, new int[graph.nodeCount()]);
    }
}
