package app.table;

import app.base.Graph;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeList;

/**
 * A spec of nodes of a graph: one, those of a list, or, for a child spec, those laid out into it.
 */
abstract class NodeSpecBase implements NodeSpec {
    final Graph root;
    final SpecKey key = new SpecKey();

    NodeSpecBase(Graph graph) {
        root = graph;
    }

    NodeSpecBase(Graph graph, Node anchor) {
        root = graph;
        key.nodes.add(anchor);
    }

    NodeSpecBase(Graph graph, NodeList nodes) {
        root = graph;
        for (ListCell c = nodes.firstCell(); c != null; c = c.succ()) key.nodes.add((Node) c.getInfo());
    }

    /** Takes a node that was laid out into this spec's graph. */
    void onNodeAdded(Node node) {
        key.nodes.add(node);
    }
}
