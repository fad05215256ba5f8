/*
 * Exercises the channel edge router through its option store and on small drawings: default values
 * and which options enable which, routing with both path finders with and without a grid, which
 * edges the scope option picks, and how a listener under LayoutConfig.LISTENER_KEY is kept,
 * installed and removed even when routing throws. The routing step is also checked for spreading
 * overlapping segments without moving them into nodes. Results are read as whole paths, from
 * source port to target port.
 */
package app.layout.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.base.Edge;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeMap;
import app.base.OrderedList;
import app.geom.Point;
import app.layout.config.LayoutConfig;
import app.layout.config.RoutingStep;
import app.options.OptionStore;
import app.table.EventSource;

import java.util.ArrayList;
import java.util.List;

import layout.LayoutGraph;

import org.junit.Test;

public class ChannelEdgeRouterTest {

    /** Nodes at (0, 0), (100, 0), (200, 0) and (100, 100), 30 by 30; edges 0-2 and 0-3. */
    private static LayoutGraph graph() {
        // a stays at the origin, so the straight line of edge 0, from (15, 15) to (215, 15), cuts
        // through the middle node's box [100, 130] x [0, 30], and routing has to bend around it.
        LayoutGraph g = new LayoutGraph();
        Node a = g.createNode(), m = g.createNode(), b = g.createNode(), c = g.createNode();
        g.getNodeBox(m).setLocation(100, 0);
        g.getNodeBox(b).setLocation(200, 0);
        g.getNodeBox(c).setLocation(100, 100);
        g.createEdge(a, b);
        g.createEdge(a, c);
        return g;
    }

    private static Edge edge(LayoutGraph g, int i) {
        app.base.EdgeCursor c = g.edges();
        // Advances the cursor i times from the first edge, so i must be below the edge count.
        for (int k = 0; k < i; k++) c.next();
        return c.edge();
    }

    private static List<Point> path(LayoutGraph g, Edge e) {
        List<Point> p = new ArrayList<Point>();
        // Both end ports are included, so an edge with no bends gives two points and one bend
        // gives three.
        for (ListCell c = g.getPathList(e).firstCell(); c != null; c = c.succ()) p.add((Point) c.getInfo());
        return p;
    }

    /** Orthogonal, and no segment passes through the middle node's box. */
    private static void assertAroundMiddle(List<Point> p) {
        assertTrue(p.size() > 2);
        for (int i = 0; i + 1 < p.size(); i++) {
            Point a = p.get(i), b = p.get(i + 1);
            assertTrue("not orthogonal: " + p, a.x == b.x || a.y == b.y);
            // Strict comparisons against the open ranges (100, 130) and (0, 30) let a segment run
            // along the box border; the straight segment at y = 15 lies inside both ranges and
            // fails.
            boolean inX = Math.max(a.x, b.x) > 100 && Math.min(a.x, b.x) < 130;
            boolean inY = Math.max(a.y, b.y) > 0 && Math.min(a.y, b.y) < 30;
            assertFalse("through the middle node: " + p, inX && inY);
        }
    }

