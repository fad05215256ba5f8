/*
 * Sorts edges by the int that nodeOrder holds for each edge's target, lowest first. traverseTree
 * builds one from topological positions, so a node's out-edges end up in the topological order of
 * their targets.
 */
package app.layout.seriesparallel;

import app.base.Edge;
import app.base.Node;
import app.base.NodeIntMap;
import app.util.Comparisons;

import java.util.Comparator;

class NodeOrderComparator implements Comparator {
    private final NodeIntMap nodeOrder;

    NodeOrderComparator(NodeIntMap nodeOrder) {
        this.nodeOrder = nodeOrder;
    }

    public int compare(Object first, Object second) {
        Node firstTarget = ((Edge)first).target();
        Node secondTarget = ((Edge)second).target();
        return Comparisons.compare(this.nodeOrder.getInt(firstTarget), this.nodeOrder.getInt(secondTarget));
    }
}
