/*
 * Covers several table view helpers in small scenarios. Recorder logs every TraversalCallback call
 * made by ReachabilityTraversal as a string, so each traversal test can compare the exact
 * sequence, including early stops. Other tests feed edge candidates through EdgeCandidateIterator
 * into an EdgeScanner and lay out source nodes into a target graph through LayoutSpecs and node
 * specs. Others again replay a drag when a modifier key is pressed in a Layout mode, size an
 * inline text area by its caret, paint a body and a preview, and deliver deferred notifications.
 */
package app.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.base.NodeMap;
import app.layout.grouping.Grouping;
import app.util.NodeRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import layout.LayoutGraph;

import org.junit.Test;

public class ViewPartsTest {

    /** Records the callbacks as strings; shouldVisit and continueLevel answer false at stop. */
    private static final class Recorder implements TraversalCallback {
        final List<String> calls = new ArrayList<String>();
        /**
         * -1 means no stop; stopVisitAt is matched against the candidate's printed name "n" plus
         * its index, the same form the expected strings use.
         */
        int stopVisitAt = -1, stopLevelAt = -1;

        public void onLevelStart(int level) {
            calls.add("level " + level);
        }

        public boolean continueLevel(int level) {
            calls.add("end " + level);
            return level != stopLevelAt;
        }

        public void onEdgeVisited(Node source, Edge edge, Node candidate, int level) {
            calls.add("edge " + source + ">" + candidate);
        }

        public boolean shouldVisit(Node source, Edge edge, Node candidate, int level) {
            calls.add("visit " + candidate);
            // Returning false for the stop node is what ends the traversal right after its visit
            // entry.
            return !candidate.toString().equals("n" + stopVisitAt);
        }

        public void onNodeVisited(Node node) {
            calls.add("node " + node);
        }
    }

    /** n0 -> n1 -> n2 and n3 -> n0. */
    private static LayoutGraph chain() {
        LayoutGraph g = new LayoutGraph();
        Node[] n = new Node[4];
        for (int i = 0; i < 4; i++) n[i] = g.createNode();
        g.createEdge(n[0], n[1]);
        g.createEdge(n[1], n[2]);
        g.createEdge(n[3], n[0]);
        return g;
    }

    private static Node node(Graph g, int i) {
        app.base.NodeCursor c = g.nodes();
        for (int k = 0; k < i; k++) c.next();
        return c.node();
    }

    /**
     * The roots are given by node index and may repeat; strategy is narrowed to a byte, and the
     * graph is wrapped in the hierarchy LayoutGraph before the traversal.
     */
    private static List<String> traverse(LayoutGraph g, int strategy, int limit, boolean directed, Recorder r, int... roots) {
        List<Node> rs = new ArrayList<Node>();
        for (int i : roots) rs.add(node(g, i));
        new ReachabilityTraversal(new app.table.hierarchy.LayoutGraph(g), (byte) strategy, limit, directed).traverse(rs, r);
        return r.calls;
    }

    @Test
    public void traversalGoesLevelByLevel() {
        // Strategy 1 takes only n0's out-edge here, limit 0 sets no bound on levels, and the
        // repeated root 0 is reported once; only the root gets a "node" entry, and an empty third
        // level is still opened and closed before the traversal ends.
        assertEquals(Arrays.asList("node n0", "level 1", "edge n0>n1", "visit n1", "end 1",
            "level 2", "edge n1>n2", "visit n2", "end 2", "level 3", "end 3"),
            traverse(chain(), 1, 0, false, new Recorder(), 0, 0));
        // Strategy 2 follows the in-edge from n3 instead.
        assertEquals(Arrays.asList("node n0", "level 1", "edge n0>n3", "visit n3", "end 1", "level 2", "end 2"),
            traverse(chain(), 2, 0, false, new Recorder(), 0));
        // Strategy 0 takes both edges at n0, and limit 1 stops after the first level.
        assertEquals(Arrays.asList("node n0", "level 1", "edge n0>n1", "visit n1", "edge n0>n3", "visit n3", "end 1"),
            traverse(chain(), 0, 1, false, new Recorder(), 0));
    }

