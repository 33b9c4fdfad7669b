/*
 * Hides the ad container once the ad callback reports that loading or showing failed, after the
 * base callback has handled the failure. Impressions go straight to the base class and leave the
 * container as it is.
 */
package jsn.hdvideoplayer.music.activities;

import android.view.View;
import android.widget.RelativeLayout;

import admanager.InterstitialAdCallback;

import app.ads.AdLoadResult;

public final class AdFailureHideListener extends InterstitialAdCallback {

    private final RelativeLayout adsLayout;
    public AdFailureHideListener(RelativeLayout adsLayout) {
        this.adsLayout = adsLayout;
    }
    @Override
    public final void onAdFailedToLoad(AdLoadResult error) {
        super.onAdFailedToLoad(error);

        this.adsLayout.setVisibility(View.GONE);
    }
    @Override
    public final void onAdFailedToShow(AdLoadResult error) {
        super.onAdFailedToShow(error);

        this.adsLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
    }

}
