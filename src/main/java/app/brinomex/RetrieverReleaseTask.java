/*
 * Runnable that releases the metadataRetriever of a VideoTrimmerActivity on whichever thread runs
 * it.
 */
package app.brinomex;

import java.util.Objects;

import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

/**
 * Releases the activity's metadata retriever; a failure to release is rethrown unchecked.
 */
public final class RetrieverReleaseTask implements Runnable {

    public final VideoTrimmerActivity activity;
    public final Exception error;


    public RetrieverReleaseTask(VideoTrimmerActivity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            activity.metadataRetriever.release();
        } catch (Exception ex) {

            // run cannot throw checked exceptions, so a failed release is wrapped and surfaces on
            // the running thread.
            throw new RuntimeException(ex);
        }
        Objects.toString(error);
    }
}
