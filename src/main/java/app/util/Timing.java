package app.util;

/**
 * Hands out stopwatches: the global timing for the whole program, a local one per thread.
 */
public class Timing {
    public static final Timing global = new Timing();
    private static final ThreadLocal<Timing> LOCAL = ThreadLocal.withInitial(Timing::new);

    public static Timing local() {
        return LOCAL.get();
    }

    /** A new stopwatch, started now. */
    public Stopwatch newStopwatch() {
        return new Stopwatch();
    }
}
