package app.base;

/**
 * A map from edges to values, numbers and ints.
 */
public class EdgeListMap extends NodeMap {
    /** Another name of {@link #set}. */
    public void put(Object edge, Object value) {
        set(edge, value);
    }
}
