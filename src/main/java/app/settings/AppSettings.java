/*
 * Holds two process-wide mutable settings: enabled, starting true, and scale, starting at zero.
 */
package app.settings;

public final class AppSettings {
    public static Boolean enabled = true;
    public static float scale = 0;
}
