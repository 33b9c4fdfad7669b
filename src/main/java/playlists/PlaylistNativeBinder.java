/*
 * Turns a loaded native ad into the playlist page's banner. After checking that the page still
 * exists, it swaps the shimmer for adContainer and inflates videos_native_list. It then registers
 * the media, headline, body, call-to-action and icon views, fills them from the ad and hands the
 * ad to the view. The result replaces whatever adContainer held.
 */
package playlists;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import jsn.hdvideoplayer.R;
import jsn.hdvideoplayer.demo.onlinevideos.online_activities.OnlineActivity;

/**
 * Builds the playlist page's native banner from videos_native_list and puts it into adContainer
 * once an ad loads.
 */
public final class PlaylistNativeBinder implements NativeAd.OnNativeAdLoadedListener {
    public final OnlineActivity activity;
    public final RelativeLayout adContainer;

    public PlaylistNativeBinder(OnlineActivity activity, RelativeLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // The ad is dropped once the page is gone.
        if (activity.isDestroyed()) {
            return;
        }
        // This undoes what PlaylistAdListener does on a failed load.
        activity.shimmerLayout.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);

        // No parent is given; the view is attached to adContainer at the end.
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.videos_native_list, null);
        MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
        adView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
        adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // The icon view stays registered but hidden, so no icon shows.
        adView.getIconView().setVisibility(View.GONE);
        // Called last, once every asset view is set and filled.
        adView.setNativeAd(nativeAd);

        // Clearing first means a later load replaces the ad instead of stacking a second one.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }
}
