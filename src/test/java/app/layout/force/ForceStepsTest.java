/*
 * Tests layout steps and helpers: grid repulsion, axis separation, group pulls and sizing, the
 * spacing listener, fixed grouping, deferred graph edits, bounded blocks, and bound adapters.
 * Nodes are placed by their centres, and grouping is declared through the GROUP_KEY and PARENT_KEY
 * data providers before any Grouping or LayoutState is built over the graph. Expected repulsion
 * values come from push, which recomputes the pair formula by hand, so the test and the force have
 * to change together. Each step or force gets a fresh context built with Settings(20, 10).
 */
package app.layout.force;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.base.Edge;
import app.base.Node;
import app.base.NodeList;
import app.base.NodeMap;
import app.layout.bound.Bound;
import app.layout.geometry.Attributes;
import app.layout.geometry.ItemBounds;
import app.layout.grouping.Grouping;

import layout.LayoutGraph;

import org.junit.Test;

public class ForceStepsTest {
    private static final double EPS = 1e-9;

    /** Nodes at the given centres with boxes of the given side. */
    private static LayoutGraph graph(double side, double... xy) {
        LayoutGraph g = new LayoutGraph();
        for (int i = 0; i < xy.length; i += 2) {
            Node n = g.createNode();
            g.getNodeBox(n).setSize(side, side);
            // The box location is its top-left corner, so half the side is subtracted to centre
            // the box on the given point.
            g.getNodeBox(n).setLocation(xy[i] - side / 2, xy[i + 1] - side / 2);
        }
        return g;
    }

    private static Node nodeAt(LayoutGraph g, int i) {
        app.base.NodeCursor c = g.nodes();
        for (int k = 0; k < i; k++) c.next();
        return c.node();
    }

    /** Groups the nodes: parents[i] is the index of the group of node i, or -1. */
    private static void group(LayoutGraph g, int... parents) {
        // Only indices with a parent get entries: the parent is marked as a group and the child
        // maps to it; -1 leaves both maps untouched for that node.
        NodeMap isGroup = new NodeMap(), parent = new NodeMap();
        for (int i = 0; i < parents.length; i++) {
            if (parents[i] >= 0) {
                isGroup.set(nodeAt(g, parents[i]), Boolean.TRUE);
                parent.set(nodeAt(g, i), nodeAt(g, parents[i]));
            }
        }
        // Tests call this before building Grouping or LayoutState, so both read the finished maps.
        g.addDataProvider(Grouping.GROUP_KEY, isGroup);
        g.addDataProvider(Grouping.PARENT_KEY, parent);
    }

    private static LayoutContext context(LayoutState s) {
        return new LayoutContext(s, new Settings(20, 10));
    }

    /** The push of applyPairForce: count * (strength / gap)^exponent along the offset. */
    private static double[] push(double dx, double dy, double radii, int count) {
        // d is the centre distance, and the gap d - radii is floored at 0.001 so overlapping nodes
        // give a large finite push instead of dividing by zero; dividing by d turns the offset
        // into a unit direction.
        double d = Math.hypot(dx, dy), f = count * Math.pow(100 / Math.max(d - radii, 0.001), 2) / d;
        return new double[] {dx * f, dy * f};
    }

    @Test
    public void gridRepulsionNearNodesOneByOneAndFarCellsAsBodies() {
        // Six nodes over 300 by 300 make a 3 by 3 grid of cells about 122 wide: node 0 shares its
        // cell with node 1, node 2 lies in the adjacent cell, the far corner cell holds two nodes
        // that reach wider than half a cell, and the other far cell holds one point-sized body.
        LayoutGraph g = graph(0, 0, 0, 60, 0, 200, 100, 300, 300, 300, 300, 300, 0);
        LayoutState s = new LayoutState(g);
        // Node 4's radius of 100 makes the far corner cell reach wider than half a cell, which is
        // why its nodes are taken one by one.
        s.getNodeState(nodeAt(g, 4)).radius = 100;
        // Strength 100 and exponent 2, the constants push uses.
        GridRepulsionForce f = new GridRepulsionForce(new RepulsionModel(100, 2));
        Vec3 r = new Vec3();
        f.apply(s.getNodeState(nodeAt(g, 0)), context(s), r);
        // Nodes 1 and 2 count one by one; the two nodes at (300, 300) enter separately, one with
        // node 4's radius; the last term is the body at (300, 0).
        double[][] parts = {
            push(-60, 0, 0, 1), push(-200, -100, 0, 1),
            push(-300, -300, 0, 1), push(-300, -300, 100, 1),
            push(-300, 0, 15, 1)};
        double x = 0, y = 0;
        for (double[] p : parts) {
            x += p[0];
            y += p[1];
        }
        // The force must equal the sum of the parts in each component.
        assertEquals(x, r.getX(), 1e-9);
        assertEquals(y, r.getY(), 1e-9);
        // Strength 100, gap 50, exponent 2: magnitude 4.
        assertEquals(-4, push(-60, 0, 10, 1)[0], EPS);
    }

