/*
 * Opens the player for a tapped row of VideoListActivity, showing an interstitial first when one
 * is ready. It reads the row from the activity's items, puts the row position and the video's data
 * in the intent, and copies the whole list into AppUtils.pendingItems. Then it either hands the
 * intent to PlayerAdCallback or starts it directly. When no ad can be shown it adds one to
 * AdsConfig.adClickCount, and if an interstitial id is set it requests a load only while
 * AdsConfig.interstitialRequested is false.
 */
package jsn.hdvideoplayer.activities;

import analytics.Analytics;

import android.content.Intent;
import android.widget.Toast;

import app.ads.AdsConfig;
import app.feedback.AppUtils;

import admanager.AdManager;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.music.myservices.MusicPlayerService;
import jsn.hdvideoplayer.player.PlayerActivity;
import jsn.hdvideoplayer.videos.VideoModel;
import jsn.hdvideoplayer.videos.listeners.VideoClickListener;

public final class VideoClickHandler implements VideoClickListener {

    public final VideoListActivity activity;
    public VideoClickHandler(VideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onVideoClick(int position) {
        AppUtils.isLoading=true;
        Intent intent = new Intent(activity, PlayerActivity.class);
        // position indexes items, which can hold ad rows, so it counts ads as well as videos, e.g.
        // with a placeholder at index 0 the first video arrives as 1.
        intent.putExtra("selected_video_pos", position);
        try {
            // Reading the service's static player may throw, for example when it is not set up;
            // the exception is swallowed so the tap still opens the video.
            if (MusicPlayerService.mediaPlayerHolder.isPlaying()) {
                Analytics.sendAction(activity,"action play","");
            }
        } catch (Exception exception) {
            exception.getMessage();
        }

        // Ad rows (Integer placeholders or NativeAd objects) are not VideoModel, so tapping one
        // shows the error toast and opens nothing.
        if (activity.items.get(position) instanceof VideoModel) {
            intent.putExtra("selected_video", ((VideoModel) activity.items.get(position)).getData());
            AppUtils.pendingItems.clear();
            // The copy keeps the ad rows, so pendingItems lines up with the position passed in the
            // intent.
            AppUtils.pendingItems.addAll(activity.items);

            if (AppUtils.isNetworkAvailable(activity)) {
                // An empty interstitial id means no interstitial is set up: the tap is counted and
                // the player opens at once.
                if (!AdsConfig.interstitialId.equals("")) {
                     if (AdsConfig.interstitialAd.hasInterstitialAd()) {
                        AdManager.getInstance().showInterstitial(activity, AdsConfig.interstitialAd, new PlayerAdCallback(this, intent));
                    } else {
                        AdsConfig.adClickCount=AdsConfig.adClickCount+1;

                        // The first miss starts a load and sets the flag; while the flag stays
                        // true, further misses only count and open the player without an ad.
                        if(!AdsConfig.interstitialRequested) {
                            AdManager adManager = AdManager.getInstance();

                            AdsConfig.interstitialAd = adManager.loadInterstitial(activity, AdsConfig.interstitialId);
                            AdsConfig.interstitialRequested =true;
                        }

                        activity.startActivity(intent);
                    }
                } else {

                    AdsConfig.adClickCount=AdsConfig.adClickCount+1;

                    activity.startActivity(intent);
                }
            } else {
                AdsConfig.adClickCount=AdsConfig.adClickCount+1;
                activity.startActivity(intent);
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }

    }
}
