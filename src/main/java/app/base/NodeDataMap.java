package app.base;

/**
 * Maps nodes to values.
 */
public interface NodeDataMap {
    /** The value of the node, or null. */
    Object get(Object node);

    void set(Object node, Object value);
}
