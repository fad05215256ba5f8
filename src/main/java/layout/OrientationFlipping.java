package layout;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ListCell;
import app.base.NodeCursor;
import app.base.OrderedList;
import app.geom.Point;

/**
 * Mirrors a whole drawing: mode 1 mirrors it at the y axis (x becomes -x), mode 2 at the
 * diagonal (x and y are swapped). Both are their own inverse, and a mode 2 flip followed by a
 * mode 1 flip turns the drawing by 90 degrees, so that its width and height change places.
 */
class OrientationFlipping {
    private final byte mode;

    OrientationFlipping(byte mode) {
        this.mode = mode;
    }

    void transform(LayoutGraph g) {
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            NodeBox b = g.getNodeBox(c.node());
            if (mode == 1) {
                b.setLocation(-(b.getX() + b.getWidth()), b.getY());
            } else {
                b.setLocation(b.getY(), b.getX());
                b.setSize(b.getHeight(), b.getWidth());
            }
        }
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            g.setSourcePointRel(e, flip(g.getSourcePointRel(e)));
            g.setTargetPointRel(e, flip(g.getTargetPointRel(e)));
            OrderedList bends = new OrderedList();
            for (ListCell cell = g.getPointList(e).firstCell(); cell != null; cell = cell.succ()) {
                bends.add(flip((Point) cell.getInfo()));
            }
            g.setPoints(e, bends);
        }
    }

    /** Undoes {@link #transform}. */
    void restore(LayoutGraph g) {
        transform(g);
    }

    private Point flip(Point p) {
        return mode == 1 ? new Point(-p.x, p.y) : new Point(p.y, p.x);
    }
}
