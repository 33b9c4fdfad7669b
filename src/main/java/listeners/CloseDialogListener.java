package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Close button of the rating dialog (StartActivity and AllVideosActivity): closes the dialog and
 * leaves the screen open.
 */
public final class CloseDialogListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public CloseDialogListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
