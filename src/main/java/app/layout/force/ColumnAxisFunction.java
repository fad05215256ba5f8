package app.layout.force;

import app.base.DataMap;
import app.base.Node;
import app.geom.Rectangle;

/**
 * The x axis: the column of a node and the x span of its box (or its minimum size).
 */
class ColumnAxisFunction implements AxisFunction {
    private final SpaceContext context;
    private final DataMap minimums;

    ColumnAxisFunction(SpaceContext context, DataMap minimums) {
        this.context = context;
        this.minimums = minimums;
    }

    public int getIndex(Node v) {
        return context.getAxisState().getCell(v).getColumn().getIndex();
    }

    public double getMin(Node v) {
        return context.boxOf(v, minimums).getX();
    }

    public double getMax(Node v) {
        Rectangle b = context.boxOf(v, minimums);
        return b.getX() + b.getWidth();
    }
}
