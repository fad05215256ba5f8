/*
 * Defers to Integer.compare, so the result is negative, zero or positive without the overflow risk
 * of subtraction.
 */
package app.util;

/**
 * Comparison helpers.
 */
public final class Comparisons {
    private Comparisons() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
