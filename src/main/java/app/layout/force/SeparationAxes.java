package app.layout.force;

import app.base.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Columns and rows as axes in ascending order, each with a value (its x or y) and the spacing to
 * keep towards the next axis; and the column and row each node belongs to.
 */
class SeparationAxes {
    private final Axis[] columns;
    private final Axis[] rows;
    private final double[] columnSpacings;
    private final double[] rowSpacings;
    private final Map<Node, AxisCell> cells = new HashMap<Node, AxisCell>();

    SeparationAxes(double[] columnValues, double[] columnSpacings, double[] rowValues, double[] rowSpacings) {
        this.columns = axes(columnValues);
        this.rows = axes(rowValues);
        this.columnSpacings = columnSpacings;
        this.rowSpacings = rowSpacings;
    }

    /** Puts the node in the column and row of the given orders. */
    void setCell(Node node, int column, int row) {
        cells.put(node, new AxisCell(columns[column], rows[row]));
    }

    AxisCell cellOf(LayoutNode node) {
        return cells.get(node.getNode());
    }

    static Axis[] columns(SeparationAxes a) {
        return a.columns;
    }

    static Axis[] rows(SeparationAxes a) {
        return a.rows;
    }

    /** The spacing between column i and column i + 1. */
    static double columnSpacing(SeparationAxes a, int i) {
        return a.columnSpacings[i];
    }

    /** The spacing between row i and row i + 1. */
    static double rowSpacing(SeparationAxes a, int i) {
        return a.rowSpacings[i];
    }

    private static Axis[] axes(double[] values) {
        Axis[] a = new Axis[values.length];
        for (int i = 0; i < values.length; i++) a[i] = new Axis(i, values[i]);
        return a;
    }

    /** One column or row: its place in the order and its coordinate. */
    static final class Axis {
        private final int order;
        private final double value;

        Axis(int order, double value) {
            this.order = order;
            this.value = value;
        }

        int getOrder() {
            return order;
        }

        double getValue() {
            return value;
        }
    }

    /** The column and row of a node. */
    static final class AxisCell {
        private final Axis column;
        private final Axis row;

        AxisCell(Axis column, Axis row) {
            this.column = column;
            this.row = row;
        }

        Axis getColumn() {
            return column;
        }

        Axis getRow() {
            return row;
        }
    }
}
