/*
 * Reacts to a failed native ad load by showing the shimmer placeholder and hiding both ad layouts.
 */
package app.brinomex;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

public final class TrimmerAdListener extends AdListener {

    public final VideoTrimmerActivity activity;

    public TrimmerAdListener(VideoTrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        loadAdError.getMessage();
        // Undoes what NativeAdLoadListener makes visible, so only the placeholder stays on screen
        // instead of an empty ad area.
        activity.shimmerLayout.setVisibility(View.VISIBLE);
        activity.nativeAdLayout.setVisibility(View.GONE);
        activity.adBannerLayout.setVisibility(View.GONE);
    }
}
