package app.table;

/**
 * The shape of a view object that edges connect to, with the view it is shown in.
 */
class ConnectorShape {
    final Node item;
    final Object view;

    ConnectorShape(Node item, Object view) {
        this.item = item;
        this.view = view;
    }
}
