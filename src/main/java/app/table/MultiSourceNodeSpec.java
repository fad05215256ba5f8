/*
 * Copies the nodes of a spec's key into a target graph, mapping each one through the owner's
 * resolveNode. It can also report every added node to a newly created child spec. Unlike the
 * cursor-based variants, it uses no SpecLayouter or rectangle, only the owner's filter for that
 * graph.
 */
package app.table;

final class MultiSourceNodeSpec extends NodeSpecBase {
    private final LayoutSpecs owner;

    /**
     * The three constructors differ only in what reaches NodeSpecBase: the graph alone, one anchor
     * node, or a node list.
     */
    MultiSourceNodeSpec(final LayoutSpecs owner, final app.base.Graph graph) {
        super(graph);
        this.owner = owner;
    }

    MultiSourceNodeSpec(final LayoutSpecs owner, final app.base.Graph graph, final app.base.Node anchor) {
        super(graph, anchor);
        this.owner = owner;
    }

    MultiSourceNodeSpec(final LayoutSpecs owner, final app.base.Graph graph, final app.base.NodeList nodeList) {
        super(graph, nodeList);
        this.owner = owner;
    }

    @Override
    public NodeSpec createChild(final app.base.Graph graph) {
        final MultiSourceNodeSpec childSpec = new MultiSourceNodeSpec(owner, graph);
        layoutChild(graph, childSpec);
        return childSpec;
    }

    @Override
    public void layoutNode(final app.base.Graph graph) {
        layoutChild(graph, null);
    }

    private void layoutChild(final app.base.Graph graph, final MultiSourceNodeSpec spec) {
        final boolean traceOn = Path.flag;
        final NodeFilter filter = LayoutSpecs.filterOf(owner, graph);
        final app.base.NodeCursor cursor = key.nodeCursor();
        while (cursor.hasNext()) {
            // A null filter accepts every node. Rejected nodes and nodes that resolve to null are
            // skipped without ending the loop.
            if (filter == null || filter.accepts(cursor.node())) {
                final app.base.Node target = LayoutSpecs.resolveNode(owner, root, cursor.node(), graph);
                if (target != null) {
                    graph.addNode(target);
                    // spec is null when called from layoutNode, so only createChild records the
                    // added nodes.
                    if (spec != null) {
                        spec.onNodeAdded(target);
                    }
                }
            }
            cursor.next();
            if (traceOn) {
                break;
            }
        }
    }
}
