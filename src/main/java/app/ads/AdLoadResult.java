/*
 * Wraps the outcome of a failed ad operation: one constructor keeps an AdMob LoadAdError, one
 * keeps an AdError, and the no-argument one sets a fixed not-ready message. logErrorMessage checks
 * them in that order: load error first, then ad error, then the message.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadResult {
    public LoadAdError loadAdError;
    public AdError adError;
    public String message;

    public AdLoadResult(AdError adError) {
        this.message = "";
        this.adError = adError;
    }

    public AdLoadResult(LoadAdError loadAdError) {
        this.message = "";
        this.loadAdError = loadAdError;
    }
    public AdLoadResult() {
        this.message = "ApInterstitialAd is not ready";
    }

    public final void logErrorMessage() {
        if (this.loadAdError != null) {
            this.loadAdError.getMessage();
        } else if (this.adError != null) {
            this.adError.getMessage();
        } else {
            this.message.isEmpty();
        }
    }
}
