/*
 * Paints a body as its fill followed by its labels, so the labels land over the fill.
 */
package app.table;

import java.awt.Graphics2D;

class PaintableBody extends BodyBase {

    void paintBody(final Graphics2D g) {
        paintFill(g);
        paintLabels(g);
    }

}
