package app.base;

/**
 * A cell of an {@link OrderedList}: holds one element and links to its neighbours.
 */
public class ListCell {
    Object info;
    ListCell prev, next;

    ListCell(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return info;
    }

    /** Another name of {@link #getInfo}. */
    public Object getData() {
        return getInfo();
    }

    /** Another name of {@link #getInfo}. */
    public Object value() {
        return getInfo();
    }

    /** The next cell, or null at the end of the list. */
    public ListCell succ() {
        return next;
    }

    /** Another name of {@link #succ}. */
    public ListCell next() {
        return succ();
    }

    /** The previous cell, or null at the start of the list. */
    public ListCell pred() {
        return prev;
    }

    /** Another name of {@link #pred}. */
    public ListCell previous() {
        return pred();
    }
}
