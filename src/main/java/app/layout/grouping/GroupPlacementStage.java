package app.layout.grouping;

import layout.LayoutBase;
import layout.LayoutGraph;

/**
 * Runs its core layouter, if any, and then its node placer on the graph.
 */
public class GroupPlacementStage extends LayoutBase {
    private final NodePlacer placer;

    public GroupPlacementStage(LayoutBase coreLayouter, NodePlacer placer) {
        setCoreLayouter(coreLayouter);
        this.placer = placer;
    }

    public boolean canLayout(LayoutGraph graph) {
        return getCoreLayouter() == null || getCoreLayouter().canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        if (getCoreLayouter() != null) getCoreLayouter().doLayout(graph);
        placer.placeNodes(graph);
    }
}
