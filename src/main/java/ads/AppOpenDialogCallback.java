/*
 * Handles the full-screen events of an app-open ad shown over a loading dialog. It keeps the
 * AppOpenManager's showing flag and ad slot in step, and forwards events to the manager's callback
 * while pendingDismiss is set. A dismissal and a show failure both end the same way: no ad is
 * held, nothing is showing, a new load starts with loadAd(false), and the dialog is closed if it
 * is still visible.
 */
package ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import analytics.Analytics;
import app.ads.AdsConfig;
import jsn.hdvideoplayer.NewAds.admob.AppOpenManager;

public final class AppOpenDialogCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenDialogCallback(final AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        if (manager.fullScreenCallback != null && manager.pendingDismiss) {
            manager.fullScreenCallback.onAdDismissedFullScreenContent();
        }
        manager.isShowingAd = false;

        // The reload starts before the dialog is closed, so the next request is already running
        // when the screen underneath is revealed.
        manager.loadAd(false);

        if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
            // Dismissing a dialog whose window is already detached can throw, so the error is
            // printed rather than allowed to crash the callback.
            try {
                manager.loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        adError.getMessage();
        if (manager.fullScreenCallback != null
                && manager.pendingDismiss) {
            manager.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }

        // On failure the dialog is touched only while its activity is still alive, which avoids
        // operating on the window of a destroyed activity.
        if (manager.currentActivity != null
                && !manager.currentActivity.isDestroyed()) {
            if (manager.loadingDialog != null && manager.loadingDialog.isShowing()) {
                try {
                    manager.loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        manager.appOpenAd = null;
        manager.isShowingAd = false;

        manager.loadAd(false);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        if (manager.fullScreenCallback != null
                && manager.pendingDismiss) {
            manager.fullScreenCallback.onAdShowedFullScreenContent();
        }
        manager.isShowingAd = true;
        // The reference is released as soon as the ad is on screen, so the same ad object cannot
        // be shown a second time.
        manager.appOpenAd = null;
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();

        if (manager.currentActivity != null) {
            if (manager.fullScreenCallback != null)
                manager.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        if (manager.currentActivity != null) {
            // Clicks are attributed to the resume ad unit id from AdsConfig, not to the manager's
            // adUnitId.
            Analytics.logAdClick(manager.currentActivity, AdsConfig.appOpenResumeId);
            if (manager.fullScreenCallback != null)
                manager.fullScreenCallback.onAdClicked();
        }
    }

}
