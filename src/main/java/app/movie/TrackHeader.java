/*
 * Holds one track's header values, with trackId starting at 1. clone returns a shallow copy that
 * shares the creationDate object.
 */
package app.movie;

import java.util.Date;

public final class TrackHeader implements Cloneable {
    public Date creationDate;
    public double height;
    public String language;
    public int layer;
    public long timescale;
    public long trackId = 1;
    public double width;

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
