package app.table;

/**
 * The bounds calculator component of a router (see {@link RouterRegistry}).
 */
public interface BoundsCalculator {
}
