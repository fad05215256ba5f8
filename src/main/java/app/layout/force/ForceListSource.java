/*
 * Feeds the combiner the force list stored for a node's graph node in a map chosen by the
 * subclass; a missing map or entry yields an empty list, so no force is added.
 */
package app.layout.force;

import app.base.DataMap;
import layout.LayoutGraph;
import java.util.Collections;
import java.util.List;

abstract class ForceListSource extends AbstractForceCombiner {
    protected abstract DataMap getForceMap(LayoutGraph lg);

    protected List getForces(LayoutNode li, LayoutContext pc) {
        Layout l = pc.getLayout();
        DataMap m = getForceMap(l.getGraph());
        if (m == null) { return Collections.EMPTY_LIST; }
        List forces = (List)m.get(li.getNode());
        if (forces == null) { return Collections.EMPTY_LIST; }
        return forces;
    }
}
