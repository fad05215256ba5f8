package com.jetbrains.crypto.strings;

/**
 * Control-flow flag of the string tables. {@code true} keeps the normal path.
 */
public class RuntimeFlags {
    public static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