    @Test
    public void axisSeparationKeepsANodeBetweenItsNeighbouringAxes() {
        // Node 0 sits on the axis at x 100, node 1 lies at x 50, and node 2 at x 210 is past the
        // axis at 200.
        LayoutGraph g = graph(0, 100, 50, 50, 50, 210, 50);
        LayoutState s = new LayoutState(g);
        SeparationAxes axes = new SeparationAxes(new double[] {0, 100, 200}, new double[] {10, 10},
            new double[] {0, 100}, new double[] {60});
        // All three nodes are put in the same cell, column 1, row 0.
        for (int i = 0; i < 3; i++) axes.setCell(nodeAt(g, i), 1, 0);
        AxisSeparationForce f = new AxisSeparationForce(axes);
        // Node 0 on the axis at 100 gets no push in x.
        assertEquals(0, f.apply(s.getNodeState(nodeAt(g, 0)), context(s), new Vec3()).getX(), EPS);
        // 30 over 50 to the left axis, cubed, against 30 over 150 to the right one.
        assertEquals(0.216 - 0.008, f.apply(s.getNodeState(nodeAt(g, 1)), context(s), new Vec3()).getX(), EPS);
        // Past the right axis by 10: pushed back by (10 + 30)^3.
        assertEquals(-64000 + Math.pow(30 / 210.0, 3),
            f.apply(s.getNodeState(nodeAt(g, 2)), context(s), new Vec3()).getX(), 1e-6);
        // Rows: spacing 60, distance 50 below the next axis; free along both, both terms apply.
        NodeState n = s.getNodeState(nodeAt(g, 1));
        Point3 both = f.apply(n, context(s), new Vec3());
        assertEquals(0.216 - 0.008, both.getX(), EPS);
        assertEquals(-Math.pow(60 / 50.0, 3), both.getY(), EPS);
        // Only y is free.
        n.freeX = false;
        assertEquals(-Math.pow(60 / 50.0, 3), f.apply(n, context(s), new Vec3()).getY(), EPS);
    }

    @Test
    public void groupsArePulledTowardsTheirChildrenAndSized() {
        // Node 0 is a group of nodes 1 and 2; node 3 is outside.
        LayoutGraph g = graph(0, 0, 0, 20, 0, -100, 0, 500, 500);
        group(g, -1, 0, 0, -1);
        LayoutState s = new LayoutState(g);
        Grouping grouping = new Grouping(g);
        NodeState groupState = s.getNodeState(nodeAt(g, 0));
        groupState.radius = 10;
        // The connection forces cover every node of the graph.
        ConnectedNodeForce f = new ConnectedNodeForce(new ConnectionForces(grouping, new NodeList(g.nodes())));
        f.setOrder(2);
        // Order 2: distance 20 over radius 10 gives 4 towards child 1, 100 over 10 gives 100.
        assertEquals(4 - 100, f.apply(groupState, context(s), new Vec3()).getX(), EPS);
        // Node 3 is no group and has no children, so its input x of 1 comes back.
        assertTrue(f.apply(s.getNodeState(nodeAt(g, 3)), context(s), new Vec3(1, 1, 1)).getX() == 1);

        // The children span x from -100 to 20: half of it, 60, is blended into the radius.
        NodeList groups = new NodeList();
        groups.add(nodeAt(g, 0));
        groupState.radius = 100;
        // The updater blends 40% of the old radius with 60% of half the children's span.
        new GroupSizeUpdater(new GroupingForce(grouping, groups)).execute(context(s), s);
        assertEquals(0.4 * 100 + 0.6 * 60, groupState.getRadius(), EPS);
        groupState.radius = 50;
        // NodeSizeUpdater applies the same blend, starting from the radius 50.
        new NodeSizeUpdater(new ConnectionForces(grouping, new NodeList(g.nodes()))).execute(context(s), s);
        assertEquals(0.4 * 50 + 0.6 * 60, groupState.getRadius(), EPS);
        // A hidden group is left alone.
        groupState.hidden = true;
        // Neither updater changes a hidden group, so the radius from the previous blend stays.
        new NodeSizeUpdater(new ConnectionForces(grouping, new NodeList(g.nodes()))).execute(context(s), s);
        new GroupSizeUpdater(new GroupingForce(grouping, groups)).execute(context(s), s);
        assertEquals(0.4 * 50 + 0.6 * 60, groupState.getRadius(), EPS);
    }

