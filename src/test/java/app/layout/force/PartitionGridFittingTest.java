/*
 * Checks that ForceLayoutHelper.layoutGraph fits each node into the partition grid cell it is
 * assigned to. Each test builds a graph through graph(...), which registers the grid on the graph.
 * It then runs the layout and either checks cell containment with assertFitted or compares the
 * node boxes captured by boxes before and after. Groups that already sit in ordered columns keep
 * their places while the columns grow around them; groups that do not are moved into their cells.
 * In incremental mode, with AFFECTED_NODES set, only the affected nodes move and the per-node
 * minimum sizes count.
 */
package app.layout.force;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.geom.Dimension;
import app.geom.Rectangle;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.layout.grid.PartitionGrid;
import app.layout.organic.OrganicKeys;

import layout.LayoutGraph;

import org.junit.Test;

public class PartitionGridFittingTest {

    /** A graph with a grid of columns and rows 100 wide from 0, and 30 by 30 nodes. */
    private static LayoutGraph graph(int columns, int rows, double[][] boxes, int[][] cells) {
        // boxes[i] holds the top-left corner of node i and cells[i] its column and row index, in
        // the order the first test relies on; both arrays must have the same length.
        LayoutGraph g = new LayoutGraph();
        PartitionGrid grid = new PartitionGrid(columns, rows);
        for (int i = 0; i < columns; i++) {
            grid.getColumns()[i].setPosition(i * 100);
            grid.getColumns()[i].setSize(100);
        }
        for (int i = 0; i < rows; i++) {
            grid.getRows()[i].setPosition(i * 100);
            grid.getRows()[i].setSize(100);
        }
        // Registering under PartitionGrid.KEY is what lets PartitionGrid.getGrid and the layout
        // find the grid later.
        g.addDataProvider(PartitionGrid.KEY, grid);
        for (int i = 0; i < boxes.length; i++) {
            Node n = g.createNode();
            g.getNodeBox(n).setLocation(boxes[i][0], boxes[i][1]);
            grid.setCell(n, cells[i][0], cells[i][1]);
        }
        return g;
    }

    /**
     * Steps the node cursor i times from the first node, so i picks a node by its place in the
     * graph's node order.
     */
    private static Node node(LayoutGraph g, int i) {
        NodeCursor c = g.nodes();
        for (int k = 0; k < i; k++) c.next();
        return c.node();
    }

