package app.layout.bound;

/**
 * Margins to keep below and above a bounded value.
 */
public class Bound {
    private final double lowerMargin;
    private final double upperMargin;

    public Bound(double lowerMargin, double upperMargin) {
        this.lowerMargin = lowerMargin;
        this.upperMargin = upperMargin;
    }

    public double lowerMargin() {
        return lowerMargin;
    }

    public double upperMargin() {
        return upperMargin;
    }
}
