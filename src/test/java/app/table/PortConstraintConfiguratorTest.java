/*
 * Exercises PortConstraintConfigurator on a three-node graph whose edges start and end at
 * PortCandidate ports, which build() sets up through the EventSource views. apply(w) turns port
 * positions into side constraints and fixed flags under the PortKeys keys and marks shared ports
 * as overrides. layoutPorts(w) then brings ends and ports back together and restores what the
 * graph held under those keys. createStage runs the same apply, core layout and layoutPorts
 * sequence around a core layouter. The side numbers are 1 top, 2 bottom, 4 right and 8 left, as
 * the port positions in the tests show.
 */
package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.base.Edge;
import app.base.Node;
import app.base.NodeMap;
import app.geom.Point;
import app.layout.PortConstraintValue;
import app.layout.PortKeys;
import app.layout.grouping.Grouping;

import layout.LayoutBase;
import layout.LayoutGraph;

import org.junit.Test;

public class PortConstraintConfiguratorTest {
    private LayoutGraph g;
    private EventSource w;
    private Node a, b, c;
    private Edge ab, ac;
    /**
     * Set by build() before each test that uses them; pa is shared by both edges.
     */
    private PortCandidate pa, pb, pc;

    /** A at (0, 0), B at (100, 0), C at (0, 100); A's right port starts A-B and A-C. */
    private void build() {
        g = new LayoutGraph();
        a = g.createNode();
        b = g.createNode();
        c = g.createNode();
        g.getNodeBox(b).setLocation(100, 0);
        g.getNodeBox(c).setLocation(0, 100);
        ab = g.createEdge(a, b);
        ac = g.createEdge(a, c);
        // Ports are added through w.layoutOf, so w must exist before port() is called.
        w = new EventSource(g);
        pa = port(a, 15, 0);
        pb = port(b, -15, 0);
        pc = port(c, 0, -15);
        w.viewOf(ab).setSourcePort(pa);
        w.viewOf(ab).setTargetPort(pb);
        w.viewOf(ac).setSourcePort(pa);
        w.viewOf(ac).setTargetPort(pc);
        // The stored end values are taken from the ports only after both ports of each edge have
        // been assigned.
        for (Edge e : new Edge[] {ab, ac}) {
            w.viewOf(e).setSourceValue(PortCandidate.toValue(PortCandidate.sourceOf(w.viewOf(e))));
            w.viewOf(e).setTargetValue(PortCandidate.toValue(PortCandidate.targetOf(w.viewOf(e))));
        }
    }

    /**
     * Adds the candidate to n's layout before assigning its offset relative to n.
     */
    private PortCandidate port(Node n, double dx, double dy) {
        PortCandidate p = new PortCandidate();
        w.layoutOf(n).addPort(p);
        PortCandidate.assign(p, new Point(dx, dy));
        return p;
    }

    private static byte side(Object value) {
        return ((PortConstraintValue) value).getSide();
    }

    @Test
    public void roundTripThroughALayout() {
        build();
        NodeMap before = new NodeMap();
        // A provider already placed under SOURCE_KEY, so the end of the test can check that
        // apply's own maps are swapped back out.
        g.addDataProvider(PortKeys.SOURCE_KEY, before);
        PortConstraintConfigurator conf = new PortConstraintConfigurator();
        conf.setRouteEdges(true);
        conf.apply(w);

        // Sides from the port positions: right of A, left of B, top of C; all ends fixed.
        assertEquals(4, side(w.getProperty(PortKeys.SOURCE_KEY).get(ab)));
        assertEquals(4, side(w.getProperty(PortKeys.SOURCE_KEY).get(ac)));
        assertEquals(8, side(w.getProperty(PortKeys.TARGET_KEY).get(ab)));
        assertEquals(1, side(w.getProperty(PortKeys.TARGET_KEY).get(ac)));
        assertTrue(((PortConstraintValue) w.getProperty(PortKeys.SOURCE_KEY).get(ab)).isFixed());
        // The target end of A-B is moved onto pb's offset (-15, 0) because that end is fixed.
        assertEquals("(-15.0, 0.0)", g.getTargetPointRel(ab).toString());
        // A-B and A-C share A's port: both are recorded at their source end; B's port has one
        // edge and is not.
        assertSame(pa, w.getProperty(PortKeys.SOURCE_OVERRIDE_KEY).get(ac));
        assertNull(w.getProperty(PortKeys.TARGET_OVERRIDE_KEY).get(ab));
        assertTrue(w.getProperty(PortConstraintConfigurator.EDGE_DP_KEY).getBool(ab));

        // The layout moves B and routes A-C's start elsewhere; fixed ends follow their ports.
        g.getNodeBox(b).setLocation(150, 20);
        g.setSourcePointRel(ac, new Point(0, 15));
        conf.layoutPorts(w);
        // A-C's source end snaps back to pa's offset (15, 0).
        assertEquals("(15.0, 0.0)", g.getSourcePointRel(ac).toString());
        // pb at (150, 35) with offset (-15, 0) means B's centre is at (165, 35), so the port moved
        // along with B's box from (150, 20).
        assertEquals(new Point(150, 35).toString(), pb.getPoint().toString());
        // The keys hold what they held before apply.
        assertSame(before, g.getDataProvider(PortKeys.SOURCE_KEY));
        assertNull(g.getDataProvider(PortKeys.TARGET_KEY));
        assertNull(g.getDataProvider(PortKeys.SOURCE_OVERRIDE_KEY));
        assertNull(g.getDataProvider(PortKeys.TARGET_OVERRIDE_KEY));
        assertNull(g.getDataProvider(PortConstraintConfigurator.EDGE_DP_KEY));
    }

