package app.table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The layout of a node in the view: its centre and size, and its ports.
 */
public abstract class Path {
    /** Control-flow flag that nothing sets; {@code false} keeps the normal path. */
    public static boolean flag = false;

    final List<PortCandidate> portList = new ArrayList<PortCandidate>();

    /** The x of the centre. */
    public abstract double getX();

    /** The y of the centre. */
    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    public double getMinX() {
        return getX() - getWidth() / 2;
    }

    public double getMinY() {
        return getY() - getHeight() / 2;
    }

    public int portCount() {
        return portList.size();
    }

    public Iterator ports() {
        return new ArrayList<PortCandidate>(portList).iterator();
    }
}
