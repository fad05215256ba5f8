package app.layout.force;

/**
 * A curve over the relative distance.
 */
interface Falloff {
    double evaluate(double x);

    String getName();
}
