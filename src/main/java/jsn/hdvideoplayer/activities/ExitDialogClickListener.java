/*
 * Closes the app from the exit dialog: it unregisters StartActivity's receiver, dismisses the
 * dialog, then calls finishAffinity to finish this activity and those below it in the task.
 */
package jsn.hdvideoplayer.activities;

import android.app.Dialog;
import android.view.View;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final StartActivity activity;
    public final Dialog dialog;

    public ExitDialogClickListener(StartActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Unregistering throws if the receiver is not registered; the exception is swallowed
            // so the dialog still closes and the app still exits.
            this.activity.unregisterReceiver(this.activity.receiver);

        } catch (Exception exception) {
            exception.getMessage();

        }

        this.dialog.dismiss();
        this.activity.finishAffinity();
    }

}
