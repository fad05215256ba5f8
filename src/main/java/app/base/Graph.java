package app.base;

import java.util.ArrayList;

/**
 * A directed graph. Nodes and edges are numbered in the order they are created; the number of an
 * item is its {@code index()}.
 */
public class Graph {
    private final ArrayList<Node> nodeList = new ArrayList<Node>();
    private final ArrayList<Edge> edgeList = new ArrayList<Edge>();

    public Node createNode() {
        Node n = new Node(this, nodeList.size());
        nodeList.add(n);
        return n;
    }

    public Edge createEdge(Node source, Node target) {
        Edge e = new Edge(this, edgeList.size(), source, target);
        edgeList.add(e);
        source.addOutEdge(e);
        target.addInEdge(e);
        return e;
    }

    public int nodeCount() {
        return nodeList.size();
    }

    public int edgeCount() {
        return edgeList.size();
    }

    public NodeCursor nodes() {
        return new NodeCursor(nodeList.toArray(new Node[nodeList.size()]));
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edgeList.toArray(new Edge[edgeList.size()]));
    }
}
