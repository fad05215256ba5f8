package app.table;

/**
 * The route painter component of a router (see {@link RouterRegistry}).
 */
public interface RoutePainter {
}
