// Stand-in for the Google Mobile Ads SDK (not served by any registry): only the members this app
// calls. A load with an empty ad unit id fails; any other id loads a plain blank ad. See AdStandIn.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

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

    /**
     * Answers a full-screen ad's load: an invalid request fails, any other loads newAd's ad.
     */
    public static <AdT> void load(final String adUnitId, final AdLoadCallback<AdT> loadCallback, final Function<String, AdT> newAd) {
        final LoadAdError error = checkRequest(adUnitId);
        post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(newAd.apply(adUnitId));
            }
        });
    }

    /**
     * What an app-open ad and an interstitial do alike once loaded.
     */
    public abstract static class FullScreenAd {
        private final String adUnitId;
        private FullScreenContentCallback fullScreenContentCallback;
        private boolean shown = false;

        protected FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return new ResponseInfo();
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.fullScreenContentCallback = callback;
        }

        /**
         * A blank ad earns nothing, so no paid event ever comes.
         */
        public void setOnPaidEventListener(OnPaidEventListener listener) {
        }

        public void show(Activity activity) {
            final FullScreenContentCallback callback = fullScreenContentCallback;
            boolean shownBefore = shown;
            shown = true;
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
}
