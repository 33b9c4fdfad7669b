/*
 * Banner-load callback from onCreate whose impression hook only defers to InterstitialAdCallback.
 */
package jsn.hdvideoplayer.activities;

import admanager.InterstitialAdCallback;

public final class BannerImpressionCallback extends InterstitialAdCallback {
    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }
}
