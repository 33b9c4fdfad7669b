/*
 * Holds one AdMob InterstitialAd on top of AdHolder, which is built with the value 3.
 */
package app.ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialAdState extends AdHolder {
    public InterstitialAd interstitialAd;

    public InterstitialAdState() {
        super(3);
    }

    public final boolean hasInterstitialAd() {
        return this.interstitialAd != null;
    }

    /**
     * Storing an ad also marks the holder AD_LOADED, while hasInterstitialAd checks only the
     * reference and not the status.
     */
    public final void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        this.status = AdState.AD_LOADED;
    }
}
