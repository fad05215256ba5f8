/*
 * Contract that fills a path for a node and edge between two points.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public interface PathCalculator {
   byte calculate(Node node, Edge edge, GeneralPath path, Point2D start, Point2D end);
}
