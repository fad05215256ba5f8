/*
 * Exercises single-node forces, convergence, cooling, falloff curves and the wrapped context. Each
 * test builds a LayoutState over a small LayoutGraph, picks a NodeState by its cursor index, and
 * calls a Force's apply with a fresh LayoutContext and a starting vector. Getting (7, 7) back
 * shows a force left its input vector untouched; any other value is the computed push. Tests that
 * add edges build a new LayoutState afterwards, because the state has to be built from a graph
 * that already holds those edges.
 */
package app.layout.force;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.base.Edge;
import app.base.Node;
import app.base.NodeMap;

import java.util.Arrays;

import layout.LayoutGraph;

import org.junit.Test;

public class ForceModelTest {
    /**
     * Tolerance for scalar checks; assertVector uses the looser 1e-6 because its expected values
     * come out of longer chains of floating-point steps.
     */
    private static final double EPS = 1e-9;

    /** A state over a graph with a node per position, points of size 0, and a context. */
    private static LayoutState state(double... xy) {
        LayoutGraph g = new LayoutGraph();
        for (int i = 0; i < xy.length; i += 2) {
            Node n = g.createNode();
            // Zero size keeps each node a point at (xy[i], xy[i + 1]), so the distances in the
            // expected values are plain coordinate differences.
            g.getNodeBox(n).setSize(0, 0);
            g.getNodeBox(n).setLocation(xy[i], xy[i + 1]);
        }
        // The state is built only after every node exists, so it holds a NodeState for each one.
        return new LayoutState(g);
    }

    /**
     * Walks the node cursor i steps, so i counts in the graph's cursor order and must be below the
     * node count.
     */
    private static NodeState node(LayoutState s, int i) {
        app.base.NodeCursor c = s.getGraph().nodes();
        for (int k = 0; k < i; k++) c.next();
        return s.getNodeState(c.node());
    }

    private static LayoutContext context(LayoutState s) {
        // A new context is made on each call, so no context state carries over from one apply call
        // to the next.
        return new LayoutContext(s, new Settings(1, 1));
    }

    private static Point3 apply(Force f, LayoutState s, int i) {
        // The starting vector (7, 7, 7) marks the untouched case: a force that adds nothing
        // returns it unchanged.
        return f.apply(node(s, i), context(s), new Vec3(7, 7, 7));
    }

    /**
     * Only x and y are compared; z is never checked.
     */
    private static void assertVector(double x, double y, Point3 p) {
        assertEquals("x", x, p.getX(), 1e-6);
        assertEquals("y", y, p.getY(), 1e-6);
    }

    @Test
    public void anchorForces() {
        // Node 0 lies 25 from the anchor at the origin, inside rest length 100; node 1 lies 200
        // away, past it.
        LayoutState s = state(25, 0, 200, 0);
        // The radius only changes the undirected case, where the distance is measured from the
        // surface: 25 - 5 = 20.
        node(s, 0).radius = 5;
        // Directed: 1 - 25 / 100 = 0.75 towards the anchor.
        assertVector(-0.75, 0, apply(new SpringForce(new Vec3(), 100, true), s, 0));
        // Undirected: 1 - 20 / 100 with the distance from the surface, 20, away from the anchor.
        assertVector(0.8, 0, apply(new SpringForce(new Vec3(), 100, false), s, 0));
        // Past the rest length the result stays as it was.
        assertVector(7, 7, apply(new SpringForce(new Vec3(), 100, true), s, 1));

        LayoutState e = state(10, 0, 20, 0);
        // Expected magnitude for node 0 at distance 10 with parameter 10; the same value is pulled
        // in when directed and pushed out when undirected.
        double f = 0.25 * Math.exp(-0.25);
        assertVector(-f, 0, apply(new ExpDecayForce(new Vec3(), 10, true), e, 0));
        assertVector(f, 0, apply(new ExpDecayForce(new Vec3(), 10, false), e, 0));
        // Measured from the surface, the push keeps its strength along the unit direction.
        node(e, 0).radius = 5;
        assertVector(f, 0, apply(new ExpDecayForce(new Vec3(), 10, false), e, 0));
        // Node 1 at distance 20 gets no push, so the starting vector comes back.
        assertVector(7, 7, apply(new ExpDecayForce(new Vec3(), 10, true), e, 1));

        // Length 200 over ratio 100 halves the vertical gap; 100 - 80 over stiffness 20 is 1.
        LayoutState l = state(-100, 0, -60, 0);
        assertVector(1, 0, apply(new LinkSpring(new Vec3(), 20, 100, 200), l, 0));
        // Node 1 gets no spring push, so its input is returned as given.
        assertVector(7, 7, apply(new LinkSpring(new Vec3(), 20, 100, 200), l, 1));

        LayoutState c = state(100, 0, 50, 0);
        // Node 0 sits on the circle of radius 100 and is pushed back by 1 towards the centre; node
        // 1 at 50 is inside and left alone.
        assertVector(-1, 0, apply(new CircleBoundaryForce(new Vec3(), 20, 100), c, 0));
        assertVector(7, 7, apply(new CircleBoundaryForce(new Vec3(), 20, 100), c, 1));
    }

