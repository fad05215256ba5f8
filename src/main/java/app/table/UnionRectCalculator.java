package app.table;

/**
 * The union rect calculator component of a router (see {@link RouterRegistry}).
 */
public interface UnionRectCalculator {
}
