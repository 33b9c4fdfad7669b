// Stand-in for the Google Mobile Ads SDK (not served by any registry): only the members this app
// calls. A load with an empty ad unit id fails; any other id loads a plain blank ad. See AdStandIn.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
