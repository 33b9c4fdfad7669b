/*
 * Relays the full-screen events of an app-open ad to the shared AppOpenManager. It updates the
 * manager's showing flag and ad slots, and passes each event to the manager's own callback only
 * while pendingDismiss is set. On dismissal it clears the ad, notifies the callback once and
 * starts a new load.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import analytics.Analytics;
import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;

public final class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenCallback(final AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // The slot is cleared before loadAd(true) so that the reload can fill it with a fresh ad.
        manager.appOpenAd = null;
        if (manager.fullScreenCallback != null && manager.pendingDismiss) {
            manager.fullScreenCallback.onAdDismissedFullScreenContent();
            // The flag is reset so a later dismissal does not forward the event a second time.
            manager.pendingDismiss = false;
        }
        manager.isShowingAd = false;

        manager.loadAd(true);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        if (manager.fullScreenCallback != null
                && manager.pendingDismiss) {
            manager.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        if (manager.fullScreenCallback != null
                && manager.pendingDismiss) {
            manager.fullScreenCallback.onAdShowedFullScreenContent();
        }
        manager.isShowingAd = true;
        manager.secondaryAd = null;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        // Clicks are logged and forwarded only when an activity is attached, because the analytics
        // call uses it as its context.
        if (manager.currentActivity != null) {
            Analytics.logAdClick(manager.currentActivity, manager.adUnitId);
            if (manager.fullScreenCallback != null)
                manager.fullScreenCallback.onAdClicked();
        }
    }

}
