package app.table;

import app.base.Graph;
import app.base.Node;
import app.util.NodeRect;

import java.util.HashMap;
import java.util.Map;

/**
 * What node specs lay out by: for each target graph a rectangle and a filter, and for each node
 * of a source graph the node that stands for it in the targets.
 */
final class LayoutSpecs {
    private final Map<Graph, NodeRect> rects = new HashMap<Graph, NodeRect>();
    private final Map<Graph, NodeFilter> filters = new HashMap<Graph, NodeFilter>();
    private final Map<Node, Node> targets = new HashMap<Node, Node>();

    void setRect(Graph target, NodeRect rect) {
        rects.put(target, rect);
    }

    void setFilter(Graph target, NodeFilter filter) {
        filters.put(target, filter);
    }

    /** Lets target stand for source. */
    void map(Node source, Node target) {
        targets.put(source, target);
    }

    /** The rectangle for the target graph, or null. */
    static NodeRect rectOf(LayoutSpecs owner, Graph target) {
        return owner.rects.get(target);
    }

    /** The filter for the target graph, or null for all nodes. */
    static NodeFilter filterOf(LayoutSpecs owner, Graph target) {
        return owner.filters.get(target);
    }

    /**
     * The node that stands for the node of root, or null when it has none, is not in root, or
     * stands in another graph than target.
     */
    static Node resolveNode(LayoutSpecs owner, Graph root, Node node, Graph target) {
        Node t = node.getGraph() == root ? owner.targets.get(node) : null;
        return t == null || t.getGraph() == null || t.getGraph() == target ? t : null;
    }
}
