package app.base;

/**
 * A list of any objects.
 */
public class ObjectList extends OrderedList {
    /** A walk over the objects as they are now. */
    public GraphItem cursor() {
        final Object[] items = toArray();
        return new GraphItem() {
            private int pos;

            public boolean ok() {
                return pos < items.length;
            }

            public void next() {
                pos++;
            }

            public Object current() {
                return items[pos];
            }
        };
    }
}
