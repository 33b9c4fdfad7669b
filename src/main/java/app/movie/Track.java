package app.movie;

import com.coremedia.iso.boxes.AbstractMediaHeaderBox;
import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TimeToSampleBox;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A media track as used by Movie: its sample data, timing, dependency and sync tables, header, and
 * flags. Mp4Track returns null from some table getters when the matching box is absent.
 */
public interface Track {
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

    List<ByteBuffer> getSamples();

    List<SampleDependencyTypeBox.Entry> getSampleDependencies();
}
