package app.layout;

import app.base.NodeCursor;
import layout.LayoutGraph;
import layout.NodeBox;

/**
 * Helpers that change a drawing.
 */
public final class LayoutTool {
    private LayoutTool() {
    }

    /** Moves the boxes of the nodes by (dx, dy). */
    public static void moveNodes(LayoutGraph g, NodeCursor nodes, double dx, double dy) {
        for (; nodes.ok(); nodes.next()) {
            NodeBox b = g.getNodeBox(nodes.node());
            b.setLocation(b.getX() + dx, b.getY() + dy);
        }
    }
}
