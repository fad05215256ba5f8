package app.layout.config;

import app.base.Edge;
import app.geom.Point;
import layout.LayoutGraph;

import java.util.List;

/**
 * Moves apart the segments of different routed edges that lie on one line and overlap: the later
 * segment is moved sideways by the minimum distance, or with grid routing to the first grid line
 * at least that far. Only segments between two bends move, so the ends stay at their ports.
 */
public class RoutingStep extends RoutingConfig {
    private static final int MAX_ROUNDS = 1000;

    public void doLayout(LayoutGraph graph) {
        List<Edge> edges = routedEdges(graph);
        for (int round = 0; round < MAX_ROUNDS && separateOnce(graph, edges); round++) {
        }
    }

    /** Moves one overlapping segment; false when there is none. */
    private boolean separateOnce(LayoutGraph graph, List<Edge> edges) {
        for (int a = 0; a < edges.size(); a++) {
            List<Point> p = OrthogonalPaths.path(graph, edges.get(a));
            for (int b = a + 1; b < edges.size(); b++) {
                List<Point> q = OrthogonalPaths.path(graph, edges.get(b));
                for (int j = 1; j + 2 < q.size(); j++) {
                    for (int i = 0; i + 1 < p.size(); i++) {
                        if (overlap(p.get(i), p.get(i + 1), q.get(j), q.get(j + 1))) {
                            move(graph, edges.get(b), q, j);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** Moves segment j (between bends j - 1 and j) of the edge's path sideways. */
    private void move(LayoutGraph graph, Edge e, List<Point> q, int j) {
        Point a = q.get(j), b = q.get(j + 1);
        boolean horizontal = a.y == b.y;
        double v = (horizontal ? a.y : a.x) + minimumDistance;
        if (gridRouting && gridSpacing > 0) v = Math.ceil(v / gridSpacing) * gridSpacing;
        q.set(j, horizontal ? new Point(a.x, v) : new Point(v, a.y));
        q.set(j + 1, horizontal ? new Point(b.x, v) : new Point(v, b.y));
        OrthogonalPaths.setPath(graph, e, q);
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
