package app.table;

/**
 * The connector shape of a node layout.
 */
class LayoutConnectorShape extends ConnectorShape {
    LayoutConnectorShape(NodeLayout layout, Object view) {
        super(layout, view);
    }
}
