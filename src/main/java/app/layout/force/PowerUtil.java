package app.layout.force;

/**
 * Integer powers.
 */
final class PowerUtil {
    private PowerUtil() {
    }

    /** x to the power n; a negative n gives the reciprocal. */
    static double pow(double x, int n) {
        double r = 1;
        for (int i = Math.abs(n); i > 0; i--) r *= x;
        return n < 0 ? 1 / r : r;
    }
}
