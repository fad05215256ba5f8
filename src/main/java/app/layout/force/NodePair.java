/*
 * Value pair of an ItemBounds and an Attributes, built directly or from a PairSource, with
 * equality based on both parts.
 */
package app.layout.force;

import app.layout.geometry.Attributes;
import app.layout.geometry.ItemBounds;
import app.layout.geometry.PairSource;

class NodePair {
    NodePair(PairSource s) { this(s.getBounds(), s.getAttributes()); }
    NodePair(ItemBounds i, Attributes pa) { first = i; second = pa; }

    public ItemBounds getFirst() { return first; }

    public Attributes getSecond() { return second; }

    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain NodePair.
        if (o == null || getClass() != o.getClass()) return false;

        NodePair nodePair = (NodePair) o;

        if (first != null ? !first.equals(nodePair.first) : nodePair.first != null) return false;
        if (second != null ? !second.equals(nodePair.second) : nodePair.second != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        // Null parts hash as 0, so two nulls hash to 0; otherwise 31 times the first hash plus the
        // second.
        result = (first != null ? first.hashCode() : 0);
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    private final ItemBounds first;
    private final Attributes second;
}
