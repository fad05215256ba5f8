package app.table;

/**
 * A source of edges for a scanner.
 */
interface PendingEdges {
    /** True once every edge was handed on; false while edges remain. */
    boolean hasPendingEdges();
}
