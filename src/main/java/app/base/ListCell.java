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

    /** The next cell, or null at the end of the list. */
    public ListCell succ() {
        return next;
    }
}
