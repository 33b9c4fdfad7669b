package app.movie;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.TrackMetaData;

import java.util.List;

/**
 * Holds the flags returned by the final getters. All four start as true until a subclass
 * overwrites them. The library-facing getters below hand this track's tables and header to the
 * library's DefaultMp4Builder.
 */
public abstract class AbstractTrack extends com.googlecode.mp4parser.authoring.AbstractTrack implements Track {
    public boolean enabled = true;
    public boolean inMovie = true;
    public boolean inPreview = true;
    public boolean inPoster = true;

    public AbstractTrack() {
        super("");
    }

    @Override
    public long[] getSampleDurations() {
        return TimeToSampleBox.blowupTimeToSamples(getTimeToSamples());
    }

    @Override
    public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
        return getCompositionTimes();
    }

    @Override
    public TrackMetaData getTrackMetaData() {
        TrackHeader header = getHeader();
        TrackMetaData metaData = new TrackMetaData();
        metaData.setTrackId(header.trackId);
        metaData.setTimescale(header.timescale);
        metaData.setLanguage(header.language);
        metaData.setCreationTime(header.creationDate);
        metaData.setModificationTime(header.creationDate);
        metaData.setWidth(header.width);
        metaData.setHeight(header.height);
        metaData.setLayer(header.layer);
        // The header keeps no volume: a sound track plays at full volume, as in the source.
        metaData.setVolume("soun".equals(getHandler()) ? 1 : 0);
        return metaData;
    }

    @Override
    public void close() {
    }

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
