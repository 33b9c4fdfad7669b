/*
 * Fills in and shows a native ad once it has loaded. It swaps the shimmer placeholder for the ad
 * banner area, inflates an ad layout and wires its media, headline, body and call-to-action views.
 * The result becomes the only child of the given container. TrimmerAdListener reverses these
 * visibilities when loading fails.
 */
package app.brinomex;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.brinomex.VideoTrimmerActivity;

public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoTrimmerActivity activity;
    public final RelativeLayout adContainer;

    public NativeAdLoadListener(VideoTrimmerActivity activity, RelativeLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.adBannerLayout.setVisibility(View.VISIBLE);
        // Inflated with no parent so that it can be attached to adContainer at the end.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.videos_native_list, null);

        MediaView adMedia = adView.findViewById(R.id.ad_media_listt2);
        adView.setMediaView(adMedia);
        if (adView.getMediaView() != null) {
            adMedia.setMediaContent(nativeAd.getMediaContent());
        }
        adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon view is registered but always hidden, so the ad's icon never shows.
        adView.getIconView().setVisibility(View.GONE);

        // Called only after every asset view is assigned and filled, so the ad is tied to the
        // finished view.
        adView.setNativeAd(nativeAd);

        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
