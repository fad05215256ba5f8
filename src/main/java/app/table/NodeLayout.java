package app.table;

/**
 * The layout of a node as an object of the view.
 */
public class NodeLayout extends Node {
    /** Control-flow flag that nothing sets; {@code false} keeps the normal path. */
    public static boolean fallThrough = false;
}
