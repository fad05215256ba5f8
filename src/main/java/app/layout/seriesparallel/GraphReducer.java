package app.layout.seriesparallel;

import app.algo.TopologicalOrder;
import app.base.Edge;
import app.base.Graph;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import app.layout.tree.ComponentTree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits a graph into parts that are tested one at a time, and puts the graph back afterwards.
 * <p>
 * Each block of the graph's {@link ComponentTree} is a part: its first and last node in
 * topological order are its boundary, the others its component nodes. The root's part is the
 * skeleton made of all boundary nodes, in which each block stands as an edge from its first to its
 * last node: the graph is series-parallel exactly when every block and the skeleton are. While a
 * block is tested, one edge between its boundary nodes is hidden, and it stays hidden for the
 * skeleton. So the reducer adds one edge between the boundary nodes of each block: for a block
 * with such an edge of its own, it stands for the block in the skeleton. A block without one is
 * tested with its own edges only, the added edge being the hidden one, and gets its edge for the
 * skeleton when the skeleton's nodes are shown.
 */
class GraphReducer {
    private final Graph graph;
    private final Map nodeComparators;
    private final Map<Edge, Integer> positions = new HashMap<Edge, Integer>();
    private final Map<Node, NodeList> components = new HashMap<Node, NodeList>();
    private final Map<Node, NodeList> boundaries = new HashMap<Node, NodeList>();
    private final List<Edge> addedEdges = new ArrayList<Edge>();
    private final List<Node> skeletonEdgeEnds = new ArrayList<Node>();
    private ComponentTree tree;

    /**
     * @param nodeComparators for each node, the order its outgoing edges get back in
     *     {@link #attach}; null keeps the order they have now
     */
    GraphReducer(Graph graph, Map nodeComparators) {
        this.graph = graph;
        if (nodeComparators == null) {
            nodeComparators = new HashMap();
            Comparator byPosition = new Comparator() {
                public int compare(Object a, Object b) {
                    return positions.get((Edge) a).compareTo(positions.get((Edge) b));
                }
            };
            for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
                for (Edge e = c.node().firstOutEdge(); e != null; e = e.nextOutEdge()) {
                    positions.put(e, positions.size());
                }
                nodeComparators.put(c.node(), byPosition);
            }
        }
        this.nodeComparators = nodeComparators;
    }

    ComponentTree getComponentTree() {
        if (tree == null) {
            tree = new ComponentTree(graph);
        }
        return tree;
    }

    /** The tree nodes whose parts are tested before the root's. */
    static NodeList listNodes(ComponentTree tree) {
        NodeList list = new NodeList();
        for (NodeCursor c = tree.getRoot().successors(); c.ok(); c.next()) {
            list.add(c.node());
        }
        return list;
    }

    /** Works out the part of each tree node and adds the edge that stands for each block. */
    void initialize(Graph graph, ComponentTree tree, NodeList treeNodes) {
        int[] order = new int[graph.nodeCount()];
        if (!TopologicalOrder.compute(graph, order)) {
            // A cycle lies inside one block, whose own test fails; any order will do.
            for (int i = 0; i < order.length; i++) order[i] = i;
        }
        NodeList skeleton = new NodeList();
        for (ListCell cell = treeNodes.firstCell(); cell != null; cell = cell.succ()) {
            Node treeNode = (Node) cell.getInfo();
            if (treeNode == tree.getRoot()) continue;
            NodeList nodes = tree.getNodes(treeNode);
            NodeList component = new NodeList();
            Node first = nodes.firstNode(), last = first;
            for (ListCell c = nodes.firstCell(); c != null; c = c.succ()) {
                Node n = (Node) c.getInfo();
                if (order[n.index()] < order[first.index()]) first = n;
                if (order[n.index()] > order[last.index()]) last = n;
            }
            NodeList boundary = null;
            if (first != last) {
                boundary = new NodeList();
                boundary.add(first);
                boundary.add(last);
                if (first.getEdgeTo(last) == null) {
                    skeletonEdgeEnds.add(first);
                    skeletonEdgeEnds.add(last);
                }
                addedEdges.add(graph.createEdge(first, last));
                addOnce(skeleton, first);
                addOnce(skeleton, last);
            }
            for (ListCell c = nodes.firstCell(); c != null; c = c.succ()) {
                if (boundary == null || boundary.indexOf(c.getInfo()) < 0) component.add(c.getInfo());
            }
            components.put(treeNode, component);
            boundaries.put(treeNode, boundary);
        }
        components.put(tree.getRoot(), skeleton);
    }

    NodeList componentNodes(Node treeNode, ComponentTree tree) {
        return components.get(treeNode);
    }

    /**
     * The boundary of a block's part, or null for the root and for a block of one node. Asked for
     * the root once its skeleton nodes are shown, it adds the edges of the blocks without their own.
     */
    NodeList boundaryNodes(Node treeNode) {
        if (treeNode == tree.getRoot()) {
            for (int i = 0; i < skeletonEdgeEnds.size(); i += 2) {
                addedEdges.add(graph.createEdge(skeletonEdgeEnds.get(i), skeletonEdgeEnds.get(i + 1)));
            }
            skeletonEdgeEnds.clear();
        }
        return boundaries.get(treeNode);
    }

    /** Gives an edge that came after this reducer a place after all edges it knew. */
    Edge prepare(Edge edge) {
        if (!positions.containsKey(edge)) {
            positions.put(edge, positions.size());
        }
        return edge;
    }

    /** Removes the edges added for the blocks and puts the outgoing edges back in their order. */
    void attach(Graph graph) {
        for (Edge e : addedEdges) {
            if (e.getGraph() == graph) graph.removeEdge(e);
        }
        addedEdges.clear();
        EdgeComparator order = new EdgeComparator(this, nodeComparators);
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            if (nodeComparators.containsKey(c.node())) c.node().sortOutEdges(order);
        }
    }

    /** Drops what the reducer worked out. */
    void release() {
        components.clear();
        boundaries.clear();
        skeletonEdgeEnds.clear();
        tree = null;
    }

    private static void addOnce(NodeList list, Node n) {
        if (list.indexOf(n) < 0) list.add(n);
    }
}
