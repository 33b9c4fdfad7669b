package listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import jsn.hdvideoplayer.activities.SearchVideoActivity;

/**
 * Handles AdMob load failure for the search screen's native ad slot.
 */
public final class SearchAdLoadListener extends AdListener {

    public final SearchVideoActivity activity;

    public SearchAdLoadListener(SearchVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        loadAdError.getMessage();
        // On failure the shimmer placeholder stays visible and the ad container is removed from
        // layout. SearchNativeAdListener does the reverse on success.
        activity.shimmerLayout.setVisibility(View.VISIBLE);
        activity.nativeBannerAdContainer.setVisibility(View.GONE);
    }
}
