package app.base;

/**
 * Values of graph items under a key of a graph.
 */
public interface DataMap {
    /** The value of the item, or null. */
    Object get(Object item);

    /** The value of the item as a number, 0 when none was set. */
    double getDouble(Object item);

    /** The value of the item as an int, 0 when none was set. */
    int getInt(Object item);

    /** The value of the item as a boolean, false when none was set. */
    boolean getBool(Object item);
}
