package app.base;

/**
 * Maps nodes to ints.
 */
public interface NodeIntMap {
    /** The int of the node, 0 when none was set. */
    int getInt(Object node);

    void setInt(Object node, int value);
}