    @Test
    public void portsTakeTheRoutedEndsWhenEdgesAreNotRouted() {
        build();
        PortConstraintConfigurator conf = new PortConstraintConfigurator();
        conf.apply(w);
        // Without setRouteEdges(true), apply installs no SOURCE_KEY map.
        assertNull(g.getDataProvider(PortKeys.SOURCE_KEY));
        // The last edge at A's port decides where the port goes.
        g.setSourcePointRel(ac, new Point(15, 10));
        g.setTargetPointRel(ab, new Point(-15, 5));
        conf.layoutPorts(w);
        // pa takes A-C's start because A-C comes after A-B; pc keeps its offset because A-C's
        // target end was not moved.
        assertEquals("(15.0, 10.0)", PortCandidate.toValue(pa).toString());
        assertEquals("(-15.0, 5.0)", PortCandidate.toValue(pb).toString());
        assertEquals("(0.0, -15.0)", PortCandidate.toValue(pc).toString());
    }

    @Test
    public void theStageRunsApplyTheCoreAndLayoutPorts() {
        build();
        PortConstraintConfigurator conf = new PortConstraintConfigurator();
        conf.setRouteEdges(true);
        app.layout.LayoutStage stage = conf.createStage();
        final byte[] seen = new byte[1];
        stage.setCoreLayouter(new LayoutBase() {
            public boolean canLayout(LayoutGraph graph) {
                return true;
            }

            public void doLayout(LayoutGraph graph) {
                // The core layouter sees apply's TARGET_KEY map, with side 8 for A-B's end on B's
                // left.
                seen[0] = side(((NodeMap) graph.getDataProvider(PortKeys.TARGET_KEY)).get(ab));
                // This move is undone afterwards because the end is fixed to pb.
                graph.setTargetPointRel(ab, new Point(0, 0));
            }
        });
        stage.doLayout(g);
        assertEquals(8, seen[0]);
        assertEquals("(-15.0, 0.0)", g.getTargetPointRel(ab).toString());
        assertNull(g.getDataProvider(PortKeys.TARGET_KEY));
    }

    @Test
    public void sidesAndTheirTies() {
        MutablePath n = new MutablePath();
        // A 40 by 40 box, so its border lies 20 from the centre on each axis.
        n.setSize(40, 40);
        PortConstraintConfigurator conf = new PortConstraintConfigurator();
        double[][] at = {{0, 0}, {5, 5}, {-20, -20}, {20, 20}, {-20, 5}, {20, -5}, {5, -20}, {-5, 20}};
        // The centre and (5, 5) inside the box get 0; border points get the side they touch, and
        // at the corners (-20, -20) and (20, 20) the vertical side wins, top and bottom.
        int[] sides = {0, 0, 1, 2, 8, 4, 1, 2};
        for (int i = 0; i < at.length; i++) {
            PortCandidate p = new PortCandidate();
            n.addPort(p);
            PortCandidate.assign(p, new Point(at[i][0], at[i][1]));
            assertEquals("port " + i, sides[i], conf.computePortSide(p));
        }
    }

    @Test
    public void groupEndsGetOnlyASideWhenEdgesAreNotKept() {
        build();
        NodeMap groups = new NodeMap();
        groups.set(b, Boolean.TRUE);
        g.addDataProvider(Grouping.GROUP_KEY, groups);
        // A routed start that is not at pa's offset, to show whether apply moves it.
        g.setSourcePointRel(ab, new Point(1, 1));
        PortConstraintConfigurator conf = new PortConstraintConfigurator();
        conf.setRouteEdges(true);
        conf.setKeepEdges(false);
        conf.setFixPorts(false);
        conf.apply(w);
        // A-B ends at group B, so with keepEdges and fixPorts off its source end gets only side 4,
        // unfixed, and its start stays at (1, 1); A-C has no group end and stays fixed.
        PortConstraintValue v = (PortConstraintValue) w.getProperty(PortKeys.SOURCE_KEY).get(ab);
        assertEquals(4, v.getSide());
        assertFalse(v.isFixed());
        assertEquals("(1.0, 1.0)", g.getSourcePointRel(ab).toString());
        assertTrue(((PortConstraintValue) w.getProperty(PortKeys.SOURCE_KEY).get(ac)).isFixed());
        assertNull(g.getDataProvider(PortKeys.TARGET_OVERRIDE_KEY));
    }

    @Test
    public void nodeFlagsAsABoolProvider() {
        build();
        GraphBoolAdapter flags = new GraphBoolAdapter(w);
        // The flag set through the adapter is read back by a new EventSource over g, so it lives
        // with the graph rather than in the adapter.
        flags.setBool(a, true);
        assertTrue(flags.getBool(a));
        assertTrue(new EventSource(g).getNodeBool(a));
        assertFalse(flags.getBool(b));
    }
}
