package app.table;

/**
 * How a node is drawn.
 */
public interface NodeStyle {
}
