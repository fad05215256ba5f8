package app.table;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * One piece of a path: its type (as the segment types of a path iterator), its coordinates, and
 * how it is appended to a general path.
 */
abstract class PathSegment {
    public abstract int getType();

    public abstract void appendTo(GeneralPath path);

    /** Writes the coordinates into coords and returns the type. */
    public abstract int fillCoords(double[] coords);

    public abstract int fillFloatCoords(float[] coords);

    /** Writes the transformed coordinates into coords and returns the type. */
    abstract int transformCoords(double[] coords, AffineTransform transform);

    abstract int transformFloatCoords(float[] coords, AffineTransform transform);
}
