package app.base;

/**
 * A node list used as a stack ({@link #pushNode} and {@link #popNode} at the front) or as a queue
 * ({@link #add} at the back, {@link #popNode} at the front).
 */
public class NodeDeque extends NodeList {
    public void pushNode(Node n) {
        insertAfter(n, null);
    }
}
