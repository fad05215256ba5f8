package app.base;

/**
 * A list of any objects.
 */
public class ObjectList extends OrderedList {
    public GraphItem cursor() {
        return new GraphItem(toArray());
    }
}
