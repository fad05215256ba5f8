/*
 * Base for a value clamped to a min and max, tied to a NodeState and an order, with positive and
 * negative node lists that subclasses fill through addNode and removeNode.
 */
package app.layout.force;

import app.base.ItemList;

abstract class BoundedValue {
    BoundedValue(NodeState ns, int order) {
        this.item = ns;
        this.order = order;
        // The most negative finite double, so a new value is unbounded on both sides.
        min = -Double.MAX_VALUE;
        positiveNodes = new ItemList();
        max = Double.MAX_VALUE;
        negativeNodes = new ItemList();
    }

    public abstract double getValue();
    public abstract void setValue(double v);

    public abstract double getMin();
    public abstract double getMax();

    public ItemList getPositiveNodes() {
        return positiveNodes;
    }

    public ItemList getNegativeNodes() {
        return negativeNodes;
    }

    public int getOrder() { return order; }

    public abstract void addNode(LayoutNode u);
    public abstract void removeNode(LayoutNode u);

    /**
     * Inclusive bounds read from the min and max fields, not from getMin or getMax; a NaN value is
     * never in range.
     */
    public boolean isInRange() {
        double p = getValue();
        return (p >= min) && (p <= max);
    }

    public NodeState getItem() {
        return item;
    }

    /**
     * With min 0 and max 10, 12 gives 10 and -3 gives 0; NaN comes back unchanged.
     */
    public double clampedValue() {
        double p = getValue();
        if (p < min) { return min; }
        if (p > max) { return max; }
        return p;
    }

    protected final NodeState item;
    protected final ItemList positiveNodes;
    protected final ItemList negativeNodes;
    protected int order;
    protected double min;
    protected double max;
}
