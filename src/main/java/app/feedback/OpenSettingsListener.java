/*
 * Dialog button handler that opens the system screen for letting this app modify system settings,
 * addressed by a package: URI for the app's own package, and then dismisses the dialog.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final Context context;

    /**
     * Kept as an Activity context, so startActivity needs no new-task flag.
     */
    public OpenSettingsListener(Activity activity) {
        this.context = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse(new StringBuilder("package:").append(this.context.getPackageName()).toString()));
        this.context.startActivity(intent);
        dialog.dismiss();
    }
}
