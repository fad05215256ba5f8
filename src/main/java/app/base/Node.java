package app.base;

/**
 * A node of a {@link Graph}. Its incoming and outgoing edges are chained through the edges
 * themselves.
 */
public class Node {
    private final Graph graph;
    private final int index;
    private Edge firstIn, lastIn, firstOut, lastOut;

    Node(Graph graph, int index) {
        this.graph = graph;
        this.index = index;
    }

    public Graph getGraph() {
        return graph;
    }

    public int index() {
        return index;
    }

    public Edge firstInEdge() {
        return firstIn;
    }

    public Edge firstOutEdge() {
        return firstOut;
    }

    void addInEdge(Edge e) {
        if (lastIn == null) firstIn = e; else lastIn.nextIn = e;
        lastIn = e;
    }

    void addOutEdge(Edge e) {
        if (lastOut == null) firstOut = e; else lastOut.nextOut = e;
        lastOut = e;
    }

    public String toString() {
        return "n" + index;
    }
}
