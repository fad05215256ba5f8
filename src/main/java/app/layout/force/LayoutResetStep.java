/*
 * Disposes the owner's grouping registry and clears the field, so GroupSizeUpdater skips its work
 * until a new registry is set.
 */
package app.layout.force;

class LayoutResetStep implements LayoutStep {
    LayoutResetStep(GroupingForce owner) { this.owner = owner; }

    public void execute(LayoutContext ctx, LayoutState model) {
        if (owner.grouping != null) {
            owner.grouping.dispose();
            owner.grouping = null;
        }
    }

    private final GroupingForce owner;
}
