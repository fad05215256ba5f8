/*
 * Splits a layout that is too wide into vertical slices (slots) stacked top to bottom, and
 * reroutes the edges that pass between them. doLayout runs any core layouter and sweeps the nodes'
 * x-extents for gaps. Only if it finds a gap does it add edge points to the same x-sorted event
 * list and cut that list into slots, either at a fixed maximum width or at a width searched to fit
 * the aspect ratio. The later steps run in a fixed order on shared state: the per-edge SlotEntry
 * arrays, the node-to-slot array, and each Slot's bounds, entries, crossing list, boundary and
 * dx/dy offsets.
 */
package layout;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.OrderedList;
import app.geom.Point;
import app.geom.GeometryUtil;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Breaks a layout that is wider than the requested aspect ratio or width
 * into slots that are stacked on top of each other, and reroutes the
 * edges that cross slot boundaries.
 *
 * @see LayoutBase
 */
public class SlotLayout extends LayoutBase {
    /**
     * Gap kept between a slot and its neighbours or the lanes routed around it; it is also added
     * once to each crossing corridor.
     */
    private double nodeSpacing = 10.0;
    /**
     * When set, every odd slot is placed mirrored in x and y and corridors alternate sides; when
     * clear, every slot is only shifted.
     */
    private boolean staggered = true;
    /**
     * When set, slots are cut at maxWidth, the aspect ratio is ignored and the wide-layout test in
     * doLayout is skipped.
     */
    private boolean fixedWidth;
    /**
     * Target width/height; only positive values are accepted, and doLayout inverts it when the
     * layout is transposed.
     */
    private double aspectRatio = 1.0;
    private double maxWidth = 500.0;
    /**
     * When set, doLayout applies two orientation flips before slotting, restores them afterwards
     * and uses the inverted aspect ratio.
     */
    private boolean transposed;
    /**
     * Distance between parallel edge lanes in a corridor; a corridor for q edges spans (q - 1) *
     * edgeSpacing plus spacing margins.
     */
    double edgeSpacing = 5.0;
    public double getEdgeSpacing() { return edgeSpacing; }
    public void setEdgeSpacing(double s) {
        if (s < 0) { throw new IllegalArgumentException("Negative edge spacing: " + s); }
        edgeSpacing = s;
    }
    public boolean isTransposed() { return transposed; }
    public void setTransposed(boolean transposed) { this.transposed = transposed; }
    public double getNodeSpacing() { return nodeSpacing; }
    public void setNodeSpacing(double nodeSpacing) { if (nodeSpacing < 0) throw new IllegalArgumentException(); this.nodeSpacing = nodeSpacing; }
    public boolean isStaggered() { return staggered; }
    public boolean isFixedWidth() { return fixedWidth; }
    public void setFixedWidth(boolean fixedWidth) { this.fixedWidth = fixedWidth; }
    public double getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(double aspectRatio) {
	if (aspectRatio <= 0) throw new IllegalArgumentException();
	this.aspectRatio = aspectRatio;
    }
    public double getMaxWidth() { return maxWidth; }
    public void setMaxWidth(double maxWidth) { this.maxWidth = maxWidth; }
    public void setStaggered(boolean staggered) { this.staggered = staggered; }
    
    /**
     * Determine if this layout algorithm can layout the graph. This
     * is the case when there is no core layouter or the core layouter
     * can layout the graph.
     *
     * @param graph The graph to test for compatibility.
     * @return True if this layout algorithm can layout the graph.
     */
    public boolean canLayout(LayoutGraph graph) {
        // Without a core layouter any graph is accepted; doLayout itself returns early on a null
        // or empty graph.
        if (getCoreLayouter() != null &&
            !getCoreLayouter().canLayout(graph)) return false;
        return true;
    }
    
