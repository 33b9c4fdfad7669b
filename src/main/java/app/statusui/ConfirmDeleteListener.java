package app.statusui;

import android.content.DialogInterface;

import java.io.File;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DownloadAdapter adapter;
    public final int position;

    public ConfirmDeleteListener(DownloadAdapter downloadAdapter, int position) {
        this.adapter = downloadAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The list entry is removed and the adapter refreshed only when the file existed and was
        // deleted. Otherwise the list stays as it is.
        File file = new File(this.adapter.items.get(this.position).getFilePath());
        if (file.exists() && file.delete()) {
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}
