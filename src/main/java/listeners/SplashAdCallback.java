/*
 * Full-screen callback for the splash app-open ad, installed on AppOpenManager by
 * SplashConfigCompleteListener. Dismissal opens the next screen at once and a show failure opens
 * it after two seconds, while dismiss, show and failure all mark AdsConfig.adsCounterInitialized.
 */
package listeners;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.ads.AdsConfig;
import jsn.hdvideoplayer.activities.SplashActivity;

/**
 * Callback for the splash app-open ad that controls navigation after the ad finishes.
 */
public final class SplashAdCallback extends FullScreenContentCallback {

    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdsConfig.adsCounterInitialized = true;
        activity.bottomLayout.setVisibility(View.GONE);
        SplashActivity.openNextScreen(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (!AdsConfig.adsCounterInitialized) {
            AdsConfig.adsCounterInitialized = true;
            // Runs only on the first failure: with an adClickLimit of 3, adClickCount becomes 4,
            // one above the limit.
            AdsConfig.adClickCount = AdsConfig.adClickLimit + 1;
        }
        activity.bottomLayout.setVisibility(View.GONE);
        // A Handler built with no arguments posts to the calling thread's Looper, so navigation
        // runs on that thread 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.openNextScreen(activity);
            }
        }, 2000L);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdsConfig.adsCounterInitialized = true;
    }
}
