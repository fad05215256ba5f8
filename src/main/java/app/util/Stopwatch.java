package app.util;

/**
 * Measures the time from its start to {@link #stop}.
 */
public class Stopwatch {
    private final long start = System.nanoTime();
    private long stop = -1;

    /** Stops the watch; only the first call counts. */
    public void stop() {
        if (stop < 0) stop = System.nanoTime();
    }
}
