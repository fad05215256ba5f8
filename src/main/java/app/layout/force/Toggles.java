package app.layout.force;

/**
 * Control-flow flag that nothing sets; {@code false} keeps the normal path.
 */
class Toggles {
    public static boolean flag = false;
}
