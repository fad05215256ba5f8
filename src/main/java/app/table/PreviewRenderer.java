package app.table;

import java.awt.Graphics2D;

/**
 * Renders a preview at an offset and a zoom, turned by an angle.
 */
interface PreviewRenderer {
    void render(Graphics2D graphics, double x, double y, double zoom, double angle);
}
