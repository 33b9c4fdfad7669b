package listeners;

import java.util.ArrayList;

import app.video.ui.VideoListFragment;

import jsn.hdvideoplayer.activities.VideoListActivity;
import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Pull to refresh of "All Videos": queries every video again on the all-videos executor, as the
 * Videos tab does (that also refills AppUtils.videoList), then shows them on the main thread.
 */
public final class AllVideosLoader implements Runnable {
    public final VideoListActivity activity;

    public AllVideosLoader(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<VideoModel> videos = VideoListFragment.loadVideos(activity);
        activity.mainHandler.post(() -> {
            activity.items.clear();
            activity.items.addAll(videos);
            // As in queryVideos: 1 to 6 videos give 1 ad, 7 to 12 give 2, more give 3.
            activity.adCount = videos.isEmpty() ? 0 : videos.size() <= 6 ? 1 : videos.size() <= 12 ? 2 : 3;
            FolderVideosLoader.showItems(activity);
        });
    }
}
