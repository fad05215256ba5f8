package app.layout.force;

/**
 * Keys of the data maps that {@link WeightDecayStep} reads.
 */
final class WeightDecayKeys {
    /** Node map: the share by which a node's weight decays in each step. */
    static final Object WEIGHT = "app.layout.force.WeightDecayKeys.WEIGHT";

    private WeightDecayKeys() {
    }
}
