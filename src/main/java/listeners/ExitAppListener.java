/*
 * Exit handler pairing a Dialog with AllVideosActivity: the dialog is dismissed first, then the
 * app is shut down.
 */
package listeners;

import android.app.Dialog;
import android.view.View;

import jsn.hdvideoplayer.activities.AllVideosActivity;

public final class ExitAppListener implements View.OnClickListener {
    public final AllVideosActivity activity;
    public final Dialog dialog;

    public ExitAppListener(AllVideosActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finishAffinity();
        // finishAffinity only finishes activities; System.exit then ends the whole process.
        System.exit(0);
    }
}
