package app.layout;

import layout.LayoutBase;
import layout.LayoutGraph;

/**
 * A layout that prepares the graph for its core layouter and finishes it afterwards.
 */
public abstract class LayoutStage extends LayoutBase {
    protected LayoutStage(LayoutBase coreLayouter) {
        setCoreLayouter(coreLayouter);
    }

    public boolean canLayout(LayoutGraph graph) {
        return getCoreLayouter() == null || getCoreLayouter().canLayout(graph);
    }
}
