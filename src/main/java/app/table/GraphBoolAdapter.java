/*
 * Exposes an EventSource's per-node boolean values through BoolProvider, casting every key to
 * app.base.Node, so a key of another type fails with ClassCastException.
 */
package app.table;

final class GraphBoolAdapter extends app.util.BoolProvider {
    private EventSource owner;

    GraphBoolAdapter(final EventSource owner) {
        this.owner = owner;
    }

    public void setBool(final Object node, final boolean value) {
        owner.setNodeBool((app.base.Node) node, value);
    }

    public boolean getBool(final Object node) {
        return owner.getNodeBool((app.base.Node) node);
    }
}
