package app.base;

/**
 * Walks over a fixed sequence of nodes.
 */
public class NodeCursor {
    private final Node[] nodes;
    private int pos;

    public NodeCursor(Node[] nodes) {
        this.nodes = nodes;
    }

    public boolean ok() {
        return pos < nodes.length;
    }

    /** Another name of {@link #ok}. */
    public boolean hasNext() {
        return ok();
    }

    public void next() {
        pos++;
    }

    public Node node() {
        return nodes[pos];
    }
}
