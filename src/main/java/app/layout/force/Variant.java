package app.layout.force;

/**
 * Marks the package constructor of {@link ForceApplier} that stands for its private one; never
 * instantiated.
 */
final class Variant {
    private Variant() {
    }
}
