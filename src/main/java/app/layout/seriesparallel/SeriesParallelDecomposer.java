/*
 * Decides whether a directed graph is series-parallel by repeatedly contracting nodes left with
 * two incident edges until only the source and sink remain, and can record each contraction as
 * nodes of a separate decomposition graph. reduceGraph needs a topological order and a single
 * source. traverseTree fills parent, tracked-successor and degree arrays indexed by topological
 * position, and the reduction loop rewrites those arrays instead of the graph. checkSeriesParallel
 * either reduces the whole graph or, given a reducer and a non-atomic graph, reduces each
 * component of the reducer's component tree while the rest is hidden. The pairNodes map is shared
 * across those runs, so decomposition nodes for the same node pair are reused.
 */
package app.layout.seriesparallel;

import app.algo.TopologicalOrder;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeDataMap;
import app.base.NodeDeque;
import app.base.Graph;
import app.base.NodeIntMap;
import app.base.NodeList;
import app.layout.tree.ComponentTree;
import app.table.HashNode;
import app.util.GraphHider;
import app.util.MapFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

class SeriesParallelDecomposer {
    private static final long seed;
    /**
     * Key of the node map that checkSeriesParallel registers when recording; addReductionNodes
     * stores each decomposition node's DecompositionInfo in it.
     */
    static final String DECOMPOSITION_NODES_KEY = "y.layout.seriesparallel.SeriesParallelGraph.DECOMPOSITION_NODES_DPKEY";

    /**
     * Runs the check without recording a decomposition; attach and release are called on the
     * reducer whatever the result, before the result is returned.
     */
    public static boolean isSeriesParallel(Graph graph) {
        GraphReducer reducer = new GraphReducer(graph, null);
        boolean result = checkSeriesParallel(graph, null, reducer);
        reducer.attach(graph);
        reducer.release();
        return result;
    }

    /**
     * Returns true when the graph reduces to a single source-sink pair. A non-null decomposition
     * turns on recording: it is emptied first and gets the info map, and several rejection paths
     * below empty it again.
     */
    public static boolean checkSeriesParallel(Graph graph, Graph decomposition, GraphReducer reducer) {
        long mask = seed ^ 0x190d10a83474L;
        boolean record = decomposition != null;
        if(record) {
            decomposition.clear();
            decomposition.addDataProvider(DECOMPOSITION_NODES_KEY, MapFactory.createNodeMap());
        }

        // Shared by every reduceGraph call made from here, so a node pair already represented in
        // the decomposition keeps mapping to its latest decomposition node across components.
        HashMap pairNodes = new HashMap();
        // With a reducer and a graph that ComponentTree.isAtomic rejects, each tree component is
        // reduced on its own; otherwise the whole graph is reduced in one pass.
        if(reducer != null && !ComponentTree.isAtomic(graph)) {
            return decomposeRecursive(graph, decomposition, record, pairNodes, reducer);
        } else {
            return reduceGraph(graph, decomposition, pairNodes, record);
        }
    }

