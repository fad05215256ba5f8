package app.table;

/**
 * The arrow painter component of a router (see {@link RouterRegistry}).
 */
public interface ArrowPainter {
}
