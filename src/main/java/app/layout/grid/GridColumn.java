package app.layout.grid;

/**
 * A column of a partition grid: its x position and width.
 */
public class GridColumn extends Bounds {
    GridColumn(int index) {
        super(index);
    }

    public double getWidth() {
        return getSize();
    }
}
