package app.layout.seriesparallel;

import app.base.Node;

/**
 * Finds the edge record of a node.
 */
interface EdgeLookup {
    EdgeRecord edgeFor(Node node);
}
