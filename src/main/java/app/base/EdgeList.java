package app.base;

/**
 * A list of edges.
 */
public class EdgeList extends OrderedList {
}
