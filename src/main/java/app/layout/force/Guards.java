package app.layout.force;

/**
 * Control-flow flag that nothing sets; {@code false} keeps the normal path.
 */
class Guards {
    public static boolean enabled = false;
}
