package app.layout.seriesparallel;

/**
 * Control-flow flag that nothing sets; {@code false} keeps the normal path.
 */
class Flags {
    public static boolean SKIP = false;
}
