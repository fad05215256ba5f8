package app.layout;

/**
 * Keys of the edge maps that hold port constraints for a layout.
 */
public final class PortKeys {
    /** Edge map: the {@link PortConstraintValue} of the source end. */
    public static final Object SOURCE_KEY = "app.layout.PortKeys.SOURCE";
    /** Edge map: the {@link PortConstraintValue} of the target end. */
    public static final Object TARGET_KEY = "app.layout.PortKeys.TARGET";
    /** Edge map: the port that edges sharing their source port start at. */
    public static final Object SOURCE_OVERRIDE_KEY = "app.layout.PortKeys.SOURCE_OVERRIDE";
    /** Edge map: the port that edges sharing their target port end at. */
    public static final Object TARGET_OVERRIDE_KEY = "app.layout.PortKeys.TARGET_OVERRIDE";

    private PortKeys() {
    }
}
