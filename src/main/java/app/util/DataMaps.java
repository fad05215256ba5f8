package app.util;

import app.base.DataMap;

/**
 * Views of data maps.
 */
public final class DataMaps {
    private DataMaps() {
    }

    /** A map of booleans that answers the opposite of the given one. */
    public static DataMap negate(final DataMap map) {
        return new DataMap() {
            public Object get(Object item) {
                return Boolean.valueOf(!map.getBool(item));
            }
        };
    }
}
