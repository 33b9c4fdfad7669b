/*
 * Interstitial ad callback whose impression handler only defers to the parent behaviour.
 */
package jsn.hdvideoplayer.themes;

import admanager.InterstitialAdCallback;

public final class AdImpressionListener extends InterstitialAdCallback {
    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
