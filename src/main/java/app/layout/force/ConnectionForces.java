package app.layout.force;

import app.base.NodeList;
import app.layout.hierarchy.Graph;

/**
 * What the forces between groups and their members work on: the nesting of the nodes in groups and
 * the list of the layout's nodes.
 */
class ConnectionForces {
    private final Graph graph;
    private final NodeList nodes;

    ConnectionForces(Graph graph, NodeList nodes) {
        this.graph = graph;
        this.nodes = nodes;
    }

    /** The nesting, or null without groups. */
    static Graph getGraph(ConnectionForces owner) {
        return owner.graph;
    }

    static NodeList getNodes(ConnectionForces owner) {
        return owner.nodes;
    }
}