    /**
     * Reduces each component of the reducer's component tree in the order of treeNodes, each time
     * showing only that component and its boundary nodes, and returns false at the first component
     * that does not reduce.
     */
    private static boolean decomposeRecursive(Graph graph, Graph decomposition, boolean record, Map pairNodes, GraphReducer reducer) {
        boolean skip = Flags.SKIP;
        ComponentTree tree = reducer.getComponentTree();
        NodeList treeNodes = GraphReducer.listNodes(tree);
        // The root is appended after the listed tree nodes, so its component is reduced last.
        treeNodes.add(tree.getRoot());
        reducer.initialize(graph, tree, treeNodes);
        GraphHider hider = new GraphHider(graph);
        // Everything starts hidden, so each reduceGraph call sees only the nodes unhidden for the
        // current tree node.
        hider.hideAll();
        NodeCursor cursor = treeNodes.cursor();

        // Each tree node's component is shown on its own and reduced separately.
        while(cursor.ok()) {
            Node treeNode = cursor.node();
            // The component and boundary lists come from the reducer set up by initialize; the
            // boundary may be null.
            NodeList componentNodes = reducer.componentNodes(treeNode, tree);
            hider.unhideNodes(componentNodes, true);
            NodeList boundary = reducer.boundaryNodes(treeNode);
            if(skip) {
                return true;
            }

            if(boundary != null) {
                hider.unhideNodes(boundary, true);
                // With exactly two boundary nodes, the direct edge between them is hidden, so the
                // component is reduced without it.
                if(boundary.size() == 2) {
                    hider.hideEdge(boundary.firstNode().getEdgeTo(boundary.lastNode()));
                }
            }

            // An empty visible graph counts as reduced, and reduceGraph is not called for it.
            if(!graph.isEmpty() && !reduceGraph(graph, decomposition, pairNodes, record)) {
                // On failure the graph is fully unhidden before returning, and any recorded
                // decomposition is dropped.
                hider.unhideAll();
                if(record) {
                    decomposition.clear();
                }

                return false;
            }

            // Hiding the component and boundary again keeps them out of the next component's
            // reduction.
            hider.hideNodes(componentNodes);
            if(boundary != null) {
                hider.hideNodes(boundary);
            }

            cursor.next();
            if(skip) {
                break;
            }
        }

        hider.unhideAll();
        return true;
    }

