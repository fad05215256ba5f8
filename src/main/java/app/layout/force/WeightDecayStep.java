/*
 * Scales node weights by one minus their value in the WEIGHT data map, skipping the step when that
 * map is absent.
 */
package app.layout.force;

import app.base.DataMap;
import app.base.Node;
import app.base.NodeCursor;
import layout.LayoutGraph;

class WeightDecayStep implements LayoutStep {
    public void execute(LayoutContext ctx, LayoutState model) {
        final boolean EXTRA = Guards.enabled;
        LayoutGraph lg = model.getGraph();
        DataMap m = lg.getDataMap(WeightDecayKeys.WEIGHT);
        if (m == null) { return; }
        NodeCursor c = lg.nodes();
        while (c.ok()) {
            Node n = c.node();
            NodeState ns = model.getNodeState(n);
            // E.g. weight 2 and value 0.25 give 1.5; 0 leaves the weight unchanged, 1 zeroes it,
            // and values above 1 flip its sign.
            ns.setWeight(ns.getWeight()*(1-m.getDouble(n)));
            c.next();
            if (EXTRA) { break; }
        }
    }
}
