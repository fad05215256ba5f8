/*
 * Attracts a group node towards each of its children, using the group graph held by the owning
 * ConnectionForces. The pull grows with the child's distance according to the configurable order
 * and is scaled by the group's radius. Each child's contribution is added into the accumulator
 * passed in, and the same accumulator is returned.
 */
package app.layout.force;

import app.base.ListCell;
import app.base.Node;

final class ConnectedNodeForce implements Force {
   private int order;
   private final ConnectionForces owner;

   ConnectedNodeForce(ConnectionForces owner) {
      this.owner = owner;
      // Default order is 1.
      this.order = 1;
   }

   public int getOrder() {
      return this.order;
   }

   public void setOrder(int order) {
      this.order = order;
   }

   /**
    * Pulls a group node towards each of its children; with no group graph, or for a non-group
    * node, the accumulator comes back unchanged.
    */
   public Point3 apply(LayoutNode layoutNode, LayoutContext context, ForceAccumulator accumulator) {
      boolean flag = Toggles.flag;
      Node node = layoutNode.getNode();
      if (ConnectionForces.getGraph(this.owner) == null) {
         return accumulator;
      } else if (!ConnectionForces.getGraph(this.owner).isGroup(node)) {
         return accumulator;
      } else {
         Point3 origin = layoutNode.getPosition();
         LayoutGraph graph = context.getGraph();
         double radius = layoutNode.getRadius();
         ListCell entry = ConnectionForces.getGraph(this.owner).getChildren(node).firstEntry();

         while(entry != null) {
            Node other = (Node)entry.value();
            Point3 target = graph.getLayoutNode(other).getPosition();
            double dx = target.getX() - origin.getX();
            double dy = target.getY() - origin.getY();
            double dz = target.getZ() - origin.getZ();
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Children closer than Force.MIN_DISTANCE are skipped, so a coincident child adds
            // nothing and the distance is never zero in the divisions below.
            if (!(distance < Force.MIN_DISTANCE)) {
               // A zero radius is replaced so the divisions by radius stay finite.
               if (radius == 0.0) {
                  radius = Force.MIN_DISTANCE;
               }

               double factor;
               // With Toggles.flag false, each order gives a pull of magnitude
               // (distance/radius)^order. Example: radius 10 and a child 20 away give magnitude 2
               // for order 1, 4 for order 2 and 8 for order 3.
               switch(this.order) {
               case 1:
                  factor = 1.0 / radius;
                  if (!flag) {
                     break;
                  }
               case 2:
                  factor = distance / (radius * radius);
                  if (!flag) {
                     break;
                  }
               default:
                  factor = PowerUtil.pow(distance / radius, this.order) / distance;
               }

               // Adds to the incoming accumulator without resetting it, so whatever it already
               // held is kept.
               accumulator.add(dx * factor, dy * factor, dz * factor);
            }

            entry = entry.next();
            if (flag) {
               break;
            }
         }

         return accumulator;
      }
   }
}
