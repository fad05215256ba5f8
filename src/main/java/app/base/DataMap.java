package app.base;

/**
 * Values of graph items under a key of a graph. A map gives at least the plain value; numbers and
 * booleans are read from it.
 */
public interface DataMap {
    /** The value of the item, or null. */
    Object get(Object item);

    /** The value of the item as a number: a number as it is, true as 1, anything else as 0. */
    default double getDouble(Object item) {
        Object v = get(item);
        return v instanceof Number ? ((Number) v).doubleValue() : Boolean.TRUE.equals(v) ? 1 : 0;
    }

    /** The value of the item as an int, as {@link #getDouble} reads it. */
    default int getInt(Object item) {
        return (int) getDouble(item);
    }

    /** Whether the value of the item is true. */
    default boolean getBool(Object item) {
        return Boolean.TRUE.equals(get(item));
    }
}
