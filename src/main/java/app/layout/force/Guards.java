package app.layout.force;

/**
 * Control-flow flag of the obfuscation. {@code false} keeps the normal path.
 */
class Guards {
    public static boolean enabled = false;
}
