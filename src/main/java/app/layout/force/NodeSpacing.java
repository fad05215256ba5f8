package app.layout.force;

import app.base.NodeList;
import app.layout.grouping.Grouping;

/**
 * The grouping of the current graph and its top-level nodes, as {@link NodeSpacingListener} finds
 * them.
 */
class NodeSpacing {
    private Grouping grouping;
    private NodeList groupNodes;

    static Grouping getGrouping(NodeSpacing owner) {
        return owner.grouping;
    }

    static void setGrouping(NodeSpacing owner, Grouping grouping) {
        owner.grouping = grouping;
    }

    static NodeList getGroupNodes(NodeSpacing owner) {
        return owner.groupNodes;
    }

    static void setGroupNodes(NodeSpacing owner, NodeList groupNodes) {
        owner.groupNodes = groupNodes;
    }
}
