package app.base;

/**
 * A directed edge of a {@link Graph}.
 */
public class Edge {
    Graph graph;
    int index;
    final int serial;
    private final Node source;
    private final Node target;
    Edge prevIn, nextIn, prevOut, nextOut;

    Edge(Graph graph, int index, int serial, Node source, Node target) {
        this.graph = graph;
        this.index = index;
        this.serial = serial;
        this.source = source;
        this.target = target;
    }

    /** The graph the edge is in, or null once it was removed. */
    public Graph getGraph() {
        return graph;
    }

    public int index() {
        return index;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    /** Whether the edge starts and ends at the same node. */
    public boolean isLoop() {
        return source == target;
    }

    /** The other end of the edge seen from n. */
    public Node opposite(Node n) {
        return n == source ? target : source;
    }

    /** The next edge into this edge's target, or null. */
    public Edge nextInEdge() {
        return nextIn;
    }

    /** The next edge out of this edge's source, or null. */
    public Edge nextOutEdge() {
        return nextOut;
    }

    public String toString() {
        return "e" + index + "(" + source + "->" + target + ")";
    }
}
