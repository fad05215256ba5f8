package app.layout.force;

import app.base.Node;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the nodes of a layout graph to their copies in the graph a run works on, and carries the
 * places of the copies back.
 */
class NodeMapper {
    private final LayoutGraph original;
    private final LayoutGraph copy;
    private final Mapping mapping = new Mapping();

    NodeMapper(LayoutGraph original, LayoutGraph copy) {
        this.original = original;
        this.copy = copy;
    }

    static Mapping getMapping(NodeMapper owner) {
        return owner.mapping;
    }

    /** Moves the original node to where its copy is now. */
    void remap(Node copyNode, Node originalNode) {
        original.getNodeBox(originalNode).setLocation(copy.getNodeBox(copyNode).getX(), copy.getNodeBox(copyNode).getY());
    }

    /** The copy of each original node. */
    static final class Mapping {
        private final Map<Node, Node> copies = new HashMap<Node, Node>();

        void put(Node originalNode, Node copyNode) {
            copies.put(originalNode, copyNode);
        }

        /** The copy of the node, or null when it has none (any more). */
        Node lookup(Node originalNode) {
            return copies.get(originalNode);
        }
    }
}
