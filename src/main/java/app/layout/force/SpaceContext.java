package app.layout.force;

import app.base.DataMap;
import app.base.Node;
import app.geom.Rectangle;
import app.layout.grouping.Grouping;
import layout.LayoutGraph;

/**
 * What the partition grid fitting works on: the graph, its grouping and its grid axes.
 */
class SpaceContext {
    private final LayoutGraph graph;
    private final Grouping grouping;
    private final AxisState axisState;

    SpaceContext(LayoutGraph graph, Grouping grouping, AxisState axisState) {
        this.graph = graph;
        this.grouping = grouping;
        this.axisState = axisState;
    }

    LayoutGraph getGraph() {
        return graph;
    }

    Grouping getGrouping() {
        return grouping;
    }

    AxisState getAxisState() {
        return axisState;
    }

    /** The node's box, or a box of the node's minimum size from the map around its centre. */
    Rectangle boxOf(Node v, DataMap minimums) {
        return ForceLayoutHelper.boundsOf(v, graph, minimums);
    }
}
