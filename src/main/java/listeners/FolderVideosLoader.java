package listeners;

import android.view.View;

import app.feedback.AppUtils;

import jsn.hdvideoplayer.activities.VideoListActivity;

/**
 * Pull to refresh of one folder: queries the folder's videos again on the folder executor, then
 * shows them on the main thread.
 */
public final class FolderVideosLoader implements Runnable {
    public final VideoListActivity activity;

    public FolderVideosLoader(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryVideos(activity.folderId);
        activity.uiHandler.post(() -> showItems(activity));
    }

    /**
     * Rebinds the list to the reloaded items, shows the empty view when there are none, and
     * inserts the ad rows again when online with at least one video.
     */
    public static void showItems(VideoListActivity activity) {
        if (activity.videoListAdapter != null) {
            activity.videoListAdapter.setList(activity.items);
        }
        activity.rv_videos.setVisibility(activity.items.isEmpty() ? View.GONE : View.VISIBLE);
        activity.ll_novideo.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
        if (AppUtils.isNetworkAvailable(activity) && activity.adCount != 0) {
            activity.loadNativeAds(activity);
        }
    }
}