    /**
     * Works on the currently visible graph and keeps the reduction state in arrays; the graph
     * itself is only read and has its out-edges reordered. Returns false without a topological
     * order or a unique source, when traverseTree rejects the graph, when a contraction hits a
     * forbidden case, or when more than the source-sink pair is left.
     */
    private static boolean reduceGraph(Graph graph, Graph decomposition, Map pairNodes, boolean record) {
        boolean skip = Flags.SKIP;
        int nodeCount = graph.nodeCount();
        int[] order = new int[nodeCount];
        if(!TopologicalOrder.compute(graph, order)) {
            return false;
        }

        // order is copied into orderMap, so every array below is indexed by a node's topological
        // position from 0 to nodeCount - 1.
        NodeIntMap orderMap = MapFactory.createNodeMap();
        TopologicalOrder.store(graph, order, orderMap);
        Node root = findRoot(graph);
        // For the node at position i, parents[i] is its first BFS parent, lastChildren[i] its
        // tracked successor and degrees[i] its remaining edge count; contractions rewrite these
        // entries.
        Node[] parents = new Node[nodeCount];
        Node[] lastChildren = new Node[nodeCount];
        int[] degrees = new int[nodeCount];
        // Without a unique source, or when traverseTree rejects the successor pattern, control
        // falls through to the final rejection.
        if(root != null && traverseTree(root, parents, lastChildren, degrees, orderMap)) {
            // queue holds candidates that are the BFS parent of their tracked successor; queued
            // stops a node from entering queue more than once over the whole run.
            NodeDeque queue = new NodeDeque();
            HashSet queued = new HashSet();
            // Candidates that cannot be reduced yet, grouped by the order distance of their neighbours.
            NodeDeque[] buckets = new NodeDeque[nodeCount];
            // Seeds the candidates from source nodes with in-degree 1 and out-degree 1; other
            // nodes can only become candidates after later contractions.
            EdgeCursor edgeCursor = graph.edges();
            int degree;
            while(true) {
                if(edgeCursor.ok()) {
                    Edge edge = edgeCursor.edge();
                    Node source = edge.source();
                    Node target = edge.target();
                    int sourceIndex = nodeOrder(orderMap, source);
                    degree = source.inDegree();
                    if(skip) {
                        break;
                    }

                    collect: {
                        if(degree == 1 && source.outDegree() == 1) {
                            // A node that is its successor's BFS parent can be contracted
                            // directly, so it goes into queue.
                            if(source == parents[nodeOrder(orderMap, target)]) {
                                if(!queued.add(source)) {
                                    break collect;
                                }

                                queue.pushNode(source);
                                if(!skip) {
                                    break collect;
                                }
                            }

                            // Otherwise, if this edge leads to its tracked successor, the node
                            // waits in the bucket for the topological distance from its parent to
                            // that successor.
                            if(lastChildren[sourceIndex] == target) {
                                // Example: with s at 0, a at 1 and t at 2, where a's parent is s
                                // and its tracked successor is t, span is 2 - 0 = 2, so a goes
                                // into buckets[2]; spans stay below nodeCount, the array size.
                                int span = nodeOrder(orderMap, lastChildren[sourceIndex]) - nodeOrder(orderMap, parents[sourceIndex]);
                                if(buckets[span] == null) {
                                    buckets[span] = new NodeDeque();
                                }

                                buckets[span].pushNode(source);
                            }
                        }
                    }

                    edgeCursor.next();
                    if(!skip) {
                        continue;
                    }
                }

                // After the full edge scan every node counts as remaining; each successful
                // contraction lowers the count by one.
                degree = nodeCount;
                break;
            }

            int remaining = degree;
            // level is the lowest bucket still scanned; it only grows, so buckets below it are not
            // visited again.
            int level = 0;
            reduce:
            while(true) {
                // state and limit decide when the loop stops: once queue is empty and level has
                // reached nodeCount, control goes to the terminal-pair test.
                int state = queue.isEmpty() ? 1 : 0;
                while(true) {
                    int limit = 0;
                    int active;
                    if(state != 0) {
                        state = level;
                        if(skip) {
                            continue;
                        }

                        limit = nodeCount;
                        active = 0;
                    } else {
                        active = 1;
                    }

                    step:
                    while(true) {
                        if(active != 0) {
                            Node node = null;
                            select: {
                                // Queued candidates are always taken before any bucket is scanned.
                                if(!queue.isEmpty()) {
                                    node = queue.popNode();
                                    if(!skip) {
                                        break select;
                                    }
                                }

                                // Scans the buckets from level upward until a valid candidate is
                                // found or level reaches nodeCount.
                                while(node == null) {
                                    state = level;
                                    limit = nodeCount;
                                    if(skip) {
                                        active = 0;
                                        continue step;
                                    }

                                    if(state >= limit) {
                                        break;
                                    }

                                    scan: {
                                        // Bucket entries can be stale, so a candidate is used only
                                        // if it still belongs to a graph and its current span
                                        // still equals this level; stale entries are popped and
                                        // dropped.
                                        if(buckets[level] != null && !buckets[level].isEmpty()) {
                                            candidates:
                                            while(!buckets[level].isEmpty()) {
                                                Node candidate = buckets[level].popNode();
                                                do {
                                                    if(candidate.getGraph() == null || nodeOrder(orderMap, lastChildren[nodeOrder(orderMap, candidate)]) - nodeOrder(orderMap, parents[nodeOrder(orderMap, candidate)]) != level) {
                                                        continue candidates;
                                                    }

                                                    node = candidate;
                                                } while(skip);

                                                if(skip) {
                                                    break scan;
                                                }

                                                break;
                                            }

                                            continue;
                                        }
                                    }

                                    // The current bucket has no valid candidate left, so the scan
                                    // moves one level up.
                                    level++;
                                    if(skip) {
                                        break;
                                    }
                                }
                            }

                            // No candidate anywhere, so the outer loop runs again, finds queue
                            // empty and level at nodeCount, and ends at the terminal-pair test.
                            if(node == null) {
                                continue reduce;
                            }

                            // Contracts node between its parent and its tracked successor, child.
                            int index = nodeOrder(orderMap, node);
                            Node parent = parents[index];
                            Node child = lastChildren[index];
                            int parentIndex = nodeOrder(orderMap, parent);
                            int childIndex = nodeOrder(orderMap, child);
                            // parallel is 1 when the arrays already link parent to child, either
                            // because parent is child's BFS parent or because child is parent's
                            // tracked successor; contracting node then merges two parent-child
                            // connections.
                            int parallel = parent != parents[childIndex] && child != lastChildren[parentIndex] ? 0 : 1;

                            apply: {
                                // Series case where node is child's BFS parent: child takes parent
                                // as its BFS parent, bypassing node.
                                if(parallel == 0 && node == parents[childIndex]) {
                                    parents[childIndex] = parent;
                                    --remaining;
                                    if(!record) {
                                        break apply;
                                    }

                                    addReductionNodes(decomposition, node, parent, child, false, pairNodes);
                                    if(!skip) {
                                        break apply;
                                    }
                                }

                                // Series case where child has another BFS parent: this is allowed
                                // only if parent is the BFS parent of its own tracked successor,
                                // which child then replaces; otherwise the graph is rejected.
                                if(parallel == 0 && node != parents[childIndex]) {
                                    if(parent == parents[nodeOrder(orderMap, lastChildren[parentIndex])]) {
                                        lastChildren[parentIndex] = child;
                                        --remaining;
                                        if(!record) {
                                            break apply;
                                        }

                                        addReductionNodes(decomposition, node, parent, child, false, pairNodes);
                                        if(!skip) {
                                            break apply;
                                        }
                                    }

                                    if(record) {
                                        decomposition.clear();
                                    }

                                    return false;
                                }

                                // Parallel case: merging two connections removes one edge at each
                                // end. Example: with edges s-a, a-t and s-t, contracting a drops
                                // degrees[s] and degrees[t] from 2 to 1 and leaves remaining at 2.
                                if(parallel != 0 && node != parents[childIndex]) {
                                    --degrees[parentIndex];
                                    --degrees[childIndex];
                                    --remaining;
                                    if(!record) {
                                        break apply;
                                    }

                                    addReductionNodes(decomposition, node, parent, child, true, pairNodes);
                                    if(!skip) {
                                        break apply;
                                    }
                                }

                                // A parallel connection while node is still child's BFS parent is
                                // rejected.
                                if(parallel != 0 && node == parents[childIndex]) {
                                    if(record) {
                                        decomposition.clear();
                                    }

                                    return false;
                                }
                            }

                            // If parent tracked node as its successor, it now tracks child, which
                            // replaces node on that path.
                            if(lastChildren[parentIndex] == node) {
                                lastChildren[parentIndex] = child;
                            }

                            enqueueParent: {
                                // A node becomes a new candidate once it has two edges left, a
                                // parent and a tracked successor; as in the first scan, it goes to
                                // queue if it is that successor's parent, else into the bucket for
                                // its span.
                                if(degrees[parentIndex] == 2 && parents[parentIndex] != null && lastChildren[parentIndex] != null) {
                                    if(parent == parents[nodeOrder(orderMap, lastChildren[parentIndex])]) {
                                        if(!queued.add(parent)) {
                                            break enqueueParent;
                                        }

                                        queue.pushNode(parent);
                                        if(!skip) {
                                            break enqueueParent;
                                        }
                                    }

                                    int span = nodeOrder(orderMap, lastChildren[parentIndex]) - nodeOrder(orderMap, parents[parentIndex]);
                                    if(buckets[span] == null) {
                                        buckets[span] = new NodeDeque();
                                    }

                                    buckets[span].pushNode(parent);
                                }
                            }

                            // child gets the same candidate test as parent.
                            if(degrees[childIndex] != 2 || parents[childIndex] == null || lastChildren[childIndex] == null) {
                                continue reduce;
                            }

                            if(child == parents[nodeOrder(orderMap, lastChildren[childIndex])]) {
                                if(!queued.add(child)) {
                                    continue reduce;
                                }

                                queue.pushNode(child);
                                if(!skip) {
                                    continue reduce;
                                }
                            }

                            int span = nodeOrder(orderMap, lastChildren[childIndex]) - nodeOrder(orderMap, parents[childIndex]);
                            if(buckets[span] == null) {
                                buckets[span] = new NodeDeque();
                            }

                            buckets[span].pushNode(child);
                            if(!skip) {
                                continue reduce;
                            }
                        } else if(state < limit) {
                            active = 1;
                            continue;
                        }

                        // No candidate is left, so the graph passes only if exactly two counted
                        // nodes remain and form the terminal pair.
                        return isTerminalPair(remaining, root, parents);
                    }
                }
            }
        }

        // Reached when there is no unique source or traverseTree rejects the graph.
        if(record) {
            decomposition.clear();
        }

        return false;
    }

