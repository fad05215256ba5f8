package app.layout.seriesparallel;

import app.base.Node;

/**
 * What a node of a decomposition stands for: type 0 a pair of nodes, type 1 the node joining two
 * halves of a series reduction, type 2 a parallel merge; each between its two end nodes.
 */
class DecompositionInfo {
    private final byte type;
    final Node first;
    final Node second;

    DecompositionInfo(byte type, Node first, Node second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public byte getType() {
        return type;
    }
}