    @Test
    public void planeConstraintActsInsideTheStripOnly() {
        // Node 0 is 4 from the segment from (0, 0) to (100, 0) and over it; node 1 is past the
        // segment's end at x 150; node 2 is 20 away, past limit 10.
        LayoutState s = state(50, -4, 150, -4, 50, -20);
        PlaneConstraint p = new PlaneConstraint(new Vec3(0, 0, 0), new Vec3(100, 0, 0), 10);
        // Distance 4 of limit 10 gives 0.6 along the normal (0, -1), turned when enabled.
        assertVector(0, 0.6, apply(p, s, 0));
        assertVector(7, 7, apply(p, s, 1));
        assertVector(7, 7, apply(p, s, 2));
        // Disabling changes both the direction of the push and the point the distance is measured
        // from, as the next check shows.
        p.disable();
        node(s, 0).radius = 2;
        // Disabled, the distance is taken from the surface: 1 - 2 / 10, not turned.
        assertVector(0, -0.8, apply(p, s, 0));
    }

    @Test
    public void rectangleBoundsPushBackAndCentre() {
        // A 300 by 300 rectangle with a margin of 50 inside each edge.
        RectangleBounds r = new RectangleBounds(0, 0, 300, 300, 50);
        // Node 0 is 20 from the left edge, node 1 is at the centre, node 2 is 10 from the bottom
        // edge, and node 3 is near the bottom-right corner.
        LayoutState s = state(20, 150, 150, 150, 150, 290, 290, 290);
        // 1 - 20 / 50 = 0.6 pushes node 0 right; y is outside every margin, so the input 7 stays.
        assertVector(0.6, 7, apply(r, s, 0));
        // The centre node comes back as zero in both axes rather than as the input 7.
        assertVector(0, 0, apply(r, s, 1));
        // 1 - 10 / 50 = 0.8 towards smaller y, away from the bottom edge.
        assertVector(0, -0.8, apply(r, s, 2));
        // Beyond the corner (250, 250) by 40 in both directions: pushed back along the bevel.
        Point3 corner = apply(r, s, 3);
        assertTrue(corner.getX() < 0 && corner.getY() < 0);
        assertEquals(corner.getX(), corner.getY(), EPS);

        // execute works on the whole state: it reports the rectangle's centre (150, 150) and moves
        // node 0, the one inside the left margin, from x 20 to 15.
        r.execute(context(s), s);
        assertEquals(150, s.getCenterX(), EPS);
        assertEquals(150, s.getCenterY(), EPS);
        assertEquals(20 - 5, node(s, 0).getX(), EPS);
    }

