package app.table;

/**
 * Makes the connector shapes of view objects, for the router context it works in (or none).
 */
abstract class ShapeFactoryBase {
    final RouterContext context;

    ShapeFactoryBase(RouterContext context) {
        this.context = context;
    }

    abstract ConnectorShape createNodeShape(Node node);

    abstract ConnectorShape createEdgeShape(Node first, Node second);

    abstract ConnectorShape createPathShape(NodeLayout layout);

    abstract ConnectorShape createNullShape();
}
