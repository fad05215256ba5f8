package app.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from nodes (or other graph items) to values that also serves ints and numbers.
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

    public double getDouble(Object node) {
        Object v = values.get(node);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    public int getInt(Object node) {
        Object v = values.get(node);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public boolean getBool(Object node) {
        return Boolean.TRUE.equals(values.get(node));
    }

    public void setInt(Object node, int value) {
        values.put(node, Integer.valueOf(value));
    }
}
