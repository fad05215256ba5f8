package app.table;

import app.base.Edge;
import app.base.Node;
import app.table.hierarchy.LayoutGraph;

import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Deque;

/**
 * Scans the edges into the content of a group (or of the top level, with a null root): each edge
 * handed to it waits as pending work, and the group its source lies in counts as visited.
 */
class EdgeScanner {
    final LayoutGraph graph;
    final Deque<Edge> pending = new ArrayDeque<Edge>();
    /** Visited group nodes, by node index. */
    final BitSet visited = new BitSet();
    private final Node root;

    EdgeScanner(LayoutGraph graph, Node root) {
        this.graph = graph;
        this.root = root;
    }

    static Node rootOf(EdgeScanner scanner) {
        return scanner.root;
    }

    void processEdge(Edge edge) {
        pending.add(edge);
        Node parent = graph.parentOf(edge.source());
        if (parent != null) visited.set(parent.index());
    }
}
