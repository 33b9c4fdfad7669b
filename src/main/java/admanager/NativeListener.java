/*
 * Receives a native ad load result for AdManager.loadNativeAd. On success it inflates layoutRes,
 * has AdManager bind the ad's assets into it, puts it into the container and shuts the shimmer
 * off. On failure it collapses both views. AdManager.loadNativeAd passes a null callback, so from
 * there a failure only hides the views.
 */
package admanager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdLoadResult;

import callbacks.AdEventListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Puts a loaded native ad, in the given layout, into its container and hides the shimmer; a
 * failed one hides both. The screen's callback, which may be null, hears failures and
 * impressions.
 */
public class NativeListener extends AdEventListener {
    public final AdManager adManager;
    public final InterstitialAdCallback callback;
    public final int layoutRes;
    public final Activity activity;
    public final FrameLayout container;
    public final ShimmerFrameLayout shimmer;

    public NativeListener(AdManager adManager, InterstitialAdCallback callback, int layoutRes, Activity activity, FrameLayout container, ShimmerFrameLayout shimmer) {
        this.adManager = adManager;
        this.callback = callback;
        this.layoutRes = layoutRes;
        this.activity = activity;
        this.container = container;
        this.shimmer = shimmer;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The root of layoutRes must be a NativeAdView, or this cast throws ClassCastException.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(layoutRes, null);
        // Assets are bound before the view is attached.
        adManager.populateNativeAdView(nativeAd, adView);
        // Clearing first means a second loaded ad replaces the first instead of stacking under it.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        // The animation is stopped before the view is hidden so it does not keep running.
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        // GONE collapses the space the ad would have taken.
        container.setVisibility(View.GONE);
        if (callback != null) {
            callback.onAdFailedToLoad(new AdLoadResult(loadAdError));
        }
    }

    @Override
    public void onAdImpression() {
        if (callback != null) {
            callback.onAdImpression();
        }
    }
}
