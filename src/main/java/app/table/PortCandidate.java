package app.table;

import app.base.Edge;
import app.base.EdgeCursor;
import app.geom.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A port of a node: a point given relative to the centre of its node's layout, and the edges that
 * start or end there. The value of a port, as an edge end takes it, is that relative point.
 */
public class PortCandidate {
    Path owner;
    private Point offset = new Point(0, 0);
    final List<Edge> sources = new ArrayList<Edge>();
    final List<Edge> targets = new ArrayList<Edge>();

    /** The point of the port in the view. */
    public Point getPoint() {
        return new Point(owner.getX() + offset.x, owner.getY() + offset.y);
    }

    /** The layout of the port's node. */
    public Path getLayout() {
        return owner;
    }

    public EdgeCursor sourceEdges() {
        return new EdgeCursor(sources.toArray(new Edge[0]));
    }

    public EdgeCursor targetEdges() {
        return new EdgeCursor(targets.toArray(new Edge[0]));
    }

    /** The edges that start here, then those that end here. */
    public EdgeCursor edges() {
        List<Edge> all = new ArrayList<Edge>(sources);
        all.addAll(targets);
        return new EdgeCursor(all.toArray(new Edge[0]));
    }

    /** The port the source (or target) end of the edge sits at, or null. */
    public static PortCandidate of(EventSource w, Edge e, boolean source) {
        EdgeView v = w.viewOf(e);
        return source ? v.sourcePort : v.targetPort;
    }

    public static Object toValue(PortCandidate port) {
        return port.offset;
    }

    /** Moves the port to the edge end value: a point relative to the node's centre. */
    public static void assign(PortCandidate port, Object value) {
        port.offset = (Point) value;
    }

    public static PortCandidate sourceOf(EdgeView v) {
        return v.sourcePort;
    }

    public static PortCandidate targetOf(EdgeView v) {
        return v.targetPort;
    }
}
