/*
 * Pulls a node towards the nodes within maxHops graph hops, found by a breadth-first search from
 * it. Each reached node pulls along the unit direction between the two nodes. The pull is scaled
 * by the ratio of the surface gap to the summed rest lengths along the search path, raised to the
 * exponent and weakened by decay for each hop beyond the first. The accumulator is reset first, so
 * the result holds only this force. Defaults are decay 0.5, exponent 1 and maxHops 1.
 */
package app.layout.force;

import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;

class DistanceForce implements Force {
   private double decay;
   private int exponent;
   private int maxHops;

   public int getMaxHops() {
      return this.maxHops;
   }

   public void setMaxHops(int maxHops) {
      this.maxHops = maxHops;
   }

   public int getExponent() {
      return this.exponent;
   }

   public void setExponent(int exponent) {
      this.exponent = exponent;
   }

   public double getDecay() {
      return this.decay;
   }

   public void setDecay(double decay) {
      this.decay = decay;
   }

   public DistanceForce() {
      this.decay = 0.5;
      this.exponent = 1;
      this.maxHops = 1;
   }

   // Breadth-first walk up to maxHops; each reached node pulls with a strength decaying per hop.
   public Point3 apply(LayoutNode node, LayoutContext context, ForceAccumulator accumulator) {
      boolean flag = Toggles.flag;
      LayoutGraph graph = context.getGraph();
      // These arrays are indexed by Node.index(), so every index must be below graph.nodeCount().
      boolean[] visited = new boolean[graph.nodeCount()];
      int[] hops = new int[graph.nodeCount()];
      double[] pathLengths = new double[graph.nodeCount()];
      Point3 origin = node.getPosition();
      Node start = node.getNode();
      NodeList queue = new NodeList();
      accumulator.reset();
      visited[start.index()] = true;
      hops[start.index()] = 0;
      Node current = start;
      ForceAccumulator direction = new Vec3();

      while(current != null) {
         int hop = hops[current.index()];
         // The start node sits at hop 0 and contributes nothing.
         if (hop != 0) {
            Point3 position = graph.getLayoutNode(current).getPosition();
            position.subtract(origin, direction);
            double distance = origin.distanceTo(position);
            // Gap is the centre distance minus both radii, floored at MIN_DISTANCE so overlapping
            // nodes still give a positive value.
            double gap = Math.max(distance - (node.getRadius() + graph.getLayoutNode(current).getRadius()), Force.MIN_DISTANCE);
            double pathLength = pathLengths[current.index()];
            // Normalised only when the nodes are far enough apart; otherwise the raw offset is
            // scaled as it is.
            if (distance > Force.MIN_DISTANCE) {
               direction.scale(1.0 / distance);
            }

            double factor;
            // With Toggles.flag false, exponent 1 uses gap/pathLength and exponent 2 squares it.
            // Example: gap 100 and path length 50 give 2 for exponent 1 and 4 for exponent 2.
            switch(this.exponent) {
            case 1:
               factor = gap / pathLength;
               if (!flag) {
                  break;
               }
            case 2:
               factor = gap * gap / (pathLength * pathLength);
               if (!flag) {
                  break;
               }
            default:
               factor = PowerUtil.pow(gap / pathLength, this.exponent);
            }

            // decay^(hop-1) leaves hop 1 at full strength; with decay 0.5 a hop-2 node pulls at
            // half.
            direction.scale(factor * PowerUtil.pow(this.decay, hop - 1));
            accumulator.addVector(direction);
         }

         boolean done;
         expand: {
            // Nodes at maxHops are not expanded, which bounds the search.
            if (hop < this.maxHops) {
               NodeCursor cursor = current.neighbors();

               do {
                  if (!cursor.ok()) {
                     break;
                  }

                  Node neighbor = cursor.node();
                  done = visited[neighbor.index()];
                  if (flag) {
                     break expand;
                  }

                  if (!done) {
                     // Nodes are marked on discovery, so each one is queued once, via the first
                     // path that reaches it.
                     visited[neighbor.index()] = true;
                     hops[neighbor.index()] = hop + 1;
                     // Each edge adds its spring rest length, floored at MIN_DISTANCE, so
                     // pathLength is never zero where it divides above. Two edges of rest length
                     // 50 give 100 at hop 2.
                     pathLengths[neighbor.index()] = pathLengths[current.index()] + Math.max(graph.getSpring(current.edgeTo(neighbor)).getRestLength(), Force.MIN_DISTANCE);
                     queue.appendNode(neighbor);
                  }

                  cursor.next();
               } while(!flag);
            }

            // The walk ends once no discovered node remains queued.
            done = queue.isEmpty();
         }

         if (done) {
            break;
         }

         current = queue.popNode();
         if (flag) {
            break;
         }
      }

      return accumulator;
   }
}
