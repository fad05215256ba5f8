package app.table;

/**
 * The shape of an edge in the view, as hit tests get it.
 */
public interface EdgeShape {
}
