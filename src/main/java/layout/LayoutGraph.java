package layout;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.OrderedList;
import app.geom.GeometryUtil;
import app.geom.Point;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph with a drawing: a box for each node and a path for each edge. An edge path starts at a
 * port given relative to the centre of the source node, runs through its bends and ends at a port
 * given relative to the centre of the target node, so the ends follow their nodes when these move.
 */
public class LayoutGraph extends Graph {
    /** Asks running layouts to stop; a layout reads it once when it starts. */
    public static boolean abort;

    private final Map<Node, NodeBox> boxes = new HashMap<Node, NodeBox>();
    private final Map<Edge, EdgePath> paths = new HashMap<Edge, EdgePath>();

    /** Creates a node with a 30 by 30 box at the origin. */
    public Node createNode() {
        Node n = super.createNode();
        boxes.put(n, new NodeBox(30, 30));
        return n;
    }

    /** Adds a node that is in no graph, with a 30 by 30 box at the origin if it had none. */
    public void addNode(Node n) {
        super.addNode(n);
        if (!boxes.containsKey(n)) boxes.put(n, new NodeBox(30, 30));
    }

    /** Creates an edge whose ports lie at the node centres, with no bends. */
    public Edge createEdge(Node source, Node target) {
        Edge e = super.createEdge(source, target);
        paths.put(e, new EdgePath());
        return e;
    }

    /** The data map registered under the key, or null. */
    public DataMap getDataMap(Object key) {
        return (DataMap) getDataProvider(key);
    }

    /** The centre of the node's box. */
    public Point getCenter(Node n) {
        return atCenter(n, new Point(0, 0));
    }

    /** Moves the node's box so that its centre is at (x, y). */
    public void setCenter(Node n, double x, double y) {
        NodeBox b = getNodeBox(n);
        b.setLocation(x - b.getWidth() / 2, y - b.getHeight() / 2);
    }

    /** The node's box. */
    public app.geom.Rectangle getBoundingBox(Node n) {
        NodeBox b = getNodeBox(n);
        return new app.geom.Rectangle(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    /** The size of an array indexed by node index. */
    public int getNodeArraySize() {
        return nodeCount();
    }

    public NodeBox getNodeBox(Node n) {
        return boxes.get(n);
    }

    public EdgePath getEdgeLayout(Edge e) {
        return paths.get(e);
    }

    public Point getSourcePointRel(Edge e) {
        return getEdgeLayout(e).sourceRel;
    }

    public void setSourcePointRel(Edge e, Point p) {
        getEdgeLayout(e).sourceRel = p;
    }

    public Point getTargetPointRel(Edge e) {
        return getEdgeLayout(e).targetRel;
    }

    public void setTargetPointRel(Edge e, Point p) {
        getEdgeLayout(e).targetRel = p;
    }

    /** The absolute position of the source port. */
    public Point getSourcePoint(Edge e) {
        return atCenter(e.source(), getSourcePointRel(e));
    }

    /** The absolute position of the target port. */
    public Point getTargetPoint(Edge e) {
        return atCenter(e.target(), getTargetPointRel(e));
    }

    /** A new list of the bends of e. */
    public OrderedList getPointList(Edge e) {
        OrderedList l = new OrderedList();
        for (Point p : getEdgeLayout(e).bends) {
            l.add(p);
        }
        return l;
    }

    /** A new list of the whole path of e: source point, bends, target point. */
    public OrderedList getPathList(Edge e) {
        OrderedList l = getPointList(e);
        l.insertAfter(getSourcePoint(e), null);
        l.add(getTargetPoint(e));
        return l;
    }

    /** Replaces the bends of e by the points of the list. */
    public void setPoints(Edge e, OrderedList points) {
        List<Point> bends = getEdgeLayout(e).bends;
        bends.clear();
        for (ListCell c = points.firstCell(); c != null; c = c.succ()) {
            bends.add((Point) c.getInfo());
        }
    }

    /** The smallest integer rectangle that holds all node boxes and edge paths. */
    public Rectangle getBoundingBox() {
        Rectangle2D.Double r = new Rectangle2D.Double(0, 0, -1, -1);
        for (NodeCursor c = nodes(); c.ok(); c.next()) {
            NodeBox b = getNodeBox(c.node());
            GeometryUtil.union(r, new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()), r);
        }
        for (EdgeCursor c = edges(); c.ok(); c.next()) {
            OrderedList l = getPathList(c.edge());
            for (ListCell cell = l.firstCell(); cell != null; cell = cell.succ()) {
                Point p = (Point) cell.getInfo();
                GeometryUtil.union(r, new Rectangle2D.Double(p.x, p.y, 0, 0), r);
            }
        }
        if (r.width < 0) {
            return new Rectangle(0, 0, -1, -1);
        }
        int x = (int) Math.floor(r.x), y = (int) Math.floor(r.y);
        return new Rectangle(x, y, (int) Math.ceil(r.getMaxX()) - x, (int) Math.ceil(r.getMaxY()) - y);
    }

    private Point atCenter(Node n, Point rel) {
        NodeBox b = getNodeBox(n);
        return new Point(b.getX() + b.getWidth() / 2 + rel.x, b.getY() + b.getHeight() / 2 + rel.y);
    }
}
