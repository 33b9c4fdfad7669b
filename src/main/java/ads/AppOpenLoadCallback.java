/*
 * Receives the result of an app-open load for AppOpenManager, racing the manager's delay timer,
 * and a result that arrives after delayElapsed is set is ignored. A loaded ad is stored as the
 * secondary ad with its load time, gets paid-event logging, and is shown at once.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import analytics.Analytics;

import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;

    public AppOpenLoadCallback(final AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        loadAdError.getMessage();
        if (manager.delayElapsed) return;
        manager.handler.removeCallbacks(manager.delayRunnable);
        // Fallback: trigger callback nếu đang chờ
        if (manager.fullScreenCallback != null
                && manager.pendingDismiss) {
            // With no ad to show, the waiting caller is told the ad was dismissed so its flow can
            // continue, and the flag is reset to prevent a second notice.
            manager.fullScreenCallback.onAdDismissedFullScreenContent();
            manager.pendingDismiss = false;
        }
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
        // The timer is cancelled before delayElapsed is checked, so even a load that arrives too
        // late to show stops the pending delay task.
        manager.handler.removeCallbacks(manager.delayRunnable);
        if (manager.delayElapsed) return;
        manager.secondaryAd = appOpenAd;
        manager.secondaryLoadTime = (new Date()).getTime();

        // Set paid event listener
        appOpenAd.setOnPaidEventListener(adValue -> Analytics.logPaidEvent(manager.application, adValue, appOpenAd.getAdUnitId(), appOpenAd.getResponseInfo().getMediationAdapterClassName()));
        manager.showAdIfAvailable(true);
    }
}
