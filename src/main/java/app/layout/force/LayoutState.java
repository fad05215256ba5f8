package app.layout.force;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import layout.NodeBox;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of a force-directed run over a layout graph: a {@link NodeState} for each node, placed
 * at the centre of the node's box, with the radius of the circle around the box and the box's
 * larger side as size, and an {@link EdgeSpring} for each edge.
 */
public class LayoutState extends BaseLayout implements LayoutGraph {
    private final layout.LayoutGraph graph;
    private final Map<Node, NodeState> states = new HashMap<Node, NodeState>();
    private final Map<Edge, EdgeSpring> springs = new HashMap<Edge, EdgeSpring>();
    private LayoutContext context;

    public LayoutState(layout.LayoutGraph graph) {
        this.graph = graph;
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            NodeBox b = graph.getNodeBox(c.node());
            NodeState s = new NodeState(c.node());
            s.position.set(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2, 0);
            s.radius = Math.hypot(b.getWidth(), b.getHeight()) / 2;
            s.size = Math.max(b.getWidth(), b.getHeight());
            states.put(c.node(), s);
            nodes.add(s);
        }
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            springs.put(c.edge(), new EdgeSpring(this, c.edge()));
        }
    }

    public layout.LayoutGraph getGraph() {
        return graph;
    }

    public layout.LayoutGraph baseGraph() {
        return graph;
    }

    public void setContext(LayoutContext context) {
        this.context = context;
    }

    public NodeState getNodeState(Node node) {
        return states.get(node);
    }

    public LayoutNode getLayoutNode(Node node) {
        return states.get(node);
    }

    public EdgeSpring getSpring(Edge edge) {
        return springs.get(edge);
    }

    public EdgeSpring getEdgeSpring(Edge edge) {
        return springs.get(edge);
    }

    public int nodeCount() {
        return states.size();
    }

    public double getMeanEnergy() {
        double sum = 0;
        for (NodeState s : states.values()) sum += s.energy;
        return states.isEmpty() ? 0 : sum / states.size();
    }

    public double getMeanDisplacement() {
        double sum = 0;
        for (NodeState s : states.values()) sum += s.displacement.length();
        return states.isEmpty() ? 0 : sum / states.size();
    }

    /** The x centre of the box around all node positions. */
    public double getCenterX() {
        return center(true);
    }

    /** The y centre of the box around all node positions. */
    public double getCenterY() {
        return center(false);
    }

    private double center(boolean x) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
        for (NodeState s : states.values()) {
            min = Math.min(min, x ? s.getX() : s.getY());
            max = Math.max(max, x ? s.getX() : s.getY());
        }
        return states.isEmpty() ? 0 : (min + max) / 2;
    }
}
