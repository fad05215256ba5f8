package app.table;

/**
 * The port painter component of a router (see {@link RouterRegistry}).
 */
public interface PortPainter {
}
