package app.layout.config;

import app.base.DataMap;
import app.base.Edge;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.OrderedList;
import app.geom.Point;
import layout.LayoutGraph;
import layout.NodeBox;

import java.util.ArrayList;
import java.util.List;

/**
 * What the orthogonal routing parts share: the scope of an edge, its path as a list of points,
 * and the geometry of axis-parallel segments against node boxes and other paths.
 */
final class OrthogonalPaths {
    private OrthogonalPaths() {
    }

    /** Whether the edge is routed: the scope provider under the key says so, or there is none. */
    static boolean inScope(LayoutGraph g, Object key, Edge e) {
        DataMap scope = key == null ? null : g.getDataMap(key);
        return scope == null || scope.getBool(e);
    }

    /** The source point, the bends and the target point of the edge. */
    static List<Point> path(LayoutGraph g, Edge e) {
        List<Point> p = new ArrayList<Point>();
        for (ListCell c = g.getPathList(e).firstCell(); c != null; c = c.succ()) p.add((Point) c.getInfo());
        return p;
    }

    /** Makes the inner points of the path, without repeated or straight-through points, the bends. */
    static void setPath(LayoutGraph g, Edge e, List<Point> path) {
        List<Point> p = simplify(path);
        OrderedList bends = new OrderedList();
        for (int i = 1; i < p.size() - 1; i++) bends.add(p.get(i));
        g.setPoints(e, bends);
    }

    /** The path without points that repeat the one before or lie straight between their neighbours. */
    static List<Point> simplify(List<Point> path) {
        List<Point> out = new ArrayList<Point>();
        for (Point p : path) {
            int n = out.size();
            if (n > 0 && same(out.get(n - 1), p)) continue;
            if (n > 1 && straight(out.get(n - 2), out.get(n - 1), p)) out.remove(n - 1);
            out.add(p);
        }
        return out;
    }

    /** The boxes of all nodes but the ends of e (of all nodes for a null e), grown by d on every side. */
    static List<double[]> obstacles(LayoutGraph g, Edge e, double d) {
        List<double[]> boxes = new ArrayList<double[]>();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            if (e != null && (n == e.source() || n == e.target())) continue;
            NodeBox b = g.getNodeBox(n);
            boxes.add(new double[] {b.getX() - d, b.getY() - d, b.getX() + b.getWidth() + d, b.getY() + b.getHeight() + d});
        }
        return boxes;
    }

    /** Whether the axis-parallel segment from a to b passes through the inside of the box. */
    static boolean crosses(Point a, Point b, double[] box) {
        double x1 = Math.min(a.x, b.x), x2 = Math.max(a.x, b.x), y1 = Math.min(a.y, b.y), y2 = Math.max(a.y, b.y);
        if (x1 == x2) return x1 > box[0] && x1 < box[2] && y2 > box[1] && y1 < box[3];
        return y1 > box[1] && y1 < box[3] && x2 > box[0] && x1 < box[2];
    }

    /** Whether the axis-parallel segment from a to b passes through the inside of any of the boxes. */
    static boolean crossesAny(Point a, Point b, List<double[]> boxes) {
        for (double[] box : boxes) {
            if (crosses(a, b, box)) return true;
        }
        return false;
    }

    /** How many segments of the path the segment from a to b crosses. */
    static int crossings(Point a, Point b, List<Point> path) {
        int n = 0;
        for (int i = 0; i + 1 < path.size(); i++) {
            if (properCrossing(a, b, path.get(i), path.get(i + 1))) n++;
        }
        return n;
    }

    private static boolean properCrossing(Point a, Point b, Point c, Point d) {
        double d1 = side(c, d, a), d2 = side(c, d, b), d3 = side(a, b, c), d4 = side(a, b, d);
        return d1 * d2 < 0 && d3 * d4 < 0;
    }

    private static double side(Point p, Point q, Point r) {
        return (q.x - p.x) * (r.y - p.y) - (q.y - p.y) * (r.x - p.x);
    }

    private static boolean same(Point a, Point b) {
        return Math.abs(a.x - b.x) < 1e-9 && Math.abs(a.y - b.y) < 1e-9;
    }

    private static boolean straight(Point a, Point b, Point c) {
        return (Math.abs(a.x - b.x) < 1e-9 && Math.abs(b.x - c.x) < 1e-9)
            || (Math.abs(a.y - b.y) < 1e-9 && Math.abs(b.y - c.y) < 1e-9);
    }
}
