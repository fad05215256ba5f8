package app.table;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.util.NodeRect;
import layout.NodeBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the items of a spec into a target graph: each node the filter accepts goes there as
 * the node that stands for it, in a row across the rectangle when the target is a layout graph;
 * each edge between two such nodes is made there.
 */
final class SpecLayouter {
    private final LayoutSpecs owner;
    private final NodeRect rect;
    private final NodeFilter filter;

    SpecLayouter(LayoutSpecs owner, NodeRect rect, NodeFilter filter) {
        this.owner = owner;
        this.rect = rect;
        this.filter = filter;
    }

    /** Lays out the nodes; the child key, if any, takes the nodes laid out. */
    void layoutNodes(Graph root, NodeCursor nodes, Graph target, SpecKey child) {
        List<Node> placed = new ArrayList<Node>();
        for (; nodes.ok(); nodes.next()) {
            Node t = resolve(root, nodes.node(), target);
            if (t != null) placed.add(t);
        }
        if (child != null) child.nodes.addAll(placed);
        if (rect != null && target instanceof layout.LayoutGraph) {
            for (int i = 0; i < placed.size(); i++) {
                NodeBox b = ((layout.LayoutGraph) target).getNodeBox(placed.get(i));
                b.setLocation(rect.getX() + (i + 0.5) * rect.getWidth() / placed.size() - b.getWidth() / 2,
                    rect.getY() + (rect.getHeight() - b.getHeight()) / 2);
            }
        }
    }

    /** Makes each edge whose ends both go to the target; the child key, if any, takes them. */
    void layoutEdges(Graph root, EdgeCursor edges, Graph target, SpecKey child) {
        for (; edges.ok(); edges.next()) {
            Edge e = edges.edge();
            Node s = resolve(root, e.source(), target), t = resolve(root, e.target(), target);
            if (s != null && t != null) {
                Edge made = target.createEdge(s, t);
                if (child != null) child.edges.add(made);
            }
        }
    }

    private Node resolve(Graph root, Node n, Graph target) {
        if (filter != null && !filter.accepts(n)) return null;
        Node t = LayoutSpecs.resolveNode(owner, root, n, target);
        if (t != null) target.addNode(t);
        return t != null && t.getGraph() == target ? t : null;
    }
}
