package app.layout;

/**
 * The side of its node an edge end must lie on (0 any, 1 min y, 2 max y, 4 max x, 8 min x), and
 * whether the end is fixed where it is.
 */
public final class PortConstraintValue {
    private final byte side;
    private final boolean fixed;

    private PortConstraintValue(byte side, boolean fixed) {
        this.side = side;
        this.fixed = fixed;
    }

    /** A constraint to the side only. */
    public static PortConstraintValue of(byte side) {
        return new PortConstraintValue(side, false);
    }

    public static PortConstraintValue create(byte side, boolean fixed) {
        return new PortConstraintValue(side, fixed);
    }

    public byte getSide() {
        return side;
    }

    public boolean isFixed() {
        return fixed;
    }
}
