/*
 * Layout step that passes the model to its FixedGroupingInitializer whenever it executes.
 */
package app.layout.force;

class FixedGroupingStep implements LayoutStep {
    FixedGroupingStep(FixedGroupingForce owner, FixedGroupingInitializer i) {
        this.owner = owner;
        this.initializer = i;
    }

    public void execute(LayoutContext ctx, LayoutState model) {
        initializer.initialize(model);
    }

    private final FixedGroupingInitializer initializer;
    private final FixedGroupingForce owner;
}
