// Stand-in for the Google Mobile Ads SDK (not served by any registry): only the members this app
// calls. A load with an empty ad unit id fails; any other id loads a plain blank ad. See AdStandIn.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in's ads share: results come later on the main thread, as the SDK delivers
 * them; an empty ad unit id is an invalid request; a full-screen ad reports shown, then
 * dismissed, and fails to show a second time.
 */
public final class AdStandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private AdStandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The error of a request with no ad unit id, or null when the request can be served.
     */
    public static LoadAdError checkRequest(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty.", DOMAIN);
        }
        return null;
    }

    public static void showFullScreen(final FullScreenContentCallback callback, boolean shownBefore) {
        if (callback == null) return;
        if (shownBefore) {
            post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "The ad has already been shown.", DOMAIN)));
            return;
        }
        post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            post(callback::onAdDismissedFullScreenContent);
        });
    }
}
