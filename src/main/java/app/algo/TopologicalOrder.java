package app.algo;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeIntMap;

import java.util.ArrayDeque;

/**
 * Topological order of a directed graph: every edge goes from a lower to a higher position.
 */
public final class TopologicalOrder {
    private TopologicalOrder() {
    }

    /**
     * Fills order[node index] with the node's position. Nodes that are ready together are taken
     * in index order. Returns false, with order incomplete, when the graph has a cycle.
     */
    public static boolean compute(Graph graph, int[] order) {
        int[] missing = new int[graph.nodeCount()];
        ArrayDeque<Node> ready = new ArrayDeque<Node>();
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            missing[n.index()] = n.inDegree();
            if (n.inDegree() == 0) ready.add(n);
        }
        int position = 0;
        while (!ready.isEmpty()) {
            Node n = ready.poll();
            order[n.index()] = position++;
            for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
                if (--missing[e.target().index()] == 0) ready.add(e.target());
            }
        }
        return position == graph.nodeCount();
    }

    /** Stores the positions of compute in the map. */
    public static void store(Graph graph, int[] order, NodeIntMap map) {
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            map.setInt(c.node(), order[c.node().index()]);
        }
    }
}
