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

    public Object get(Object v) {
        return Boolean.valueOf(affected.getBool(v) || !grouping.isGroupNode((app.base.Node) v));
    }
}
