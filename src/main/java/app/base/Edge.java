package app.base;

/**
 * A directed edge of a {@link Graph}.
 */
public class Edge {
    private final Graph graph;
    private final int index;
    private final Node source;
    private final Node target;
    Edge nextIn, nextOut;

    Edge(Graph graph, int index, Node source, Node target) {
        this.graph = graph;
        this.index = index;
        this.source = source;
        this.target = target;
    }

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
