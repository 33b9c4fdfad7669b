/*
 * Asks the user to confirm deleting one download. On click it builds an AlertDialog from the
 * adapter's activity, with localized title and message, a yes button wired to
 * ConfirmDeleteListener for the same position, and a no button that only dismisses.
 */
package app.statusui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import jsn.hdvideoplayer.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final int position;

    public DeleteClickListener(DownloadAdapter downloadAdapter, int position) {
        this.adapter = downloadAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        DownloadAdapter downloadAdapter = this.adapter;
        // The position was captured when this listener was made, and the same index goes to
        // ConfirmDeleteListener, which looks the item up only when yes is tapped.
        int position = this.position;
        Context context = downloadAdapter.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.delete));
        String string = context.getResources().getString(R.string.delete_confirmation);
        builder.setMessage(string);
        ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(downloadAdapter, position);
        builder.setPositiveButton(context.getResources().getString(R.string.yes), confirmDeleteListener);
        DismissClickListener dismissClickListener = new DismissClickListener();
        builder.setNegativeButton(context.getResources().getString(R.string.no), dismissClickListener);

        // Nothing is deleted at this point; the file and list entry change only in
        // ConfirmDeleteListener.
        builder.create().show();
    }
}
