package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The straight path from the start through the bends to the end.
 */
class DefaultPathCalculator implements PathCalculator {
    /** Returns 0: the path is always complete. */
    public byte calculate(Node node, Edge edge, GeneralPath path, Point2D start, Point2D end) {
        path.moveTo((float) start.getX(), (float) start.getY());
        for (int i = 0; i < edge.bendCount(); i++) {
            path.lineTo((float) edge.getBend(i).getX(), (float) edge.getBend(i).getY());
        }
        path.lineTo((float) end.getX(), (float) end.getY());
        return 0;
    }
}
