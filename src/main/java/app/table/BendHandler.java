package app.table;

/**
 * The bend handler component of a router (see {@link RouterRegistry}).
 */
public interface BendHandler {
}
