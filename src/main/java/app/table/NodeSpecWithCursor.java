/*
 * Lays out the nodes of a spec's key into a target graph through a SpecLayouter. This happens
 * directly from layoutNode, or while filling a fresh child spec from createChild.
 */
package app.table;

final class NodeSpecWithCursor extends NodeSpecBase {
    private final LayoutSpecs owner;

    NodeSpecWithCursor(final LayoutSpecs owner, final app.base.Graph graph) {
        super(graph);
        this.owner = owner;
    }

    NodeSpecWithCursor(final LayoutSpecs owner, final app.base.Graph graph, final app.base.Node anchor) {
        super(graph, anchor);
        this.owner = owner;
    }

    @Override
    public NodeSpec createChild(final app.base.Graph graph) {
        final NodeSpecWithCursor child = new NodeSpecWithCursor(owner, graph);
        layoutChild(graph, child);
        return child;
    }

    @Override
    public void layoutNode(final app.base.Graph graph) {
        layoutChild(graph, null);
    }

    private void layoutChild(final app.base.Graph graph, final NodeSpecWithCursor child) {
        final app.util.NodeRect rect = LayoutSpecs.rectOf(owner, graph);
        final NodeFilter filter = LayoutSpecs.filterOf(owner, graph);
        final SpecLayouter layouter = new SpecLayouter(owner, rect, filter);
        // The owner's rectangle and filter are fetched anew on each call. The child's key is
        // passed only when a child is being filled, otherwise null.
        layouter.layoutNodes(root, key.nodeCursor(), graph, child != null ? child.key : null);
    }

}
