/*
 * Lets a context drive a force layout: setters for its context, modifier, node list and cooling, a
 * reset, and lookups for the graph, a node's layout state and an edge's spring.
 */
package app.layout.force;

import app.base.Edge;
import app.base.Node;

import java.util.List;

interface Layout {
   void setContext(LayoutContext context);

   void setModifier(NodeModifier modifier);

   void setNodes(List nodes);

   void setCooling(Metric cooling);

   void reset();

   layout.LayoutGraph getGraph();

   LayoutNode getLayoutNode(Node node);

   Spring getEdgeSpring(Edge edge);
}
