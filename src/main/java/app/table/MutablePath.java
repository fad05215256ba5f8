package app.table;

import layout.NodeBox;

import java.awt.Color;

/**
 * A node layout whose place, size, colors and ports can be changed. Its place and size are those
 * of a node box: its own, or that of a node of a layout graph.
 */
public class MutablePath extends Path {
    private final NodeBox box;
    private Color fillColor, lineColor, textColor;

    public MutablePath() {
        this(new NodeBox(0, 0));
    }

    MutablePath(NodeBox box) {
        this.box = box;
    }

    public double getX() {
        return box.getX() + box.getWidth() / 2;
    }

    public double getY() {
        return box.getY() + box.getHeight() / 2;
    }

    public double getWidth() {
        return box.getWidth();
    }

    public double getHeight() {
        return box.getHeight();
    }

    /** Puts the upper left corner at (x, y). */
    public void setLocation(double x, double y) {
        box.setLocation(x, y);
    }

    public void setSize(double width, double height) {
        box.setSize(width, height);
    }

    public void setFillColor(Color c) {
        fillColor = c;
    }

    public void setLineColor(Color c) {
        lineColor = c;
    }

    public void setTextColor(Color c) {
        textColor = c;
    }

    /** Another name of {@link #portCount}. */
    public int count() {
        return portCount();
    }

    public PortCandidate portAt(int i) {
        return portList.get(i);
    }

    /** Adds the port to this layout. */
    public void addPort(PortCandidate p) {
        p.owner = this;
        portList.add(p);
    }

    public void removePort(PortCandidate p) {
        portList.remove(p);
        p.owner = null;
    }
}
