/*
 * Renders a loaded native ad into the folder page's banner slot. When the ad arrives and the
 * fragment is still added, it swaps the shimmer placeholder for the banner container and inflates
 * the native ad layout. It then binds the media, headline, body and call-to-action views to the
 * ad's assets and puts the new view in place of whatever the container held.
 */
package app.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import jsn.hdvideoplayer.R;

public final class FolderNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoFolderFragment fragment;
    public final RelativeLayout adContainer;

    public FolderNativeAdListener(VideoFolderFragment videoFolderFragment, RelativeLayout relativeLayout) {
        this.fragment = videoFolderFragment;
        this.adContainer = relativeLayout;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {

        // Only while the fragment is added is the ad rendered; an ad that arrives after that is
        // not shown.
        if (fragment.isAdded()) {

            fragment.shimmerLayout.setVisibility(View.GONE);
            fragment.nativeBannerLayout.setVisibility(View.VISIBLE);

            NativeAdView adView = (NativeAdView) fragment.getLayoutInflater().inflate(R.layout.videos_native_list, null);

            MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
            adView.setMediaView(mediaView);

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

            // The icon view is registered but hidden, so this layout does not show the ad's icon
            // asset.
            adView.getIconView().setVisibility(View.GONE);

            // Called once the asset views are registered and filled, so the SDK ties the ad to
            // those child views.
            adView.setNativeAd(nativeAd);

            // Clearing the container first keeps a single ad view in it if this listener fires
            // again.
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }
}
