package app.table;

/**
 * The bend painter component of a router (see {@link RouterRegistry}).
 */
public interface BendPainter {
}
