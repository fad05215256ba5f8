package app.util;

import app.base.DataMap;

/**
 * A data map of flags that can be read and written.
 */
public abstract class BoolProvider implements DataMap {
    public abstract boolean getBool(Object item);

    public abstract void setBool(Object item, boolean value);

    public Object get(Object item) {
        return Boolean.valueOf(getBool(item));
    }
}
