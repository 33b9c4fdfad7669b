package app.video.ui;

import android.os.Handler;

import java.util.ArrayList;

import app.feedback.AppUtils;
import jsn.hdvideoplayer.videos.VideoModel;

/**
 * Swipe-to-refresh reload. loadVideos runs on the refresh executor, then items and the adapter
 * list are updated on the main thread, where the adapter and the ad listener read them.
 */
public final class VideoListRefreshTask implements Runnable {
    public final VideoListFragment fragment;
    public final Handler handler;

    public VideoListRefreshTask(VideoListFragment videoListFragment, Handler handler) {
        this.fragment = videoListFragment;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<VideoModel> videos = fragment.loadVideos();

        handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.items.clear();
                fragment.items.addAll(videos);
                fragment.adapter.setList(fragment.items);
                // Ads are re-inserted only when online and at least one video was found, meaning
                // adGroup is above 0.
                if (AppUtils.isNetworkAvailable(fragment.activity)) {
                    if (fragment.adGroup > 0) {

                        VideoListFragment.insertNativeAds(fragment, fragment.activity);

                    }
                }
            }
        });
    }
}
