package layout;

import app.base.Node;
import app.base.OrderedList;

import java.awt.geom.Rectangle2D;

import app.geom.GeometryUtil;

/**
 * The left (opening) or right (closing) end of a node's box in the sweep of {@link SlotLayout}.
 */
class NodeEvent extends Interval {
    final Node node;
    final boolean opening;

    NodeEvent(Node node, double x, boolean opening) {
        super(x);
        this.node = node;
        this.opening = opening;
    }

    /** An opening event covers the whole box, so no cut is made through the node. */
    double getHigh() {
        if (!opening) return low;
        return low + box().getWidth();
    }

    int phase() {
        return opening ? 0 : 2;
    }

    /** At its opening event the node enters the current slot. */
    void process(OrderedList cu, OrderedList cb, Slot last, SlotEntry[][] sl, Slot[] a) {
        if (!opening) return;
        NodeBox b = box();
        a[node.index()] = last;
        last.nodes.add(node);
        GeometryUtil.union(last.bounds,
                           new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()),
                           last.bounds);
    }

    private NodeBox box() {
        return ((LayoutGraph) node.getGraph()).getNodeBox(node);
    }
}
