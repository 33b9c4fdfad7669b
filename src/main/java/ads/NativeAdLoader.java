/*
 * Process-wide singleton that loads one native ad per call through the ad SDK and reports the
 * results to an AdEventListener. Each load builds an AdLoader with video that starts muted. A
 * loaded-ad listener hands the ad over and attaches paid-event logging. An AdListener forwards
 * failures, impressions and clicks, and clicks are also logged to analytics. The public dialog and
 * flags are shared state that the interstitial callbacks read.
 */
package ads;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.Analytics;
import app.dialog.AdsLoadingDialog;
import callbacks.AdEventListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class NativeAdLoader {
    public static NativeAdLoader instance;
    /**
     * The interstitial callback closes this dialog after an ad is dismissed or fails to show.
     */
    public AdsLoadingDialog loadingDialog;
    /**
     * The banner listener and the size checker read this context; loadNativeAd does not assign it.
     */
    public Context context;
    /**
     * When true, an interstitial click sets AppOpenManager's skipNextResume.
     */
    public boolean clicked = false;
    /**
     * When true, the interstitial callback skips the listener's onNextAction after a dismissal or
     * a show failure.
     */
    public boolean closed = false;

    public static NativeAdLoader getInstance() {
        if (instance == null)
            instance = new NativeAdLoader();
        return instance;
    }

    /**
     * Each call builds a new AdLoader and a new request with nothing cached, so repeated calls
     * send repeated requests.
     */
    public final void loadNativeAd(final Context context, final String adUnitId, final AdEventListener listener) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // Báo cho SDK của Google biết về tùy chọn video mong muốn.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAdLoadedListener(context, adUnitId, listener))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadAdError.getMessage();
                        // A non-null listener is required here, because failures and loaded ads
                        // call it without a null check.
                        listener.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        Analytics.logAdClick(context, adUnitId);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        // Tải quảng cáo quảng cáo gốc.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // Hands the loaded native ad to the listener and tracks its paid events.
    public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        private final Context context;
        private final String adUnitId;
        private final AdEventListener listener;

        NativeAdLoadedListener(Context context, String adUnitId, AdEventListener listener) {
            this.context = context;
            this.adUnitId = adUnitId;
            this.listener = listener;
        }

        @Override
        public final void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            listener.onNativeAdLoaded(nativeAd);

            // Set paid event listener
            nativeAd.setOnPaidEventListener(new AdPaidEventListener(this, context, adUnitId, nativeAd));
        }
    }
}
