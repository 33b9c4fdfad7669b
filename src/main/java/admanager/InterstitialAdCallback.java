package admanager;

import app.ads.AdLoadResult;

/**
 * What a screen hears from an ad it asked for. Every method does nothing here; onNextAction is
 * where a screen carries on with the user's action once the ad is done or skipped.
 */
public class InterstitialAdCallback {
    public void onNextAction() {
    }

    public void onAdFailedToLoad(AdLoadResult adLoadResult) {
    }

    public void onAdFailedToShow(AdLoadResult adLoadResult) {
    }

    public void onAdImpression() {
    }

    public void onInterstitialShow() {
    }
}
