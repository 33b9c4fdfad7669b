/*
 * The ads SDK calls this once a native ad has loaded. It swaps the shimmer placeholder for the ad
 * layout and inflates a NativeAdView. It registers the ad's media, headline, body, call-to-action
 * and icon views and fills their text. Only then does it attach the ad and place the view in the
 * container.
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
import jsn.hdvideoplayer.demo.duplicate.model.activitties.DuplicateImagesActivity;

/**
 * Binds a loaded native ad into the videos_native_list layout and puts it in the duplicate
 * screen's ad container, as SearchNativeAdListener does for the search screen.
 */
public final class NativeAdBinder implements NativeAd.OnNativeAdLoadedListener {
    public final DuplicateImagesActivity activity;
    public final RelativeLayout container;

    public NativeAdBinder(DuplicateImagesActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.nativeAdLayout.setVisibility(View.VISIBLE);

        // With a null parent the root's layout attributes are not applied, so container.addView
        // later gives the view default layout params.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.videos_native_list, null);
        MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
        adView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // CENTER_CROP fills the media view and trims the image's overflowing edges rather than
        // leaving empty bands.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon view is registered but hidden, so no app icon shows even when the ad provides
        // one.
        adView.getIconView().setVisibility(View.GONE);
        // Called after every asset view is registered, so those views are in place when the ad is
        // attached.
        adView.setNativeAd(nativeAd);

        // Clearing first makes a later ad replace the earlier one instead of stacking beside it.
        container.removeAllViews();
        container.addView(adView);
    }
}
