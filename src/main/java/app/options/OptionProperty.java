package app.options;

/**
 * Properties an option item can carry besides its value.
 */
public enum OptionProperty {
    /** The value the item goes back to when the options are reset. */
    DEFAULT_VALUE
}
