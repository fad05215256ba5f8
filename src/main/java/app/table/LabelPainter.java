package app.table;

/**
 * The label painter component of a router (see {@link RouterRegistry}).
 */
public interface LabelPainter {
}