    @Test
    public void traversalStopsEarly() {
        Recorder r = new Recorder();
        r.stopVisitAt = 2;
        // shouldVisit refuses n2, so the traversal ends after "visit n2" without closing level 2.
        assertEquals(Arrays.asList("node n0", "level 1", "edge n0>n1", "visit n1", "end 1",
            "level 2", "edge n1>n2", "visit n2"), traverse(chain(), 1, 0, false, r, 0));
        Recorder s = new Recorder();
        s.stopLevelAt = 1;
        // continueLevel answers false for level 1, so nothing follows "end 1".
        assertEquals(Arrays.asList("node n0", "level 1", "edge n0>n1", "visit n1", "end 1"),
            traverse(chain(), 1, 0, false, s, 0));
    }

    @Test
    public void selectedEdgesOfEnclosingNodesUnderDirectedRoots() {
        // n0 holds n1, which holds n2; the selected edge n1 -> n3 leaves the middle group.
        LayoutGraph g = new LayoutGraph();
        for (int i = 0; i < 4; i++) g.createNode();
        NodeMap groups = new NodeMap(), parents = new NodeMap(), selected = new NodeMap();
        groups.set(node(g, 0), Boolean.TRUE);
        groups.set(node(g, 1), Boolean.TRUE);
        parents.set(node(g, 1), node(g, 0));
        parents.set(node(g, 2), node(g, 1));
        selected.set(g.createEdge(node(g, 1), node(g, 3)), Boolean.TRUE);
        g.addDataProvider(Grouping.GROUP_KEY, groups);
        g.addDataProvider(Grouping.PARENT_KEY, parents);
        g.addDataProvider(EventSource.SELECTED_EDGES_KEY, selected);
        // With roots n2 and n0 and limit 1, the directed flag makes the selected edge leaving n2's
        // enclosing group n1 show up as leaving n2; without the flag that edge is not reported
        // from n2.
        assertTrue(traverse(g, 1, 1, true, new Recorder(), 2, 0).contains("edge n2>n3"));
        assertFalse(traverse(g, 1, 1, false, new Recorder(), 2, 0).contains("edge n2>n3"));
    }

    @Test
    public void edgeCandidatesAreFedOneAtATime() {
        // In-edges of n0: from n1 (top level), n2 (in the origin n5), n3 (in the visited n6),
        // a loop, and n4 (top level).
        LayoutGraph g = new LayoutGraph();
        for (int i = 0; i < 7; i++) g.createNode();
        NodeMap groups = new NodeMap(), parents = new NodeMap();
        groups.set(node(g, 5), Boolean.TRUE);
        groups.set(node(g, 6), Boolean.TRUE);
        parents.set(node(g, 2), node(g, 5));
        parents.set(node(g, 3), node(g, 6));
        g.addDataProvider(Grouping.GROUP_KEY, groups);
        g.addDataProvider(Grouping.PARENT_KEY, parents);
        Edge first = g.createEdge(node(g, 1), node(g, 0));
        g.createEdge(node(g, 2), node(g, 0));
        g.createEdge(node(g, 3), node(g, 0));
        g.createEdge(node(g, 0), node(g, 0));
        Edge last = g.createEdge(node(g, 4), node(g, 0));
        EdgeScanner scanner = new EdgeScanner(new app.table.hierarchy.LayoutGraph(g), null);
        // Marks n6 as visited, so the edge from n3 inside it is skipped.
        scanner.visited.set(node(g, 6).index());
        // The candidates are the in-edges of n0 as seen from the origin group n5.
        EdgeCandidateIterator it = new EdgeCandidateIterator(scanner, node(g, 5), node(g, 0));
        // The first call feeds only the edge from n1 into pending.
        assertFalse(it.isExhausted());
        assertEquals(Arrays.asList(first), new ArrayList<Edge>(scanner.pending));
        // While an edge is pending, a second call adds nothing and still reports more to come.
        assertFalse(it.isExhausted());
        scanner.pending.clear();
        // After the clear, the edges from n2 (inside the origin), from n3 (inside the visited n6)
        // and the loop are passed over, the last edge is fed, and the iterator reports exhaustion
        // because no in-edge is left.
        assertTrue(it.isExhausted());
        assertEquals(Arrays.asList(last), new ArrayList<Edge>(scanner.pending));
    }

