package app.layout.force;

/**
 * One step of a run over the whole state.
 */
interface LayoutStep {
    void execute(LayoutContext context, LayoutState state);
}
