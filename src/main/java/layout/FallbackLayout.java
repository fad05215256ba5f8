package layout;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ListCell;
import app.base.OrderedList;
import app.geom.Point;

/**
 * Cleans up edge paths: drops each bend that lies on the previous point or on the straight
 * line between its neighbours, so the drawn path stays the same with fewer bends.
 */
class FallbackLayout extends LayoutBase {
    /** How far a bend may lie off the line of its neighbours and still be dropped. */
    private static final double EPS = 1e-6;

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            OrderedList kept = new OrderedList();
            Point prev = graph.getSourcePoint(e);
            ListCell cell = graph.getPointList(e).firstCell();
            while (cell != null) {
                Point p = (Point) cell.getInfo();
                cell = cell.succ();
                Point next = cell != null ? (Point) cell.getInfo() : graph.getTargetPoint(e);
                if (!redundant(prev, p, next)) {
                    kept.add(p);
                    prev = p;
                }
            }
            graph.setPoints(e, kept);
        }
    }

    /** Whether b is on a, or on the segment from a to c. */
    private static boolean redundant(Point a, Point b, Point c) {
        double abx = b.x - a.x, aby = b.y - a.y, bcx = c.x - b.x, bcy = c.y - b.y;
        if (Math.abs(abx) < EPS && Math.abs(aby) < EPS) return true;
        double len = Math.hypot(c.x - a.x, c.y - a.y);
        double off = Math.abs(abx * bcy - aby * bcx);
        return off <= EPS * Math.max(len, 1) && abx * bcx + aby * bcy >= 0;
    }
}
