/*
 * Base for pairwise forces that push a focused node away from other nodes, adding into an
 * accumulator. apply caches the context's graph before calling computeForce; getBody resolves
 * nodes through that field, so the helpers work only once apply has run. The helpers walk a grid:
 * nodes in the node's own cell, adjacent cells, or distant cells node by node, or cells taken as
 * aggregates at their centres. Every pair goes through applyPairForce, whose strength and exponent
 * come from the shared ForceConfig.
 */
package app.layout.force;

import app.base.Node;
import app.base.NodeList;
import app.layout.force.grid.Cell;
import app.layout.force.grid.Grid;
import app.layout.force.grid.Vertex;
import java.util.List;

abstract class ForceApplier {
   private final ForceConfig config;
   protected LayoutGraph graph;

   private ForceApplier(ForceConfig config) {
      this.config = config;
   }

   void apply(LayoutNode node, LayoutContext context, ForceAccumulator accumulator) {
      // Must come before computeForce, because getBody reads this field.
      this.graph = context.getGraph();
      this.computeForce(node, context, accumulator);
   }

   void applyToNeighbors(LayoutNode node, ForceAccumulator accumulator, Vertex selfCell, Point3 focusOffset) {
      NodeList neighbors = new NodeList(selfCell.getNodes().nodes());
      // The focused node is removed so it is not applied against itself.
      neighbors.remove(node.getNode());
      this.applyToList(node, accumulator, neighbors, focusOffset);
   }

   void applyToAdjacentCells(LayoutNode focusedNode, ForceAccumulator accumulator, Grid grid, Vertex selfCell, Point3 position) {
      boolean flag = Toggles.flag;
      List cells = grid.getAdjacentCells(selfCell);

      for(int index = 0; index < cells.size(); ++index) {
         Cell cell = (Cell)cells.get(index);
         this.applyToList(focusedNode, accumulator, cell.getNodes(), position);
         if (flag) {
            break;
         }
      }

   }

   void applyToList(LayoutNode node, ForceAccumulator accumulator, List list, Point3 focusOffset) {
      boolean flag = Toggles.flag;

      for(int index = 0; index < list.size(); ++index) {
         LayoutNode target = this.getBody((Node)list.get(index));
         this.applyToNode(node, accumulator, focusOffset, target);
         if (flag) {
            break;
         }
      }

   }

   void applyToNode(LayoutNode focusedNode, ForceAccumulator accumulator, Point3 focusOffset, LayoutNode target) {
      // Pinned targets exert no force.
      if (!target.isPinned()) {
         Point3 position = target.getPosition();
         double dx = focusOffset.getX();
         double dy = focusOffset.getY();
         double dz = focusOffset.getZ();
         double targetX = position.getX();
         double targetY = position.getY();
         double targetZ = position.getZ();
         // The offset points from the target to the focus point, so the positive factor below
         // pushes the focus away from the target.
         dx -= targetX;
         dy -= targetY;
         dz -= targetZ;
         this.applyPairForce(dx, dy, dz, target.getRadius(), 1, focusedNode, accumulator);
      }

   }

   void applyPairForce(double dx, double dy, double dz, double targetRadius, int targetCount, LayoutNode focusedNode, ForceAccumulator accumulator) {
      double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
      // Coincident points are skipped because they give no direction.
      if (distance != 0.0) {
         double gap = Math.max(distance - (focusedNode.getRadius() + targetRadius), Force.MIN_DISTANCE);
         // Dividing by distance normalises the offset, so the magnitude is targetCount *
         // (strength/gap)^exponent. Strength 50, gap 25, exponent 2 and count 1 give 4.
         // targetCount lets a cell aggregate act as that many nodes at its centre.
         double factor = targetCount * PowerUtil.pow(ForceConfig.getStrength(this.config) / gap, ForceConfig.getExponent(this.config)) / distance;
         accumulator.add(dx * factor, dy * factor, dz * factor);
      }
   }

   void applyToDistantNodes(LayoutNode node, ForceAccumulator accumulator, Grid grid, Vertex selfCell, Point3 position) {
      boolean flag = Toggles.flag;
      List cells = grid.getDistantCells(selfCell);

      for(int index = 0; index < cells.size(); ++index) {
         Cell cell = (Cell)cells.get(index);
         this.applyToList(node, accumulator, cell.getNodes(), position);
         if (flag) {
            break;
         }
      }

   }

   // Large cells are resolved node by node, small ones as a single aggregate.
   void applyToDistantCells(LayoutNode node, ForceAccumulator accumulator, Grid grid, Vertex selfCell, Point3 position) {
      boolean flag = Toggles.flag;
      List cells = grid.getDistantCells(selfCell);

      for(int index = 0; index < cells.size(); ++index) {
         Cell cell = (Cell)cells.get(index);
         if (cell.getSize() > cell.getDistanceLimit()) {
            this.applyToList(node, accumulator, cell.getNodes(), position);
            if (flag) {
               this.applyToCell(node, accumulator, cell, position);
            }
         } else {
            this.applyToCell(node, accumulator, cell, position);
         }

         if (flag) {
            break;
         }
      }

   }

   private void applyToCell(LayoutNode node, ForceAccumulator accumulator, Cell cell, Point3 position) {
      // Empty cells add nothing.
      if (cell.getCount() == 0) {
         return;
      }

      double centerX = cell.getCenterX();
      double centerY = cell.getCenterY();
      double centerZ = cell.getCenterZ();
      // An aggregate acts as one body of fixed radius 15 placed at the cell centre.
      double cellRadius = 15.0;
      this.applyPairForce(position.getX() - centerX, position.getY() - centerY, position.getZ() - centerZ, cellRadius, cell.getCount(), node, accumulator);
   }

   /**
    * Applies every grid cell except selfCell as an aggregate, whatever its distance.
    */
   void applyToOtherCells(LayoutNode node, ForceAccumulator accumulator, Grid grid, Vertex selfCell, Point3 position) {
      boolean flag = Toggles.flag;
      Vertex[][] rows = grid.getCells();

      for(int row = 0; row < rows.length; ++row) {
         Vertex[] columns = rows[row];

         for(int column = 0; column < columns.length; ++column) {
            Cell cell = (Cell)columns[column];
            if (flag) {
               return;
            }

            if (cell != selfCell) {
               this.applyToCell(node, accumulator, cell, position);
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
