package app.layout.force.grid;

import app.base.NodeList;
import app.layout.force.LayoutNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A square cell of a {@link Grid} and the nodes whose centres lie in it. Seen from afar, the cell
 * is one body at the mean position of its nodes.
 */
public class Cell implements Vertex {
    private final double side;
    private final NodeList nodes = new NodeList();
    private final List<LayoutNode> layoutNodes = new ArrayList<LayoutNode>();

    Cell(double side) {
        this.side = side;
    }

    /** Puts the node in this cell. */
    public void add(LayoutNode node) {
        nodes.add(node.getNode());
        layoutNodes.add(node);
    }

    public NodeList getNodes() {
        return nodes;
    }

    public int getCount() {
        return layoutNodes.size();
    }

    public double getCenterX() {
        double sum = 0;
        for (LayoutNode n : layoutNodes) sum += n.getX();
        return layoutNodes.isEmpty() ? 0 : sum / layoutNodes.size();
    }

    public double getCenterY() {
        double sum = 0;
        for (LayoutNode n : layoutNodes) sum += n.getY();
        return layoutNodes.isEmpty() ? 0 : sum / layoutNodes.size();
    }

    public double getCenterZ() {
        double sum = 0;
        for (LayoutNode n : layoutNodes) sum += n.getZ();
        return layoutNodes.isEmpty() ? 0 : sum / layoutNodes.size();
    }

    /** How far the nodes reach from the centre, radii included. */
    public double getSize() {
        double cx = getCenterX(), cy = getCenterY(), cz = getCenterZ(), size = 0;
        for (LayoutNode n : layoutNodes) {
            double dx = n.getX() - cx, dy = n.getY() - cy, dz = n.getZ() - cz;
            size = Math.max(size, Math.sqrt(dx * dx + dy * dy + dz * dz) + n.getRadius());
        }
        return size;
    }

    /** Up to this size the cell counts as one body: half its side. */
    public double getDistanceLimit() {
        return side / 2;
    }
}
