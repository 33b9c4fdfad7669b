/*
 * Ad callback handed to the banner load; its impression hook only calls the parent's.
 */
package jsn.hdvideoplayer.music.activities;

import admanager.InterstitialAdCallback;

public final class BannerAdListener extends InterstitialAdCallback {
    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }
}