    @Test
    public void scaledForceScalesMobileNodesOnly() {
        // Both nodes sit 25 from the origin, as in anchorForces, so the unscaled spring gives
        // -0.75 to each.
        LayoutState s = state(25, 0, 25, 0);
        node(s, 1).fixed = true;
        ScaledForce f = new ScaledForce();
        f.setBaseForce(new SpringForce(new Vec3(), 100, true));
        f.setScale(2);
        // The mobile node gets 2 * -0.75; the fixed node gets the base force without the scale.
        assertVector(-1.5, 0, apply(f, s, 0));
        assertVector(-0.75, 0, apply(f, s, 1));
    }

    @Test
    public void edgeForces() {
        // Node 1 is 6 along x from node 0, node 2 is 10 along y, and node 3 at (50, 50) has no
        // edges and only serves later as a next node.
        LayoutState s = state(0, 0, 6, 0, 0, 10, 50, 50);
        LayoutGraph g = s.getGraph();
        Node a = node(s, 0).getNode(), b = node(s, 1).getNode(), c = node(s, 2).getNode();
        Edge ab = g.createEdge(a, b), ac = g.createEdge(a, c);
        // A new state is built so the springs of the edges just added exist; rest lengths are set
        // on this new state.
        s = new LayoutState(g);
        s.getSpring(ab).setRestLength(3);
        s.getSpring(ac).setRestLength(5);
        // Exponent 1: (6 / 3) towards b plus (10 / 5) towards c.
        assertVector(2, 2, apply(new SimplePowerLawForce(), s, 0));
        // A wrapped context hands on its delegate's layout.
        assertVector(2, 2, new SimplePowerLawForce().apply(node(s, 0), new WrappedNodeState(context(s)), new Vec3()));

        PowerLawForce p = new PowerLawForce();
        p.setExponent(2);
        // Exponent 2: (6 / 3)^2 and (10 / 5)^2.
        assertVector(4, 4, apply(p, s, 0));
        // A neighbour with another next node is a secondary pair: gap times strength 2.
        node(s, 1).next = node(s, 3);
        p.setStrength(2);
        p.setSecondaryExponent(1);
        // Node b now gives 1 in x while c still gives (10 / 5)^2 = 4 in y.
        assertVector(1, 4, apply(p, s, 0));
        // Secondary exponent 3 with strength 1: (6 / 3)^3 towards b.
        p.setStrength(1);
        p.setSecondaryExponent(3);
        assertVector(8, 4, apply(p, s, 0));
        // A fixed node on the other's chain adds nothing.
        node(s, 0).fixed = true;
        node(s, 3).next = node(s, 0);
        // The b term drops to 0, while the c term keeps its 4.
        assertVector(0, 4, apply(p, s, 0));
    }

    @Test
    public void chainSpringPullsTowardsTheNextNode() {
        // Node b is 50 from node a, a 30-40-50 right triangle.
        LayoutState s = state(0, 0, 30, 40);
        NodeState a = node(s, 0), b = node(s, 1);
        // Linking a to b gives a its next node; the chain spring pulls only towards next.
        a.next = b;
        b.size = 20;
        b.radius = 10;
        // delta 50 - 10 over r 10 times the offset over dist 50.
        assertVector(30 * 40.0 / 500, 40 * 40.0 / 500, apply(new ChainSpringForce(), s, 0));
        b.radius = 80;
        assertVector(2 * 30 * 40.0 / 500, 2 * 40 * 40.0 / 500, apply(new ChainSpringForce(), s, 0));
        // With size 200, larger than the distance 50, the starting vector comes back and no pull
        // is added.
        b.size = 200;
        assertVector(7, 7, apply(new ChainSpringForce(), s, 0));
    }

