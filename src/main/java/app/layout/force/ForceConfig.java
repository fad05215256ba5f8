/*
 * Holds a fixed strength and integer exponent, read only through static accessors that take the
 * instance, which RepulsionModel inherits.
 */
package app.layout.force;

/**
 * Strength and exponent of a repulsion.
 */
class ForceConfig {
    private final double strength;
    private final int exponent;

    ForceConfig(double strength, int exponent) {
        this.strength = strength;
        this.exponent = exponent;
    }

    static double getStrength(ForceConfig c) {
        return c.strength;
    }

    static int getExponent(ForceConfig c) {
        return c.exponent;
    }
}
