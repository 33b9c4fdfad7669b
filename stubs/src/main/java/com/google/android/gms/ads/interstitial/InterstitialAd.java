// Stand-in for the Google Mobile Ads SDK (not served by any registry): only the members this app
// calls. A load with an empty ad unit id fails; any other id loads a plain blank ad. See AdStandIn.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;

public class InterstitialAd extends AdStandIn.FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        AdStandIn.load(adUnitId, loadCallback, InterstitialAd::new);
    }
}
