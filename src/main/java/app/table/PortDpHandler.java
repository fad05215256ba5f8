package app.table;

import app.base.DataMap;
import app.base.Edge;
import app.layout.PortKeys;
import layout.LayoutGraph;

/**
 * Tells a layout which edges have an end fixed at its port: true where the map under
 * {@link PortKeys#SOURCE_KEY} or {@link PortKeys#TARGET_KEY} marks an end fixed.
 */
class PortDpHandler implements DataMap {
    PortDpHandler(PortConstraintConfigurator owner) {
    }

    public boolean getBool(Object edge) {
        Edge e = (Edge) edge;
        LayoutGraph g = (LayoutGraph) e.getGraph();
        return PortConstraintConfigurator.hasMarker(g.getDataMap(PortKeys.SOURCE_KEY), e)
            || PortConstraintConfigurator.hasMarker(g.getDataMap(PortKeys.TARGET_KEY), e);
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
