package app.base;

/**
 * A list of graph items or of the states kept for them.
 */
public class ItemList extends OrderedList {
}
