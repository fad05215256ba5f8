/*
 * Hash key for an ordered pair of nodes, used for the pairNodes map. Two keys are equal when both
 * ends are equal under Node.equals, and null ends are allowed, so (a, b) and (b, a) are different
 * keys.
 */
package app.layout.seriesparallel;

import app.base.Node;

class NodePairKey {
    private final Node source;
    private final Node target;

    public NodePairKey(Node source, Node target) {
        this.source = source;
        this.target = target;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other != null && this.getClass() == other.getClass()) {
            NodePairKey key = (NodePairKey)other;
            if(this.source != null?!this.source.equals(key.source):key.source != null) {
                return false;
            } else {
                return this.target != null?this.target.equals(key.target):key.target == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hash = this.source != null?this.source.hashCode():0;
        // Standard 31-multiplier mix of both ends; a null end contributes 0.
        hash = 31 * hash + (this.target != null?this.target.hashCode():0);
        return hash;
    }
}
