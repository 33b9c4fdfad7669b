/*
 * Receives each native ad loaded for the video list and appends it to the fragment's nativeAds. It
 * then replaces the Integer placeholders in items at positions 0, 8, 16 and so on with random
 * picks from every ad loaded so far, and refreshes the adapter if one exists.
 */
package app.video.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Random;

import jsn.hdvideoplayer.videos.adapters.VideoListAdapter;

public final class VideoListNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoListFragment fragment;

    public VideoListNativeAdListener(VideoListFragment videoListFragment) {
        this.fragment = videoListFragment;
    }

    @Override

    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // The ad is added before the loop, so the random range includes it; with a single ad,
        // every slot gets that ad.
        fragment.nativeAds.add(nativeAd);

        // Replace the Integer placeholders with randomly chosen loaded ads
        int index = 8;
        for (int i = 0; i < fragment.items.size(); i++) {
            if (index == 8) {
                if (fragment.items.get(i) instanceof Integer) {
                    fragment.items.remove(i);
                    int nextInt = new Random().nextInt(fragment.nativeAds.size());
                    fragment.items.add(i, fragment.nativeAds.get(nextInt));
                }
                index = 0;
            }
            index++;
        }

        VideoListAdapter videoListAdapter = fragment.adapter;
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
    }
}
