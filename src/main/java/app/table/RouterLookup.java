package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The view object of an edge: its ends, its course, the router it takes (at first the default
 * router) and the path that router computes. Listeners hear of each change of the router.
 */
public class RouterLookup extends Node {
    private final Point2D start;
    private final Point2D end;
    private final Edge edge;
    private final GeneralPath path = new GeneralPath();
    private final List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>();
    private Router router;
    private Router computedBy;

    public RouterLookup(Point2D start, Point2D end, Edge edge) {
        this.start = start;
        this.end = end;
        this.edge = edge;
        this.router = AccessToken.getRegistry().getDefaultRouter();
        routerChanged();
    }

    static Router getRouter(RouterLookup lookup) {
        return lookup.router;
    }

    static void setRouter(RouterLookup lookup, Router router) {
        lookup.router = router;
    }

    /** The path of the edge as the current router computed it. */
    public GeneralPath getPath() {
        return path;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        listeners.add(l);
    }

    /** Computes the path with the current router and reports the change of router. */
    public void routerChanged() {
        path.reset();
        router.pathCalculator.calculate(this, edge, path, start, end);
        RouterChangeEvent event = new RouterChangeEvent(router, this, "router", computedBy, router);
        computedBy = router;
        for (PropertyChangeListener l : listeners) l.propertyChange(event);
    }
}
