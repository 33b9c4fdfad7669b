/*
 * Reacts to an interstitial's full-screen lifecycle. While the ad is shown, AppOpenManager is
 * paused. On dismissal the pause is lifted, the AdsConfig click counter restarts and the loading
 * dialog closes. After a dismissal or a show failure, the listener's onNextAction runs unless the
 * shared NativeAdLoader is marked closed. Clicks are logged to analytics with the interstitial's
 * ad unit id.
 */
package ads;

import android.content.Context;

import analytics.Analytics;
import app.ads.AdsConfig;
import callbacks.AdEventListener;
import listeners.InterstitialListener;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final NativeAdLoader loader;
    public final Context context;
    public final AdEventListener listener;
    public final InterstitialAd interstitialAd;

    public InterstitialFullScreenCallback(Context context, InterstitialListener listener, InterstitialAd ad, NativeAdLoader loader) {
        this.loader = loader;
        this.listener = listener;
        this.context = context;
        this.interstitialAd = ad;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The click counter restarts from zero each time an interstitial is closed.
        AdsConfig.adsCounterInitialized = true;
        AdsConfig.adClickCount = 0;
        AppOpenManager.getInstance().paused = false;
        if (listener != null) {
            // When the loader's closed flag is set, onNextAction is skipped but onAdClosed still
            // fires.
            if (!loader.closed) {
                listener.onNextAction();
            }
            listener.onAdClosed();
        }

        if (loader.loadingDialog != null) {
            if (loader.loadingDialog.isShowing()) {
                loader.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        adError.getMessage();
        if (listener != null) {
            listener.onAdFailedToShow(adError);

            if (!loader.closed) {
                listener.onNextAction();
            }
        }

        if (loader.loadingDialog != null) {
            if (loader.loadingDialog.isShowing()) {
                // On a show failure, only the dialog is closed; the AdsConfig counters and the
                // app-open pause flag are left unchanged.
                loader.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AppOpenManager.getInstance().paused = true;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (loader.clicked)
            AppOpenManager.getInstance().skipNextResume = true;
        if (listener != null) {
            listener.onAdClicked();
        }
        Analytics.logAdClick(this.context, this.interstitialAd.getAdUnitId());
    }
}
