/*
 * Builds the search screen's native ad once AdMob delivers one. The shimmer placeholder is hidden
 * and the ad container shown, a NativeAdView is inflated and its asset views are registered and
 * filled from the NativeAd, and the result replaces whatever the container held.
 */
package listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.activities.SearchVideoActivity;

/**
 * Inflates and populates a native ad view in the search screen.
 */
public final class SearchNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final SearchVideoActivity activity;
    public final RelativeLayout container;

    public SearchNativeAdListener(SearchVideoActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.nativeBannerAdContainer.setVisibility(View.VISIBLE);

        // Inflated with no parent, so the view is not attached until it is added to the container
        // below.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.videos_native_list, null);

        MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
        adView.setMediaView(mediaView);
        // Media content is set only when the registered media view was found in the layout.
        if (adView.getMediaView() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon view is registered yet always hidden, so no app icon is displayed.
        adView.getIconView().setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);

        // Clearing first means a repeated load replaces the previous ad instead of stacking a
        // second one.
        container.removeAllViews();
        container.addView(adView);
    }
}
