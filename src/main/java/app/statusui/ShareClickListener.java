package app.statusui;

import android.app.Activity;
import android.view.View;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;
import jsn.hdvideoplayer.statuses.fragments.DataModel;
import jsn.hdvideoplayer.statuses.utils.StatusUtils;

public final class ShareClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DataModel model;

    public ShareClickListener(DownloadAdapter downloadAdapter, DataModel dataModel) {
        this.adapter = downloadAdapter;
        this.model = dataModel;
    }

    @Override
    public final void onClick(View view) {
        String filePath = this.model.getFilePath();
        Activity activity = this.adapter.activity;
        // AppOpenManager is turned off before the file goes to StatusUtils.shareFile; MyCreation
        // turns it back on when it closes.
        AppOpenManager.getInstance().enabled = false;
        StatusUtils.shareFile(filePath, activity);
    }
}
