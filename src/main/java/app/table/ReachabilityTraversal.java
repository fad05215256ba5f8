/*
 * Runs a breadth-first search over a hierarchical LayoutGraph from a collection of root nodes,
 * reporting progress through a TraversalCallback. Each level expands every frontier node along
 * outgoing edges, incoming edges or both, as chosen by the strategy byte, and the reached set
 * keeps any node from being enqueued twice. Edges of a node's ancestors are inspected too, but
 * only selected ones are followed from them. In directed mode, the roots' subtrees, tracked
 * through containsAncestor, widen which selected edges count and keep their members out of the
 * frontier. The callback can stop the search after any edge or after any level.
 */
package app.table;

import app.table.hierarchy.LayoutGraph;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class ReachabilityTraversal {
    /**
     * Bit flags: each pass tests its own bit, and MODE_BOTH holds both bits.
     */
    private static final int MODE_OUT = 1;
    private static final int MODE_IN = 2;
    private static final int MODE_BOTH = 3;

    private final LayoutGraph graph;
    private final boolean directed;
    /**
     * Values below 1 leave the depth unlimited; otherwise levels 1 to maxDepth are expanded.
     */
    private final int maxDepth;
    private final int mode;

    ReachabilityTraversal(final LayoutGraph layoutGraph, final byte strategy, final int levelLimit, final boolean directedOnly) {
        this.graph = layoutGraph;
        this.maxDepth = levelLimit;
        this.directed = directedOnly;
        this.mode = modeFromByte(strategy);
    }

    /**
     * Strategy 1 selects outgoing edges only and 2 incoming only. Every other value, including 0
     * and 3, selects both.
     */
    private static int modeFromByte(final byte value) {
        switch (value) {
        case 1:
            return MODE_OUT;
        case 2:
            return MODE_IN;
        default:
            return MODE_BOTH;
        }
    }

    void traverse(final Collection roots, final TraversalCallback callback) {
        final boolean traceOn = Path.flag;
        // directedVisits holds the roots in directed mode and grows as containsAncestor records
        // ancestors. reached holds every node enqueued or marked so far.
        final Set directedVisits = new HashSet();
        final Set reached = new HashSet();
        ArrayList frontier = new ArrayList();
        Iterator rootIt = roots.iterator();
        int added;
        while (true) {
            if (rootIt.hasNext()) {
                final app.base.Node start = (app.base.Node) rootIt.next();
                // A duplicate root is skipped entirely: no callback and no second frontier entry.
                added = reached.add(start) ? 1 : 0;
                if (traceOn) {
                    break;
                }
                if (added == 0) {
                    continue;
                }
                callback.onNodeVisited(start);
                frontier.add(start);
                // Only directed traversals store the roots for the ancestor checks. Undirected
                // ones leave the set empty, so containsAncestor returns false there.
                if (!directed) {
                    continue;
                }
                directedVisits.add(start);
                if (!traceOn) {
                    continue;
                }
            }
            added = 0;
            break;
        }

        // Roots are level 0, and the first expansion is level 1. Example: maxDepth 2 runs levels 1
        // and 2, then stops even with a non-empty frontier.
        int depth = added;
        while (!frontier.isEmpty() && (maxDepth < 1 || depth < maxDepth)) {
            depth++;
            callback.onLevelStart(depth);
            ArrayList next = new ArrayList();
            Iterator sources = frontier.iterator();
            levelLoop:
            while (true) {
                boolean hasNext = sources.hasNext();
                sourceLoop:
                while (hasNext) {
                    Object current = sources.next();
                    nodeLoop:
                    while (true) {
                        final app.base.Node source = (app.base.Node) current;
                        int selected;
                        outgoingPass:
                        {
                            // The outgoing pass walks from the source up through its ancestors via
                            // parentOf and scans the out-edges of each.
                            if ((mode & MODE_OUT) == MODE_OUT) {
                                app.base.Node walker = source;
                                while (walker != null) {
                                    current = walker.outEdges();
                                    if (traceOn) {
                                        continue nodeLoop;
                                    }
                                    final app.base.EdgeCursor outgoing = (app.base.EdgeCursor) current;
                                    while (outgoing.hasNext()) {
                                        final app.base.Edge edge = outgoing.edge();
                                        selected = graph.isSelected(edge) ? 1 : 0;
                                        if (traceOn) {
                                            break outgoingPass;
                                        }
                                        edgeDone:
                                        {
                                            // A selected edge uses the layout graph's sourceOf and
                                            // targetOf rather than the edge's own ends. It counts
                                            // only when its graph source is this source or lies
                                            // under a directed root.
                                            if (selected != 0) {
                                                app.base.Node anchor = graph.sourceOf(edge);
                                                if (anchor != source && !containsAncestor(directedVisits, anchor)) {
                                                    break edgeDone;
                                                }
                                                app.base.Node opposite = graph.targetOf(edge);
                                                callback.onEdgeVisited(source, edge, opposite, depth);
                                                // A target already reached, or one under a directed
                                                // root, is reported but not enqueued. The add runs
                                                // first, so such a target stays marked reached even
                                                // when containsAncestor excludes it.
                                                if (!reached.add(opposite) || containsAncestor(directedVisits, opposite)) {
                                                    break edgeDone;
                                                }
                                                // shouldVisit returning false ends the whole
                                                // traversal at once, skipping continueLevel.
                                                if (!callback.shouldVisit(source, edge, opposite, depth)) {
                                                    return;
                                                }
                                                next.add(opposite);
                                                if (!traceOn) {
                                                    break edgeDone;
                                                }
                                            }
                                            // An unselected edge is followed only from the source
                                            // itself, never from an ancestor, and uses the edge's
                                            // own target.
                                            if (walker == source) {
                                                app.base.Node opposite = edge.target();
                                                callback.onEdgeVisited(source, edge, opposite, depth);
                                                if (reached.add(opposite)) {
                                                    if (!callback.shouldVisit(source, edge, opposite, depth)) {
                                                        return;
                                                    }
                                                    next.add(opposite);
                                                }
                                            }
                                        }
                                        outgoing.next();
                                        if (traceOn) {
                                            break;
                                        }
                                    }
                                    walker = graph.parentOf(walker);
                                    if (traceOn) {
                                        break;
                                    }
                                }
                            }
                            // Reached after the outgoing pass and also when the mode lacks the out
                            // bit. Without the in bit, the loop moves on to the next source.
                            selected = mode & MODE_IN;
                        }
                        if (selected != MODE_IN) {
                            continue levelLoop;
                        }
                        // The incoming pass mirrors the outgoing one, with targetOf as the anchor
                        // and sourceOf as the far end. Unselected in-edges of the source itself
                        // use the edge's own source.
                        app.base.Node walker = source;
                        while (walker != null) {
                            current = walker.inEdges();
                            if (traceOn) {
                                continue nodeLoop;
                            }
                            final app.base.EdgeCursor incoming = (app.base.EdgeCursor) current;
                            while (incoming.hasNext()) {
                                final app.base.Edge edge = incoming.edge();
                                hasNext = graph.isSelected(edge);
                                if (traceOn) {
                                    continue sourceLoop;
                                }
                                edgeDone:
                                {
                                    if (hasNext) {
                                        app.base.Node anchor = graph.targetOf(edge);
                                        if (anchor != source && !containsAncestor(directedVisits, anchor)) {
                                            break edgeDone;
                                        }
                                        app.base.Node opposite = graph.sourceOf(edge);
                                        callback.onEdgeVisited(source, edge, opposite, depth);
                                        if (!reached.add(opposite) || containsAncestor(directedVisits, opposite)) {
                                            break edgeDone;
                                        }
                                        if (!callback.shouldVisit(source, edge, opposite, depth)) {
                                            return;
                                        }
                                        next.add(opposite);
                                        if (!traceOn) {
                                            break edgeDone;
                                        }
                                    }
                                    if (walker == source) {
                                        app.base.Node opposite = edge.source();
                                        callback.onEdgeVisited(source, edge, opposite, depth);
                                        if (reached.add(opposite)) {
                                            if (!callback.shouldVisit(source, edge, opposite, depth)) {
                                                return;
                                            }
                                            next.add(opposite);
                                        }
                                    }
                                }
                                incoming.next();
                                if (traceOn) {
                                    break;
                                }
                            }
                            walker = graph.parentOf(walker);
                            if (traceOn) {
                                break nodeLoop;
                            }
                        }
                        continue levelLoop;
                    }
                    break;
                }
                // Once every source of the level is done, the collected nodes become the next
                // frontier, and continueLevel may end the traversal.
                frontier = next;
                if (!callback.continueLevel(depth)) {
                    return;
                }
                break;
            }
        }
    }

    /**
     * Checks whether an ancestor of the node is in the set; on a match the ancestors
     * passed on the way are added to the set as well.
     */
    private boolean containsAncestor(final Set candidates, final app.base.Node target) {
        final boolean traceOn = Path.flag;
        // An empty set is answered without walking the hierarchy.
        if (candidates.isEmpty()) {
            return false;
        }
        // The walk starts at the direct parent, so the node itself is never tested. Example:
        // parent p1 not in the set and grandparent p2 in it adds p1, so a later query for another
        // child of p1 matches on its first step.
        ArrayList path = new ArrayList();
        app.base.Node parent = graph.parentOf(target);
        while (parent != null) {
            boolean match = candidates.contains(parent);
            if (traceOn) {
                return match;
            }
            if (match) {
                candidates.addAll(path);
                return true;
            }
            path.add(parent);
            parent = graph.parentOf(parent);
            if (traceOn) {
                break;
            }
        }
        return false;
    }
}
