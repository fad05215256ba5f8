package app.layout.force;

import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;

/**
 * A cell of a partition grid: one column and one row.
 */
class NodeCell {
    private final GridColumn column;
    private final GridRow row;

    NodeCell(GridColumn column, GridRow row) {
        this.column = column;
        this.row = row;
    }

    GridColumn getColumn() {
        return column;
    }

    GridRow getRow() {
        return row;
    }
}
