package app.layout.force;

import app.base.NodeCursor;
import app.layout.force.grid.Grid;

/**
 * Makes the spatial grid over the node positions of a layout.
 */
final class GridFactory {
    private GridFactory() {
    }

    /**
     * A grid over the box around all node positions, with square cells sized so that there is
     * about one node per cell.
     */
    static Grid gridFor(Layout layout) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        int count = 0;
        for (NodeCursor c = layout.getGraph().nodes(); c.ok(); c.next()) {
            Point3 p = layout.getLayoutNode(c.node()).getPosition();
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
            count++;
        }
        if (count == 0) {
            return new Grid(0, 0, 1, 1, 1);
        }
        double side = Math.max(1, Math.sqrt((maxX - minX) * (maxY - minY) / count));
        Grid grid = new Grid(minX, minY, side, (int) ((maxX - minX) / side) + 1, (int) ((maxY - minY) / side) + 1);
        for (NodeCursor c = layout.getGraph().nodes(); c.ok(); c.next()) {
            LayoutNode n = layout.getLayoutNode(c.node());
            grid.cellAt(n.getX(), n.getY()).add(n);
        }
        return grid;
    }
}
