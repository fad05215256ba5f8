/*
 * Supplies connector shapes for a node or a node layout, each built with that object's own view;
 * edge and null-shape requests return null.
 */
package app.table;

class DefaultConnectorFactory extends ShapeFactoryBase {
   DefaultConnectorFactory() {
      super(null);
   }

   ConnectorShape createNodeShape(Node node) {
      return new NodeConnectorShape(node, node.getView());
   }

   ConnectorShape createEdgeShape(Node first, Node second) {
      return null;
   }

   ConnectorShape createPathShape(NodeLayout layout) {
      return new LayoutConnectorShape(layout, layout.getView());
   }

   ConnectorShape createNullShape() {
      return null;
   }
}
