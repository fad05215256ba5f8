package app.util;

/**
 * Hands out stopwatches: the global timing for the whole program, a local one per thread.
 */
public class Timing {
    public static final Timing global = new Timing();
    private static final ThreadLocal<Timing> LOCAL = new ThreadLocal<Timing>() {
        protected Timing initialValue() {
            return new Timing();
        }
    };

    public static Timing local() {
        return LOCAL.get();
    }

    /** A new stopwatch, started now. */
    public Stopwatch newStopwatch() {
        return new Stopwatch();
    }
}
