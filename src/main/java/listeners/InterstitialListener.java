package listeners;

import admanager.InterstitialAdCallback;

import app.ads.AdLoadResult;
import app.ads.AdState;
import app.ads.InterstitialAdState;

import callbacks.AdEventListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Carries the load and show events of one interstitial into its ad state and to the caller's
 * callback, which may be null while the ad is only loading.
 */
public class InterstitialListener extends AdEventListener {
    public final InterstitialAdState adState;
    public final InterstitialAdCallback callback;

    public InterstitialListener(InterstitialAdState adState, InterstitialAdCallback callback) {
        this.adState = adState;
        this.callback = callback;
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        adState.setInterstitialAd(interstitialAd);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adState.status = AdState.AD_LOAD_FAIL;
        if (callback != null) {
            callback.onAdFailedToLoad(new AdLoadResult(loadAdError));
        }
    }

    @Override
    public void onAdFailedToShow(AdError adError) {
        if (callback != null) {
            callback.onAdFailedToShow(new AdLoadResult(adError));
        }
    }

    @Override
    public void onNextAction() {
        if (callback != null) {
            callback.onNextAction();
        }
    }
}
