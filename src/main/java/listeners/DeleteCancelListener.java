package listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The delete dialog's cancel button: closes the dialog and deletes nothing.
 */
public final class DeleteCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DeleteCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