    // Breadth-first walk from the root that records each node's first parent and its last checked successor.
    private static boolean traverseTree(Node root, Node[] parents, Node[] lastChildren, int[] degrees, NodeIntMap orderMap) {
        // A node reached from several predecessors keeps the first one dequeued as its BFS parent;
        // the walk rejects the graph when a successor arrives while the node's tracked successor
        // has a different BFS parent.
        boolean skip = Flags.SKIP;
        NodeDeque queue = new NodeDeque();
        queue.add(root);

        outer:
        while(!queue.isEmpty()) {
            Node node = queue.popNode();
            int index = nodeOrder(orderMap, node);
            // degrees is set for every dequeued node and every successor seen, so each reachable
            // node has its full degree before any contraction.
            degrees[index] = node.degree();
            // Sorting by the target's topological position makes successors arrive in that order;
            // this reorders the graph's out-edges.
            node.sortOutEdges(new NodeOrderComparator(orderMap));
            Node current = node;

            scan:
            while(true) {
                NodeCursor cursor = current.successors();
                do {
                    if(!cursor.ok()) {
                        continue outer;
                    }

                    Node successor = cursor.node();
                    int successorIndex = nodeOrder(orderMap, successor);
                    degrees[successorIndex] = successor.degree();
                    // current holds the successor's BFS parent so far; null means the successor is
                    // reached for the first time.
                    current = parents[successorIndex];
                    if(skip || skip) {
                        continue scan;
                    }

                    link: {
                        // First visit: node becomes the successor's BFS parent and the successor
                        // is queued; node's tracked successor is set only if none is set yet.
                        if(current == null) {
                            parents[successorIndex] = node;
                            queue.add(successor);
                            if(lastChildren[index] != null) {
                                break link;
                            }

                            lastChildren[index] = successor;
                            if(!skip) {
                                break link;
                            }
                        }

                        // A successor that was already visited becomes the tracked successor if
                        // node has none yet.
                        if(lastChildren[index] == null) {
                            lastChildren[index] = successor;
                            if(!skip) {
                                break link;
                            }
                        }

                        // Otherwise the previously tracked successor must have node as its BFS
                        // parent, or the graph is rejected; the later successor then replaces it.
                        if(node != parents[nodeOrder(orderMap, lastChildren[index])]) {
                            return false;
                        }

                        lastChildren[index] = successor;
                        if(skip) {
                            return false;
                        }
                    }

                    cursor.next();
                } while(!skip);

                return true;
            }
        }

        return true;
    }

