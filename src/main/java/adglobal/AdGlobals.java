package adglobal;

/**
 * Process-wide ad state copied from the application's AdConfig at start.
 */
public final class AdGlobals {
    public static boolean adMode = false;
}
