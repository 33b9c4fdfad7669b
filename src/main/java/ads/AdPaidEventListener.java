/*
 * Forwards each paid-ad event of one loaded native ad to analytics, tagged with the ad unit id and
 * the mediation adapter class from that ad's response info.
 */
package ads;

import android.content.Context;

import analytics.Analytics;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdPaidEventListener implements OnPaidEventListener {
    public final NativeAdLoader.NativeAdLoadedListener listener;
    public final Context context;
    public final String adUnitId;
    public final NativeAd nativeAd;

    @Override
    public final void onPaidEvent(AdValue adValue) {
        adValue.getValueMicros();
        // The adapter name is read from the stored native ad each time an event fires, so the ad's
        // response info must be present when revenue is reported.
        Analytics.logPaidEvent(this.context, adValue, this.adUnitId, this.nativeAd.getResponseInfo().getMediationAdapterClassName());
    }

    public AdPaidEventListener(NativeAdLoader.NativeAdLoadedListener nativeAdLoadedListener, Context context, String adUnitId, NativeAd nativeAd) {
        this.listener = nativeAdLoadedListener;
        this.context = context;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }
}
