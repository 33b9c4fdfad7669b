/*
 * Shows a shimmer placeholder, then loads an adaptive AdMob banner into a container that the
 * calling activity's layout must supply. The static loadBannerAd finds the container and the
 * shimmer by id. It sizes the shimmer to the banner's computed height so the space is reserved
 * before the ad arrives. It then hands the container, shimmer and ad view to a BannerAdListener,
 * which receives the load result. The view class itself only inflates layout_banner_control into
 * itself.
 */
package jsn.hdvideoplayer.NewAds.ads.bannerAds;

import ads.BannerAdListener;
import ads.NativeAdLoader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import admanager.AdManager;
import admanager.BannerCallbackListener;
import admanager.InterstitialAdCallback;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jsn.hdvideoplayer.R;

public class BannerAdView extends RelativeLayout {

    /**
     * Both constructors inflate the same control layout with this view as parent, so its children
     * become direct children of this view.
     */
    public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(getContext(), R.layout.layout_banner_control, this);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.layout_banner_control, this);

    }


    public static void loadBannerAd(Activity activity, String banner_id, final InterstitialAdCallback mCallback) {
        AdManager.getInstance();
        NativeAdLoader adLoader = NativeAdLoader.getInstance();
        BannerCallbackListener bannerListener = new BannerCallbackListener(mCallback);

        // Both views are looked up on the activity, not on this view, so the activity's content
        // must hold both ids. The shimmer calls below run before the try block, so a missing
        // shimmer view is not caught by it.
        FrameLayout adContainer = activity.findViewById(R.id.banner_container);
        ShimmerFrameLayout shimmerLayout = activity.findViewById(R.id.shimmer_container_banner);

        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();

        try {
            AdView adView = new AdView(activity);
            adView.setAdUnitId(banner_id);
            adContainer.addView(adView);
            // calculate adaptive ad size
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;
            // The screen width is converted to dp for the adaptive size, e.g. 1080 px at density
            // 2.75 gives 392 dp.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (outMetrics.widthPixels / density));

            int adHeight = adSize.getHeight();

            float scale = Resources.getSystem().getDisplayMetrics().density;
            // The returned height is in dp, and adding 0.5 before truncating rounds it to pixels,
            // e.g. 50 dp at density 2.75 gives 137.5 + 0.5, which truncates to 138 px.
            int heightPixels = (int) ((adHeight * scale) + 0.5f);

            shimmerLayout.getLayoutParams().height = heightPixels;
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            adView.setAdListener(new BannerAdListener(adLoader, bannerListener, shimmerLayout, adContainer, adView, banner_id));
            adView.loadAd(adRequest);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }
}