    /**
     * Do the layout routine on the graph.
     *
     * @param graph The graph to layout.
     */
    public void doLayout(LayoutGraph graph) {
        
        // The abort flag is read once here; the loops below stop early when it was set at that
        // moment.
        boolean r = LayoutGraph.abort;
        if (getCoreLayouter() != null) getCoreLayouter().doLayout(graph);
        
        // The core layouter still runs on an empty graph; the sweep needs at least one node
        // because it reads the first event.
        if (graph == null || graph.nodeCount() <= 0) return;

        double prefRatio = aspectRatio;
        OrientationFlipping o1 = null, o2 = null;
        // The flips are undone in reverse order at the end, and the target ratio is inverted to
        // match the flipped bounding box.
        if (transposed) {
            o1 = new OrientationFlipping((byte) 2);
            o2 = new OrientationFlipping((byte) 1);
            o1.transform(graph);
            o2.transform(graph);
            prefRatio = 1 / aspectRatio;
        }
        
        Rectangle b = graph.getBoundingBox();
        // Width over height of the whole layout; e.g. 1200 by 400 gives 3.0, which exceeds the
        // default ratio of 1.0, so slotting is attempted.
        double ratio = (double) b.width / b.height;
        EventComparator c = new EventComparator(null);
        if (fixedWidth || prefRatio < ratio) {
            // One SlotEntry array per edge, indexed by edge index; createSlots fills it and
            // insertBends may replace an array with a longer one.
            SlotEntry[][] sl = new SlotEntry[graph.edgeCount()][];
            OrderedList u = collectNodes(graph, sl);
            u.sort(c);

            // find out whether there is actually more than one
            // connected component
            List<double[]> cc = new ArrayList<double[]>();
            OpenInterval i = null;
            // The depth counter l counts the nodes whose x-extent is open at the current event.
            // When it rises from 0, an OpenInterval marker goes in before the event; when it falls
            // back to 0, a closing marker goes in after it. Each run of overlapping extents is
            // recorded in cc as [start, end].
            double lasta = ((NodeEvent) u.first()).low; int l = 0;
            ListCell f = u.firstCell();
            while (f != null) {
                NodeEvent ei = (NodeEvent) f.getInfo();
                if (r) break;

                if (ei.opening) {
                    if (l == 0) {
                        u.insertBefore(i = new OpenInterval(ei.low, true), f);
                        lasta = ei.low;
                    }
                    l++;
                } else {
                    l--;
                    if (l == 0) {
                        i.end = ei.low;
                        i = null;
                        // f moves onto the inserted marker, so the succ() below does not visit
                        // that marker again.
                        f = u.insertAfter(new OpenInterval(ei.low, false), f);
                        cc.add(new double[] {lasta, ei.low });
                    }
                }
                f = f.succ();
                if (r) break;
            }
            // A single run means there is no x-gap between nodes, so nothing is cut. For example,
            // nodes covering 0 to 100 and 150 to 300 give two runs, and slotting goes ahead.
            if (cc.size() > 1) {
                // Edge points join the events only now, so they do not affect the gap test; the
                // list is sorted again to put them in x order.
                createSlots(graph, sl, u);
                u.sort(c);
                // Indexed by node index; it is passed through slot building and read by
                // assignSlotTargets to find each node's slot.
                Slot[] e = new Slot[graph.getNodeArraySize()];
                Slot[] slots = fixedWidth ?
                    buildSlots(u, sl, e, maxWidth) :
                    layoutWithRatio(u, sl, e, prefRatio);
                // The order matters. Edge ends need slots before bends are added. Bends split
                // segments so that each crosses at most one boundary before crossings are
                // recorded. Tracks feed the offsets and the routing. Routing reads the offsets
                // before positionSlots moves the nodes.
                assignSlotTargets(graph, e, sl);
                insertBends(graph, sl, slots);
                orderNodes(graph, sl);
                assignTracks(slots);
                computeOffsets(slots);
                routeEdges(graph, sl, slots, e);
                positionSlots(slots, graph);
                new FallbackLayout().doLayout(graph);
            }
        }
        if (transposed) {
            o2.restore(graph);
            o1.restore(graph);
        }
    }

    /**
     * Searches for a slot width whose stacked bounds come closest to ratio p, measured as |ratio /
     * p - 1|. It tries width 50 and a width beyond the whole sweep span, returns early if p lies
     * outside their ratios, and otherwise bisects between them.
     */
    private Slot[] layoutWithRatio(OrderedList u, SlotEntry[][] sl, Slot[] e, double p) {
        boolean r = LayoutGraph.abort;
        // w2 is the x-span from the first to the last event plus 1000, so it exceeds the whole
        // sweep.
        double w1 = 50, w2 = ((Interval) u.lastCell().getInfo()).low - ((Interval) u.firstCell().getInfo()).low + 1000;
        Slot[] a = buildSlots(u, sl, e, w1);
        Rectangle2D.Double b = computeBounds(a);
        double r1 = b.width / b.height;
        // The search treats the ratio as growing with width; if even the narrowest trial is wider
        // than p, that trial is returned.
        if (p < r1) return a;
        
        a = buildSlots(u, sl, e, w2);
        b = computeBounds(a);
        double r2 = b.width / b.height;
        if (p > r2) return a;

        double w = w2, bestRatio = r2;
        // The search starts from whichever end ratio is closer; e.g. p = 1, r1 = 0.5, r2 = 3
        // compare 0.5 against 2, so w = w1.
        if (Math.abs(r1 / p - 1) < Math.abs(bestRatio / p - 1)) {
            w = w1; bestRatio = r1;
        }

        // bisect the slot width until the ratio is close enough
        int i;
        // At most 20 steps; the loop also stops once the bracket is narrower than 10 units.
        for (i = 0; i < 20; i += 1) {
            double x = 0.5 * w2 + 0.5 * w1;
            a = buildSlots(u, sl, e, x);
            if (r) break;

            b = computeBounds(a);
            double g = b.width / b.height;
            if (Math.abs(g / p - 1) < Math.abs(bestRatio / p - 1)) {
                w = x;
                bestRatio = g;
            }
            // A result wider than p moves the upper bound down; otherwise the lower bound moves
            // up.
            if (g > p) w2 = x; else w1 = x;
            if (w2 - w1 < 10) break;
        }
        // Rebuilt for the best width, because the last trial need not be the best one and the
        // shared sl and e arrays are passed to every build.
        return buildSlots(u, sl, e, w);
    }
    
