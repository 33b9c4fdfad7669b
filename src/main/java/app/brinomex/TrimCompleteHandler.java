/*
 * Ends the trim screen once a trim finishes. It closes the progress dialog if it is open,
 * broadcasts a media-scan request for the storage root, toasts on success and finishes the
 * activity.
 */
package app.brinomex;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

public final class TrimCompleteHandler implements TrimCompleteCallback {
    public final VideoTrimmerActivity activity;

    public TrimCompleteHandler(VideoTrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(boolean succeeded) {
        // The dialog may never have been created or may already be closed, hence both checks.
        Dialog dialog = this.activity.trimDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                this.activity.trimDialog.dismiss();
            }
        }

        Intent intent =
                new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uriFileExt = Uri.fromFile(new File("/storage/emulated/0/"));
        intent.setData(uriFileExt);
        this.activity.sendBroadcast(intent);

        // A failed trim has shown its own toast already.
        if (succeeded) {
            Toast.makeText(activity, activity.getResources().getString(R.string.trimmed_video), Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not the trim succeeded.
        activity.finish();
    }
}
