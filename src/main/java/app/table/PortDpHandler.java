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

    public Object get(Object edge) {
        Edge e = (Edge) edge;
        LayoutGraph g = (LayoutGraph) e.getGraph();
        return Boolean.valueOf(PortConstraintConfigurator.hasMarker(g.getDataMap(PortKeys.SOURCE_KEY), e)
            || PortConstraintConfigurator.hasMarker(g.getDataMap(PortKeys.TARGET_KEY), e));
    }
}
