package app.layout.seriesparallel;

/**
 * What an {@link EdgeLookup} holds for a node.
 */
interface EdgeRecord {
}