    @Test
    public void distanceForceWalksHopsWithDecay() {
        // Nodes 0, 1 and 2 form a path along x; node 3 at 300 is joined to node 2 and is three
        // hops from node 0.
        LayoutState s = state(0, 0, 50, 0, 100, 0, 300, 0);
        LayoutGraph g = s.getGraph();
        Node[] n = new Node[4];
        for (int i = 0; i < 4; i++) n[i] = node(s, i).getNode();
        Edge e1 = g.createEdge(n[0], n[1]), e2 = g.createEdge(n[2], n[1]), e3 = g.createEdge(n[2], n[3]);
        s = new LayoutState(g);
        s.getSpring(e1).setRestLength(25);
        s.getSpring(e2).setRestLength(25);
        DistanceForce d = new DistanceForce();
        // Two hops from node 0 reach nodes 1 and 2; node 3, three hops away, adds nothing.
        d.setMaxHops(2);
        // Hop 1: gap 50 over path 25 is 2; hop 2: gap 100 over path 50 is 2, times decay 0.5.
        assertVector(3, 0, apply(d, s, 0));
        d.setMaxHops(1);
        // With one hop only node 1 counts, giving 50 / 25 = 2.
        assertVector(2, 0, apply(d, s, 0));
    }

    @Test
    public void forceListSourceSumsTheForcesOfANode() {
        // Node 0 has two anchor springs in its list; node 1 gets no list entry.
        LayoutState s = state(25, 0, 0, 50);
        NodeMap lists = new NodeMap();
        lists.set(node(s, 0).getNode(), Arrays.asList(
            new SpringForce(new Vec3(), 100, true), new SpringForce(new Vec3(50, 0, 0), 100, true)));
        s.getGraph().addDataProvider("forces", lists);
        // The subclass supplies the lookup of the per-node force lists from the graph's "forces"
        // provider.
        ForceListSource source = new ForceListSource() {
            protected app.base.DataMap getForceMap(LayoutGraph lg) {
                return lg.getDataMap("forces");
            }
        };
        // The anchor at the origin pulls by -0.75; the anchor at (50, 0), also 25 away, pulls by
        // +0.75; together they cancel.
        assertVector(-0.75 + 0.75, 0, source.apply(node(s, 0), context(s), new Vec3()));
        // A node with no list returns its input vector (3, 3).
        assertVector(3, 3, source.apply(node(s, 1), context(s), new Vec3(3, 3, 0)));
    }

    @Test
    public void convergenceCriterion() {
        LayoutState s = state(0, 0, 10, 0);
        LayoutContext c = context(s);
        // Both thresholds are 0.2, and each node's energy of 0.6 lies above them.
        ConvergenceCriterion k = new ConvergenceCriterion(0.2, 0.2);
        node(s, 0).energy = node(s, 1).energy = 0.6;
        node(s, 0).displacement.set(0.1, 0, 0);
        node(s, 1).displacement.set(0, 0.1, 0);
        assertFalse(k.isConverged(c));
        // Ratios 0.5, 0.5 and 1.125 weigh to 0.5625, squared 0.31640625, and 40% of it is kept.
        assertEquals(0.4 * 0.31640625, k.evaluate(c), EPS);
        // The iteration limit raises the progress to 6 / 10, smoothed with the last value.
        k.setMaxIterations(10);
        // At iteration 6 of 10 the iteration term, 0.6, is blended with the earlier value as the
        // expected sum shows.
        c.setIteration(6);
        assertEquals(0.6 * 0.4 * 0.31640625 + 0.4 * 0.6, k.evaluate(c), EPS);
        // Reaching the iteration limit both converges and fixes the progress at exactly 1.
        c.setIteration(10);
        assertTrue(k.isConverged(c));
        assertEquals(1.0, k.evaluate(c), 0);
        c.setIteration(0);
        // With energies of 0.1, below the thresholds, the criterion converges even at iteration 0.
        node(s, 0).energy = node(s, 1).energy = 0.1;
        assertTrue(k.isConverged(c));
        // A default criterion over a single-node layout reports convergence at once.
        assertTrue(new ConvergenceCriterion().isConverged(context(state(0, 0))));
    }

