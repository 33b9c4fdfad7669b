/*
 * Dialog button handler that only closes the dialog; it serves as the delete confirmation's no
 * button.
 */
package app.statusui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
