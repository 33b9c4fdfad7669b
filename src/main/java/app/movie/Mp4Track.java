/*
 * Builds a track from a parsed MP4 track box, for Movie and the library's builder. The constructor
 * does all the work. It reads the handler, media header and sample description, then fills the
 * timing tables either from the movie's fragments or from the track's own sample table box. Last,
 * it copies the flags and header values. The getters only return these fields, so a table the
 * constructor leaves unset stays null.
 */
package app.movie;

import com.coremedia.iso.boxes.AbstractMediaHeaderBox;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.fragment.MovieExtendsBox;
import com.coremedia.iso.boxes.fragment.MovieFragmentBox;
import com.coremedia.iso.boxes.fragment.TrackFragmentBox;
import com.coremedia.iso.boxes.fragment.TrackRunBox;
import com.coremedia.iso.boxes.mdat.SampleList;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.util.CastUtils;

import java.util.LinkedList;
import java.util.List;

public final class Mp4Track extends AbstractTrack {
    public List<CompositionTimeToSample.Entry> compositionTimes;
    public String handler;
    public AbstractMediaHeaderBox mediaHeader;
    /**
     * Filled by the constructor; Movie.addTrack may later change its trackId in place.
     */
    public TrackHeader header = new TrackHeader();
    public SampleDescriptionBox sampleDescription;
    public List<SampleDependencyTypeBox.Entry> sampleDependencies;
    /**
     * Sample data comes from the library's SampleList over the whole track box, on both the
     * fragmented and plain paths.
     */
    public SampleList samples;
    public long[] syncSamples;
    public List<TimeToSampleBox.Entry> timeToSamples;

