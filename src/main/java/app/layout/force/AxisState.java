package app.layout.force;

import app.base.Node;
import app.base.NodeCursor;
import app.geom.Rectangle;
import app.layout.grid.Bounds;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.layout.grid.PartitionGrid;
import app.layout.grouping.Grouping;
import layout.LayoutGraph;

/**
 * The columns and rows of a graph's partition grid and how the nodes lie in them. A node without
 * a cell counts in the first column and row, but has no area of its own.
 */
class AxisState {
    private final LayoutGraph graph;
    private final Grouping grouping;
    private final PartitionGrid grid;
    private final NodeCell[][] cells;

    AxisState(LayoutGraph graph, Grouping grouping) {
        this.graph = graph;
        this.grouping = grouping;
        this.grid = PartitionGrid.getGrid(graph);
        cells = new NodeCell[grid.getColumns().length][grid.getRows().length];
        for (int c = 0; c < cells.length; c++) {
            for (int r = 0; r < cells[c].length; r++) cells[c][r] = new NodeCell(grid.getColumns()[c], grid.getRows()[r]);
        }
    }

    /** Whether there is nothing to fit: no nodes, or no columns or rows. */
    boolean isTrivial() {
        return graph.nodeCount() == 0 || cells.length == 0 || cells[0].length == 0;
    }

    Bounds[] getColumns() {
        return grid.getColumns();
    }

    Bounds[] getRows() {
        return grid.getRows();
    }

    NodeCell getCell(Node v) {
        GridColumn c = grid.getColumn(v);
        GridRow r = grid.getRow(v);
        return cells[c == null ? 0 : c.getIndex()][r == null ? 0 : r.getIndex()];
    }

    /** The area of the node's cell, or null when the node has no cell. */
    Rectangle getNodeArea(Node v) {
        GridColumn c = grid.getColumn(v);
        GridRow r = grid.getRow(v);
        if (c == null || r == null) return null;
        return new Rectangle(c.getPosition(), r.getPosition(), c.getSize(), r.getSize());
    }

    /** The area of the whole grid. */
    Rectangle getArea() {
        Bounds[] cs = getColumns(), rs = getRows();
        double x = cs[0].getPosition(), y = rs[0].getPosition();
        Bounds lc = cs[cs.length - 1], lr = rs[rs.length - 1];
        return new Rectangle(x, y, lc.getPosition() + lc.getSize() - x, lr.getPosition() + lr.getSize() - y);
    }

    /** Whether every node that is not a group lies in its column, strictly also off its gaps. */
    boolean isColumnsFeasible(boolean strict) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node v = nc.node();
            Rectangle b = graph.getBoundingBox(v);
            if (!grouping.isGroupNode(v) && !fits(getCell(v).getColumn(), b.getX(), b.getWidth(), strict)) return false;
        }
        return true;
    }

    /** Whether every node that is not a group lies in its row, strictly also off its gaps. */
    boolean isRowsFeasible(boolean strict) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node v = nc.node();
            Rectangle b = graph.getBoundingBox(v);
            if (!grouping.isGroupNode(v) && !fits(getCell(v).getRow(), b.getY(), b.getHeight(), strict)) return false;
        }
        return true;
    }

    private static boolean fits(Bounds axis, double start, double size, boolean strict) {
        double lead = strict ? axis.getLeadingGap() : 0, trail = strict ? axis.getTrailingGap() : 0;
        return start >= axis.getPosition() + lead && start + size <= axis.getPosition() + axis.getSize() - trail;
    }
}
