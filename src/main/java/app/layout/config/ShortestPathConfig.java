package app.layout.config;

import app.base.Edge;
import app.base.EdgeCursor;
import app.geom.Point;
import layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeSet;

/**
 * Routes each edge in scope along a shortest orthogonal path on a grid that keeps out of the other
 * nodes grown by the minimum distance. The grid lines are the ends of the edge and the borders of
 * the grown nodes, or, with grid routing, the lines of the grid spacing. Crossing an edge costs the
 * crossing cost on top of the length; of equal paths, the one with fewer bends wins.
 */
public class ShortestPathConfig extends RoutingConfig {
    private static final double BEND_PENALTY = 1e-3;

    private double crossingCost = 5;

    public void setCrossingCost(double cost) {
        this.crossingCost = cost;
    }

    public void doLayout(LayoutGraph graph) {
        for (Edge e : routedEdges(graph)) {
            List<Point> path = route(graph, e);
            if (path != null) OrthogonalPaths.setPath(graph, e, path);
        }
    }

    /** Dijkstra over the grid points and the direction they were reached in; null without a way. */
    private List<Point> route(LayoutGraph graph, Edge e) {
        List<double[]> boxes = OrthogonalPaths.obstacles(graph, e, minimumDistance);
        Point s = graph.getSourcePoint(e), t = graph.getTargetPoint(e);
        // An obstacle whose grown box holds an end of the edge keeps only its own box, so that it
        // does not block that end.
        for (int k = 0; k < boxes.size(); k++) {
            double[] b = boxes.get(k);
            if (holds(b, s) || holds(b, t)) {
                boxes.set(k, new double[] {b[0] + minimumDistance, b[1] + minimumDistance,
                    b[2] - minimumDistance, b[3] - minimumDistance});
            }
        }
        double[] xs = lines(s.x, t.x, boxes, 0, 2), ys = lines(s.y, t.y, boxes, 1, 3);
        List<List<Point>> others = new ArrayList<List<Point>>();
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            if (c.edge() != e) others.add(OrthogonalPaths.path(graph, c.edge()));
        }
        int nx = xs.length, ny = ys.length;
        double[] dist = new double[nx * ny * 3];
        int[] prev = new int[nx * ny * 3];
        Arrays.fill(dist, Double.MAX_VALUE);
        int start = (index(xs, s.x) * ny + index(ys, s.y)) * 3, goal = index(xs, t.x) * ny + index(ys, t.y);
        dist[start] = 0;
        prev[start] = -1;
        PriorityQueue<double[]> queue = new PriorityQueue<double[]>(11, new Comparator<double[]>() {
            public int compare(double[] a, double[] b) {
                return Double.compare(a[0], b[0]);
            }
        });
        queue.add(new double[] {0, start});
        int[][] moves = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        while (!queue.isEmpty()) {
            double[] top = queue.poll();
            int state = (int) top[1];
            if (top[0] > dist[state]) continue;
            int point = state / 3, dir = state % 3, i = point / ny, j = point % ny;
            if (point == goal) return trace(prev, state, xs, ys, ny);
            Point a = new Point(xs[i], ys[j]);
            for (int[] m : moves) {
                int i2 = i + m[0], j2 = j + m[1];
                if (i2 < 0 || j2 < 0 || i2 >= nx || j2 >= ny) continue;
                Point b = new Point(xs[i2], ys[j2]);
                if (OrthogonalPaths.crossesAny(a, b, boxes)) continue;
                int dir2 = m[0] != 0 ? 1 : 2;
                double cost = top[0] + Math.abs(b.x - a.x) + Math.abs(b.y - a.y)
                    + (dir != 0 && dir != dir2 ? BEND_PENALTY : 0);
                for (List<Point> o : others) cost += crossingCost * OrthogonalPaths.crossings(a, b, o);
                int next = (i2 * ny + j2) * 3 + dir2;
                if (cost < dist[next]) {
                    dist[next] = cost;
                    prev[next] = state;
                    queue.add(new double[] {cost, next});
                }
            }
        }
        return null;
    }

    private static boolean holds(double[] box, Point p) {
        return p.x > box[0] && p.x < box[2] && p.y > box[1] && p.y < box[3];
    }

    /**
     * The grid lines along one axis: both ends, and the grown borders or the spacing's lines. A
     * spacing of 0 or less means no grid.
     */
    private double[] lines(double from, double to, List<double[]> boxes, int low, int high) {
        TreeSet<Double> set = new TreeSet<Double>();
        set.add(from);
        set.add(to);
        double min = Math.min(from, to), max = Math.max(from, to);
        for (double[] b : boxes) {
            min = Math.min(min, b[low]);
            max = Math.max(max, b[high]);
            if (!gridRouting || gridSpacing <= 0) {
                set.add(b[low]);
                set.add(b[high]);
            }
        }
        if (gridRouting && gridSpacing > 0) {
            for (double v = Math.floor(min / gridSpacing - 1) * gridSpacing; v <= max + gridSpacing; v += gridSpacing) {
                set.add(v);
            }
        }
        double[] a = new double[set.size()];
        int k = 0;
        for (double v : set) a[k++] = v;
        return a;
    }

    private static int index(double[] lines, double v) {
        return Arrays.binarySearch(lines, v);
    }

    private static List<Point> trace(int[] prev, int state, double[] xs, double[] ys, int ny) {
        List<Point> path = new ArrayList<Point>();
        for (int st = state; st != -1; st = prev[st]) {
            int point = st / 3;
            path.add(0, new Point(xs[point / ny], ys[point % ny]));
        }
        return path;
    }
}
