/*
 * Applies repulsion by locating the grid cell under the node's x and y, then passing that cell to
 * applyToNeighbors, applyToAdjacentCells and applyToDistantCells in turn, all writing into the
 * same result.
 */
package app.layout.force;

import app.layout.force.grid.Cell;
import app.layout.force.grid.Grid;

class GridRepulsionForce extends ForceApplier {
    GridRepulsionForce(final RepulsionModel m) {
        super(m, null);
        model = m;
    }

    protected void computeForce(final LayoutNode node, LayoutContext pc, ForceAccumulator result) {
        Point3 pos = node.getPosition();
        Grid grid = GridFactory.gridFor(pc.getLayout());
        final Cell cell = grid.cellAt(pos.getX(), pos.getY());
        applyToNeighbors(node, result, cell, pos);
        applyToAdjacentCells(node, result, grid, cell, pos);
        applyToDistantCells(node, result, grid, cell, pos);
    }

    private final RepulsionModel model;
}
