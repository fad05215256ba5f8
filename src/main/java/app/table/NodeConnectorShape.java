package app.table;

/**
 * The connector shape of a node.
 */
class NodeConnectorShape extends ConnectorShape {
    NodeConnectorShape(Node node, Object view) {
        super(node, view);
    }
}
