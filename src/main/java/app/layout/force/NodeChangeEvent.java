/*
 * Immutable event recording one node's move and resize within a layout state: start and end
 * coordinates plus start and end size.
 */
package app.layout.force;

import java.util.EventObject;

public class NodeChangeEvent extends EventObject {
    public NodeChangeEvent(LayoutState model, LayoutNode node, double startX, double startY, double endX, double endY, double startSize, double endSize) {
        // The model becomes the EventObject source, which rejects null with
        // IllegalArgumentException.
        super(model);
        // The same model is kept typed as Layout for getLayout.
        layout = model;
        // Values are stored as given; nothing checks that start and end differ.
        this.node = node;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.startSize = startSize;
        this.endSize = endSize;
    }

    public Layout getLayout() {
        return layout;
    }

    public LayoutNode getNode() {
        return node;
    }

    public double getEndY() {
        return endY;
    }

    public double getStartSize() {
        return startSize;
    }

    public double getEndSize() {
        return endSize;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public double getEndX() {
        return endX;
    }

    private final Layout layout;
    private final LayoutNode node;
    private final double startX;
    private final double startY;
    private final double endX;
    private final double endY;
    private final double startSize;
    private final double endSize;
}
