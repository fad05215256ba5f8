package app.table;

/**
 * The intersection test component of a router (see {@link RouterRegistry}).
 */
public interface IntersectionTest {
}
