package app.layout.force;

/**
 * Marks the package constructors that stand for private ones; never instantiated.
 */
final class Unused {
    private Unused() {
    }
}
