package app.layout.seriesparallel;

import app.base.Node;

/**
 * Resolves the edge record of a node through a lookup.
 */
interface EdgeResolver {
    EdgeRecord resolveEdge(Node node, EdgeLookup lookup);
}
