package app.layout.force;

/**
 * Force base that carries an on/off flag, on by default; apply is left to subclasses, which must
 * check the flag themselves.
 */
public abstract class ToggleableForce implements Force {
    protected ToggleableForce() { this(true); }
    protected ToggleableForce(boolean isOn) { enabled = isOn; }

    void enable() { enabled = true; }
    void disable() { enabled = false; }

    boolean isEnabled() { return enabled; }
    boolean isDisabled() { return !enabled; }

    protected boolean enabled;
}
