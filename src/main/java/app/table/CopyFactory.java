package app.table;

/**
 * The copy factory component of a router (see {@link RouterRegistry}).
 */
public interface CopyFactory {
}
