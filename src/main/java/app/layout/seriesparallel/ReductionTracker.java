/*
 * Holds a node list that starts with one given node and an edge list kept in insertion order.
 * addEdge checks queuedEdges so each edge enters the list at most once. removeNode and dropNode
 * act only on the node list, and both getters return the live lists rather than copies.
 */
package app.layout.seriesparallel;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node;
import app.base.NodeList;

import java.util.HashSet;
import java.util.Set;

class ReductionTracker {
    private final NodeList nodes;
    private final EdgeList edges;
    private final Set queuedEdges;

    public ReductionTracker(Node node) {
        this.nodes = new NodeList();
        this.edges = new EdgeList();
        this.queuedEdges = new HashSet();
        this.nodes.add(node);
    }

    public void removeNode(Node node) {
        this.nodes.removeNode(node);
    }

    public void dropNode(Node node) {
        this.nodes.dropNode(node);
    }

    public NodeList getNodes() {
        return this.nodes;
    }

    public EdgeList getEdges() {
        return this.edges;
    }

    public void addEdge(Edge edge) {
        if(this.queuedEdges.add(edge)) {
            this.edges.add(edge);
        }

    }

    public int indexOfNode(Node node) {
        return this.nodes.indexOf(node);
    }
}
