package app.table;

/**
 * The highlight painter component of a router (see {@link RouterRegistry}).
 */
public interface HighlightPainter {
}
