/*
 * Resolves a node's edge record by asking lookup.edgeFor for that node.
 */
package app.layout.seriesparallel;

import app.base.Node;

class NodeEdgeResolver implements EdgeResolver {
    public EdgeRecord resolveEdge(Node node, EdgeLookup lookup) {
        return lookup.edgeFor(node);
    }
}
