package app.layout.force;

/**
 * The repulsion that a {@link GridRepulsionForce} is made with.
 */
class RepulsionModel extends ForceConfig {
    RepulsionModel(double strength, int exponent) {
        super(strength, exponent);
    }
}
