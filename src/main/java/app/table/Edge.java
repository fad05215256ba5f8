package app.table;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The course of an edge in the view: its bends, from the start towards the end.
 */
public class Edge {
    private final List<Point2D> bends = new ArrayList<Point2D>();

    public void addBend(double x, double y) {
        bends.add(new Point2D.Double(x, y));
    }

    public int bendCount() {
        return bends.size();
    }

    public Point2D getBend(int i) {
        return bends.get(i);
    }
}
