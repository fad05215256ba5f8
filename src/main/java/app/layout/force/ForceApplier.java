package app.layout.force;

import app.base.Node;
import app.base.NodeList;
import app.layout.force.grid.Cell;
import app.layout.force.grid.Grid;
import app.layout.force.grid.Vertex;
import java.util.List;

/**
 * Grid-based repulsion helper; the graph field is cached from the context so getBody can resolve
 * nodes.
 */
abstract class ForceApplier {
   private final ForceConfig config;
   protected LayoutGraph graph;

   private ForceApplier(ForceConfig config) {
      this.config = config;
   }

   void apply(LayoutNode node, LayoutContext context, ForceAccumulator theta) {
      // Must be set before computeForce, since getBody reads it.
      this.graph = context.getGraph();
      this.computeForce(node, context, theta);
   }

   void applyToNeighbors(LayoutNode node, ForceAccumulator radSq, Vertex selfCell, Point3 focusOffset) {
      NodeList neighbors = new NodeList(selfCell.getNodes().nodes());
      // The node is excluded so it exerts no force on itself.
      neighbors.remove(node.getNode());
      this.applyToList(node, radSq, neighbors, focusOffset);
   }

   void applyToEdges(LayoutNode focusedNode, ForceAccumulator others, Grid changed, Vertex newNode, Point3 oldNode) {
      boolean flag = Toggles.flag;
      List cells = changed.getAdjacentCells(newNode);

      for(int index = 0; index < cells.size(); ++index) {
         Cell cell = (Cell)cells.get(index);
         this.applyToList(focusedNode, others, cell.getNodes(), oldNode);
         if (flag) {
            break;
         }
      }

   }

   void applyToList(LayoutNode node, ForceAccumulator radSq, List list, Point3 focusOffset) {
      boolean flag = Toggles.flag;

      for(int index = 0; index < list.size(); ++index) {
         LayoutNode target = this.getBody((Node)list.get(index));
         this.applyToNode(node, radSq, focusOffset, target);
         if (flag) {
            break;
         }
      }

   }

   void applyToNode(LayoutNode focusedNode, ForceAccumulator others, Point3 focusOffset, LayoutNode target) {
      // Pinned targets exert no force.
      if (!target.isPinned()) {
         Point3 position = target.getPosition();
         double dx = focusOffset.getX();
         double dy = focusOffset.getY();
         double dz = focusOffset.getZ();
         double targetX = position.getX();
         double targetY = position.getY();
         double targetZ = position.getZ();
         // The offset points from target to focus, so a positive factor pushes the focus away.
         dx -= targetX;
         dy -= targetY;
         dz -= targetZ;
         this.applyPairForce(dx, dy, dz, target.getRadius(), 1, focusedNode, others);
      }

   }

   void applyPairForce(double dx, double dy, double dz, double targetRadius, int targetCount, LayoutNode focusedNode, ForceAccumulator others) {
      double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
      // Coincident points get no force, since there is no direction and the division would fail.
      if (distance != 0.0) {
         // Gap between surfaces, floored at 0.001 so overlapping nodes get a large but finite
         // push.
         double gap = Math.max(distance - (focusedNode.getRadius() + targetRadius), 0.001);
         // Magnitude is count * (strength/gap)^exponent, with dividing by distance normalising the
         // offset; strength 100, gap 50, exponent 2, count 1 gives 4.
         double factor = (double)targetCount * PowerUtil.pow(ForceConfig.getStrength(this.config) / gap, ForceConfig.getExponent(this.config)) / distance;
         others.add(dx * factor, dy * factor, dz * factor);
      }
   }

   void applyToGroup(LayoutNode node, ForceAccumulator radSq, Grid changed, Vertex newNode, Point3 oldNode) {
      boolean flag = Toggles.flag;
      List cells = changed.getDistantCells(newNode);

      for(int index = 0; index < cells.size(); ++index) {
         Cell cell = (Cell)cells.get(index);
         this.applyToList(node, radSq, cell.getNodes(), oldNode);
         if (flag) {
            break;
         }
      }

   }

   // Large cells are resolved node by node, small ones as a single aggregate.
   void applyToSpaced(LayoutNode node, ForceAccumulator changed, Grid newNode, Vertex oldNode, Point3 radSq) {
      boolean flag = Toggles.flag;
      List cells = newNode.getDistantCells(oldNode);

      for(int index = 0; index < cells.size(); ++index) {
         Cell cell = (Cell)cells.get(index);
         if (cell.getSize() > cell.getDistanceLimit()) {
            this.applyToList(node, changed, cell.getNodes(), radSq);
            if (flag) {
               this.applyToItem(node, changed, cell, radSq);
            }
         } else {
            this.applyToItem(node, changed, cell, radSq);
         }

         if (flag) {
            break;
         }
      }

   }

   private void applyToItem(LayoutNode node, ForceAccumulator radSq, Cell newNode, Point3 target) {
      // Empty cells are skipped.
      if (newNode.getCount() == 0) {
         return;
      }

      double centerX = newNode.getCenterX();
      double centerY = newNode.getCenterY();
      double centerZ = newNode.getCenterZ();
      // The cell counts as one body of radius 15 at its centre, weighted by its node count.
      double cellRadius = 15.0;
      this.applyPairForce(target.getX() - centerX, target.getY() - centerY, target.getZ() - centerZ, cellRadius, newNode.getCount(), node, radSq);
   }

   void applyToOthers(LayoutNode node, ForceAccumulator x, Grid changed, Vertex originalNode, Point3 radius) {
      boolean flag = Toggles.flag;
      Vertex[][] rows = changed.getCells();

      for(int row = 0; row < rows.length; ++row) {
         Vertex[] columns = rows[row];

         for(int column = 0; column < columns.length; ++column) {
            Cell cell = (Cell)columns[column];
            if (flag) {
               return;
            }

            // The node's own cell is skipped.
            if (cell != originalNode) {
               this.applyToItem(node, x, cell, radius);
            }

            if (flag) {
               break;
            }
         }

         if (flag) {
            break;
         }
      }

   }

   LayoutNode getBody(Node n) {
      return this.graph.getLayoutNode(n);
   }

   protected abstract void computeForce(LayoutNode node, LayoutContext context, ForceAccumulator accumulator);

   // Accessor constructor used by the enclosing code.
   ForceApplier(ForceConfig config, Variant variant) {
      this(config);
   }
}
