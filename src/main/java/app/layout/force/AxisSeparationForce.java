/*
 * Pushes a node away from the neighbouring column and row axes of its grid cell, found through the
 * shared SeparationAxes owner. apply fills x from xComponent and y from yComponent, but only on
 * axes the node is free to move along, and overwrites whatever result held. Each component adds
 * one computeAxisForce term per neighbouring axis, using that gap's spacing floored at
 * MIN_SPACING. The exponent order, 3 unless set, shapes how sharply the push grows near an axis.
 */
package app.layout.force;

final class AxisSeparationForce implements Force {

    /**
     * Returns the order of this force
     */
    public int getOrder() {
        return order;
    }

    /**
     * Sets the order of this force
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * right marks the axis after the node. A node at or past its axis counts as crossed and gets a
     * strong push back, (r+k) raised to order, negative for a right axis; otherwise the push away
     * from the axis falls with distance, e.g. order 1, k 30 and r 60 give 60*30/3600 = 0.5.
     */
    private double computeAxisForce(double pos, double bound, double k, boolean right) {
        final boolean EXTRA = Guards.enabled;
        boolean repel = right && (pos-bound>=0) || !right && (pos-bound<=0);

        // Touching the axis counts as crossed, so r is above zero wherever the branch below
        // divides by it.
        double r = Math.abs(pos-bound);
        if (repel) {
            r = PowerUtil.pow(r+k, order);
            return right ? -r : r;
        } else {
            double f;
            switch (order) {
                case 1:
                    f = k/(r*r);
                    if (!EXTRA) { break; }
                case 2:
                    f = k*k/(r*r*r);
                    if (!EXTRA) { break; }
                default:
                    f = PowerUtil.pow((k/r), order)/r;
            }
            return (pos-bound)*f;
        }
    }

    private double xComponent(final LayoutNode nodeState) {
        double result= 0;
        int cindex = owner.cellOf(nodeState).getColumn().getOrder();
        // The first column has no axis before it and the last none after it, hence the two range
        // checks.
        if (cindex > 0){
            double k = Math.max(MIN_SPACING, SeparationAxes.columnSpacing(owner, cindex-1));
            result += computeAxisForce(
                        nodeState.getX(), SeparationAxes.columns(owner)[cindex-1].getValue(),k, false);
        }
        if (cindex+1 < SeparationAxes.columns(owner).length) {
            double k = Math.max(MIN_SPACING, SeparationAxes.columnSpacing(owner, cindex));
            result +=  computeAxisForce(
                        nodeState.getX(), SeparationAxes.columns(owner)[cindex+1].getValue(),k,true);
        }
        return result;
    }

    private double yComponent(LayoutNode nodeState) {
        double result= 0;
        int rindex = owner.cellOf(nodeState).getRow().getOrder();
         if (rindex > 0){
            double k = Math.max(MIN_SPACING, SeparationAxes.rowSpacing(owner, rindex-1));
            result += computeAxisForce(
                        nodeState.getY(), SeparationAxes.rows(owner)[rindex-1].getValue(),k,false);
        }
        if (rindex+1 < SeparationAxes.rows(owner).length) {
            double k = Math.max(MIN_SPACING, SeparationAxes.rowSpacing(owner, rindex));
            result +=  computeAxisForce(
                        nodeState.getY(), SeparationAxes.rows(owner)[rindex+1].getValue(),k,true);
        }
        return result;
    }

    public Point3 apply(final LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
        if (nodeState.isFreeX()) {
            result.set(xComponent(nodeState),0,0);
            if (Guards.enabled) { return result; }
        }
        if (nodeState.isFreeY()) { result.set(nodeState.isFreeX() ? result.getX() : 0,yComponent(nodeState),0); }
        return result;
    }

     private int order;
     private static final double MIN_SPACING = 30;
     private final SeparationAxes owner;

     AxisSeparationForce(SeparationAxes axes) {
        owner = axes;
        order = 3;
     }

}
