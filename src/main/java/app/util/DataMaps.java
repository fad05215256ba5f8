package app.util;

import app.base.DataMap;

/**
 * Views of data maps.
 */
public final class DataMaps {
    private DataMaps() {
    }

    /** A map that answers the opposite boolean of the given one; its other values are the same. */
    public static DataMap negate(final DataMap map) {
        return new DataMap() {
            public Object get(Object item) {
                return map.get(item);
            }

            public double getDouble(Object item) {
                return map.getDouble(item);
            }

            public int getInt(Object item) {
                return map.getInt(item);
            }

            public boolean getBool(Object item) {
                return !map.getBool(item);
            }
        };
    }
}
