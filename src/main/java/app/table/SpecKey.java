/*
 * Collects a spec's nodes or edges in the order they are added, keeping duplicates; each cursor is
 * built from an array copy, so items added later never reach a cursor already made.
 */
package app.table;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The nodes or edges a node spec stands for.
 */
final class SpecKey {
    final List<Node> nodes = new ArrayList<Node>();
    final List<Edge> edges = new ArrayList<Edge>();

    NodeCursor nodeCursor() {
        return new NodeCursor(nodes.toArray(new Node[0]));
    }

    EdgeCursor edgeCursor() {
        return new EdgeCursor(edges.toArray(new Edge[0]));
    }
}
