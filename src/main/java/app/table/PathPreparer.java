package app.table;

/**
 * The path preparer component of a router (see {@link RouterRegistry}).
 */
public interface PathPreparer {
}
