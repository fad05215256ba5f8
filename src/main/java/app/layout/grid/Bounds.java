package app.layout.grid;

/**
 * The extent of a column or row of a partition grid along its axis: position and size, the size
 * it should at least have, and the gaps to keep between its border and its nodes.
 */
public class Bounds {
    private final int index;
    private double position, size, minimumSize, leadingGap, trailingGap;

    Bounds(int index) {
        this.index = index;
    }

    /** The place of the column or row in the grid, from 0. */
    public int getIndex() {
        return index;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getMinimumSize() {
        return minimumSize;
    }

    public void setMinimumSize(double minimumSize) {
        this.minimumSize = minimumSize;
    }

    public double getLeadingGap() {
        return leadingGap;
    }

    public void setLeadingGap(double leadingGap) {
        this.leadingGap = leadingGap;
    }

    public double getTrailingGap() {
        return trailingGap;
    }

    public void setTrailingGap(double trailingGap) {
        this.trailingGap = trailingGap;
    }
}
