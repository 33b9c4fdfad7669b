/*
 * Runs Mp4Trimmer.trimMp4 on a background thread. Back on the UI thread, it either asks the media
 * scanner to index the new file, or toasts a failure and deletes any partial output. In both cases
 * it then reports the outcome to the callback. trimFailed carries the result from doInBackground
 * to onPostExecute.
 */
package app.brinomex;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

public final class VideoTrimTask extends AsyncTask<Void, Integer, Void> {
    public VideoTrimmerActivity activity;
    public File sourceFile;
    public File outputFile;
    /**
     * Set only when trimMp4 throws; trimMp4 rethrows checked exceptions unchecked, so the catch of
     * Exception in doInBackground also sees I/O failures.
     */
    public boolean trimFailed = false;
    public int startMs;
    public int endMs;
    public TrimCompleteCallback callback;

    public VideoTrimTask(VideoTrimmerActivity activity, File sourceFile, File outputFile,
                         int startMs, int endMs,
                         TrimCompleteHandler callback) {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.outputFile = outputFile;
        this.startMs = startMs;
        this.endMs = endMs;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Mp4Trimmer.trimMp4(sourceFile, outputFile, startMs, endMs);
        } catch (Exception e) {
            trimFailed = true;
            e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (!trimFailed) {
                // The scan's result goes to MediaScanCompletionListener and does not hold back the
                // callback below.
                MediaScannerConnection.scanFile(activity, new String[]{outputFile.getAbsolutePath()}, null, new MediaScanCompletionListener());
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
                // trimMp4 may have created and partly written the output before failing, so a
                // leftover file is removed.
                if (this.outputFile.exists()) {
                    outputFile.delete();
                }
            }
        } catch (Exception ignored) {
            ignored.getMessage();
        }
        // Outside the try, so the callback runs even if the toast or the scan threw. The callback
        // toasts the success.
        callback.onComplete(!trimFailed);
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
