package app.base;

/**
 * Walks over a fixed sequence of objects.
 */
public class GraphItem {
    private final Object[] items;
    private int pos;

    public GraphItem(Object[] items) {
        this.items = items;
    }

    public boolean ok() {
        return pos < items.length;
    }

    public void next() {
        pos++;
    }

    public Object current() {
        return items[pos];
    }
}
