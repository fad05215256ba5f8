package app.layout.organic;

/**
 * Keys of the data maps that the organic layout parts read.
 */
public final class OrganicKeys {
    /** Node map: true for a node that an incremental layout may move. */
    public static final Object AFFECTED_NODES = "app.layout.organic.OrganicKeys.AFFECTED_NODES";

    private OrganicKeys() {
    }
}
