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

/**
 * Fills the videos_native_list layout with the loaded ad and shows it in adContainer.
 */
public final class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoTrimmerActivity activity;
    public final RelativeLayout adContainer;

    public NativeAdLoadListener(VideoTrimmerActivity activity, RelativeLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        String logTag = activity.logTag;
        // This is the reverse of the failure path: the placeholder is hidden and the banner layout
        // is shown.
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.adBannerLayout.setVisibility(View.VISIBLE);
        NativeAdView ad_view_nativ1 = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.videos_native_list, null);

        MediaView adMedia = (MediaView) ad_view_nativ1.findViewById(R.id.ad_media_listt2);
        ((NativeAdView) ad_view_nativ1).setMediaView(adMedia);
        if (((NativeAdView) ad_view_nativ1).getMediaView() != null) {
            adMedia.setMediaContent(nativeAd.getMediaContent());
        }
        // The media is cropped to fill its view rather than letterboxed.
        adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        ((NativeAdView) ad_view_nativ1).setHeadlineView(ad_view_nativ1.findViewById(R.id.ad_headline_listt2));
        ((NativeAdView) ad_view_nativ1).setBodyView(ad_view_nativ1.findViewById(R.id.ad_body_listt2));
        ((NativeAdView) ad_view_nativ1).setCallToActionView(ad_view_nativ1.findViewById(R.id.ad_call_to_action_listt2));
        ((NativeAdView) ad_view_nativ1).setIconView(ad_view_nativ1.findViewById(R.id.ad_app_icon_listt2));

        ((TextView) ((NativeAdView) ad_view_nativ1).getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) ((NativeAdView) ad_view_nativ1).getBodyView()).setText(nativeAd.getBody());
        ((TextView) ((NativeAdView) ad_view_nativ1).getCallToActionView()).setText(nativeAd.getCallToAction());

        ((NativeAdView) ad_view_nativ1).getIconView().setVisibility(View.GONE);

        ((NativeAdView) ad_view_nativ1).setNativeAd(nativeAd);

        // Clears earlier content so a repeated load replaces the old ad instead of stacking a new
        // one.
        adContainer.removeAllViews();
        adContainer.addView(ad_view_nativ1);
    }
}