    @Test
    public void nodeSpecsLayOutWhatTheyStandFor() {
        Graph source = new Graph();
        Node a = source.createNode(), b = source.createNode(), c = source.createNode();
        Edge ab = source.createEdge(a, b);
        source.createEdge(b, c);
        Graph scratch = new Graph();
        Node ma = scratch.createNode(), mb = scratch.createNode();
        // ma and mb are removed from scratch, so the mapped nodes belong to no graph when the
        // specs place them into the target.
        scratch.removeNode(ma);
        scratch.removeNode(mb);
        LayoutSpecs specs = new LayoutSpecs();
        specs.map(a, ma);
        specs.map(b, mb);
        LayoutGraph target = new LayoutGraph();
        // The filter keeps c out, and the rect of 200 by 100 is where laid-out nodes are placed.
        specs.setFilter(target, n -> n != c);
        specs.setRect(target, new NodeRect(0, 0, 200, 100));

        app.base.NodeList abc = new app.base.NodeList();
        abc.add(a);
        abc.add(b);
        abc.add(c);
        NodeSpecBase child = (NodeSpecBase) new MultiSourceNodeSpec(specs, source, abc).createChild(target);
        // c is filtered out, so the child holds only the mapped nodes of a and b, and both are now
        // in the target.
        assertEquals(Arrays.asList(ma, mb), child.key.nodes);
        assertEquals(2, target.nodeCount());

        new NodeSpecWithCursor(specs, source, b).layoutNode(target);
        // The node is centred in the 200 by 100 rect: a 30 by 30 box centred at (100, 50) has its
        // corner at (85, 35).
        assertEquals(100 - 15, target.getNodeBox(mb).getX(), 0);
        assertEquals(35, target.getNodeBox(mb).getY(), 0);

        ChildAwareNodeSpec edges = (ChildAwareNodeSpec) new ChildAwareNodeSpec(specs, source, ab).createChild(target);
        // The edge from a to b is laid out as one target edge from ma to mb.
        assertEquals(1, edges.key.edges.size());
        assertEquals(ma, edges.key.edges.get(0).source());
        assertEquals(1, target.edgeCount());

        // A child holds what was laid out into the target once, and not what the target held.
        child = (NodeSpecBase) new NodeSpecWithCursor(specs, source, b).createChild(target);
        assertEquals(Arrays.asList(mb), child.key.nodes);
        // A node mapped into a third graph goes neither into the target nor into the child.
        Node busy = new Graph().createNode();
        // c now maps to a node of another graph, and removing the filter lets c reach that check.
        specs.map(c, busy);
        specs.setFilter(target, null);
        child = (NodeSpecBase) new MultiSourceNodeSpec(specs, source, abc).createChild(target);
        assertEquals(Arrays.asList(ma, mb), child.key.nodes);
        assertEquals(2, target.nodeCount());
    }

