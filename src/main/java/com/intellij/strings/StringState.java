package com.intellij.strings;

/**
 * Control-flow state of the string tables. {@code null} keeps the normal path.
 */
public class StringState {
    public static String value;

    public static String current() {
        return value;
    }
}
