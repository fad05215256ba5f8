package app.util;

import app.base.Edge;
import app.base.Graph;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Hides nodes and edges of a graph by taking them out of it, and shows them again at their old
 * places. An edge hidden together with one of its nodes comes back with its nodes; an edge hidden
 * on its own only comes back with {@link #unhideAll}.
 */
public class GraphHider {
    private final Graph graph;
    private final Set<Node> hiddenNodes = new LinkedHashSet<Node>();
    private final Set<Edge> edgesOfNodes = new LinkedHashSet<Edge>();
    private final Set<Edge> hiddenEdges = new LinkedHashSet<Edge>();

    public GraphHider(Graph graph) {
        this.graph = graph;
    }

    public void hideAll() {
        List<Node> nodes = new ArrayList<Node>();
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) nodes.add(c.node());
        for (Node n : nodes) hideNode(n);
    }

    public void hideNodes(NodeList nodes) {
        for (ListCell c = nodes.firstCell(); c != null; c = c.succ()) {
            Node n = (Node) c.getInfo();
            if (n.getGraph() == graph) hideNode(n);
        }
    }

    public void hideEdge(Edge e) {
        if (e.getGraph() != graph) return;
        graph.removeEdge(e);
        hiddenEdges.add(e);
    }

    /** Shows the nodes; with withEdges, also their edges to shown nodes that were hidden with them. */
    public void unhideNodes(NodeList nodes, boolean withEdges) {
        for (ListCell c = nodes.firstCell(); c != null; c = c.succ()) {
            Node n = (Node) c.getInfo();
            if (hiddenNodes.remove(n)) graph.reinsertNode(n);
        }
        if (withEdges) {
            for (Edge e : new ArrayList<Edge>(edgesOfNodes)) {
                if (e.source().getGraph() == graph && e.target().getGraph() == graph) {
                    edgesOfNodes.remove(e);
                    graph.reinsertEdge(e);
                }
            }
        }
    }

    public void unhideAll() {
        for (Node n : hiddenNodes) graph.reinsertNode(n);
        for (Edge e : edgesOfNodes) graph.reinsertEdge(e);
        for (Edge e : hiddenEdges) graph.reinsertEdge(e);
        hiddenNodes.clear();
        edgesOfNodes.clear();
        hiddenEdges.clear();
    }

    private void hideNode(Node n) {
        Set<Edge> edges = new LinkedHashSet<Edge>();
        for (Edge e = n.firstInEdge(); e != null; e = e.nextInEdge()) edges.add(e);
        for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) edges.add(e);
        for (Edge e : edges) {
            graph.removeEdge(e);
            edgesOfNodes.add(e);
        }
        graph.removeNode(n);
        hiddenNodes.add(n);
    }
}
