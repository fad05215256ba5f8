package app.layout.grid;

import app.base.Node;
import layout.LayoutGraph;

import java.util.HashMap;
import java.util.Map;

/**
 * Columns and rows that split a drawing into cells, and the cell each node belongs to. A graph
 * carries its grid as the data provider under {@link #KEY}.
 */
public class PartitionGrid {
    public static final Object KEY = "app.layout.grid.PartitionGrid";

    private final GridColumn[] columns;
    private final GridRow[] rows;
    private final Map<Node, Integer> nodeColumns = new HashMap<Node, Integer>();
    private final Map<Node, Integer> nodeRows = new HashMap<Node, Integer>();

    /** A grid of empty columns and rows at position 0. */
    public PartitionGrid(int columnCount, int rowCount) {
        columns = new GridColumn[columnCount];
        rows = new GridRow[rowCount];
        for (int i = 0; i < columnCount; i++) columns[i] = new GridColumn(i);
        for (int i = 0; i < rowCount; i++) rows[i] = new GridRow(i);
    }

    /** The grid the graph carries, or null. */
    public static PartitionGrid getGrid(LayoutGraph graph) {
        return (PartitionGrid) graph.getDataProvider(KEY);
    }

    public GridColumn[] getColumns() {
        return columns;
    }

    public GridRow[] getRows() {
        return rows;
    }

    /** Puts the node in the cell of the column and row of the given indices. */
    public void setCell(Node node, int column, int row) {
        nodeColumns.put(node, column);
        nodeRows.put(node, row);
    }

    /** The column of the node's cell, or null when it has none. */
    public GridColumn getColumn(Node node) {
        Integer i = nodeColumns.get(node);
        return i == null ? null : columns[i];
    }

    /** The row of the node's cell, or null when it has none. */
    public GridRow getRow(Node node) {
        Integer i = nodeRows.get(node);
        return i == null ? null : rows[i];
    }
}
