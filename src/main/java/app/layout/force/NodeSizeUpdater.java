/*
 * Resizes each active group node from the bounding box of its children, using the group graph and
 * node list of the owning ConnectionForces. Nodes are visited from the last entry backwards. Each
 * new radius blends the old radius with half the box's largest side, floored at 50, so sizes
 * change gradually over iterations. With no group graph the step does nothing.
 */
package app.layout.force;

import app.base.ListCell;
import app.base.Node;
import app.base.NodeList;
import app.layout.hierarchy.Graph;

final class NodeSizeUpdater implements LayoutStep {
   private final ConnectionForces owner;

   NodeSizeUpdater(ConnectionForces owner) {
      this.owner = owner;
   }

   // Grows each group node's radius towards the extent of its children.
   public void execute(LayoutContext context, LayoutState state) {
      boolean flag = Toggles.flag;
      Graph groups = ConnectionForces.getGraph(this.owner);
      if (groups != null) {
         ListCell entry = ConnectionForces.getNodes(this.owner).lastEntry();

         outer:
         do {
            if (entry == null) {
               return;
            }

            Node node = (Node)entry.value();
            // Inactive groups keep their radius.
            if (groups.isGroup(node) && !state.getLayoutNode(node).isInactive()) {
               NodeList children = groups.getChildren(node);
               // The box starts inverted so that the first child sets each bound.
               double minX = Double.MAX_VALUE;
               double minY = Double.MAX_VALUE;
               double minZ = Double.MAX_VALUE;
               double maxX = -Double.MAX_VALUE;
               double maxY = -Double.MAX_VALUE;
               double maxZ = -Double.MAX_VALUE;
               ListCell child = children.firstEntry();

               while(child != null) {
                  LayoutNode body = state.getLayoutNode((Node)child.value());
                  double x = body.getX();
                  double y = body.getY();
                  double z = body.getZ();
                  double radius = body.getRadius();
                  // Each child contributes its full sphere, position plus or minus its radius.
                  minX = Math.min(minX, x - radius);
                  maxX = Math.max(maxX, x + radius);
                  minY = Math.min(minY, y - radius);
                  maxY = Math.max(maxY, y + radius);
                  minZ = Math.min(minZ, z - radius);
                  maxZ = Math.max(maxZ, z + radius);
                  child = child.next();
                  if (flag) {
                     continue outer;
                  }

                  if (flag) {
                     break;
                  }
               }

               NodeState nodeState = state.getNodeState(node);
               // A group with no children leaves the bounds inverted, and the sum overflows to
               // negative infinity, so the extent falls back to 50. Children spanning 300 in x and
               // 100 in y and z give 150.
               double extent = Math.max(50.0, Math.max(Math.max((maxX - minX) / 2.0, (maxY - minY) / 2.0), (maxZ - minZ) / 2.0));
               // 40% old, 60% new: an old radius of 100 with extent 150 becomes 130, and repeated
               // runs approach the extent.
               nodeState.setRadius(nodeState.getRadius() * 0.4 + extent * 0.6);
            }

            entry = entry.previous();
         } while(!flag);
      }
   }
}
