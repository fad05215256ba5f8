/*
 * Feeds the incoming edges of one node into an EdgeScanner, handing edges over only while the
 * scanner's pending collection is empty. isExhausted reports true once every incoming edge has
 * been looked at.
 */
package app.table;

final class EdgeCandidateIterator implements PendingEdges {
    private final EdgeScanner scanner;
    private final app.base.Node origin;
    private final app.base.EdgeCursor edgeCursor;

    EdgeCandidateIterator(final EdgeScanner scanner, final app.base.Node origin, final app.base.Node source) {
        this.scanner = scanner;
        this.origin = origin;
        // The cursor starts at the first incoming edge, so the first isExhausted call begins
        // there.
        this.edgeCursor = source.inEdges();
        edgeCursor.toFirst();
    }

    @Override
    public boolean isExhausted() {
        final boolean traceOn = Path.flag;
        boolean scannerEmpty;
        while (true) {
            if (edgeCursor.hasNext()) {
                scannerEmpty = scanner.pending.isEmpty();
                if (traceOn) {
                    break;
                }
                if (scannerEmpty) {
                    final app.base.Edge edge = edgeCursor.edge();
                    final app.base.Node parent = scanner.graph.parentOf(edge.source());
                    // Self-loops are skipped, and so are edges whose source's parent is the
                    // origin. Any other edge is handed on only if that parent is the scanner's
                    // root or its visited bit is unset. Skipped edges are still consumed.
                    if (!edge.isLoop()
                            && (parent == EdgeScanner.rootOf(scanner) || !scanner.visited.get(parent.index()))
                            && parent != origin) {
                        scanner.processEdge(edge);
                    }
                    edgeCursor.advance();
                    if (!traceOn) {
                        continue;
                    }
                }
            }
            // Reached with the cursor used up or with work pending, and the variable now holds
            // whether edges remain. Example: two edges left and one pending item give false
            // without advancing the cursor.
            scannerEmpty = edgeCursor.hasNext();
            break;
        }
        return !scannerEmpty;
    }
}
