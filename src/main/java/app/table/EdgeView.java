package app.table;

import app.base.Edge;
import app.geom.Point;
import layout.LayoutGraph;

/**
 * An edge in the view: the values of its two ends, which are the ends of its path relative to the
 * centres of its nodes, and the ports the ends sit at.
 */
public class EdgeView {
    private final LayoutGraph graph;
    private final Edge edge;
    PortCandidate sourcePort;
    PortCandidate targetPort;

    EdgeView(LayoutGraph graph, Edge edge) {
        this.graph = graph;
        this.edge = edge;
    }

    public Object getSourceValue() {
        return graph.getSourcePointRel(edge);
    }

    public void setSourceValue(Object value) {
        graph.setSourcePointRel(edge, (Point) value);
    }

    public Object getTargetValue() {
        return graph.getTargetPointRel(edge);
    }

    public void setTargetValue(Object value) {
        graph.setTargetPointRel(edge, (Point) value);
    }

    /** Puts the source end at the port (or at none). */
    public void setSourcePort(PortCandidate port) {
        if (sourcePort != null) sourcePort.sources.remove(edge);
        sourcePort = port;
        if (port != null) port.sources.add(edge);
    }

    /** Puts the target end at the port (or at none). */
    public void setTargetPort(PortCandidate port) {
        if (targetPort != null) targetPort.targets.remove(edge);
        targetPort = port;
        if (port != null) port.targets.add(edge);
    }
}
