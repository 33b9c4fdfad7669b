/*
 * Interstitial-callback subclass whose only added behavior is collapsing a given FrameLayout on
 * load failure.
 */
package listeners;

import android.view.View;
import android.widget.FrameLayout;

import admanager.InterstitialAdCallback;
import app.ads.AdLoadResult;

/**
 * Hides the container layout when an ad fails to load.
 */
public final class HideOnFailAdListener extends InterstitialAdCallback {

    public final FrameLayout layout;

    public HideOnFailAdListener(FrameLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(AdLoadResult loadError) {
        super.onAdFailedToLoad(loadError);
        // GONE, unlike INVISIBLE, also frees the layout's space; the super call runs first so the
        // base callback still receives the error.
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
