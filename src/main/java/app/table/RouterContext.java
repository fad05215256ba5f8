package app.table;

/**
 * What a route is laid out in: a named router.
 */
public interface RouterContext {
    String getName();
}