    public Mp4Track(TrackBox trackBox) {
        this.samples = new SampleList(trackBox);
        SampleTableBox sampleTableBox = trackBox.getMediaBox().getMediaInformationBox().getSampleTableBox();
        this.handler = trackBox.getMediaBox().getHandlerBox().getHandlerType();
        this.mediaHeader = trackBox.getMediaBox().getMediaInformationBox().getMediaHeaderBox();
        this.sampleDescription = sampleTableBox.getSampleDescriptionBox();
        // A MovieExtendsBox in the movie box that holds this track marks a fragmented file.
        if (trackBox.getParent().getBoxes(MovieExtendsBox.class).size() > 0) {
            // Fragmented file: build the sample tables from the track runs of all fragments.
            this.timeToSamples = new LinkedList();
            this.compositionTimes = new LinkedList();
            // On this path syncSamples is never set and sampleDependencies stays an empty list.
            this.sampleDependencies = new LinkedList();
            // Fragments sit beside the movie box, so they are found under its parent, in the order
            // getBoxes returns them.
            for (MovieFragmentBox movieFragmentBox : ((Box) trackBox.getParent()).getParent().getBoxes(MovieFragmentBox.class)) {
                for (TrackFragmentBox trackFragmentBox : movieFragmentBox.getBoxes(TrackFragmentBox.class)) {
                    // Only track fragments whose header names this track's id add entries.
                    if (trackFragmentBox.getTrackFragmentHeaderBox().getTrackId() == trackBox.getTrackHeaderBox().getTrackId()) {
                        for (TrackRunBox trackRunBox : trackFragmentBox.getBoxes(TrackRunBox.class)) {
                            for (TrackRunBox.Entry entry : trackRunBox.getEntries()) {
                                // Runs without the duration flag add no timing entry for their
                                // samples.
                                if (trackRunBox.isSampleDurationPresent()) {
                                    // Run-length merge across all runs and fragments: a duration
                                    // equal to the last entry's delta raises that entry's count,
                                    // and any other starts a new entry. Durations 1000, 1000, 1001
                                    // give (2, 1000) and (1, 1001).
                                    if (this.timeToSamples.size() == 0 || this.timeToSamples.get(this.timeToSamples.size() - 1).getDelta() != entry.getSampleDuration()) {
                                        this.timeToSamples.add(new TimeToSampleBox.Entry(1, entry.getSampleDuration()));
                                    } else {
                                        List<TimeToSampleBox.Entry> entries = this.timeToSamples;
                                        entries.get(entries.size() - 1).setCount(entries.get(entries.size() - 1).getCount() + 1);
                                    }
                                }
                                if (trackRunBox.isSampleCompositionTimeOffsetPresent()) {
                                    // Composition offsets are merged the same way. The stored
                                    // offset goes through CastUtils.l2i, while the merge test compares
                                    // against the raw run value.
                                    if (this.compositionTimes.size() == 0 || this.compositionTimes.get(this.compositionTimes.size() - 1).getOffset() != entry.getSampleCompositionTimeOffset()) {
                                        this.compositionTimes.add(new CompositionTimeToSample.Entry(1, CastUtils.l2i(entry.getSampleCompositionTimeOffset())));
                                    } else {
                                        List<CompositionTimeToSample.Entry> entries = this.compositionTimes;
                                        entries.get(entries.size() - 1).setCount(entries.get(entries.size() - 1).getCount() + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The plain path takes the entry lists the library returns. The time-to-sample box is
            // read without a null check, so it must be present, while the other three boxes may be
            // absent and leave their field null.
            this.timeToSamples = sampleTableBox.getTimeToSampleBox().getEntries();
            if (sampleTableBox.getCompositionTimeToSample() != null) {
                this.compositionTimes = sampleTableBox.getCompositionTimeToSample().getEntries();
            }
            if (sampleTableBox.getSyncSampleBox() != null) {
                this.syncSamples = sampleTableBox.getSyncSampleBox().getSampleNumber();
            }
            if (sampleTableBox.getSampleDependencyTypeBox() != null) {
                this.sampleDependencies = sampleTableBox.getSampleDependencyTypeBox().getEntries();
            }
        }
        MediaHeaderBox mediaHeaderBox = trackBox.getMediaBox().getMediaHeaderBox();
        TrackHeaderBox trackHeaderBox = trackBox.getTrackHeaderBox();
        // These track header flags replace the all-true defaults of AbstractTrack.
        this.enabled = trackHeaderBox.isEnabled();
        this.inMovie = trackHeaderBox.isInMovie();
        this.inPoster = trackHeaderBox.isInPoster();
        this.inPreview = trackHeaderBox.isInPreview();
        // The id, width, height and layer come from the track header box; dates, language and
        // timescale come from the media header box.
        this.header.trackId = trackHeaderBox.getTrackId();
        // MP4 times are seconds since 1904; the library already gives them as Dates.
        this.header.creationDate = mediaHeaderBox.getCreationTime();
        this.header.language = mediaHeaderBox.getLanguage();
        mediaHeaderBox.getModificationTime();
        // Units per second for the durations and offsets above: with timescale 1000, a delta of
        // 1000 is one second.
        this.header.timescale = mediaHeaderBox.getTimescale();
        this.header.height = trackHeaderBox.getHeight();
        this.header.width = trackHeaderBox.getWidth();
        this.header.layer = trackHeaderBox.getLayer();
    }

    @Override
    public final List<CompositionTimeToSample.Entry> getCompositionTimes() {
        return this.compositionTimes;
    }

    @Override
    public final SampleDescriptionBox getSampleDescriptionBox() {
        return this.sampleDescription;
    }

    @Override
    public final TrackHeader getHeader() {
        return this.header;
    }

    @Override
    public final List<TimeToSampleBox.Entry> getTimeToSamples() {
        return this.timeToSamples;
    }

    @Override
    public final long[] getSyncSamples() {
        return this.syncSamples;
    }

    @Override
    public final AbstractMediaHeaderBox getMediaHeaderBox() {
        return this.mediaHeader;
    }

    @Override
    public final String getHandler() {
        return this.handler;
    }

    @Override
    public final List<Sample> getSamples() {
        return this.samples;
    }

    @Override
    public final List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
        return this.sampleDependencies;
    }
}