    @Test
    public void nodeSpacingMarksGroupsAndSizesTopLevelGroups() {
        // Boxes of side 20 here, so each node has half-side 10.
        LayoutGraph g = graph(20, 0, 0, 20, 0, -100, 0, 500, 500);
        group(g, -1, 0, 0, -1);
        LayoutState s = new LayoutState(g);
        // The children get radius 10; the group's own radius is computed by the listener.
        for (int i = 1; i < 3; i++) s.getNodeState(nodeAt(g, i)).radius = 10;
        NodeSpacing spacing = new NodeSpacing();
        // The listener marks group nodes, links each child's parent state, and sizes top-level
        // groups.
        new NodeSpacingListener(spacing).execute(context(s), s);
        NodeState groupState = s.getNodeState(nodeAt(g, 0));
        assertTrue(groupState.group);
        assertSame(groupState, s.getNodeState(nodeAt(g, 1)).parent);
        assertNull(s.getNodeState(nodeAt(g, 3)).parent);
        assertEquals(2, NodeSpacing.getGroupNodes(spacing).size());
        // Two members of radius 10: sqrt(600 / 3); k is (10 + 20) / 2.
        double distK = Math.sqrt(200) + 15 * 0.9;
        assertEquals(0.9 * (15 + Math.sqrt(distK * distK * 2) * 0.5), groupState.getRadius(), EPS);
        assertEquals(Math.max(50, (30 + 110) / 2.0), groupState.extent, EPS);

        // A graph without grouping providers leaves the spacing's grouping null after execute.
        LayoutGraph plain = graph(20, 0, 0);
        new NodeSpacingListener(spacing).execute(context(new LayoutState(plain)), new LayoutState(plain));
        assertNull(NodeSpacing.getGrouping(spacing));
    }

    @Test
    public void resetAndFixedGroupingSteps() {
        // Four point nodes along x at 0, 20, 40 and 60.
        LayoutGraph g = graph(0, 0, 0, 20, 0, 40, 0, 60, 0);
        // Node 1 is in group 0 and node 2 in group 1, a nested chain; node 3 is outside.
        group(g, -1, 0, 1, -1);
        Grouping grouping = new Grouping(g);
        LayoutState s = new LayoutState(g);
        NodeList fixed = new NodeList();
        fixed.add(nodeAt(g, 0));
        // The fixed list holds only group 0.
        FixedGroupingStep step = new FixedGroupingStep(new FixedGroupingForce(), new FixedGroupingInitializer(grouping, fixed));
        step.execute(context(s), s);
        // Fixing reaches both the direct child and the nested one, but not the listed group itself
        // or the outside node.
        assertTrue(s.getNodeState(nodeAt(g, 1)).isFixed() && s.getNodeState(nodeAt(g, 2)).isFixed());
        assertFalse(s.getNodeState(nodeAt(g, 0)).isFixed() || s.getNodeState(nodeAt(g, 3)).isFixed());
        s.getNodeState(nodeAt(g, 2)).fixed = false;
        // Running the step again re-fixes node 2, so the step can be repeated between iterations.
        step.execute(context(s), s);
        assertTrue(s.getNodeState(nodeAt(g, 2)).isFixed());

        GroupingForce owner = new GroupingForce(grouping, fixed);
        // The reset step drops the owner's grouping, after which the Grouping no longer reports
        // node 0 as a group.
        new LayoutResetStep(owner).execute(context(s), s);
        assertNull(owner.grouping);
        assertFalse(grouping.isGroup(nodeAt(g, 0)));
    }

