package app.layout.force;

import app.base.DataMap;
import app.base.Node;
import app.geom.Rectangle;

/**
 * The y axis: the row of a node and the y span of its box (or its minimum size).
 */
class RowAxisFunction implements AxisFunction {
    private final SpaceContext context;
    private final DataMap minimums;

    RowAxisFunction(SpaceContext context, DataMap minimums) {
        this.context = context;
        this.minimums = minimums;
    }

    public int getIndex(Node v) {
        return context.getAxisState().getCell(v).getRow().getIndex();
    }

    public double getMin(Node v) {
        return context.boxOf(v, minimums).getY();
    }

    public double getMax(Node v) {
        Rectangle b = context.boxOf(v, minimums);
        return b.getY() + b.getHeight();
    }
}