    @Test
    public void optionsHaveTheDefaultsAndDependencies() {
        ChannelEdgeRouter r = new ChannelEdgeRouter();
        OptionStore o = r.getOptions();
        // The same store comes back each time, so option changes made through it apply to the
        // router's later runs, as the other tests rely on.
        assertSame(o, r.getOptions());
        assertEquals(ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_ID, o.getString(ChannelEdgeRouter.PATHFINDER_OPTION));
        assertEquals(ChannelEdgeRouter.SCOPE_ALL_EDGES_VALUE, o.getString(ChannelEdgeRouter.SCOPE_OPTION));
        assertEquals(10, o.getDouble(ChannelEdgeRouter.MINIMUM_DISTANCE_OPTION), 0);
        assertFalse(o.getBoolean(ChannelEdgeRouter.GRID_ROUTING_OPTION));
        assertEquals(50, o.getDouble(ChannelEdgeRouter.NODE_CROSSING_COST_OPTION), 0);
        // Grid spacing follows grid routing; the costs follow the pattern finder.
        assertFalse(o.getItem(ChannelEdgeRouter.GRID_SPACING_OPTION).isEnabled());
        assertTrue(o.getItem(ChannelEdgeRouter.BEND_COST_FACTOR_OPTION).isEnabled());
        o.getItem(ChannelEdgeRouter.GRID_ROUTING_OPTION).setValue(Boolean.TRUE);
        assertTrue(o.getItem(ChannelEdgeRouter.GRID_SPACING_OPTION).isEnabled());
        // Under the shortest-path finder both crossing costs are disabled, while the bend cost
        // factor was enabled under the default pattern finder.
        o.getItem(ChannelEdgeRouter.PATHFINDER_OPTION).setValue(ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_ID);
        assertFalse(o.getItem(ChannelEdgeRouter.EDGE_CROSSING_COST_OPTION).isEnabled());
        assertFalse(o.getItem(ChannelEdgeRouter.NODE_CROSSING_COST_OPTION).isEnabled());

        // A value in the module's defaults takes the place of the initial one.
        ChannelEdgeRouter d = new ChannelEdgeRouter();
        // The default is set on a fresh router before its first getOptions call, and the store
        // then starts from it.
        d.getDefaults().put(ChannelEdgeRouter.SCOPE_OPTION, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
        assertEquals(ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE, d.getOptions().getString(ChannelEdgeRouter.SCOPE_OPTION));
    }

    @Test
    public void bothPathFindersRouteAroundTheMiddleNode() {
        for (String finder : new String[] {ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_ID,
                ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_ID}) {
            for (boolean grid : new boolean[] {false, true}) {
                LayoutGraph g = graph();
                ChannelEdgeRouter r = new ChannelEdgeRouter();
                r.getOptions().getItem(ChannelEdgeRouter.PATHFINDER_OPTION).setValue(finder);
                r.getOptions().getItem(ChannelEdgeRouter.GRID_ROUTING_OPTION).setValue(grid);
                r.run(g);
                assertAroundMiddle(path(g, edge(g, 0)));
                // Ends stay at the node centres; the listener the run installed is gone.
                assertEquals(new Point(215, 15).toString(), path(g, edge(g, 0)).get(path(g, edge(g, 0)).size() - 1).toString());
                assertNull(g.getDataProvider(LayoutConfig.LISTENER_KEY));
            }
        }
    }

    @Test
    public void theScopeDecidesWhichEdgesAreRouted() {
        LayoutGraph g = graph();
        // A NodeMap serves as the edge selection here, keyed by the edge object; only edge 1, from
        // a to c, is marked.
        NodeMap selected = new NodeMap();
        selected.set(edge(g, 1), Boolean.TRUE);
        g.addDataProvider(EventSource.SELECTED_EDGES_KEY, selected);
        ChannelEdgeRouter r = new ChannelEdgeRouter();
        r.getOptions().getItem(ChannelEdgeRouter.SCOPE_OPTION).setValue(ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
        r.run(g);
        // Edge 0 is not routed and keeps its straight two points, even through the middle node;
        // edge 1 gets one bend between (15, 15) and (115, 115).
        assertEquals(2, path(g, edge(g, 0)).size());
        assertEquals(3, path(g, edge(g, 1)).size());

        // The same router is reused with its scope switched to selected nodes; the marked node is
        // b, the target of edge 0.
        LayoutGraph h = graph();
        NodeMap nodes = new NodeMap();
        nodes.set(edge(h, 0).target(), Boolean.TRUE);
        h.addDataProvider(EventSource.SELECTED_NODES_KEY, nodes);
        r.getOptions().getItem(ChannelEdgeRouter.SCOPE_OPTION).setValue(ChannelEdgeRouter.SCOPE_SELECTED_NODES_VALUE);
        r.run(h);
        assertAroundMiddle(path(h, edge(h, 0)));
        assertEquals(2, path(h, edge(h, 1)).size());
    }

    @Test
    public void aListenerThatWasThereStaysAndIsUsed() {
        LayoutGraph g = graph();
        NodeMap own = new NodeMap();
        own.set(edge(g, 1), Boolean.TRUE);
        g.addDataProvider(LayoutConfig.LISTENER_KEY, own);
        new ChannelEdgeRouter().run(g);
        assertSame(own, g.getDataProvider(LayoutConfig.LISTENER_KEY));
        // The caller's provider is left in place and decides the routing: edge 0, unmarked, stays
        // straight even under the default all-edges scope.
        assertEquals(2, path(g, edge(g, 0)).size());
    }

    @Test
    public void theInstalledListenerIsRemovedWhenRoutingThrows() {
        LayoutGraph g = graph();
        // Checks the listener the run installed for the default scope, then aborts the routing.
        ChannelEdgeRouter r = new ChannelEdgeRouter() {
            protected void runLayout(LayoutConfig config) {
                assertTrue(createEventSource().get(LayoutConfig.LISTENER_KEY) instanceof AllEdgesListener);
                throw new IllegalStateException("stop");
            }
        };
        try {
            r.run(g);
            // fail throws an AssertionError, which the catch below does not take, so the test
            // fails if run returns normally.
            fail();
        } catch (IllegalStateException expected) {
        }
        assertNull(g.getDataProvider(LayoutConfig.LISTENER_KEY));
    }

    @Test
    public void theRoutingStepMovesOverlappingSegmentsApart() {
        for (boolean grid : new boolean[] {false, true}) {
            LayoutGraph g = new LayoutGraph();
            // a and c overlap, as do b and d; the bends set below put both top segments at y =
            // -10, overlapping over x 25 to 205.
            Node a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
            g.getNodeBox(b).setLocation(200, 0);
            g.getNodeBox(c).setLocation(10, 0);
            g.getNodeBox(d).setLocation(190, 0);
            Edge e = g.createEdge(a, b), f = g.createEdge(c, d);
            OrderedList pe = new OrderedList(), pf = new OrderedList();
            pe.add(new Point(15, -10));
            pe.add(new Point(215, -10));
            pf.add(new Point(25, -10));
            pf.add(new Point(205, -10));
            g.setPoints(e, pe);
            g.setPoints(f, pf);
            RoutingStep step = new RoutingStep();
            step.setMinimumDistance(5);
            step.setGridRouting(grid);
            step.setGridSpacing(20);
            step.doLayout(g);
            // Indices 1 and 2 are the bends. e stays; f moves to y = -5, exactly the minimum
            // distance away, and onto the grid line y = 0 with a spacing of 20.
            assertEquals(-10, path(g, e).get(1).y, 0);
            assertEquals(grid ? 0 : -5, path(g, f).get(1).y, 0);
            assertEquals(grid ? 0 : -5, path(g, f).get(2).y, 0);
        }
    }

    /** No segment of a routed path enters a node box, but for the first and last in their ends. */
    private static void assertNoPathEntersANode(LayoutGraph g) {
        for (app.base.EdgeCursor c = g.edges(); c.ok(); c.next()) {
            List<Point> p = path(g, c.edge());
            for (int i = 0; i + 1 < p.size(); i++) {
                Point a = p.get(i), b = p.get(i + 1);
                for (app.base.NodeCursor n = g.nodes(); n.ok(); n.next()) {
                    // The first segment starts at the source centre and the last ends at the
                    // target centre, so each is exempt from its own end node; a two-point path is
                    // exempt from both.
                    if (i == 0 && n.node() == c.edge().source()) continue;
                    if (i + 2 == p.size() && n.node() == c.edge().target()) continue;
                    layout.NodeBox box = g.getNodeBox(n.node());
                    boolean inX = Math.max(a.x, b.x) > box.getX() && Math.min(a.x, b.x) < box.getX() + box.getWidth();
                    boolean inY = Math.max(a.y, b.y) > box.getY() && Math.min(a.y, b.y) < box.getY() + box.getHeight();
                    assertFalse(c.edge() + " enters " + n.node() + ": " + p, inX && inY);
                }
            }
        }
    }

    @Test
    public void theRoutingStepMovesNoSegmentIntoANode() {
        for (String finder : new String[] {ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_ID,
                ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_ID}) {
            // A blocker at [150, 250] x [120, 180], and four edges between nodes straight above and
            // below it, each pair further out: every edge is routed beside the blocker at x = 140.
            LayoutGraph g = new LayoutGraph();
            // The blocker lies across x = 170, the centre line shared by every source and target.
            Node blocker = g.createNode();
            g.getNodeBox(blocker).setSize(100, 60);
            g.getNodeBox(blocker).setLocation(150, 120);
            for (int i = 0; i < 4; i++) {
                Node s = g.createNode(), t = g.createNode();
                // Pair i sits at y = 60 - 40i and 210 + 40i, so pair 0 is 30 from the blocker on
                // each side.
                g.getNodeBox(s).setLocation(155, 60 - 40 * i);
                g.getNodeBox(t).setLocation(155, 210 + 40 * i);
                g.createEdge(s, t);
            }
            ChannelEdgeRouter r = new ChannelEdgeRouter();
            r.getOptions().getItem(ChannelEdgeRouter.PATHFINDER_OPTION).setValue(finder);
            r.run(g);
            assertNoPathEntersANode(g);
            // Two bends per edge, a detour out beside the blocker and back, with all four detours
            // in one channel.
            for (int i = 0; i < 4; i++) assertEquals(4, path(g, edge(g, i)).size());
        }
    }

    @Test
    public void theShortestPathFinderRoutesEndsNearOtherNodesAndWithoutAGrid() {
        // The source lies 10 from another node, inside that node's box grown by 30.
        LayoutGraph g = new LayoutGraph();
        Node a = g.createNode(), b = g.createNode(), c = g.createNode();
        // a at [0, 30] and b at [40, 70] leave a gap of 10, well below the minimum distance of 30.
        g.getNodeBox(b).setLocation(40, 0);
        g.getNodeBox(c).setLocation(200, 100);
        Edge e = g.createEdge(a, c);
        ChannelEdgeRouter r = new ChannelEdgeRouter();
        r.getOptions().getItem(ChannelEdgeRouter.PATHFINDER_OPTION).setValue(ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_ID);
        r.getOptions().getItem(ChannelEdgeRouter.MINIMUM_DISTANCE_OPTION).setValue(30.0);
        r.run(g);
        // For an axis-parallel corner only (15, 115) passes the check below: the corner (215, 15)
        // would run the first leg through b.
        assertEquals(3, path(g, e).size());
        assertNoPathEntersANode(g);

        // A grid spacing below 1 becomes 0 for this finder, which means no grid.
        LayoutGraph h = graph();
        r = new ChannelEdgeRouter();
        r.getOptions().getItem(ChannelEdgeRouter.PATHFINDER_OPTION).setValue(ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_ID);
        r.getOptions().getItem(ChannelEdgeRouter.GRID_ROUTING_OPTION).setValue(Boolean.TRUE);
        r.getOptions().getItem(ChannelEdgeRouter.GRID_SPACING_OPTION).setValue(0.5);
        r.run(h);
        // Routing must still go around the middle node, as with no grid at all.
        assertAroundMiddle(path(h, edge(h, 0)));
    }
}
