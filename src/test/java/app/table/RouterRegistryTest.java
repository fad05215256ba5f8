/*
 * Exercises the RouterRegistry obtained from AccessToken. Routers are built from maps that key
 * component instances by their interface class, looked up by name and class, attached to a
 * RouterLookup and removed again; each test removes the routers it registers. Further tests cover
 * how path segments append, fill and transform their coordinates, and what DefaultConnectorFactory
 * builds for nodes and layouts.
 */
package app.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RouterRegistryTest {
    private final RouterRegistry registry = AccessToken.getRegistry();

    /** The segments of the path as "type:x,y[,x,y]" strings. */
    private static List<String> segments(GeneralPath path) {
        // Prints the first point of each segment, plus the second point for quadratics; SEG_MOVETO
        // is 0, SEG_LINETO 1 and SEG_QUADTO 2, so "1:5.0,5.0" is a line to (5, 5).
        List<String> out = new ArrayList<String>();
        float[] c = new float[6];
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            String s = type + ":" + c[0] + "," + c[1];
            if (type == PathIterator.SEG_QUADTO) s += "," + c[2] + "," + c[3];
            out.add(s);
        }
        return out;
    }

    @Test
    public void registersRoutersFromComponentMaps() {
        // The default map already holds a BendHandler and a DefaultPathCalculator.
        Map handlers = registry.createDefaultHandlers();
        assertTrue(handlers.get(BendHandler.class) instanceof BendHandler);
        assertTrue(handlers.get(PathCalculator.class) instanceof DefaultPathCalculator);
        RoutePainter painter = new RoutePainter() { };
        handlers.put(RoutePainter.class, painter);
        registry.createRouter("registers", handlers);
        assertTrue(registry.getRouterNames().contains("registers"));
        // The router hands back the very instances from the map it was created from.
        assertSame(painter, registry.getComponent("registers", RoutePainter.class));
        assertSame(handlers.get(PathCalculator.class), registry.getComponent("registers", PathCalculator.class));
        // Exact types only, and nothing for an unknown name.
        assertNull(registry.getComponent("registers", DefaultPathCalculator.class));
        assertNull(registry.getComponent("no such router", PathCalculator.class));
        try {
            // The name set is a read-only view, so adding to it throws.
            registry.getRouterNames().add("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        registry.removeRouter("registers");
        assertFalse(registry.getRouterNames().contains("registers"));
    }

    @Test
    public void refusesARouterWithoutRequiredComponents() {
        // Each required component is removed in turn from a fresh default map; a missing one makes
        // createRouter throw and leaves no router named "incomplete".
        for (Class missing : new Class[] {PathCalculator.class, BendHandler.class}) {
            Map handlers = registry.createDefaultHandlers();
            handlers.remove(missing);
            try {
                registry.createRouter("incomplete", handlers);
                fail();
            } catch (IllegalArgumentException expected) {
            }
            assertFalse(registry.getRouterNames().contains("incomplete"));
        }
    }

    @Test
    public void attachingARouterRecomputesThePathOnChangeOnly() {
        final List<String> calls = new ArrayList<String>();
        Map handlers = registry.createDefaultHandlers();
        handlers.put(RouteListener.class, new RouteListener() {
            public void onRoute(Node node) {
                calls.add("listener");
            }
        });
        handlers.put(PathCalculator.class, new PathCalculator() {
            // The elbow path goes from the start straight to the end's y, then across to the end.
            public byte calculate(Node node, Edge edge, GeneralPath path, Point2D start, Point2D end) {
                calls.add("path");
                path.moveTo((float) start.getX(), (float) start.getY());
                path.lineTo((float) start.getX(), (float) end.getY());
                path.lineTo((float) end.getX(), (float) end.getY());
                return 0;
            }
        });
        registry.createRouter("elbow", handlers);
        Edge course = new Edge();
        // One bend at (5, 5) between the start (0, 0) and the end (10, 20).
        course.addBend(5, 5);
        RouterLookup lookup = new RouterLookup(new Point2D.Double(0, 0), new Point2D.Double(10, 20), course);
        // The default router's path runs through the bends.
        assertEquals(java.util.Arrays.asList("0:0.0,0.0", "1:5.0,5.0", "1:10.0,20.0"), segments(lookup.getPath()));
        final List<RouterChangeEvent> events = new ArrayList<RouterChangeEvent>();
        lookup.addPropertyChangeListener(e -> events.add((RouterChangeEvent) e));

        registry.attachRouter(lookup, "elbow");
        // Attaching calls the listener before the path calculator, and the path is rebuilt with
        // its corner at (start x, end y) = (0, 20).
        assertEquals(java.util.Arrays.asList("listener", "path"), calls);
        assertEquals(java.util.Arrays.asList("0:0.0,0.0", "1:0.0,20.0", "1:10.0,20.0"), segments(lookup.getPath()));
        // The change event names the new router as its source router, carries the lookup as its
        // value and the default router as its old value.
        assertEquals("elbow", events.get(0).getSourceRouter().getName());
        assertSame(lookup, events.get(0).getValue());
        assertEquals("DEFAULT", ((Router) events.get(0).getOldValue()).getName());

        // Attaching the router a lookup already has triggers no listener, no path calculation and
        // no event.
        registry.attachRouter(lookup, "elbow");
        assertEquals(2, calls.size());
        assertEquals(1, events.size());
        try {
            // An unknown name is refused with IllegalArgumentException.
            registry.attachRouter(lookup, "no such router");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // Removes the router again so the registry no longer lists it.
        registry.removeRouter("elbow");
    }

    @Test
    public void segmentsAppendFillAndTransform() {
        PointPathSegment move = new PointPathSegment();
        // With its type left at the default, a PointPathSegment appends a moveTo, as the first
        // segment string shows; type 1 makes it a lineTo.
        move.x = 1;
        move.y = 2;
        PointPathSegment line = new PointPathSegment();
        line.x = 3;
        line.y = 4;
        line.type = 1;
        QuadPathSegment quad = new QuadPathSegment();
        quad.x1 = 5;
        quad.y1 = 6;
        quad.x2 = 7;
        quad.y2 = 8;
        GeneralPath path = new GeneralPath();
        for (PathSegment s : new PathSegment[] {move, line, quad}) s.appendTo(path);
        assertEquals(java.util.Arrays.asList("0:1.0,2.0", "1:3.0,4.0", "2:5.0,6.0,7.0,8.0"), segments(path));

        double[] c = new double[4];
        // fillCoords returns the number of points, two for a quadratic, and writes them as four
        // doubles.
        assertEquals(2, quad.fillCoords(c));
        assertArrayEquals(new double[] {5, 6, 7, 8}, c, 0);
        AffineTransform shift = AffineTransform.getTranslateInstance(10, 100);
        // line writes its single point into the first two slots of c, shifted by (10, 100): (3, 4)
        // becomes (13, 104).
        assertEquals(1, line.transformCoords(c, shift));
        assertEquals(13, c[0], 0);
        assertEquals(104, c[1], 0);
        float[] f = new float[4];
        assertEquals(2, quad.transformFloatCoords(f, shift));
        // The float variant shifts both quad points: (5, 6) and (7, 8) become (15, 106) and (17,
        // 108).
        assertArrayEquals(new float[] {15, 106, 17, 108}, f, 0);
    }

    @Test
    public void connectorShapesCarryTheirViews() {
        DefaultConnectorFactory factory = new DefaultConnectorFactory();
        Node node = new Node();
        node.setView("canvas");
        ConnectorShape s = factory.createNodeShape(node);
        assertTrue(s instanceof NodeConnectorShape);
        // The node shape keeps the node as its item and takes its view; the path shape below takes
        // the layout's view.
        assertSame(node, s.item);
        assertEquals("canvas", s.view);
        NodeLayout layout = new NodeLayout();
        layout.setView("other");
        ConnectorShape p = factory.createPathShape(layout);
        assertTrue(p instanceof LayoutConnectorShape);
        assertEquals("other", p.view);
        // The default factory gives no edge shape and no null shape.
        assertNull(factory.createEdgeShape(node, layout));
        assertNull(factory.createNullShape());
    }
}
