package app.layout.force;

import app.base.DataMap;
import app.layout.grouping.Grouping;

/**
 * Answers true for the nodes an axis is solved for: the affected nodes, and every node that is not
 * a group.
 */
class AffectedNodeFilter implements DataMap {
    private final Grouping grouping;
    private final DataMap affected;

    AffectedNodeFilter(Grouping grouping, DataMap affected) {
        this.grouping = grouping;
        this.affected = affected;
    }

    public boolean getBool(Object v) {
        return affected.getBool(v) || !grouping.isGroupNode((app.base.Node) v);
    }

    public Object get(Object v) {
        return Boolean.valueOf(getBool(v));
    }

    public double getDouble(Object v) {
        return getInt(v);
    }

    public int getInt(Object v) {
        return getBool(v) ? 1 : 0;
    }
}
