package app.base;

/**
 * An item of a walk over a sequence: while {@link #ok}, {@link #current} is the item, and
 * {@link #next} moves on.
 */
public interface GraphItem {
    boolean ok();

    void next();

    Object current();
}
