package app.statusui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertController;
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
        int position = this.position;
        Context context = downloadAdapter.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.delete));
        String string = context.getResources().getString(R.string.delete_confirmation);
        // The message and both buttons are set directly on the builder's params fields f, g, h, i
        // and j.
        AlertController.AlertParams params = builder.a;
        params.f = string;
        ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(downloadAdapter, position);
        params.g = context.getResources().getString(R.string.yes);
        params.h = confirmDeleteListener;
        DismissClickListener dismissClickListener = new DismissClickListener();
        AlertController.AlertParams params2 = builder.a;
        params2.i = context.getResources().getString(R.string.no);
        params2.j = dismissClickListener;

        builder.create().show();
    }
}
