/*
 * Click listener that dismisses the dialog given at construction; the exit dialog's no button uses
 * it.
 */
package jsn.hdvideoplayer.activities;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