    /**
     * Places the slots with computeOffsets and returns the union of their shifted bounds, widened
     * by each crossing corridor. It then resets every dx and dy to zero, so a trial leaves the
     * slots unplaced.
     */
    private Rectangle2D.Double computeBounds(Slot[] a) {

        boolean r = LayoutGraph.abort;
        computeOffsets(a);
        Rectangle2D.Double bbox =
            new Rectangle2D.Double(0, 0, -1, -1);
        Slot x = null;
        int i;
        for (i = 0; i < a.length; i++) {
            x = a[i];
            Rectangle2D.Double x1 = (Rectangle2D.Double) x.bounds.clone();
            x1.x += x.dx;
            x1.y += x.dy;
            if (r) {
                x.dy = 0;
                x.dx = 0;
                return bbox;
            }

            // A corridor for q crossing edges adds q * edgeSpacing + nodeSpacing; e.g. 3 edges
            // with spacings 5 and 10 add 25. In staggered mode, odd slots grow to the left and
            // even slots to the right.
            if (x.crossing != null &&
                x.crossing.size() > 0) {
                if (!staggered) {
                    x1.width += edgeSpacing * x.crossing.size() + nodeSpacing;
                } else {
                    if ((i & 1) == 1) {
                        x1.x -= edgeSpacing * x.crossing.size() + nodeSpacing;
                        x1.width += edgeSpacing * x.crossing.size() + nodeSpacing;
                    } else {
                        x1.width += edgeSpacing * x.crossing.size() + nodeSpacing;
                    }
                }
            }
            // Without staggering, the previous slot's corridor also widens this slot: to the left
            // for even i and to the right for odd i.
            if (i > 0 && !staggered) {
                {
                    Slot k = a[i-1];
                    if (k.crossing != null &&
                        k.crossing.size() > 0) {
                        if ((i & 1) == 0) {
                            x1.x -= edgeSpacing * k.crossing.size() + nodeSpacing;
                            x1.width += edgeSpacing * k.crossing.size() + nodeSpacing;
                        } else {
                            x1.width += edgeSpacing * k.crossing.size() + nodeSpacing;
                        }
                    }
                }
            }
            GeometryUtil.union(bbox, x1, bbox);
        }

        // reset the offsets
        for (i = 0; i < a.length; i++) {
            // computeOffsets runs again for the real placement and adds to dx with +=, so trial
            // offsets must not carry over.
            x = a[i];
            x.dy = 0;
            x.dx = 0;
        }
        return bbox;
    }

