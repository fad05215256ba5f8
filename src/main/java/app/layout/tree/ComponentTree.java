package app.layout.tree;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Splits a graph, with its edges taken as undirected, into its blocks: the biconnected components,
 * which share at most one node (a cut node) with each other. Every block is a child of the root of
 * this tree; a node without edges is a block of its own.
 */
public class ComponentTree {
    private final Graph tree = new Graph();
    private final Node root = tree.createNode();
    private final Map<Node, NodeList> blockNodes = new HashMap<Node, NodeList>();
    private final Map<Node, Integer> discovered = new HashMap<Node, Integer>();
    private final Map<Node, Integer> low = new HashMap<Node, Integer>();
    private final Deque<Edge> stack = new ArrayDeque<Edge>();

    public ComponentTree(Graph graph) {
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            if (discovered.containsKey(n)) continue;
            visit(n, null);
            if (n.degree() == 0 || !stack.isEmpty()) {
                // A node without edges, or one with only loops, is a block of its own.
                Set<Node> block = new LinkedHashSet<Node>();
                block.add(n);
                stack.clear();
                addBlock(block);
            }
        }
    }

    /** Whether the graph is one block or less, so that there is nothing to split. */
    public static boolean isAtomic(Graph graph) {
        return new ComponentTree(graph).root.outDegree() <= 1;
    }

    public Node getRoot() {
        return root;
    }

    /** The nodes of the block of a child of the root. */
    public NodeList getNodes(Node treeNode) {
        return blockNodes.get(treeNode);
    }

    private void visit(Node v, Edge via) {
        int d = discovered.size();
        discovered.put(v, d);
        low.put(v, d);
        for (int dir = 0; dir < 2; dir++) {
            for (Edge e = dir == 0 ? v.firstOutEdge() : v.firstInEdge(); e != null;
                 e = dir == 0 ? e.nextOutEdge() : e.nextInEdge()) {
                if (e == via || (dir == 1 && e.source() == v)) continue;
                Node w = e.source() == v ? e.target() : e.source();
                if (!discovered.containsKey(w)) {
                    stack.push(e);
                    visit(w, e);
                    low.put(v, Math.min(low.get(v), low.get(w)));
                    if (low.get(w) >= d) {
                        // v separates w's subtree: the edges above e on the stack form a block.
                        Set<Node> block = new LinkedHashSet<Node>();
                        Edge f;
                        do {
                            f = stack.pop();
                            block.add(f.source());
                            block.add(f.target());
                        } while (f != e);
                        addBlock(block);
                    }
                } else if (discovered.get(w) <= d) {
                    stack.push(e);
                    low.put(v, Math.min(low.get(v), discovered.get(w)));
                }
            }
        }
    }

    private void addBlock(Set<Node> nodes) {
        Node t = tree.createNode();
        tree.createEdge(root, t);
        NodeList list = new NodeList();
        for (Node n : nodes) list.add(n);
        blockNodes.put(t, list);
    }
}
