package layout;

import app.geom.Rectangle;

/**
 * The box of one node in a {@link LayoutGraph}: its upper left corner and its size.
 */
public class NodeBox extends Rectangle {
    public NodeBox(double width, double height) {
        super(0, 0, width, height);
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
