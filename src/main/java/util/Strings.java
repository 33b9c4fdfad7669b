package util;

/**
 * String helpers for the music screens.
 */
public final class Strings {

    /**
     * The parts joined in order, e.g. ("%", "/Music", "%") gives "%/Music%".
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