    /** Every node lies in its cell, off the cell's gaps. */
    private static void assertFitted(LayoutGraph g) {
        PartitionGrid grid = PartitionGrid.getGrid(g);
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            GridColumn col = grid.getColumn(c.node());
            GridRow row = grid.getRow(c.node());
            // The usable cell starts after the leading gaps and loses both gaps from its width and
            // height; the whole bounding box must lie inside it, not just the node's corner.
            Rectangle cell = new Rectangle(col.getPosition() + col.getLeadingGap(), row.getPosition() + row.getLeadingGap(),
                col.getWidth() - col.getLeadingGap() - col.getTrailingGap(),
                row.getHeight() - row.getLeadingGap() - row.getTrailingGap());
            assertTrue(c.node() + " outside its cell", cell.contains(g.getBoundingBox(c.node())));
        }
    }

    private static String boxes(LayoutGraph g) {
        StringBuilder sb = new StringBuilder();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) sb.append(g.getNodeBox(c.node()));
        return sb.toString();
    }

    @Test
    public void movesTheGroupsOfEachCellIntoTheirCells() {
        // Nodes of the left column lie right of those of the right column, so the columns cannot
        // be fitted around them.
        LayoutGraph g = graph(2, 2, new double[][] {{250, 250}, {10, 10}, {40, 200}, {300, 20}, {260, 270}},
            new int[][] {{0, 0}, {1, 1}, {1, 0}, {0, 1}, {0, 0}});
        // false, null, null: not incremental, no placement callback and no minimum sizes, going by
        // how the last test uses these arguments.
        ForceLayoutHelper.layoutGraph(g, false, null, null);
        assertFitted(g);
        // Running sums from 0; each group centred in its cell: the group of nodes 0 and 4 spans
        // 40 by 50 and is centred at (50, 50).
        assertEquals(100, PartitionGrid.getGrid(g).getColumns()[1].getPosition(), 0);
        // Nodes 0 and 4 at (250, 250) and (260, 270), 30 by 30, span x 250 to 290 and y 250 to
        // 300; centred at (50, 50), the group's corner lands at (50 - 20, 50 - 25) = (30, 25), and
        // the 10 offset inside the group survives.
        assertEquals(30, g.getNodeBox(node(g, 0)).getX(), 1e-9);
        assertEquals(25, g.getNodeBox(node(g, 0)).getY(), 1e-9);
        assertEquals(10, g.getNodeBox(node(g, 4)).getX() - g.getNodeBox(node(g, 0)).getX(), 1e-9);
    }

    @Test
    public void growsTheColumnsAroundNodesThatKeepTheirPlaces() {
        // Node 0 spans x 10 to 40 inside column 0 and node 1 spans 150 to 180 inside column 1, so
        // nothing needs to move.
        LayoutGraph g = graph(2, 1, new double[][] {{10, 10}, {150, 10}}, new int[][] {{0, 0}, {1, 0}});
        String before = boxes(g);
        ForceLayoutHelper.layoutGraph(g, false, null, null);
        assertEquals(before, boxes(g));
        assertEquals(100, PartitionGrid.getGrid(g).getColumns()[1].getWidth(), 0);

        // At x 250 node 1 leaves column 1's range of 100 to 200; the layout keeps the boxes and
        // widens the grid instead, with column 1 still abutting column 0.
        g.getNodeBox(node(g, 1)).setLocation(250, 10);
        before = boxes(g);
        ForceLayoutHelper.layoutGraph(g, false, null, null);
        assertEquals(before, boxes(g));
        assertFitted(g);
        GridColumn[] cs = PartitionGrid.getGrid(g).getColumns();
        assertEquals(cs[0].getPosition() + cs[0].getWidth(), cs[1].getPosition(), 0);
        assertTrue(cs[1].getWidth() >= 100);

        // Without a grid on the graph the layout still runs and leaves the single node at x 0.
        LayoutGraph noGrid = new LayoutGraph();
        noGrid.createNode();
        ForceLayoutHelper.layoutGraph(noGrid, false, null, null);
        assertEquals(0, noGrid.getNodeBox(node(noGrid, 0)).getX(), 0);
    }

    @Test
    public void centresGroupsBetweenUnequalGaps() {
        // The nodes lie in each other's columns, so both groups are moved into their cells.
        LayoutGraph g = graph(2, 1, new double[][] {{100, 0}, {0, 0}}, new int[][] {{0, 0}, {1, 0}});
        PartitionGrid grid = PartitionGrid.getGrid(g);
        // With zero sizes the cells are made only of their gaps and the nodes they receive.
        for (GridColumn c : grid.getColumns()) c.setSize(0);
        grid.getRows()[0].setSize(0);
        grid.getColumns()[1].setLeadingGap(20);
        grid.getRows()[0].setLeadingGap(12);
        ForceLayoutHelper.layoutGraph(g, false, null, null);
        assertFitted(g);
        // 50 is the 30 width of node 0, which alone fills column 0 with no gaps, plus column 1's
        // leading gap of 20, after which node 1 starts.
        assertEquals(50, g.getNodeBox(node(g, 1)).getX(), 1e-9);
    }

    @Test
    public void cellsEncloseNodesAtNegativePositions() {
        // Node 0 spans x -103.7 to -73.7 and node 1 spans -20 to 10, already in column order, so
        // the columns, which start at 0, must move into negative coordinates to enclose them.
        LayoutGraph g = graph(2, 1, new double[][] {{-103.7, -80.5}, {-20, -80.5}}, new int[][] {{0, 0}, {1, 0}});
        String before = boxes(g);
        ForceLayoutHelper.layoutGraph(g, false, null, null);
        assertEquals(before, boxes(g));
        assertFitted(g);
    }

    @Test
    public void incrementalModeMovesOnlyTheAffectedNodes() {
        // Node 0 sits at x 150 but belongs to column 1, and node 1 at 300 belongs to column 0;
        // only node 1 is marked affected.
        LayoutGraph g = graph(2, 1, new double[][] {{150, 10}, {300, 10}}, new int[][] {{1, 0}, {0, 0}});
        NodeMap affected = new NodeMap();
        affected.set(node(g, 1), Boolean.TRUE);
        g.addDataProvider(OrganicKeys.AFFECTED_NODES, affected);
        final int[] placed = new int[1];
        // The callback is only counted, and two calls are expected for this run.
        ForceLayoutHelper.layoutGraph(g, true, graph -> placed[0]++, null);
        assertEquals(150, g.getNodeBox(node(g, 0)).getX(), 0);
        assertFitted(g);
        assertEquals(2, placed[0]);

        // The unaffected nodes alone do not fit (node 2 lies right of the right column's node), so
        // the minimum sizes of the last argument count: 400 wide, the affected node is centred in
        // its column, and the unaffected nodes stay.
        LayoutGraph h = graph(2, 1, new double[][] {{150, 10}, {300, 10}, {250, 10}}, new int[][] {{1, 0}, {0, 0}, {0, 0}});
        NodeMap affectedH = new NodeMap();
        affectedH.set(node(h, 1), Boolean.TRUE);
        h.addDataProvider(OrganicKeys.AFFECTED_NODES, affectedH);
        NodeMap minimums = new NodeMap();
        minimums.set(node(h, 1), new Dimension(400, 30));
        ForceLayoutHelper.layoutGraph(h, true, null, minimums);
        assertEquals(150, h.getNodeBox(node(h, 0)).getX(), 0);
        assertEquals(250, h.getNodeBox(node(h, 2)).getX(), 0);
        GridColumn first = PartitionGrid.getGrid(h).getColumns()[0];
        // Node 1's centre must sit on column 0's middle, whatever width the 400 minimum gave the
        // column.
        assertEquals(first.getPosition() + first.getWidth() / 2, h.getCenter(node(h, 1)).getX(), 1e-9);
    }
}
