package app.layout.config;

import app.base.Edge;
import app.base.EdgeCursor;
import layout.LayoutBase;
import layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * What the parts of an orthogonal edge routing share: the key of the scope provider, the minimum
 * distance to keep, and the grid to route on.
 */
public abstract class RoutingConfig extends LayoutBase {
    Object listenerKey;
    double minimumDistance = 10;
    boolean gridRouting;
    double gridSpacing = 10;

    public void setListenerKey(Object key) {
        this.listenerKey = key;
    }

    public double getMinimumDistance() {
        return minimumDistance;
    }

    public void setMinimumDistance(double d) {
        this.minimumDistance = d;
    }

    public boolean isGridRouting() {
        return gridRouting;
    }

    public void setGridRouting(boolean gridRouting) {
        this.gridRouting = gridRouting;
    }

    public double getGridSpacing() {
        return gridSpacing;
    }

    public void setGridSpacing(double spacing) {
        this.gridSpacing = spacing;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /** The edges to route: those in scope that are not loops. */
    List<Edge> routedEdges(LayoutGraph graph) {
        List<Edge> edges = new ArrayList<Edge>();
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            if (!e.isLoop() && OrthogonalPaths.inScope(graph, listenerKey, e)) edges.add(e);
        }
        return edges;
    }
}
