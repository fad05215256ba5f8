/*
 * Exposes a NodeState's y coordinate as a bounded value whose min and max are pushed inward by the
 * nodes added on either side. The optional lower and upper Bound objects supply margins, and a
 * missing bound gives a margin of 0.
 */
package app.layout.force;

import app.layout.bound.Bound;

final class BoundedBlock extends BoundedValue {
   private final Bound minBound;
   private final Bound maxBound;

   private BoundedBlock(NodeState item, int order, Bound lower, Bound upper) {
      super(item, order);
      this.minBound = lower;
      this.maxBound = upper;
   }

   public double getValue() {
      return this.item.getY();
   }

   public void setValue(double value) {
      this.item.setY(value);
   }

   public double getMin() {
      return this.minBound == null ? 0.0 : this.minBound.lowerMargin();
   }

   public double getMax() {
      return this.maxBound == null ? 0.0 : this.maxBound.upperMargin();
   }

   public void addNode(LayoutNode node) {
      if (NodeFilter.accepts(node)) {
         // Only nodes accepted by NodeFilter raise min, to the node's upper edge plus the lower
         // margin, and min never decreases here. Every node is still recorded in positiveNodes.
         this.min = Math.max(this.min, node.getUpperEdge() + this.getMin());
      }

      this.positiveNodes.add(node);
   }

   public void removeNode(LayoutNode node) {
      if (NodeFilter.accepts(node)) {
         // Accepted nodes lower max to the node's lower edge minus the upper margin; a lower edge
         // of 100 with margin 5 caps max at 95. Every node is recorded in negativeNodes.
         this.max = Math.min(this.max, node.getLowerEdge() - this.getMax());
      }

      this.negativeNodes.add(node);
   }

   // Accessor constructor used by the enclosing code.
   BoundedBlock(NodeState item, int min, Bound lower, Bound upper, Unused unused) {
      this(item, min, lower, upper);
   }
}
