package app.layout.force;

/**
 * Changes one node's state, such as its displacement, after the forces were summed.
 */
interface NodeModifier {
    void apply(NodeState node, LayoutContext context, ForceAccumulator accumulator);
}
