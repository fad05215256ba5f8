package app.table;

/**
 * A source of edges for a scanner.
 */
interface PendingEdges {
    /**
     * Hands edges on while the scanner has no pending work. True once every edge is used up, even
     * if the scanner still has pending work; false while edges remain.
     */
    boolean isExhausted();
}
