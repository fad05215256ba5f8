package app.layout.force;

import app.base.ListCell;
import app.base.Node;
import app.base.NodeList;
import app.geom.Rectangle;
import layout.LayoutGraph;

/**
 * The nodes of one cell of a partition grid, with the box around them.
 */
class NodeGroup {
    private final NodeCell cell;
    private final LayoutGraph graph;
    private final NodeList nodes = new NodeList();

    NodeGroup(NodeCell cell, LayoutGraph graph) {
        this.cell = cell;
        this.graph = graph;
    }

    void add(Node v) {
        nodes.add(v);
    }

    NodeList getNodes() {
        return nodes;
    }

    NodeCell getCell() {
        return cell;
    }

    int getColumnIndex() {
        return cell.getColumn().getIndex();
    }

    int getRowIndex() {
        return cell.getRow().getIndex();
    }

    /** The width of the nodes' box with the column's gaps on both sides. */
    double getWidth() {
        return box()[2] - box()[0] + cell.getColumn().getLeadingGap() + cell.getColumn().getTrailingGap();
    }

    /** The height of the nodes' box with the row's gaps on both sides. */
    double getHeight() {
        return box()[3] - box()[1] + cell.getRow().getLeadingGap() + cell.getRow().getTrailingGap();
    }

    /** The centre of the box that {@link #getWidth} measures, gaps included. */
    double getCenterX() {
        return (box()[0] - cell.getColumn().getLeadingGap() + box()[2] + cell.getColumn().getTrailingGap()) / 2;
    }

    /** The centre of the box that {@link #getHeight} measures, gaps included. */
    double getCenterY() {
        return (box()[1] - cell.getRow().getLeadingGap() + box()[3] + cell.getRow().getTrailingGap()) / 2;
    }

    /** Left, top, right and bottom of the nodes' box. */
    private double[] box() {
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (ListCell c = nodes.firstCell(); c != null; c = c.succ()) {
            Rectangle r = graph.getBoundingBox((Node) c.getInfo());
            b[0] = Math.min(b[0], r.getX());
            b[1] = Math.min(b[1], r.getY());
            b[2] = Math.max(b[2], r.getX() + r.getWidth());
            b[3] = Math.max(b[3], r.getY() + r.getHeight());
        }
        return b;
    }
}
