/*
 * Drives a banner slot's shimmer placeholder and container as the banner loads. On success the
 * shimmer stops and the banner container is shown; on failure both are hidden and the listener
 * receives the error. Impressions and clicks are forwarded to the listener, clicks are also logged
 * to analytics, and paid events are logged with the ad unit and mediation adapter.
 */
package ads;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import analytics.Analytics;
import callbacks.AdEventListener;
import listeners.BannerListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public final class BannerAdListener extends AdListener {
    /**
     * The loader is held only so its context can be used for analytics logging.
     */
    public final NativeAdLoader loader;
    public final AdEventListener listener;
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout adContainer;
    public final AdView adView;
    public final String adUnitId;

    @Override
    public final void onAdLoaded() {
        adView.getResponseInfo().getMediationAdapterClassName();
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);

        // Set paid event listener
        if (adView != null) {
            // The paid listener is attached only after a successful load, so revenue is reported
            // only for banners that actually filled.
            adView.setOnPaidEventListener(adValue -> Analytics.logPaidEvent(loader.context, adValue, adUnitId, adView.getResponseInfo().getMediationAdapterClassName()));
        }
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        listener.onAdFailedToLoad(loadAdError);
        shimmerLayout.stopShimmer();
        // The container is hidden as well, so an empty banner area does not stay on screen after a
        // failed load.
        adContainer.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        if (listener != null) {
            listener.onAdClicked();
        }
        Analytics.logAdClick(loader.context, adUnitId);
    }

    public BannerAdListener(NativeAdLoader loader, BannerListener listener, ShimmerFrameLayout shimmerLayout, FrameLayout adContainer, AdView adView, String adUnitId) {
        this.loader = loader;
        this.listener = listener;
        this.shimmerLayout = shimmerLayout;
        this.adContainer = adContainer;
        this.adView = adView;
        this.adUnitId = adUnitId;
    }
}
