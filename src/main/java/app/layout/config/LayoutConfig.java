package app.layout.config;

import layout.LayoutBase;
import layout.LayoutGraph;

/**
 * An edge routing: a path finder, then a routing step. Both read the scope of the edges to route
 * from the provider under {@link #LISTENER_KEY}.
 */
public class LayoutConfig extends LayoutBase {
    /** The key of the scope provider: a data map that is true for the edges to route. */
    public static final Object LISTENER_KEY = "app.layout.config.LayoutConfig.LISTENER";

    private LayoutBase pathFinder = new PatternConfig();
    private RoutingStep routingStep;

    public LayoutBase getPathFinder() {
        return pathFinder;
    }

    public void setPathFinder(LayoutBase pathFinder) {
        this.pathFinder = pathFinder;
    }

    public void setRoutingStep(RoutingStep routingStep) {
        this.routingStep = routingStep;
    }

    public boolean canLayout(LayoutGraph graph) {
        return pathFinder.canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        pathFinder.doLayout(graph);
        if (routingStep != null) routingStep.doLayout(graph);
    }
}
