package app.base;

/**
 * A list of nodes.
 */
public class NodeList extends OrderedList {
    public NodeList() {
    }

    /** A list of the nodes the cursor has left. */
    public NodeList(NodeCursor c) {
        for (; c.ok(); c.next()) add(c.node());
    }

    public ListCell firstEntry() {
        return firstCell();
    }

    public ListCell lastEntry() {
        return lastCell();
    }

    public Node firstNode() {
        return (Node) first();
    }

    public Node lastNode() {
        return (Node) last();
    }

    public void appendNode(Node n) {
        add(n);
    }

    /** Removes the first node and returns it. */
    public Node popNode() {
        return (Node) pop();
    }

    public void removeNode(Node n) {
        remove(n);
    }

    /** Another name of {@link #removeNode}. */
    public void dropNode(Node n) {
        removeNode(n);
    }

    /** Another name of {@link #cursor}. */
    public NodeCursor nodes() {
        return cursor();
    }

    public NodeCursor cursor() {
        Node[] a = new Node[size()];
        int i = 0;
        for (ListCell c = firstCell(); c != null; c = c.succ()) a[i++] = (Node) c.getInfo();
        return new NodeCursor(a);
    }
}
