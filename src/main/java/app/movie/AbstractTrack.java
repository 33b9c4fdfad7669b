package app.movie;

/**
 * Holds the flags returned by the final getters. All four start as true until a subclass
 * overwrites them.
 */
public abstract class AbstractTrack implements Track {
    public boolean enabled = true;
    public boolean inMovie = true;
    public boolean inPreview = true;
    public boolean inPoster = true;

    @Override
    public final boolean isInMovie() {
        return this.inMovie;
    }

    @Override
    public final boolean isInPoster() {
        return this.inPoster;
    }

    @Override
    public final boolean isInPreview() {
        return this.inPreview;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
