package app.movie;

import com.coremedia.iso.boxes.AbstractMediaHeaderBox;
import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Sample;

import java.util.List;

/**
 * A media track as used by Movie: its sample data, timing, dependency and sync tables, header, and
 * flags. Mp4Track returns null from some table getters when the matching box is absent. It is also
 * the library's Track, so that the library's DefaultMp4Builder can write it.
 */
public interface Track extends com.googlecode.mp4parser.authoring.Track {
    List<CompositionTimeToSample.Entry> getCompositionTimes();

    SampleDescriptionBox getSampleDescriptionBox();

    TrackHeader getHeader();

    boolean isInMovie();

    List<TimeToSampleBox.Entry> getTimeToSamples();

    long[] getSyncSamples();

    AbstractMediaHeaderBox getMediaHeaderBox();

    String getHandler();

    boolean isInPoster();

    boolean isInPreview();

    boolean isEnabled();

    List<Sample> getSamples();

    List<SampleDependencyTypeBox.Entry> getSampleDependencies();
}
