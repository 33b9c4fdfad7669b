/*
 * Mutable pair of strings; either field can be reassigned after construction.
 */
package app.media;

public final class 

StringPair {
    public String key;

    public String value;

    public StringPair (String key, String value) {
        this.key   = key;
        this.value = value;
    }
}
