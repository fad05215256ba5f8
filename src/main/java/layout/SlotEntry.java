package layout;

import app.base.Edge;
import app.base.OrderedList;
import app.geom.GeometryUtil;
import app.geom.Point;

import java.awt.geom.Rectangle2D;

/**
 * One point of an edge path in the sweep of {@link SlotLayout}: the source point (type 0), a bend
 * (type 1) or the target point (type 2). A bend's index is its position among the bends; the
 * target's index is the number of bends.
 */
class SlotEntry extends Interval {
    private final Edge edge;
    private final Point point;
    private int index;
    private final byte type;
    /** The slot the point lies in. */
    Slot slot;
    /** The channel lane of the crossing that ends at this point. */
    int track;
    /** The height at which the segment ending at this point crosses a slot boundary. */
    double crossingY;

    SlotEntry(Edge edge, Point point, int index, byte type) {
        super(point.x);
        this.edge = edge;
        this.point = point;
        this.index = index;
        this.type = type;
    }

    static Point getPoint(SlotEntry e) {
        return e.point;
    }

    static Edge getEdge(SlotEntry e) {
        return e.edge;
    }

    static byte getType(SlotEntry e) {
        return e.type;
    }

    static int getIndex(SlotEntry e) {
        return e.index;
    }

    static void setIndex(SlotEntry e, int index) {
        e.index = index;
    }

    double getHigh() {
        return low;
    }

    /**
     * The point enters the current slot and its bounds. Each path segment that starts at this point (its other
     * end lies further right) enters the cut list; each that ends here leaves it. A segment is
     * held by the source entry when it is the first one, else by the entry of its later point.
     */
    void process(OrderedList cu, OrderedList cb, Slot last, SlotEntry[][] sl, Slot[] a) {
        slot = last;
        GeometryUtil.union(last.bounds, new Rectangle2D.Double(point.x, point.y, 0, 0), last.bounds);
        SlotEntry[] path = sl[edge.index()];
        int k = type == 0 ? 0 : index + 1;
        if (k > 0) {
            cross(cb, path[k - 1], k - 1 == 0 ? path[0] : path[k]);
        }
        if (k < path.length - 1) {
            cross(cb, path[k + 1], k == 0 ? path[0] : path[k + 1]);
        }
    }

    private void cross(OrderedList cb, SlotEntry other, SlotEntry segment) {
        if (other.point.x > point.x) {
            cb.add(segment);
        } else if (other.point.x < point.x) {
            cb.remove(segment);
        }
    }
}