    @Test
    public void coolingDisplacementAndWeights() {
        LayoutState s = state(0, 0, 10, 0);
        NodeState n = node(s, 0);
        // The cooling keeps the length from the previous measure call, so these calls have to run
        // in this order: lengths 1, then 3, then 0.
        AdaptiveStepCooling cooling = new AdaptiveStepCooling();
        n.heat = 0.5;
        n.displacement.set(1, 0, 0);
        // The first measure, with no earlier length to compare, returns the heat 0.5.
        assertEquals(0.5, cooling.measure(n, context(s)), EPS);
        // The length grows by 2: heat 0.5 plus 2 times the same-sign positive gain.
        n.displacement.set(3, 0, 0);
        assertEquals(0.5 + 2 * 0.0399999, cooling.measure(n, context(s)), EPS);
        // It falls by 3 after growing: the opposite-sign negative gain.
        n.displacement.set(0, 0, 0);
        assertEquals(0.5 - 3 * 0.01, cooling.measure(n, context(s)), EPS);
        n.damping = 1;
        // Damping 1 brings the measure down to exactly 0.
        assertEquals(0, cooling.measure(n, context(s)), 0);

        n.damping = 0.5;
        n.heat = 0.25;
        n.displacement.set(3, 4, 0);
        // With damping 0.5 and heat 0.25 the displacement (3, 4) becomes (15, 20), five times as
        // long.
        new DisplacementForce().apply(n, context(s), new Vec3());
        assertVector(15, 20, n.getDisplacement());
        n.heat = 0;
        // With heat 0 the displacement is left at (15, 20).
        new DisplacementForce().apply(n, context(s), new Vec3());
        assertVector(15, 20, n.getDisplacement());

        NodeMap decay = new NodeMap();
        // A decay of 0.1 for node 0 only; node 1 gets no entry.
        decay.set(n.getNode(), 0.1);
        s.getGraph().addDataProvider(WeightDecayKeys.WEIGHT, decay);
        n.weight = 2;
        new WeightDecayStep().execute(context(s), s);
        // 2 * (1 - 0.1) = 1.8, while node 1, with no decay entry, keeps weight 1.
        assertEquals(1.8, n.getWeight(), EPS);
        assertEquals(1, node(s, 1).getWeight(), EPS);
    }

    @Test
    public void falloffCurves() {
        // Each curve is checked at one point in its range and at one point outside it, where it
        // returns exactly 0.
        assertEquals(0.125, new CubicFalloff().evaluate(0.5), EPS);
        assertEquals(0, new CubicFalloff().evaluate(-1), 0);
        assertEquals(0.125, new CubicNegFalloff().evaluate(0.5), EPS);
        assertEquals(0, new CubicNegFalloff().evaluate(2), 0);
        assertEquals(0.5, new LinearFalloff().evaluate(0.875), EPS);
        assertEquals(0, new LinearFalloff().evaluate(0.5), 0);
        assertEquals(0.25, new QuadNegFalloff().evaluate(0.5), EPS);
        assertEquals(0, new QuadNegFalloff().evaluate(1.5), 0);
    }

    @Test
    public void wrappedContextSharesAllButTheRandomSource() {
        LayoutState s = state(0, 0);
        LayoutContext c = context(s);
        // The wrapper passes iteration, graph and layout through to the delegate context, as the
        // next checks show.
        WrappedNodeState w = new WrappedNodeState(c);
        w.setIteration(4);
        assertEquals(4, c.getIteration());
        assertSame(s, w.getGraph());
        assertSame(s, w.getLayout());
        w.getRandom().nextInt();
        // The wrapper drew its seed once from the delegate; its own draws leave it alone.
        app.util.Randomizer r = new app.util.Randomizer(1337L);
        // Skipping the first value matches the one draw the wrapper made from the delegate when it
        // was built.
        r.nextInt();
        assertEquals(r.nextInt(), c.getRandom().nextInt());
    }
}
