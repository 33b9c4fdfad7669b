/*
 * Ad listener for the video list's native ad requests; on a failed load it only calls the base
 * AdListener method and leaves the Integer placeholders in items as they are.
 */
package app.video.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class VideoListAdLoadListener extends AdListener {
    public final VideoListFragment fragment;

    public VideoListAdLoadListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        loadAdError.getMessage();
    }
}
