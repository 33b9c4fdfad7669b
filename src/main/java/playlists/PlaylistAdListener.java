package playlists;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import jsn.hdvideoplayer.demo.onlinevideos.online_activities.OnlineActivity;

/**
 * When the playlist page's native ad fails, the ad container is hidden and the shimmer layout is
 * shown in its place.
 */
public final class PlaylistAdListener extends AdListener {
    public final OnlineActivity activity;

    public PlaylistAdListener(OnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        activity.shimmerLayout.setVisibility(View.VISIBLE);
        activity.bannerAdsLayout.setVisibility(View.GONE);
    }
}
