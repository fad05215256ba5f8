package app.base;

/**
 * Walks over a fixed sequence of edges.
 */
public class EdgeCursor {
    private final Edge[] edges;
    private int pos;

    public EdgeCursor(Edge[] edges) {
        this.edges = edges;
    }

    public boolean ok() {
        return pos < edges.length;
    }

    /** Another name of {@link #ok}. */
    public boolean hasNext() {
        return ok();
    }

    /** The number of items, wherever the cursor stands. */
    public int size() {
        return edges.length;
    }

    public void next() {
        pos++;
    }

    /** Another name of {@link #next}. */
    public void advance() {
        next();
    }

    /** Goes back to the first edge. */
    public void toFirst() {
        pos = 0;
    }

    public Edge edge() {
        return edges[pos];
    }
}
