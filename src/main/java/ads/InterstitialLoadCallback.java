/*
 * Receives an interstitial load result and clears AdsConfig.interstitialRequested on either
 * outcome, so the in-flight flag never stays set after a result. It then passes the ad or the
 * error to the listener, and gives a loaded ad paid-event logging with its ad unit and mediation
 * adapter.
 */
package ads;

import android.content.Context;

import analytics.Analytics;
import app.ads.AdsConfig;
import callbacks.AdEventListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Context context;
    public final AdEventListener listener;

    public InterstitialLoadCallback(final AdEventListener listener, final Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd ad) {
        AdsConfig.interstitialRequested = false;
        if (listener != null) {
            listener.onInterstitialLoaded(ad);
        }

        // Set paid event listener
        ad.setOnPaidEventListener(adValue -> Analytics.logPaidEvent(this.context, adValue, ad.getAdUnitId(), ad.getResponseInfo().getMediationAdapterClassName()));
    }

    @Override
    public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
        loadAdError.getMessage();
        AdsConfig.interstitialRequested = false;
        loadAdError.getMessage();
        if (listener != null) {
            listener.onAdFailedToLoad(loadAdError);
        }
    }
}
