/*
 * A RelativeLayout that hosts a native ad by stacking an empty FrameLayout for the ad under an
 * optional shimmer loading view. Both layouts come from XML attributes or from defaults.
 * loadNativeAd passes the ad layout id, the container and the shimmer to a NativeListener, which
 * receives the loaded ad. Set the layouts before calling loadNativeAd, because it captures their
 * current values.
 */
package jsn.hdvideoplayer.NewAds.ads.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import admanager.NativeListener;
import admanager.AdManager;
import admanager.InterstitialAdCallback;

import com.facebook.shimmer.ShimmerFrameLayout;

import jsn.hdvideoplayer.R;

import ads.NativeAdLoader;

public class NativeAdView extends RelativeLayout {

    public FrameLayout adContainer;
    public int customLayoutRes = 0;
    public ShimmerFrameLayout shimmerLayout;

    public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public final void init(final AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NativeAdView, 0, 0);
        int layout;
        // A resource id of zero means the attribute was not set; loadNativeAd later replaces a
        // zero ad layout with the medium default.
        customLayoutRes = typedArray.getResourceId(R.styleable.NativeAdView_ad_layout, 0);
        layout = typedArray.getResourceId(R.styleable.NativeAdView_loading_layout, 0);

        if (layout != 0) {
            // The layout is inflated without a parent, so the root's own layout params in the
            // resource are ignored. The root must be a ShimmerFrameLayout, or the cast fails.
            shimmerLayout = (ShimmerFrameLayout) LayoutInflater.from(getContext()).inflate(layout, null);
        }

        adContainer = new FrameLayout(getContext());

        // The ad container is added first so that the shimmer, added later, draws on top of it
        // while loading.
        addView(adContainer);
        if (shimmerLayout != null)
            addView(shimmerLayout);


    }

    public final void loadNativeAd(Activity activity, String nativeAdId, InterstitialAdCallback callback) {

        // Defaults apply only when no loading view or ad layout came from XML or from an earlier
        // setter call.
        if (shimmerLayout == null) setLayoutLoading(R.layout.loading_native_medium);
        if (customLayoutRes == 0) {
            customLayoutRes = R.layout.custom_native_admod_medium_rate;
            setLayoutCustomNativeAd(R.layout.custom_native_admod_medium_rate);
        }

        AdManager adManager = AdManager.getInstance();
        NativeAdLoader.getInstance().loadNativeAd(
                activity,
                nativeAdId,
                new NativeListener(adManager, callback, customLayoutRes, activity, adContainer, shimmerLayout));
    }

    /**
     * @param layout layout for ad's loading. default is loading_native_medium
     */
    public void setLayoutLoading(int layout) {
        shimmerLayout = (ShimmerFrameLayout) LayoutInflater.from(getContext()).inflate(layout, null);
        // The new view is added without removing any existing loading view, so calling this twice
        // leaves both as children while the field tracks only the newest.
        addView(shimmerLayout);
    }

    /**
     * @param layoutRes layout of custom native ad. default is custom_native_admod_medium_rate
     */
    public void setLayoutCustomNativeAd(int layoutRes) {
        customLayoutRes = layoutRes;
    }
}
