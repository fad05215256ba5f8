package app.table;

final class ChildAwareNodeSpec extends EdgeSpecBase {
    private final LayoutSpecs owner;

    ChildAwareNodeSpec(final LayoutSpecs owner, final app.base.Graph node) {
        super(node);
        this.owner = owner;
    }

    ChildAwareNodeSpec(final LayoutSpecs owner, final app.base.Graph node, final app.base.Edge edge) {
        super(node, edge);
        this.owner = owner;
    }

    /**
     * The child is laid out before it is returned.
     */
    @Override
    public NodeSpec createChild(final app.base.Graph node) {
        final ChildAwareNodeSpec child = new ChildAwareNodeSpec(owner, node);
        layoutChild(node, child);
        return child;
    }

    @Override
    public void layoutNode(final app.base.Graph node) {
        layoutChild(node, null);
    }

    /**
     * Each call builds a fresh SpecLayouter from the owner's rect and filter for this node. From
     * layoutNode, the child key passed on is null.
     */
    private void layoutChild(final app.base.Graph node, final ChildAwareNodeSpec child) {
        final app.util.NodeRect rect = LayoutSpecs.rectOf(owner, node);
        final NodeFilter filter = LayoutSpecs.filterOf(owner, node);
        final SpecLayouter layouter = new SpecLayouter(owner, rect, filter);
        layouter.layoutEdges(root, key.edgeCursor(), node, child != null ? child.key : null);
    }

}
