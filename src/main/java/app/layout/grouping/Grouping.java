package app.layout.grouping;

import app.base.DataMap;
import app.base.Graph;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The nesting of the nodes of a layout graph in groups. A graph is grouped when it has a data map
 * under {@link #GROUP_KEY} that marks its group nodes; the data map under {@link #PARENT_KEY}
 * gives each node the group node it lies in. Nodes without a parent lie in the root, a node of
 * its own that stands for the whole graph.
 */
public class Grouping implements GroupingRegistry, app.layout.hierarchy.Graph {
    /** Node map: true for a group node. */
    public static final Object GROUP_KEY = "app.layout.grouping.Grouping.GROUP";
    /** Node map: the group node a node lies in. */
    public static final Object PARENT_KEY = "app.layout.grouping.Grouping.PARENT";

    private final Node root = new Graph().createNode();
    private final Set<Node> groups = new HashSet<Node>();
    private final Map<Node, Node> parents = new HashMap<Node, Node>();
    private final Map<Node, NodeList> children = new HashMap<Node, NodeList>();

    public Grouping(LayoutGraph graph) {
        DataMap groupMap = graph.getDataMap(GROUP_KEY);
        DataMap parentMap = graph.getDataMap(PARENT_KEY);
        children.put(root, new NodeList());
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            if (groupMap != null && Boolean.TRUE.equals(groupMap.get(n))) groups.add(n);
            Node parent = parentMap == null ? null : (Node) parentMap.get(n);
            parents.put(n, parent == null ? root : parent);
        }
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node parent = parents.get(c.node());
            if (!children.containsKey(parent)) children.put(parent, new NodeList());
            children.get(parent).add(c.node());
        }
    }

    /** Whether the graph marks group nodes. */
    public static boolean isGrouped(LayoutGraph graph) {
        return graph.getDataMap(GROUP_KEY) != null;
    }

    public boolean isGroupNode(Node node) {
        return groups.contains(node);
    }

    /** Another name of {@link #isGroupNode}. */
    public boolean isGroup(Node node) {
        return isGroupNode(node);
    }

    public Node getRoot() {
        return root;
    }

    /** The group node the node lies in, or the root. */
    public Node getParent(Node node) {
        return parents.get(node);
    }

    /** A new list of the nodes directly inside the group (or the root). */
    public NodeList getChildren(Node group) {
        NodeList list = children.get(group);
        NodeList copy = new NodeList();
        if (list != null) copy.addAll(list);
        return copy;
    }

    /** All nodes inside the group at any depth, level by level. */
    public NodeList getDescendants(Node group) {
        NodeList result = getChildren(group);
        for (ListCell c = result.firstCell(); c != null; c = c.succ()) {
            result.addAll(getChildren((Node) c.getInfo()));
        }
        return result;
    }

    public void dispose() {
        groups.clear();
        parents.clear();
        children.clear();
    }
}
