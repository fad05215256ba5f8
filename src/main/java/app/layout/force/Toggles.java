package app.layout.force;

/**
 * Control-flow flag of the obfuscation. {@code false} keeps the normal path.
 */
class Toggles {
    public static boolean flag = false;
}
