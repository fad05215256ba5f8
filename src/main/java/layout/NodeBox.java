package layout;

/**
 * The box of one node in a {@link LayoutGraph}: its upper left corner and its size.
 */
public class NodeBox {
    private double x, y, width, height;

    public NodeBox(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public String toString() {
        return "[" + x + ", " + y + ", " + width + " x " + height + "]";
    }
}
