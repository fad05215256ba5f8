package app.layout.config;

import layout.LayoutBase;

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
}