    @Test
    public void modifierKeysReplayTheGesture() {
        JPanel panel = new JPanel();
        final List<MouseEvent> replays = new ArrayList<MouseEvent>();
        // Shift is the modifier and Escape the release key; the overrides record every drag and
        // move the mode handles, replays included.
        Layout mode = new Layout(panel, InputEvent.SHIFT_MASK, KeyEvent.VK_ESCAPE) {
            void mouseDragged(MouseEvent e) {
                super.mouseDragged(e);
                replays.add(e);
            }

            void mouseMoved(MouseEvent e) {
                super.mouseMoved(e);
                replays.add(e);
            }
        };
        // The press installs a key listener on the panel, which the later keyPressed calls reach.
        mode.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 100, 0, 5, 5, 1, false));
        mode.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 200, 0, 40, 50, 0, false));
        KeyEvent shift = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 250, InputEvent.SHIFT_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
        panel.getKeyListeners()[0].keyPressed(shift);
        // Index 0 is the drag itself and index 1 its replay, which carries the drag's time plus 1
        // (201), its position and the shift flag.
        MouseEvent replay = replays.get(1);
        assertEquals(201, replay.getWhen());
        assertEquals(40, replay.getX());
        assertTrue(replay.isShiftDown());
        assertTrue(Layout.isGestureActive(mode));

        // The release key ends the modifier drag, and the listener leaves the component.
        panel.getKeyListeners()[0].keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 260, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        assertFalse(Layout.isGestureActive(mode));
        assertEquals(0, panel.getKeyListeners().length);

        // A new press before any drag of its own: the press is replayed as a move.
        mode.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 300, 0, 7, 8, 1, false));
        panel.getKeyListeners()[0].keyPressed(shift);
        MouseEvent move = replays.get(replays.size() - 1);
        // With no drag since this press, the shift press replays the press as a move at its
        // position (7, 8) and the time 300 plus 1.
        assertEquals(301, move.getWhen());
        assertEquals(7, move.getX());
    }

    @Test
    public void textAreaGrowsWithTheCaret() {
        JTextArea area = new InlineTextEditor().createTextArea("a line of text");
        area.setSize(area.getPreferredSize());
        area.setCaretPosition(area.getText().length());
        Rectangle caret;
        try {
            // modelToView throws the checked BadLocationException, which is rethrown as an
            // AssertionError so that the test fails on it.
            caret = area.modelToView(area.getCaretPosition());
        } catch (javax.swing.text.BadLocationException e) {
            throw new AssertionError(e);
        }
        // While editable, the preferred width is the caret's x plus its width (at least 0) plus 3.
        assertEquals(caret.x + Math.max(0, caret.width) + 3, area.getPreferredSize().width);
        area.setEditable(false);
        // Once not editable the caret adds no width, so the preferred width falls below the
        // caret's x plus 3.
        assertTrue(area.getPreferredSize().width < caret.x + 3);
    }

    @Test
    public void paintersPaintFillThenLabels() {
        PaintableBody body = new PaintableBody();
        body.bounds.setRect(0, 0, 60, 40);
        body.fillColor = Color.RED;
        body.labels.add("MMMMMM");
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The label is drawn over the fill: some black pixel must appear in the top half, while
        // the bottom-right corner keeps the red fill.
        body.paintBody(g);
        boolean black = false;
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 20; y++) black |= image.getRGB(x, y) == Color.BLACK.getRGB();
        }
        assertTrue(black);
        assertEquals(Color.RED.getRGB(), image.getRGB(59, 39));

        final List<Double> args = new ArrayList<Double>();
        // The lambda records the arguments the preview passes to its painting callback.
        PreviewPainter preview = new PreviewPainter((gr, x, y, zoom, angle) -> args.addAll(Arrays.asList(x, y, zoom, angle)));
        preview.paint(g);
        // It is painted at the origin with zoom 1 and angle 0, and its bounds are 100 by 100.
        assertEquals(Arrays.asList(0.0, 0.0, 1.0, 0.0), args);
        assertEquals(new Rectangle(0, 0, 100, 100), preview.getBounds());
    }

    @Test
    public void deferredNoticesDeliverThenFinish() {
        final List<Object> delivered = new ArrayList<Object>();
        // The deliverer receives the target and the event, joined here as "target:event".
        NotificationHandler h = new NotificationHandler("target", (t, e) -> delivered.add(t + ":" + e));
        Runnable task = h.post("first");
        // The second post replaces the pending event, so the task from the first post delivers
        // "second" only.
        h.post("second");
        task.run();
        assertEquals(Arrays.asList("target:second"), delivered);
        assertTrue(h.isFinished());
        assertNull(NotificationHandler.getPendingEvent(h));
        // Once the handler is finished, a DeferredNotifier run delivers nothing more.
        new DeferredNotifier(h).run();
        assertEquals(1, delivered.size());
    }
}
