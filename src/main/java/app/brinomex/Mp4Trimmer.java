package app.brinomex;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import app.movie.Mp4Track;
import app.movie.Movie;
import app.movie.Track;
import app.trimmer.track.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class Mp4Trimmer {

    /**
     * Cuts every track of originalFile to the range startTimeMs..endTimeMs and writes the result
     * to destinationFile. Times are handled in seconds, so 1500 ms becomes 1.5.
     */
    public static void trimMp4(File originalFile, File destinationFile, int startTimeMs, int endTimeMs) {
        // The source file and its channel are closed however the trim ends.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(originalFile, "r")) {
            double startTime = startTimeMs / 1000.0;
            double endTime = endTimeMs / 1000.0;
            FileChannel inputChannel = randomAccessFile.getChannel();
            IsoFile isoFile = new IsoFile(new FileDataSourceImpl(inputChannel));
            Movie movie = new Movie();
            List<TrackBox> trackBoxes = isoFile.getMovieBox().getBoxes(TrackBox.class);
            for (TrackBox trackBox : trackBoxes) {
                movie.addTrack(new Mp4Track(trackBox));
            }

            List<Track> tracks = movie.tracks;
            // The tracks are added back as cropped copies, so the list is emptied first to avoid
            // keeping the uncropped ones.
            movie.tracks = new LinkedList<Track>();
            boolean timeCorrected = false;
            for (Track track : tracks) {
                // Only one track with sync samples may move the cut points; a second such track
                // throws.
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    if (timeCorrected) {
                        throw new RuntimeException("The startTime has already been corrected by another track with SyncSample. Not Supported.");
                    }
                    // The start moves back to the last sync sample at or before it, and the end
                    // moves forward to the first one after it. Example: sync samples at 0, 2 and 4
                    // s with a start of 3.0 and an end of 3.0 give 2.0 and 4.0.
                    startTime = alignToSyncSample(track, startTime, false);
                    endTime = alignToSyncSample(track, endTime, true);
                    timeCorrected = true;
                }
            }
            for (Track track : tracks) {
                long currentSample = 0;
                double currentTime = 0;
                // Both stay -1 for a track with no samples.
                long startSample = -1;
                long endSample = -1;
                // startSample ends as the last sample starting at or before startTime, and
                // endSample as the last starting at or before endTime. Example: 1 s samples, start
                // 2.0, end 5.0 give 2 and 5, and CroppedTrack keeps samples 2 to 4.
                for (int i = 0; i < track.getTimeToSamples().size(); i++) {
                    TimeToSampleBox.Entry timeToSampleEntry = track.getTimeToSamples().get(i);
                    for (int j = 0; j < timeToSampleEntry.getCount(); j++) {
                        if (currentTime <= startTime) {
                            // current sample is still before the new starttime
                            startSample = currentSample;
                        }
                        if (currentTime <= endTime) {
                            // current sample is after the new start time and still before the new endtime
                            endSample = currentSample;
                        } else {
                            // current sample is after the end of the cropped video
                            break;
                        }
                        // delta is in timescale units: a delta of 512 at a timescale of 12800 is
                        // 0.04 s.
                        currentTime += timeToSampleEntry.getDelta() / (double) track.getHeader().timescale;
                        currentSample++;
                    }
                }

                movie.addTrack(new CroppedTrack(track, startSample, endSample));

            }
            // The output is fully built, as the library's Movie, before the destination file is
            // created or opened.
            DefaultMp4Builder builder = new DefaultMp4Builder();
            // Chunks every 2 s: the library's default chunking gives a track of one short group of
            // pictures no chunk at all, and the file is then unreadable.
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            Container isoOutputFile = builder.build(
                    new com.googlecode.mp4parser.authoring.Movie(new ArrayList<com.googlecode.mp4parser.authoring.Track>(movie.tracks)));
            if (!destinationFile.exists()) {
                destinationFile.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
                FileChannel outputChannel = outputStream.getChannel();
                isoOutputFile.writeContainer(outputChannel);
                outputChannel.close();
                outputStream.close();
            }
            randomAccessFile.close();
        } catch (Throwable t) {
            // Rethrows the original exception, checked ones included, unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the time in seconds of the sync sample nearest cutHere: the last one at or before it
     * when next is false, or the first one after it (else the track's end) when next is true.
     */
    public static double alignToSyncSample(Track track, double cutHere, boolean next) {
        double currentTime = 0;
        long currentSample = 0;


        // Holds one start time per sync sample, in the same order as getSyncSamples().
        double[] syncSamplesTimes = new double[track.getSyncSamples().length];
        for (int i = 0; i < track.getTimeToSamples().size(); i++) {
            TimeToSampleBox.Entry timeToSampleEntry = track.getTimeToSamples().get(i);
            for (int j = 0; j < timeToSampleEntry.getCount(); j++) {
                // binarySearch requires getSyncSamples() to be sorted ascending.
                if (Arrays.binarySearch(track.getSyncSamples(), currentSample + 1) >= 0) {
                    // samples always start with 1 but we start with zero therefore +1
                    syncSamplesTimes[Arrays.binarySearch(track.getSyncSamples(), currentSample + 1)] = currentTime;
                }
                currentTime += (double) timeToSampleEntry.getDelta() / (double) track.getHeader().timescale;
                currentSample++;

            }
        }
        double previous = 0;
        for (double syncSampleTime : syncSamplesTimes) {
            if (syncSampleTime > cutHere) {
                if (next) {
                    return syncSampleTime;
                } else {
                    return previous;
                }
            }
            previous = syncSampleTime;
        }
        // Reached when no sync sample lies after cutHere: the end then moves to the end of the
        // track, so the last group of pictures is kept, and the start to the last sync time.
        return next ? currentTime : syncSamplesTimes[syncSamplesTimes.length - 1];
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
