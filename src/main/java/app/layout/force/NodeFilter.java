package app.layout.force;

/**
 * Which nodes bound the values of others.
 */
final class NodeFilter {
    private NodeFilter() {
    }

    /** Visible nodes count; hidden ones do not. */
    static boolean accepts(LayoutNode node) {
        return !node.isHidden();
    }
}
