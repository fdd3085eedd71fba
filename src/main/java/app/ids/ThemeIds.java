/*
 * Holds fixed integer ids for two theme colors, primary and accent.
 */
package app.ids;

public final class ThemeIds {

    public static final int colorPrimary = 2131099973;

    public static final int colorAccent = 2131100154;
}