    /**
     * Topological position of node, as stored by TopologicalOrder.store.
     */
    private static int nodeOrder(NodeIntMap orderMap, Node node) {
        return orderMap.getInt(node);
    }

    // Returns the only node without incoming edges, or null if there is none or more than one.
    public static Node findRoot(Graph graph) {
        boolean skip = Flags.SKIP;
        Node root = null;
        NodeCursor cursor = graph.nodes();
        Node result;

        while(cursor.ok()) {
            Node node = cursor.node();
            result = node;
            if(skip) {
                return result;
            }

            if(result.inDegree() == 0) {
                // A second node with in-degree 0 ends the scan and makes the result null.
                if(root != null) {
                    root = null;
                    break;
                }

                root = node;
                if(skip) {
                    root = null;
                    break;
                }
            }

            cursor.next();
            if(skip) {
                break;
            }
        }

        return root;
    }

    /**
     * True when exactly two nodes remain and the node at the last topological position has root as
     * its BFS parent, which means only the source-sink pair is left.
     */
    private static boolean isTerminalPair(int remaining, Node root, Node[] parents) {
        return remaining == 2 && parents[parents.length - 1].equals(root);
    }

    /**
     * Records one contraction of node between parent and child: a type-1 node for (parent, child)
     * gets edges to the nodes for (parent, node) and (node, child), reusing pairNodes entries
     * where present and creating type-0 nodes otherwise. For a parallel contraction, a type-2 node
     * for the pair collects the type-1 node and whatever stood for that pair before.
     */
    private static void addReductionNodes(Graph decomposition, Node node, Node parent, Node child, boolean parallel, Map pairNodes) {
        long mask = seed ^ 0x4dd34d6fcf7aL;
        boolean skip = Flags.SKIP;
        // info is the map that checkSeriesParallel registered under DECOMPOSITION_NODES_KEY.
        NodeDataMap info = (NodeDataMap)decomposition.getDataProvider(DECOMPOSITION_NODES_KEY);
        NodePairKey pairKey = new NodePairKey(parent, child);
        Node edgeNode;
        // edgeNode is what stood for (parent, child) before this contraction: its pairNodes entry,
        // else a new type-0 node if the graph has a parent-to-child edge, else null.
        lookup: {
            if(pairNodes.containsKey(pairKey)) {
                edgeNode = (Node)pairNodes.get(pairKey);
                if(!skip) {
                    break lookup;
                }
            }

            if(parent.getEdgeTo(child) != null) {
                edgeNode = decomposition.createNode();
                info.set(edgeNode, new DecompositionInfo((byte)0, parent, child));
                if(skip) {
                    edgeNode = null;
                }
            } else {
                edgeNode = null;
            }
        }

        Node seriesNode = decomposition.createNode();
        info.set(seriesNode, new DecompositionInfo((byte)1, parent, child));
        // The type-1 node now stands for the pair and replaces any earlier entry, while edgeNode
        // keeps the earlier one.
        pairNodes.put(pairKey, seriesNode);
        NodePairKey firstKey = new NodePairKey(parent, node);
        Node firstNode;
        // A half without an entry gets a fresh type-0 node, and that node is not added to
        // pairNodes.
        if(!pairNodes.containsKey(firstKey)) {
            firstNode = decomposition.createNode();
            info.set(firstNode, new DecompositionInfo((byte)0, parent, node));
            if(skip) {
                firstNode = (Node)pairNodes.get(firstKey);
            }
        } else {
            firstNode = (Node)pairNodes.get(firstKey);
        }

        NodePairKey secondKey = new NodePairKey(node, child);
        Node secondNode;
        if(!pairNodes.containsKey(secondKey)) {
            secondNode = decomposition.createNode();
            info.set(secondNode, new DecompositionInfo((byte)0, node, child));
            if(skip) {
                secondNode = (Node)pairNodes.get(secondKey);
            }
        } else {
            secondNode = (Node)pairNodes.get(secondKey);
        }

        decomposition.createEdge(seriesNode, firstNode);
        decomposition.createEdge(seriesNode, secondNode);
        if(parallel) {
            // The pair was stored just above, so the choice depends on edgeNode's type: unless it
            // is already a type-2 node, a new type-2 node takes the type-1 node and edgeNode as
            // children and becomes the pair's entry.
            if(!pairNodes.containsKey(pairKey) || ((DecompositionInfo)info.get(edgeNode)).getType() != 2) {
                Node parallelNode = decomposition.createNode();
                info.set(parallelNode, new DecompositionInfo((byte)2, parent, child));
                pairNodes.put(pairKey, parallelNode);
                decomposition.createEdge(parallelNode, seriesNode);
                decomposition.createEdge(parallelNode, edgeNode);
                if(!skip) {
                    return;
                }
            }

            // edgeNode is an existing type-2 node, so it becomes the pair's entry again and gains
            // the new type-1 node, still stored under the pair, as a further child.
            Node parallelNode = (Node)pairNodes.get(pairKey);
            pairNodes.put(pairKey, edgeNode);
            decomposition.createEdge(edgeNode, parallelNode);
        }

    }

    static {
        long[] values = new long[]{243272436434104L, -1375090623217771979L, 9006819542071310665L};
        // seed is computed once at class load from these constants through HashNode.
        HashNode hashNode = HashNode.intern(values[1], values[2], null);
        seed = hashNode.hash(values[0]);
    }
}
