/*
 * Holds a router's name, the only thing RouterContext asks of it, and its components as
 * package-visible fields that start null until package code assigns them.
 */
package app.table;

/**
 * A named bundle of the components that route, draw and hit-test edges.
 */
class Router implements RouterContext {
    private final String name;
    RoutePainter routePainter;
    RouteHitTest routeHitTest;
    BendPainter bendPainter;
    PortPainter portPainter;
    ArrowPainter arrowPainter;
    /**
     * RouterLookup.routerChanged calls calculate on this field directly, so it must be set before
     * a lookup uses this router.
     */
    PathCalculator pathCalculator;
    BoundsCalculator boundsCalculator;
    UnionRectCalculator unionRectCalculator;
    SelectionPainter selectionPainter;
    CopyFactory copyFactory;
    BendHandler bendHandler;
    HighlightPainter highlightPainter;
    LabelPainter labelPainter;
    RouteListener routeListener;
    PathPreparer pathPreparer;
    IntersectionTest intersectionTest;

    Router(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
