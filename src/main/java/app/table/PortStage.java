package app.table;

import app.layout.LayoutStage;
import layout.LayoutBase;
import layout.LayoutGraph;

/**
 * Turns the ports of the view into port constraints for the core layouter, runs it, and writes
 * the result back into the ports.
 */
class PortStage extends LayoutStage {
    private final PortConstraintConfigurator owner;

    PortStage(PortConstraintConfigurator owner, LayoutBase coreLayouter) {
        super(coreLayouter);
        this.owner = owner;
    }

    public void doLayout(LayoutGraph graph) {
        EventSource w = new EventSource(graph);
        owner.apply(w);
        if (getCoreLayouter() != null) getCoreLayouter().doLayout(graph);
        owner.layoutPorts(w);
    }
}