    @Test
    public void deferredEditsChangeTheGraphOnlyWhileTheirItemIsThere() {
        LayoutGraph g = graph(10, 0, 0, 50, 0, 100, 0);
        Edge e = g.createEdge(nodeAt(g, 0), nodeAt(g, 1));
        g.createEdge(nodeAt(g, 1), nodeAt(g, 2));
        GraphEditor editor = new GraphEditor(g);
        // Removing edge e leaves only the edge from node 1 to node 2.
        new EdgeRemovalTask(editor, e).run();
        assertEquals(1, g.edgeCount());
        // A second removal of the same edge is a no-op because the edge is already gone.
        new EdgeRemovalTask(editor, e).run();
        assertEquals(1, g.edgeCount());
        Node n = nodeAt(g, 2);
        // Removing node 2 also removes its remaining edge.
        new NodeRemovalTask(editor, n).run();
        assertEquals(2, g.nodeCount());
        assertEquals(0, g.edgeCount());
        new NodeRemovalTask(editor, n).run();
        assertEquals(2, g.nodeCount());

        // The copy's only node is centred at (300, 400) with side 10, so its corner is at (295,
        // 395).
        LayoutGraph copy = graph(10, 300, 400);
        NodeMapper mapper = new NodeMapper(g, copy);
        Node original = nodeAt(g, 0), other = nodeAt(g, 1);
        // Only the original node is mapped; the other node has no counterpart.
        NodeMapper.getMapping(mapper).put(original, nodeAt(copy, 0));
        // Remapping moves the original's box to the copy node's corner, while the unmapped node
        // keeps its corner 45, centre 50 minus half side 5.
        new NodeRemapTask(mapper, original).run();
        new NodeRemapTask(mapper, other).run();
        assertEquals(295, g.getNodeBox(original).getX(), EPS);
        assertEquals(395, g.getNodeBox(original).getY(), EPS);
        assertEquals(45, g.getNodeBox(other).getX(), EPS);
    }

    @Test
    public void boundedBlockNarrowsItsRange() {
        // Node 0 is a point at y 50; nodes 1, 2 and 3 sit at y 0, 100 and 200.
        LayoutGraph g = graph(0, 0, 50, 0, 0, 0, 100, 0, 200);
        LayoutState s = new LayoutState(g);
        // Radius 10 gives nodes 1 and 2 the edges 10 and 90 used for the limits.
        for (int i = 1; i < 4; i++) s.getNodeState(nodeAt(g, i)).radius = 10;
        s.getNodeState(nodeAt(g, 3)).hidden = true;
        // The lower bound carries margin 5 and the upper bound margin 7.
        BoundedBlock b = new BoundedBlock(s.getNodeState(nodeAt(g, 0)), 0, new Bound(5, 0), new Bound(0, 7), null);
        assertTrue(b.isInRange());
        // Above node 1's upper edge (10) by the lower margin 5; below node 2's lower edge (90) by 7.
        b.addNode(s.getNodeState(nodeAt(g, 1)));
        b.removeNode(s.getNodeState(nodeAt(g, 2)));
        // Node 3 is hidden, so adding it leaves min and max unchanged.
        b.addNode(s.getNodeState(nodeAt(g, 3)));
        assertEquals(15, b.min, EPS);
        assertEquals(83, b.max, EPS);
        assertTrue(b.isInRange());
        // A value of 100 lies above max 83 and is clamped to it; 0 lies below min 15 and is
        // clamped to that.
        b.setValue(100);
        assertFalse(b.isInRange());
        assertEquals(83, b.clampedValue(), EPS);
        b.setValue(0);
        assertEquals(15, b.clampedValue(), EPS);
        assertEquals(2, b.getPositiveNodes().size());
    }

    @Test
    public void pairsAndBoundsAdapters() {
        ItemBounds i = new ItemBounds(0, 0, 10, 20);
        Attributes a = new Attributes(5, 5, 30, 40);
        // NodePair compares by its two parts, so equal parts give equal pairs and equal hash
        // codes, and a null second part differs.
        assertEquals(new NodePair(i, a), new NodePair(i, a));
        assertEquals(new NodePair(i, a).hashCode(), new NodePair(i, a).hashCode());
        assertNotEquals(new NodePair(i, a), new NodePair(i, null));
        Bounds b = new MutableBoundsAdapter(i);
        // The adapter writes through: setting x on the bounds moves the ItemBounds, and the centre
        // becomes 7 + 10 / 2 = 12.
        b.setX(7);
        assertEquals(7, i.getX(), EPS);
        assertEquals(12, b.getBoundsCenter(), EPS);
        Bounds c = new AttributesBoundsAdapter(a);
        // The attributes adapter also writes through, and reads the width 30 from the Attributes.
        c.setY(9);
        assertEquals(9, a.getY(), EPS);
        assertEquals(30, c.getWidth(), EPS);
    }
}