    /**
     * Adds an opening event at each node's left x and a closing event at its right x, so the sweep
     * sees each node as one x-interval.
     */
    private OrderedList collectNodes(LayoutGraph g, SlotEntry[][] sl) {
        boolean r = LayoutGraph.abort;
        OrderedList u = new OrderedList();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            NodeBox nb = g.getNodeBox(n);
            u.add(new NodeEvent(n, nb.getX(), true));
            if (r) break;
            u.add(new NodeEvent(n, nb.getX() + nb.getWidth(), false));
            if (r) break;
        }
        return u;
    }
    
    /**
     * Gives each edge one SlotEntry per point: the source as type 0, each bend as type 1 with its
     * bend index, and the target as type 2 with an index equal to the bend count. All of them are
     * added to the event list.
     */
    private void createSlots(LayoutGraph g, SlotEntry[][] sl, OrderedList u) {
        boolean r = LayoutGraph.abort;
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            Edge f = c.edge();
            SlotEntry[] ce = new SlotEntry[g.getEdgeLayout(f).pointCount() + 2];
            sl[f.index()] = ce;
            ce[0] =
                new SlotEntry(f, g.getSourcePoint(f), 0, (byte) 0);
            u.add(ce[0]);
            int i = 0;
            OrderedList bl = g.getPointList(f);
            for (ListCell cell = bl.firstCell(); cell != null; cell = cell.succ()) {
                Point b = (Point) cell.getInfo();
                SlotEntry m = new SlotEntry(f, b, i, (byte) 1);
                ce[i + 1] = m;
                u.add(m);
                i++;
                if (r) break;
            }
            SlotEntry nn = new SlotEntry(f, g.getTargetPoint(f), i, (byte) 2);
            ce[i + 1] = nn;
            u.add(nn);
            if (r) break;
        }
    }

    /**
     * Moves the nodes of every slot after the first by that slot's offsets; slot 0 keeps its
     * coordinates.
     */
    private void positionSlots(Slot[] a, LayoutGraph g) {
        boolean r = LayoutGraph.abort;
        for (int i = 1; i < a.length; i += 1) {
            Slot s = a[i];
            // Even slots, or every slot when staggering is off, are shifted only.
            if ((i & 1) == 0 ||
                !staggered) {
                double dx = s.dx, dy = s.dy;
                for (ListCell f = s.nodes.firstCell(); f != null; f = f.succ()) {
                    NodeBox nb = g.getNodeBox((Node) f.getInfo());
                    nb.setLocation(nb.getX() + dx,
                                   nb.getY() + dy);
                    if (r) break;
                }
            } else {
                // mirror the nodes of the slot and flip their edge ports
                for (ListCell f = s.nodes.firstCell(); f != null; f = f.succ()) {
                    Node n = (Node) f.getInfo();
                    NodeBox nb = g.getNodeBox(n);
                    // Mirrors the node box inside the slot bounds, so the gap to the right edge
                    // becomes the gap to the left edge. E.g. bounds from x 0 to 100 and a node at
                    // x 10 with width 20 give x 70 + dx. y is mirrored the same way against the
                    // slot's top and bottom.
                    nb.setLocation(s.bounds.x +
                                   s.dx + 
                                   (s.bounds.getMaxX() - (nb.getX() + nb.getWidth())),
                                   s.dy + 
                                   s.bounds.y +
                                   (s.bounds.y + s.bounds.height) -
                                   (nb.getY() + nb.getHeight()));
                    if (r) break;

                    // Port offsets are relative to the node, so negating them keeps each port at
                    // the matching spot on the mirrored node.
                    for (Edge e = n.firstInEdge(); e != null; e = e.nextInEdge()) {
                        Point p = g.getTargetPointRel(e);
                        g.setTargetPointRel(e, new Point(-p.x, -p.y));
                        if (r) break;
                    }

                    for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
                        Point p = g.getSourcePointRel(e);
                        g.setSourcePointRel(e, new Point(-p.x, -p.y));
                        if (r) break;
                    }
                    if (r) break;
                }
            }
            if (r) break;
        }
    }

    /**
     * Rebuilds each edge's bend list in final coordinates. Every original bend is moved by its
     * slot's offsets, or mirrored in an odd staggered slot. addConnector inserts detour points
     * wherever consecutive points lie in different slots.
     */
    private void routeEdges(LayoutGraph g, SlotEntry[][] sl, Slot[] a, Slot[] nodeSlots) {
        boolean r = LayoutGraph.abort;
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            Edge f = c.edge();
                
            int i = 1;
            OrderedList bl = g.getPointList(f);
            OrderedList u = new OrderedList();
            SlotEntry[] sl1 = sl[f.index()];
            // s1 and b hold the slot and the point of the previous path point, starting at the
            // source.
            Slot s1 = sl1[0].slot;
            Point b = g.getSourcePoint(f);
            ListCell cell = bl.firstCell();
            while (cell != null) {
                Point tb = (Point) cell.getInfo();
                SlotEntry t2 = sl1[i];
                Slot sta = t2.slot;
                // The entry's track selects its lane in the corridor.
                addConnector(sta, s1, a, b, tb, u, t2.track);
                s1 = sta; b = tb;
                if (r) break;
                    
                if (staggered) {
                    // Uses the same mirroring formula as positionSlots, so bends stay aligned with
                    // the moved nodes.
                    if ((sta.index & 1) == 0) {
                        u.add(new Point(tb.x + sta.dx, tb.y + sta.dy));
                    } else {
                        double yy = sta.dy + sta.bounds.y +
                            (sta.bounds.y + sta.bounds.height - tb.y);
                        double xx = sta.bounds.x + sta.dx +
                            (sta.bounds.getMaxX() - tb.x);
                        u.add(new Point(xx, yy));
                    }
                } else {
                    u.add(new Point(tb.x + sta.dx, tb.y + sta.dy));
                }
                cell = cell.succ();
                i++;
            }
            Point tb = g.getTargetPoint(f);
            Slot s2 = sl1[sl1.length - 1].slot;
            // The target point itself is not added; only the detour into the target's slot is,
            // when that slot differs from the last bend's slot.
            if (sl1[sl1.length - 1].slot != s1) {
                addConnector(s2, s1, a, b, tb, u, sl1[sl1.length - 1].track);
            }
            g.setPoints(f, u);
            if (r) break;
        }
    }
    
    /**
     * Sets each slot's dx and dy so that slots stack downwards with aligned left edges, then
     * shifts them right to leave room for corridors. It also stores each slot's array position in
     * its index field.
     */
    private void computeOffsets(Slot[] a) {
        boolean r = LayoutGraph.abort;
        {
            for (int i = 1, k = 0; i < a.length; i++) {
                // s0 is the last slot before this one that holds something.
                Slot s0 = a[k];
                Slot s1 = a[i];
                s1.index = i;
                // Slots with negative width hold nothing; they keep their offsets and are never
                // used as the reference slot.
                if (s1.bounds.width >= 0) {
                    k = i;
                    double ddx = s0.bounds.x + s0.dx - s1.bounds.x, 
                        ddy;
                    if (staggered) {
                        // Places the top of this slot nodeSpacing below the bottom of the previous
                        // non-empty slot.
                        ddy = s0.bounds.getMaxY() + s0.dy - s1.bounds.y + nodeSpacing;
                    } else {
                        int q = s0.crossing.size();
                        if (q > 0) {
                            // Without staggering, the corridor runs below the previous slot: q
                            // lanes add (q - 1) * edgeSpacing plus a second nodeSpacing. E.g.
                            // bottom 200, top 0, q = 3 and spacings 5 and 10 give dy = 230.
                            ddy = s0.dy + s0.bounds.getMaxY() - s1.bounds.y +
                                q * edgeSpacing - edgeSpacing +
                                nodeSpacing * 2.0;
                            if (r) {
                                ddy = s0.dy + s0.bounds.getMaxY() - s1.bounds.y +
                                    nodeSpacing;
                            }
                        } else {
                            ddy = s0.dy + s0.bounds.getMaxY() - s1.bounds.y +
                                nodeSpacing;
                        }
                    }
                    s1.dx = ddx;
                    s1.dy = ddy;
                }
                if (r) break;
            }

            // Each slot moves right by the corridor width of the slot before it, leaving room on
            // its left for the lanes that run down that side.
            if (!staggered) {
                for (int i = 1; i < a.length; i++) {
                    Slot s0 = a[i-1];
                    Slot s1 = a[i];
                    if (s0.crossing.size() > 0) {
                        s1.dx += s0.crossing.size() * edgeSpacing - edgeSpacing + nodeSpacing;
                    }
                    if (r) break;
                }
                return;
            }

            for (int i = 1; i < a.length; i++) {
                // In staggered mode, odd slots use their own crossing count and even slots use the
                // count of the preceding odd slot.
                Slot s0 = a[((i & 1) == 1)? i : (i - 1)];
                Slot s1 = a[i];
                if (s0.crossing != null &&
                    s0.crossing.size() > 0) {
                    s1.dx += s0.crossing.size() * edgeSpacing - edgeSpacing + nodeSpacing;
                }
                if (r) break;
            }
        }
    }

    private void assignTracks(Slot[] a) {
        boolean r = LayoutGraph.abort;
        for (int i = 0; i < a.length; i++) {
            Slot s = a[i];
            s.entries.sort(new SlotComparator(this));
            int t = -1;
            double lastHeight = Double.MAX_VALUE;
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (ListCell cell = s.entries.firstCell();
                 cell != null; 
                 cell = cell.succ()) {
                SlotEntry en = (SlotEntry) cell.getInfo();
                // Entries that follow each other with equal crossingY share a track; values 10,
                // 10, 25 give tracks 0, 0, 1.
                if (lastHeight != en.crossingY) {
                    t++;
                    lastHeight = en.crossingY;
                }
                en.track = t;
                max = Math.max(max, en.crossingY);
                min = Math.min(min, en.crossingY);
                if (r) break;
            }
            // Grows this slot's bounds, and the next slot's, by a zero-width band from min to max
            // crossingY at the boundaries, so the crossing points lie inside the bounds used for
            // offsets and routing.
            if (s.entries.size() > 0) {
                if (i > 0) {
                    GeometryUtil.union(s.bounds, new Rectangle2D.Double(a[i-1].boundary, min,
                                                                         0, max - min),
                                           s.bounds);
                    GeometryUtil.union(s.bounds, new Rectangle2D.Double(s.boundary, min,
                                                                         0, max - min),
                                           s.bounds);
                } else {
                    GeometryUtil.union(s.bounds, 
                                           new Rectangle2D.Double(s.boundary, min,
                                                                  0, max - min),
                                           s.bounds);
                }
                if (i < a.length - 1) {
                    GeometryUtil.union(a[i+1].bounds, new Rectangle2D.Double(s.boundary, min,
                                                                              0, max - min),
                                                a[i+1].bounds);
                }
            }
            if (r) break;
        }
    }

    /**
     * Points each edge's end entries at their node's slot: the last entry of every in-edge and the
     * first entry of every out-edge, read from the node-indexed array.
     */
    private void assignSlotTargets(LayoutGraph g, Slot[] a, SlotEntry[][] sl) {
        boolean r = LayoutGraph.abort;
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            Slot slot = a[n.index()];
            for (Edge e = n.firstInEdge(); e != null; e = e.nextInEdge()) {
                SlotEntry[] sl1 = sl[e.index()];
                sl1[sl1.length - 1].slot = slot;
                if (r) break;
            }
            for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
                sl[e.index()][0].slot = slot;
                if (r) break;
            }
            if (r) break;
        }
    }
    
    /**
     * Registers each segment that crosses a slot boundary. The entry at the segment's end gets the
     * y where the segment meets the boundary of the lower-index slot, and it is added to that
     * slot's entries. Relies on insertBends having left every segment within adjacent slots.
     */
    private void orderNodes(LayoutGraph g, SlotEntry[][] sl) {
        boolean r = LayoutGraph.abort;
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            SlotEntry[] sl1 = sl[c.edge().index()];
            SlotEntry s1 = sl1[0];
            for (int i = 1; i < sl1.length; i++) {
                SlotEntry s2 = sl1[i];
                int diff = s2.slot.index - s1.slot.index;
                if (r) break;

                if (diff != 0) {
                    Point b1 = SlotEntry.getPoint(s1), 
                        a1 = SlotEntry.getPoint(s2);
                    Slot slot = diff > 0 ? s1.slot : s2.slot;
                    if (r) {
                        slot = s2.slot;
                    }
                    s2.crossingY = interpolate(a1, b1, slot);
                    slot.entries.add(s2);
                }
                s1 = s2;
                if (r) break;
            }
            if (r) break;
        }
    }
    
    /**
     * Inserts bends on each intermediate boundary until consecutive entries are at most one slot
     * apart. E.g. a source in slot 0 followed by a point in slot 3 gets bends on the boundaries of
     * slots 0 and 1, assigned to slots 1 and 2.
     */
    private void insertBends(LayoutGraph g, SlotEntry[][] sl, Slot[] a) {
        boolean r = LayoutGraph.abort;
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            Edge f = c.edge();
            SlotEntry[] sl1 = sl[f.index()];
            SlotEntry s1 = sl1[0];
            for (int i = 1; i < sl1.length; i++) {
                SlotEntry s2 = sl1[i];
                int diff = s2.slot.index - s1.slot.index;
                if (r) break;

                // add a bend on every slot boundary that the segment skips
                while (diff > 1 || diff < -1) {
                    if (diff > 1) {
                        List<SlotEntry> list = new ArrayList<SlotEntry>(Arrays.asList(sl1));
                        Slot s3 = a[s1.slot.index + 1];
                        double yy = interpolate(SlotEntry.getPoint(s2),
                                                SlotEntry.getPoint(s1), s1.slot);
                        // A slot's boundary is its right x limit; the new bend sits there at the
                        // segment's y for that x and belongs to the next slot.
                        Point p = new Point(s1.slot.boundary, yy);
                        SlotEntry e = s1 = new SlotEntry(f, p, i, (byte) 1);
                        e.slot = s3;
                        list.add(i, e);
                        OrderedList bl = g.getPointList(f);
                        // Entry i corresponds to bend i - 1, because entry 0 is the source, so the
                        // bend list stays aligned with the entry array.
                        bl.add(i - 1, p);
                        g.setPoints(f, bl);
                        // Entries after the insertion move up one place, and their stored index is
                        // renumbered to match.
                        for (int j = i+1; j < list.size(); j++) {
                            SlotEntry.setIndex(list.get(j), j);
                            if (r) break;
                        }
                        sl1 = list.toArray(new SlotEntry[list.size()]);
                        sl[f.index()] = sl1;
                        // i advances so that it still points at s2, and diff shrinks by one slot.
                        i++; diff--;
                    } else {
                        List<SlotEntry> list = new ArrayList<SlotEntry>(Arrays.asList(sl1));
                        // Going backwards, the bend goes on the previous slot's boundary, which is
                        // the x where the current slot begins.
                        Slot s3 = a[s1.slot.index - 1];
                        double yy = interpolate(SlotEntry.getPoint(s2),
                                                SlotEntry.getPoint(s1), s3);
                        Point p = new Point(s3.boundary, yy);
                        SlotEntry e = s1 = new SlotEntry(f, p, i, (byte) 1);
                        e.slot = s3;
                        list.add(i, e);
                        OrderedList bl = g.getPointList(f);
                        bl.add(i - 1, p);
                        g.setPoints(f, bl);
                        for (int j = i+1; j < list.size(); j++) {
                            SlotEntry.setIndex(list.get(j), j);
                            if (r) break;
                        }
                        sl1 = list.toArray(new SlotEntry[list.size()]);
                        sl[f.index()] = sl1;
                        i++; diff++;
                    }
                }
                // The next segment starts from s2 at its shifted position.
                s1 = sl1[i];
            }
        }
    }

    /**
     * Sweeps the sorted intervals left to right and cuts a new slot when an interval reaches past
     * the current slot's start k1 plus the usable width w1. A cut happens only when the interval
     * begins beyond lo2, the largest high seen so far, so no passed interval is split. cb is
     * handed to each closing slot as its crossing list.
     */
    private Slot[] buildSlots(OrderedList u,
			 SlotEntry[][] sl,
			 Slot[] a,
			 double w) {
        boolean r = LayoutGraph.abort;
        ArrayList<Slot> sta = new ArrayList<Slot>();

        OrderedList cu = new OrderedList();
        OrderedList cb = new OrderedList();
        double x = 0;
        double lo = -Double.MAX_VALUE, lo2, k1, w1;
        lo2 = k1 = ((Interval) u.first()).low;
        // The slot at index 0 is created before the sweep.
        Slot last = new Slot(Double.MAX_VALUE);
        sta.add(last);
        for (ListCell a1 = u.firstCell();
             a1 != null; a1 = a1.succ()) {
            Interval in = (Interval) a1.getInfo();
            if (r) break;

            if (lo < in.low && in.low > lo2) {
                // new slot
                int q = cb.size();
                // Room for the corridor of q crossing edges: (q - 1) * edgeSpacing + nodeSpacing,
                // or zero when there are none.
                double bw = q > 0 ?
                    q * edgeSpacing - edgeSpacing + nodeSpacing :
                    0;
                // Usable width never drops below 100; e.g. w = 500 with x = 0 and a corridor of 20
                // gives 480.
                w1 = Math.max(w - x - bw, 100);
                // An interval starting at or past the slot's right limit forces one or more cuts.
                // Each cut stores the current crossing list on the closing slot and starts the
                // next slot with a copy.
                while (in.low >= k1 + w1) {
                    OrderedList prev = cb;
                    cb = new OrderedList(cb);
                    lo = Math.max(lo, k1 + w1);
                    k1 = lo;
                    x = bw;
                    w1 = Math.max(Math.max(w - x - bw, 100), k1 - in.getHigh() + 1);
                    last.crossing = prev;
                    last.boundary = k1;
                    last = newSlot(last, sta, cb, k1);
                    if (r) break;
                }
                // An interval that starts inside the slot but runs past its limit starts a new
                // slot at its own left x, but only if the current slot already holds something.
                if (in.low > k1 && in.getHigh() > k1 + w1) {
                    OrderedList prev = cb;
                    cb = new OrderedList(cb);
                    k1 = in.low;
                    x = bw;
                    if (last.bounds.height >= 0) {
                        w1 = Math.max(w - x - bw, 100);
                        w1 = Math.max(w1, k1 - in.getHigh() + 1);
                        last.crossing = prev;
                        last.boundary = k1;
                        last = newSlot(last, sta, cb, k1);
                    }
                }
            }
            // lo2 tracks the right-most high and lo the last low; both feed the cut test above.
            lo2 = Math.max(lo2, in.getHigh());
            lo = in.low;
            in.process(cu, cb, last, sl, a);
            if (r) break;
        }
        // The final slot's boundary is the low of the last interval.
        last.boundary = lo;
        return sta.toArray(new Slot[sta.size()]);
    }

    
    /**
     * Appends a slot whose index is its list position. For each active crossing entry, it computes
     * the y where that entry's segment meets the previous slot's boundary. It then extends the
     * previous slot's bounds with a 1-wide band at that boundary and sets the new slot's bounds to
     * a 1-wide band at k1, both spanning those y values.
     */
    private Slot newSlot(Slot last, ArrayList sta, OrderedList active, double k1) {
        boolean r = LayoutGraph.abort;
	double miny = Double.MAX_VALUE, maxy = -Double.MAX_VALUE;
	Slot ss = new Slot(Double.MAX_VALUE);
        ss.index = sta.size();
	sta.add(ss);
	// With no active entries, the new slot keeps the bounds it was constructed with.
	if (active.size() > 0) {
	    for (ListCell a1 = active.firstCell();
                 a1 != null;
                 a1 = a1.succ()) {
		SlotEntry en = (SlotEntry) a1.getInfo();
		Edge f = SlotEntry.getEdge(en);
                OrderedList bl = 
                    ((LayoutGraph) f.getGraph()).getPathList(f);
		Point b = SlotEntry.getPoint(en);
		Point a;
                if (r) return ss;

		// The segment's other end comes from the edge's path list: position 1 for a source entry,
		// otherwise the position given by the entry's index.
		if (SlotEntry.getType(en) == 0) {
		    a = (Point) bl.get(1);
		} else {
		    a = (Point) bl.get(SlotEntry.getIndex(en));
		}
		double yy = interpolate(b, a, last);
		maxy = Math.max(maxy, yy);
		miny = Math.min(miny, yy);
	    }
	    Rectangle2D.Double r1 = last.bounds;
            GeometryUtil.union(r1,
                                   new Rectangle2D.Double(last.boundary, miny, 1, maxy - miny),
                                   r1);
	    ss.bounds.setFrame(k1, miny, 1, maxy - miny);
	} 
	return ss;
    }

    /**
     * Returns the y of the line through a and b at the slot's boundary x; a vertical segment gives
     * the mean of the two y values. E.g. a = (0, 0), b = (100, 50) and boundary 40 give 20.
     */
    private double interpolate(Point b, Point a, Slot s) {
        return b.x == a.x ? 
            0.5 * (a.y + b.y) :
            a.y + (b.y - a.y) * (s.boundary - a.x) /
            (b.x - a.x);
    }    

    /**
     * Appends detour points for a path step from slot s2 to slot s1, one boundary at a time. The
     * points leave at the boundary, run along a lane beside the slots and re-enter the next slot
     * at the matching y. Staggered cases apply the mirror formula for odd slots.
     */
    private void addConnector(Slot s1, 
			      Slot s2, 
			      Slot[] a, 
			      Point p1, 
			      Point p2, 
			      OrderedList l,
                              int index) {
        boolean r = LayoutGraph.abort;
        
	int diff = s1.index - s2.index;
	if (diff != 0) {
            // Right-hand lanes sit at base + yr - orth, where yr spans all entries of the slot.
            // E.g. 3 entries with spacing 5 put tracks 0, 1, 2 at +10, +5, 0. Left-hand lanes sit
            // at base - orth.
            double orth = index * edgeSpacing;
	    if (diff > 0) {
		// s1 follows s2
		for (int i = s2.index; 
		     i < s1.index; i++) {
		    Slot sa = a[i];
		    double yr = sa.entries.size() * edgeSpacing - edgeSpacing;
                    double y = interpolate(p1, p2, sa);
                    Rectangle2D.Double g = sa.bounds;

                    // Unstaggered forward: right past this slot, down to a line below it, left to
                    // just before the next slot, then to the crossing y in the next slot, and
                    // finally to the boundary there.
                    if (!staggered) {
                        l.add(new Point(sa.boundary + sa.dx, y + sa.dy));
                        double xx = g.getMaxX() + sa.dx + nodeSpacing;
                        l.add(new Point(xx + yr - orth, y + sa.dy));
                        double yy = sa.dy + g.getMaxY() + nodeSpacing + yr - orth;
                        l.add(new Point(xx + yr - orth, yy));
                        double min = a[i+1].bounds.x + a[i+1].dx - nodeSpacing - orth;
                        l.add(new Point(min, yy));
                        l.add(new Point(min, y + a[i+1].dy));
                        l.add(new Point(sa.boundary + a[i+1].dx, y + a[i+1].dy));
                    } else if ((s1.index & 1) == 1) {
                        l.add(new Point(sa.boundary + sa.dx, y + sa.dy));
                        double max = Math.max(a[i].bounds.getMaxX() + a[i].dx + nodeSpacing,
                                              a[i+1].bounds.getMaxX() + a[i+1].dx + nodeSpacing);
                        l.add(new Point(max + yr - orth, y + sa.dy));
                        double yy = a[i+1].dy + a[i+1].bounds.y + (a[i+1].bounds.y + a[i+1].bounds.height - y),
                            xx;
                        l.add(new Point(max + yr - orth, yy));
                        xx = a[i+1].dx + a[i+1].bounds.x +
                            (a[i+1].bounds.getMaxX() - sa.boundary);
                        l.add(new Point(xx, yy));
                    } else {
                        // Leaving a mirrored slot: the path starts at the mirrored crossing point,
                        // runs left of both slots, moves to the crossing y in the next slot and
                        // ends at its boundary.
                        double yy = g.y + sa.dy + (g.y + g.height - y),
                            xx = sa.bounds.x + sa.dx + 
                            (g.getMaxX() - sa.boundary);
                        l.add(new Point(xx, yy));

                        double min = Math.min(a[i].bounds.x + a[i].dx - nodeSpacing,
                                              a[i+1].bounds.x + a[i+1].dx - nodeSpacing);
			l.add(new Point(min - orth, yy));

                        yy = y + a[i+1].dy;
                        l.add(new Point(min - orth, yy));

                        xx = sa.boundary + a[i+1].dx;
                        l.add(new Point(xx, yy));
                    }
                    if (r) break;
		}
	    } else {
		// s1 precedes s2
		for (int i = s2.index; i > s1.index; i--) {
		    Slot sa = a[i];
		    Slot sb = a[i-1];
		    double yr = sb.entries.size() * edgeSpacing - edgeSpacing,
			y;
                    y = interpolate(p2, p1, sb);
                    // When s1 is odd, the lane runs left of both slots and ends on sb's mirrored
                    // side; otherwise it starts on sa's mirrored side and runs right of both.
                    if (staggered) {
                        Rectangle2D.Double g = sb.bounds;
                        if ((s1.index & 1) == 1) {
                            double yy = g.y + sb.dy + (g.y + g.height - y);
                            l.add(new Point(sb.boundary + sa.dx, y + sa.dy));
                            
                            double xx = Math.min(sb.bounds.x + sb.dx,
                                                 sa.bounds.x + sa.dx);
                            l.add(new Point(xx - nodeSpacing - orth, y + sa.dy));
                            l.add(new Point(xx - nodeSpacing - orth, yy));
                            xx = sb.dx + sb.bounds.x + (sb.bounds.getMaxX() - sb.boundary);
                            l.add(new Point(xx, yy));
                        } else {
                            double yb = y + sb.dy;

                            double yy = sa.dy + sa.bounds.y + (sa.bounds.y + sa.bounds.height - y);

                            double max = Math.max(sa.bounds.getMaxX() + sa.dx, 
                                                  sb.bounds.getMaxX() + sb.dx);
                            l.add(new Point(sa.dx + sa.boundary +
                                            sa.bounds.getMaxX() - sa.boundary, 
                                            yy));
                            l.add(new Point(max + nodeSpacing + yr - orth, yy));
                            l.add(new Point(max + nodeSpacing + yr - orth, yb));

                            l.add(new Point(sb.boundary + sb.dx, yb));
                        }
                    } else {
		        // Unstaggered backward: left of sa, to a line below sb, right past sb, up to the
		        // crossing y, then to sb's boundary.
		        l.add(new Point(sb.boundary + sa.dx, y + sa.dy));
                        double min = sa.bounds.x + sa.dx - nodeSpacing;
		        l.add(new Point(min - orth, y + sa.dy));

                        double yy = sb.dy + sb.bounds.getMaxY() + nodeSpacing + yr - orth;
                        l.add(new Point(min - orth, yy));

                        double max = sb.bounds.getMaxX() + sb.dx + nodeSpacing;
                        l.add(new Point(max + yr - orth, yy));
                        l.add(new Point(max + yr - orth, y + sb.dy));

		        l.add(new Point(sb.boundary + sb.dx, y + sb.dy));
                    }
                    if (r) break;
		}
	    }
	}
    }

}
