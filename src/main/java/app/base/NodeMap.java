package app.base;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from nodes to values that also serves ints.
 */
public class NodeMap implements NodeIntMap, NodeDataMap {
    private final Map<Object, Object> values = new HashMap<Object, Object>();

    public Object get(Object node) {
        return values.get(node);
    }

    public void set(Object node, Object value) {
        values.put(node, value);
    }

    public int getInt(Object node) {
        Object v = values.get(node);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public void setInt(Object node, int value) {
        values.put(node, Integer.valueOf(value));
    }
}
