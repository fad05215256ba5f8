package app.layout.force;

import app.base.Node;

/**
 * How a node lies along one axis of a partition grid: the index of its column or row and the
 * coordinates its box spans.
 */
interface AxisFunction {
    int getIndex(Node v);

    double getMin(Node v);

    double getMax(Node v);
}
