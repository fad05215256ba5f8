package layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.OrderedList;
import app.geom.Point;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SlotLayoutTest {

    /** Runs of three overlapping nodes, gap apart, chained by edges inside and between runs. */
    private static Node[][] runs(LayoutGraph g, int count, double gap) {
        Node[][] runs = new Node[count][3];
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < 3; j++) {
                runs[i][j] = g.createNode();
                g.getNodeBox(runs[i][j]).setLocation(i * (70 + gap) + j * 20, j * 40);
                if (j > 0) g.createEdge(runs[i][j - 1], runs[i][j]);
            }
            if (i > 0) g.createEdge(runs[i - 1][2], runs[i][0]);
        }
        return runs;
    }

    private static List<Point> path(LayoutGraph g, Edge e) {
        OrderedList l = g.getPathList(e);
        List<Point> points = new ArrayList<Point>();
        for (ListCell c = l.firstCell(); c != null; c = c.succ()) points.add((Point) c.getInfo());
        return points;
    }

    private static String drawing(LayoutGraph g) {
        StringBuilder sb = new StringBuilder();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) sb.append(g.getNodeBox(c.node()));
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) sb.append(path(g, c.edge()));
        return sb.toString();
    }

    private static void assertNoOverlap(LayoutGraph g) {
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            NodeBox a = g.getNodeBox(c.node());
            for (NodeCursor d = g.nodes(); d.ok(); d.next()) {
                NodeBox b = g.getNodeBox(d.node());
                if (a == b) continue;
                assertFalse(c.node() + " overlaps " + d.node(),
                    a.getX() < b.getX() + b.getWidth() && b.getX() < a.getX() + a.getWidth()
                    && a.getY() < b.getY() + b.getHeight() && b.getY() < a.getY() + a.getHeight());
            }
        }
    }

    private static double ratio(Rectangle r) {
        return (double) r.width / r.height;
    }

    @Test
    public void stacksRunsIntoStaggeredSlots() {
        LayoutGraph g = new LayoutGraph();
        Node[][] runs = runs(g, 4, 130);
        OrderedList bends = new OrderedList();
        bends.add(new Point(340, 150));
        bends.add(new Point(380, 150));
        g.setPoints(runs[2][0].firstInEdge(), bends);
        double before = ratio(g.getBoundingBox());
        new SlotLayout().doLayout(g);

        assertTrue(Math.abs(ratio(g.getBoundingBox()) - 1) < before - 1);
        assertNoOverlap(g);
        // The first two runs keep their place in the first slot; the third lies in the second
        // slot below them, turned by 180 degrees, so its first node is now its lowest and
        // rightmost one.
        assertEquals(200, g.getNodeBox(runs[1][0]).getX(), 0);
        NodeBox first = g.getNodeBox(runs[2][0]), last = g.getNodeBox(runs[2][2]);
        assertTrue(last.getY() >= 110 + 10);
        assertEquals(80, first.getY() - last.getY(), 1e-9);
        assertEquals(40, first.getX() - last.getX(), 1e-9);
        // The edge into the second slot leaves the first one at its boundary, runs down through
        // the channel right of it and comes back to its target.
        List<Point> p = path(g, runs[2][0].firstInEdge());
        assertTrue(p.size() > 4);
        double right = g.getNodeBox(runs[1][2]).getX() + 30;
        assertTrue(p.get(2).x > right && p.get(3).x == p.get(2).x && p.get(3).y > 110);
        assertEquals(first.getX() + 15, p.get(p.size() - 1).x, 1e-9);
        assertEquals(first.getY() + 15, p.get(p.size() - 1).y, 1e-9);
        // No bend is left on the line between its neighbours.
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            List<Point> q = path(g, c.edge());
            for (int i = 1; i + 1 < q.size(); i++) {
                Point a = q.get(i - 1), b = q.get(i), d = q.get(i + 1);
                double cross = (b.x - a.x) * (d.y - b.y) - (b.y - a.y) * (d.x - b.x);
                assertTrue(c.edge() + " bend " + i, Math.abs(cross) > 1e-6);
            }
        }
    }

    @Test
    public void leavesDrawingWithoutGapOrNarrowEnoughUnchanged() {
        LayoutGraph oneRun = new LayoutGraph();
        runs(oneRun, 4, -20);
        String before = drawing(oneRun);
        new SlotLayout().doLayout(oneRun);
        assertEquals(before, drawing(oneRun));

        LayoutGraph narrow = new LayoutGraph();
        runs(narrow, 2, 10);
        before = drawing(narrow);
        new SlotLayout().doLayout(narrow);
        assertEquals(before, drawing(narrow));
    }

    @Test
    public void fixedWidthCutsAtTheMaximumWidth() {
        LayoutGraph g = new LayoutGraph();
        Node[][] runs = runs(g, 4, 130);
        SlotLayout layout = new SlotLayout();
        layout.setFixedWidth(true);
        layout.setMaxWidth(250);
        layout.doLayout(g);
        assertTrue(g.getBoundingBox().width <= 250);
        assertNoOverlap(g);
        // One run per slot, each below the one before.
        for (int i = 1; i < 4; i++) {
            assertTrue(g.getNodeBox(runs[i][1]).getY() > g.getNodeBox(runs[i - 1][1]).getY() + 100);
        }
    }

    @Test
    public void transposedStacksSideBySide() {
        LayoutGraph g = new LayoutGraph();
        Node[][] runs = runs(g, 3, 130);
        new OrientationFlipping((byte) 2).transform(g);
        Rectangle before = g.getBoundingBox();
        SlotLayout layout = new SlotLayout();
        layout.setTransposed(true);
        layout.doLayout(g);
        Rectangle after = g.getBoundingBox();
        assertTrue(after.height < before.height && after.width > before.width);
        assertTrue(Math.abs(ratio(after) - 1) < Math.abs(ratio(before) - 1));
        assertNoOverlap(g);
        // The runs now stand beside each other, with the same sizes as before.
        assertTrue(Math.abs(g.getNodeBox(runs[0][0]).getX() - g.getNodeBox(runs[1][0]).getX()) > 100);
        assertEquals(30, g.getNodeBox(runs[2][1]).getHeight(), 0);
    }

    @Test
    public void unstaggeredSlotsKeepTheirOrientation() {
        LayoutGraph g = new LayoutGraph();
        Node[][] runs = runs(g, 4, 130);
        SlotLayout layout = new SlotLayout();
        layout.setStaggered(false);
        layout.doLayout(g);
        assertNoOverlap(g);
        NodeBox first = g.getNodeBox(runs[2][0]), last = g.getNodeBox(runs[2][2]);
        assertEquals(80, last.getY() - first.getY(), 1e-9);
        assertEquals(40, last.getX() - first.getX(), 1e-9);
        // Below the first slot with room for its channel of one edge: 110 + 5 - 5 + 2 * 10.
        assertEquals(130, first.getY(), 1e-9);
        // The edge between the slots runs below the first slot at nodeSpacing and up the channel
        // left of the second slot.
        List<Point> p = path(g, runs[2][0].firstInEdge());
        assertTrue(containsPoint(p, 0, 120));
    }

    @Test
    public void groupsWithoutEdgesAcrossWideGapsDoNotOverlap() {
        // Five groups of two nodes, 400 apart, with no edge between the groups: the empty slots
        // cut in the gaps must not stack the groups on top of each other.
        boolean[][] options = {{true, false, false}, {false, false, false}, {true, true, false},
            {true, false, true}};
        for (boolean[] o : options) {
            LayoutGraph g = new LayoutGraph();
            for (int i = 0; i < 5; i++) {
                Node a = g.createNode(), b = g.createNode();
                g.getNodeBox(a).setLocation(i * 400, 0);
                g.getNodeBox(b).setLocation(i * 400 + 40, 10);
                g.createEdge(a, b);
            }
            if (o[2]) new OrientationFlipping((byte) 2).transform(g);
            SlotLayout layout = new SlotLayout();
            layout.setStaggered(o[0]);
            layout.setFixedWidth(o[1]);
            layout.setMaxWidth(150);
            layout.setTransposed(o[2]);
            layout.doLayout(g);
            assertNoOverlap(g);
        }
    }

    private static boolean containsPoint(List<Point> p, double x, double y) {
        for (Point q : p) {
            if (Math.abs(q.x - x) < 1e-9 && Math.abs(q.y - y) < 1e-9) return true;
        }
        return false;
    }

    @Test
    public void optionsAndCoreLayouter() {
        SlotLayout layout = new SlotLayout();
        LayoutGraph g = new LayoutGraph();
        assertTrue(layout.canLayout(g));
        final boolean[] ran = new boolean[1];
        layout.setCoreLayouter(new LayoutBase() {
            public boolean canLayout(LayoutGraph graph) {
                return graph.nodeCount() > 0;
            }

            public void doLayout(LayoutGraph graph) {
                ran[0] = true;
            }
        });
        assertFalse(layout.canLayout(g));
        layout.doLayout(g);
        assertTrue(ran[0]);
        try {
            layout.setEdgeSpacing(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
