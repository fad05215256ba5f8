package app.layout.config;

import app.base.Edge;
import app.geom.Point;
import layout.LayoutGraph;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Moves apart the segments of different routed edges that lie on one line and overlap: the later
 * segment is moved sideways by the minimum distance, or with grid routing to the first grid line
 * at least that far. Only segments between two bends move, so the ends stay at their ports. A move
 * that would take the segment, or the two segments beside it that it drags along, into a node box
 * goes to the other side or further steps out instead, to a place that overlaps no other segment;
 * where there is none, the segment stays and its pair is not picked again.
 */
public class RoutingStep extends RoutingConfig {
    private static final int MAX_ROUNDS = 1000;

    public void doLayout(LayoutGraph graph) {
        List<Edge> edges = routedEdges(graph);
        Set<String> stuck = new HashSet<String>();
        for (int round = 0; round < MAX_ROUNDS && separateOnce(graph, edges, stuck); round++) {
        }
    }

    /** Moves one overlapping segment; false when there is none that is not stuck. */
    private boolean separateOnce(LayoutGraph graph, List<Edge> edges, Set<String> stuck) {
        for (int a = 0; a < edges.size(); a++) {
            List<Point> p = OrthogonalPaths.path(graph, edges.get(a));
            for (int b = a + 1; b < edges.size(); b++) {
                List<Point> q = OrthogonalPaths.path(graph, edges.get(b));
                for (int j = 1; j + 2 < q.size(); j++) {
                    for (int i = 0; i + 1 < p.size(); i++) {
                        if (overlap(p.get(i), p.get(i + 1), q.get(j), q.get(j + 1))) {
                            String pair = edges.get(a) + " " + p.get(i) + p.get(i + 1) + " " + edges.get(b) + " " + q.get(j) + q.get(j + 1);
                            if (stuck.contains(pair)) continue;
                            if (move(graph, edges, edges.get(b), q, j)) return true;
                            stuck.add(pair);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Moves segment j (between bends j - 1 and j) of the edge's path sideways: step k of the side
     * is k times the minimum distance. The first step is taken where it enters no node box, the
     * others only where they overlap no other segment either. False when no step fits.
     */
    private boolean move(LayoutGraph graph, List<Edge> edges, Edge e, List<Point> q, int j) {
        Point a = q.get(j), b = q.get(j + 1);
        boolean horizontal = a.y == b.y;
        double c = horizontal ? a.y : a.x;
        List<double[]> boxes = OrthogonalPaths.obstacles(graph, null, 0);
        for (int k = 1; k < MAX_ROUNDS; k++) {
            for (int side = 1; side >= -1; side -= 2) {
                double v = c + side * k * minimumDistance;
                if (gridRouting && gridSpacing > 0) {
                    v = (side > 0 ? Math.ceil(v / gridSpacing) : Math.floor(v / gridSpacing)) * gridSpacing;
                }
                Point a2 = horizontal ? new Point(a.x, v) : new Point(v, a.y);
                Point b2 = horizontal ? new Point(b.x, v) : new Point(v, b.y);
                if (OrthogonalPaths.crossesAny(a, a2, boxes) || OrthogonalPaths.crossesAny(a2, b2, boxes)
                    || OrthogonalPaths.crossesAny(b2, b, boxes)) continue;
                if ((k > 1 || side < 0) && overlapsOther(graph, edges, e, a2, b2)) continue;
                q.set(j, a2);
                q.set(j + 1, b2);
                OrthogonalPaths.setPath(graph, e, q);
                return true;
            }
        }
        return false;
    }

    private static boolean overlapsOther(LayoutGraph graph, List<Edge> edges, Edge e, Point a, Point b) {
        for (Edge f : edges) {
            if (f == e) continue;
            List<Point> p = OrthogonalPaths.path(graph, f);
            for (int i = 0; i + 1 < p.size(); i++) {
                if (overlap(p.get(i), p.get(i + 1), a, b)) return true;
            }
        }
        return false;
    }

    /** Whether the two axis-parallel segments lie on one line and share more than a point. */
    private static boolean overlap(Point a, Point b, Point c, Point d) {
        if (a.y == b.y && c.y == d.y && a.y == c.y && a.x != b.x && c.x != d.x) {
            return Math.max(a.x, b.x) > Math.min(c.x, d.x) && Math.max(c.x, d.x) > Math.min(a.x, b.x);
        }
        if (a.x == b.x && c.x == d.x && a.x == c.x && a.y != b.y && c.y != d.y) {
            return Math.max(a.y, b.y) > Math.min(c.y, d.y) && Math.max(c.y, d.y) > Math.min(a.y, b.y);
        }
        return false;
    }
}
