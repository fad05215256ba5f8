package layout;

import app.geom.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The path of one edge in a {@link LayoutGraph}: its ports relative to the centres of its end
 * nodes and the bends between them.
 */
public class EdgePath {
    Point sourceRel = new Point(0, 0);
    Point targetRel = new Point(0, 0);
    final List<Point> bends = new ArrayList<Point>();

    /** The number of bends. */
    public int pointCount() {
        return bends.size();
    }
}
