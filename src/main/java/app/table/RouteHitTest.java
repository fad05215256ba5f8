package app.table;

/**
 * The route hit test component of a router (see {@link RouterRegistry}).
 */
public interface RouteHitTest {
}
