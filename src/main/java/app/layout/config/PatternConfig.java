package app.layout.config;

import app.base.Edge;
import app.base.EdgeCursor;
import app.geom.Point;
import layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Routes each edge in scope along the cheapest of a few orthogonal patterns between its ends: one
 * bend (horizontal or vertical first) or two bends (through a vertical or a horizontal channel,
 * beside each other node or halfway). A path costs its bends times the bend cost, the edges it
 * crosses times the edge crossing cost and the nodes (grown by the minimum distance) it crosses
 * times the node crossing cost, plus the extra cost.
 */
public class PatternConfig extends RoutingConfig {
    private double bendCost = 1;
    private double edgeCrossingCost = 5;
    private double nodeCrossingCost = 50;
    private double extraCost;

    public double getBendCost() {
        return bendCost;
    }

    public void setBendCost(double cost) {
        this.bendCost = cost;
    }

    public double getEdgeCrossingCost() {
        return edgeCrossingCost;
    }

    public void setEdgeCrossingCost(double cost) {
        this.edgeCrossingCost = cost;
    }

    public double getNodeCrossingCost() {
        return nodeCrossingCost;
    }

    public void setNodeCrossingCost(double cost) {
        this.nodeCrossingCost = cost;
    }

    public void setExtraCost(double cost) {
        this.extraCost = cost;
    }

    public void doLayout(LayoutGraph graph) {
        for (Edge e : routedEdges(graph)) {
            List<double[]> boxes = OrthogonalPaths.obstacles(graph, e, minimumDistance);
            Point s = graph.getSourcePoint(e), t = graph.getTargetPoint(e);
            List<List<Point>> candidates = new ArrayList<List<Point>>();
            candidates.add(Arrays.asList(s, new Point(t.x, s.y), t));
            candidates.add(Arrays.asList(s, new Point(s.x, t.y), t));
            List<Double> xs = new ArrayList<Double>(), ys = new ArrayList<Double>();
            xs.add(snap((s.x + t.x) / 2, 0));
            ys.add(snap((s.y + t.y) / 2, 0));
            for (double[] b : boxes) {
                xs.add(snap(b[0], -1));
                xs.add(snap(b[2], 1));
                ys.add(snap(b[1], -1));
                ys.add(snap(b[3], 1));
            }
            for (double mx : xs) {
                candidates.add(Arrays.asList(s, new Point(mx, s.y), new Point(mx, t.y), t));
            }
            for (double my : ys) {
                candidates.add(Arrays.asList(s, new Point(s.x, my), new Point(t.x, my), t));
            }
            List<Point> best = null;
            double bestCost = Double.MAX_VALUE;
            for (List<Point> candidate : candidates) {
                List<Point> p = OrthogonalPaths.simplify(candidate);
                double cost = cost(graph, e, p, boxes);
                if (cost < bestCost) {
                    best = p;
                    bestCost = cost;
                }
            }
            OrthogonalPaths.setPath(graph, e, best);
        }
    }

    /**
     * With grid routing, the grid line below (way -1), above (way 1) or nearest to (way 0) v, so
     * that a channel beside a node stays outside it; v itself otherwise.
     */
    private double snap(double v, int way) {
        if (!gridRouting || gridSpacing <= 0) return v;
        double g = v / gridSpacing;
        return (way < 0 ? Math.floor(g) : way > 0 ? Math.ceil(g) : Math.rint(g)) * gridSpacing;
    }

    private double cost(LayoutGraph graph, Edge e, List<Point> p, List<double[]> boxes) {
        int nodes = 0, edges = 0;
        for (int i = 0; i + 1 < p.size(); i++) {
            for (double[] b : boxes) {
                if (OrthogonalPaths.crosses(p.get(i), p.get(i + 1), b)) nodes++;
            }
            for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
                if (c.edge() != e) edges += OrthogonalPaths.crossings(p.get(i), p.get(i + 1), OrthogonalPaths.path(graph, c.edge()));
            }
        }
        return (p.size() - 2) * bendCost + edges * edgeCrossingCost + nodes * nodeCrossingCost + extraCost;
    }
}
