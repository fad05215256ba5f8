package app.table;

/**
 * The selection painter component of a router (see {@link RouterRegistry}).
 */
public interface SelectionPainter {
}
