/*
 * Presents a contiguous window of another track's samples as a track of its own; Mp4Trimmer builds
 * one for each source track. Per-sample tables, composition offsets and durations, are expanded to
 * one value per sample, sliced to the window and merged back into runs. Samples and dependencies
 * are sublists of the original's, and sync-sample numbers are filtered, shifted and cached.
 * Headers, the description box and the handler come straight from the original.
 */
package app.trimmer.track;

import app.movie.AbstractTrack;
import app.movie.Track;
import app.movie.TrackHeader;

import com.coremedia.iso.boxes.AbstractMediaHeaderBox;
import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.googlecode.mp4parser.authoring.Sample;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps only the samples from startSample (inclusive) to endSample (exclusive) of the original Track.
 */
public final class CroppedTrack extends AbstractTrack {
    public Track origTrack;

    public int startSample;
    public int endSample;

    public CroppedTrack(Track origTrack, long startSample, long endSample) {
        this.origTrack = origTrack;
        // Narrowed to int because the per-sample arrays and subList calls below index with int.
        this.startSample = (int) startSample;
        this.endSample = (int) endSample;
    }


    @Override
    public List<CompositionTimeToSample.Entry> getCompositionTimes() {
        if ((origTrack.getCompositionTimes() == null) || origTrack.getCompositionTimes().isEmpty()) {
            return null;
        }
        // Expands the run-length table into one offset per sample so the window can be sliced by
        // sample index; startSample and endSample must lie within that array.
        int[] times = CompositionTimeToSample.blowupCompositionTimes(origTrack.getCompositionTimes());
        int[] offsets = new int[endSample - startSample];
        System.arraycopy(times, startSample, offsets, 0, endSample - startSample);

        // have to recreate the list
        LinkedList<CompositionTimeToSample.Entry> timesList = new LinkedList<CompositionTimeToSample.Entry>();

        // Re-encodes runs of equal offsets: offsets 0, 2, 2, 1 become entries (1, 0), (2, 2), (1,
        // 1).
        for (int offset : offsets) {
            if ((!timesList.isEmpty()) && (timesList.getLast().getOffset() == offset)) {
                timesList.getLast().setCount(timesList.getLast().getCount() + 1);
            } else {
                timesList.add(new CompositionTimeToSample.Entry(1, offset));
            }
        }
        return timesList;
    }


    @Override
    public SampleDescriptionBox getSampleDescriptionBox() {
        return origTrack.getSampleDescriptionBox();
    }

    @Override
    public TrackHeader getHeader() {
        return origTrack.getHeader();
    }

    @Override
    public List<TimeToSampleBox.Entry> getTimeToSamples() {
        if ((origTrack.getTimeToSamples() == null) || origTrack.getTimeToSamples().isEmpty()) {
            return null;
        }
        // Same slicing as getCompositionTimes, applied to per-sample durations and merged into
        // runs of equal delta.
        long[] timesLong = TimeToSampleBox.blowupTimeToSamples(origTrack.getTimeToSamples());
        long[] times = new long[endSample - startSample];
        System.arraycopy(timesLong, startSample, times, 0, endSample - startSample);

        // have to recreate the list
        LinkedList<TimeToSampleBox.Entry> timesList = new LinkedList<TimeToSampleBox.Entry>();

        for (long offset : times) {
            if ((!timesList.isEmpty()) && (timesList.getLast().getDelta() == offset)) {
                timesList.getLast().setCount(timesList.getLast().getCount() + 1);
            } else {
                timesList.add(new TimeToSampleBox.Entry(1, offset));
            }
        }
        return timesList;
    }


    /**
     * Cache for getSyncSamples, filled on the first call that finds sync samples; the synchronized
     * getter keeps concurrent first calls from building it twice.
     */
    public long[] syncSamples = null;

    @Override
    public synchronized long[] getSyncSamples() {

        if (syncSamples != null) {
            return syncSamples;
        }
        if ((origTrack.getSyncSamples() == null) || origTrack.getSyncSamples().length == 0) {
            // A track without sync samples returns null and nothing is cached, so the original is
            // asked again on the next call.
            return null;
        }
        List<Long> cleanedSyncSamples = new LinkedList<Long>();
        for (long origSyncSampleNumber : origTrack.getSyncSamples()) {

            // Keeps sync numbers inside the window and shifts them by startSample: with
            // startSample 30, endSample 90 and sync numbers 1, 31, 61, the result is 1, 31.
            if ((origSyncSampleNumber >= startSample) && (origSyncSampleNumber < endSample)) {
                cleanedSyncSamples.add(origSyncSampleNumber - startSample);
            }
        }
        syncSamples = new long[cleanedSyncSamples.size()];
        for (int j = 0; j < syncSamples.length; j++) {
            syncSamples[j] = cleanedSyncSamples.get(j);
        }
        return syncSamples;
    }


    @Override
    public AbstractMediaHeaderBox getMediaHeaderBox() {
        return origTrack.getMediaHeaderBox();
    }

    @Override
    public String getHandler() {
        return origTrack.getHandler();
    }

    @Override
    public List<Sample> getSamples() {
        // A subList view over the original's sample list, so it reflects that list rather than
        // copying it.
        return origTrack.getSamples().subList(startSample, endSample);
    }

    @Override
    public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
        if ((origTrack.getSampleDependencies() == null) ||
                origTrack.getSampleDependencies().isEmpty()) {
            return null;
        }
        return origTrack.getSampleDependencies().subList(startSample, endSample);
    }

}
