package admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ads.InterstitialFullScreenCallback;
import ads.InterstitialLoadCallback;
import ads.NativeAdLoader;

import app.ads.AdLoadResult;
import app.ads.AdState;
import app.ads.InterstitialAdState;
import app.ads.AdsConfig;
import app.dialog.AdsLoadingDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import jsn.hdvideoplayer.R;

import listeners.InterstitialListener;

/**
 * Loads and shows the interstitial and the native ads that the screens ask for.
 */
public class AdManager {
    /**
     * How long the loading dialog shows before the interstitial opens.
     */
    public static final long SHOW_DELAY_MILLIS = 500;

    public static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /**
     * Starts loading an interstitial; the returned state holds the ad once it has loaded.
     */
    public InterstitialAdState loadInterstitial(Context context, String adUnitId) {
        InterstitialAdState adState = new InterstitialAdState();
        adState.status = AdState.AD_LOADING;
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(new InterstitialListener(adState, null), context));
        return adState;
    }

    /**
     * Every click counts; the ad shows once adClickCount reaches adClickLimit, and its dismissal
     * starts the count again. A click that shows no ad goes on at once. With the loader closed the
     * action goes on as the ad opens, otherwise once it is dismissed.
     */
    public void showInterstitial(final Activity activity, InterstitialAdState adState, final InterstitialAdCallback callback) {
        if (adState == null || !adState.hasInterstitialAd()) {
            callback.onAdFailedToShow(new AdLoadResult());
            callback.onNextAction();
            return;
        }
        AdsConfig.adClickCount++;
        if (AdsConfig.adClickCount < AdsConfig.adClickLimit) {
            callback.onNextAction();
            return;
        }
        final InterstitialAd interstitialAd = adState.interstitialAd;
        // An interstitial shows once; the next click that finds none loads another.
        adState.interstitialAd = null;
        adState.status = AdState.AD_INIT;
        final NativeAdLoader loader = NativeAdLoader.getInstance();
        interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(activity, new InterstitialListener(adState, callback), interstitialAd, loader));
        loader.loadingDialog = new AdsLoadingDialog(activity);
        loader.loadingDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (loader.closed) {
                callback.onNextAction();
                // The action may finish this screen; its loading dialog goes before the screen does.
                loader.loadingDialog.dismiss();
            }
            callback.onInterstitialShow();
            interstitialAd.show(activity);
        }, SHOW_DELAY_MILLIS);
    }

    /**
     * Fills placeholder with a native ad in layoutRes; the shimmer shows until the ad is there.
     */
    public void loadNativeAd(Activity activity, String adUnitId, int layoutRes, FrameLayout placeholder, ShimmerFrameLayout shimmer) {
        NativeAdLoader.getInstance().loadNativeAd(activity, adUnitId, new NativeListener(this, null, layoutRes, activity, placeholder, shimmer));
    }

    /**
     * Binds the ad's assets to the views of the layout that it has; an asset the ad lacks hides
     * its view.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));
        adView.setMediaView(adView.findViewById(R.id.ad_media_listt2));
        setText(adView.getHeadlineView(), nativeAd.getHeadline());
        setText(adView.getBodyView(), nativeAd.getBody());
        setText(adView.getCallToActionView(), nativeAd.getCallToAction());
        if (adView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }
        if (adView.getMediaView() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        adView.setNativeAd(nativeAd);
    }

    private static void setText(View view, String text) {
        if (view == null) return;
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
