package app.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from nodes (or other graph items) to values, ints among them.
 */
public class NodeMap implements NodeIntMap, NodeDataMap, DataMap {
    private final Map<Object, Object> values = new HashMap<Object, Object>();

    /** Drops all values. */
    public void clear() {
        values.clear();
    }

    public Object get(Object node) {
        return values.get(node);
    }

    public void set(Object node, Object value) {
        values.put(node, value);
    }

    public int getInt(Object node) {
        return DataMap.super.getInt(node);
    }

    public void setInt(Object node, int value) {
        values.put(node, Integer.valueOf(value));
    }
}
