package admanager;

import app.ads.AdLoadResult;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hands a banner's failure and impression on to the screen's callback, which may be null.
 */
public class BannerCallbackListener extends listeners.BannerListener {
    public final InterstitialAdCallback callback;

    public BannerCallbackListener(InterstitialAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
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
