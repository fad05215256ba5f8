package app.layout.force;

import app.layout.force.grid.Cell;
import app.layout.force.grid.Grid;

class GridRepulsionForce extends ForceApplier {
    GridRepulsionForce(final RepulsionModel m) {
        super(m, null);
        owner = m;
    }

    /**
     * Finds the grid cell under the node's xy position. The three repulsion passes then run in
     * order, sharing that cell.
     */
    protected void computeForce(final LayoutNode node, LayoutContext pc, ForceAccumulator result) {
        Point3 pos = node.getPosition();
        Grid grid = GridFactory.gridFor(pc.getLayout());
        final Cell flakyCell = grid.cellAt(pos.getX(), pos.getY());
        applyToNeighbors(node, result, flakyCell, pos);
        applyToEdges(node, result, grid, flakyCell, pos);
        applyToSpaced(node, result, grid, flakyCell, pos);
    }

    private final RepulsionModel owner;
}
