package app.layout.grid;

/**
 * A row of a partition grid: its y position and height.
 */
public class GridRow extends Bounds {
    GridRow(int index) {
        super(index);
    }

    public double getHeight() {
        return getSize();
    }
}
