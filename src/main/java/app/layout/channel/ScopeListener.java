package app.layout.channel;

import app.base.DataMap;
import app.base.Edge;

/**
 * Tells the edge routing which edges are in scope: true for an edge to route.
 */
abstract class ScopeListener implements DataMap {
    abstract boolean inScope(Edge e);

    public boolean getBool(Object edge) {
        return inScope((Edge) edge);
    }

    public Object get(Object edge) {
        return Boolean.valueOf(getBool(edge));
    }

    public int getInt(Object edge) {
        return getBool(edge) ? 1 : 0;
    }

    public double getDouble(Object edge) {
        return getInt(edge);
    }
}
