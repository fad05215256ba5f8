package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of a node as it is painted: a filled rectangle and label lines inside it.
 */
abstract class BodyBase {
    final Rectangle2D.Double bounds = new Rectangle2D.Double();
    Color fillColor = Color.WHITE;
    Color labelColor = Color.BLACK;
    final List<String> labels = new ArrayList<String>();

    void paintFill(Graphics2D g) {
        g.setColor(fillColor);
        g.fill(bounds);
    }

    /** Each label on a line of its own, from the top left of the body. */
    void paintLabels(Graphics2D g) {
        g.setColor(labelColor);
        int line = g.getFontMetrics().getHeight();
        for (int i = 0; i < labels.size(); i++) {
            g.drawString(labels.get(i), (float) bounds.x, (float) bounds.y + line * (i + 1));
        }
    }
}
