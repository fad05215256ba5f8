package app.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A directed graph. Nodes and edges keep the order in which they were created; the position of an
 * item in that order among the items in the graph is its {@code index()}. An item that is removed
 * leaves the graph ({@code getGraph()} is null) and can be put back at its old place.
 */
public class Graph {
    private final ArrayList<Node> nodeList = new ArrayList<Node>();
    private final ArrayList<Edge> edgeList = new ArrayList<Edge>();
    private final Map<Object, Object> dataProviders = new HashMap<Object, Object>();
    private int serials;

    public Node createNode() {
        Node n = new Node(this, nodeList.size(), serials++);
        nodeList.add(n);
        return n;
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = new Edge(this, edgeList.size(), serials++, source, target);
        edgeList.add(e);
        source.linkOut(e);
        target.linkIn(e);
        return e;
    }

    public int nodeCount() {
        return nodeList.size();
    }

    public int edgeCount() {
        return edgeList.size();
    }

    public boolean isEmpty() {
        return nodeList.isEmpty();
    }

    public NodeCursor nodes() {
        return new NodeCursor(nodeList.toArray(new Node[nodeList.size()]));
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edgeList.toArray(new Edge[edgeList.size()]));
    }

    /**
     * The edge of this graph for e: e itself while it is in the graph, else an edge between the
     * same nodes in the same direction, or null.
     */
    public Edge findEdge(Edge e) {
        if (e.graph == this) return e;
        if (e.source().graph != this || e.target().graph != this) return null;
        return e.source().getEdgeTo(e.target());
    }

    /** An edge can be removed while it is in this graph. */
    public boolean isRemovable(Edge e) {
        return e.graph == this;
    }

    /** Removes the edge from the graph. */
    public void removeEdge(Edge e) {
        e.source().unlinkOut(e);
        e.target().unlinkIn(e);
        edgeList.remove(e.index);
        reindexEdges(e.index);
        e.graph = null;
    }

    /** Removes the node and its edges from the graph; a node not in it is left alone. */
    public void removeNode(Node n) {
        if (n.graph != this) return;
        while (n.firstInEdge() != null) removeEdge(n.firstInEdge());
        while (n.firstOutEdge() != null) removeEdge(n.firstOutEdge());
        nodeList.remove(n.index);
        reindexNodes(n.index);
        n.graph = null;
    }

    /** Adds a node that is in no graph (such as one removed from another graph) at the end. */
    public void addNode(Node n) {
        if (n.graph != null) return;
        n.graph = this;
        n.index = nodeList.size();
        nodeList.add(n);
    }

    /** Puts a removed node of this graph back at its place in the order of creation. */
    public void reinsertNode(Node n) {
        int i = 0;
        while (i < nodeList.size() && nodeList.get(i).serial < n.serial) i++;
        nodeList.add(i, n);
        n.graph = this;
        reindexNodes(i);
    }

    /** Puts a removed edge back at its place; both its nodes must be in the graph. */
    public void reinsertEdge(Edge e) {
        int i = 0;
        while (i < edgeList.size() && edgeList.get(i).serial < e.serial) i++;
        edgeList.add(i, e);
        e.graph = this;
        reindexEdges(i);
        e.source().linkOut(e);
        e.target().linkIn(e);
    }

    /** Removes all nodes and edges. */
    public void clear() {
        while (!nodeList.isEmpty()) removeNode(nodeList.get(nodeList.size() - 1));
    }

    public void addDataProvider(Object key, Object provider) {
        dataProviders.put(key, provider);
    }

    public Object getDataProvider(Object key) {
        return dataProviders.get(key);
    }

    public void removeDataProvider(Object key) {
        dataProviders.remove(key);
    }

    private void reindexNodes(int from) {
        for (int i = from; i < nodeList.size(); i++) nodeList.get(i).index = i;
    }

    private void reindexEdges(int from) {
        for (int i = from; i < edgeList.size(); i++) edgeList.get(i).index = i;
    }
}
