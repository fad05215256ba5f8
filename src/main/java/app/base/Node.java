package app.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A node of a {@link Graph}. Its incoming and outgoing edges are chained through the edges
 * themselves.
 */
public class Node {
    Graph graph;
    int index;
    final int serial;
    private Edge firstIn, lastIn, firstOut, lastOut;
    private int inDegree, outDegree;

    Node(Graph graph, int index, int serial) {
        this.graph = graph;
        this.index = index;
        this.serial = serial;
    }

    /** The graph the node is in, or null once it was removed. */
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

    public int inDegree() {
        return inDegree;
    }

    public int outDegree() {
        return outDegree;
    }

    public int degree() {
        return inDegree + outDegree;
    }

    /** The targets of the outgoing edges, in the order of these edges. */
    public NodeCursor successors() {
        Node[] a = new Node[outDegree];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut) a[i++] = e.target();
        return new NodeCursor(a);
    }

    public EdgeCursor outEdges() {
        Edge[] a = new Edge[outDegree];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut) a[i++] = e;
        return new EdgeCursor(a);
    }

    public EdgeCursor inEdges() {
        Edge[] a = new Edge[inDegree];
        int i = 0;
        for (Edge e = firstIn; e != null; e = e.nextIn) a[i++] = e;
        return new EdgeCursor(a);
    }

    /** All edges of the node: the outgoing ones, then the incoming ones. */
    public EdgeCursor edges() {
        Edge[] a = new Edge[degree()];
        int i = 0;
        for (Edge e = firstOut; e != null; e = e.nextOut) a[i++] = e;
        for (Edge e = firstIn; e != null; e = e.nextIn) a[i++] = e;
        return new EdgeCursor(a);
    }

    /** The other ends of all edges of the node, in the order of {@link #edges}. */
    public NodeCursor neighbors() {
        Node[] a = new Node[degree()];
        int i = 0;
        for (EdgeCursor c = edges(); c.ok(); c.next()) a[i++] = c.edge().opposite(this);
        return new NodeCursor(a);
    }

    /** An edge between this node and the other in either direction, outgoing first, or null. */
    public Edge edgeTo(Node other) {
        Edge e = getEdgeTo(other);
        return e != null ? e : other.getEdgeTo(this);
    }

    /** The first outgoing edge to the given node, or null. */
    public Edge getEdgeTo(Node other) {
        for (Edge e = firstOut; e != null; e = e.nextOut) {
            if (e.target() == other) return e;
        }
        return null;
    }

    /** Puts the outgoing edges in the order of the comparator; equal edges keep their order. */
    public void sortOutEdges(Comparator c) {
        List<Edge> edges = new ArrayList<Edge>();
        for (Edge e = firstOut; e != null; e = e.nextOut) edges.add(e);
        Collections.sort(edges, c);
        firstOut = lastOut = null;
        outDegree = 0;
        for (Edge e : edges) {
            e.prevOut = e.nextOut = null;
            linkOutAfter(e, lastOut);
        }
    }

    /** Chains e among the outgoing edges, in the order of creation. */
    void linkOut(Edge e) {
        Edge after = lastOut;
        while (after != null && after.serial > e.serial) after = after.prevOut;
        linkOutAfter(e, after);
    }

    /** Chains e among the incoming edges, in the order of creation. */
    void linkIn(Edge e) {
        Edge after = lastIn;
        while (after != null && after.serial > e.serial) after = after.prevIn;
        e.prevIn = after;
        e.nextIn = after == null ? firstIn : after.nextIn;
        if (e.nextIn == null) lastIn = e; else e.nextIn.prevIn = e;
        if (after == null) firstIn = e; else after.nextIn = e;
        inDegree++;
    }

    void unlinkOut(Edge e) {
        if (e.prevOut == null) firstOut = e.nextOut; else e.prevOut.nextOut = e.nextOut;
        if (e.nextOut == null) lastOut = e.prevOut; else e.nextOut.prevOut = e.prevOut;
        e.prevOut = e.nextOut = null;
        outDegree--;
    }

    void unlinkIn(Edge e) {
        if (e.prevIn == null) firstIn = e.nextIn; else e.prevIn.nextIn = e.nextIn;
        if (e.nextIn == null) lastIn = e.prevIn; else e.nextIn.prevIn = e.prevIn;
        e.prevIn = e.nextIn = null;
        inDegree--;
    }

    private void linkOutAfter(Edge e, Edge after) {
        e.prevOut = after;
        e.nextOut = after == null ? firstOut : after.nextOut;
        if (e.nextOut == null) lastOut = e; else e.nextOut.prevOut = e;
        if (after == null) firstOut = e; else after.nextOut = e;
        outDegree++;
    }

    public String toString() {
        return "n" + index;
    }
}
