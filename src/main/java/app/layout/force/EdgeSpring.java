/*
 * Models an edge as a spring between the layout states of its two endpoints, which the owning
 * LayoutState supplies once at construction. Rest length defaults to 50. The extent adds both
 * endpoint radii to the rest length, and the current length is measured from the endpoint
 * positions.
 */
package app.layout.force;

import app.base.Edge;
import app.base.Node;

public class EdgeSpring implements Spring {
   private double restLength;
   private Edge edge;
   private NodeState startNode;
   private NodeState endNode;
   private ForceAccumulator scratch;
   private final LayoutState owner;

   EdgeSpring(LayoutState layout, Edge edge) {
      this.owner = layout;
      this.restLength = 50.0;
      this.scratch = new Vec3();
      this.edge = edge;
      this.startNode = layout.getNodeState(edge.source());
      this.endNode = layout.getNodeState(edge.target());
   }

   public double getRestLength() {
      return this.restLength;
   }

   public double getExtent() {
      // Radii 10 and 15 with rest length 50 give an extent of 75.
      return this.startNode.getRadius() + this.endNode.getRadius() + this.restLength;
   }

   public double getLength() {
      // Returns the extent, radii included, rather than the bare rest length.
      return getExtent();
   }

   public void setRestLength(double length) {
      this.restLength = length;
   }

   public Edge getEdge() {
      return this.edge;
   }

   public Node getSourceNode() {
      return this.edge.source();
   }

   public Node getTargetNode() {
      return this.edge.target();
   }

   NodeState getStartPoint() {
      return this.startNode;
   }

   NodeState getEndPoint() {
      return this.endNode;
   }

   public LayoutNode getStartParticle() {
      return this.startNode;
   }

   public LayoutNode getEndParticle() {
      return this.endNode;
   }

   public double getCurrentLength() {
      Point3 start = this.startNode.getPosition();
      Point3 end = this.endNode.getPosition();
      // The difference is written into a scratch vector held by this spring rather than a new
      // vector on each call.
      start.subtract(end, this.scratch);
      return Math.abs(this.scratch.length());
   }
}
