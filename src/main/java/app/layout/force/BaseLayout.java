/*
 * Holds the node list, node modifier and cooling metric that a layout shares, behind plain getters
 * and setters; reset does nothing at this level.
 */
package app.layout.force;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class BaseLayout implements Layout {
   protected List nodes = new ArrayList();
   protected NodeModifier modifier;
   protected Metric cooling;

   public List getNodes() {
      // Read-only view: callers can't change the list through it, and it reflects later setNodes
      // calls.
      return Collections.unmodifiableList(this.nodes);
   }

   public void setNodes(List nodes) {
      // Replaces the previous contents by copying the given elements into the existing list.
      this.nodes.clear();
      this.nodes.addAll(nodes);
   }

   public NodeModifier getModifier() {
      return this.modifier;
   }

   public void setModifier(NodeModifier modifier) {
      this.modifier = modifier;
   }

   public Metric getCooling() {
      return this.cooling;
   }

   public void setCooling(Metric cooling) {
      this.cooling = cooling;
   }

   public void reset() {
   }
}
